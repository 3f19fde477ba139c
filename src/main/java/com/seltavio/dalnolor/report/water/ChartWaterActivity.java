package com.seltavio.dalnolor.report.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.ChartReportActivity;

import app.common.AppSettings;

/**
 * The water report: water drunk per day over the last months against the daily goal; a day opens
 * its log, the menu opens the water goal settings.
 */
public class ChartWaterActivity extends ChartReportActivity {

    private FrameLayout chartHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_chart_host, R.string.water);
        chartHost = (FrameLayout) findViewById(R.id.chart_host);
        loadChart();
    }

    private void loadChart() {
        chartHost.removeAllViews();
        chartHost.addView(chartView(new WaterChartData(this, AppSettings.dateMath.getToday())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadChart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem setItem = menu.add(0, 2, 0, R.string.water);
        setItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            if (!launching) {
                markLaunching();
                startActivityForResult(new Intent(this, WaterSetActivity.class), 0);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
