package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.backup2.ContextMessenger;
import app.backup2.LocaleStrings;
import app.backup2.RequestCodes;

import app.common.AppSettings;

import app.period.PeriodEntry;


import app.log.EventLogger;

import app.assetcache.ThemeUtils;

import app.dialog.ListPopup;
import app.dialog.ThemedAlertDialog;

import java.lang.ref.WeakReference;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.TabActivity;

import reminder.CyclePredictor;

import app.security2.IntegrityChecker;

import ads.AdManager;

public class PeriodPredictionActivity extends BaseActivity2 {

    // extras
    public static final String EXTRA_FROM_TAB = StringDecoder.decode("", "");
    private int fromTab;

    // cycle-length setting
    private RelativeLayout cycleLengthLayout;
    private TextView cycleLengthText;
    private int cycleLength;

    // mode setting
    private ImageView modeIcon;
    private int savedMode = 1;
    private RelativeLayout modeLayout;
    private TextView modeText;
    private LinearLayout modeSelector;
    private int modeIndex = 3;
    private boolean modeEnabled;

    // switch setting
    private ImageView switchIcon;
    private boolean savedSwitch = true;
    private RelativeLayout switchLayout;
    private boolean switchEnabled;

    // misc
    private TextView hintText;
    private boolean hasChanges = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_prediction);
        applyToolbarAndBackground();
        loadSettings();
        refreshViews();
        EventLogger.getInstance().setPrefix(this, StringDecoder.decode("", ""));
        AdManager.init(this);
        IntegrityChecker.verify(this);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        cycleLengthLayout = (RelativeLayout) findViewById(R.id.cycle_length_layout);

        cycleLengthText = (TextView) findViewById(R.id.cycle_length_text);
        cycleLengthText.setTextColor(ThemeUtils.getTextColor(this));

        modeIcon = (ImageView) findViewById(R.id.setting_icon);
        switchIcon = (ImageView) findViewById(R.id.icon3);
        modeLayout = (RelativeLayout) findViewById(R.id.mode_layout);
        switchLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
        modeText = (TextView) findViewById(R.id.mode_text);
        modeSelector = (LinearLayout) findViewById(R.id.mode_selector);
        hintText = (TextView) findViewById(R.id.textView13);
        hintText.setText(R.string.compared_cycle_length);

        int color = ThemeUtils.getAccentColor(this);
        TextView textView = (TextView) findViewById(R.id.icon2);
        TextView textView2 = (TextView) findViewById(R.id.icon22);
        TextView textView3 = (TextView) findViewById(R.id.icon23);
        textView.setTextColor(color);
        textView2.setTextColor(color);
        textView3.setTextColor(color);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanges) {
                showDiscardDialog();
            } else {
                persistSettings();
                exitActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (hasChanges) {
                    showDiscardDialog();
                } else {
                    persistSettings();
                    exitActivity();
                }
                return true;
            case R.id.calculator_action_done:
                saveNewCycleRecord();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadSettings() {
        fromTab = getIntent().getIntExtra(EXTRA_FROM_TAB, 0);
        cycleLength = AppSettings.getSavedCycleLength(this, 28);
        savedMode = AppSettings.getCycleMode(this);
        savedSwitch = AppSettings.isSwitchOn(this);
    }

    public void refreshViews() {
        setTitle(this.getString(R.string.prediction));
        cycleLengthText.setText(LocaleStrings.formatCountWithNoun(PeriodPredictionActivity.this, cycleLength));

        int mode = AppSettings.getCycleMode(this);
        switch (mode) {
            case 4:
                modeEnabled = false;
                modeIcon.setImageResource(ThemeUtils.getSwitchOffIcon(this));
                modeText.setVisibility(View.GONE);
                break;
            default:
                modeEnabled = true;
                modeIcon.setImageResource(ThemeUtils.getSwitchOnIcon(this));
                cycleLength = AppSettings.cycleCalculator.calculatePeriodLength(this, new PeriodEntry());
                cycleLengthText.setText(LocaleStrings.formatCountWithNoun(PeriodPredictionActivity.this, cycleLength));
                modeText.setVisibility(View.VISIBLE);
                // stored mode values and the prediction_mode entries are ordered differently
                switch (mode) {
                    case 0:
                        modeText.setText(this.getResources().getStringArray(R.array.prediction_mode)[0]);
                        break;
                    case 1:
                        modeText.setText(this.getResources().getStringArray(R.array.prediction_mode)[3]);
                        break;
                    case 2:
                        modeText.setText(this.getResources().getStringArray(R.array.prediction_mode)[2]);
                        break;
                    case 3:
                        modeText.setText(this.getResources().getStringArray(R.array.prediction_mode)[1]);
                        break;
                }
                break;
        }

        switchEnabled = AppSettings.isSwitchOn(this);
        switchIcon.setImageResource(switchEnabled ? ThemeUtils.getSwitchOnIcon(this) : ThemeUtils.getSwitchOffIcon(this));

        cycleLengthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] numbers = new String[99];

                for (int i = 0; i < numbers.length; i++) {
                    numbers[i] = LocaleStrings.formatCountWithNoun(PeriodPredictionActivity.this, (i + 1));
                }

                ListPopup.showListPopup(PeriodPredictionActivity.this, cycleLengthText, numbers, cycleLength - 1,
                        new ListPopup.ItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                cycleLength = which + 1;
                                cycleLengthText.setText(LocaleStrings.formatCountWithNoun(PeriodPredictionActivity.this, cycleLength));

                                if (modeEnabled) {
                                    modeEnabled = false;
                                    modeIcon.setImageResource(ThemeUtils.getSwitchOffIcon(PeriodPredictionActivity.this));
                                    modeText.setVisibility(View.GONE);
                                    AppSettings.setModeSetting(PeriodPredictionActivity.this, 4);
                                }
                                hasChanges = true;
                            }
                        });
            }
        });

        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchEnabled) {
                    switchEnabled = false;
                    switchIcon.setImageResource(ThemeUtils.getSwitchOffIcon(PeriodPredictionActivity.this));
                    AppSettings.setSwitchState(PeriodPredictionActivity.this, 0);
                } else {
                    switchEnabled = true;
                    switchIcon.setImageResource(ThemeUtils.getSwitchOnIcon(PeriodPredictionActivity.this));
                    AppSettings.setSwitchState(PeriodPredictionActivity.this, 1);
                }

                if (AppSettings.getPeriods(PeriodPredictionActivity.this).size() > 0
                        && !AppSettings.getPeriods(PeriodPredictionActivity.this).get(0).isPregnancy()) {
                    int newPeriodLength = AppSettings.cycleCalculator.calculatePeriodLength(PeriodPredictionActivity.this, new PeriodEntry());
                    AppSettings.getPeriods(PeriodPredictionActivity.this).get(0).setPeriod_length(newPeriodLength);
                    AppSettings.cycleCalculator.savePeriod(PeriodPredictionActivity.this, AppSettings.getPeriods(PeriodPredictionActivity.this).get(0));
                    refreshViews();
                }

                hasChanges = true;
            }
        });

        modeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modeEnabled) {
                    modeEnabled = false;
                    modeIcon.setImageResource(ThemeUtils.getSwitchOffIcon(PeriodPredictionActivity.this));
                    AppSettings.setModeSetting(PeriodPredictionActivity.this, 4);
                    cycleLength = AppSettings.cycleCalculator.calculatePeriodLength(PeriodPredictionActivity.this, new PeriodEntry());
                    cycleLengthText.setText(LocaleStrings.formatCountWithNoun(PeriodPredictionActivity.this, cycleLength));
                    refreshViews();
                    hasChanges = true;
                } else {
                    showModeDialog();
                }
            }
        });

        modeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showModeDialog();
            }
        });
    }

    private void exitActivity() {
        if (fromTab == 1) {
            Intent intent = new Intent(PeriodPredictionActivity.this, TabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void saveNewCycleRecord() {
        int mode = AppSettings.getCycleMode(this);
        if (mode == 4) {
            int newLength = cycleLength;
            if (newLength <= 0) {
                ContextMessenger.showMessageWithExtra(new WeakReference<>(this), getString(R.string.enter_valid_cycle_length), StringDecoder.decode("", ""));
                return;
            } else {
                cycleLength = newLength;
                if (cycleLength > 20 && cycleLength < 37) {
                    saveAndFinish();
                } else {
                    showCycleLengthDialog(newLength);
                }
            }
        } else {
            app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (mode == 0) {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (mode == 1) {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (mode == 2) {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (mode == 3) {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            int newPeriodLength = AppSettings.cycleCalculator.calculatePeriodLength(this, new PeriodEntry());
            app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + newPeriodLength);
            EventLogger.getInstance().logNetworkState(this, newPeriodLength, true, AppSettings.isSwitchOn(this), mode);

            exitActivity();
            if (AppSettings.isSwitchOn(this)) {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }

        AppSettings.markSettingsChanged(this, true);
    }

    private void showDiscardDialog() {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setMessage(this.getString(R.string.ask_discard));
            builder.setPositiveButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveNewCycleRecord();
                }
            });
            builder.setNegativeButton(this.getString(R.string.discard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    persistSettings();
                    exitActivity();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showModeDialog() {
        switch (AppSettings.getCycleMode(PeriodPredictionActivity.this)) {
            case 0:
                modeIndex = 0;
                break;
            case 3:
                modeIndex = 1;
                break;
            case 2:
                modeIndex = 2;
                break;
            case 1:
                modeIndex = 3;
                break;
        }

        ListPopup.showListPopup(PeriodPredictionActivity.this, modeText, PeriodPredictionActivity.this.getResources().getStringArray(R.array.prediction_mode), modeIndex,
                new ListPopup.ItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        modeIndex = which;
                        switch (modeIndex) {
                            case 0:
                                AppSettings.setModeSetting(PeriodPredictionActivity.this, 0);
                                break;
                            case 1:
                                AppSettings.setModeSetting(PeriodPredictionActivity.this, 3);
                                break;
                            case 2:
                                AppSettings.setModeSetting(PeriodPredictionActivity.this, 2);
                                break;
                            case 3:
                                AppSettings.setModeSetting(PeriodPredictionActivity.this, 1);
                                break;
                        }
                        cycleLength = AppSettings.cycleCalculator.calculatePeriodLength(PeriodPredictionActivity.this, new PeriodEntry());
                        cycleLengthText.setText(LocaleStrings.formatCountWithNoun(PeriodPredictionActivity.this, cycleLength));
                        modeEnabled = true;
                        modeIcon.setImageResource(ThemeUtils.getSwitchOnIcon(PeriodPredictionActivity.this));
                        if (AppSettings.getPeriods(PeriodPredictionActivity.this).size() > 0
                                && !AppSettings.getPeriods(PeriodPredictionActivity.this).get(0).isPregnancy()) {
                            AppSettings.getPeriods(PeriodPredictionActivity.this).get(0).setPeriod_length(cycleLength);
                            AppSettings.cycleCalculator.savePeriod(PeriodPredictionActivity.this, AppSettings.getPeriods(PeriodPredictionActivity.this).get(0));
                        }
                        refreshViews();
                        hasChanges = true;
                    }
                });
    }

    private void persistSettings() {
        AppSettings.setModeSetting(this, savedMode);
        if (savedSwitch) {
            AppSettings.setSwitchState(this, 1);
        } else {
            AppSettings.setSwitchState(this, 0);
        }

        if (AppSettings.getPeriods(this).size() > 0 && !AppSettings.getPeriods(this).get(0).isPregnancy()) {
            int newPeriodLength = AppSettings.cycleCalculator.calculatePeriodLength(this, AppSettings.getPeriods(this).get(0));
            AppSettings.getPeriods(this).get(0).setPeriod_length(newPeriodLength);
            AppSettings.cycleCalculator.savePeriod(this, AppSettings.getPeriods(this).get(0));
            CyclePredictor.getInstance().recalculate(this, true);
        }
    }

    private void saveAndFinish() {
        app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + cycleLength);
        if (AppSettings.isSwitchOn(this)) {
            app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        AppSettings.setCycleSaved(this, true);
        AppSettings.setStoredCycleLength(this, cycleLength);
        if (AppSettings.getPeriods(this).size() > 0 && !AppSettings.getPeriods(this).get(0).isPregnancy()) {
            int newPeriodLength = AppSettings.cycleCalculator.calculatePeriodLength(this, AppSettings.getPeriods(this).get(0));
            AppSettings.getPeriods(this).get(0).setPeriod_length(newPeriodLength);
            AppSettings.cycleCalculator.savePeriod(this, AppSettings.getPeriods(this).get(0));
        }
        EventLogger.getInstance().logNetworkState(this, cycleLength, false, false, 0);

        exitActivity();
    }

    private void showCycleLengthDialog(int l) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            String message = this.getString(LocaleStrings.choosePluralValueAlt(this, l, R.string.cycle_length_warning_days, R.string.cycle_length_warning_week, R.string.cycle_length_warning_years), StringDecoder.decode("", "") + l + StringDecoder.decode("", ""));
            RequestCodes codes = RequestCodes.getInstance();
            String openTag = StringDecoder.decode("", "") + this.getString(R.string.dont_ask_again);
            openTag += StringDecoder.decode("", "") + (codes.codeD + codes.codeAC) + StringDecoder.decode("", "");
            message = message.replace("\n", StringDecoder.decode("", "")) + openTag;
            builder.setMessage(Html.fromHtml(message));
            final int uc = codes.codeD + codes.codeAC;

            builder.setNegativeButton(this.getString(R.string.correct),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            saveAndFinish();
                        }
                    });
            builder.setPositiveButton(this.getString(R.string.reset),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cycleLength = 28;
                            cycleLengthText.setText(LocaleStrings.formatCountWithNoun(PeriodPredictionActivity.this, cycleLength));
                        }
                    });
            builder.create();
            builder.show();
            EventLogger.getInstance().writeEntry(this, "" + uc);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
