/*
 * Lists the symptoms recorded in the last 30 days, today included, in a RecyclerView. onCreate
 * sets up the vertical list, then loadSympList queries the symptoms and wraps each in a row map
 * for SympListAdapter, and showTitle sets the title from a string resource.
 */
package com.seltavio.dalnolor.fragment.report;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.ToolbarActivity;
import com.seltavio.dalnolor.adapter.SympListAdapter;
import com.seltavio.dalnolor.common.PeriodSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartSympListActivity extends ToolbarActivity {

  private RecyclerView recyclerView;
  public String screenName = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_symp_list);
    initViews();
    loadSympList();
    showTitle();
  }

  @Override
  public void initViews() {
    super.initViews();
    recyclerView = (RecyclerView) findViewById(R.id.symp_list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setItemAnimator(null);
  }

  public void loadSympList() {
    try {
      Calendar calendar = Calendar.getInstance();
      long today = PeriodSettings.dateUtil.getToday();
      calendar.setTimeInMillis(today);
      // Going back 29 days gives 30 days counting today, e.g. today as day 100 gives days 71–100.
      calendar.add(Calendar.DAY_OF_MONTH, -29);
      long monthAgo = calendar.getTimeInMillis();
      ArrayList showList = PeriodSettings.dbHelper.getSymptomList(this, monthAgo, today);

      ArrayList<HashMap<String, Object>> data = new ArrayList<>();
      for (int i = 0; i < showList.size(); i++) {
        HashMap<String, Object> item = new HashMap<>();
        // Every row gets type 0 with the symptom object under "symp", kept in the order
        // getSymptomList returned.
        item.put("type", 0);
        item.put("symp", showList.get(i));
        data.add(item);
      }
      SympListAdapter adapter = new SympListAdapter(this, data);
      recyclerView.setAdapter(adapter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showTitle() {
    setTitle(getString(R.string.notelist_symptom));
  }

  @Override
  public void setToolbarTitle() {
    // Fills screenName rather than the title; the Activity title is set by showTitle.
    screenName = "症状图表列表页";
  }
}
