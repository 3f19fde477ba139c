package com.seltavio.dalnolor.report.breast;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.seltavio.dalnolor.notification.ReminderSetActivity;
import app.common.AppSettings;
import app.dialog.NumberPickerDialog;
import app.dialog.TimePickerDialog;
import app.text.StringDecoder;

/**
 * Sets the monthly breast self-check reminder (reminder 12): on or off, the day of the month,
 * the time of day and the text of the notification. Saving reschedules the alarms.
 */
public class BreastNotificationSetActivity extends ReminderSetActivity {

    private int day;
    private int hour;
    private int minute;

    private TextView timeValue;
    private TextView dayValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = "";
        day = 1;
        hour = 12;
        minute = 0;
        String settings = AppSettings.getReminderJson12(this);
        if (!settings.equals("")) {
            try {
                JSONObject json = new JSONObject(settings);
                enabled = json.optInt("on", 0) == 1;
                day = json.optInt("day", 1);
                hour = json.optInt("hour", 12);
                minute = json.optInt("minute", 0);
                text = json.optString("text", "");
                sound = json.optString("sound", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        enabled = enabled || getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        setTitle(getString(R.string.breast_set_reminder));

        setupCommonViews(R.string.notify_set_time, R.string.notify_set_day_of_month, text);
        timeValue = findViewById(R.id.notify_set_time_value);
        dayValue = findViewById(R.id.notify_set_extra_value);
        findViewById(R.id.notify_set_time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(BreastNotificationSetActivity.this, hour, minute, new TimePickerDialog.TimeSetListener() {
                    @Override
                    public void onTimeSet(int newHour, int newMinute) {
                        hour = newHour;
                        minute = newMinute;
                        bindValues();
                    }
                }).show();
            }
        });
        findViewById(R.id.notify_set_extra_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerDialog dialog = new NumberPickerDialog(BreastNotificationSetActivity.this, 1, day, 28,
                        new NumberPickerDialog.PickListener() {
                            @Override
                            public void onPicked(int value1, int value2, int value3) {
                                day = value2;
                                bindValues();
                            }
                        });
                dialog.setDialogTitle(getString(R.string.notify_set_day_of_month));
                dialog.show();
            }
        });
        bindValues();
    }

    @Override
    protected void bindValues() {
        bindToggle();
        timeValue.setText(AppSettings.dateMath.formatTime(this, hour, minute));
        dayValue.setText(String.valueOf(day));
    }

    @Override
    protected void save() {
        JSONObject json = new JSONObject();
        try {
            json.put("on", enabled ? 1 : 0);
            json.put("day", day);
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("text", noteInput.getText().toString().trim());
            json.put("sound", sound);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSettings.setReminderJson12(this, json.toString());
    }
}
