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

import app.assetcache.ThemeUtils;
import app.base2.BaseActivity2;
import app.text.StringDecoder;
import reminder.AlarmScheduler;

/**
 * What the reminder setting screens (period, water, breast check) share: the
 * activity_notification_set layout, its on/off row and note, the two value rows' labels and the
 * save item; saving reschedules the alarms and closes with RESULT_OK.
 */
public abstract class ReminderSetActivity extends BaseActivity2 {

    protected boolean enabled;
    protected String sound = "";

    protected ImageView toggleIcon;
    protected EditText noteInput;

    @Override
    public void setupTitle() {
        screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_set);
        applyToolbarAndBackground();
    }

    /** Finds the shared views, labels the two value rows, shows the note and turns the toggle row into on/off. */
    protected void setupCommonViews(int timeLabel, int extraLabel, String text) {
        toggleIcon = findViewById(R.id.notify_set_toggle);
        noteInput = findViewById(R.id.notify_set_note);
        ((TextView) findViewById(R.id.notify_set_time_label)).setText(timeLabel);
        ((TextView) findViewById(R.id.notify_set_extra_label)).setText(extraLabel);
        noteInput.setText(text);
        findViewById(R.id.notify_set_toggle_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enabled = !enabled;
                bindValues();
            }
        });
    }

    protected void bindToggle() {
        toggleIcon.setImageResource(enabled ? ThemeUtils.getOnIcon(this) : ThemeUtils.getOffIcon(this));
    }

    protected abstract void bindValues();

    /** Stores the screen's settings; the alarms are rescheduled after it. */
    protected abstract void save();

    private void saveAndFinish() {
        save();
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
            saveAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
