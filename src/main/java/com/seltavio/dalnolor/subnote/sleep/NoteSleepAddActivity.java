/*
 * Edits one sleep interval of a day's note with two horizontally scrolling minute pickers, one for
 * the start and one for the end. readIntentData loads the day record and either takes an existing
 * interval by index or builds a default new one. initScrollViews then builds both timelines, wires
 * their touch, scroll and stop listeners, and schedules each picker to scroll to the interval's
 * current time. Scroll positions become minute indexes that are posted to the handler, which
 * rewrites the interval's start, end and duration and refreshes the labels. The save button or the
 * delete menu writes the list back through dateMath.saveNote, sets a result and, when asked to,
 * starts the sleep chart before finishing.
 */
package com.seltavio.dalnolor.subnote.sleep;

import static app.common.AppSettings.dateMath;
import static app.common.AppSettings.noteRepository;

import app.backup2.LocaleStrings;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.common.SettingsStore;
import app.model.DayRecord;
import app.model.TimeRange;
import app.text.StringDecoder;
import app.util2.StatusBarStyle;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.ChartSleepActivity;
import com.seltavio.dalnolor.view.PCHorizontalScrollView;

import ads.AdsInitializer;

import init.ActivityInitializer;

import app.timeline.TimeScaleAdapter;
import app.timeline.TimelineView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public class NoteSleepAddActivity extends BaseActivity2 {
    /**
     * Intent extra key for the position of the interval being edited in the note's sleep list; a
     * missing or negative value means a new interval is being added.
     */
    public final static String EXTRA_INDEX = StringDecoder.decode("", "");
    /**
     * Intent extra key for a flag that makes the back, save and delete paths start
     * ChartSleepActivity before finishing.
     */
    public static String EXTRA_SHOW_CHART = StringDecoder.decode("", "");

    /**
     * Day record received through the intent; its note holds the sleep list and is the object that
     * gets saved.
     */
    private DayRecord sleepRecord;
    /**
     * List read from the note, changed here and written back with setSleepItems when saving.
     */
    private ArrayList<TimeRange> sleepItems;
    /**
     * Interval being edited. For an existing item it is the element taken from sleepItems, so the
     * handler's setters change that list entry in place. Its time is packed as hour * 100 +
     * minute, so 22:15 is stored as 2215.
     */
    private TimeRange sleepItem;

    private boolean showChart = false;
    /**
     * Position in sleepItems, or -1 for a new interval; it decides whether the delete menu appears
     * and whether saving removes an old entry.
     */
    private int itemIndex;

    private TextView dayText;

    private PCHorizontalScrollView startScroll;
    private LinearLayout startContainer;
    private TimelineView startTimeline;
    private TimeScaleAdapter startAdapter;
    private TextView startTimeText;
    private TextView startDateText;
    private TextView startDurationText;
    /**
     * True while a finger is down or moving on the start scroller. Only then do scroll changes
     * post start updates, so programmatic scrolls do not rewrite the time until they stop.
     */
    private boolean startTouched = false;

    private PCHorizontalScrollView endScroll;
    private LinearLayout endContainer;
    private TimelineView endTimeline;
    private TimeScaleAdapter endAdapter;
    private TextView endTimeText;
    private TextView endDateText;
    private TextView endDurationText;
    /**
     * Same role as startTouched, for the end scroller.
     */
    private boolean endTouched = false;

    private View saveButton;

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void handleBackPress() {
        // When the screen was opened from the chart, the chart is started again before the base
        // back handling runs.
        if(showChart){
            Intent intent = new Intent(this, ChartSleepActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 1);
            startActivity(intent);
        }
        super.handleBackPress();
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        StatusBarStyle.setLightStatusBar(this,false);

        dayText = findViewById(R.id.day);

        startScroll = findViewById(R.id.start_scroll);
        startContainer = findViewById(R.id.start_container);
        startTimeText = findViewById(R.id.start_time);
        startDateText = findViewById(R.id.start_date);
        startDurationText = findViewById(R.id.start_duration);

        endScroll = findViewById(R.id.end_scroll);
        endContainer = findViewById(R.id.end_container);
        endTimeText = findViewById(R.id.end_time);
        endDateText = findViewById(R.id.end_date);
        endDurationText = findViewById(R.id.end_duration);

        saveButton = findViewById(R.id.save_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        themeStyle = 1;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_sleep_add);

        // Order matters: the interval must exist and the views must be found before
        // initScrollViews builds the pickers and calls updateLabels.
        readIntentData();
        applyToolbarAndBackground();

        initScrollViews();

        AdsInitializer.init(this);
        ActivityInitializer.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holding action_delete is only inflated when editing an existing interval.
        if (itemIndex >= 0) {
            getMenuInflater().inflate(R.menu.menu_question, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Delete goes through saveAndFinish, which removes the entry at itemIndex and saves the
        // note.
        if (id == R.id.action_delete) {
            saveAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void readIntentData() {
        Intent intent = getIntent();
        String SK = "";
        String SV = "";
        sleepRecord = (DayRecord) intent.getSerializableExtra(StringDecoder.decode(SK, SV));
        sleepItems = sleepRecord.getNote().getSleepItems();

        // Midnight after the note's date; it caps the default duration of a new interval so the
        // interval does not run past that day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sleepRecord.getNote().getDate());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        long nextDayTime = calendar.getTimeInMillis();

        itemIndex = intent.getIntExtra(EXTRA_INDEX, -1);
        showChart = intent.getBooleanExtra(EXTRA_SHOW_CHART, false);
        // New interval: with an empty list it defaults to 22:00 on the previous day for 480
        // minutes (8 hours).
        if (itemIndex < 0) {//new
            if (sleepItems.size() == 0) {
                sleepItem = new TimeRange(dateMath.toDayStart(dateMath.shiftDays(sleepRecord.getNote().getDate(), -1)), 2200L, 480);
            } else {
                // Otherwise the new interval starts where the last listed interval ends and lasts
                // up to 120 minutes, less if midnight comes sooner. For example, an end at 23:30
                // gives diff 30 and a 30-minute interval, while an end at 07:00 on the note's day
                // gives 120.
                long lastEnd = sleepItems.get(sleepItems.size() - 1).getEndMillis();
                int diff = dateMath.minutesBetween(lastEnd, nextDayTime);
                calendar.setTimeInMillis(lastEnd);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                sleepItem = new TimeRange(dateMath.calendarToDate(calendar), hour * 100L + minute, Math.min(120, diff));
            }
        } else {
            sleepItem = sleepItems.get(itemIndex);
        }
    }

    public void initScrollViews() {
        this.setTitle(dateMath.formatDate(this, sleepRecord.getNote().getDate(), locale));
        updateLabels();

        //Start Pickers
        startContainer.removeAllViews();
        // Both pickers use an adapter built with the same arguments. Index i stands for i minutes
        // after the adapter's start hour on the day before the note's date, as decoded in the
        // handler.
        startAdapter = new TimeScaleAdapter(this, 12, 12 * 3);
        startTimeline = new TimelineView(this, startAdapter);
        startContainer.addView(startTimeline);
        startScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any other action, such as up or cancel, clears the flag. Returning false leaves
                // the scroll view's own touch handling in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    startTouched = true;
                } else {
                    startTouched = false;
                }
                return false;
            }
        });
        startScroll.setOnScrollChangedListener(new PCHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Turns the scroll offset into the nearest minute index. With an item width of 10
                // px, scrollX 27 gives 2.7, which rounds to 3 and is then capped at getMaxIndex.
                // Negative overscroll is clamped to 0 first.
                int scrollX = Math.max(0, startScroll.getScrollX());
                float idx = 1.0f * scrollX / startAdapter.getItemWidth();
                int index = Math.round(idx);
                index = Math.min(startAdapter.getMaxIndex(), index);

                // Only user-driven scrolling posts an update, delayed by 100 ms; the timeline is
                // redrawn on every change either way.
                if (startTouched) {
                    Message m = Message.obtain();
                    m.what = MSG_UPDATE_START;
                    m.arg1 = index;
                    handler.sendMessageDelayed(m, 100);
                }
                startTimeline.updateScroll(scrollX, index, startTouched);
            }
        });
        startScroll.setOnScrollStopListener(new PCHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onStop() {
                int scrollX = Math.max(0, startScroll.getScrollX());
                float idx = 1.0f * scrollX / startAdapter.getItemWidth();
                int index = Math.round(idx);
                index = Math.min(startAdapter.getMaxIndex(), index);//limit Max

                // When scrolling stops, the view snaps to the exact pixel of the chosen index, and
                // the time is updated even if the scroll was not user driven.
                startScroll.smoothScrollTo((int) (index * startAdapter.getItemWidth()), 0);

                Message m = Message.obtain();
                m.what = MSG_UPDATE_START;
                m.arg1 = index;
                handler.sendMessageDelayed(m, 100);
            }
        });
        // Positions the start picker at the interval's current start.
        scheduleStartScroll();

        //End Pickers
        endContainer.removeAllViews();
        endAdapter = new TimeScaleAdapter(this, 12, 12 * 3);
        endTimeline = new TimelineView(this, endAdapter);
        endContainer.addView(endTimeline);
        endScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    endTouched = true;
                } else {
                    endTouched = false;
                }
                return false;
            }
        });
        // The end listeners mirror the start ones but use the end adapter and post MSG_UPDATE_END.
        endScroll.setOnScrollChangedListener(new PCHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = Math.max(0, endScroll.getScrollX());
                float idx = 1.0f * scrollX / endAdapter.getItemWidth();
                int index = Math.round(idx);
                index = Math.min(endAdapter.getMaxIndex(), index);

                if (endTouched) {
                    Message m = Message.obtain();
                    m.what = MSG_UPDATE_END;
                    m.arg1 = index;
                    handler.sendMessageDelayed(m, 100);
                }
                endTimeline.updateScroll(scrollX, index, endTouched);
            }
        });
        endScroll.setOnScrollStopListener(new PCHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onStop() {
                int scrollX = Math.max(0, endScroll.getScrollX());
                float idx = 1.0f * scrollX / endAdapter.getItemWidth();
                int index = Math.round(idx);
                index = Math.min(endAdapter.getMaxIndex(), index);//limit Max

                endScroll.smoothScrollTo((int) (index * endAdapter.getItemWidth()), 0);

                Message m = Message.obtain();
                m.what = MSG_UPDATE_END;
                m.arg1 = index;
                handler.sendMessageDelayed(m, 100);
            }
        });
        scheduleEndScroll();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero duration, which the handler sets when the chosen end is not after the
                // start, is treated as a delete rather than a save.
                if (sleepItem.getDurationMinutes() == 0) {//delete item
                    saveAndFinish();
                } else {
                    addItemAndFinish();
                }
            }
        });
    }

    /**
     * Deletes the interval at itemIndex, saves the note and returns the note's getTemp1 value as a
     * result extra. For a new interval (itemIndex < 0) nothing is saved and no result is set; only
     * the optional chart start happens.
     */
    private void saveAndFinish() {
        boolean needSave = false;
        if (itemIndex >= 0) {//delete itemIndex
            // needSave is set even when the index is past the end of the list and nothing is
            // removed, so the note is still rewritten.
            if (sleepItems.size() > 0 && sleepItems.size() > itemIndex) {
                sleepItems.remove(itemIndex);
            }
            needSave = true;
        }

        if (needSave) {
            sleepRecord.getNote().setSleepItems(sleepItems);
            dateMath.saveNote(this, noteRepository, sleepRecord.getNote(), false);

            if(showChart){
                Intent intent = new Intent(this, ChartSleepActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), 1);
                startActivity(intent);
            }
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode("", ""), sleepRecord.getNote().getTemp1());
            setResult(RESULT_OK, intent);
        }else if(showChart){
            Intent intent = new Intent(this, ChartSleepActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 1);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Stores the edited interval: the old entry at itemIndex is removed and the edited one is
     * appended. With more than one entry, the list goes through TimeRange.mergeOverlapping before
     * it is set on the note.
     */
    private void addItemAndFinish() {
        int type = -8;
        boolean firstTime;
        if (itemIndex >= 0) {
            // For an edit, sleepItem is the element being removed here, so it is re-added at the
            // end of the list.
            if (sleepItems.size() > 0) {
                sleepItems.remove(itemIndex);
            }
        }
        sleepItems.add(sleepItem);
        if (sleepItems.size() == 1) {
            sleepRecord.getNote().setSleepItems(sleepItems);
        } else {
            sleepRecord.getNote().setSleepItems(TimeRange.mergeOverlapping(sleepItems));
        }

        // Type -8 is looked up as a substring of the logged-items string. If it is absent, this
        // counts as the first log of that type: saveAnalyticsCount is called with 8 and firstTime
        // is passed to saveNote.
        String types = AppSettings.getLoggedItems(this);
        String typeID = String.valueOf(type);
        if (!types.contains(typeID)) {
            firstTime = true;
            SettingsStore.saveAnalyticsCount(this, 8);
        } else {
            firstTime = false;
        }
        dateMath.saveNote(this, noteRepository, sleepRecord.getNote(), firstTime);

        // Unlike the result set in saveAndFinish, this result carries no extras.
        setResult(RESULT_OK);

        if(showChart){
            Intent intent = new Intent(this, ChartSleepActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 1);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Handler message codes: UPDATE messages carry a minute index in arg1 to write into the
     * interval, and SCROLL messages carry an index to scroll a picker to.
     */
    private final int MSG_UPDATE_START = 0, MSG_SCROLL_START = 1, MSG_UPDATE_END = 2, MSG_SCROLL_END = 3;

    // Scrolls the end picker to the last minute not after the item's end time
    private void scheduleEndScroll() {
        // The calendar starts one minute before the window, so loop pass i tests the window start
        // plus i minutes. index ends as the last i not after the end time: 0 if the end comes
        // before the window, and getMaxIndex if it lies past it. With a window from 12:00 and an
        // end at 12:03:30, the loop stops at i = 4 and keeps 3.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sleepRecord.getNote().getDate());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        calendar.set(Calendar.HOUR_OF_DAY, endAdapter.getStartHour());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, -1);
        int index = 0;
        for (int i = 0; i <= endAdapter.getMaxIndex(); i++) {
            calendar.add(Calendar.MINUTE, 1);
            if (sleepItem.getEndMillis() < calendar.getTimeInMillis()) {
                break;
            } else {
                index = i;
            }
        }
        // The scroll itself is posted to the handler with a 100 ms delay rather than done here.
        Message m1 = Message.obtain();
        m1.what = MSG_SCROLL_END;
        m1.arg1 = index;
        handler.sendMessageDelayed(m1, 100);
    }

    // Scrolls the start picker to the last minute not after the item's start time
    private void scheduleStartScroll() {
        // Same search as scheduleEndScroll, run against the interval's start time and the start
        // adapter.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sleepRecord.getNote().getDate());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        calendar.set(Calendar.HOUR_OF_DAY, startAdapter.getStartHour());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, -1);
        int index = 0;
        for (int i = 0; i <= startAdapter.getMaxIndex(); i++) {
            calendar.add(Calendar.MINUTE, 1);
            if (sleepItem.getStartMillis() < calendar.getTimeInMillis()) {
                break;
            } else {
                index = i;
            }
        }
        Message m1 = Message.obtain();
        m1.what = MSG_SCROLL_START;
        m1.arg1 = index;
        handler.sendMessageDelayed(m1, 100);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity;
     * every picker message is handled there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_START: {
                    // Rebuilds the chosen time as the start hour on the day before the note's date
                    // plus arg1 minutes, so a large index can cross into the next day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(sleepRecord.getNote().getDate());
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    calendar.set(Calendar.HOUR_OF_DAY, startAdapter.getStartHour());
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.add(Calendar.MINUTE, msg.arg1);

                    // The end is read before the start changes, so the end stays fixed and only
                    // the duration is recomputed. An end at 06:00 and a new start at 22:30 the day
                    // before give 450 minutes.
                    long endTime = sleepItem.getEndMillis();
                    sleepItem.setDate(dateMath.toDayStart(calendar.getTimeInMillis()));
                    sleepItem.setTime(calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE));
                    long startTime = sleepItem.getStartMillis();
                    // If the new start reaches or passes the end, the duration becomes 0, which
                    // puts the end on the start, and the end picker is scrolled to match.
                    if (endTime <= startTime) {
                        sleepItem.setDurationMinutes(0);
                        scheduleEndScroll();
                    } else {
                        sleepItem.setDurationMinutes(dateMath.minutesBetween(startTime, endTime));
                    }

                    updateLabels();
                }
                break;
                case MSG_SCROLL_START: {
                    // Snaps to the pixel offset of the given index.
                    startScroll.smoothScrollTo((int) (msg.arg1 * startAdapter.getItemWidth()), 0);
                }
                break;
                case MSG_UPDATE_END: {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(sleepRecord.getNote().getDate());
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    calendar.set(Calendar.HOUR_OF_DAY, endAdapter.getStartHour());
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.add(Calendar.MINUTE, msg.arg1);

                    // Moving the end keeps the start and changes only the duration, unless the end
                    // is at or before the start. In that case the start moves to the end, the
                    // duration is zeroed and the start picker follows.
                    long startTime = sleepItem.getStartMillis();
                    long endTime = calendar.getTimeInMillis();
                    if (endTime <= startTime) {
                        sleepItem.setDate(dateMath.toDayStart(endTime));
                        sleepItem.setTime(calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE));
                        sleepItem.setDurationMinutes(0);
                        scheduleStartScroll();
                    } else {
                        sleepItem.setDurationMinutes(dateMath.minutesBetween(startTime, endTime));
                    }

                    updateLabels();
                }
                break;
                case MSG_SCROLL_END: {
                    endScroll.smoothScrollTo((int) (msg.arg1 * endAdapter.getItemWidth()), 0);
                }
                break;
            }
        }
    };

    /**
     * Refreshes every label from sleepItem. dayText shows the duration. For each endpoint, the
     * formatted date goes into one of two views, depending on whether that endpoint's date is on
     * or after the note's DB date, and the other view is blanked.
     */
    private void updateLabels() {
        dayText.setText(LocaleStrings.formatDuration(this, sleepItem.getDurationMinutes()));

        long startDate = dateMath.fromDbDate(sleepItem.getDate());
        if (sleepItem.getDate() >= sleepRecord.getNote().getDBDate()) {
            startTimeText.setText("");
            startDateText.setText(dateMath.formatDate(this, startDate, locale));
        } else {
            startTimeText.setText(dateMath.formatDate(this, startDate, locale));
            startDateText.setText("");
        }

        // Unpacks the stored time: 2215 gives hour 22 and minute 15.
        int hour = (int) (sleepItem.getTime() / 100);
        int minute = (int) (sleepItem.getTime() - hour * 100);
        startDurationText.setText(dateMath.formatTime(this, hour, minute));

        // The end is derived by adding the duration to the start, so it rolls over midnight: 22:00
        // plus 480 minutes gives 06:00 on the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.add(Calendar.MINUTE, sleepItem.getDurationMinutes());
        long endDate = calendar.getTimeInMillis();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // The choice of view uses getEndDate, while the text shown uses the endDate computed from
        // the calendar.
        if (sleepItem.getEndDate() >= sleepRecord.getNote().getDBDate()) {
            endTimeText.setText("");
            endDateText.setText(dateMath.formatDate(this, endDate, locale));
        } else {
            endTimeText.setText(dateMath.formatDate(this, endDate, locale));
            endDateText.setText("");
        }
        endDurationText.setText(dateMath.formatTime(this, hour, minute));
    }
}
