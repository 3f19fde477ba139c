package com.seltavio.dalnolor.report;

import app.text.StringDecoder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.backup2.LocaleStrings;
import app.backup2.UnitConverter;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.common.BitmapCache;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.picker.CycleWheelView;

import java.util.ArrayList;
import java.util.List;

public class TargetSetActivity extends BaseActivity2 {
    public static String typeExtraKey = StringDecoder.decode("", "");
    private int mode;
    private double targetValue;
    private int unitType; // 0 for kg, otherwise lb
    private CycleWheelView wheelView;
    private RelativeLayout saveLayout;
    private RelativeLayout clearLayout;
    private TextView saveText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView clearText;
    private TextView valueText;
    private ImageView clearIcon;
    private View backgroundView;
    private int selectedIndex;
    private final int secondaryBase = 30;
    private final int primaryBase = 26;
    private final int secondaryCount = 171;
    private final int primaryCount = 26 + 349;
    private final int visibleCount = 5;
    private final int imperialCount = 5 + 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra(typeExtraKey, 1);

        if (mode == 1) {
            systemUiMode = 1;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_target_set);
        initData();
        applyToolbarAndBackground();
        setupWheelAndLabels();
    }

    @Override
    public void setActivityTag() {
        if (mode != 1) {
            tag = StringDecoder.decode("", "");
        } else {
            tag = StringDecoder.decode("", "");
        }
    }

    public void initData() { }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();

        backgroundView = findViewById(R.id.support_background);

        titleText = (TextView) findViewById(R.id.target_title_text);
        subtitleText = (TextView) findViewById(R.id.target_subtitle_text);
        clearLayout = (RelativeLayout) findViewById(R.id.choose_clear);
        clearText = (TextView) findViewById(R.id.clear_text);
        clearIcon = (ImageView) findViewById(R.id.clear_icon);
        saveLayout = (RelativeLayout) findViewById(R.id.choose_save);
        saveText = (TextView) findViewById(R.id.save_text);
        wheelView = (CycleWheelView) findViewById(R.id.empty_view);
        valueText = (TextView) findViewById(R.id.target_value_text);
    }

    public void setupWheelAndLabels() {
        if (mode != 1) {
            setTitle(getString(R.string.msg_weight_set));
            String userSecondaryTheme = ThemeUtils.getCurrentThemeName(this);
            try {
                Object secondaryThemeObj = AssetPackManager.getSecondaryNameResourceMap(this).get(userSecondaryTheme);
                if (secondaryThemeObj == null) {
                    userSecondaryTheme = StringDecoder.decode("", "");
                    ThemeUtils.saveThemeName(this, userSecondaryTheme);
                    secondaryThemeObj = AssetPackManager.getSecondaryNameResourceMap(this).get(userSecondaryTheme);
                }
                if (secondaryThemeObj instanceof Integer) {
                    backgroundView.setBackgroundResource((Integer) secondaryThemeObj);
                } else {
                    backgroundView.setBackground(new BitmapDrawable(BitmapCache.loadFileBitmap((String) secondaryThemeObj)));
                }
            } catch (Exception | Error e) {
                backgroundView.setBackgroundResource(ThemeUtils.getDefaultBackgroundRes(this));
            }

            subtitleText.setVisibility(View.GONE);
            titleText.setText(getString(R.string.msg_target_title));
            titleText.setTextColor(ThemeUtils.getTextColor(this));
            saveLayout.setBackgroundResource(R.color.colorPrimaryDark);

            unitType = AppSettings.getUnitTypeSetting(this);

            targetValue = AppSettings.getPrimaryTarget(this);
            if (targetValue == 0) {
                clearLayout.setVisibility(View.GONE);
                clearIcon.setVisibility(View.GONE);
            } else {
                clearLayout.setVisibility(View.VISIBLE);
                clearIcon.setVisibility(View.VISIBLE);
            }
            valueText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            List<String> list = new ArrayList<>();
            if (unitType == 0) {
                valueText.setText(getString(R.string.kg));
                for (int i = 0; i < primaryCount; i++) {
                    list.add(String.valueOf(i + primaryBase));
                }
            } else {
                valueText.setText(getString(R.string.lb));
                for (int i = 0; i < secondaryCount; i++) {
                    list.add(String.valueOf(i + secondaryBase));
                }
            }

            wheelView.setLabels(list);
            wheelView.setCycleEnable(true);
            try {
                wheelView.setWheelSize(visibleCount);
            } catch (CycleWheelView.WheelSizeException e) {
                e.printStackTrace();
            }
            wheelView.setCenterItemColor(ThemeUtils.getWheelColor(this), 1);
            wheelView.setGravity(Gravity.CENTER);
            wheelView.setLabelSelectColor(ThemeUtils.getSelectedColor(this));
            wheelView.setLabelUnselectColor(ThemeUtils.getUnselectedColor(this));

            wheelView.setOnWheelItemSelectedListener(new CycleWheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    selectedIndex = position;
                    if (unitType == 0) {
                        targetValue = selectedIndex + primaryBase;
                    } else {
                        targetValue = UnitConverter.convertKilogramsToPounds(selectedIndex + secondaryBase, unitType);
                    }
                }
            });

            if (targetValue == 0) {
                if (unitType == 0) {
                    selectedIndex = 84;
                    targetValue = 84 + primaryBase;
                } else {
                    selectedIndex = 20;
                    targetValue = UnitConverter.convertKilogramsToPounds(20 + secondaryBase, unitType);
                }
            } else {
                if (unitType == 0) {
                    selectedIndex = Double.valueOf(targetValue).intValue() - primaryBase;
                } else {
                    selectedIndex = Double.valueOf(UnitConverter.convertPoundsToKilograms(targetValue, unitType, 1)).intValue() - secondaryBase;
                }
            }
            wheelView.setSelection(selectedIndex);
        } else {
            setTitle(LocaleStrings.getLocalizedDefaultLabel(this));
            try {
                int backgroundTargetResId = R.drawable.cardboard1;
                backgroundView.setBackgroundResource(backgroundTargetResId);
            } catch (Exception | Error e) {
                backgroundView.setBackgroundResource(R.color.colorPrimaryDark);
            }

            subtitleText.setVisibility(View.VISIBLE);

            titleText.setText(getString(R.string.msg_age_set));
            subtitleText.setText(getString(R.string.msg_set_age));
            int textColor = getResources().getColor(R.color.colorTextPrimary);
            titleText.setTextColor(textColor);
            saveLayout.setBackgroundResource(R.color.primary_color);

            targetValue = AppSettings.getSecondaryTarget(this);
            clearLayout.setVisibility(View.GONE);
            clearIcon.setVisibility(View.GONE);
            valueText.setTextColor(-1);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imperialCount; i++) {
                list.add(String.valueOf(i + visibleCount));
            }

            wheelView.setLabels(list);
            wheelView.setCycleEnable(true);
            try {
                wheelView.setWheelSize(visibleCount);
            } catch (CycleWheelView.WheelSizeException e) {
                e.printStackTrace();
            }
            wheelView.setCenterItemColor(Color.parseColor(StringDecoder.decode("", "")), 1);
            wheelView.setGravity(Gravity.CENTER);
            wheelView.setLabelSelectColor(-1);
            wheelView.setLabelUnselectColor(Color.parseColor(StringDecoder.decode("", "")));

            wheelView.setOnWheelItemSelectedListener(new CycleWheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    selectedIndex = position;
                    targetValue = selectedIndex + visibleCount;
                    valueText.setText(LocaleStrings.getFloatPluralWord(TargetSetActivity.this, Double.valueOf(targetValue).floatValue()));
                }
            });

            selectedIndex = Double.valueOf(targetValue).intValue() - visibleCount;
            valueText.setText(LocaleStrings.getFloatPluralWord(this, Double.valueOf(targetValue).floatValue()));
            wheelView.setSelection(selectedIndex);
        }
        clearText.setText(getString(R.string.delete).toUpperCase());
        saveText.setText(getString(R.string.msg_save).toUpperCase());

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTarget();
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 1) {
                    targetValue = 0;
                    AppSettings.savePrimaryTarget(TargetSetActivity.this, (float) targetValue);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void saveTarget() {
        if (mode != 1) {
            AppSettings.savePrimaryTarget(this, (float) targetValue);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            AppSettings.saveSecondaryTarget(this, (float) targetValue);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
