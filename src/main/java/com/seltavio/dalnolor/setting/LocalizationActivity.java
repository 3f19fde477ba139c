package com.seltavio.dalnolor.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.base2.BaseActivity2;
import app.common.AppState;
import app.common.SettingsStore;
import app.text.StringDecoder;
import app.assetcache.ThemeUtils;
import app.backup2.AppUtils;
import app.backup2.ContextMessenger;

import com.seltavio.dalnolor.R;

public class LocalizationActivity extends BaseActivity2 {

    private TextView languageItem, feedbackItem, versionItem;

    private int tapCount = 0;

    private void startEmailIntent() {
        AppState.getInstance().isVisible = false;
        try {
            Intent sendIntent = new Intent(StringDecoder.decode("", ""));
            sendIntent.setType(StringDecoder.decode("", ""));

            sendIntent.putExtra(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")});
            sendIntent.putExtra(StringDecoder.decode("", ""), getString(R.string.localization_feedback_topic));
            sendIntent.putExtra(StringDecoder.decode("", ""), getString(R.string.localization_feedback_content));

            if (AppUtils.isSpecificAppInstalled(this)) {
                sendIntent.setPackage(StringDecoder.decode("", ""));
            }

            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        languageItem = (TextView) findViewById(R.id.tv_help_correct);
        feedbackItem = (TextView) findViewById(R.id.tv_feedback);

        int primaryColor = ThemeUtils.getPrimaryColor(this);

        TextView localTV = (TextView) findViewById(R.id.local);
        localTV.setTextColor(primaryColor);

        versionItem = (TextView) findViewById(R.id.tv_version);
        versionItem.setTextColor(primaryColor);

    }

    public void initData() {

    }

    public void initListeners() {
        setTitle(getString(R.string.preferences_localization));

        languageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LocalizationActivity.this, HelpCorrectActivity.class);
                startActivity(intent);
            }
        });

        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startEmailIntent();
            }
        });

        versionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Every tenth tap toggles a stored preference flag
                tapCount++;
                if (tapCount == 10) {
                    tapCount = 0;
                    if (SettingsStore.getPrefs(LocalizationActivity.this).getBoolean(StringDecoder.decode("", ""), false)) {
                        SettingsStore.saveUserFlag(LocalizationActivity.this, false);
                        ContextMessenger.showMessageWithExtra(new WeakReference<>(LocalizationActivity.this), getString(R.string.set_off) + StringDecoder.decode("", ""), "");
                    } else {
                        SettingsStore.saveUserFlag(LocalizationActivity.this, true);
                        ContextMessenger.showMessageWithExtra(new WeakReference<>(LocalizationActivity.this), getString(R.string.set_off) + StringDecoder.decode("", ""), "");
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localization_activity);
        applyToolbarAndBackground();
        initData();
        initListeners();
    }

}
