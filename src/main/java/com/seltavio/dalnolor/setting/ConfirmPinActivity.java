/*
 * PIN check screen that, once the entered PIN matches the stored user's password, turns PIN
 * protection off or on as the launching intent asked and then returns RESULT_OK. onCreate reads
 * the extras before setting up the toolbar and keypad, so the requested change is known before any
 * PIN is entered. Wrong entries clear the input, and from the third attempt on a confirm-email
 * dialog is offered.
 */
package com.seltavio.dalnolor.setting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.seltavio.dalnolor.R;

import app.backup2.ContextMessenger;
import app.common.AppSettings;
import app.common.AppState;
import app.log.CrashReporter;
import app.text.StringDecoder;

import ads.AdLoader;
import ads.AdsInitializer;

import java.lang.ref.WeakReference;

public class ConfirmPinActivity extends PinBaseActivity {

    /**
     * Boolean intent extras; if both are set, disabling wins because applyPinChange tests it
     * first.
     */
    public static final String EXTRA_ENABLE_PIN = StringDecoder.decode("","");
    public static final String EXTRA_DISABLE_PIN = StringDecoder.decode("","");
    private boolean enableRequested = false;
    private boolean disableRequested = false;

    @Override
    public void initContent() {
        tag = StringDecoder.decode("","");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
    }

    public int getPinType() {
        return 0;
    }

    @Override
    public void onPinVerified() {
        // Counts every attempt, correct or not; the count decides when the email dialog below is
        // shown.
        pinStyle ++;

        if (currentUser == null) {
            // The user is loaded from the database on the first attempt and reused after that.
            currentUser = AppSettings.database.getUser(this, AppSettings.getUserId(this));
        }
        // A plain string comparison of the entered PIN with the stored password.
        if (!currentUser.getPassword().equals(enteredPin)) {
            ContextMessenger.showMessageWithExtra(new WeakReference<Context>(this), getString(R.string.error_pin_error),
                    StringDecoder.decode("", ""));
            if(pinStyle >= 3) {
                try {
                    showConfirmEmailDialog();
                }catch (WindowManager.BadTokenException be){
                    be.printStackTrace();
                }
            }
            // Resets the entry state and redraws the indicators, so the user starts a fresh PIN.
            enteredPin = "";
            pinLength = 0;
            updatePinIndicators();
            CrashReporter.getInstance().saveLog(this, StringDecoder.decode("",""));
            return;
        }

        applyPinChange();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        enableRequested = intent.getBooleanExtra(EXTRA_ENABLE_PIN, false);
        disableRequested = intent.getBooleanExtra(EXTRA_DISABLE_PIN, false);
    }

    @Override
    public void setupKeypad() {
        super.setupKeypad();

        setTitle(getString(R.string.turn_off_pin_protection));
        titleView.setText(getString(R.string.hint_enter_pin));
    }

    private void applyPinChange() {
        if (disableRequested) {
            // Clears the password both in settings and in the user row, sets a second column to 1,
            // and turns the sound flag off.
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder.decode("",""), "");
            cv.put(StringDecoder.decode("",""), 1);
            AppSettings.setPassword(this, "");
            AppSettings.database.updateUser(this, cv, AppSettings.getUserId(this));
            AppState.getInstance().soundEnabled = false;
        } else if (enableRequested) {
            AppState.getInstance().soundEnabled = true;
        }

        // The caller gets RESULT_OK only after a correct PIN; a wrong PIN never finishes the
        // activity here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_verify);
        indicatorStyle = 1;

        readIntentExtras();
        applyToolbarAndBackground();
        setupKeypad();

        AdsInitializer.init(this);
        AdLoader.init(this);
    }
}
