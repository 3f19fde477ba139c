package com.seltavio.dalnolor.report;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.subnote.sleep.NoteSleepAddActivity;

import java.util.ArrayList;

import app.chart.SleepChartAdapter;
import app.common.AppSettings;
import app.text.StringDecoder;
import chart.sleep.SleepDataChart;

/**
 * The sleep report: the sleep-duration chart of the last months, then the latest nights logged,
 * each day with its sleep periods; the menu logs a night for today.
 */
public class ChartSleepActivity extends ChartReportActivity {

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = showList(R.string.sleep);
        loadItems();
    }

    private void loadItems() {
        ArrayList<Object> items = new ArrayList<>();
        items.add(chartView(new SleepDataChart(this, AppSettings.dateMath.getToday(), false)));
        for (Note note : AppSettings.periodDao.getSleepNotes(this, 30, 1, "", false)) {
            items.add(note);
            items.addAll(note.getSleepItems());
        }
        recyclerView.setAdapter(new SleepChartAdapter(this, items));
    }

    @Override
    protected void startDay(long date) {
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
}
