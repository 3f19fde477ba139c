/*
 * Interstitial screen shown from ThemeActivity's back handling that displays a banner ad in
 * adLayout and leaves at once if AdManager cannot show one. Back from the key or from the iv_back
 * view closes ads before the base back handling, and onDestroy sets LaunchState.enabled to true.
 */
package com.seltavio.dalnolor.theme;

import app.text.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.base2.BaseActivity2;

import app.backup2.DisplayUtil;

import ads.AdManager;

import dalnolor.pregnancy.ovulationtracker.LaunchState;
import dalnolor.pregnancy.ovulationtracker.R;

public class ThemeAdActivity extends BaseActivity2 {

    public static void start(Context context) {
        Intent intent = new Intent(context, ThemeAdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("DmgdbQpBXEEIdAV2G3R5", "JAfPJ8e8");
    }

    @Override
    public void handleBackPress() {
        AdManager.getInstance().closeAds(this);
        super.handleBackPress();
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        // Top padding equal to the status bar height keeps the top bar below the status bar.
        findViewById(R.id.layout_top).setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        LinearLayout layout = findViewById(R.id.adLayout);
        // When no banner can be shown, the screen runs its back handling immediately.
        if (!AdManager.getInstance().showBanner(this, layout)) {
            handleBackPress();
        }
    }

    public void setupAds() {

    }

    public void setupContent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before applyToolbarAndBackground looks up its views.
        setContentView(R.layout.activity_theme_ad);
        setupAds();

        applyToolbarAndBackground();
        setupContent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LaunchState.enabled = true;
    }
}
