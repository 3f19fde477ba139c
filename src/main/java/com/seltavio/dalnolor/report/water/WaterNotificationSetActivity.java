package com.seltavio.dalnolor.report.water;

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
import app.dialog.TimePickerDialog;
import app.text.StringDecoder;
import reminder.AlarmScheduler;

/**
 * Sets the water reminder (reminder 11): on or off, the hours of the day it reminds between
 * (kept as hhmm) and the text of the notification. Saving reschedules the alarms.
 */
public class WaterNotificationSetActivity extends BaseActivity2 {

    private boolean enabled;
    private int startTime;
    private int endTime;
    private String sound = "";

    private ImageView toggleIcon;
    private TextView startValue;
    private TextView endValue;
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

        toggleIcon = findViewById(R.id.notify_set_toggle);
        startValue = findViewById(R.id.notify_set_time_value);
        endValue = findViewById(R.id.notify_set_extra_value);
        noteInput = findViewById(R.id.notify_set_note);
        ((TextView) findViewById(R.id.notify_set_time_label)).setText(R.string.notify_set_start);
        ((TextView) findViewById(R.id.notify_set_extra_label)).setText(R.string.notify_set_end);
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

    private void bindValues() {
        toggleIcon.setImageResource(enabled ? ThemeUtils.getOnIcon(this) : ThemeUtils.getOffIcon(this));
        startValue.setText(AppSettings.dateMath.formatTime(this, startTime / 100, startTime % 100));
        endValue.setText(AppSettings.dateMath.formatTime(this, endTime / 100, endTime % 100));
    }

    private void save() {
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
