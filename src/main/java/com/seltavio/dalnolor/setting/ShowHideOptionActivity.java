package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base2.BaseActivity2;

import app.chart.ItemListAdapter2;

import app.model.ReminderSettings;

import app.common.AppSettings;

import reminder.CyclePredictor;

import com.seltavio.dalnolor.R;

import java.util.ArrayList;

public class ShowHideOptionActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    private ListView listView;

    private ArrayList<ReminderSettings> items;

    private ItemListAdapter2 adapter;

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        listView = findViewById(R.id.list);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    public void initAdapter() {
        items = new ArrayList<>();
        adapter = new ItemListAdapter2(this, items);
        listView.setAdapter(adapter);
    }

    public void setupTitleAndListener() {
        setTitle(getString(R.string.show_hide_options));

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hide_option);

        applyToolbarAndBackground();

        initAdapter();
        setupTitleAndListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = items.get(position).getDuration();
        if (type == R.string.app_reminder) {
            AppSettings.setReminderEnabled(this, !AppSettings.isReminderEnabled(this));
            refreshOptions();
        } else if (type == R.string.reminder_ring) {
            int mode = AppSettings.isSoundEnabled(this) ? 2 : 1;
            AppSettings.setSoundMode(this, mode);
            refreshOptions();
        } else if (type == R.string.exact_alarm) {
            if (AppSettings.isExactAlarmEnabled(this)) {
                AppSettings.setExactAlarmEnabled(this, false);
                // drop the flags that belong to this option
                int flags = AppSettings.getFlags(this);
                flags &= (~6);
                AppSettings.setFlags(this, flags);
            } else {
                // without the exact-alarm permission, send the user to grant it and leave the option off
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager alarmManager = (AlarmManager) getSystemService(StringDecoder.decode("", ""));
                        if (!alarmManager.canScheduleExactAlarms()) {
                            Intent intent = new Intent(StringDecoder.decode("", ""),
                                    Uri.parse(StringDecoder.decode("", "") + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppSettings.setExactAlarmEnabled(this, true);
            }
            CyclePredictor.getInstance().recalculate(this, true);
            refreshOptions();
        } else if (type == R.string.second_alarm) {
            if (AppSettings.isSecondAlarmEnabled(this)) {
                AppSettings.setSecondAlarmEnabled(this, false);
                // drop the flags that belong to this option
                int flags = AppSettings.getFlags(this);
                flags &= (~0x47);
                AppSettings.setFlags(this, flags);
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager alarmManager = (AlarmManager) getSystemService(StringDecoder.decode("", ""));
                        if (!alarmManager.canScheduleExactAlarms()) {
                            Intent intent = new Intent(StringDecoder.decode("", ""),
                                    Uri.parse(StringDecoder.decode("", "") + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppSettings.setSecondAlarmEnabled(this, true);
            }
            CyclePredictor.getInstance().recalculate(this, true);
            refreshOptions();
        } else if (type == R.string.enable_notification) {
            AppSettings.setPrivacyMode(this, !AppSettings.isPrivacyMode(this));
            refreshOptions();
        } else if (type == R.string.show_tablayout) {
            AppSettings.setDisplayOption(this, !AppSettings.isDisplayOption(this));
            refreshOptions();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshOptions() {
        items.clear();

        ReminderSettings item = new ReminderSettings();
        item.setVersion(1);
        item.setDuration(R.string.app_reminder);
        item.setUrl(getString(R.string.app_reminder));
        item.setVibrate(AppSettings.isReminderEnabled(this));
        items.add(item);

        if (AppSettings.isReminderEnabled(this)) {
            item = new ReminderSettings();
            item.setVersion(1);
            item.setDuration(R.string.reminder_ring);
            item.setUrl(getString(R.string.reminder_ring));
            item.setVibrate(AppSettings.isSoundEnabled(this));
            items.add(item);
        }

        item = new ReminderSettings();
        item.setVersion(1);
        item.setDuration(R.string.show_tablayout);
        item.setUrl(getString(R.string.show_tablayout));
        item.setVibrate(AppSettings.isDisplayOption(this));
        items.add(item);

        item = new ReminderSettings();
        item.setVersion(1);
        item.setDuration(R.string.exact_alarm);
        item.setUrl(getString(R.string.exact_alarm));
        item.setVibrate(AppSettings.isExactAlarmEnabled(this));
        items.add(item);

        item = new ReminderSettings();
        item.setVersion(1);
        item.setDuration(R.string.second_alarm);
        item.setUrl(getString(R.string.second_alarm));
        item.setVibrate(AppSettings.isSecondAlarmEnabled(this));
        items.add(item);

        item = new ReminderSettings();
        item.setVersion(1);
        item.setDuration(R.string.enable_notification);
        item.setUrl(getString(R.string.enable_notification));
        item.setVibrate(!AppSettings.isPrivacyMode(this));
        items.add(item);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshOptions();
    }
}
