package com.seltavio.dalnolor.setting.pregnancy;

import app.text.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import app.backup2.LocaleStrings;
import app.backup2.RequestCodes;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.dialog.DateEditDialog;
import app.dialog.StringPickerDialog;
import app.dialog2.ThemePickerDialog;
import app.analytics.EventLogger;
import app.period.PeriodEntry;
import init.ActivityInitializer;

import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.report.ChartPeriodActivity;

import java.util.Calendar;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.TabActivity;

public class PregnancyActivity extends BaseActivity2 {

    public static final String EXTRA_ENTRY_TYPE = StringDecoder.decode("", "");

    private int entryType;
    private String daysLeftText = "";
    private String weekText = "";

    private final int endRequestCode = 15;
    private final int startRequestCode = 1;

    public static void start4(Context context, int i) {
        Intent intent = new Intent(context, PregnancyActivity.class);
        intent.putExtra(EXTRA_ENTRY_TYPE, i);
        context.startActivity(intent);
    }

    private TextView titleView;
    private TextView valueView;
    private View dueRow;
    private TextView dateView;
    private View editRow;
    private TextView lengthView;
    private TextView summaryView;

    private DateEditDialog.DateSetListener pregnancyDateListener = new DateEditDialog.DateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
            int start = AppSettings.dateMath.daysBetween(periodEntry.getMenses_start(), AppSettings.dateMath.toMillis(year, month, day));
            int origStart = periodEntry.getPregnancyDate();
            periodEntry.setPregnancyDate(start);
            periodEntry.setPeriod_length(periodEntry.getPeriod_length() + start - origStart);
            AppSettings.dateMath.savePeriod(PregnancyActivity.this, periodEntry);
            refreshUi();
            app.log.EventLogger.getInstance().writeEntry(PregnancyActivity.this, StringDecoder.decode("", "") + year + StringDecoder.decode("", "") + (month + 1) + StringDecoder.decode("", "") + day);
            AppSettings.setChanged(PregnancyActivity.this, true);
        }
    };

    private DateEditDialog.DateSetListener periodLengthListener = new DateEditDialog.DateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
            periodEntry.setPeriod_length(AppSettings.dateMath.daysBetween(periodEntry.getMenses_start(), AppSettings.dateMath.toMillis(year, month, day)) + 1);
            AppSettings.dateMath.savePeriod(PregnancyActivity.this, periodEntry);
            refreshUi();
            app.log.EventLogger.getInstance().writeEntry(PregnancyActivity.this, StringDecoder.decode("", "") + year + StringDecoder.decode("", "") + (month + 1) + StringDecoder.decode("", "") + day);
            AppSettings.setChanged(PregnancyActivity.this, true);
        }
    };

    private DateEditDialog.DateSetListener dueDateListener = new DateEditDialog.DateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
            long date = AppSettings.dateMath.toMillis(year, month, day);
            int weekCount = AppSettings.dateMath.daysBetween(AppSettings.dateMath.addDays(periodEntry.getMenses_start(), periodEntry.getPregnancyDate()), date) + 1;
            if (weekCount > 290) {
                weekCount = 280;
            }
            AppSettings.setLocked(PregnancyActivity.this, false);
            if (weekCount < 11) {
                periodEntry.setPregnancy(false);
                int length = AppSettings.dateMath.calcPeriodLength(PregnancyActivity.this, periodEntry);
                periodEntry.setPeriod_length(length);
            } else {
                periodEntry.setPeriod_length(AppSettings.dateMath.daysBetween(periodEntry.getMenses_start(), date) + 1);
                if (periodEntry.getPeriod_length() < Math.abs(periodEntry.getMensesLength(true))) {
                    periodEntry.setMenses_length(periodEntry.getMensesLength(true) > 0 ? periodEntry.getPeriod_length() - 1 : -periodEntry.getPeriod_length() + 1);
                }
            }
            AppSettings.dateMath.savePeriod(PregnancyActivity.this, periodEntry);
            app.log.EventLogger.getInstance().writeEntry(PregnancyActivity.this, StringDecoder.decode("", "") + year + StringDecoder.decode("", "") + (month + 1) + StringDecoder.decode("", "") + day);
            handleBackPress();
        }
    };

    /**
     * Shows a dialog to pick the due date for pregnancy mode.
     */
    private void showDueDateDialog() {
        PeriodEntry periodEntry = AppSettings.getPeriods(this).get(0);
        Calendar defaultDueDate = Calendar.getInstance();
        long menseStartDate = periodEntry.getMenses_start();
        if (AppSettings.dateMath.daysBetween(menseStartDate, System.currentTimeMillis()) > 279) {
            defaultDueDate.setTimeInMillis(AppSettings.dateMath.addDays(menseStartDate, 279));
        }
        long startDate = menseStartDate;
        int eventType = 4;
        if (periodEntry.getPregnancyDate() > 0) {
            startDate = AppSettings.dateMath.addDays(startDate, periodEntry.getPregnancyDate());
            eventType = 3;
            defaultDueDate.setTimeInMillis(AppSettings.dateMath.addDays(startDate, 279));
        }
        long minDate = AppSettings.dateMath.addDays(startDate, 349);
        DateEditDialog dateDialog = new DateEditDialog(this, dueDateListener, defaultDueDate.get(Calendar.YEAR),
                defaultDueDate.get(Calendar.MONTH), defaultDueDate.get(Calendar.DAY_OF_MONTH),
                startDate, minDate, RequestCodes.getInstance().dateDialogCode);
        dateDialog.setAllowFuture(true);
        dateDialog.setLabels(getString(R.string.due_date), getString(R.string.ok), getString(R.string.cancel));
        dateDialog.setEventType(eventType);
        dateDialog.setReminderType(8);
        dateDialog.show();
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void handleBackPress() {
        switch (entryType) {
            case 0:
            case 2:
            case 3:
                break;
            case 1:
                startActivity(new Intent(this, TabActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, ChartPeriodActivity.class));
                break;

        }
        finish();
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        titleView = (TextView) findViewById(R.id.title_textview);
        valueView = (TextView) findViewById(R.id.value_textview2);
        dueRow = findViewById(R.id.layout_due);
        dateView = (TextView) findViewById(R.id.textView_start_date);
        editRow = findViewById(R.id.layout_edit);
        lengthView = (TextView) findViewById(R.id.textView_duration);
        summaryView = (TextView) findViewById(R.id.keep_count);
    }

    public void readIntent() {
        Intent intent = getIntent();
        entryType = intent.getIntExtra(EXTRA_ENTRY_TYPE, 0);
    }

    public void setupListeners() {
        setTitle("");
        dueRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
                Calendar dueDate = Calendar.getInstance();
                dueDate.setTimeInMillis(AppSettings.dateMath.addDays(periodEntry.getMenses_start(), periodEntry.getPregnancyDate()));
                long maxDate = AppSettings.dateMath.addDays(periodEntry.getMenses_start(), periodEntry.getPeriod_length());
                DateEditDialog dialog = new DateEditDialog(PregnancyActivity.this, pregnancyDateListener, dueDate.get(Calendar.YEAR),
                        dueDate.get(Calendar.MONTH), dueDate.get(Calendar.DAY_OF_MONTH),
                        0, maxDate, RequestCodes.getInstance().dateDialogCode);

                dialog.setLabels(getString(R.string.pregnant), getString(R.string.ok), getString(R.string.cancel));
                dialog.setReminderType(6);
                dialog.setMaxDate(maxDate);
                dialog.show();
            }
        });

        editRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(periodEntry.getPeriodEnd());
                long startDate = periodEntry.getMenses_start();
                int eventType = 4;
                if (periodEntry.getPregnancyDate() > 0) {
                    startDate = AppSettings.dateMath.addDays(startDate, periodEntry.getPregnancyDate());
                    eventType = 3;
                }
                long minDate = AppSettings.dateMath.addDays(periodEntry.getMenses_start(), 349);
                DateEditDialog dateDialog = new DateEditDialog(PregnancyActivity.this, periodLengthListener, endDate.get(Calendar.YEAR),
                        endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH),
                        startDate, minDate, RequestCodes.getInstance().dateDialogCode);
                dateDialog.setAllowFuture(true);
                dateDialog.setLabels(getString(R.string.title_length), getString(R.string.ok), getString(R.string.cancel));
                dateDialog.setEventType(eventType);
                dateDialog.setReminderType(8);
                dateDialog.setMinDate(startDate);
                dateDialog.setMaxDate(minDate);
                dateDialog.show();
            }
        });


        findViewById(R.id.layout_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) {
                    return;
                }
                markLaunching();
                EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                String[] values = new String[]{getString(R.string.ttc_short) + StringDecoder.decode("", "") + daysLeftText
                        , locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", "")) ? (getString(R.string.week) + StringDecoder.decode("", "") + weekText) :
                        (getString(R.string.week) + StringDecoder.decode("", "") + weekText)};
                new StringPickerDialog(PregnancyActivity.this, getString(R.string.mode_title), values, AppSettings.getMode(PregnancyActivity.this), new StringPickerDialog.IndexListener() {
                    @Override
                    public void onSelected(int index) {
                        AppSettings.setMode(PregnancyActivity.this, index);
                        if (index == 0) {
                            PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
                            periodEntry.setPeriod_length(280);
                            periodEntry.setPregnancyDate(0);
                            AppSettings.dateMath.savePeriod(PregnancyActivity.this, periodEntry);
                            EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            app.log.EventLogger.getInstance().writeEntry(PregnancyActivity.this, StringDecoder.decode("", ""));
                        } else {
                            EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            app.log.EventLogger.getInstance().writeEntry(PregnancyActivity.this, StringDecoder.decode("", ""));
                        }
                        refreshUi();
                    }
                }).show();
            }
        });

        findViewById(R.id.layout_born).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) {
                    return;
                }
                markLaunching();
                EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                BabyBornActivity.launch(PregnancyActivity.this, 0, true, endRequestCode, 2);
            }
        });

        findViewById(R.id.layout_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) {
                    return;
                }
                markLaunching();
                EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ThemePickerDialog themePickerDialog = new ThemePickerDialog(PregnancyActivity.this, new ThemePickerDialog.OnSelectListener() {
                    @Override
                    public void onSelected(int index) {
                        switch (index) {
                            case 0:
                                break;
                            case 1:
                                EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                break;
                            case 2:
                                break;
                            case 3:
                                EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                break;
                            case 4:
                                EventLogger.logEvent(PregnancyActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                break;
                        }
                        if (index == 3) {
                            AppSettings.setLocked(PregnancyActivity.this, false);

                            PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
                            if (periodEntry.getEditTime() > 0) {
                                periodEntry.setPregnancy(false);
                                int length = AppSettings.dateMath.calcPeriodLength(PregnancyActivity.this, periodEntry);
                                if (Math.abs(periodEntry.getMenses_length()) + 1 < length) {
                                    periodEntry.setPeriod_length(length);
                                } else {
                                    periodEntry.setPeriod_length(Math.abs(periodEntry.getMenses_length()) + AppSettings.dateMath.getDefaultLength(PregnancyActivity.this, AppSettings.modeKey) + 7);
                                }
                                AppSettings.dateMath.savePeriod(PregnancyActivity.this, periodEntry);
                            } else {
                                AppSettings.dateMath.insertPeriod(PregnancyActivity.this, AppSettings.modeKey, periodEntry);
                            }
                            app.log.EventLogger.getInstance().writeEntry(PregnancyActivity.this, StringDecoder.decode("", ""));
                            handleBackPress();
                        } else {
                            showDueDateDialog();
                        }
                    }
                });
                themePickerDialog.show();
            }
        });

        refreshUi();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == startRequestCode && i2 == -1 && intent != null) {
            long startDate = intent.getLongExtra(StringDecoder.decode("", ""), 0);
            if (startDate != 0) {
                PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
                periodEntry.setPeriod_length(AppSettings.dateMath.daysBetween(periodEntry.getMenses_start(), startDate) + 1);
                AppSettings.dateMath.savePeriod(PregnancyActivity.this, periodEntry);
                refreshUi();
            }
        } else if (i == endRequestCode && i2 == -1 && intent != null) {
            long endDate = intent.getLongExtra(StringDecoder.decode("", ""), 0);
            if (endDate != 0) {

                PeriodEntry periodEntry = AppSettings.getPeriods(PregnancyActivity.this).get(0);
                int weekCount = AppSettings.dateMath.daysBetween(AppSettings.dateMath.addDays(periodEntry.getMenses_start(), periodEntry.getPregnancyDate()), endDate) + 1;
                if (weekCount > 290) {
                    weekCount = 280;
                }
                AppSettings.setLocked(this, false);
                if (weekCount < 11) {
                    periodEntry.setPregnancy(false);
                    int length = AppSettings.dateMath.calcPeriodLength(this, periodEntry);
                    periodEntry.setPeriod_length(length);
                } else {
                    periodEntry.setPeriod_length(AppSettings.dateMath.daysBetween(periodEntry.getMenses_start(), endDate) + 1);
                    if (periodEntry.getPeriod_length() < Math.abs(periodEntry.getMensesLength(true))) {
                        periodEntry.setMenses_length(periodEntry.getMensesLength(true) > 0 ? periodEntry.getPeriod_length() - 1 : -periodEntry.getPeriod_length() + 1);
                    }
                }

                AppSettings.dateMath.savePeriod(this, periodEntry);
                handleBackPress();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy);
        applyToolbarAndBackground();
        readIntent();
        setupListeners();
        ActivityInitializer.attach(this);
        ActivityInitializer.attach(this);
    }

    // ===== UI Refresh =====
    // Update displayed data and visibility based on settings.
    private void refreshUi() {
        if (AppSettings.getPeriods(this).size() == 0) {
            AppSettings.ensurePeriods(this);
        }
        if (AppSettings.getPeriods(this).size() == 0) {
            handleBackPress();
            return;
        }

        PeriodEntry periodEntry = AppSettings.getPeriods(this).get(0);
        int days = AppSettings.dateMath.daysBetween(periodEntry.getMenses_start(), System.currentTimeMillis());
        int duration = periodEntry.getPeriod_length();
        if (days < duration)
            daysLeftText = LocaleStrings.formatHourCount(this, duration - days);
        else
            daysLeftText = LocaleStrings.formatMinuteCount(this, -(duration - days));

        days = days - periodEntry.getPregnancyDate();
        int week = days / 7;
        weekText = new StringBuffer().append(LocaleStrings.formatDaysCount(this, week) + " ")
                .append(LocaleStrings.formatCountWithNoun(this, days - week * 7)).toString();

        lengthView.setText(AppSettings.dateMath.formatDate(this, periodEntry.getPeriodEnd(), locale));
        dateView.setText(AppSettings.dateMath.formatDate(this, AppSettings.dateMath.addDays(periodEntry.getMenses_start(), periodEntry.getPregnancyDate()), locale));
        if (AppSettings.getMode(this) == 0) {
            dueRow.setVisibility(View.GONE);
            editRow.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.ttc_short));
            valueView.setText(daysLeftText);
            summaryView.setText(getString(R.string.ttc_short) + StringDecoder.decode("", "") + daysLeftText);
        } else {
            dueRow.setVisibility(View.VISIBLE);
            editRow.setVisibility(View.GONE);
            titleView.setText(getString(R.string.week));
            valueView.setText(weekText);
            if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
                summaryView.setText(getString(R.string.week) + StringDecoder.decode("", "") + weekText);
            } else {
                summaryView.setText(getString(R.string.week) + StringDecoder.decode("", "") + weekText);
            }
        }
    }
}
