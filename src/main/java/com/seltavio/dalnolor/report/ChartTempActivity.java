package com.seltavio.dalnolor.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.subnote.NoteTempActivity;

import app.calendar3.CycleChartData;
import app.calendar3.CycleChartView;
import app.calendar3.TemperatureChart;
import app.common.AppSettings;

/**
 * The temperature report: the cycle chart with the logged temperatures of the last months beside
 * its fixed scale, scrolled to today; the menu logs today's temperature.
 */
public class ChartTempActivity extends ChartReportActivity {

    private FrameLayout axisHost;
    private FrameLayout chartHost;
    private HorizontalScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_chart_temp, R.string.temperature);
        axisHost = (FrameLayout) findViewById(R.id.chart_axis);
        chartHost = (FrameLayout) findViewById(R.id.chart_content);
        scrollView = (HorizontalScrollView) findViewById(R.id.chart_scroll);
        loadChart();
    }

    private void loadChart() {
        final CycleChartData data = new CycleChartData(this, AppSettings.dateMath.getToday(), true);
        axisHost.removeAllViews();
        axisHost.addView(new TemperatureChart(this, data));
        chartHost.removeAllViews();
        chartHost.addView(new CycleChartView(this, data));
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(Math.max(0, data.getColumnWidth() * data.getCurrentDay() - scrollView.getWidth() / 2), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadChart();
        }
    }

    @Override
    protected void startDay(long date) {
        startActivityForResult(new Intent(this, NoteTempActivity.class), 0);
    }
}
