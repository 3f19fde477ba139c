package com.seltavio.dalnolor.setting;

import ads.AdDebugConfig;
import app.backup2.ContextMessenger;
import app.base2.BaseActivity2;
import app.common.AppState;
import app.common.SettingsStore;
import app.dialog2.LoadingDialog;
import app.log.CrashReporter;
import app.common.AppSettings;
import app.util2.ConsentManager;
import app.consent.ConsentSdk;
import init.ActivityInitializer;
import dalnolor.pregnancy.ovulationtracker.LaunchState;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.seltavio.dalnolor.R;

import java.lang.ref.WeakReference;

public class PrivacyActivity extends BaseActivity2 {

    private ProgressDialog consentDialog;

    @Override
    public void initContent() {
       tag = app.text.StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

    }

    public void initExtras() {

    }

    public void bindViews() {
        setTitle(getString(R.string.privacy_policy));
        findViewById(R.id.btn_terms).setOnClickListener(v -> {
            if (launching) {
                return;
            }
            markLaunching();
            LaunchState.enabled = false;
            AdDebugConfig.open(this, getString(R.string.terms_and_privacy), getResources().getColor(R.color.color_main), app.text.StringDecoder.decode("", ""));
        });
        View btnEm = findViewById(R.id.btn_em);
        if (!AppState.getInstance().isPlaying && (!AppSettings.isLanguageSupported(locale) || SettingsStore.isCachedRefreshOn(this))) {
            btnEm.setVisibility(View.GONE);
        } else {
            btnEm.setVisibility(View.VISIBLE);
            btnEm.setOnClickListener(v -> {
                if (launching)
                    return;
                markLaunching();
                new LoadingDialog(this).show();
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        applyToolbarAndBackground();
        initExtras();
        bindViews();
        ActivityInitializer.init(this);

        if (savedInstanceState != null) {
            String ppfilename = getPackageName() + app.text.StringDecoder.decode("", "");
            SharedPreferences prefs = getSharedPreferences(ppfilename, MODE_PRIVATE);
            if (!prefs.getAll().isEmpty()) {
                if (ConsentManager.consentAccepted) {
                    proceedDelayed();
                } else {
                    ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage(getString(R.string.loading));
                    pd.setCancelable(false);
                    pd.show();
                    consentDialog = pd;

                    ConsentManager cm = ConsentManager.instance;
                    cm.requestConsent(this);
                    cm.setListener(accept -> {
                        try {
                            pd.dismiss();
                            if (accept) {
                                PrivacyActivity.proceed(this);
                            } else {
                                ContextMessenger.showMessage(new WeakReference<>(PrivacyActivity.this), getString(R.string.acceptg_privacy_policy_placemark));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        if (consentDialog != null) {
            consentDialog.dismiss();
            consentDialog = null;
            ConsentManager.instance.setListener(accept -> { });
        }
        super.onDestroy();
    }

    private void proceedDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CrashReporter.getInstance().saveLog(PrivacyActivity.this, app.text.StringDecoder.decode("", ""));
                ConsentSdk.getInstance()
                        .show(PrivacyActivity.this);
            }
        }, 400);
    }

    public static void start(Activity a) {
        a.startActivity(new Intent(a, PrivacyActivity.class));
    }

    static void proceed(PrivacyActivity a) {
        a.proceedDelayed();
    }
}
