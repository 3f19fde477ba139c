package com.seltavio.dalnolor.report;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;

import app.base2.BaseActivity2;
import app.chart2.ChartController;
import app.chart2.ChartData;
import app.chart2.CycleChartView;
import app.common.AppSettings;
import app.text.StringDecoder;

/**
 * What the report screens share: their layout under the toolbar, the report list, the chart whose
 * days open their log (openDay), and the "new log" menu item, which opens today.
 */
public abstract class ChartReportActivity extends BaseActivity2 {

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    protected void showLayout(int layoutResId, int titleResId) {
        setContentView(layoutResId);
        applyToolbarAndBackground();
        setTitle(titleResId);
    }

    protected RecyclerView showList(int titleResId) {
        showLayout(R.layout.activity_chart_symp_list, titleResId);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.symp_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        return recyclerView;
    }

    protected View chartView(ChartData data) {
        return new ChartController(this, data,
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
                        openDay(date);
                    }
                }).createView();
    }

    /** Opens the day's log once, for today and days before it. */
    protected void openDay(long date) {
        if (date > AppSettings.dateMath.getToday() || launching) {
            return;
        }
        markLaunching();
        startDay(date);
    }

    protected void startDay(long date) {
        EntryActivity.launch(this, 1, date, 31, 0, StringDecoder.decode("", ""), 0);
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
