/*
 * Shows the reminder settings screen as a RecyclerView driven by ReminderAdapter over a PeriodData
 * model, whose row lists refreshSettings rebuilds from AppSettings on every call. onCreate must
 * run applyToolbarAndBackground, initAdapter, setupActions and refreshSettings in that order,
 * because each later step uses views or the adapter made by an earlier one. Adapter taps come back
 * through onUnhandledClick, onItemToggled and openReminderSetting. When notification access is
 * missing, each of these saves its request in pendingAction and opens system settings, and
 * onActivityResult replays the saved request once the permission is held. Child settings screens
 * start with request code 0, and their return rebuilds the rows.
 */
package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.notification.PeriodRemindSetActivity;
import com.seltavio.dalnolor.permission.PermissionGuideActivity;
import com.seltavio.dalnolor.report.breast.BreastNotificationSetActivity;
import com.seltavio.dalnolor.report.water.WaterNotificationSetActivity;

import app.base2.BaseActivity2;

import app.backup2.AutostartGuideDialog;
import app.backup2.ContraceptivePicker;
import app.backup2.PermissionHelper;

import app.chart.ReminderAdapter;

import app.analytics.EventLogger;
import app.assetcache.ThemeUtils;
import app.autocheck.AnalyticsTracker;
import app.autostart.BatteryOptimizationHelper;
import app.common.AppSettings;
import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;
import app.dialog.FeedbackDialog;
import app.dialog.ThemedAlertDialog;
import app.model.ReminderSettings;
import app.period.PeriodData;
import app.period.PeriodEntry;
import app.util2.AppUtils;
import feedback.FeedbackLauncher;

import reminder.model.PillRecord;
import reminder.model.DailyReminder;
import reminder.model.YearlyReminder;
import reminder.model.MonthlyReminder;
import reminder.model.CycleReminder;
import reminder.model.WeeklyReminder;
import reminder.model.IntervalReminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.pregnancy.ovulationtracker.LaunchState;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.SportNotificationSetActivity;
import com.seltavio.dalnolor.R;

/**
 * Implements ReminderAdapter.ActionListener, so the adapter sends row taps and toggles back to
 * this activity and does not start screens itself.
 */
public class ReminderActivity extends BaseActivity2 implements ReminderAdapter.ActionListener {
    private RecyclerView recyclerView;
    private ReminderAdapter adapter;
    /**
     * Holds every list the adapter draws. list0 is stored as ovulation days, list1 as predicted
     * days, pill rows as fertile days, the extra section as menstrual days, and the raw
     * PillRecords as symptom records. All of them are replaced together at the end of
     * refreshSettings.
     */
    private PeriodData reminderModel;

    /**
     * Holds the checked state passed to onItemToggled, so that onActivityResult can replay the
     * toggle with the same value after the user grants notification access.
     */
    boolean pendingEnabled;

    private FloatingActionButton addButton;
    private LinearLayout bannerLayout;

    /**
     * Set in onCreate only for users who are not paid, no battery guide is needed, the
     * AnalyticsTracker dialog check passes and isGrandPermissionFull is false. setupActions reads
     * it to decide whether to load the banner.
     */
    private boolean showGuide;
    /**
     * Set in onCreate when hasGrandPermission is false and the user is not paid. checkGuideAd
     * clears it the first time it shows the autostart guide, so the guide opens at most once for
     * each time this flag is set.
     */
    private boolean checkPending;
    /**
     * Copied from RemoteConfig.isTimerEnabled in onCreate. It is passed to ContraceptivePicker,
     * and while it is true the guide flags above are never set.
     */
    private boolean isPaid;
    private View guideView;

    /**
     * Stays true from the runtime permission request in onCreate until onRequestPermissionsResult.
     * While it is true, checkGuideAd holds back the autostart guide and onResume resets rows with
     * false.
     */
    private boolean notificationRequested = false;

    public final int modeOn = 1;
    public final int modeOff = 0;
    /**
     * Both flags default to true and initAdapter overwrites them from the saved remind list.
     * refreshSettings adds a row to list0 only for a flag that is set.
     */
    private boolean remindPeriod = true;
    private boolean remindOvulation = true;
    /**
     * Set by initAdapter when the locale is supported. It decides whether refreshSettings fills
     * list5 with the four extra rows.
     */
    private boolean showExtraSection = false;

    /**
     * Filled in applyToolbarAndBackground and inflated at most once, in setupActions. A ViewStub
     * cannot be inflated twice.
     */
    private ViewStub permissionStub;
    /**
     * Holds the isReminderOn argument of a deferred openReminderSetting call, so the replay in
     * onActivityResult reopens the row in the same state.
     */
    private boolean pendingFlag;

    /**
     * Request code for the runtime permission request made in onCreate. onRequestPermissionsResult
     * reacts only to this code.
     */
    private int requestCodeNotify = 100;
    /**
     * Request code for every launch of system notification settings. onActivityResult does not
     * test it, but the replay logic there runs after such a return.
     */
    private int requestCodeSetting = 101;
    /**
     * requestCodeItem and requestCodeAdd are marker values stored in pendingAction and are never
     * sent as request codes. pendingAction can also hold a row code (1, 2, 4, 64, 11 to 16), so
     * these markers must keep values that differ from every row code.
     */
    private int requestCodeItem = 102;
    private int requestCodeAdd = 103;

    /**
     * Set to -1 when nothing is deferred. onActivityResult resets it to -1 only after it has
     * replayed the action with the permission granted.
     */
    private int pendingAction = -1;
    int pendingPosition = 0;

    /**
     * Blanks one row so it reads as off: no title, no sound and vibrate false. If the row was on
     * and isVibrate is true, adapter.updateItem is called with false before the fields are
     * cleared. The whole list is redrawn after each item.
     */
    private void resetItem(Boolean isVibrate, ReminderSettings item) {
        item.getDuration();

        if (item.isVibrate() && isVibrate) {
            adapter.updateItem(item, false);
        }
        item.setVibrate(false);
        item.setTitle("");
        item.setSound(false);

        adapter.notifyDataSetChanged();
    }

    /**
     * Runs only when PermissionHelper reports that the permission is not held. It then walks all
     * four row lists that refreshSettings built and blanks every row, so it has an effect only
     * after refreshSettings has filled reminderModel.
     */
    private void resetAllItems(boolean isVibrate) {


    // The check is made once, before any list is touched. When the permission is held, the call
    // returns without changing anything.
    if (!PermissionHelper.hasPermission(
            this,
            StringDecoder.decode("", "")
    )) {
        for(int i=0; i<reminderModel.getFertileDays().size(); i++) {
            resetItem(isVibrate, reminderModel.getFertileDays().get(i));
        }
        for(int i=0; i<reminderModel.getPredictedDays().size(); i++) {
            resetItem(isVibrate, reminderModel.getPredictedDays().get(i));
        }
        for(int i=0; i<reminderModel.getOvulationDays().size(); i++) {
            resetItem(isVibrate, reminderModel.getOvulationDays().get(i));
        }
        for(int i=0; i<reminderModel.getMenstrualDays().size(); i++) {
            resetItem(isVibrate, reminderModel.getMenstrualDays().get(i));
        }
    }
}

    /**
     * Called from onResume when the autostart or background permission is missing, and does
     * nothing unless the RemoteConfig default value matches the decoded string. Its first part
     * shows the autostart guide once, and its second part reloads the banner after AppState
     * reports an answer.
     */
    private void checkGuideAd() {
        if (RemoteConfig.getDefaultValue(this).equals(StringDecoder.decode("", ""))) {
            // The guide is considered only while checkPending is set, and only if the state label
            // is empty or no battery guide is needed, so it does not compete with the permission
            // stub that setupActions shows.
            if (checkPending && (RemoteConfig.getStateLabel(this).equals("") || !BatteryOptimizationHelper.needsAnyGuide(this))) {
                // Cleared before the guide is shown, so a later onResume in the same activity does
                // not open the guide a second time.
                checkPending = false;
                if (AnalyticsTracker.getInstance().isShowHuaweiDialog(this) && !AnalyticsTracker.getInstance().hasGrandPermission(this)) {
                    boolean shouldShow = AutostartGuideDialog.getInstance().shouldShowGuide(this);
                    // A pending runtime permission request holds the guide back, so the system
                    // permission prompt and the guide never stack.
                    if (shouldShow && !notificationRequested) {
                        AutostartGuideDialog.getInstance().showGuide(this, new AutostartGuideDialog.ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                // A successful guide result empties the banner container, and the
                                // prompt disappears from the screen.
                                if (success && getBannerContainer(ReminderActivity.this) != null) {
                                    getBannerContainer(ReminderActivity.this).removeAllViews();
                                }
                            }
                        }, new AutostartGuideDialog.LinkCallback() {
                            @Override
                            public void onLink(String link) {
                                // The link value passed in is not read. Each link tap opens a new
                                // FeedbackDialog built from a decoded string.
                                FeedbackDialog feedbackDialog = new FeedbackDialog(StringDecoder.decode("", ""));
                                feedbackDialog.showDialog(ReminderActivity.this);
                            }
                        }, true);

                        // Puts the banner up right after the guide opens, so the user can reopen
                        // the guide from the banner later.
                        loadBannerAd(true);
                    }
                }
            }

            AppState app = AppState.getInstance();
            // isAnswered lives on the shared AppState singleton. Clearing it here makes the banner
            // reload once for each time the flag is set elsewhere.
            if (app.isAnswered) {
                app.isAnswered = false;

                // After an answer, the banner is reloaded with isAuto true only while
                // hasGrandPermission is still false.
                loadBannerAd(!AnalyticsTracker.getInstance().hasGrandPermission(this));
            }
        }
    }

    // Shows a banner that opens the autostart guide when tapped
    private void loadBannerAd(boolean isAuto) {
        // Uses the same RemoteConfig gate as checkGuideAd, so the banner appears only under that
        // configuration value.
        if (RemoteConfig.getDefaultValue(this).equals(StringDecoder.decode("", ""))) {
            bannerLayout = findViewById(R.id.banner_layout);
            if (bannerLayout != null) {
                bannerLayout.setVisibility(View.VISIBLE);
                // Emptying the container before adding the new view means repeated calls from
                // checkGuideAd and setupActions keep at most one banner view.
                bannerLayout.removeAllViews();

                ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
                if (params != null) {
                    // Forces full width and content height on the container. This matters because
                    // the view inflated below has no parent to take layout parameters from.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bannerLayout.setLayoutParams(params);
                }

                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflating with a null parent drops the layout attributes of the root view. The
                // container parameters set above decide its size.
                View view = inflater.inflate(R.layout.layout_reminder, null);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutostartGuideDialog.getInstance().showGuide(ReminderActivity.this, new AutostartGuideDialog.ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success && getBannerContainer(ReminderActivity.this) != null) {
                                    getBannerContainer(ReminderActivity.this).removeAllViews();
                                }
                            }
                        }, new AutostartGuideDialog.LinkCallback() {
                            @Override
                            public void onLink(String link) {
                                FeedbackDialog feedbackDialog = new FeedbackDialog(StringDecoder.decode("", ""));
                                feedbackDialog.showDialog(ReminderActivity.this);
                            }
                        }, isAuto);
                    }
                });


                bannerLayout.addView(view);
            }
        }
    }

    @Override
    public void setActivityTag() {
        // The tag set here is used as the prefix of the tag strings passed to
        // ContraceptivePicker.showSetDialog.
        this.tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        // themeStyle is set before the super call, so the base class sees this value when it
        // styles the toolbar and background.
        this.themeStyle = 1;
        super.applyToolbarAndBackground();

        // The views looked up here must exist before initAdapter, setupActions and refreshSettings
        // run, because those steps use recyclerView, addButton and permissionStub without null
        // checks.
        permissionStub = findViewById(R.id.permission_stub);

        addButton = (FloatingActionButton) findViewById(R.id.add_button);
        // Tints the add button with the current theme colour from ThemeUtils.
        addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeColor(this)));

        recyclerView = findViewById(R.id.recycler_view_2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // With no item animator, the many notifyDataSetChanged calls from refreshSettings and
        // resetItem redraw the rows without change animations.
        recyclerView.setItemAnimator(null);

        guideView = findViewById(R.id.guide_view);

    }




    /**
     * Adapter callback that opens the add dialog. On API 33 and above without the permission, it
     * saves requestCodeAdd and opens settings, and onActivityResult reopens this method once
     * access is granted. Below API 33 with notifications turned off, it only opens settings and
     * saves nothing, so nothing is replayed.
     */
    @Override
    public void onUnhandledClick() {


        if (Build.VERSION.SDK_INT >= 33 && !PermissionHelper.hasPermission(
                this,
                StringDecoder.decode("", "")
        )) {
            pendingAction = requestCodeAdd;

            openNotificationSettings(
                    this,
                    requestCodeSetting
            );
            return;
        }

        if (Build.VERSION.SDK_INT < 33 && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            openNotificationSettings(
                    this,
                    requestCodeSetting
            );
            return;
        }


        // This is the same picker the add button opens, here given isPaid directly. The add button
        // reads the same value through isPremiumUser.
        ContraceptivePicker contraceptivePicker = new ContraceptivePicker();
        contraceptivePicker.showSetDialog(this, tag + StringDecoder.decode("", ""), isPaid, null);
    }

    /**
     * Adapter callback for a pill row switch. Position and state are saved before the permission
     * checks, so a deferred call can be replayed with the same arguments.
     */
    @Override
    public void onItemToggled(int position, boolean isChecked) {
        pendingPosition = position;
        pendingEnabled = isChecked;


        if (Build.VERSION.SDK_INT >= 33 && !PermissionHelper.hasPermission(
                this,
                StringDecoder.decode("", "")
        )) {
            pendingAction = requestCodeItem;

            openNotificationSettings(
                    this,
                    requestCodeSetting
            );
            return;
        }

        if (Build.VERSION.SDK_INT < 33 && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            openNotificationSettings(
                    this,
                    requestCodeSetting
            );
            return;
        }

        // The position indexes symptomRecords, which refreshSettings fills with the same
        // PillRecord list it turned into rows in the same order. Each row's duration is set to
        // that same index.
        PillRecord pillRecord = reminderModel.getSymptomRecords().get(position);
        ContraceptivePicker contraceptivePicker = new ContraceptivePicker();
        contraceptivePicker.openSetActivity(this, pillRecord, false, isChecked, isPaid);
    }


    /**
     * Builds the ordered list of section codes the adapter lays out and attaches a new adapter
     * over an empty PeriodData. Code 2 is always first and 3 always last, with 1, 4 and 5 included
     * only when their conditions hold. The row content itself comes later from refreshSettings.
     */
    public void initAdapter() {
        reminderModel = new PeriodData();

        ArrayList<Integer> rows = new ArrayList<Integer>();

        rows.add(2);

        boolean remindCycle = true;
        String reminder = AppSettings.getRemindList(this);
        // An empty remind list keeps every section at its default of on.
        if (!reminder.equals("")) {
            // Each token is a section code; a negative code turns that section off
            StringTokenizer st = new StringTokenizer(reminder, StringDecoder.decode("", ""));
            while (st.hasMoreElements()) {
                try {
                    int value = Integer.parseInt(st.nextElement().toString());
                    // Only the absolute values 5, 13 and 9 are read, and any other code is
                    // ignored. For example, the tokens "-13" and "5" turn ovulation off and leave
                    // period on. A token that is not a number prints its stack trace and is
                    // skipped.
                    switch (Math.abs(value)) {
                        case 5:
                            remindPeriod = value > 0;
                            break;
                        case 13:
                            remindOvulation = value > 0;
                            break;
                        case 9:
                            remindCycle = value > 0;
                            break;
                    }
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: with cycle on, period off and ovulation on, and an unsupported locale, the rows
        // come out as 2, 1, 4, 3.
        if (remindCycle) {
            rows.add(1);
        }

        // Section 4 is the one that shows list0. refreshSettings adds a row to list0 only for
        // remindPeriod or remindOvulation, so this condition keeps the section from showing with
        // no rows.
        if (remindPeriod || remindOvulation) {
            rows.add(4);
        }


        // Section 5 and showExtraSection are set together, so refreshSettings fills list5 only
        // when the adapter has a section to show it.
        if (AppSettings.isLocaleSupported(locale)) {
            rows.add(5);
            showExtraSection = true;
        }

        rows.add(3);

        // The adapter starts with empty lists. refreshSettings fills them and calls
        // notifyDataSetChanged, so it must run after this method.
        adapter = new ReminderAdapter(this, rows, reminderModel);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }




    /**
     * Rebuilds every row from stored settings, makes fresh ReminderSettings objects, and swaps
     * them into reminderModel at the end, so earlier blanking by resetAllItems is undone. For
     * fixed rows, duration holds a string resource id and repeatCount holds the drawable id of the
     * icon.
     */
    @SuppressLint("RestrictedApi")
    public void refreshSettings() {
        JSONObject jsonObject;
        int hour1, min1, hour2, min2;
        String herald = "";

        // The add button is shown by default. It is hidden further down once any pill record
        // exists.
        addButton.setVisibility(View.VISIBLE);

        ArrayList<ReminderSettings> list0 = new ArrayList<ReminderSettings>();
        ReminderSettings reminder0 = new ReminderSettings();

        if (remindPeriod) {
            reminder0.setDuration(R.string.entry_item);
            reminder0.setUrl(this.getString(R.string.entry_item));
            // The repeat setting picks the icon: 1 gives ic_reminder_2, 0 gives ic_reminder, and
            // any other value gives ic_reminder_3.
            switch(AppSettings.getPeriodRemindRepeat(this)) {
                case 1:
                    reminder0.setRepeatCount(R.drawable.ic_reminder_2);
                    break;
                case 0:
                    reminder0.setRepeatCount(R.drawable.ic_reminder);
                    break;
                default:
                    reminder0.setRepeatCount(R.drawable.ic_reminder_3);
                    break;
            }
            if (AppSettings.isReminderEnabled11(this)) {
                String time = AppSettings.getReminderJson11(this);
                if (!time.equals("")) {
                    try {
                        jsonObject = new JSONObject(time);
                        // Times are stored as integers of the form hhmm. For example, 2130 splits
                        // into hour 21 and minute 30 by integer division and remainder by 100.
                        // Missing keys default to 1000 and 2100, which is 10:00 to 21:00.
                        int startTime = jsonObject.optInt(StringDecoder.decode("", ""), 1000);
                        hour1 = startTime / 100;
                        min1 = startTime % 100;
                        int stopTime = jsonObject.optInt(StringDecoder.decode("", ""), 2100);
                        hour2 = stopTime / 100;
                        min2 = stopTime % 100;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON and an empty string both fall back to the same 10:00 to
                        // 21:00 range, so an enabled row always gets a title.
                        hour1 = 10;
                        min1 = 0;
                        hour2 = 21;
                        min2 = 0;
                    }
                } else {
                    hour1 = 10;
                    min1 = 0;
                    hour2 = 21;
                    min2 = 0;
                }
                reminder0.setTitle(AppSettings.dateMath.formatTime(this, hour1, min1) + StringDecoder.decode("", "") + AppSettings.dateMath.formatTime(this, hour2, min2));
                reminder0.setVibrate(true);
            } else {
                reminder0.setVibrate(false);
                reminder0.setSound(false);
                reminder0.setTitle("");
            }
            list0.add(reminder0);
        }

        if (remindOvulation) {
            // herald is reused as a scratch string for each stored JSON setting read in this
            // method.
            herald = AppSettings.getReminderJson12(this);
            ReminderSettings reminder1 = new ReminderSettings();
            reminder1.setDuration(R.string.reminder_notifier_channel_name);
            reminder1.setUrl(this.getString(R.string.reminder_notifier_channel_name));

            int enable = 0;
            // These defaults apply only when the stored string is empty. When JSON is present, a
            // missing hour or minute key reads as 0, not 12.
            int test_reminder_date = 1;
            int test_reminder_hour = 12;
            int test_reminder_minute = 0;
            int test_reminder_date_mode = 0;
            if (!herald.equals("")) {
                try {
                    JSONObject jo = new JSONObject(herald);
                    // Only a stored value of exactly 1 turns the row on. Any other number counts
                    // as off.
                    enable = jo.optInt(StringDecoder.decode("", ""), 0) == 1 ? 1 : 0;
                    test_reminder_date_mode = jo.optInt(StringDecoder.decode("", ""), 0);
                    test_reminder_date = jo.optInt(StringDecoder.decode("", ""), 1);
                    test_reminder_hour = jo.optInt(StringDecoder.decode("", ""), 0);
                    test_reminder_minute = jo.optInt(StringDecoder.decode("", ""), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (enable != 0) {
                long input = AppSettings.dateMath.getTodayMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(input);

                // Mode 0 treats the date as a day of the month, starting from the value
                // getTodayMillis returns. For example, with today on the 20th and a date of 5,
                // this month's 5th is already past, so one month is added and the day is set to 5
                // again.
                if (test_reminder_date_mode == 0) {
                    calendar.set(Calendar.DAY_OF_MONTH, test_reminder_date);
                    calendar.set(Calendar.HOUR_OF_DAY, test_reminder_hour);
                    calendar.set(Calendar.MINUTE, test_reminder_minute);
                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                        // current month passed, try next month
                        calendar.add(Calendar.MONTH, 1);
                        // The day is set again after add, because adding a month can shift or
                        // clamp the day of the month.
                        calendar.set(Calendar.DAY_OF_MONTH, test_reminder_date);
                    }
                    reminder1.setTitle(AppSettings.dateMath.formatDate(this, calendar.getTimeInMillis(), locale) + " " + AppSettings.dateMath.formatTime(this, test_reminder_hour, test_reminder_minute));
                } else {
                    // Other modes count days from the start of the period. The day is capped at
                    // the period length, and day 1 is the menses start itself. For example, a date
                    // of 3 gives start plus 2 days, at the stored hour and minute.
                    int match_days = Math.min(test_reminder_date, AppSettings.dateMath.getPeriodLength(this, new PeriodEntry()));
                    // With no recorded periods there is no start date to count from, so the title
                    // stays empty while the row still shows as on.
                    if (AppSettings.getPeriods(this).size() > 0) {
                        Period query = AppSettings.dateMath.getPeriodAt(this, input);
                        long base = AppSettings.dateMath.addDays(query.getMenses_start(), match_days - 1);
                        calendar.setTimeInMillis(base);
                        calendar.set(Calendar.HOUR_OF_DAY, test_reminder_hour);
                        calendar.set(Calendar.MINUTE, test_reminder_minute);
                        // Only one step forward is taken. If the day in the current period is
                        // past, the same offset is applied to the next period.
                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                            // this period has passed, try next period
                            query = AppSettings.dateMath.getNextPeriod(this, input);
                            base = AppSettings.dateMath.addDays(query.getMenses_start(), match_days - 1);
                            calendar.setTimeInMillis(base);
                            calendar.set(Calendar.HOUR_OF_DAY, test_reminder_hour);
                            calendar.set(Calendar.MINUTE, test_reminder_minute);
                        }
                        reminder1.setTitle(AppSettings.dateMath.formatLongDate(this, calendar.getTimeInMillis(), locale));
                    } else {
                        reminder1.setTitle("");
                    }
                }
                reminder1.setVibrate(true);
            } else {
                reminder1.setVibrate(false);
                reminder1.setSound(false);
                reminder1.setTitle("");
            }
            list0.add(reminder1);
        }

        // dayCount holds bit flags. Bits 1, 2, 4 and 64 each turn on one of the four rows of
        // list1, and these are the same values openReminderSetting uses for
        // PeriodRemindSetActivity.
        reminderModel.setDayCount(AppSettings.getReminderFlags(this));

        ArrayList<ReminderSettings> list1 = new ArrayList<ReminderSettings>();
        ReminderSettings reminder2 = new ReminderSettings();

        reminder2.setDuration(R.string.symptom_item);
        reminder2.setUrl(getString(R.string.symptom_item));
        reminder2.setRepeatCount(R.drawable.ic_more_14);

        // When bit 1 is set, the row shows the stored time, defaulting to 12:00. An exception from
        // parsing is swallowed, and the row still shows as on with whatever title it had before.
        if ((reminderModel.getDayCount() & 1) == 1) {
            herald = AppSettings.getReminderJson1(this);

            try {
                jsonObject = new JSONObject(herald);
                int hour0 = jsonObject.optInt(StringDecoder.decode("", ""), 12);
                // The minute is turned into a string and parsed back, which gives the same integer
                // that optInt returned.
                String min0 = jsonObject.optInt(StringDecoder.decode("", ""), 0) + "";
                reminder2.setTitle(AppSettings.dateMath.formatTime(this, hour0, Integer.parseInt(min0)));
            } catch (Exception e) {

            }
            reminder2.setVibrate(true);
        } else {
            reminder2.setVibrate(false);
            reminder2.setSound(false);
            reminder2.setTitle("");
        }
        list1.add(reminder2);

        ReminderSettings reminder3 = new ReminderSettings();
        reminder3.setDuration(R.string.reminder_item);
        reminder3.setUrl(getString(R.string.reminder_item));
        reminder3.setRepeatCount(R.drawable.ic_more_10);
        if ((reminderModel.getDayCount() & 2) == 2) {
            herald = AppSettings.getReminderJson2(this);
            try {
                jsonObject = new JSONObject(herald);
                int flowHour = jsonObject.optInt(StringDecoder.decode("", ""), 12);
                String flowMinute = jsonObject.optInt(StringDecoder.decode("", ""), 0) + "";
                reminder3.setTitle(AppSettings.dateMath.formatTime(this, flowHour, Integer.parseInt(flowMinute)));
            } catch (Exception e) {

            }
            reminder3.setVibrate(true);
        } else {
            reminder3.setVibrate(false);
            reminder3.setSound(false);
            reminder3.setTitle("");
        }
        list1.add(reminder3);

        ReminderSettings reminder4 = new ReminderSettings();
        reminder4.setDuration(R.string.reminder_item_2);
        reminder4.setUrl(getString(R.string.reminder_item_2));
        reminder4.setRepeatCount(R.drawable.ic_reminder_5);
        if ((reminderModel.getDayCount() & 4) == 4) {
            herald = AppSettings.getReminderJson4(this);
            try {
                jsonObject = new JSONObject(herald);
                int moodHour = jsonObject.optInt(StringDecoder.decode("", ""), 12);
                String moodMinute = jsonObject.optInt(StringDecoder.decode("", ""), 0) + "";
                reminder4.setTitle(AppSettings.dateMath.formatTime(this, moodHour, Integer.parseInt(moodMinute)));
            } catch (Exception e) {

            }
            reminder4.setVibrate(true);
        } else {
            reminder4.setVibrate(false);
            reminder4.setSound(false);
            reminder4.setTitle("");
        }
        list1.add(reminder4);

        ReminderSettings reminder5 = new ReminderSettings();
        reminder5.setDuration(R.string.reminder_notifier_channel_name_6);
        // The row label depends on the locale language. A matching language gets a fixed decoded
        // string, and any other language gets the format string filled with two empty arguments.
        if (locale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", ""))) {
            reminder5.setUrl(StringDecoder.decode("", ""));
        } else {
            reminder5.setUrl(getString(R.string.reminder_notifier_channel_name_6, "", ""));
        }

        reminder5.setRepeatCount(R.drawable.ic_reminder_6);
        // This preset title survives only when bit 64 is set and the JSON fails to parse. Every
        // other path overwrites it.
        reminder5.setTitle(getString((R.string.reminder_reminder5)));
        if ((reminderModel.getDayCount() & 64) == 64) {
            herald = AppSettings.getReminderJson64(this);
            try {
                jsonObject = new JSONObject(herald);
                int sleepHour = jsonObject.optInt(StringDecoder.decode("", ""), 12);
                String sleepMinute = jsonObject.optInt(StringDecoder.decode("", ""), 0) + "";
                reminder5.setTitle(AppSettings.dateMath.formatTime(this, sleepHour, Integer.parseInt(sleepMinute)));
            } catch (Exception e) {

            }
            reminder5.setVibrate(true);
        } else {
            reminder5.setVibrate(false);
            reminder5.setSound(false);
            reminder5.setTitle("");
        }
        list1.add(reminder5);

        // list1 is stored as predicted days and holds the four rows gated by the bit flags, in
        // this order.
        reminderModel.setPredictedDays(list1);

        ArrayList<ReminderSettings> list4 = new ArrayList<ReminderSettings>();
        // Each stored PillRecord becomes one row in the same order, so row i and record i refer to
        // the same reminder.
        ArrayList<PillRecord> pillRecords = AppSettings.pillStore.loadCurrent(this);
        for (int i = 0; i < pillRecords.size(); i++) {
            String subtitle = "";
            PillRecord record = pillRecords.get(i);
            ReminderSettings reminder = new ReminderSettings();

            // A remind state of 1 marks the row as on. Each type case below builds a time or date
            // title only for rows that are on.
            reminder.setVibrate(record.getRemindState() == 1);
            reminder.setDuration(i);
            // Types 3 and 5 to 9 have labels and icons. Any other type adds a row with only its on
            // state and index set.
            switch (record.getType()) {
                case 3: {
                    reminder.setUrl(this.getString(R.string.reminder_notifier_module_title));
                    reminder.setRepeatCount(R.drawable.ic_entry_2);
                    if (reminder.isVibrate()) {
                        DailyReminder dailyReminder = new DailyReminder(record);
                        reminder.setTitle(AppSettings.dateMath.formatTime(this, dailyReminder.getHour(), dailyReminder.getMinute()));
                    } else {
                        reminder.setSound(false);
                        reminder.setTitle("");
                    }
                    break;
                }
                case 5: {
                    reminder.setUrl(this.getString(R.string.entry_module_title_2));
                    reminder.setRepeatCount(R.drawable.ic_entry_9);
                    if (reminder.isVibrate()) {
                        MonthlyReminder monthlyReminder = new MonthlyReminder(record);
                        long startTime = AppSettings.dateMath.getTodayMillis();
                        long alertTime = monthlyReminder.getStartTime();
                        // Moves the first alert forward until it is no longer before today. Unit 0
                        // steps by interval times 7 days and unit 1 by interval months. For
                        // example, starting on 10 January with a 1 month interval and today on 15
                        // March, it steps to 10 February, 10 March and then 10 April.
                        while (alertTime < startTime) {
                            switch (monthlyReminder.getIntervalUnit()) {
                                case 0: {
                                    alertTime = AppSettings.dateMath.addDays(alertTime, monthlyReminder.getInterval() * 7);
                                    break;
                                }
                                case 1: {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(alertTime);
                                    calendar.add(calendar.MONTH, monthlyReminder.getInterval());
                                    alertTime = calendar.getTimeInMillis();
                                    break;
                                }
                            }
                        }
                        subtitle = AppSettings.dateMath.formatShortDate(this, alertTime, locale);

                        reminder.setTitle(this.getString(R.string.reminder_text_2) + StringDecoder.decode("", "") + subtitle);
                    } else {
                        reminder.setSound(false);
                        reminder.setTitle("");
                    }
                    break;
                }
                case 6: {
                    reminder.setUrl(this.getString(R.string.entry_module_title_5));
                    reminder.setRepeatCount(R.drawable.ic_entry_14);
                    if (reminder.isVibrate()) {
                        WeeklyReminder weeklyReminder = new WeeklyReminder(record);
                        subtitle = AppSettings.dateMath.formatShortDate(this, weeklyReminder.getStartTime(), locale);
                        reminder.setTitle(this.getString(R.string.reminder_text_3) + StringDecoder.decode("", "") + subtitle);
                    } else {
                        reminder.setSound(false);
                        reminder.setTitle("");
                    }
                    break;
                }
                case 7: {
                    reminder.setUrl(this.getString(R.string.entry_module_title_4));
                    reminder.setRepeatCount(R.drawable.ic_entry_12);
                    if (reminder.isVibrate()) {
                        YearlyReminder yearlyReminder = new YearlyReminder(record);
                        subtitle = AppSettings.dateMath.formatShortDate(this, yearlyReminder.getStartTime(), locale);
                        reminder.setTitle(this.getString(R.string.reminder_text_4) + StringDecoder.decode("", "") + subtitle);
                    } else {
                        reminder.setSound(false);
                        reminder.setTitle("");
                    }
                    break;
                }
                case 8: {
                    reminder.setUrl(this.getString(R.string.entry_module_title_3));
                    reminder.setRepeatCount(R.drawable.ic_entry_10);
                    if (reminder.isVibrate()) {
                        IntervalReminder intervalReminder = new IntervalReminder(record);
                        subtitle = AppSettings.dateMath.formatShortDate(this, intervalReminder.getStartTime(), locale);
                        reminder.setTitle(this.getString(R.string.reminder_text_3) + StringDecoder.decode("", "") + subtitle);
                    } else {
                        reminder.setSound(false);
                        reminder.setTitle("");
                    }
                    break;

                }
                case 9: {
                    reminder.setUrl(this.getString(R.string.entry_module_title));
                    reminder.setRepeatCount(R.drawable.ic_entry_8);
                    if (reminder.isVibrate()) {
                        CycleReminder cycleReminder = new CycleReminder(record);
                        subtitle = AppSettings.dateMath.formatShortDate(this, cycleReminder.getStartTime(), locale);
                        reminder.setTitle(this.getString(R.string.reminder_text_3) + StringDecoder.decode("", "") + subtitle);
                    } else {
                        reminder.setSound(false);
                        reminder.setTitle("");
                    }
                    break;
                }
                default:
                    break;
            }

            list4.add(reminder);
        }

        // The floating add button is shown only while there are no pill records.
        if (pillRecords.size() > 0) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        ArrayList<ReminderSettings> list5 = new ArrayList<ReminderSettings>();
        ReminderSettings reminder6 = new ReminderSettings();
        // When the extra section is not shown, list5 stays empty and the menstrual day list set
        // below is empty.
        if (showExtraSection) {
            JSONObject root;
            String startTime, endTime;
            startTime = endTime = "";
            reminder6.setDuration(R.string.sport_notification_set_title_3);
            reminder6.setUrl(getString(R.string.sport_notification_set_title_3));
            if (AppSettings.isReminderEnabled13(this)) {
                herald = AppSettings.getReminderJson13(this);

                try {
                    root = new JSONObject(herald);
                    // An empty string makes the JSONObject constructor throw. The catch absorbs
                    // this and both times stay empty, so the title is blank.
                    if (!herald.isEmpty()) {
                        startTime = root.optString(StringDecoder.decode("", ""));
                        endTime = root.optString(StringDecoder.decode("", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A title is built only when both stored strings are non-empty, joined by a
                // decoded separator.
                if (!startTime.isEmpty() && !endTime.isEmpty()) {
                    reminder6.setTitle(startTime + StringDecoder.decode("", "") + endTime);
                } else {
                    reminder6.setTitle("");
                }
                reminder6.setVibrate(true);
            } else {
                reminder6.setVibrate(false);
                reminder6.setSound(false);
                reminder6.setTitle("");
            }
            list5.add(reminder6);

            ReminderSettings reminder7 = new ReminderSettings();
            reminder7.setDuration(R.string.sport_notification_set_title);
            reminder7.setUrl(getString(R.string.sport_notification_set_title));
            if (AppSettings.isReminderEnabled14(this)) {
                // Clearing both times again stops the values of the previous row from carrying
                // into this row when its own JSON fails or lacks the keys.
                startTime = endTime = "";
                herald = AppSettings.getReminderJson14(this);

                try {
                    root = new JSONObject(herald);
                    if (!herald.isEmpty()) {
                        startTime = root.optString(StringDecoder.decode("", ""));
                        endTime = root.optString(StringDecoder.decode("", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!startTime.isEmpty() && !endTime.isEmpty()) {
                    reminder7.setTitle(startTime + StringDecoder.decode("", "") + endTime);
                } else {
                    reminder7.setTitle("");
                }
                reminder7.setVibrate(true);
            } else {
                reminder7.setVibrate(false);
                reminder7.setSound(false);
                reminder7.setTitle("");
            }
            list5.add(reminder7);

            ReminderSettings reminder8 = new ReminderSettings();
            reminder8.setDuration(R.string.sport_notification_set_title_2);
            reminder8.setUrl(getString(R.string.sport_notification_set_title_2));
            if (AppSettings.isReminderEnabled15(this)) {
                startTime = endTime = "";
                herald = AppSettings.getReminderJson15(this);

                try {
                    root = new JSONObject(herald);
                    if (!herald.isEmpty()) {
                        startTime = root.optString(StringDecoder.decode("", ""));
                        endTime = root.optString(StringDecoder.decode("", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!startTime.isEmpty() && !endTime.isEmpty()) {
                    reminder8.setTitle(startTime + StringDecoder.decode("", "") + endTime);
                } else {
                    reminder8.setTitle("");
                }
                reminder8.setVibrate(true);
            } else {
                reminder8.setVibrate(false);
                reminder8.setSound(false);
                reminder8.setTitle("");
            }
            list5.add(reminder8);

            ReminderSettings reminder9 = new ReminderSettings();
            reminder9.setDuration(R.string.sport_notification_set_title_6);
            reminder9.setUrl(getString(R.string.sport_notification_set_title_6));
            if (AppSettings.isReminderEnabled16(this)) {
                startTime = endTime = "";
                herald = AppSettings.getReminderJson16(this);

                try {
                    root = new JSONObject(herald);
                    if (!herald.isEmpty()) {
                        startTime = root.optString(StringDecoder.decode("", ""));
                        endTime = root.optString(StringDecoder.decode("", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!startTime.isEmpty() && !endTime.isEmpty()) {
                    reminder9.setTitle(startTime + StringDecoder.decode("", "") + endTime);
                } else {
                    reminder9.setTitle("");
                }
                reminder9.setVibrate(true);
            } else {
                reminder9.setVibrate(false);
                reminder9.setSound(false);
                reminder9.setTitle("");
            }
            list5.add(reminder9);
        }

        // All lists are swapped in together and redrawn once, so the adapter never sees a
        // half-built model. The raw records are stored next to their rows for onItemToggled.
        reminderModel.setOvulationDays(list0);
        reminderModel.setFertileDays(list4);
        reminderModel.setSymptomRecords(pillRecords);
        reminderModel.setMenstrualDays(list5);

        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the title, wires the add button, and shows at most one prompt: the permission stub
     * first, or else the guide banner. It runs once from onCreate, which also keeps the stub from
     * being inflated a second time.
     */
    public void setupActions() {
        setTitle(getString(R.string.reminder_title));


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ContraceptivePicker contraceptivePicker = new ContraceptivePicker();
                // Unlike onUnhandledClick, the add button opens the picker without checking
                // notification access first.
                contraceptivePicker.showSetDialog(ReminderActivity.this, ReminderActivity.this.tag + StringDecoder.decode("", ""), isPremiumUser(ReminderActivity.this), null );
            }
        });

        // The stub appears only when the state label matches, a battery guide is needed and the
        // user has not hidden the guide.
        if (RemoteConfig.getStateLabel(this).equals(StringDecoder.decode("", ""))
                && BatteryOptimizationHelper.needsAnyGuide(this) && !AppSettings.isPermissionGuideHidden(this)) {
            permissionStub.setLayoutResource(R.layout.layout_reminder_5);
            View root = permissionStub.inflate();
            TextView titleView = root.findViewById(R.id.title_view);

            // The battery text is placed between two decoded strings and rendered with
            // Html.fromHtml, so those strings act as markup around it.
            String text = StringDecoder.decode("", "") + getString(R.string.more_battery)
                    + StringDecoder.decode("", "");
            titleView.setText(Html.fromHtml(text));

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ReminderActivity.this, PermissionGuideActivity.class);
                    // After inflation, ViewStub passes visibility changes on to the inflated view,
                    // so this hides the prompt before the guide opens.
                    getPermissionStub(ReminderActivity.this).setVisibility(View.GONE);
                    startActivity(i);
                }
            });


        }
        else if (showGuide && AutostartGuideDialog.getInstance().shouldShowGuide(this)) {
            // This branch runs only when the stub was not shown. loadBannerAd is passed false for
            // its isAuto argument.
            loadBannerAd(false);
        }
    }

    /**
     * Opens the settings screen for a row code. Codes 1, 2, 4 and 64 go to
     * PeriodRemindSetActivity, 11 to water, 12 to breast, and 13 to 16 to sport, with the code
     * passed as an extra where the screen needs it. Any other code does nothing.
     */
    public void openReminderSetting(int duration, boolean isReminderOn) {

        if (Build.VERSION.SDK_INT >= 33 && !PermissionHelper.hasPermission(
                this,
                StringDecoder.decode("", "")
        )) {
            // On API 33 and above, the row code and its state are saved and replayed from
            // onActivityResult. Below API 33, nothing is saved, and the user must tap the row
            // again after enabling notifications.
            pendingAction = duration;
            pendingFlag = isReminderOn;

            openNotificationSettings(
                    this,
                    requestCodeSetting
            );
            return;
        }

        if (Build.VERSION.SDK_INT < 33 && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            openNotificationSettings(
                    this,
                    requestCodeSetting
            );
            return;
        }

        switch (duration) {
            case 1:
            case 2:
            case 4:
            case 64: {
                // The launching flag from the base class blocks a second start from a quick double
                // tap until markLaunching is reset.
                if (this.launching) {
                    return;
                }
                this.markLaunching();
                Intent intent = new Intent(this, PeriodRemindSetActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), duration);
                intent.putExtra(StringDecoder.decode("", ""), isReminderOn);
                // Request code 0 makes onActivityResult call refreshSettings when the child screen
                // returns, so the row shows the new time.
                this.startActivityForResult(intent, 0);
                break;
            }
            case 11: {
                if (this.launching) {
                    return;
                }
                this.markLaunching();
                Intent intent = new Intent(this, WaterNotificationSetActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), isReminderOn);
                this.startActivityForResult(intent, 0);
                break;
            }
            case 12: {
                if (this.launching) {
                    return;
                }
                this.markLaunching();
                Intent intent = new Intent(this, BreastNotificationSetActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), isReminderOn);
                this.startActivityForResult(intent, 0);
                break;
            }
            case 13:
            case 14:
            case 15:
            case 16: {
                if (this.launching) {
                    return;
                }
                this.markLaunching();
                Intent intent = new Intent(this, SportNotificationSetActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), isReminderOn);
                intent.putExtra(StringDecoder.decode("", ""), duration);
                this.startActivityForResult(intent, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the system notification settings for this app and returns through onActivityResult
     * with the given request code. AppState.isVisible is cleared before the null check, so it
     * changes even when activity is null. If the first intent throws, a second intent built from a
     * package Uri is tried, and a failure of that one is only printed.
     */
    public void openNotificationSettings(Activity activity, int requestCode) {
        AppState.getInstance().isVisible = false;
        if(activity == null) return;

        try {
            // LaunchState.enabled is cleared before leaving for settings, so that returning from
            // that screen is not handled as a fresh launch.
            LaunchState.enabled = false;
            Intent intent = new Intent();

            // On API 26 and above, the package and uid extras are added under one pair of decoded
            // keys. On every version, the same values are then added under another pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decode("", ""));

                intent.putExtra(StringDecoder.decode("", ""), activity.getPackageName());
                intent.putExtra(StringDecoder.decode("", ""), activity.getApplicationInfo().uid);
            } else {
                intent.setAction(StringDecoder.decode("", ""));
            }
            intent.putExtra(StringDecoder.decode("", ""), activity.getPackageName());
            intent.putExtra(StringDecoder.decode("", ""), activity.getApplicationInfo().uid);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode("", ""));
                Uri uri = Uri.fromParts(StringDecoder.decode("", ""), activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a help dialog. Type 0 or 1 chooses which message is set inside reminder_message, and
     * any other type leaves the dialog with no message.
     */
    public void showHelpDialog(int type) {
        AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
        builder.setTitle(getString(R.string.auth_method_picker_dialog));

        switch (type) {
            case 0: {
                builder.setMessage(Html.fromHtml(getString(R.string.reminder_message, StringDecoder.decode("", "") + getString(R.string.reminder_message_2) + StringDecoder.decode("", ""))));
                break;
            }
            case 1: {
                builder.setMessage(Html.fromHtml(getString(R.string.reminder_message, StringDecoder.decode("", "") + getString(R.string.reminder_message_3) + StringDecoder.decode("", ""))));
                break;
            }
        }
        builder.setPositiveButton(getString(R.string.entry_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Uses the same launching guard as openReminderSetting, so a repeated tap on the
                // positive button starts ShowHideOptionActivity only once.
                if (launching) {
                    return;
                }
                markLaunching();
                Intent intent = new Intent(ReminderActivity.this, ShowHideOptionActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.sport_notification_set_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });
        builder.create();
        builder.show();
    }

    /**
     * Refreshes after child screens with code 0, passes every result to FeedbackLauncher, and then
     * replays a deferred action if the permission is now held.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            refreshSettings();
        }
        FeedbackLauncher.Launcher.handleResult(this, requestCode, resultCode);

        try {
            if (Build.VERSION.SDK_INT >= 33 && PermissionHelper.hasPermission(
                    this,
                    StringDecoder.decode("", "")
            )) {
                // The marker values are tested first. Any other value that is not -1 is a row
                // code, which is passed back to openReminderSetting with its saved state.
                if (pendingAction == requestCodeItem) {
                    onItemToggled(pendingPosition, pendingEnabled);
                } else if (pendingAction == requestCodeAdd) {
                    onUnhandledClick();
                } else if (pendingAction != -1) {
                    openReminderSetting(pendingAction, pendingFlag);
                }
                // pendingAction is cleared only on the granted path. If the user comes back
                // without granting, the deferred action is kept for a later return.
                pendingAction = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the paid state and the guide flags, may ask for the runtime permission, builds the
     * screen in the order the steps depend on, and then sets the guide view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        isPaid = RemoteConfig.isTimerEnabled(this);

        // Paid users never get the guide flags, so checkGuideAd and setupActions show no autostart
        // prompts for them.
        if (!isPaid) {
            if (!BatteryOptimizationHelper.needsAnyGuide(this) && AnalyticsTracker.getInstance().isShowHuaweiDialog(this)
                    && !AnalyticsTracker.getInstance().isGrandPermissionFull(this)) {
                showGuide = true;
            }

            if (!AnalyticsTracker.getInstance().hasGrandPermission(this)) {
                checkPending = true;
            }
        }

        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));


        // The permission is requested before the UI is built. notificationRequested stays true
        // until onRequestPermissionsResult and holds back the guide dialog until then.
        if (PermissionHelper.shouldRequestNotificationPermission(this)) {
            notificationRequested = true;
            PermissionHelper.requestNotificationPermission(this, requestCodeNotify);
        }

        applyToolbarAndBackground();
        initAdapter();
        setupActions();
        refreshSettings();

        // Under the matching RemoteConfig value, the guide view is hidden only when autostart,
        // background and battery optimization exemption are all in place.
        if (RemoteConfig.getDefaultValue(this).equals(StringDecoder.decode("", ""))) {
            if (AnalyticsTracker.getInstance().hasAutoStartPermission(this)
                    && AnalyticsTracker.getInstance().hasBackgroundPermission(this)
                    && BatteryOptimizationHelper.isBatteryOptimizationIgnored(this)) {
                guideView.setVisibility(View.GONE);
            } else {
                guideView.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Uses the same condition as the permission stub except for the hidden guide setting.
            // An item with id 3 is added only when it holds.
            boolean needCheck = RemoteConfig.getStateLabel(this).equals(StringDecoder.decode("", ""))
                    && BatteryOptimizationHelper.needsAnyGuide(this);

            if (needCheck) {
                String title = getString(R.string.more_battery);
                MenuItem item = menu.add(Menu.NONE, 3, Menu.NONE, title);
                item.setIcon(R.drawable.ic_reminder_7);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 3 is the battery item added in onCreateOptionsMenu. If the stub was never inflated,
        // hiding it simply keeps it from being inflated.
        if (item.getItemId() == 3) {
            Intent i = new Intent(this, PermissionGuideActivity.class);
            startActivity(i);
            permissionStub.setVisibility(View.GONE);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the request flag, rebuilds the rows, and then blanks them if the permission is
        // still missing.
        if (requestCode == requestCodeNotify) {
            notificationRequested = false;
            refreshSettings();
            resetAllItems(true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With both autostart and background permission present, the banner is emptied. Otherwise
        // checkGuideAd decides whether to show the guide or banner again.
        if (AnalyticsTracker.getInstance().hasAutoStartPermission(this)
                && AnalyticsTracker.getInstance().hasBackgroundPermission(this)) {
            if (bannerLayout != null) {
                bannerLayout.removeAllViews();
            }
        } else {
            checkGuideAd();
        }



        // Rows are blanked with false while a permission request is pending. The later checks use
        // true, but only when no request is pending or notifications are off below API 33.
        if (notificationRequested) {
            resetAllItems(false);
        }

        if (!SettingsStore.isVibrateEnabled(this) && !notificationRequested) {
            resetAllItems(true);
        }

        if (Build.VERSION.SDK_INT < 33 && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            resetAllItems(true);
        }
    }

    /**
     * getBannerContainer and the two accessors below let the anonymous listeners reach private
     * state through a static call.
     */
    static LinearLayout getBannerContainer(ReminderActivity activity) {
        return activity.bannerLayout;
    }

    /**
     * Returns isPaid as copied from RemoteConfig.isTimerEnabled in onCreate.
     */
    static boolean isPremiumUser(ReminderActivity activity) {
        return activity.isPaid;
    }

    static ViewStub getPermissionStub(ReminderActivity activity) {
        return activity.permissionStub;
    }
}
