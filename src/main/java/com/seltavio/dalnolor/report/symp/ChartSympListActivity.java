/*
 * Lists every item counted in the last 30 days of notes, one row each, and opens the entry screen
 * from the menu. buildItems reads notes from today back 29 days, asks the repository for per-item
 * CycleStats, and wraps each in a two-entry map for SymptomAdapter2. onCreate binds that list
 * once, and onActivityResult rebuilds it for request codes 0 and 1. Opening the screen and
 * choosing add-note each log an analytics event.
 */
package com.seltavio.dalnolor.report.symp;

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

import app.chart.SymptomAdapter2;

import app.analytics.EventLogger;

import app.common.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ChartSympListActivity extends BaseActivity2 {

    private RecyclerView recyclerView;
    private final int mode = 0;
    private SymptomAdapter2 adapter;

    /**
     * With today = T, notes from T-29 through T are collected; each CycleStats becomes one row map
     * holding the constant 0 under one key and the stats under another, in the repository's order.
     */
    private ArrayList<HashMap<String, Object>> buildItems() {
        Calendar calendar = Calendar.getInstance();
        long now = AppSettings.dateMath.getToday();
        calendar.setTimeInMillis(now);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long startTime = calendar.getTimeInMillis();
        LinkedHashMap<String, Note> data = AppSettings.repository.buildNoteMap(this, AppSettings.getNotes(this), startTime, now);
        ArrayList<CycleStats> cycles = AppSettings.repository.collectSymptomsStats(this, data, now);
        int count = cycles.size();
        ArrayList<HashMap<String, Object>> mDatas = new ArrayList<>();
        HashMap<String, Object> item;
        for (int i = 0; i < count; i++) {
            item = new HashMap<String, Object>();
            item.put(StringDecoder.decode("", ""), 0);
            item.put(StringDecoder.decode("", ""), cycles.get(i));
            mDatas.add(item);
        }
        return mDatas;
    }

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        recyclerView = (RecyclerView) findViewById(R.id.symp_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, setItems replaces rows without change animations.
        recyclerView.setItemAnimator(null);
    }

    public void setupAdapter() {

        // Needs recyclerView, so applyToolbarAndBackground must run first.
        adapter = new SymptomAdapter2(ChartSympListActivity.this, buildItems());

        recyclerView.setAdapter(adapter);
    }

    public void setupTitle() {
        setTitle(getString(R.string.title_symptom));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 0 and 1 both rebuild the whole list from the notes; other codes change nothing.
        switch (requestCode) {
            case 0:
            case 1:
                adapter.setItems(buildItems());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before applyToolbarAndBackground looks up the list view, which
        // setupAdapter then uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_symp_list);
        applyToolbarAndBackground();
        setupAdapter();
        setupTitle();
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_src, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case R.id.action_add_note:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Built from today's calendar date only, so the time of day does not affect it.
                long date = AppSettings.dateMath.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                EntryActivity.launch(ChartSympListActivity.this, 1, date, 31, 3, StringDecoder.decode("", ""), 0);
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            default:
                // Other menu items go to the base class; the handled case returns true.
                return super.onOptionsItemSelected(menu);
        }
        return true;
    }

}
