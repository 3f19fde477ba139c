package com.seltavio.dalnolor.report.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;

import app.base2.BaseActivity2;
import app.chart2.ChartController;
import app.chart2.CycleChartView;
import app.common.AppSettings;
import app.text.StringDecoder;

/**
 * The water report: water drunk per day over the last months against the daily goal; a day opens
 * its log, the menu opens the water goal settings.
 */
public class ChartWaterActivity extends BaseActivity2 {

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
        setTitle(R.string.water);
        chartHost = (FrameLayout) findViewById(R.id.chart_host);
        loadChart();
    }

    private void loadChart() {
        ChartController controller = new ChartController(this, new WaterChartData(this, AppSettings.dateMath.getToday()),
                new ChartController.ChartListener() {
                    @Override
                    public void onScrolled(long date) {
                    }

                    @Override
                    public void onDaySelected(long date) {
                    }

                    @Override
                    public void onEdgeLeft() {
                    }

                    @Override
                    public void onEdgeRight() {
                    }
                },
                new CycleChartView.OnDaySelectListener() {
                    @Override
                    public void onDaySelected(long date) {
                    }

                    @Override
                    public void onDayClicked(long date) {
                        if (date <= AppSettings.dateMath.getToday() && !launching) {
                            markLaunching();
                            EntryActivity.launch(ChartWaterActivity.this, 1, date, 31, 0, StringDecoder.decode("", ""), 0);
                        }
                    }
                });
        chartHost.removeAllViews();
        chartHost.addView(controller.createView());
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
        return super.onCreateOptionsMenu(menu);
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
