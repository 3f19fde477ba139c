package com.seltavio.dalnolor.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppSettings;
import app.dialog.NumberPickerDialog;
import app.dialog.TimePickerDialog;
import app.text.StringDecoder;

/**
 * Sets one of the cycle reminders the reminder list opens (type 1, 2, 4 or 64: its bit in
 * AppSettings' reminder flags and its own settings text): on or off, how many days before,
 * the time of day and the text of the notification. Saving reschedules the alarms.
 */
public class PeriodRemindSetActivity extends ReminderSetActivity {

    private int type;
    private int days;
    private int hour;
    private int minute;

    private TextView timeValue;
    private TextView daysValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(StringDecoder.decode("", ""), 1);
        if (type != 2 && type != 4 && type != 64) {
            type = 1;
        }
        enabled = (AppSettings.getReminderFlags(this) & type) == type
                || getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        String text = "";
        try {
            JSONObject json = new JSONObject(readSettings());
            days = json.optInt("day", 1);
            hour = json.optInt("hour", 9);
            minute = json.optInt("minute", 0);
            text = json.optString("text", "");
            sound = json.optString("sound", "");
        } catch (JSONException e) {
            days = 1;
            hour = 9;
            minute = 0;
        }
        setTitle(getString(R.string.reminder_title));

        setupCommonViews(R.string.notify_set_time, R.string.notify_set_days_before, text);
        timeValue = findViewById(R.id.notify_set_time_value);
        daysValue = findViewById(R.id.notify_set_extra_value);
        findViewById(R.id.notify_set_time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(PeriodRemindSetActivity.this, hour, minute, new TimePickerDialog.TimeSetListener() {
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
                NumberPickerDialog dialog = new NumberPickerDialog(PeriodRemindSetActivity.this, 0, days, 10,
                        new NumberPickerDialog.PickListener() {
                            @Override
                            public void onPicked(int value1, int value2, int value3) {
                                days = value2;
                                bindValues();
                            }
                        });
                dialog.setDialogTitle(getString(R.string.notify_set_days_before));
                dialog.show();
            }
        });
        bindValues();
    }

    @Override
    protected void bindValues() {
        bindToggle();
        timeValue.setText(AppSettings.dateMath.formatTime(this, hour, minute));
        daysValue.setText(String.valueOf(days));
    }

    private String readSettings() {
        switch (type) {
            case 2:
                return AppSettings.getReminderJson2(this);
            case 4:
                return AppSettings.getReminderJson4(this);
            case 64:
                return AppSettings.getReminderJson64(this);
            default:
                return AppSettings.getReminderJson1(this);
        }
    }

    @Override
    protected void save() {
        JSONObject json = new JSONObject();
        try {
            json.put("day", days);
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("text", noteInput.getText().toString().trim());
            json.put("sound", sound);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (type) {
            case 2:
                AppSettings.setReminderJson2(this, json.toString());
                break;
            case 4:
                AppSettings.setReminderJson4(this, json.toString());
                break;
            case 64:
                AppSettings.setReminderJson64(this, json.toString());
                break;
            default:
                AppSettings.setReminderJson1(this, json.toString());
                break;
        }
        int flags = AppSettings.getReminderFlags(this);
        AppSettings.setReminderFlags(this, enabled ? (flags | type) : (flags & ~type));
    }
}
