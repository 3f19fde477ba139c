/*
 * Lets the user mark period days on a vertically scrolling month calendar and writes the result
 * back through PeriodCalendar. onCreate first restores any picks kept in the instance state.
 * applyToolbarAndBackground then binds the views, readIntentExtras reads the mode and start date,
 * and setupContent builds a MonthAdapter over the records map and loads the stored day map on a
 * worker thread. The worker posts MSG_REFRESH to the main-thread handler, which merges stored and
 * restored days and redraws. Saving runs savePeriods on another thread and reports MSG_DONE. The
 * static loading and dataChanged flags control whether tapping save or pressing back does
 * anything.
 */
package com.seltavio.dalnolor.period;

import app.text.StringDecoder;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCRecyclerView;

import app.base2.BaseActivity2;

import app.backup2.SingletonHolder;
import app.backup2.BitmapHelper;
import app.backup2.LocaleStrings;
import app.backup2.PeriodCalendar;

import init.ActivityInitializer;
import app.assetcache.ThemeUtils;
import app.chart.MonthAdapter;
import app.common.AppSettings;
import app.dialog.ThemedAlertDialog;
import app.period.ReminderSettings;

import java.util.HashMap;
import java.util.Map;

public class PeriodStartCalendarActivity extends BaseActivity2 {

    /**
     * Intent extra keys: the mode picks the title in setupContent, the start time picks the month
     * scrolled to, and the position is copied into themeStyle.
     */
    public final static String EXTRA_MODE = StringDecoder.decode("", "");
    public final static String EXTRA_START_TIME = StringDecoder.decode("", "");
    public final static String EXTRA_POSITION = StringDecoder.decode("", "");

    private long today;
    private long startTime;

    private PCRecyclerView recyclerView;
    private MonthAdapter adapter;

    private RelativeLayout actionLayout;
    private TextView actionText;

    private float scale;

    /**
     * Static, so the flags outlive any one instance. loading is true while a save thread runs and
     * blocks both saving and leaving. dataChanged makes back ask before discarding.
     */
    public static boolean loading = false;
    public static boolean dataChanged = false;

    /**
     * What codes for the handler: MSG_DONE ends a save, MSG_REFRESH delivers the loaded day map in
     * msg.obj.
     */
    private final int MSG_DONE = 101;
    private final int MSG_REFRESH = 102;

    private int todayPosition;

    private int mode = 0;

    private TextView[] weekdayLabels = new TextView[7];

    /**
     * records is the map given to MonthAdapter and written by savePeriods. savedRecords holds days
     * restored from the instance state and is merged over the stored data on each refresh.
     */
    private HashMap<Long, ReminderSettings> records = new HashMap<>();
    private HashMap<Long, ReminderSettings> savedRecords = new HashMap<>();

    /**
     * selectionMade turns true once the adapter reports an edit and is kept across recreation.
     * atToday hides the today menu icon until the list is scrolled again.
     */
    private boolean selectionMade = false;
    private boolean atToday = false;

    private void setWeekdayLabels() {
        String[] weekdays = LocaleStrings.getWeekDayNamesLong(this);
        for (int i = 0; i < 7; i++) {
            weekdayLabels[i].setText(weekdays[i]);
        }
    }

    /**
     * dataChanged is cleared before the thread starts. When MSG_DONE calls handleBackPress,
     * loading is then false and dataChanged false, so the screen finishes without showing the save
     * dialog.
     */
    private void saveRecordsInBackground() {
        dataChanged = false;
        loading = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                PeriodCalendar.savePeriods(PeriodStartCalendarActivity.this, records);

                handler.sendEmptyMessage(MSG_DONE);
            }
        });
        t.start();
    }

    /**
     * Turns the bottom bar from the hint text into a bold save button at scale * 18 sp. It also
     * sets dataChanged, so back now asks to save.
     */
    private void setupSaveButton() {
        actionLayout.setBackgroundResource(R.drawable.shape_setting_next);
        actionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!loading)
                    saveRecordsInBackground();
            }
        });
        SingletonHolder sh = SingletonHolder.getInstance();
        actionText.setTypeface(sh.getBoldTypeface());
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale * 18);
        actionText.setText(getString(R.string.ph_save).toUpperCase());
        dataChanged = true;
    }

    /**
     * Created without a Looper argument while the activity is being built, so messages run on the
     * main thread and records is only changed there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DONE:
                    loading = false;
                    setResult(Activity.RESULT_OK);
                    handleBackPress();
                    break;
                case MSG_REFRESH:
                    // Order sets priority: stored days go in first, then restored days overwrite
                    // any key they share. For example, a day stored with settings A and restored
                    // with B ends as B.
                    records.clear();
                    records.putAll((HashMap<Long, ReminderSettings>) msg.obj);
                    records.putAll(savedRecords);
                    // After recreation selectionMade can already be true, so the save button is
                    // restored once the data is back.
                    if (selectionMade) {
                        setupSaveButton();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    @Override
    public void setupTitle() {
        screenName = StringDecoder.decode("", "");
    }

    @Override
    public void handleBackPress() {
        // While a save is running, back is ignored, and MSG_DONE closes the screen when it ends.
        if (!loading) {
            if (dataChanged) {
                AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
                builder.setMessage(getString(R.string.ph_save_alert));
                builder.setPositiveButton(getString(R.string.ph_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveRecordsInBackground();
                    }
                });
                builder.setNegativeButton(getString(R.string.ph_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.create();
                builder.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = getIntent().getIntExtra(EXTRA_POSITION, 0);
        super.applyToolbarAndBackground();

        findViewById(R.id.rl_export).setVisibility(View.GONE);

        // Header cells in week order; setWeekdayLabels later fills index i from the i-th long
        // weekday name, so the array must be filled here first.
        weekdayLabels[0] = findViewById(R.id.tv_week1);
        weekdayLabels[1] = findViewById(R.id.tv_week2);
        weekdayLabels[2] = findViewById(R.id.tv_week3);
        weekdayLabels[3] = findViewById(R.id.tv_week4);
        weekdayLabels[4] = findViewById(R.id.tv_week5);
        weekdayLabels[5] = findViewById(R.id.tv_week6);
        weekdayLabels[6] = findViewById(R.id.tv_week7);
        final int textColor = ThemeUtils.getTextColor(this);
        int N = 7;
        for (int i = 0; i < N; i++) {
            weekdayLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            weekdayLabels[i].setTextColor(textColor);
        }

        recyclerView = (PCRecyclerView) findViewById(R.id.list_calendar);
        recyclerView.setSpeedScale(0.5);

        actionLayout = (RelativeLayout) findViewById(R.id.tab_action_layout);
        actionText = (TextView) findViewById(R.id.tab_action_text);
    }

    public void readIntentExtras() {
        loading = false;
        // A missing mode extra gives 0, which shows the first-date title.
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);

        today = AppSettings.dateHelper.getToday();
        startTime = getIntent().getLongExtra(EXTRA_START_TIME, today);
        // A future start time is cut back to today, and a missing one defaults to today, so the
        // first scroll never goes past the current month.
        startTime = Math.min(startTime, today);

        float maxW = 360;
        // Text scale relative to a 360 width; if the resource were 360, scale would be 1 and the
        // hint and save texts 16 and 18 sp.
        scale = getResources().getInteger(R.integer.number_120) / maxW;
    }

    public void setupContent() {
        // Modes 0 and 2 share a title; any value other than 0, 1 or 2 shows the edit title.
        switch (this.mode) {
            case 0:
                setTitle(getString(R.string.ph_choose_first_date));
                break;
            case 1:
                setTitle(getString(R.string.ph_choose_date));
                break;
            case 2:
                setTitle(getString(R.string.ph_choose_first_date));
                break;
            default:
                setTitle(getString(R.string.edit_period));
                break;
        }

        setWeekdayLabels();

        actionLayout.setBackgroundResource(R.drawable.shape_bottom_transparent);
        SingletonHolder sh = SingletonHolder.getInstance();
        actionText.setTypeface(sh.getRegularTypeface());
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale * 16);
        actionText.setText(getString(R.string.ph_select_list));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // The change callback is the only place selectionMade is set from user input.
        adapter = new MonthAdapter(this, false, 0, 0, records, false, new MonthAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                selectionMade = true;
                setupSaveButton();
            }
        });
        recyclerView.setAdapter(adapter);
        todayPosition = adapter.monthOffset(today);

        // Starts at the first month, then jumps to the start month in a second scroll posted 200
        // ms later on the main thread.
        recyclerView.scrollToPosition(0);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.monthOffset(startTime));
            }
        }, 200);

        // Only true when the start time equals today exactly; any change of scroll state clears it
        // and rebuilds the menu.
        atToday = today == startTime;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                invalidateOptionsMenu();
                atToday = false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // buildDayMap runs off the main thread; its result travels to the handler as msg.obj.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // records is shared with the adapter, so the day map is applied in the handler
                handler.obtainMessage(MSG_REFRESH, PeriodCalendar.buildDayMap(PeriodStartCalendarActivity.this)).sendToTarget();
            }
        });
        t.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_table);

        // Every bundle value that is a ReminderSettings is taken as a day, with its key parsed as
        // a long. This matches the decimal keys written by onSaveInstanceState, and the instanceof
        // check skips the selection flag.
        savedRecords.clear();
        if (savedInstanceState != null) {
            for (String key : savedInstanceState.keySet()) {
                Object value = savedInstanceState.getSerializable(key);
                if (value instanceof ReminderSettings) {
                    savedRecords.put(Long.parseLong(key), (ReminderSettings) value);
                }
            }
            if (savedInstanceState.containsKey(StringDecoder.decode("", ""))) {
                selectionMade = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false);
            }
        }

        // Order matters: views are bound first, then today and scale are read, and setupContent
        // uses both.
        applyToolbarAndBackground();
        readIntentExtras();
        setupContent();

        ActivityInitializer.track(this);
        ActivityInitializer.track(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (recyclerView != null) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (!atToday) {
                // Shows the today icon when the first visible month is at or past today's, or the
                // last is at or before it. With today at 5, visible 2 to 8 shows nothing, while
                // visible 5 to 9 shows the icon.
                if (lm.findFirstVisibleItemPosition() >= todayPosition || lm.findLastVisibleItemPosition() <= todayPosition) {
                    BitmapHelper.setCalendarMenuIcon(this, menu, AppSettings.dateHelper.getToday(), ThemeUtils.getIconColor(this));
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_today:
                // Jumps to today's month and sets atToday, so the rebuilt menu drops the icon
                // until the next scroll.
                recyclerView.scrollToPosition(todayPosition);
                atToday = true;
                invalidateOptionsMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Writes each day under its key as a decimal string so onCreate can parse it back.
        for (Map.Entry<Long, ReminderSettings> entry : records.entrySet()) {
            savedInstanceState.putSerializable(String.valueOf(entry.getKey()), entry.getValue());
        }
        savedInstanceState.putBoolean(StringDecoder.decode("", ""), selectionMade);
    }

}
