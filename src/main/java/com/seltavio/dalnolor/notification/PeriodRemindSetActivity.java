package com.seltavio.dalnolor.notification;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.seltavio.dalnolor.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.assetcache.ThemeUtils;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.dialog.NumberPickerDialog;
import app.dialog.TimePickerDialog;
import app.text.StringDecoder;
import reminder.AlarmScheduler;

/**
 * Sets one of the cycle reminders the reminder list opens (type 1, 2, 4 or 64: its bit in
 * AppSettings' reminder flags and its own settings text): on or off, how many days before,
 * the time of day and the text of the notification. Saving reschedules the alarms.
 */
public class PeriodRemindSetActivity extends BaseActivity2 {

    private int type;
    private boolean enabled;
    private int days;
    private int hour;
    private int minute;
    private String sound = "";

    private ImageView toggleIcon;
    private TextView timeValue;
    private TextView daysValue;
    private EditText noteInput;

    @Override
    public void setupTitle() {
        screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_set);
        applyToolbarAndBackground();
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

        toggleIcon = findViewById(R.id.notify_set_toggle);
        timeValue = findViewById(R.id.notify_set_time_value);
        daysValue = findViewById(R.id.notify_set_extra_value);
        noteInput = findViewById(R.id.notify_set_note);
        ((TextView) findViewById(R.id.notify_set_time_label)).setText(R.string.notify_set_time);
        ((TextView) findViewById(R.id.notify_set_extra_label)).setText(R.string.notify_set_days_before);
        noteInput.setText(text);

        findViewById(R.id.notify_set_toggle_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enabled = !enabled;
                bindValues();
            }
        });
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

    private void bindValues() {
        toggleIcon.setImageResource(enabled ? ThemeUtils.getOnIcon(this) : ThemeUtils.getOffIcon(this));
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

    private void save() {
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
        AlarmScheduler.getInstance().saveToday(this, true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.save).toUpperCase());
        MenuItemCompat.setShowAsAction(item, 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
