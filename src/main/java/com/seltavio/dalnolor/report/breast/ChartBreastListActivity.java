package com.seltavio.dalnolor.report.breast;

import app.period.CycleStats;

import app.text.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.ChartReportActivity;

import app.chart.BreastReportAdapter;

import app.common.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The breast report: the breast-check items logged in the last 30 days, most logged first
 * (each opens ChartBreastActivity), and the breast-check reminder switch.
 */
public class ChartBreastListActivity extends ChartReportActivity {

    private RecyclerView recyclerView;

    private ArrayList<HashMap<String, Object>> buildItems() {
        Calendar calendar = Calendar.getInstance();
        long now = AppSettings.dateMath.getToday();
        calendar.setTimeInMillis(now);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        ArrayList<CycleStats> items = AppSettings.repository.getCategoryItems(this, calendar.getTimeInMillis(), now);
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (CycleStats stats : items) {
            HashMap<String, Object> item = new HashMap<>();
            item.put(StringDecoder.decode("", ""), 0);
            item.put(StringDecoder.decode("", ""), stats);
            list.add(item);
        }
        HashMap<String, Object> reminder = new HashMap<>();
        reminder.put(StringDecoder.decode("", ""), 2);
        list.add(reminder);
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = showList(R.string.breast_exam);
        recyclerView.setAdapter(new BreastReportAdapter(this, buildItems()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        recyclerView.setAdapter(new BreastReportAdapter(this, buildItems()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
