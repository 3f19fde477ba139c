package com.seltavio.dalnolor;

import app.text.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.seltavio.dalnolor.ads.vib.VibratorAdActivity;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.ChartTempActivity;
import com.seltavio.dalnolor.report.ChartWeightActivity;
import com.seltavio.dalnolor.subnote.CustomOrdertActivity;
import com.seltavio.dalnolor.subnote.ovulation.utils.OvulationTestScanResultRepository;
import com.seltavio.dalnolor.subnote.ovulation.utils.ResultCallback;
import com.seltavio.dalnolor.view.LinearLayoutManagerWithScrollTop;
import com.seltavio.dalnolor.view.PCRecyclerView;
import com.seltavio.dalnolor.view.PCViewPager;

import app.base2.BaseActivity2;

import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;
import app.backup2.RequestCodes;
import app.backup2.SingletonHolder;

import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;

import app.log.EventLogger;


import app.chart.EntryAdapter;
import app.chart.WeekPagerAdapter;

import app.dialog.DateEditDialog;
import app.dialog.RateDialog;
import app.dialog.WaterDialog;

import app.model.DayRecord;
import app.model.Reminder;

import app.common.AppSettings;
import app.common.BitmapCache;
import app.common.SettingsStore;

import app.util2.LogUtils;

import calendar.view.CalendarConfig;

import app.calendar.CalendarUtils;

import ads.AdManager;

import reminder.model.PillRecord;

import dalnolor.pregnancy.ovulationtracker.ui.highlight.HighLightView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryActivity extends BaseActivity2 {
    public static final String EXTRA_DATE = StringDecoder.decode("", "");
    public static final String EXTRA_EVENT_ID = StringDecoder.decode("", "");
    public static final String EXTRA_PAGE_TYPE = StringDecoder.decode("", "");
    public static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    public static final String EXTRA_MODE = StringDecoder.decode("", "");

    public final int requestNoteEdit = 3;
    public final int requestWeight = 7;
    public final int requestTemperature = 8;
    public final int requestOvulationTest = 12;
    public final int requestOvulationRecord = 13;
    public final int requestOvulationResult = 14;
    public final int requestRecords = 16;
    public final int requestDetail = 17;
    private final int requestChart = 99;

    private int requestedType = -1;
    private int todayPage = 0;
    private int firstDayOfWeek = 0;
    private long startMillis;
    private int scrollTarget = 0;
    private long todayMillis;
    private long selectedMillis;
    private int selectedPage = 1;
    private boolean loadPending = true;
    private String sourceKey;
    private String noteText;

    private RelativeLayout todayButton;
    private TextView dateText;
    private TextView dayLabel1, dayLabel2, dayLabel3, dayLabel4;
    private TextView dayLabel5, dayLabel6, dayLabel7;
    private LinearLayout dayContainer1, dayContainer2, dayContainer3, dayContainer4;
    private LinearLayout dayContainer5, dayContainer6, dayContainer7;
    private ImageView dayIndicator1, dayIndicator2, dayIndicator3, dayIndicator4;
    private ImageView dayIndicator5, dayIndicator6, dayIndicator7;

    private PCViewPager pager;
    private WeekPagerAdapter monthAdapter;
    private PCRecyclerView recyclerView;
    private LinearLayoutManagerWithScrollTop layoutManager;
    private EntryAdapter entryAdapter;
    private DayRecord currentEntry;
    private ArrayList<PillRecord> records;
    private ArrayList<Reminder> ovulationTests = new ArrayList<>();

    private boolean hintMode = false;
    private int lastDayIndex;
    private float dayTextSize;
    private int lastHeight;
    private View hintOverlay;

    private final WeekPagerAdapter.OnDateSelectedListener dateSelectionListener = new WeekPagerAdapter.OnDateSelectedListener() {
        @Override
        public void onDateSelected(long millis) {
            selectedMillis = millis;
            currentEntry = AppSettings.dateMath.loadDay(EntryActivity.this, AppSettings.noteRepository, selectedMillis);
            refreshHeader();
            buildItemList();
        }
    };

    private final DateEditDialog.DateSetListener datePickerListener = new DateEditDialog.DateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            int[] minDate = CalendarConfig.getMinDate();
            int[] maxDate = CalendarConfig.getMaxDate();
            int limitYear = minDate[0];
            // clamp the picked date into the supported range
            if (year <= limitYear && (year != limitYear || month <= minDate[1])) {
                int firstYear = maxDate[0];
                if (year < firstYear || year == firstYear && month < maxDate[1]) {
                    month = maxDate[1];
                    year = firstYear;
                    day = 1;
                }
            } else {
                month = minDate[1];
                day = CalendarUtils.daysInMonth(limitYear, month);
                year = limitYear;
            }

            long millis = AppSettings.dateMath.dateToMillis(year, month, day);
            applySelectedDate(millis);
        }
    };

    public void readIntent() {
        Intent i = getIntent();
        todayMillis = AppSettings.dateMath.now();
        selectedMillis = i.getLongExtra(EXTRA_DATE, todayMillis);
        if (requestedType == -1) {
            requestedType = i.getIntExtra(EXTRA_EVENT_ID, 0);
        }

        currentEntry = AppSettings.dateMath.loadDay(this, AppSettings.noteRepository, selectedMillis);
        int entryMode = i.getIntExtra(EXTRA_PAGE_TYPE, 1);
        switch (entryMode) {
            case 2:
                sourceKey = StringDecoder.decode("", "");
                break;
            case 3:
                sourceKey = StringDecoder.decode("", "");
                break;
            case 4:
                sourceKey = StringDecoder.decode("", "");
                break;
            case 5:
                sourceKey = StringDecoder.decode("", "");
                break;
            case 6:
                sourceKey = StringDecoder.decode("", "");
                hintMode = true;
                break;
            default:
                sourceKey = StringDecoder.decode("", "");
                break;
        }

        noteText = i.getStringExtra(EXTRA_SOURCE);
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + noteText);

        firstDayOfWeek = AppSettings.getFirstDayOfWeek(this);

        // build month range calendar
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(todayMillis);
        startCal.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), 1, 0, 0, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        startCal.add(Calendar.MONTH, -CalendarConfig.monthRange / 2);
        startMillis = AppSettings.dateMath.shiftWeeks(AppSettings.dateMath.weekStartMillis(this, startCal.getTimeInMillis()), 0);

        todayPage = AppSettings.dateMath.daysBetween(startMillis, AppSettings.dateMath.weekStartMillis(this, todayMillis)) / 7;
        selectedPage = AppSettings.dateMath.daysBetween(startMillis, AppSettings.dateMath.weekStartMillis(this, selectedMillis)) / 7;

        records = AppSettings.reminderRepository.loadCurrent(this);

        // handle water dialog request
        if (requestedType == 11) {
            requestedType = 5;
            EntryActivity activity = this;
            new WaterDialog(this, currentEntry.getNote(), note -> activity.onNoteSaved(note)).show();
        }
    }

    public void initPager() {
        setupToolbar();
        buildItemList();

        monthAdapter = new WeekPagerAdapter(this, startMillis, selectedMillis, countMonthPages(this), dateSelectionListener);
        refreshHeader();
        pager.setAdapter(monthAdapter);
        pager.setCurrentItem(selectedPage, false);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(selectedMillis);
                cal.add(Calendar.DAY_OF_MONTH, (position - selectedPage) * 7);
                selectedMillis = cal.getTimeInMillis();
                monthAdapter.setSelectedDate(selectedMillis);

                View weekView = pager.findViewById(position);
                if (weekView != null) {
                    long weekStart = AppSettings.dateMath.addDays(startMillis, position * 7);
                    monthAdapter.bindWeek(weekView, weekStart);
                }

                selectedPage = position;
                currentEntry = AppSettings.dateMath.loadDay(EntryActivity.this, AppSettings.noteRepository, selectedMillis);
                refreshHeader();

                if (loadPending) {
                    buildItemList();
                } else {
                    loadPending = true;
                    ovulationTests = currentEntry.getNote().getOvulationTestRecords();
                }
            }
        });

        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMillis != todayMillis) {
                    applySelectedDate(todayMillis);
                }
            }
        });
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void beforeCreate() {
        super.beforeCreate();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            setTheme(ThemeUtils.isDarkTheme(this) ? R.style.MyTheme3 : R.style.MyTheme7);
        } else {
            setTheme(ThemeUtils.isDarkTheme(this) ? R.style.MyTheme4 : R.style.MyTheme8);
        }
    }

    @Override
    public void handleBackPress() {
        setResult(RESULT_OK);
        finish();
        if (!TextUtils.isEmpty(SettingsStore.getSavedToken(this))) {
            VibratorAdActivity.start(this);
        }
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        String background = ThemeUtils.getBackgroundKey(this);
        View root = findViewById(R.id.linear);
        root.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        try {
            Object bg = AssetPackManager.getSecondaryNameResourceMap(this).get(background);
            if (bg == null) {
                String defaultKey = StringDecoder.decode("", "");
                ThemeUtils.saveBackgroundKey(this, defaultKey);
                bg = AssetPackManager.getSecondaryNameResourceMap(this).get(defaultKey);
            }
            if (bg instanceof Integer) {
                root.setBackgroundResource((Integer) bg);
            } else {
                root.setBackground(new BitmapDrawable(BitmapCache.loadFileBitmap((String) bg)));
            }
        } catch (Exception | Error e) {
            root.setBackgroundResource(ThemeUtils.getDefaultBackground(this));
        }

        themeStyle = getIntent().getIntExtra(EXTRA_MODE, 0);

        dayLabel1 = (TextView) findViewById(R.id.weekday1);
        dayLabel2 = (TextView) findViewById(R.id.weekday2);
        dayLabel3 = (TextView) findViewById(R.id.weekday3);
        dayLabel4 = (TextView) findViewById(R.id.weekday4);
        dayLabel5 = (TextView) findViewById(R.id.weekday5);
        dayLabel6 = (TextView) findViewById(R.id.weekday6);
        dayLabel7 = (TextView) findViewById(R.id.weekday7);

        dayContainer1 = (LinearLayout) findViewById(R.id.weekday_container1);
        dayIndicator1 = (ImageView) findViewById(R.id.cursor1);
        dayContainer2 = (LinearLayout) findViewById(R.id.weekday_container2);
        dayIndicator2 = (ImageView) findViewById(R.id.cursor2);
        dayContainer3 = (LinearLayout) findViewById(R.id.weekday_container3);
        dayIndicator3 = (ImageView) findViewById(R.id.cursor3);
        dayContainer4 = (LinearLayout) findViewById(R.id.weekday_container4);
        dayIndicator4 = (ImageView) findViewById(R.id.cursor4);
        dayContainer5 = (LinearLayout) findViewById(R.id.weekday_container5);
        dayIndicator5 = (ImageView) findViewById(R.id.cursor5);
        dayContainer6 = (LinearLayout) findViewById(R.id.weekday_container6);
        dayIndicator6 = (ImageView) findViewById(R.id.cursor6);
        dayContainer7 = (LinearLayout) findViewById(R.id.weekday_container7);
        dayIndicator7 = (ImageView) findViewById(R.id.cursor7);

        dayIndicator1.setImageResource(ThemeUtils.getNavIcon(this));
        dayIndicator2.setImageResource(ThemeUtils.getNavIcon(this));
        dayIndicator3.setImageResource(ThemeUtils.getNavIcon(this));
        dayIndicator4.setImageResource(ThemeUtils.getNavIcon(this));
        dayIndicator5.setImageResource(ThemeUtils.getNavIcon(this));
        dayIndicator6.setImageResource(ThemeUtils.getNavIcon(this));
        dayIndicator7.setImageResource(ThemeUtils.getNavIcon(this));

        pager = (PCViewPager) findViewById(R.id.datePager);
        recyclerView = (PCRecyclerView) findViewById(R.id.dataList);
        recyclerView.setSpeedScale(1.5);

        layoutManager = new LinearLayoutManagerWithScrollTop(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        todayButton = (RelativeLayout) findViewById(R.id.today_relative);
        ((TextView) findViewById(R.id.check_today)).setTextColor(getResources().getColor(ThemeUtils.isDarkTheme(this) ? R.color.dark_today_text : R.color.today_text));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestRecords) {
            loadPending = false;
            records = AppSettings.reminderRepository.loadCurrent(this);
            entryAdapter.setReminders(records);
            rebuildPager();
            return;
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == requestNoteEdit) {
                selectedMillis = data.getLongExtra(EXTRA_DATE, selectedMillis);
                refreshHeader();
                if (currentEntry.getNote().getDate() != selectedMillis) {
                    currentEntry = AppSettings.dateMath.loadDay(EntryActivity.this, AppSettings.noteRepository, selectedMillis);
                } else {
                    loadPending = false;
                    currentEntry.getNote().setNote(data.getStringExtra(StringDecoder.decode("", "")));
                    currentEntry.getNote().setDb_id(data.getLongExtra(StringDecoder.decode("", ""), -1));
                }
                entryAdapter.updateDayData(currentEntry);
            } else if (requestCode == requestDetail || requestCode == requestChart) {
                loadPending = false;
                currentEntry = AppSettings.dateMath.loadDay(this, AppSettings.noteRepository, selectedMillis);
                entryAdapter.updateDayData(currentEntry);
            } else if (requestCode == requestWeight) {
                if (data != null) {
                    selectedMillis = data.getLongExtra(EXTRA_DATE, selectedMillis);
                    refreshHeader();
                    if (currentEntry.getNote().getDate() != selectedMillis) {
                        currentEntry = AppSettings.dateMath.loadDay(EntryActivity.this, AppSettings.noteRepository, selectedMillis);
                    } else {
                        loadPending = false;
                        currentEntry.getNote().setWeight(data.getDoubleExtra(StringDecoder.decode("", ""), 0));
                        currentEntry.getNote().setDb_id(data.getLongExtra(StringDecoder.decode("", ""), -1));
                    }

                    entryAdapter.updateDayData(currentEntry);

                    try {
                        View parent = findViewById(R.id.weight_parent);
                        Snackbar sb = Snackbar.make(parent, getString(R.string.notification_weight_save), Snackbar.LENGTH_LONG);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EntryActivity.this, ChartWeightActivity.class);
                                startActivityForResult(intent, requestChart);
                            }
                        };
                        sb.setAction(getString(R.string.show_chart), listener);
                        sb.setActionTextColor(getResources().getColor(R.color.key_color));

                        TextView tv = (TextView) sb.getView().findViewById(R.id.snackbar_text);
                        tv.setSingleLine();
                        sb.getView().findViewById(R.id.snackbar_action);

                        View snackLayout = sb.getView();

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackLayout.getLayoutParams();

                        int margin = (int) (getResources().getDisplayMetrics().density * 10);

                        // tabbar height
                        View layout_tabbar = findViewById(R.id.layout_tabbar);
                        int tabbarHeight = 0;
                        if (layout_tabbar != null) {
                            tabbarHeight = layout_tabbar.getHeight();
                        }
                        // set margin
                        params.setMargins(margin, margin, margin, margin + tabbarHeight);

                        snackLayout.setLayoutParams(params);
                        sb.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == requestTemperature) {
                if (data != null) {
                    selectedMillis = data.getLongExtra(EXTRA_DATE, selectedMillis);
                    refreshHeader();
                    if (currentEntry.getNote().getDate() != selectedMillis) {
                        currentEntry = AppSettings.dateMath.loadDay(EntryActivity.this, AppSettings.noteRepository, selectedMillis);
                    } else {
                        loadPending = false;
                        currentEntry.getNote().setTemperature(data.getDoubleExtra(StringDecoder.decode("", ""), 0));
                        currentEntry.getNote().setDb_id(data.getLongExtra(StringDecoder.decode("", ""), -1));
                    }

                    entryAdapter.updateDayData(currentEntry);

                    try {
                        View parent = findViewById(R.id.weight_parent);
                        Snackbar sb = Snackbar.make(parent, getString(R.string.notification_temperature_save), Snackbar.LENGTH_LONG);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EntryActivity.this, ChartTempActivity.class);
                                startActivityForResult(intent, requestChart);
                            }
                        };
                        sb.setAction(getString(R.string.show_chart), listener);
                        sb.setActionTextColor(getResources().getColor(R.color.key_color));

                        TextView tv = (TextView) sb.getView().findViewById(R.id.snackbar_text);
                        tv.setSingleLine();

                        sb.getView().findViewById(R.id.snackbar_action);

                        View snackLayout = sb.getView();

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackLayout.getLayoutParams();

                        int margin = (int) (getResources().getDisplayMetrics().density * 10);
                        // tabbar height
                        View layout_tabbar = findViewById(R.id.layout_tabbar);
                        int tabbarHeight = 0;
                        if (layout_tabbar != null) {
                            tabbarHeight = layout_tabbar.getHeight();
                        }

                        // set margin
                        params.setMargins(margin, margin, margin, margin + tabbarHeight);
                        snackLayout.setLayoutParams(params);
                        sb.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == requestOvulationTest) {
                loadPending = false;
                refreshHeader();
                currentEntry = AppSettings.dateMath.loadDay(this, AppSettings.noteRepository, selectedMillis);
                ovulationTests = currentEntry.getNote().getOvulationTestRecords();
                buildItemList();
                entryAdapter.updateDayData(currentEntry);
            } else if (requestCode == requestOvulationRecord) {
                loadPending = false;
                currentEntry = AppSettings.dateMath.loadDay(this, AppSettings.noteRepository, selectedMillis);
                ovulationTests = currentEntry.getNote().getOvulationTestRecords();
                refreshHeader();
                buildItemList();
                layoutManager.scrollToPosition(entryAdapter.getItemCount() - 1);
            } else if (requestCode == requestOvulationResult || requestCode == 15) {
                loadPending = false;
                currentEntry = AppSettings.dateMath.loadDay(this, AppSettings.noteRepository, selectedMillis);
                entryAdapter.updateDayData(currentEntry);
            }

            rebuildPager();
        } else if (requestCode != requestOvulationRecord) {
            loadPending = false;
            refreshHeader();
            currentEntry = AppSettings.dateMath.loadDay(this, AppSettings.noteRepository, selectedMillis);
            entryAdapter.updateDayData(currentEntry);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            requestedType = savedInstanceState.getInt(StringDecoder.decode("", ""));
        }

        boolean layoutLoaded;
        try {
            setContentView(R.layout.activity_entry);
            layoutLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            RateDialog dialog = new RateDialog(this);
            dialog.showDialog(StringDecoder.decode("", ""));
            layoutLoaded = false;
        }

        if (layoutLoaded) {
            applyToolbarAndBackground();

            readIntent();

            initPager();

            SettingsStore.saveConfigStamp(this);
        }

        EventLogger.getInstance().setPrefix(this, StringDecoder.decode("", ""));
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        AdManager.loadAd(this);
        AdManager.loadAd(this);

        if (savedInstanceState != null) {
            hintMode = savedInstanceState.getBoolean(StringDecoder.decode("", ""));
        }

        if (layoutLoaded) {
            setupHintOverlay();
        }

        OvulationTestScanResultRepository.INSTANCE.addRequest(getClass().getSimpleName(), getLifecycle(), new ResultCallback() {
            @Override
            public void onCancelled() {
                LogUtils.logError(StringDecoder.decode("", ""));

                loadPending = false;
                refreshHeader();
                currentEntry = AppSettings.dateMath.loadDay(EntryActivity.this, AppSettings.noteRepository, selectedMillis);
                entryAdapter.updateDayData(currentEntry);
            }

            @Override
            public void onResult(String data) {
                LogUtils.logError(StringDecoder.decode("", "") + data);
                try {
                    refreshHeader();

                    JSONObject json = new JSONObject(data);
                    long note_date = json.optLong(StringDecoder.decode("", ""), -1);
                    if (!json.optBoolean(StringDecoder.decode("", ""), false)) {
                        SettingsStore.saveAnalyticsCount(EntryActivity.this, 14);
                    }
                    if (currentEntry.getNote().getDate() != note_date) {
                        View view = pager.findViewById(selectedPage);
                        if (view != null) {
                            long weekStart = AppSettings.dateMath.addDays(startMillis, selectedPage * 7);
                            monthAdapter.bindWeek(view, weekStart);
                        }
                    } else {
                        loadPending = false;
                        currentEntry.getNote().setWorkout(json.optString(StringDecoder.decode("", "")));
                        currentEntry.getNote().setOvulation_test(json.optInt(StringDecoder.decode("", "")));
                        currentEntry.getNote().setDb_id(json.optLong(StringDecoder.decode("", ""), -1));
                        ovulationTests = currentEntry.getNote().getOvulationTestRecords();

                        int topOffset = 0;
                        int topPosition = 0;
                        if (layoutManager != null && layoutManager.getChildCount() > 0) {
                            View firstView = layoutManager.getChildAt(0);
                            if (firstView != null) {
                                topOffset = firstView.getTop();
                                topPosition = layoutManager.findFirstVisibleItemPosition();
                            }
                            buildItemList();
                            layoutManager.scrollToPositionWithOffset(topPosition, topOffset);
                            entryAdapter.updateDayData(currentEntry);

                            View pageView = pager.findViewById(selectedPage);
                            if (pageView != null) {
                                long weekStart = AppSettings.dateMath.addDays(startMillis, selectedPage * 7);
                                monthAdapter.bindWeek(pageView, weekStart);
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selectedMillis != todayMillis) {
            BitmapHelper.setCalendarMenuIcon(this, menu, todayMillis, ThemeUtils.getMenuIconColor(this));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        OvulationTestScanResultRepository.INSTANCE.removeRequest(getClass().getSimpleName(), isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hintMode) {
            hintOverlay.setVisibility(View.GONE);
            applySystemBars();
            hintMode = false;
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            recyclerView.removeOnScrollListener(scrollListener);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_today:
                if (selectedMillis != todayMillis) {
                    applySelectedDate(todayMillis);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(StringDecoder.decode("", ""), 0);
        outState.putBoolean(StringDecoder.decode("", ""), false);
        super.onSaveInstanceState(outState);
    }

    private void setupHintOverlay() {
        hintOverlay = findViewById(R.id.hintLayout);
        if (hintMode) {
            int lastPos = entryAdapter.getItemCount() - 1;
            String mask = getString(R.string.annual_pregnancy_tip, StringDecoder.decode("", "") + getString(R.string.pro_title) + StringDecoder.decode("", ""));
            ((TextView) findViewById(R.id.hintText)).setText(Html.fromHtml(mask));
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.smoothScrollToPosition(lastPos);
            findViewById(R.id.btnIgnore).setOnClickListener((v) -> {
                hintOverlay.setVisibility(View.GONE);
                hintMode = false;
                applySystemBars();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                recyclerView.removeOnScrollListener(scrollListener);
            });
            findViewById(R.id.pro_layout_customize).setOnClickListener((v) -> {
                Intent intent = new Intent(EntryActivity.this, CustomOrdertActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), true);
                startActivityForResult(intent, requestOvulationRecord);
                hintOverlay.setVisibility(View.GONE);
                hintMode = false;
                applySystemBars();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                recyclerView.removeOnScrollListener(scrollListener);
            });
        } else {
            applySystemBars();
            hintOverlay.setVisibility(View.GONE);
        }
    }

    private int countMonthPages(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(AppSettings.dateMath.now());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -CalendarConfig.monthRange / 2);
        long firstWeek = CalendarUtils.getWeekStart(context, cal.getTimeInMillis());
        cal.add(Calendar.MONTH, CalendarConfig.monthRange);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long lastWeek = CalendarUtils.getWeekStart(context, cal.getTimeInMillis());
        return CalendarUtils.countWeeks(lastWeek, firstWeek) + 1;
    }

    private void applySelectedDate(long millis) {
        selectedMillis = millis;
        int daysBetween = AppSettings.dateMath.daysBetween(startMillis, AppSettings.dateMath.weekStartMillis(this, selectedMillis));
        selectedPage = daysBetween / 7;
        monthAdapter = new WeekPagerAdapter(this, startMillis, selectedMillis, countMonthPages(this), dateSelectionListener);
        currentEntry = AppSettings.dateMath.loadDay(this, AppSettings.noteRepository, selectedMillis);
        refreshHeader();
        buildItemList();
        entryAdapter.updateDayData(currentEntry);
        pager.setAdapter(monthAdapter);
        pager.setCurrentItem(selectedPage, false);
    }

    private void onNoteSaved(Note note) {
        currentEntry.setNote(note);
        if (note.getTotalWater(this) != 0) {
            boolean alreadyLogged = AppSettings.getSymptomCodes(this).contains(String.valueOf(-9));
            boolean countChanged = !alreadyLogged;
            if (!alreadyLogged) {
                SettingsStore.saveAnalyticsCount(this, 9);
            }
            AppSettings.dateMath.saveDay(this, AppSettings.noteRepository, currentEntry.getNote(), countChanged);
        } else {
            AppSettings.dateMath.saveDay(this, AppSettings.noteRepository, currentEntry.getNote(), false);
        }
        entryAdapter.updateDayData(currentEntry);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (themeStyle == 0) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
        } else if (themeStyle == 1) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close_dark);
        }

        View customView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_entry, null);

        dateText = (TextView) customView.findViewById(R.id.bbb);
        dateText.setText("");
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(selectedMillis);
                DateEditDialog dialog = new DateEditDialog(EntryActivity.this, datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0L, 0L, RequestCodes.getInstance().codeC);
                dialog.setAllowFuture(true);
                dialog.setLabels("", getString(R.string.weekly_calendar_title), getString(R.string.customize_calendar_default));
                dialog.show();
            }
        });

        dateText.setTextColor(ThemeUtils.getTitleColor(this));

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(customView, layoutParams);
    }

    private void rebuildPager() {
        monthAdapter = new WeekPagerAdapter(this, startMillis, selectedMillis, countMonthPages(this), dateSelectionListener);
        pager.setAdapter(monthAdapter);
        pager.setCurrentItem(selectedPage, false);
    }

    public static void launch(Activity activity, int mode, long millis, int page_type, int page, String keyword, int request) {
        Intent intent = new Intent(activity, EntryActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_DATE, millis);
        intent.putExtra(EXTRA_EVENT_ID, page_type);
        intent.putExtra(EXTRA_PAGE_TYPE, page);
        intent.putExtra(EXTRA_SOURCE, keyword);
        activity.startActivityForResult(intent, request);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            activity.overridePendingTransition(0, 0);
        }
    }

    private void animateDayIndicator(View view, int newDay) {
        if (lastDayIndex != 0) {
            int delta = lastDayIndex - newDay;
            float fromX = delta;
            if (AppSettings.isRtl(this)) {
                fromX = -fromX;
            }
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(400);
            view.startAnimation(animation);
        }
        lastDayIndex = newDay;
    }

    private void refreshHeader() {
        updateDateLabel();
        updateDayIcons();
        updateDayLabels();
    }

    private void buildItemList() {
        ArrayList<HashMap<String, Integer>> items = new ArrayList<>();
        ovulationTests = currentEntry.getNote().getOvulationTestRecords();
        if (selectedMillis <= todayMillis) {
            HashMap<String, Integer> item = new HashMap<>();
            item.put(StringDecoder.decode("", ""), 0);
            item.put(StringDecoder.decode("", ""), 0);
            items.add(item);
        }

        String codes = AppSettings.getCycleCodes(this);
        if (codes.equals("")) {
            if (selectedMillis <= todayMillis) {
                HashMap<String, Integer> item = new HashMap<>();
                item.put(StringDecoder.decode("", ""), 98);
                item.put(StringDecoder.decode("", ""), 1);
                items.add(item);
                boolean isSecond = AppSettings.isSecondHalf(this);
                HashMap<String, Integer> item1 = new HashMap<>();
                item1.put(StringDecoder.decode("", ""), isSecond ? 7 : -7);
                item1.put(StringDecoder.decode("", ""), isSecond ? 7 : -7);
                items.add(item1);
                HashMap<String, Integer> item2 = new HashMap<>();
                item2.put(StringDecoder.decode("", ""), 5);
                item2.put(StringDecoder.decode("", ""), 5);
                items.add(item2);
                HashMap<String, Integer> item3 = new HashMap<>();
                item3.put(StringDecoder.decode("", ""), 98);
                item3.put(StringDecoder.decode("", ""), 31);
                items.add(item3);
                HashMap<String, Integer> item4 = new HashMap<>();
                item4.put(StringDecoder.decode("", ""), 98);
                item4.put(StringDecoder.decode("", ""), 32);
                items.add(item4);
                HashMap<String, Integer> item5 = new HashMap<>();
                item5.put(StringDecoder.decode("", ""), 98);
                item5.put(StringDecoder.decode("", ""), 33);
                items.add(item5);
                HashMap<String, Integer> item6 = new HashMap<>();
                item6.put(StringDecoder.decode("", ""), 98);
                item6.put(StringDecoder.decode("", ""), 34);
                items.add(item6);
                HashMap<String, Integer> item7 = new HashMap<>();
                item7.put(StringDecoder.decode("", ""), 98);
                item7.put(StringDecoder.decode("", ""), 41);
                items.add(item7);
                HashMap<String, Integer> item8 = new HashMap<>();
                item8.put(StringDecoder.decode("", ""), 98);
                item8.put(StringDecoder.decode("", ""), 42);
                items.add(item8);
                HashMap<String, Integer> item9 = new HashMap<>();
                item9.put(StringDecoder.decode("", ""), 98);
                item9.put(StringDecoder.decode("", ""), 43);
                items.add(item9);
            }
            HashMap<String, Integer> item = new HashMap<>();
            item.put(StringDecoder.decode("", ""), 2);
            item.put(StringDecoder.decode("", ""), 2);
            items.add(item);
            if (selectedMillis <= todayMillis) {
                if (isOvulationEnabled()) {
                    if (SettingsStore.hasOvulationTestKit(this)) {
                        if (ovulationTests.isEmpty()) {
                            HashMap<String, Integer> ovItem = new HashMap<>();
                            ovItem.put(StringDecoder.decode("", ""), 15);
                            ovItem.put(StringDecoder.decode("", ""), 15);
                            items.add(ovItem);
                        } else {
                            HashMap<String, Integer> ovItem = new HashMap<>();
                            ovItem.put(StringDecoder.decode("", ""), 15);
                            ovItem.put(StringDecoder.decode("", ""), 151);
                            items.add(ovItem);
                            for (int i = 0; i < ovulationTests.size(); i++) {
                                HashMap<String, Integer> ovTest = new HashMap<>();
                                ovTest.put(StringDecoder.decode("", ""), 150);
                                ovTest.put(StringDecoder.decode("", ""), i);
                                items.add(ovTest);
                            }

                            HashMap<String, Integer> ovItem2 = new HashMap<>();
                            ovItem2.put(StringDecoder.decode("", ""), 15);
                            ovItem2.put(StringDecoder.decode("", ""), 152);
                            items.add(ovItem2);
                        }
                    } else {
                        HashMap<String, Integer> ovItem = new HashMap<>();
                        ovItem.put(StringDecoder.decode("", ""), 6);
                        ovItem.put(StringDecoder.decode("", ""), 6);
                        items.add(ovItem);
                    }

                    HashMap<String, Integer> ovResult = new HashMap<>();
                    ovResult.put(StringDecoder.decode("", ""), 14);
                    ovResult.put(StringDecoder.decode("", ""), 14);
                    items.add(ovResult);
                }

                HashMap<String, Integer> item10 = new HashMap<>();
                item10.put(StringDecoder.decode("", ""), 100);
                item10.put(StringDecoder.decode("", ""), 13);
                items.add(item10);
                HashMap<String, Integer> item11 = new HashMap<>();
                item11.put(StringDecoder.decode("", ""), 98);
                item11.put(StringDecoder.decode("", ""), 81);
                items.add(item11);
                HashMap<String, Integer> item12 = new HashMap<>();
                item12.put(StringDecoder.decode("", ""), 82);
                item12.put(StringDecoder.decode("", ""), 82);
                items.add(item12);
                HashMap<String, Integer> item13 = new HashMap<>();
                item13.put(StringDecoder.decode("", ""), 9);
                item13.put(StringDecoder.decode("", ""), 9);
                items.add(item13);
                HashMap<String, Integer> item14 = new HashMap<>();
                item14.put(StringDecoder.decode("", ""), -98);
                item14.put(StringDecoder.decode("", ""), 12);
                items.add(item14);
            }
        } else {
            if (!codes.contains(StringDecoder.decode("", "")) && !codes.contains(StringDecoder.decode("", ""))) {
                codes = codes + StringDecoder.decode("", "");
            }

            StringTokenizer st = new StringTokenizer(codes, StringDecoder.decode("", ""));
            while (st.hasMoreElements()) {
                try {
                    int num = Integer.parseInt(st.nextElement().toString());
                    switch (Math.abs(num)) {
                        case 1:
                            if (selectedMillis <= todayMillis) {
                                HashMap<String, Integer> item = new HashMap<>();
                                item.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item.put(StringDecoder.decode("", ""), 1);
                                items.add(item);
                            }
                            break;
                        case 2:
                            HashMap<String, Integer> item2 = new HashMap<>();
                            item2.put(StringDecoder.decode("", ""), num);
                            item2.put(StringDecoder.decode("", ""), num);
                            items.add(item2);
                            break;
                        case 3:
                            if (selectedMillis <= todayMillis) {
                                HashMap<String, Integer> item3 = new HashMap<>();
                                item3.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item3.put(StringDecoder.decode("", ""), 31);
                                items.add(item3);
                                HashMap<String, Integer> item3b = new HashMap<>();
                                item3b.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item3b.put(StringDecoder.decode("", ""), 32);
                                items.add(item3b);
                                HashMap<String, Integer> item4 = new HashMap<>();
                                item4.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item4.put(StringDecoder.decode("", ""), 33);
                                items.add(item4);
                                HashMap<String, Integer> item5 = new HashMap<>();
                                item5.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item5.put(StringDecoder.decode("", ""), 34);
                                items.add(item5);
                            }
                            break;
                        case 4:
                            if (selectedMillis <= todayMillis) {
                                HashMap<String, Integer> item3 = new HashMap<>();
                                item3.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item3.put(StringDecoder.decode("", ""), 41);
                                items.add(item3);
                                HashMap<String, Integer> item6 = new HashMap<>();
                                item6.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item6.put(StringDecoder.decode("", ""), 42);
                                items.add(item6);
                                HashMap<String, Integer> item7 = new HashMap<>();
                                item7.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item7.put(StringDecoder.decode("", ""), 43);
                                items.add(item7);
                            }
                            break;
                        case 8:
                            if (selectedMillis <= todayMillis) {
                                HashMap<String, Integer> item8 = new HashMap<>();
                                item8.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item8.put(StringDecoder.decode("", ""), 81);
                                items.add(item8);
                                HashMap<String, Integer> item8b = new HashMap<>();
                                item8b.put(StringDecoder.decode("", ""), num > 0 ? 82 : -82);
                                item8b.put(StringDecoder.decode("", ""), 82);
                                items.add(item8b);
                            }
                            break;
                        case 11:
                            break;
                        case 12:
                            if (selectedMillis <= todayMillis) {
                                HashMap<String, Integer> item9 = new HashMap<>();
                                item9.put(StringDecoder.decode("", ""), num > 0 ? 98 : -98);
                                item9.put(StringDecoder.decode("", ""), 12);
                                items.add(item9);
                            }
                            break;
                        case 13:
                            if (selectedMillis <= todayMillis) {
                                HashMap<String, Integer> item10 = new HashMap<>();
                                item10.put(StringDecoder.decode("", ""), num > 0 ? 100 : -100);
                                item10.put(StringDecoder.decode("", ""), 13);
                                items.add(item10);
                            }
                            break;
                        case 15:
                            if (selectedMillis <= todayMillis && num > 0 && isOvulationEnabled()) {
                                if (ovulationTests.isEmpty()) {
                                    HashMap<String, Integer> ovItem = new HashMap<>();
                                    ovItem.put(StringDecoder.decode("", ""), 15);
                                    ovItem.put(StringDecoder.decode("", ""), 15);
                                    items.add(ovItem);
                                } else {
                                    HashMap<String, Integer> ovItem = new HashMap<>();
                                    ovItem.put(StringDecoder.decode("", ""), 15);
                                    ovItem.put(StringDecoder.decode("", ""), 151);
                                    items.add(ovItem);

                                    for (int i = 0; i < ovulationTests.size(); i++) {
                                        HashMap<String, Integer> ovTest = new HashMap<>();
                                        ovTest.put(StringDecoder.decode("", ""), 150);
                                        ovTest.put(StringDecoder.decode("", ""), i);
                                        items.add(ovTest);
                                    }

                                    HashMap<String, Integer> ovItem2 = new HashMap<>();
                                    ovItem2.put(StringDecoder.decode("", ""), 15);
                                    ovItem2.put(StringDecoder.decode("", ""), 152);
                                    items.add(ovItem2);
                                }
                            }
                            break;
                        case 7:
                            if (selectedMillis <= todayMillis) {
                                boolean secondHalf = AppSettings.isSecondHalf(this);
                                HashMap<String, Integer> item11 = new HashMap<>();
                                item11.put(StringDecoder.decode("", ""), secondHalf ? 7 : -7);
                                item11.put(StringDecoder.decode("", ""), secondHalf ? 7 : -7);
                                items.add(item11);
                            }
                            break;
                        default:
                            if (selectedMillis <= todayMillis) {
                                HashMap<String, Integer> item12 = new HashMap<>();
                                item12.put(StringDecoder.decode("", ""), num);
                                item12.put(StringDecoder.decode("", ""), num);
                                items.add(item12);
                            }
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (selectedMillis <= todayMillis) {
            HashMap<String, Integer> item13 = new HashMap<>();
            item13.put(StringDecoder.decode("", ""), 99);
            item13.put(StringDecoder.decode("", ""), 99);
            items.add(item13);
        }

        if (requestedType != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).containsKey(StringDecoder.decode("", "")) && requestedType == Math.abs(items.get(i).get(StringDecoder.decode("", "")))) {
                    scrollTarget = i;
                    break;
                }
            }
        }

        entryAdapter = new EntryAdapter(this, items, currentEntry, records, sourceKey, noteText, ovulationTests);
        entryAdapter.setCallback(new EntryAdapter.EntryCallback() {
            @Override
            public void onDataChanged() {
                loadPending = false;
                currentEntry = entryAdapter.getDayData();
                ovulationTests = currentEntry.getNote().getOvulationTestRecords();
                rebuildPager();
                refreshHeader();
            }

            @Override
            public void onStateChanged() {
                loadPending = true;
                currentEntry = entryAdapter.getDayData();
                rebuildPager();
                refreshHeader();
                entryAdapter.updateDayData(currentEntry);
            }
        });

        recyclerView.setAdapter(entryAdapter);
        if (scrollTarget != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(scrollTarget);
                    requestedType = 0;
                    scrollTarget = 0;
                }
            }, 500);
        }

        if (selectedMillis <= todayMillis) {
            todayButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateDateLabel() {
        dateText.setText(String.valueOf(AppSettings.dateMath.formatDate(this, selectedMillis, locale)));
    }

    private boolean isOvulationEnabled() {
        return currentEntry != null && !currentEntry.isLocked() && !currentEntry.isSkipped() && !AppSettings.isOvulationHidden(this);
    }

    private void updateDayIcons() {
        invalidateOptionsMenu();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedMillis);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        switch (firstDayOfWeek) {
            case 0:
                switch (day) {
                    case Calendar.MONDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.VISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer2, 2);
                        break;
                    case Calendar.TUESDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.VISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer3, 3);
                        break;
                    case Calendar.WEDNESDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.VISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer4, 4);
                        break;
                    case Calendar.THURSDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.VISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer5, 5);
                        break;
                    case Calendar.FRIDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.VISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer6, 6);
                        break;
                    case Calendar.SATURDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.VISIBLE);
                        animateDayIndicator(dayContainer7, 7);
                        break;
                    default:
                        dayIndicator1.setVisibility(View.VISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer1, 1);
                        break;
                }
                break;
            case 1:
                switch (day) {
                    case Calendar.SUNDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.VISIBLE);
                        animateDayIndicator(dayContainer7, 7);
                        break;
                    case Calendar.MONDAY:
                        dayIndicator1.setVisibility(View.VISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer1, 1);
                        break;
                    case Calendar.TUESDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.VISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer2, 2);
                        break;
                    case Calendar.WEDNESDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.VISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer3, 3);
                        break;
                    case Calendar.THURSDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.VISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer4, 4);
                        break;
                    case Calendar.FRIDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.VISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer5, 5);
                        break;
                    default:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.VISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer6, 6);
                        break;
                }
                break;
            case 6:
                switch (day) {
                    case Calendar.SUNDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.VISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer2, 2);
                        break;
                    case Calendar.MONDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.VISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer3, 3);
                        break;
                    case Calendar.TUESDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.VISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer4, 4);
                        break;
                    case Calendar.WEDNESDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.VISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer5, 5);
                        break;
                    case Calendar.THURSDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.VISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer6, 6);
                        break;
                    case Calendar.FRIDAY:
                        dayIndicator1.setVisibility(View.INVISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.VISIBLE);
                        animateDayIndicator(dayContainer7, 7);
                        break;
                    default:
                        dayIndicator1.setVisibility(View.VISIBLE);
                        dayIndicator2.setVisibility(View.INVISIBLE);
                        dayIndicator3.setVisibility(View.INVISIBLE);
                        dayIndicator4.setVisibility(View.INVISIBLE);
                        dayIndicator5.setVisibility(View.INVISIBLE);
                        dayIndicator6.setVisibility(View.INVISIBLE);
                        dayIndicator7.setVisibility(View.INVISIBLE);
                        animateDayIndicator(dayContainer1, 1);
                        break;
                }
                break;
        }
    }

    private void updateDayLabels() {
        dayLabel1.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        dayLabel2.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        dayLabel3.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        dayLabel4.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        dayLabel5.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        dayLabel6.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        dayLabel7.setTypeface(SingletonHolder.getInstance().getRegularTypeface());

        int color = ThemeUtils.getDayTextColor(this);
        dayLabel1.setTextColor(color);
        dayLabel2.setTextColor(color);
        dayLabel3.setTextColor(color);
        dayLabel4.setTextColor(color);
        dayLabel5.setTextColor(color);
        dayLabel6.setTextColor(color);
        dayLabel7.setTextColor(color);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(todayMillis);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        switch (firstDayOfWeek) {
            case 0:
                switch (day) {
                    case Calendar.SUNDAY:
                        if (selectedPage == todayPage) {
                            dayLabel1.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel1.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel1.setText(getString(R.string.sun));
                        }
                        dayLabel2.setText(getString(R.string.mon));
                        dayLabel3.setText(getString(R.string.tue));
                        dayLabel4.setText(getString(R.string.wed));
                        dayLabel5.setText(getString(R.string.thu));
                        dayLabel6.setText(getString(R.string.fri));
                        dayLabel7.setText(getString(R.string.sat));
                        break;
                    case Calendar.MONDAY:
                        dayLabel1.setText(getString(R.string.sun));
                        if (selectedPage == todayPage) {
                            dayLabel2.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel2.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel2.setText(getString(R.string.mon));
                        }
                        dayLabel3.setText(getString(R.string.tue));
                        dayLabel4.setText(getString(R.string.wed));
                        dayLabel5.setText(getString(R.string.thu));
                        dayLabel6.setText(getString(R.string.fri));
                        dayLabel7.setText(getString(R.string.sat));
                        break;
                    case Calendar.TUESDAY:
                        dayLabel1.setText(getString(R.string.sun));
                        dayLabel2.setText(getString(R.string.mon));
                        if (selectedPage == todayPage) {
                            dayLabel3.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel3.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel3.setText(getString(R.string.tue));
                        }
                        dayLabel4.setText(getString(R.string.wed));
                        dayLabel5.setText(getString(R.string.thu));
                        dayLabel6.setText(getString(R.string.fri));
                        dayLabel7.setText(getString(R.string.sat));
                        break;
                    case Calendar.WEDNESDAY:
                        dayLabel1.setText(getString(R.string.sun));
                        dayLabel2.setText(getString(R.string.mon));
                        dayLabel3.setText(getString(R.string.tue));
                        if (selectedPage == todayPage) {
                            dayLabel4.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel4.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel4.setText(getString(R.string.wed));
                        }
                        dayLabel5.setText(getString(R.string.thu));
                        dayLabel6.setText(getString(R.string.fri));
                        dayLabel7.setText(getString(R.string.sat));
                        break;
                    case Calendar.THURSDAY:
                        dayLabel1.setText(getString(R.string.sun));
                        dayLabel2.setText(getString(R.string.mon));
                        dayLabel3.setText(getString(R.string.tue));
                        dayLabel4.setText(getString(R.string.wed));
                        if (selectedPage == todayPage) {
                            dayLabel5.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel5.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel5.setText(getString(R.string.thu));
                        }
                        dayLabel6.setText(getString(R.string.fri));
                        dayLabel7.setText(getString(R.string.sat));
                        break;
                    case Calendar.FRIDAY:
                        dayLabel1.setText(getString(R.string.sun));
                        dayLabel2.setText(getString(R.string.mon));
                        dayLabel3.setText(getString(R.string.tue));
                        dayLabel4.setText(getString(R.string.wed));
                        dayLabel5.setText(getString(R.string.thu));
                        if (selectedPage == todayPage) {
                            dayLabel6.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel6.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel6.setText(getString(R.string.fri));
                        }
                        dayLabel7.setText(getString(R.string.sat));
                        break;
                    default:
                        dayLabel1.setText(getString(R.string.sun));
                        dayLabel2.setText(getString(R.string.mon));
                        dayLabel3.setText(getString(R.string.tue));
                        dayLabel4.setText(getString(R.string.wed));
                        dayLabel5.setText(getString(R.string.thu));
                        dayLabel6.setText(getString(R.string.fri));
                        if (selectedPage == todayPage) {
                            dayLabel7.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel7.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel7.setText(getString(R.string.sat));
                        }
                        break;
                }
                break;
            case 1:
                switch (day) {
                    case Calendar.SUNDAY:
                        dayLabel1.setText(getString(R.string.mon));
                        dayLabel2.setText(getString(R.string.tue));
                        dayLabel3.setText(getString(R.string.wed));
                        dayLabel4.setText(getString(R.string.thu));
                        dayLabel5.setText(getString(R.string.fri));
                        dayLabel6.setText(getString(R.string.sat));
                        if (selectedPage == todayPage) {
                            dayLabel7.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel7.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel7.setText(getString(R.string.sun));
                        }
                        break;
                    case Calendar.MONDAY:
                        if (selectedPage == todayPage) {
                            dayLabel1.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel1.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel1.setText(getString(R.string.mon));
                        }
                        dayLabel2.setText(getString(R.string.tue));
                        dayLabel3.setText(getString(R.string.wed));
                        dayLabel4.setText(getString(R.string.thu));
                        dayLabel5.setText(getString(R.string.fri));
                        dayLabel6.setText(getString(R.string.sat));
                        dayLabel7.setText(getString(R.string.sun));
                        break;
                    case Calendar.TUESDAY:
                        dayLabel1.setText(getString(R.string.mon));
                        if (selectedPage == todayPage) {
                            dayLabel2.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel2.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel2.setText(getString(R.string.tue));
                        }
                        dayLabel3.setText(getString(R.string.wed));
                        dayLabel4.setText(getString(R.string.thu));
                        dayLabel5.setText(getString(R.string.fri));
                        dayLabel6.setText(getString(R.string.sat));
                        dayLabel7.setText(getString(R.string.sun));
                        break;
                    case Calendar.WEDNESDAY:
                        dayLabel1.setText(getString(R.string.mon));
                        dayLabel2.setText(getString(R.string.tue));
                        if (selectedPage == todayPage) {
                            dayLabel3.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel3.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel3.setText(getString(R.string.wed));
                        }
                        dayLabel4.setText(getString(R.string.thu));
                        dayLabel5.setText(getString(R.string.fri));
                        dayLabel6.setText(getString(R.string.sat));
                        dayLabel7.setText(getString(R.string.sun));
                        break;
                    case Calendar.THURSDAY:
                        dayLabel1.setText(getString(R.string.mon));
                        dayLabel2.setText(getString(R.string.tue));
                        dayLabel3.setText(getString(R.string.wed));
                        if (selectedPage == todayPage) {
                            dayLabel4.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel4.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel4.setText(getString(R.string.thu));
                        }
                        dayLabel5.setText(getString(R.string.fri));
                        dayLabel6.setText(getString(R.string.sat));
                        dayLabel7.setText(getString(R.string.sun));
                        break;
                    case Calendar.FRIDAY:
                        dayLabel1.setText(getString(R.string.mon));
                        dayLabel2.setText(getString(R.string.tue));
                        dayLabel3.setText(getString(R.string.wed));
                        dayLabel4.setText(getString(R.string.thu));
                        if (selectedPage == todayPage) {
                            dayLabel5.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel5.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel5.setText(getString(R.string.fri));
                        }
                        dayLabel6.setText(getString(R.string.sat));
                        dayLabel7.setText(getString(R.string.sun));
                        break;
                    default:
                        dayLabel1.setText(getString(R.string.mon));
                        dayLabel2.setText(getString(R.string.tue));
                        dayLabel3.setText(getString(R.string.wed));
                        dayLabel4.setText(getString(R.string.thu));
                        dayLabel5.setText(getString(R.string.fri));
                        if (selectedPage == todayPage) {
                            dayLabel6.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel6.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel6.setText(getString(R.string.sat));
                        }
                        dayLabel7.setText(getString(R.string.sun));
                        break;
                }
                break;
            case 6:
                switch (day) {
                    case Calendar.SUNDAY:
                        dayLabel1.setText(getString(R.string.sat));
                        if (selectedPage == todayPage) {
                            dayLabel2.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel2.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel2.setText(getString(R.string.sun));
                        }
                        dayLabel3.setText(getString(R.string.mon));
                        dayLabel4.setText(getString(R.string.tue));
                        dayLabel5.setText(getString(R.string.wed));
                        dayLabel6.setText(getString(R.string.thu));
                        dayLabel7.setText(getString(R.string.fri));
                        break;
                    case Calendar.MONDAY:
                        dayLabel1.setText(getString(R.string.sat));
                        dayLabel2.setText(getString(R.string.sun));
                        if (selectedPage == todayPage) {
                            dayLabel3.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel3.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel3.setText(getString(R.string.mon));
                        }
                        dayLabel4.setText(getString(R.string.tue));
                        dayLabel5.setText(getString(R.string.wed));
                        dayLabel6.setText(getString(R.string.thu));
                        dayLabel7.setText(getString(R.string.fri));
                        break;
                    case Calendar.TUESDAY:
                        dayLabel1.setText(getString(R.string.sat));
                        dayLabel2.setText(getString(R.string.sun));
                        dayLabel3.setText(getString(R.string.mon));
                        if (selectedPage == todayPage) {
                            dayLabel4.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel4.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel4.setText(getString(R.string.tue));
                        }
                        dayLabel5.setText(getString(R.string.wed));
                        dayLabel6.setText(getString(R.string.thu));
                        dayLabel7.setText(getString(R.string.fri));
                        break;
                    case Calendar.WEDNESDAY:
                        dayLabel1.setText(getString(R.string.sat));
                        dayLabel2.setText(getString(R.string.sun));
                        dayLabel3.setText(getString(R.string.mon));
                        dayLabel4.setText(getString(R.string.tue));
                        if (selectedPage == todayPage) {
                            dayLabel5.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel5.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel5.setText(getString(R.string.wed));
                        }
                        dayLabel6.setText(getString(R.string.thu));
                        dayLabel7.setText(getString(R.string.fri));
                        break;
                    case Calendar.THURSDAY:
                        dayLabel1.setText(getString(R.string.sat));
                        dayLabel2.setText(getString(R.string.sun));
                        dayLabel3.setText(getString(R.string.mon));
                        dayLabel4.setText(getString(R.string.tue));
                        dayLabel5.setText(getString(R.string.wed));
                        if (selectedPage == todayPage) {
                            dayLabel6.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel6.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel6.setText(getString(R.string.thu));
                        }
                        dayLabel7.setText(getString(R.string.fri));
                        break;
                    case Calendar.FRIDAY:
                        dayLabel1.setText(getString(R.string.sat));
                        dayLabel2.setText(getString(R.string.sun));
                        dayLabel3.setText(getString(R.string.mon));
                        dayLabel4.setText(getString(R.string.tue));
                        dayLabel5.setText(getString(R.string.wed));
                        dayLabel6.setText(getString(R.string.thu));
                        if (selectedPage == todayPage) {
                            dayLabel7.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel7.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel7.setText(getString(R.string.fri));
                        }
                        break;
                    default:
                        if (selectedPage == todayPage) {
                            dayLabel1.setText(getString(R.string.common_datetime_today).toUpperCase());
                            dayLabel1.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                        } else {
                            dayLabel1.setText(getString(R.string.sat));
                        }
                        dayLabel2.setText(getString(R.string.sun));
                        dayLabel3.setText(getString(R.string.mon));
                        dayLabel4.setText(getString(R.string.tue));
                        dayLabel5.setText(getString(R.string.wed));
                        dayLabel6.setText(getString(R.string.thu));
                        dayLabel7.setText(getString(R.string.fri));
                        break;
                }
                break;
        }

        styleDayLabel(dayLabel1);
        styleDayLabel(dayLabel2);
        styleDayLabel(dayLabel3);
        styleDayLabel(dayLabel4);
        styleDayLabel(dayLabel5);
        styleDayLabel(dayLabel6);
        styleDayLabel(dayLabel7);
    }

    private void styleDayLabel(final TextView textView) {
        if (textView.getText().toString().equals(getString(R.string.common_datetime_today).toUpperCase())) {
            if (dayTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dayTextSize);
            } else {
                ViewTreeObserver vto = textView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (textView.getLineCount() > 1) {
                            dayTextSize = 8f;
                        } else {
                            dayTextSize = 13f;
                        }
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dayTextSize);
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            int lastPos = entryAdapter.getItemCount() - 1;
            View lastView = layoutManager.findViewByPosition(lastPos);

            if (lastView != null) {
                int[] location = new int[2];
                lastView.getLocationOnScreen(location);
                HighLightView highLight = (HighLightView) findViewById(R.id.highLight);
                int statusBarH = DisplayUtil.getStatusBarHeight(EntryActivity.this);
                int top = location[1] - statusBarH;
                int screenWidth = DisplayUtil.getScreenWidth(EntryActivity.this);
                int width = getResources().getDimensionPixelSize(R.dimen.dp264);
                int left = (screenWidth / 2) - width;

                int offset = getResources().getDimensionPixelSize(R.dimen.dp73);
                highLight.setInnerRectPosition(left, top + offset);

                LinearLayout llTip = (LinearLayout) findViewById(R.id.highLightTip);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llTip.getLayoutParams();
                params.topMargin = top - getResources().getDimensionPixelSize(R.dimen.dp89);
                llTip.setLayoutParams(params);

                highLight.setVisibility(View.VISIBLE);
                hintOverlay.setVisibility(View.VISIBLE);
                llTip.setVisibility(View.VISIBLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.ovulation_test_guide_status_bar));
            }
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Math.abs(recyclerView.getHeight() - lastHeight) > 5) {
                if (lastHeight != 0) {
                    recyclerView.smoothScrollToPosition(entryAdapter.getItemCount() - 1);
                }
                lastHeight = recyclerView.getHeight();
            }
        }
    };
}
