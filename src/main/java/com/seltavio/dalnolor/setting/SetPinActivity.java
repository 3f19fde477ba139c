package com.seltavio.dalnolor.setting;

import app.backup2.ContextMessenger;
import app.common.AppSettings;
import app.common.AppState;

import com.seltavio.dalnolor.R;

import logging.ErrorLogger;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ads.AdLoader;
import ads.AdsInitializer;

public class SetPinActivity extends PinBaseActivity {

    public static final String EXTRA_FROM_RESET = app.text.StringDecoder.decode("", "");

    private ScrollView scrollView;
    private LinearLayout containerLayout;
    private EditText emailInput;
    private View submitButton;

    private boolean fromReset;

    private final int STEP_INIT = 0;
    private final int STEP_ENTER = 1;
    private final int STEP_CONFIRM = 2;
    private int step = STEP_INIT;
    private final int STEP_DONE = 1;

    private String firstPin = "";

    @Override
    public void initContent() {
       tag = app.text.StringDecoder.decode("", "");
    }

    public int getToolbarMode() {
        return 0;
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        scrollView = (ScrollView) findViewById(R.id.scroll_input);
        containerLayout = (LinearLayout) findViewById(R.id.container);
        emailInput = (EditText) findViewById(R.id.et_email);
        submitButton = findViewById(R.id.btn_complete);
        TextView emTip = (TextView) findViewById(R.id.tv_email_tip);

        fromReset = getIntent().getBooleanExtra(EXTRA_FROM_RESET, false);
        if (fromReset) {
            emTip.setVisibility(View.VISIBLE);
        } else {
            emTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin2);
        applyToolbarAndBackground();
        readIntentExtras();
        setupKeypad();
        AdsInitializer.init(this);
        AdLoader.init(this);
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
    }

    @Override
    public void setupKeypad() {
        super.setupKeypad();
        step = STEP_INIT;
        setTitle(getString(R.string.set_pin));
        titleView.setText(getString(R.string.enter_pin));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).find()) {
                    ContextMessenger.showMessageWithExtra(new WeakReference<>(SetPinActivity.this), getString(R.string.invalid_email_tip), app.text.StringDecoder.decode("", ""));
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(app.text.StringDecoder.decode("", ""));
                    imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                    submitPin(SetPinActivity.this);
                }
            }
        });
    }

    static void submitPin(SetPinActivity a) {
        a.savePin();
    }

    @Override
    public void onPinVerified() {
        switch (step) {
            case STEP_INIT: {
                step = STEP_ENTER;
                titleView.setText(getString(R.string.re_enter));
                firstPin = enteredPin;
                enteredPin = "";
                pinLength = 0;
                updatePinIndicators();
                break;
            }
            case STEP_ENTER: {
                if (firstPin.equals(enteredPin)) {
                    step = STEP_CONFIRM;
                    titleView.setText(getString(R.string.enter_recovery_email));
                    pinLength = 0;
                    updatePinIndicators();
                    scrollView.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(app.text.StringDecoder.decode("", ""));
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (currentUser != null && currentUser.getEmail() != null && !currentUser.getEmail().equals("")) {
                        emailInput.setText(currentUser.getEmail());
                    }
                    emailInput.requestFocus();

                } else {
                    step = STEP_INIT;
                    titleView.setText(getString(R.string.pin_not_match));
                    firstPin = "";
                    enteredPin = "";
                    pinLength = 0;
                    updatePinIndicators();
                }
                break;
            }
        }
    }

    // stores the PIN and the recovery e-mail for the current user
    private void savePin() {
        String email = emailInput.getText().toString().trim().replace(app.text.StringDecoder.decode("", ""), app.text.StringDecoder.decode("", ""));
        ContentValues values = new ContentValues();
        values.put(app.text.StringDecoder.decode("", ""), firstPin);
        values.put(app.text.StringDecoder.decode("", ""), STEP_DONE);
        values.put(app.text.StringDecoder.decode("", ""), email);
        ErrorLogger logger = new ErrorLogger();
        logger.put(app.text.StringDecoder.decode("", ""), STEP_DONE);
        values.put(app.text.StringDecoder.decode("", ""), logger.toString());
        AppSettings.setLockCode(SetPinActivity.this,"");
        AppSettings.setLockType(SetPinActivity.this,STEP_DONE);
        boolean success = AppSettings.NoteRepository.updateUser(SetPinActivity.this,values,AppSettings.currentUserId(SetPinActivity.this));
        if (success) {

            ContextMessenger.showMessageWithExtra(new WeakReference<>(SetPinActivity.this), getString(R.string.set_success),
                    app.text.StringDecoder.decode("", ""));

            AppState.getInstance().showAds = true;
            if (fromReset) {
                AppSettings.setPinEnabled(SetPinActivity.this,true);
            }
            finishWithResult();
        } else {
            ContextMessenger.showMessageWithExtra(new WeakReference<>(SetPinActivity.this), getString(R.string.set_failed),
                    app.text.StringDecoder.decode("", ""));
        }
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        InputMethodManager imm = (InputMethodManager) getSystemService(app.text.StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(app.text.StringDecoder.decode("", ""));
            imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            InputMethodManager imm = (InputMethodManager) getSystemService(app.text.StringDecoder.decode("", ""));
            imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
