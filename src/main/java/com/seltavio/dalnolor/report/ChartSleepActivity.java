package com.seltavio.dalnolor.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.subnote.sleep.NoteSleepAddActivity;

import java.util.ArrayList;

import app.base2.BaseActivity2;
import app.chart.SleepChartAdapter;
import app.chart2.ChartController;
import app.chart2.CycleChartView;
import app.common.AppSettings;
import app.text.StringDecoder;
import chart.sleep.SleepDataChart;

/**
 * The sleep report: the sleep-duration chart of the last months, then the latest nights logged,
 * each day with its sleep periods; the menu logs a night for today.
 */
public class ChartSleepActivity extends BaseActivity2 {

    private RecyclerView recyclerView;

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_symp_list);
        applyToolbarAndBackground();
        setTitle(R.string.sleep);
        recyclerView = (RecyclerView) findViewById(R.id.symp_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        loadItems();
    }

    private void loadItems() {
        ArrayList<Object> items = new ArrayList<>();
        ChartController controller = new ChartController(this, new SleepDataChart(this, AppSettings.dateMath.getToday(), false),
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
                        addSleep(date);
                    }
                });
        items.add(controller.createView());
        for (Note note : AppSettings.periodDao.getSleepNotes(this, 30, 1, "", false)) {
            items.add(note);
            items.addAll(note.getSleepItems());
        }
        recyclerView.setAdapter(new SleepChartAdapter(this, items));
    }

    private void addSleep(long date) {
        if (date > AppSettings.dateMath.getToday() || launching) {
            return;
        }
        markLaunching();
        Intent intent = new Intent(this, NoteSleepAddActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), AppSettings.dateMath.loadDayRecord(this, AppSettings.noteRepository, date));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadItems();
        }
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
            addSleep(AppSettings.dateMath.getToday());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
