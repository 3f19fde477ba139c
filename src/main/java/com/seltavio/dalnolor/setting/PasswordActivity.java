package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.User;

import app.base2.BaseActivity2;

import app.backup2.FingerprintHelper;

import app.chart.ItemListAdapter2;

import java.util.ArrayList;

import app.common.AppSettings;
import app.common.AppState;

import app.dialog.ThemedAlertDialog;

import app.model.ReminderSettings;

import app.analytics.EventLogger;

import init.ActivityInitializer;

public class PasswordActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList<ReminderSettings> items;
    private ItemListAdapter2 adapter;
    private boolean pinEnabled;

    private final int requestSetPin = 0;
    private final int requestConfirmPin = 1;

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        listView = findViewById(R.id.list);
    }

    public void initAdapter() {
        pinEnabled = AppSettings.isPinEnabled(this);
        items = new ArrayList<>();
        adapter = new ItemListAdapter2(this, items);
        listView.setAdapter(adapter);
    }

    public void initListeners() {
        setTitle(getString(R.string.password));
        listView.setOnItemClickListener(this);
    }

    private void showResetPinDialog(){
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("",""));
        androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
        builder.setTitle(getString(R.string.reset_all));
        builder.setMessage(R.string.reset_all_password);
        builder.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventLogger.logEvent(PasswordActivity.this, StringDecoder.decode("",""), StringDecoder.decode("",""));
                runConfirmPin(PasswordActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }
    static void runConfirmPin(PasswordActivity context){
        context.startConfirmPin();
    }
    private void startConfirmPin(){
        User user = AppSettings.NoteRepository.getUser(this, AppSettings.currentUserId(this));
        if (user != null && user.getPassword() != null && !user.getPassword().equals("")) {
            Intent intent = new Intent(this, ConfirmPinActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), true);
            startActivityForResult(intent, requestConfirmPin);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestSetPin) {
            if (resultCode == RESULT_OK) {
                pinEnabled = AppSettings.isPinEnabled(this);
                buildItems();
            }
        } else if (requestConfirmPin == requestCode) {
            if (resultCode == RESULT_OK) {
                if (AppState.getInstance().soundEnabled) {
                    Intent intent = new Intent();
                    intent.setClass(this, SetPinActivity.class);
                    startActivity(intent);
                    AppState.getInstance().soundEnabled = false;
                } else {
                    pinEnabled = false;
                    // 关闭 Pin Code 功能
                    AppSettings.setPinEnabled(this, false);
                }
                buildItems();
            }
        }
    }

    private void buildItems() {
        items.clear();
        AppState.getInstance().showAds = false;
        User user = AppSettings.NoteRepository.getUser(this, AppSettings.currentUserId(this));
        if (user != null && user.getPassword() != null && !user.getPassword().equals("") && user.getPwdType() == 1) {
            AppState.getInstance().showAds = true;
        }
        ReminderSettings r;
        r = new ReminderSettings();
        r.setVersion(1);
        r.setDuration(R.string.put_a_password);
        r.setUrl(getString(R.string.put_a_password));
        r.setVibrate(AppState.getInstance().showAds);
        items.add(r);
        if (FingerprintHelper.hasFingerprintEnrolled(this)) {
            r = new ReminderSettings();
            r.setVersion(1);
            r.setDuration(R.string.password_fingerprint);
            r.setUrl(getString(R.string.password_fingerprint).replace("\n", " "));
            r.setVibrate(pinEnabled);
            items.add(r);
        }
        if (AppState.getInstance().showAds) {
            r = new ReminderSettings();
            r.setVersion(0);
            r.setDuration(R.string.edit_password);
            r.setUrl(getString(R.string.edit_password));
            items.add(r);
        }

        r = new ReminderSettings();
        r.setVersion(15);
        r.setSound(false);
        items.add(r);

        adapter.notifyDataSetChanged();
        launching = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminderlistview);

        if (savedInstanceState != null) {
            restored = true;
        }
        applyToolbarAndBackground();
        initAdapter();
        initListeners();
        buildItems();
        ActivityInitializer.init(this);
        ActivityInitializer.init(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (launching)
            return;
        markLaunching();

        Intent intent = new Intent();
        int setting = items.get(position).getDuration();
        if (setting == R.string.put_a_password) {
            if (items.get(position).isVibrate()) {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + pinEnabled);

                if (pinEnabled) {
                    showResetPinDialog();
                } else {
                    startConfirmPin();
                }
            } else {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                intent.setClass(this, SetPinActivity.class);
                startActivityForResult(intent, requestSetPin);
            }
        }
        else if (setting == R.string.edit_password) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            User user = AppSettings.NoteRepository.getUser(this, AppSettings.currentUserId(this));
            if (user != null && user.getPassword() != null && !user.getPassword().equals("") && user.getPwdType() == 1) {
                Intent pwdIntent = new Intent(this,ConfirmPinActivity.class);
                pwdIntent.putExtra(StringDecoder.decode("", ""), true);
                startActivityForResult(pwdIntent,requestConfirmPin);

            }
        } else if (setting == R.string.password_fingerprint) {
            if (pinEnabled || AppState.getInstance().showAds) {
                pinEnabled = !pinEnabled;
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + pinEnabled);
                AppSettings.setPinEnabled(this, pinEnabled);
                buildItems();
            } else {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                intent.setClass(this, SetPinActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), true);
                startActivityForResult(intent, requestSetPin);
            }
        }
    }
}
