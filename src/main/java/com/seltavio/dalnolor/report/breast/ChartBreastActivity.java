package com.seltavio.dalnolor.report.breast;

import app.period.CycleStats;

import app.text.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.base2.BaseActivity2;

import app.chart.ReportDetailAdapter;

import app.common.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * One breast-check item of the breast report (its flag in cycleLength): the days it was logged in
 * the last three 30-day windows, shown as ChartSympActivity shows a symptom.
 */
public class ChartBreastActivity extends BaseActivity2 {

    private RecyclerView recyclerView;
    private CycleStats chartState;
    private ReportDetailAdapter adapter;

    private CycleStats buildChart(CycleStats chartItem) {
        Calendar calendar = Calendar.getInstance();
        long today = AppSettings.dateMath.getToday();
        chartItem.setNextOvulationTime(today);
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long startTime = calendar.getTimeInMillis();
        chartItem.setStartTime(startTime);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long nextFertileTime = calendar.getTimeInMillis();
        chartItem.setNextFertileTime(nextFertileTime);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long endTime = calendar.getTimeInMillis();
        chartItem.setEndTime(endTime);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long ovulationTime = calendar.getTimeInMillis();
        chartItem.setOvulationTime(ovulationTime);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long nextPeriodTime = calendar.getTimeInMillis();
        chartItem.setNextPeriodTime(nextPeriodTime);
        LinkedHashMap<String, Note> recentList = AppSettings.repository.getNotesMap(this, startTime, today);
        LinkedHashMap<String, Note> olderList = AppSettings.repository.getNotesMap(this, endTime, nextFertileTime);
        LinkedHashMap<String, Note> latestList = AppSettings.repository.getNotesMap(this, nextPeriodTime, ovulationTime);
        chartItem.setMoodCounts(AppSettings.repository.collectBreastDays(recentList, chartItem.getCycleLength(), startTime));
        chartItem.setSymptomCounts(AppSettings.repository.collectBreastDays(olderList, chartItem.getCycleLength(), endTime));
        chartItem.setFlowCounts(AppSettings.repository.collectBreastDays(latestList, chartItem.getCycleLength(), nextPeriodTime));
        chartItem.setLutealLength(chartItem.getMoodCounts().size());
        return chartItem;
    }

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        recyclerView = (RecyclerView) findViewById(R.id.symp_chart_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_symp);
        applyToolbarAndBackground();
        chartState = (CycleStats) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        if (chartState == null) {
            finish();
            return;
        }
        setTitle(chartState.getLabel());
        ArrayList<Integer> periodIndexes = new ArrayList<>();
        periodIndexes.add(0);
        periodIndexes.add(1);
        adapter = new ReportDetailAdapter(this, periodIndexes, buildChart(chartState));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0 && adapter != null) {
            adapter.setDay(buildChart(chartState));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_src, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu.getItemId() == R.id.action_add_note) {
            EntryActivity.launch(this, 1, AppSettings.dateMath.getToday(), 31, 4, StringDecoder.decode("", ""), 0);
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }
}
