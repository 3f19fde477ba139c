/*
 * Shows, for each icon group from IconGroupMaps, how many notes fall in a recent window (30, 90 or
 * 180 days ending today), with the largest counts first. onResume calls loadRecentRecords, which
 * works out the window from the saved timeout. loadItems then builds the records into recentItems
 * and posts refreshMessage. refreshHandler turns recentItems into typed row maps for the adapter
 * and dismisses any loading dialog. In onCreate, applyToolbarAndBackground must run before
 * setupAdapter, because it assigns recyclerView.
 */
package com.seltavio.dalnolor.report.breast;

import app.analytics.EventLogger;
import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.base2.BaseActivity2;
import app.chart.RecentBreastAdapter;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.common.SettingsStore;
import app.model.SettingsRecord;
import app.prediction.IconGroupMaps;
import app.text.StringDecoder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RecentlyBreastActivity extends BaseActivity2 {

    private RecentBreastAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Request code that onActivityResult answers with a reload; results for any other code are
     * ignored here.
     */
    private final int defaultCode = 0;
    /**
     * The only message.what value the handler acts on; other messages pass through without effect.
     */
    private final int refreshMessage = 99;
    /**
     * Written by loadItems, which may run on a worker thread, and read by the handler when it
     * builds rows.
     */
    private ArrayList<SettingsRecord> recentItems;
    private RecyclerView recyclerView;

    /**
     * Makes one record per icon group, reusing SettingsRecord fields. fertileDays holds the group
     * key, cycleLength a fixed drawable, and reminderText the label resource resolved through
     * context. periodLength and reminderHour come from the group map, and lutealLength holds the
     * number of matching notes from countEntries.
     */
    private ArrayList<SettingsRecord> buildItems(Context context, HashMap<String, Note> entries) {
        ArrayList<SettingsRecord> result = new ArrayList<>();
        LinkedHashMap<Integer, HashMap<String, Integer>> iconGroups = IconGroupMaps.buildIconGroups();

        // A group map lacking any of the looked-up keys makes intValue() throw a
        // NullPointerException, which aborts the whole build.
        for (int icon : iconGroups.keySet()) {
            HashMap<String, Integer> entry = iconGroups.get(icon);
            SettingsRecord record = new SettingsRecord();
            record.setFertileDays(icon);
            record.setCycleLength(R.drawable.ic_entry_15);
            record.setReminderText(context.getString(entry.get(StringDecoder.decode("", ""))
                    .intValue()));
            record.setPeriodLength(entry.get(StringDecoder.decode("", "")).intValue());
            record.setReminderHour(entry.get(StringDecoder.decode("", "")).intValue());
            record.setOvulationDay(13);
            record.setLutealLength(AppSettings.DateMath.countEntries(entries, record));
            result.add(record);
        }

        // highest count first, ties ordered by ascending reminder hour
        Collections.sort(result, new Comparator<SettingsRecord>() {
            @Override
            public int compare(SettingsRecord lhs, SettingsRecord rhs) {
                int left = lhs.getLutealLength();
                int right = rhs.getLutealLength();
                int leftHour = lhs.getReminderHour();
                int rightHour = rhs.getReminderHour();
                // Counts 5 and 2 put the 5 first; counts 3 and 3 with hours 8 and 20 put hour 8
                // first.
                if (left < right) {
                    return 1;
                }
                if (left > right) {
                    return -1;
                }
                if (leftHour < rightHour) {
                    return -1;
                }
                if (leftHour > rightHour) {
                    return 1;
                }
                return 0;
            }
        });
        return result;
    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler delivers
     * messages there even when a worker thread sends them.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshMessage) {
                try {
                    // A failing dismiss is only printed, so the list update below still runs.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                HashMap<String, Object> blank = new HashMap<>();
                // Summary row tagged 3 that carries the total over all groups. For example, counts
                // 4, 0 and 2 give 6.
                blank.put(StringDecoder.decode("", ""), 3);
                int totalEntries = 0;
                for (int i = 0; i < recentItems.size(); i++) {
                    totalEntries += recentItems.get(i).getLutealLength();
                }
                blank.put(StringDecoder.decode("", ""), totalEntries);
                items.add(blank);
                HashMap<String, Object> adHeaderMap = new HashMap<>();
                // Row tagged 5 with no data; it always sits between the summary and the group
                // rows.
                adHeaderMap.put(StringDecoder.decode("", ""), 5);
                items.add(adHeaderMap);

                for (int i = 0; i < recentItems.size(); i++) {
                    SettingsRecord note = recentItems.get(i);
                    HashMap<String, Object> noteMap = new HashMap<>();
                    // Rows tagged 0 carry the record itself, in the sorted order from buildItems.
                    noteMap.put(StringDecoder.decode("", ""), 0);
                    noteMap.put(StringDecoder.decode("", ""), note);
                    items.add(noteMap);
                }

                // locale comes from the base class; an extra row tagged 1 is appended only for a
                // matching device language.
                if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))){
                    HashMap<String, Object> adBlankMap = new HashMap<>();
                    adBlankMap.put(StringDecoder.decode("", ""), 1);
                    items.add(adBlankMap);
                }

                // Replaces the adapter's whole content on every refresh.
                adapter.updateItems(items);
            }
        }
    };

    /**
     * Opens EntryActivity for today's calendar date, built from the year, month and day fields,
     * then logs an event.
     */
    private void openNewEntry() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        EntryActivity.launch(this,
                1,
                AppSettings.DateMath.toMillis(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)),
                13,
                3,
                StringDecoder.decode("", ""),
                0);
        EventLogger.logEvent(RecentlyBreastActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Keeps only notes between startTime and endTime, builds and sorts the group records, then
     * queues a refresh. It runs on either the main thread or a worker thread, depending on the
     * caller.
     */
    private void loadItems(long startTime, long endTime) {
        recentItems = buildItems(this, AppSettings.NoteRepository.buildNoteMap(this, AppSettings.getNotes(this), startTime, endTime));
        scheduleRefresh();
    }

    @Override
    public void initContent() {
        // tag is a field of the base class, set here from a decoded string.
        tag = StringDecoder.decode("", "");
    }

    /**
     * Sets the background and prepares the list view. If the saved theme key has no background, a
     * fallback key is written back to settings so later screens use it too.
     */
    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        View contentRoot = findViewById(R.id.content_root);
        contentRoot.setBackgroundColor(ThemeUtils.getBackgroundColor(RecentlyBreastActivity.this));

        String key = ThemeUtils.getThemeKey(RecentlyBreastActivity.this);
        View backgroundImage = findViewById(R.id.img_bg);
        try {
            Object backgroundResource = AssetPackManager.getSecondaryNameResourceMap(RecentlyBreastActivity.this).get(key);
            if (backgroundResource == null) {
                // saved theme has no background: switch to the fallback theme
                key = StringDecoder.decode("", "");
                ThemeUtils.setThemeKey(RecentlyBreastActivity.this, key);
                backgroundResource = AssetPackManager.getSecondaryNameResourceMap(RecentlyBreastActivity.this).get(key);
            }
            // Integer values are drawable ids; anything else is cast to a String and loaded as a
            // bitmap file.
            if (backgroundResource instanceof Integer) {
                backgroundImage.setBackgroundResource((Integer) backgroundResource);
            } else {
                backgroundImage.setBackground(new BitmapDrawable(BitmapCache.loadFileBitmap((String) backgroundResource)));
            }
        } catch (Exception | Error exception) {
            backgroundImage.setBackgroundResource(ThemeUtils.getDefaultBackground(this));
        }

        recyclerView = findViewById(R.id.note_recycler);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are replaced wholesale on each refresh; with no item animator the replacement is
        // not animated.
        recyclerView.setItemAnimator(null);
    }

    /**
     * With timeout 3, 89 days are subtracted, so the window covers 90 days counting today. Timeout
     * 6 gives 180 days, and any other value, including an unset one, gives 30.
     */
    public void loadRecentRecords() {
        Calendar calendar = Calendar.getInstance();
        long endTime = AppSettings.DateMath.calcToday();
        calendar.setTimeInMillis(endTime);
        int timeout = SettingsStore.getSavedTimeout(this);
        long startTime;
        if (timeout == 3) {
            calendar.add(Calendar.DAY_OF_MONTH, -89);
            startTime = calendar.getTimeInMillis();
        } else if (timeout == 6) {
            calendar.add(Calendar.DAY_OF_MONTH, -179);
            startTime = calendar.getTimeInMillis();
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -29);
            startTime = calendar.getTimeInMillis();
        }

        // With an empty note list, loading runs on a worker thread behind a non-cancelable dialog,
        // and the handler dismisses the dialog after loadItems queues its refresh.
        if (AppSettings.getNotes(this).size() == 0) {
            // An earlier dialog is closed before its reference is replaced, so it cannot stay on
            // screen unreachable.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(RecentlyBreastActivity.this, ThemeUtils.getDialogTheme(RecentlyBreastActivity.this));
            progressDialog.setMessage(getString(R.string.info_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loadItems(startTime, endTime);
                }
            });
            thread.start();
        } else {
            // This path loads on the main thread, and loadItems already queues one refresh. The
            // thread below queues a second, so the handler builds the rows twice.
            loadItems(startTime, endTime);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = refreshMessage;
                    refreshHandler.sendMessage(message);
                }
            });
            thread.start();
        }
    }

    /**
     * The adapter starts with no rows until the first refreshMessage is handled.
     */
    public void setupAdapter() {
        ArrayList<HashMap<String, Object>> initialItems = new ArrayList<>();
        adapter = new RecentBreastAdapter(this, initialItems);
        recyclerView.setAdapter(adapter);
    }

    public void setScreenTitle() {
        setTitle(getString(R.string.breast_analysis_title));
    }

    /**
     * Can be called from the loader thread, because the handler runs the message on the main
     * thread's looper.
     */
    public void scheduleRefresh() {
        refreshHandler.sendEmptyMessage(refreshMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so returning with this code reloads, and onResume
        // then reloads again.
        if (requestCode == defaultCode) {
            loadRecentRecords();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupAdapter depends on recyclerView, which applyToolbarAndBackground assigns, so this
        // call order must hold.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_breast);

        applyToolbarAndBackground();
        setupAdapter();
        setScreenTitle();
        EventLogger.logEvent(RecentlyBreastActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The add action opens a new entry for today; every other item goes to the base class.
        if (id == R.id.action_add) {
            openNewEntry();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the foreground, including the first time after
        // onCreate, so counts reflect notes added elsewhere.
        loadRecentRecords();
    }
}
