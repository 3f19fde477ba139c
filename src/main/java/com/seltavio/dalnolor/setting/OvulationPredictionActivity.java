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
                ContextMessenger.showMessageWithExtra(new WeakReference<>(OvulationPredictionActivity.this), this.getString(2131952796), StringDecoder.decode("", ""));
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
            exitAlertDialogBuilder.setMessage(getString(2131953059));
            exitAlertDialogBuilder
                    .setPositiveButton(getString(2131953058), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            OvulationPredictionActivity.this.confirmAndSave();
                        }
                    })
                    .setNegativeButton(getString(2131951857), new DialogInterface.OnClickListener() {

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
        String[] strArray = this.getResources().getStringArray(2130903040);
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
                    statusText.setText(OvulationPredictionActivity.this.getResources().getStringArray(2130903040)[0]);
                } else {
                    hasPrediction = true;
                    iconView.setImageResource(ThemeUtils.getSelectedIcon(OvulationPredictionActivity.this));
                    statusText.setText(OvulationPredictionActivity.this.getResources().getStringArray(2130903040)[1]);
                    statusText.setVisibility(View.VISIBLE);
                }
                hasUnsavedChanges = true;
            }
        });
    }
    private void showDaysDialog(int days, boolean hasLarger) {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(this.getString(2131953321));
            View dialogView = LayoutInflater.from(this).inflate(2131558588, null);
            TextView dialogTitle = dialogView.findViewById(2131362272);
            Button button14 = dialogView.findViewById(2131364221);
            Button button15 = dialogView.findViewById(2131363118);
            Button button16 = dialogView.findViewById(2131362023);
            dialog.setView(dialogView);
            dialogTitle.setText(this.getString(2131952474));
            button14.setText(getString(LocaleStrings.choosePluralValue(this, 14, 2131953387, 2131953386, 2131953388), 14));
            button14.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    periodDays = 14;
                    dayText.setText(LocaleStrings.formatCountWithNoun(OvulationPredictionActivity.this, periodDays));
                    confirmAndSave();
                    dialog.dismiss();
                }

            });

            button15.setText(getString(LocaleStrings.choosePluralValue(this, days, 2131951936, 2131951935, 2131951937), days));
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
            button16.setText(getString(2131952956));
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
        dayPickerLayout = findViewById(2131363349);
        dayText = findViewById(2131363348);
        dayText.setTextColor(ThemeUtils.getTextColor(this));
        iconView = findViewById(2131363844);
        toggleLayout = findViewById(2131363347);
        statusText = findViewById(2131362382);
        resetLayout = findViewById(2131362006);
        titleText = findViewById(2131363960);
        titleText.setText(2131953086);
        int c = ThemeUtils.getAccentColor(this);
        TextView t1 = findViewById(2131363511);
        TextView t2 = findViewById(2131364156);
        t1.setTextColor(c);
        t2.setTextColor(c);
    }

    public void loadValues() {
        periodDays = AppSettings.dateMath.getCycleDays(this, AppSettings.noteRepository);
        mode = AppSettings.getPredictionMode(this);
    }

    public void refreshViews() {
        setTitle(getString(2131953102));

        dayText.setText(LocaleStrings.formatCountWithNoun(this, periodDays));

        int predictionMode = AppSettings.getPredictionMode(this);
        switch (predictionMode) {
            case 0:
                hasPrediction = true;
                iconView.setImageResource(ThemeUtils.getSelectedIcon(this));
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(this.getResources().getStringArray(2130903040)[0]);
                break;
            case 1:
                hasPrediction = true;
                iconView.setImageResource(ThemeUtils.getSelectedIcon(this));
                statusText.setText(this.getResources().getStringArray(2130903040)[1]);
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
        if (keyCode == 4) {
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
