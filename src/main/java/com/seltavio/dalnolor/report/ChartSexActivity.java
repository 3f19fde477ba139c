package com.seltavio.dalnolor.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.common.AppSettings;
import chart2.ChartContainer;
import chart2.ChartData;
import chart2.ChartView;

/**
 * The intercourse report: the scrolling intercourse chart of the last months; a day's dot opens
 * that day's log, the menu logs today.
 */
public class ChartSexActivity extends ChartReportActivity {

    private FrameLayout chartHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_chart_host, R.string.sex);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadChart();
    }
}
