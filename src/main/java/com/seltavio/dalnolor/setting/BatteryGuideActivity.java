/*
 * Guide screen that explains how to keep reminders working under battery optimization and offers a
 * button that requests the exemption through BatteryOptimizationHelper. onCreate sets the layout,
 * toolbar and hooks before setupContent binds the texts and click handler. onResume closes the
 * screen once the exemption is in place, so coming back after granting it dismisses the guide.
 */
package com.seltavio.dalnolor.setting;

import app.autostart.BatteryOptimizationHelper;
import app.base2.BaseActivity2;
import app.text.StringDecoder;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

public class BatteryGuideActivity extends BaseActivity2 {

    @Override
    public void initContent() {
        tag = StringDecoder.decode("","");
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();
    }

    public void setupContent() {
        setTitle("");
        TextView appTextView = (TextView) findViewById(R.id.app_switch);
        appTextView.setText(getString(R.string.guide_tag_reminder, getString(R.string.app_name)));

        TextView guideText = (TextView) findViewById(R.id.guide_three);
        // Html.fromHtml turns any markup in the tip string into styled text.
        guideText.setText(Html.fromHtml(getString(R.string.guide_tag_reminder_tip3)));

        findViewById(R.id.tag_reminder_battery_setting)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryOptimizationHelper.requestIgnoreBatteryOptimization(BatteryGuideActivity.this);
            }
        });
    }

    public void initHooks(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_guide);
        applyToolbarAndBackground();
        initHooks();
        setupContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(BatteryOptimizationHelper.isBatteryOptimizationIgnored(this)){
            finish();
        }
    }
}
