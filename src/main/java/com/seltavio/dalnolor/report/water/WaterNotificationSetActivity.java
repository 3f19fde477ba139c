package com.seltavio.dalnolor.report.water;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.seltavio.dalnolor.notification.ReminderSetActivity;
import app.common.AppSettings;
import app.dialog.TimePickerDialog;
import app.text.StringDecoder;

/**
 * Sets the water reminder (reminder 11): on or off, the hours of the day it reminds between
 * (kept as hhmm) and the text of the notification. Saving reschedules the alarms.
 */
public class WaterNotificationSetActivity extends ReminderSetActivity {

    private int startTime;
    private int endTime;

    private TextView startValue;
    private TextView endValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enabled = AppSettings.isReminderEnabled11(this)
                || getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        String text = "";
        startTime = 1000;
        endTime = 2100;
        String settings = AppSettings.getReminderJson11(this);
        if (!settings.equals("")) {
            try {
                JSONObject json = new JSONObject(settings);
                startTime = json.optInt("start", 1000);
                endTime = json.optInt("end", 2100);
                text = json.optString("text", "");
                sound = json.optString("sound", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setTitle(getString(R.string.water));

        setupCommonViews(R.string.notify_set_start, R.string.notify_set_end, text);
        startValue = findViewById(R.id.notify_set_time_value);
        endValue = findViewById(R.id.notify_set_extra_value);
        findViewById(R.id.notify_set_time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(WaterNotificationSetActivity.this, startTime / 100, startTime % 100, new TimePickerDialog.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        startTime = hour * 100 + minute;
                        bindValues();
                    }
                }).show();
            }
        });
        findViewById(R.id.notify_set_extra_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(WaterNotificationSetActivity.this, endTime / 100, endTime % 100, new TimePickerDialog.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        endTime = hour * 100 + minute;
                        bindValues();
                    }
                }).show();
            }
        });
        bindValues();
    }

    @Override
    protected void bindValues() {
        bindToggle();
        startValue.setText(AppSettings.dateMath.formatTime(this, startTime / 100, startTime % 100));
        endValue.setText(AppSettings.dateMath.formatTime(this, endTime / 100, endTime % 100));
    }

    @Override
    protected void save() {
        JSONObject json = new JSONObject();
        try {
            json.put("start", startTime);
            json.put("end", endTime);
            json.put("text", noteInput.getText().toString().trim());
            json.put("sound", sound);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSettings.setReminderJson11(this, json.toString());
        AppSettings.setReminderEnabled11(this, enabled);
    }
}
