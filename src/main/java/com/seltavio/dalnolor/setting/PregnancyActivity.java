/*
 * Shows and edits the pregnancy settings of the first record returned by PeriodStore.getPeriods,
 * rebuilding a SettingItem list whose rows depend on the stored pregnancy mode. Row clicks open
 * date pickers or a mode choice; their listeners rewrite fields of that record (pregnancyDate,
 * period_length, menses_length), save it through the shared PeriodManager and rebuild the list.
 * The close and mistake buttons clear the pregnant flag through different recalculations and then
 * call goBack, which opens a screen chosen by the launch source and finishes. onCreate must call
 * initViews, initAdapter and bindListeners in that order, and onResume does the first list build.
 */
package com.seltavio.dalnolor.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavio.dalnolor.MainActivity;
import com.seltavio.dalnolor.ReportActivity;
import com.seltavio.dalnolor.ToolbarActivity;
import com.seltavio.dalnolor.adapter.SettingListAdapter;
import com.seltavio.dalnolor.data.PeriodManager;
import com.seltavio.dalnolor.data.PeriodStore;
import com.seltavio.dalnolor.dialog.AlertDialogBuilder;
import com.seltavio.dalnolor.dialog.ChoiceDialogHelper;
import com.seltavio.dalnolor.dialog.DatePickerDialog;
import com.seltavio.dalnolor.analytics.EventTracker;
import com.seltavio.dalnolor.utils.ActionLogger;
import com.seltavio.dalnolor.utils.AppSettings;
import com.seltavio.dalnolor.utils.DurationFormatter;
import com.seltavio.dalnolor.model.SettingItem;
import com.seltavio.dalnolor.model_compat.PeriodCompat;
import com.seltavio.dalnolor.report.ChartPeriodActivity;
import com.seltavio.dalnolor.theme.ThemeColors;

import java.util.ArrayList;
import java.util.Calendar;

import dalnolor.pregnancy.ovulationtracker.R;

public class PregnancyActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private SettingListAdapter adapter;
    private ArrayList<SettingItem> items;
    private ListView settingList;
    /**
     * Filled by refreshItems and reused as the two choices of the mode dialog, so they stay empty
     * until the first refresh.
     */
    private String childbirthText = "";
    private String pregnancyText = "";
    /**
     * Assigned in initAdapter to PeriodStore.periodManager, so code using this field and code
     * using the static refer to the same manager once initAdapter has run.
     */
    private PeriodManager periodManager;
    private View closeButton;
    private TextView mistakeButton;
    /**
     * Holds the last alert shown so onPause can dismiss it; date pickers are never stored here.
     */
    private Dialog dialog;
    /**
     * Read from the "from" extra with default 0; goBack opens a screen only for 1, 3 and 4.
     */
    private int launchSource;

    /**
     * Stores the picked start as a day offset from menses start and shifts period_length by the
     * same change, so the end keeps its distance from menses start. Example: pregnancyDate 0,
     * length 280, a date 14 days after menses start gives pregnancyDate 14 and length 294.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // With no stored record the pick is ignored.
            if (PeriodStore.getPeriods(PregnancyActivity.this).size() > 0) {
                //confirm pregnancy date for pregnancy
                PeriodCompat p = PeriodStore.getPeriods(PregnancyActivity.this).get(0);
                int pregnancyDate = PeriodStore.periodManager.daysBetween(p.getMenses_start(),
                        PeriodStore.periodManager.toMillis(year, monthOfYear, dayOfMonth));
                // The old offset must be read before the setter below overwrites it, or the length
                // shift would be zero.
                int oldPregnancyDate = PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPregnancyDate();
                PeriodStore.getPeriods(PregnancyActivity.this).get(0).setPregnancyDate(pregnancyDate);
                PeriodStore.getPeriods(PregnancyActivity.this).get(0).setPeriod_length(PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPeriod_length()
                        + pregnancyDate - oldPregnancyDate);
                PeriodStore.periodManager.savePeriod(PregnancyActivity.this, PeriodStore.getPeriods(PregnancyActivity.this).get(0));

                // The list is rebuilt only after saving, so the rows show the stored values.
                refreshItems();
                EventTracker.getInstance().logEvent(PregnancyActivity.this, "修改怀孕开始时间为:" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }
    };

    /**
     * Sets period_length to the inclusive day count from menses start to the picked due date; if
     * daysBetween returns 10, the length becomes 11.
     */
    private DatePickerDialog.OnDateSetListener dueDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (PeriodStore.getPeriods(PregnancyActivity.this).size() > 0) {
                long newDueTime = PeriodStore.periodManager.toMillis(year, monthOfYear, dayOfMonth);
                int periodLength = PeriodStore.periodManager.daysBetween(
                        PeriodStore.getPeriods(PregnancyActivity.this).get(0).getMenses_start(),
                        newDueTime) + 1;
                PeriodStore.getPeriods(PregnancyActivity.this).get(0).setPeriod_length(periodLength);
                PeriodStore.periodManager.savePeriod(PregnancyActivity.this, PeriodStore.getPeriods(PregnancyActivity.this).get(0));

                refreshItems();
                EventTracker.getInstance().logEvent(PregnancyActivity.this, "修改怀孕预测结束时间为:" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }
    };

    /**
     * Ends the pregnancy at the picked date, then leaves the screen. The length is counted
     * inclusively from pregnancy start (menses start plus pregnancyDate) to that date.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            PeriodCompat p = PeriodStore.getPeriods(PregnancyActivity.this).get(0);
            long endTime = periodManager.toMillis(year, monthOfYear, dayOfMonth);
            int pregnancyLength = periodManager.daysBetween(
                    PeriodStore.periodManager.addDays(p.getMenses_start(),
                            p.getPregnancyDate()), endTime) + 1;
            // The capped value feeds only the check below, so any value above 290 still takes the
            // second branch.
            if (pregnancyLength > 290) {
                pregnancyLength = 280;
            }

            // An end under 11 days after pregnancy start clears the record's pregnancy field and
            // lets calcPeriodLength choose the length.
            if (pregnancyLength < 11) {
                PeriodStore.setPregnant(PregnancyActivity.this, false);
                PeriodStore.setPregnancyChanged(PregnancyActivity.this, true);
                p.setPregnancy(false);

                p.setPeriod_length(periodManager.calcPeriodLength(PregnancyActivity.this, p));
                periodManager.savePeriod(PregnancyActivity.this, p);
            } else {
                // Both branches clear the stored pregnant flag and mark the pregnancy as changed.
                PeriodStore.setPregnant(PregnancyActivity.this, false);
                PeriodStore.setPregnancyChanged(PregnancyActivity.this, true);

                // The period now spans menses start to the end date inclusive; e.g. an end 120
                // days after menses start gives 121 if daysBetween returns 120.
                p.setPeriod_length(periodManager.daysBetween(
                        p.getMenses_start(), endTime) + 1);

                // When the new period is shorter than the signed length's magnitude, menses_length
                // is cut to one less than the period and keeps the sign. Example: period 5 and
                // signed length -7 give -4; signed length 7 gives 4.
                if (p.getPeriod_length() < Math.abs(p.getSignedLength(true))) {

                    if (p.getSignedLength(true) > 0) {
                        p.setMenses_length(p.getPeriod_length() - 1);
                    } else {
                        p.setMenses_length(-p.getPeriod_length() + 1);
                    }
                }
                PeriodStore.periodManager.savePeriod(PregnancyActivity.this, p);
            }
            refreshItems();
            ActionLogger.logAction(PregnancyActivity.this, pageName, "关闭怀孕-怀孕结束");
            EventTracker.getInstance().logEvent(PregnancyActivity.this, "怀孕结束:" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            // Runs after saving and refreshing, so the destination screen reads the updated
            // record.
            goBack();
        }
    };


    /**
     * Rebuilds the rows from the first record, or leaves the screen when there is none. The list
     * is cleared and refilled in place, and the adapter is notified in both cases.
     */
    private void refreshItems() {
        items.clear();
        if (PeriodStore.getPeriods(this).size() != 0) {
            PeriodCompat p = PeriodStore.getPeriods(this).get(0);

            // Days from menses start to now; both texts below are derived from this count.
            int dayPassed = periodManager.daysBetween(p.getMenses_start(), System.currentTimeMillis());
            int pregnancyLength = p.getPeriod_length();

            StringBuffer buffer = new StringBuffer();
            buffer.append(getString(R.string.childbirth));
            buffer.append(": ");
            // Example: length 280 and 100 days passed gives 180 days left; 290 days passed gives
            // 10 days past.
            if (dayPassed < pregnancyLength) {
                buffer.append(DurationFormatter.formatDaysLeft(PregnancyActivity.this, pregnancyLength - dayPassed));
            } else {
                buffer.append(DurationFormatter.formatDaysPast(PregnancyActivity.this, dayPassed - pregnancyLength));
            }
            childbirthText = buffer.toString();

            // Days since pregnancy start split into weeks and remainder. Example: 100 days passed
            // and pregnancyDate 14 give 86 days, so 12 weeks and 2 days.
            int dayPregnancy = dayPassed - p.getPregnancyDate();
            int weeks = dayPregnancy / 7;
            // Java division truncates toward zero, so before pregnancy start both parts are zero
            // or negative; -3 days gives 0 weeks and -3 days.
            int days = dayPregnancy - weeks * 7;

            buffer = new StringBuffer();
            buffer.append(getString(R.string.pregnancy));
            // For Spanish, " de" goes between the label and the colon.
            if (locale.getLanguage().toLowerCase().equals("es")) {
                buffer.append(" de");
            }
            buffer.append(": ");
            buffer.append(DurationFormatter.formatWeeks(PregnancyActivity.this, weeks) + " ");
            buffer.append(DurationFormatter.formatDays(PregnancyActivity.this, days));
            pregnancyText = buffer.toString();

            // Mode 0 shows the due date with the countdown text; mode 1 shows the start date with
            // the weeks-and-days text. Any other value adds neither pair.
            int pregnancy_calendar = PeriodStore.getPregnancyMode(this);
            switch (pregnancy_calendar) {
                case 0: {
                    SettingItem item = new SettingItem();
                    item.setType(11);
                    item.setId(R.string.due_date);
                    item.setTitle(getString(R.string.due_date));
                    // getDueTime comes from the record.
                    String dateFormat = periodManager.formatDate(this, p.getDueTime(), locale);
                    item.setValue(dateFormat);
                    items.add(item);

                    item = new SettingItem();
                    item.setType(11);
                    item.setId(R.string.choose_pregnancy_tip);
                    item.setTitle(getString(R.string.choose_pregnancy_tip));
                    item.setValue(childbirthText);
                    items.add(item);
                    break;
                }
                case 1: {
                    SettingItem item = new SettingItem();
                    item.setType(11);
                    item.setId(R.string.start_date);
                    item.setTitle(getString(R.string.start_date));
                    // The start date is menses start plus the pregnancyDate offset.
                    String dateFormat = periodManager.formatDate(this, periodManager.addDays(p.getMenses_start(),
                            p.getPregnancyDate()), locale);
                    item.setValue(dateFormat);
                    items.add(item);

                    item = new SettingItem();
                    item.setType(11);
                    item.setId(R.string.choose_pregnancy_tip);
                    item.setTitle(getString(R.string.choose_pregnancy_tip));
                    item.setValue(pregnancyText);
                    items.add(item);

                    break;
                }

            }

            // A disabled type 15 row is appended whenever a record exists, whatever the mode.
            SettingItem item = new SettingItem();
            item.setType(15);
            item.setEnabled(false);
            items.add(item);
        } else {
            goBack();
        }
        // Runs even after goBack.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the end date picker, which is wired to endDateListener. Bounds run from pregnancy
     * start (menses start plus pregnancyDate) to 349 days after it. Example: pregnancyDate 14
     * gives bounds of menses start plus 14 and plus 363.
     */
    private void showDueDatePicker() {
        Calendar currentCal = Calendar.getInstance();
        long menses_start = PeriodStore.getPeriods(PregnancyActivity.this).get(0).getMenses_start();
        int daysPassed = PeriodStore.periodManager.daysBetween(menses_start,
                System.currentTimeMillis());
        // Mode 4 is used when no start offset is stored; mode 3 when one is.
        int displayMode = 4;
        // The initial date is today, unless more than 279 days have passed, in which case it is
        // menses start plus 279.
        if (daysPassed > 279) {
            currentCal.setTimeInMillis(PeriodStore.periodManager.addDays(menses_start, 279));
        }
        if (PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPregnancyDate() > 0) {
            menses_start = PeriodStore.periodManager.addDays(menses_start,
                    PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPregnancyDate());
            displayMode = 3;
            // With a start offset, the initial date is always pregnancy start plus 279, replacing
            // the value chosen above.
            currentCal.setTimeInMillis(PeriodStore.periodManager.addDays(menses_start, 279));
        }

        long dueDate = PeriodStore.periodManager.addDays((menses_start), 349);

        DatePickerDialog dateSetter = new DatePickerDialog(PregnancyActivity.this, endDateListener,
                currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DAY_OF_MONTH),
                menses_start, dueDate,
                AppSettings.getInstance().firstDayOfWeek);

        dateSetter.setRangeLimited(true);
        dateSetter.setTexts(getString(R.string.pregnant_end_date), getString(R.string.date_time_set),
                getString(R.string.cancel));
        dateSetter.setDisplayMode(displayMode);
        dateSetter.setPickerStyle(8);
        dateSetter.show();
    }

    /**
     * Asks for confirmation; only the positive button goes on to the end date picker, and cancel
     * just closes the alert.
     */
    private void showPregnancyOverDialog() {
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
        builder.setMessage(getString(R.string.pregnancy_over_tip));
        builder.setPositiveButton(getString(R.string.no_longer_pregnant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDueDatePicker();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), null);

        // Kept in the field so onPause can dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void initPageName() {
        pageName = "怀孕设置页面";
    }

    /**
     * Each matched source first starts its screen. Every path, including 0, 2 and unknown values,
     * then finishes this activity.
     */
    @Override
    public void goBack() {
        switch (launchSource) {
            case 1: {
                Intent intent = new Intent(PregnancyActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(PregnancyActivity.this, ReportActivity.class);
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(PregnancyActivity.this, ChartPeriodActivity.class);
                startActivity(intent);
                break;
            }
        }
        finish();
    }

    /**
     * super.initViews runs first; the close label is then tinted with the theme's primary color.
     */
    @Override
    public void initViews() {
        super.initViews();

        settingList = (ListView) findViewById(R.id.setting_list);
        closeButton = findViewById(R.id.close);
        ((TextView) findViewById(R.id.tv_close)).setTextColor(ThemeColors.getPrimaryColor(this));
        mistakeButton = (TextView) findViewById(R.id.btn_mistake);
    }

    /**
     * Must follow initViews because it uses settingList. refreshItems later refills this same list
     * rather than replacing it.
     */
    public void initAdapter() {
        launchSource = getIntent().getIntExtra("from", 0);

        periodManager = PeriodStore.periodManager;
        items = new ArrayList<SettingItem>();

        adapter = new SettingListAdapter(PregnancyActivity.this, items);
        settingList.setAdapter(adapter);
    }

    /**
     * Sets the title and attaches the row, close and mistake handlers; it needs the views found by
     * initViews.
     */
    public void bindListeners() {
        setTitle(getString(R.string.pregnancy));
        settingList.setOnItemClickListener(this);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPregnancyOverDialog();
            }
        });

        // Turns pregnancy off as a mistaken entry after confirmation, without asking for an end
        // date.
        mistakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(PregnancyActivity.this);
                builder.setMessage(getString(R.string.pregnancy_mistake_tip));
                builder.setPositiveButton(getString(R.string.turn_off), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PeriodStore.setPregnant(PregnancyActivity.this, false);
                        PeriodStore.setPregnancyChanged(PregnancyActivity.this, true);
                        PeriodCompat p = PeriodStore.getPeriods(PregnancyActivity.this).get(0);
                        // A record with no positive edit time is handed to resetPeriod with the
                        // current period. Otherwise its length is recalculated here.
                        if (p.getEditTime() <= 0) {
                            periodManager.resetPeriod(PregnancyActivity.this, PeriodStore.currentPeriod, p);
                        } else {
                            p.setPregnancy(false);
                            int calcLength = periodManager.calcPeriodLength(PregnancyActivity.this, p);
                            // If the menses span plus one reaches the calculated length, the
                            // length becomes menses span plus cycle days plus 7. Example: menses
                            // 5, calculated 5, cycle 28 gives 40; menses 3 with calculated 28
                            // keeps 28.
                            if (Math.abs(p.getMenses_length()) + 1 >= calcLength) {
                                p.setPeriod_length(Math.abs(p.getMenses_length()) +
                                        PeriodStore.periodManager.getCycleDays(PregnancyActivity.this, PeriodStore.currentPeriod) + 7);
                            } else {
                                p.setPeriod_length(calcLength);
                            }
                            periodManager.savePeriod(PregnancyActivity.this, p);
                        }

                        // Rebuild, logs and goBack run the same way for both branches.
                        refreshItems();
                        ActionLogger.logAction(PregnancyActivity.this, pageName, "关闭怀孕-错误开启");
                        EventTracker.getInstance().logEvent(PregnancyActivity.this, "关闭怀孕模式");
                        goBack();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * The layout must be set before initViews looks up its views, and the list itself is first
     * filled in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_pregnancy);

        initViews();
        initAdapter();

        bindListeners();

        EventTracker.getInstance().logScreen(this, "SetPregnancy     ");
    }

    /**
     * Dispatches on the clicked row's id, which refreshItems set from string resource ids.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingItem item = items.get(position);

        if (item.getId() == R.string.start_date) {
            Calendar currentCal = Calendar.getInstance();
            // The start picker opens on the current pregnancy start.
            long menses_start = PeriodStore.periodManager.addDays(PeriodStore.getPeriods(PregnancyActivity.this).get(0).getMenses_start(),
                    PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPregnancyDate());
            currentCal.setTimeInMillis(menses_start);
            // Upper bound is menses start plus period_length; the lower bound passed is 0 and
            // range limiting is not switched on here.
            long endTime = PeriodStore.periodManager.addDays(PeriodStore.getPeriods(this).get(0).getMenses_start(),
                    PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPeriod_length());
            DatePickerDialog dateSetter = new DatePickerDialog(PregnancyActivity.this, startDateListener,
                    currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DAY_OF_MONTH),
                    0, endTime,
                    AppSettings.getInstance().firstDayOfWeek);

            dateSetter.setTexts(getString(R.string.start_date), getString(R.string.date_time_set),
                    getString(R.string.cancel));
            dateSetter.setPickerStyle(6);
            dateSetter.show();
        } else if (item.getId() == R.string.due_date) {

            // The due picker opens on the stored due time.
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(PeriodStore.getPeriods(PregnancyActivity.this).get(0).getDueTime());

            int displayMode = 4;
            // The lower bound is menses start, or pregnancy start with mode 3 when an offset is
            // stored.
            long minTime = PeriodStore.getPeriods(PregnancyActivity.this).get(0).getMenses_start();
            if (PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPregnancyDate() > 0) {
                displayMode = 3;
                minTime = PeriodStore.periodManager.addDays(minTime,
                        PeriodStore.getPeriods(PregnancyActivity.this).get(0).getPregnancyDate());
            }
            // The upper bound is 349 days after menses start, whether or not an offset is stored.
            long dueDate = PeriodStore.periodManager.addDays((PeriodStore.getPeriods(PregnancyActivity.this).get(0).getMenses_start()), 349);
            DatePickerDialog dateSetter = new DatePickerDialog(PregnancyActivity.this, dueDateListener,
                    currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DAY_OF_MONTH),
                    minTime, dueDate,
                    AppSettings.getInstance().firstDayOfWeek);

            dateSetter.setRangeLimited(true);
            dateSetter.setTexts(getString(R.string.due_date), getString(R.string.date_time_set),
                    getString(R.string.cancel));
            dateSetter.setDisplayMode(displayMode);
            dateSetter.setPickerStyle(8);
            dateSetter.show();
        } else if (item.getId() == R.string.choose_pregnancy_tip) {
            View targetView = view.findViewById(R.id.tip_value);
            String[] texts = {
                    childbirthText, pregnancyText
            };
            // The choice list is anchored at the row's value view, with the stored mode
            // preselected.
            ChoiceDialogHelper.show(PregnancyActivity.this, targetView, texts, PeriodStore.getPregnancyMode(PregnancyActivity.this),
                    new ChoiceDialogHelper.ChoiceCallback() {
                        @Override
                        public void onChoiceSelected(int choice) {
                            PeriodStore.setPregnancyMode(PregnancyActivity.this, choice);
                            // Countdown mode resets the record to a 280-day length with no start
                            // offset and saves it; the other mode leaves the record untouched.
                            if (choice == 0) {
                                PeriodCompat p = PeriodStore.getPeriods(PregnancyActivity.this).get(0);
                                p.setPeriod_length(280);
                                p.setPregnancyDate(0);
                                periodManager.savePeriod(PregnancyActivity.this, p);
                                ActionLogger.logAction(PregnancyActivity.this, pageName, "怀孕显示模式-选择倒计时模式");
                                EventTracker.getInstance().logEvent(PregnancyActivity.this, "选择倒计时模式");
                            } else {
                                ActionLogger.logAction(PregnancyActivity.this, pageName, "怀孕显示模式-选择WD模式");
                                EventTracker.getInstance().logEvent(PregnancyActivity.this, "选择WD模式");
                            }
                            refreshItems();
                        }
                    });
        }
        // Set on every row click, including taps that open a picker the user then cancels.
        PeriodStore.setNeedsRefresh(PregnancyActivity.this, true);
    }

    @Override
    public void onPause() {
        // Closes a showing alert before pausing; pickers are not tracked here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds every time the screen returns, which also covers the first display after
        // onCreate and picks up changes made on other screens.
        refreshItems();
    }
}
