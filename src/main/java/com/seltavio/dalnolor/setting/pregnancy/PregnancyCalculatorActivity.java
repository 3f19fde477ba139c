package com.seltavio.dalnolor.setting.pregnancy;

import app.text.StringDecoder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.backup2.RequestCodes;

import app.common.AppSettings;

import app.dialog.DateEditDialog;
import app.dialog.StringPickerDialog;

import app.period.PeriodEntry;

import com.seltavio.dalnolor.R;

import init.ActivityInitializer;

import java.util.Calendar;

public class PregnancyCalculatorActivity extends BaseActivity2 {

    private static final String EXTRA_SELECTED_DATE = StringDecoder.decode("", "");

    private int mode;
    private TextView dateText;
    private TextView modeText;
    private TextView resultText;
    private long selectedDate;
    private long dueDate;


    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        modeText = (TextView) findViewById(R.id.pregnancy_mode_text);
        dateText = (TextView) findViewById(R.id.pregnancy_date_edit);
        resultText = (TextView) findViewById(R.id.pragnancy_result_edit);


    }

    public void readIntentDate() {
        Intent intent = getIntent();
        selectedDate = intent.getLongExtra(EXTRA_SELECTED_DATE, 0);
    }


    private void updateDates() {

        dateText.setText(AppSettings.DateMath.formatDate(
                PregnancyCalculatorActivity.this, selectedDate, locale));

        if (mode == 0) {
            modeText.setText(getString(R.string.setting_profile_pregnancy_activation_type_1));
            dueDate = AppSettings.DateMath.addDays(selectedDate, 279);

        } else {
            modeText.setText(getString(R.string.menses_period_pregnancy_type_option_1));

            PeriodEntry periodEntry = new PeriodEntry();
            int cycle = AppSettings.DateMath.getCycleLength(PregnancyCalculatorActivity.this, periodEntry);
            int luteal = AppSettings.DateMath.getCycleDays(PregnancyCalculatorActivity.this, AppSettings.userDao);
            dueDate = AppSettings.DateMath.addDays(selectedDate, 279 - (cycle - luteal));
        }
        resultText.setText(AppSettings.DateMath.formatDate(
                PregnancyCalculatorActivity.this, dueDate, locale));
    }

    public void initListeners() {
        setTitle("");
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (launching) {
                    return;
                } else {
                    markLaunching();
                }

                handleBackPress();

            }
        });

        //due select
        findViewById(R.id.pregnancy_due_select_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) {
                    return;
                } else {
                    markLaunching();
                }

                StringPickerDialog dialog = new StringPickerDialog(PregnancyCalculatorActivity.this, getString(R.string.menses_period_pregnancy_title),
                        new String[]{getString(R.string.setting_profile_pregnancy_activation_type_1),
                                getString(R.string.menses_period_pregnancy_type_option_1)},
                        mode, new StringPickerDialog.IndexListener() {
                    @Override
                    public void onSelected(int index) {
                        mode = index;
                        updateDates();
                    }
                });
                dialog.show();
            }
        });

        //date pick
        findViewById(R.id.pregnancy_date_select_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectedDate);
                DateEditDialog dlg = new DateEditDialog(PregnancyCalculatorActivity.this,
                        new DateEditDialog.DateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                selectedDate = AppSettings.DateMath.dateToMillis(year, month, dayOfMonth);
                                dateText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                                updateDates();
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        0, 0, RequestCodes.getInstance().codeI);

                long minDate = 0;
                if (AppSettings.isInPregnancy(PregnancyCalculatorActivity.this)) {
                    minDate = AppSettings.getPeriods(PregnancyCalculatorActivity.this).get(0).getMenses_start();
                } else if (AppSettings.getPeriods(PregnancyCalculatorActivity.this).size() == 0) {
                    minDate = 0;

                } else {
                    PeriodEntry lastPeriod = AppSettings.getPeriods(PregnancyCalculatorActivity.this).get(0);
                    int days = AppSettings.DateMath.daysBetween(lastPeriod.getMenses_start(), AppSettings.DateMath.today());
                    if (days > 350 || lastPeriod.isPregnancy()) {
                        minDate = AppSettings.DateMath.addDays(lastPeriod.getPeriodEnd(),
                                mode == 0 ? 1 : 280);
                    } else {
                        minDate = lastPeriod.getMenses_start();
                    }
                }
                dlg.setMinDate(minDate);
                dlg.setLabels(getString(R.string.menses_period_pregnancy_date_dialog_set),
                        getString(R.string.setting_profile_pregnancy_calculator),
                        getString(R.string.period_reminder_cancel));
                dlg.show();
            }
        });


        //save result
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) {
                    return;
                } else {
                    markLaunching();
                }
                Intent result = new Intent();
                result.putExtra(StringDecoder.decode("", ""), dueDate);
                setResult(RESULT_OK, result);
                handleBackPress();

            }
        });

        updateDates();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_profile_pregnancy_calculator);
        applyToolbarAndBackground();
        readIntentDate();
        initListeners();

        ActivityInitializer.attach(this);

        ActivityInitializer.track(this);
    }
}
