package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.dalnolor.R;

import app.base2.BaseActivity2;

import app.assetcache.ThemeUtils;
import app.backup2.ContextMessenger;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.dialog.ListPopup;
import app.dialog.ThemedAlertDialog;
import app.log.EventLogger;


import reminder.CyclePredictor;

import init.ActivityInitializer;

import java.lang.ref.WeakReference;

public class OvulationPredictionActivity extends BaseActivity2 {
    private RelativeLayout dayPickerLayout;
    private TextView dayText;
    private RelativeLayout toggleLayout;
    private TextView statusText;
    private LinearLayout resetLayout;
    private int periodDays;
    private ImageView iconView;
    private TextView titleText;

    private boolean hasPrediction;
    private int mode = 1;
    private boolean hasUnsavedChanges = false;

    private void saveDaysAndFinish(int day) {
        app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        String customLabel = StringDecoder.decode("", "") + day;
        app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), customLabel);

        AppSettings.saveOvulationDays(this, day);
        CyclePredictor.getInstance().recalculate(this, true);
        EventLogger.getInstance().logRadioState(this, periodDays, false, 0);
        this.finish();
    }

    private void confirmAndSave() {
        int predictMode = AppSettings.getPredictionMode(this);
        if (predictMode == 4) {
            int days = periodDays;
            if (days <= 0) {
                ContextMessenger.showMessageWithExtra(new WeakReference<>(OvulationPredictionActivity.this), this.getString(R.string.ovulation_prediction_toast), StringDecoder.decode("", ""));
                return;
            }
            this.periodDays = days;

            if (days > 20) {
                showDaysDialog(days, days <= 99);
                return;
            } else {
                saveDaysAndFinish(days);
            }
        } else {
            app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (predictMode == 0) {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (predictMode == 1) {
                app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            int cycleDays = AppSettings.dateMath.getCycleDays(this, AppSettings.noteRepository);

            String cycleLabel = StringDecoder.decode("", "") + cycleDays;
            app.analytics.EventLogger.logEvent(this, StringDecoder.decode("", ""), cycleLabel);

            EventLogger.getInstance().logRadioState(this, cycleDays, true, predictMode);
            this.finish();
        }

        AppSettings.setSaveDone(this, true);
    }
    private void showExitDialog() {
        try {
            ThemedAlertDialog.ThemedBuilder exitAlertDialogBuilder = new ThemedAlertDialog.ThemedBuilder(this);
            exitAlertDialogBuilder.setMessage(getString(R.string.sport_notification_set_message));
            exitAlertDialogBuilder
                    .setPositiveButton(getString(R.string.sport_notification_set_positive_2), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            OvulationPredictionActivity.this.confirmAndSave();
                        }
                    })
                    .setNegativeButton(getString(R.string.sport_notification_set_button), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            OvulationPredictionActivity.this.persistMode();
                            OvulationPredictionActivity.this.finish();
                        }
                    });

            exitAlertDialogBuilder.create();
            exitAlertDialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTypeDialog(){
        int mode2 = AppSettings.getPredictionMode(this);
        String[] s = new String[2];
        String[] strArray = this.getResources().getStringArray(R.array.ovulation_prediction_array);
        s[0] = strArray[0];
        s[1] = strArray[1];
        ListPopup.showListPopup(this, statusText, s, mode2, new ListPopup.ItemClickListener(){

            @Override
            public void onClick(int index) {
                hasPrediction = true;
                iconView.setImageResource(ThemeUtils.getSelectedIcon(OvulationPredictionActivity.this));
                AppSettings.savePredictionMode(OvulationPredictionActivity.this, index);
                statusText.setVisibility(View.VISIBLE);
                CyclePredictor.getInstance().recalculate(OvulationPredictionActivity.this, true);
                periodDays = AppSettings.dateMath.getCycleDays(OvulationPredictionActivity.this, AppSettings.noteRepository);
                dayText.setText(LocaleStrings.formatCountWithNoun(OvulationPredictionActivity.this, periodDays));

                if (index == 0) {
                    hasPrediction = true;
                    iconView.setImageResource(ThemeUtils.getSelectedIcon(OvulationPredictionActivity.this));
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(OvulationPredictionActivity.this.getResources().getStringArray(R.array.ovulation_prediction_array)[0]);
                } else {
                    hasPrediction = true;
                    iconView.setImageResource(ThemeUtils.getSelectedIcon(OvulationPredictionActivity.this));
                    statusText.setText(OvulationPredictionActivity.this.getResources().getStringArray(R.array.ovulation_prediction_array)[1]);
                    statusText.setVisibility(View.VISIBLE);
                }
                hasUnsavedChanges = true;
            }
        });
    }
    private void showDaysDialog(int days, boolean hasLarger) {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(this.getString(R.string.auth_method_picker_dialog));
            View dialogView = LayoutInflater.from(this).inflate(R.layout.ovulation_prediction_dialog, null);
            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
            Button button14 = dialogView.findViewById(R.id.button14);
            Button button15 = dialogView.findViewById(R.id.button15);
            Button button16 = dialogView.findViewById(R.id.button16);
            dialog.setView(dialogView);
            dialogTitle.setText(this.getString(R.string.ovulation_prediction_dialog_title));
            button14.setText(getString(LocaleStrings.choosePluralValue(this, 14, R.string.ovulation_prediction_button14_2, R.string.ovulation_prediction_button14, R.string.ovulation_prediction_button14_3), 14));
            button14.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    periodDays = 14;
                    dayText.setText(LocaleStrings.formatCountWithNoun(OvulationPredictionActivity.this, periodDays));
                    confirmAndSave();
                    dialog.dismiss();
                }

            });

            button15.setText(getString(LocaleStrings.choosePluralValue(this, days, R.string.ovulation_prediction_button15_2, R.string.ovulation_prediction_button15, R.string.ovulation_prediction_button15_3), days));
            button15.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    saveDaysAndFinish(days);
                    AppSettings.setSaveDone(OvulationPredictionActivity.this, true);
                    dialog.dismiss();
                }

            });

            if (hasLarger) {
                button15.setVisibility(View.VISIBLE);
            } else {
                button15.setVisibility(View.GONE);
            }
            button16.setText(getString(R.string.ovulation_prediction_button16));
            button16.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    periodDays = 14;
                    dayText.setText(LocaleStrings.formatCountWithNoun(OvulationPredictionActivity.this, periodDays));
                    dialog.dismiss();
                }

            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void persistMode() {
        AppSettings.savePredictionMode(this, mode);
        CyclePredictor.getInstance().recalculate(this, true);
    }

    @Override
    public void setupTitle() {
        this.screenName = StringDecoder.decode("", "");
    }

    @Override
    public void initViews() {
        super.initViews();
        dayPickerLayout = findViewById(R.id.day_picker_layout);
        dayText = findViewById(R.id.day_text);
        dayText.setTextColor(ThemeUtils.getTextColor(this));
        iconView = findViewById(R.id.icon_view_2);
        toggleLayout = findViewById(R.id.toggle_layout);
        statusText = findViewById(R.id.status_text);
        resetLayout = findViewById(R.id.reset_layout);
        titleText = findViewById(R.id.title_text_3);
        titleText.setText(R.string.ovulation_prediction_title_text);
        int c = ThemeUtils.getAccentColor(this);
        TextView t1 = findViewById(R.id.t1);
        TextView t2 = findViewById(R.id.t2);
        t1.setTextColor(c);
        t2.setTextColor(c);
    }

    public void loadValues() {
        periodDays = AppSettings.dateMath.getCycleDays(this, AppSettings.noteRepository);
        mode = AppSettings.getPredictionMode(this);
    }

    public void refreshViews() {
        setTitle(getString(R.string.more_ovulation_prediction));

        dayText.setText(LocaleStrings.formatCountWithNoun(this, periodDays));

        int predictionMode = AppSettings.getPredictionMode(this);
        switch (predictionMode) {
            case 0:
                hasPrediction = true;
                iconView.setImageResource(ThemeUtils.getSelectedIcon(this));
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(this.getResources().getStringArray(R.array.ovulation_prediction_array)[0]);
                break;
            case 1:
                hasPrediction = true;
                iconView.setImageResource(ThemeUtils.getSelectedIcon(this));
                statusText.setText(this.getResources().getStringArray(R.array.ovulation_prediction_array)[1]);
                statusText.setVisibility(View.VISIBLE);
                break;
            default:
                hasPrediction = false;
                iconView.setImageResource(ThemeUtils.getUnselectedIcon(this));
                statusText.setVisibility(View.GONE);
                break;
        }

        dayPickerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] items = new String[99];
                for (int i = 0; i < items.length; i++) {
                    items[i] = LocaleStrings.formatCountWithNoun(OvulationPredictionActivity.this, i + 1);
                }
                ListPopup.showListPopup(OvulationPredictionActivity.this, dayText, items, periodDays - 1, new ListPopup.ItemClickListener() {
                    public void onClick(int index) {
                        periodDays = index + 1;
                        dayText.setText(LocaleStrings.formatCountWithNoun(OvulationPredictionActivity.this, periodDays));
                        if (hasPrediction) {
                            hasPrediction = false;
                            iconView.setImageResource(ThemeUtils.getUnselectedIcon(OvulationPredictionActivity.this));
                            statusText.setVisibility(View.GONE);
                            AppSettings.savePredictionMode(OvulationPredictionActivity.this, 4);
                        }
                        hasUnsavedChanges = true;
                    }
                });
            }
        });

        toggleLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(hasPrediction){
                    hasPrediction = false;
                    iconView.setImageResource(ThemeUtils.getUnselectedIcon(OvulationPredictionActivity.this));
                    AppSettings.savePredictionMode(OvulationPredictionActivity.this, 4);

                    periodDays = AppSettings.dateMath.getCycleDays(OvulationPredictionActivity.this, AppSettings.noteRepository);
                    refreshViews();
                    hasUnsavedChanges = true;
                }else{
                    showTypeDialog();
                }
            }
        });

        resetLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_detail_2);
        initViews();
        loadValues();
        refreshViews();
        EventLogger.getInstance().setPrefix(this, StringDecoder.decode("", ""));
        ActivityInitializer.init(this);
        ActivityInitializer.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges) {
                showExitDialog();
            } else {
                persistMode();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if(hasUnsavedChanges){
                showExitDialog();
            }else{
                persistMode();
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
