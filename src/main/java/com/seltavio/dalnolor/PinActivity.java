/*
 * A lock screen that checks an entered PIN, or an enrolled fingerprint when PIN lock is on, before
 * it lets the user through to TabActivity. Incoming extras are copied into a prepared TabActivity
 * intent while extras are read. A correct PIN or fingerprint starts that intent and finishes,
 * except when the screen was opened from settings, where it only finishes. A wrong PIN clears the
 * entry and, once pinStyle reaches 3, offers the confirm-email dialog. onStart and onStop set and
 * clear a shared timer flag in AppState.
 */
package com.seltavio.dalnolor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import ads.AdsInitializer;
import ads.AdLoader;
import ads.AdManager;
import app.analytics.EventLogger;
import app.backup2.ContextMessenger;
import app.backup2.FingerprintHelper;
import app.backup2.NavigationHelper;
import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;
import app.log.CrashReporter;
import app.text.StringDecoder;
import app.util2.LogUtils;

import com.seltavio.dalnolor.setting.PinBaseActivity;

import java.lang.ref.WeakReference;

import dalnolor.pregnancy.ovulationtracker.TabActivity;

public class PinActivity extends PinBaseActivity {

    /**
     * Built by prepareTabIntent during readIntentExtras in onCreate, before any unlock path can
     * start it.
     */
    private Intent tabIntent;

    /**
     * Sets two fixed true flags and forwards the goTo int (default 0). Only when the incoming
     * boolean extra is true does it also add a true marker and forward a home-page int (default
     * 0).
     */
    private void prepareTabIntent() {
        tabIntent = new Intent(this, TabActivity.class);
        tabIntent.putExtra(StringDecoder.decode("", ""), true);
        tabIntent.putExtra(StringDecoder.decode("", ""), true);
        Intent intent = getIntent();
        int goTo = intent.getIntExtra(StringDecoder.decode("", ""), 0);
        tabIntent.putExtra(StringDecoder.decode("", ""), goTo);
        boolean selectTab = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
        if (selectTab) {
            tabIntent.putExtra(StringDecoder.decode("", ""), true);
            int homePage = intent.getIntExtra(StringDecoder.decode("", ""), 0);
            tabIntent.putExtra(StringDecoder.decode("", ""), homePage);
        }
    }

    private void startFingerprintAuth() {
        // Fingerprint scanning starts only when a fingerprint is enrolled and PIN lock is enabled;
        // otherwise only the keypad can unlock.
        if (FingerprintHelper.hasFingerprintEnrolled(this) && AppSettings.isPinEnabled(this)) {
            FingerprintHelper.startFingerprintAuth(this, new FingerprintHelper.FingerprintCallback() {
                @Override
                public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    EventLogger.logEvent(PinActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    EventLogger.logEvent(PinActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    launchTabAndFinish();
                }

                @Override
                public void onError(int errorCode, CharSequence errString) {
                    try {
                        if (infoDialog != null && infoDialog.isShowing()) {
                            infoDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed() {
                    // A rejected finger shakes the animation and the prompt text and resets the
                    // prompt to scan_fingerprint.
                    shakeView(lottieView);
                    loadingText.setText(getString(R.string.scan_fingerprint));
                    shakeView(loadingText);
                }

                @Override
                public void onHelp() {
                    showLoadingDialog();
                }
            });
        }
    }

    /**
     * An ad is shown only when the analytics setting is off, the intent's int extra is not 1 and
     * the screen was not opened from a notification. It is also skipped while cached alerts are on
     * and AppState reports an animation.
     */
    private void showLockPrompt() {
        boolean fromNoti = getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        if (!SettingsStore.isAnalyticsOn(this)) {
            if (getIntent().getIntExtra(StringDecoder.decode("", ""), 0) != 1 && !fromNoti) {
                if (SettingsStore.isCachedAlertOn(this) && AppState.getInstance().isAnimating) {
                    return;
                }
                AdManager.getInstance().show(this, success -> logUnlockResult(success));
            }
        }
    }

    private static void logUnlockResult(boolean success) {
        String tag = StringDecoder.decode("", "");
        String message = success ?
                StringDecoder.decode("", "") :
                StringDecoder.decode("", "");
        LogUtils.logErrorWithTag(message, tag);
    }

    private void launchTabAndFinish() {
        // Opened from settings, no tab screen is started and no ad is shown. Both paths finish
        // this activity.
        if (!fromSettings) {
            startActivity(tabIntent);
            showLockPrompt();
        }
        finish();
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    /**
     * From settings it navigates back and then finishes. If navigation throws, the error is
     * printed and the activity is not finished.
     */
    public void closePage() {
        if (fromSettings) {
            try {
                NavigationHelper.navigateBack(this);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
    }

    public int getLayoutType() {
        return 0;
    }

    @Override
    public void onPinVerified() {
        // The counter rises on every check, correct or not, so the threshold below counts every
        // attempt since creation.
        pinStyle++;

        // The user record is loaded on the first check and reused for later attempts.
        if (currentUser == null) {
            currentUser = AppSettings.userDao.getUser(this, AppSettings.getUserId(this));
        }

        if (!currentUser.getPassword().equals(enteredPin)) {
            ContextMessenger.showMessageWithExtra(new WeakReference<>(this), getString(R.string.wrong_code),
                    StringDecoder.decode("", ""));
            if (pinStyle >= 3) {
                try {
                    showConfirmEmailDialog();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }

            // The entry and its length are cleared together so the indicators redraw as an empty
            // PIN.
            enteredPin = "";
            pinLength = 0;
            updatePinIndicators();
            CrashReporter.getInstance().saveLog(this, StringDecoder.decode("", ""));
        } else {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            launchTabAndFinish();
        }
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        prepareTabIntent();
    }

    @Override
    public void setupKeypad() {
        super.setupKeypad();

        // Cancel clears any partial PIN and its indicators, then leaves through closePage.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin = "";
                pinLength = 0;
                updatePinIndicators();
                closePage();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_activity_pin);
        indicatorStyle = 1;
        // Extras must be read here, which builds tabIntent, before startFingerprintAuth can reach
        // launchTabAndFinish.
        readIntentExtras();
        applyToolbarAndBackground();
        setupKeypad();

        AdsInitializer.init(this);
        AdLoader.init(this);

        startFingerprintAuth();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // AppState's timer flag is true only while this screen is started; onStop clears it.
        AppState.getInstance().isTimerRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppState.getInstance().isTimerRunning = false;
    }

}
