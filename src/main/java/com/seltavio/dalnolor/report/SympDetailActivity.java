package com.seltavio.dalnolor.report;

import app.text.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;

import app.base2.BaseActivity2;

import app.analytics.EventLogger;
import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.backup2.CycleCalendarBuilder;
import app.backup2.LocaleStrings;
import app.chart.SymptomAdapter;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.common.SettingsStore;
import app.coroutines.InsightPrefs;
import app.model.DayRecord;
import app.model.ReminderState;
import app.model.SettingsRecord;
import app.period.PeriodEntry;
import app.prediction.PeriodPredictor;
import app.prediction.UpcomingTips;
import ui.AppBarStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class SympDetailActivity extends BaseActivity2 {
    private long today;
    private SettingsRecord symptom;
    private TextView hintView;
    private final int MSG_DATA_READY = 99;
    private ArrayList<ArrayList<DayRecord>> dayGroups;
    private ArrayList<ArrayList<ReminderState>> extraGroups;
    private ProgressDialog progressDialog5;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SymptomAdapter adapter;
    public int previewCount = 6;
    public int offset = 0;
    public final int initialState = 0;
    private String fromSource = "";

    @Override
    public void initContent() {
        this.tag = "symptoms_chart";
    }

    private void loadData() {
        progressDialog5 = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
        progressDialog5.setMessage(getString(R.string.toast_wait));
        progressDialog5.setCancelable(false);
        progressDialog5.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                adapter = null;
                extraGroups = new ArrayList<>();
                int size = AppSettings.getPeriods(SympDetailActivity.this).size();
                if (size != 0) {
                    int cycleOffset = AppSettings.dateMath.getCycleStartOffset(SympDetailActivity.this, new PeriodEntry());

                    PeriodEntry period = AppSettings.getPeriods(SympDetailActivity.this).get(size - 1);
                    long old = period.getMenses_start();
                    period = AppSettings.getPeriods(SympDetailActivity.this).get(0);
                    long newv = AppSettings.dateMath.addDays(today, period.getPeriod_length() + cycleOffset);

                    LinkedHashMap<String, DayRecord> recordsMap =
                            new CycleCalendarBuilder().buildDayMap(SympDetailActivity.this,
                                    AppSettings.dateMath, AppSettings.periodDao, old, newv);
                    LinkedHashMap<String, Note> notesMap =
                            AppSettings.periodDao.buildNoteMap(SympDetailActivity.this, AppSettings.getNotes(SympDetailActivity.this), old, newv);

                    dayGroups = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        Period mp = AppSettings.getPeriods(SympDetailActivity.this).get(i);
                        int plen = mp.getPeriod_length();
                        long start = mp.getMenses_start();

                        ArrayList<DayRecord> list = new ArrayList<>();
                        for (int j = 0; j < plen; j++) {
                            long startv = AppSettings.dateMath.addDays(start, j);
                            String dateString = AppSettings.dateMath.formatDate(startv);
                            if (recordsMap.containsKey(dateString)) {
                                DayRecord rc = recordsMap.get(dateString);
                                if (notesMap.containsKey(dateString)) {
                                    rc.setNote(notesMap.get(dateString));
                                } else {
                                    Note note = new Note();
                                    note.setDate(startv);
                                    rc.setNote(note);
                                }
                                list.add(rc);
                            } else {
                                DayRecord rc = new DayRecord();
                                rc.setSkipped(mp.isPregnancy());
                                if (notesMap.containsKey(dateString)) {
                                    rc.setNote(notesMap.get(dateString));
                                } else {
                                    Note note = new Note();
                                    note.setDate(startv);
                                    rc.setNote(note);
                                }
                                list.add(rc);
                            }
                        }
                        if (list.size() > 0) {
                            dayGroups.add(list);
                        }
                    }

                    extraGroups = PeriodPredictor.predictCalendar(SympDetailActivity.this, symptom.getFertileDays(), cycleOffset, recordsMap, notesMap);
                }

                long today = AppSettings.dateMath.getToday();

                int timeout = SettingsStore.getSavedTimeout(SympDetailActivity.this);
                int days = -29;
                if (timeout == 3) {
                    days = -89;
                } else if (timeout == 6) {
                    days = -179;
                }
                long d = AppSettings.dateMath.addDays(today, days);

                LinkedHashMap<String, Note> map = AppSettings.periodDao.getNotesMap(SympDetailActivity.this, d, today);

                int symps = AppSettings.dateMath.countSymptomDays(map, symptom);

                Message msg = Message.obtain();
                msg.what = MSG_DATA_READY;
                msg.arg1 = symps;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DATA_READY) {
                try {
                    if (progressDialog5 != null && progressDialog5.isShowing()) {
                        progressDialog5.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hintView.setText(getString(R.string.reminder_record_hint,
                        String.valueOf(30 * SettingsStore.getSavedTimeout(SympDetailActivity.this)),
                        msg.arg1 + " " + LocaleStrings.getPluralLabel(SympDetailActivity.this, msg.arg1).toLowerCase()));

                refreshList();
            }
        }
    };

    public static void launch(Activity context, SettingsRecord setting, String from, int requestCode) {
        if (setting != null && setting.getOvulationDay() == 3) {
            EventLogger.logEvent(context, "symptoms_chart", "s" + setting.getFertileDays() + "_show");
            EventLogger.logEvent(context, "symptoms_chart", "s" + setting.getFertileDays() + "_show_" + from);
        }
        Intent intent = new Intent(context, SympDetailActivity.class);
        intent.putExtra("symp", setting);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        View root = findViewById(R.id.root);
        root.setBackgroundColor(ThemeUtils.getBackgroundColor(this));

        String skin = ThemeUtils.getSelectedSkin(this);
        View container = findViewById(R.id.container);
        try {
            Object resObj = AssetPackManager.getSecondaryNameResourceMap(this).get(skin);
            if (resObj == null) {
                ThemeUtils.setSkin(this, "skin.white.purple");
                resObj = AssetPackManager.getSecondaryNameResourceMap(this).get("skin.white.purple");
            }
            if (resObj instanceof Integer) {
                container.setBackgroundResource((int)resObj);
            } else {
                container.setBackground(new BitmapDrawable(BitmapCache.loadFileBitmap((String) resObj)));
            }
        } catch (Exception | Error e) {
            container.setBackgroundResource(ThemeUtils.getDefaultBackgroundRes(this));
        }

        toolbar = findViewById(R.id.toolbar);

        hintView = findViewById(R.id.scroll_hint);
        hintView.setTextColor(ThemeUtils.getTextColor(this));
    }

    public void readArguments() {
        Intent i = getIntent();
        symptom = (SettingsRecord) i.getSerializableExtra("symp");
        fromSource = i.getStringExtra("from");
        ArrayList<Integer> fh = new ArrayList<>();
        String s = InsightPrefs.getInstance().getSavedInsight(this);
        StringTokenizer st = new StringTokenizer(s, "#");
        while (st.hasMoreElements()) {
            String v = String.valueOf(st.nextElement());
            if (v.contains("_")) {
                String[] p = v.split("_");
                fh.add(Integer.parseInt(p[0]));
            } else {
                fh.add(Integer.parseInt(v));
            }
        }

        today = AppSettings.dateMath.getToday();
    }

    public void setupViews() {
        setTitle("");
        toolbar.setBackgroundResource(R.color.transparent);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                boolean dark = ThemeUtils.isDarkMode(SympDetailActivity.this);
                if (state == State.COLLAPSED) {
                    setTitle(symptom.getReminderText());
                    int barColor = dark ? Color.parseColor(StringDecoder.decode("", "")) : Color.WHITE;
                    toolbar.setBackgroundColor(barColor);
                    setStatusBarAppearance(barColor, dark);
                } else {
                    setTitle("");
                    toolbar.setBackgroundResource(R.color.transparent);
                    setStatusBarAppearance(Color.TRANSPARENT, dark);
                }
            }
        });

        ImageView iconView = findViewById(R.id.icon);
        TextView nameView = findViewById(R.id.name);
        iconView.setImageResource(symptom.getPeriodLength());
        nameView.setText(symptom.getReminderText());
        nameView.setTextColor(ThemeUtils.getTextColor(this));

        dayGroups = new ArrayList<>();
        extraGroups = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                loadData();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symp_time_line);
        applyToolbarAndBackground();
        readArguments();
        setupViews();
        loadData();
    }

    public void refreshList() {
        if (AppSettings.getPeriods(this).size() == 0 || AppSettings.getPeriods(this).get(0).isPregnancy()) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        HashMap<String, Object> hashmap;
        int labelCount = 0;
        int total = 0;
        int countLocked = 0;
        int countPending = 0;
        int countTest = 0;
        int countOK = 0;
        int countSkipped = 0;
        for (ArrayList<DayRecord> list : dayGroups) {
            int size1 = list.size();
            for (int i = 0; i < size1; i++) {
                DayRecord dayRecord = list.get(i);
                if (UpcomingTips.isItemActive(symptom, dayRecord.getNote())) {
                    if (dayRecord.isSkipped()) {
                        countSkipped = countSkipped + 1;
                    } else {
                        if (!dayRecord.isFlagged()) {
                            if (dayRecord.isLocked()) {
                                countLocked = countLocked + 1;
                                continue;
                            } else if (dayRecord.isTested() || dayRecord.isMarked()) {
                                countTest = countTest + 1;
                                continue;
                            } else if (dayRecord.isPending()) {
                                countPending = countPending + 1;
                                continue;
                            }
                        }
                        countOK = countOK + 1;
                    }
                }
            }
        }
        if (AppSettings.getPeriods(this).size() > 0) {
            PeriodEntry currentPeriod = AppSettings.getPeriods(this).get(0);
            long l = currentPeriod.getPeriodEnd();
            for (int i = 0; i < AppSettings.getNotes(this).size(); i++) {
                Note note = AppSettings.getNotes(this).get(i);
                if (note.getDate() > l) {
                    if (UpcomingTips.isItemActive(symptom, note) && !currentPeriod.isPregnancy()) {
                        countOK = countOK + 1;
                    }
                } else {
                    break;
                }
            }
        }
        for (int i = 0; i < AppSettings.getNotes(this).size(); i++) {
            Note note = AppSettings.getNotes(this).get(i);
            if (UpcomingTips.isItemActive(symptom, note)) {
                total = total + 1;
            }
        }
        if (countLocked != 0 || countPending != 0 || countTest != 0 || countOK != 0 || countSkipped != 0) {
            int type = 3;
            hashmap = new HashMap<>();
            hashmap.put("count", new int[]{countLocked, countPending, countTest, countOK, countSkipped});
            hashmap.put("countAll", total);
            hashmap.put("type", type);
            items.add(hashmap);
            hintView.setVisibility(View.GONE);
            labelCount++;
        } else {
            if (total != 0) {
                hintView.setVisibility(View.VISIBLE);
            }
        }
        if (symptom.getOvulationDay() == 3 && symptom.getFertileDays() != 62) {
            int type = 2;
            hashmap = new HashMap<>();
            hashmap.put("type", type);
            if (extraGroups.size() > 0) {
                hashmap.put("list", extraGroups);
            }
            items.add(hashmap);
            labelCount++;
        }

        int type = 4;
        hashmap = new HashMap<>();
        hashmap.put("type", type);
        hashmap.put("count", dayGroups.size());
        items.add(hashmap);

        int count = previewCount;
        labelCount += count;

        labelCount -= 2;
        // Add preview
        for (int i = 0; i < Math.min(count, dayGroups.size()); i++) {
            type = 5;
            hashmap = new HashMap<>();
            hashmap.put("list", dayGroups.get(i));
            hashmap.put("type", type);
            items.add(hashmap);
        }

        if (Math.min(count, dayGroups.size()) < dayGroups.size()) {
            type = 6;
            hashmap = new HashMap<>();
            hashmap.put("type", type);
            items.add(hashmap);
        }

        if (AppSettings.getPeriods(this).size() == 0) {
            hashmap = new HashMap<>();
            hashmap.put("type", 8);
            items.add(hashmap);
            labelCount += 1;
        }

        type = 1;
        hashmap = new HashMap<>();
        hashmap.put("type", type);
        hashmap.put("from", fromSource);
        items.add(hashmap);
        labelCount += 1;

        type = 7;
        hashmap = new HashMap<>();
        hashmap.put("type", type);
        items.add(hashmap);

        int finalIndex = labelCount;
        if (adapter == null) {
            adapter = new SymptomAdapter(this, today, recyclerView, symptom, items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(items, finalIndex);
        }
    }
}
