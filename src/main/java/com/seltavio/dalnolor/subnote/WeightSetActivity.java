package com.seltavio.dalnolor.subnote;

import app.text.StringDecoder;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

import app.base2.BaseActivity2;

import app.assetcache.ThemeUtils;

import app.backup2.UnitConverter;

import app.common.AppSettings;

import app.dialog.ListPopup;

import app.integrity.AppIntegrityChecker;

import app.model.DayRecord;

import init.ActivityInitializer;

public class WeightSetActivity extends BaseActivity2 {

    private int unitIndex;// 0 kg, 1 lb
    private int formatType;
    private double weight;

    private TextView titleView;
    private RelativeLayout unitRow;
    private TextView unitText;
    private RelativeLayout formatRow;
    private TextView weightText;

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        titleView = (TextView) findViewById(R.id.title);
        unitRow = (RelativeLayout) findViewById(R.id.unit_row);
        unitText = (TextView) findViewById(R.id.unit_txt);
        formatRow = (RelativeLayout) findViewById(R.id.format_set_row);
        weightText = (TextView) findViewById(R.id.weight_format_txt);
        TextView unitHint = (TextView) findViewById(R.id.unit_hint);
        TextView formatHint = (TextView) findViewById(R.id.weigth_set_hint);

        int themeColor = ThemeUtils.getThemeColor(this);
        unitHint.setTextColor(themeColor);
        formatHint.setTextColor(themeColor);
        unitText.setTextColor(ThemeUtils.getContentTextColor(this));
        weightText.setTextColor(ThemeUtils.getContentTextColor(this));
    }

    public void loadData() {
        unitIndex = AppSettings.getWeightUnit(this);
        formatType = AppSettings.getWeightFormat(this);

        DayRecord record = (DayRecord) getIntent()
                .getSerializableExtra(StringDecoder.decode("", ""));
        weight = record.getNote().getWeight();
        double lastWeight = AppSettings.getLastWeight(this);
        // Fall back to the last saved weight when this record has none
        if (weight <= 0 && lastWeight > 0) {
            weight = lastWeight;
        }
    }

    public void refreshViews() {
        setTitle(getString(R.string.sub_content_13));
        titleView.setText(getString(R.string.comm_enter_weight));
        unitText.setText(unitIndex == 0 ? getString(R.string.comm_kg) : getString(R.string.comm_lb));
        weightText.setText(UnitConverter.formatWeight(formatType, UnitConverter.convertWeight(weight, unitIndex, formatType)));

        unitRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] list = {getString(R.string.comm_kg), getString(R.string.comm_lb)};
                int currentUnit = AppSettings.getWeightUnit(WeightSetActivity.this);
                ListPopup.showListPopup(WeightSetActivity.this,
                        unitText,
                        list,
                        currentUnit,
                        new ListPopup.ItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                unitIndex = position;

                                AppSettings.setWeightUnit(WeightSetActivity.this,
                                                unitIndex);
                                unitText.setText(unitIndex == 0 ? getString(R.string.comm_kg) : getString(R.string.comm_lb));
                                weightText.setText(UnitConverter.formatWeight(formatType, UnitConverter.convertWeight(weight, unitIndex, formatType)));
                            }
                        });

            }
        });


        formatRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] list = {
                        UnitConverter.formatWeight(2,
                                UnitConverter.convertWeight(weight, unitIndex, 2)),
                        UnitConverter.formatWeight(1,
                                UnitConverter.convertWeight(weight, unitIndex, 1))
                };
                int pos = formatType == 2 ? 0 : 1;
                ListPopup.showListPopup(WeightSetActivity.this,
                        weightText,
                        list,
                        pos,
                        new ListPopup.ItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                if (position == 0) {
                                    formatType = 2;
                                    AppSettings.setWeightFormat(WeightSetActivity.this,
                                            formatType);
                                    weightText.setText(UnitConverter.formatWeight(formatType,
                                            UnitConverter.convertWeight(weight, unitIndex, formatType)));
                                } else {
                                    formatType = 1;
                                    AppSettings.setWeightFormat(WeightSetActivity.this,
                                            formatType);
                                    weightText.setText(UnitConverter.formatWeight(formatType,
                                            UnitConverter.convertWeight(weight, unitIndex, formatType)));
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_set);


        loadData();
        applyToolbarAndBackground();
        refreshViews();


        AppIntegrityChecker.verifyIntegrity(this);
        ActivityInitializer.init(this);
    }

}
