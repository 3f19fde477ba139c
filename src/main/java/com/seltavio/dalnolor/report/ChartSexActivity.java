package com.seltavio.dalnolor.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.text.StringDecoder;
import chart2.ChartContainer;
import chart2.ChartData;
import chart2.ChartView;

/**
 * The intercourse report: the scrolling intercourse chart of the last months; a day's dot opens
 * that day's log, the menu logs today.
 */
public class ChartSexActivity extends BaseActivity2 {

    private FrameLayout chartHost;

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_host);
        applyToolbarAndBackground();
        setTitle(R.string.sex);
        chartHost = (FrameLayout) findViewById(R.id.chart_host);
        loadChart();
    }

    private void loadChart() {
        ChartContainer container = new ChartContainer(this, new ChartData(this, AppSettings.dateMath.getToday(), true),
                new ChartContainer.Callback() {
                    @Override
                    public void onDateSelected(long startTime) {
                    }

                    @Override
                    public void onOffsetChanged(long startOffsetTime) {
                    }

                    @Override
                    public void onLeftEdge() {
                    }

                    @Override
                    public void onRightEdge() {
                    }
                },
                new ChartView.ChartListener() {
                    @Override
                    public void onDateSelected(long dateMillis) {
                        openDay(dateMillis);
                    }

                    @Override
                    public void onDayDetails(Note note, String label, int iconResId) {
                        openDay(note.getDate());
                    }
                });
        chartHost.removeAllViews();
        chartHost.addView(container.createView());
    }

    private void openDay(long date) {
        if (date > AppSettings.dateMath.getToday() || launching) {
            return;
        }
        markLaunching();
        EntryActivity.launch(this, 1, date, 31, 0, StringDecoder.decode("", ""), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadChart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem addItem = menu.add(0, 2, 0, R.string.new_log);
        addItem.setIcon(R.drawable.ic_add_white);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            openDay(AppSettings.dateMath.getToday());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
