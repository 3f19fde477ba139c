/*
 * Shows stored period records as a vertical list of charts, together with twelve predicted periods
 * projected from the first stored record. onCreate configures the RecyclerView, initData creates
 * the shared PeriodList and the chart order, and loadData fills that PeriodList before
 * setupAdapter builds or refreshes the adapter. The same chartData object is handed to the
 * adapter, so later loads only need a notify. Any change reported by the adapter, and certain
 * activity results, run loadData again.
 */
package com.seltavio.dalnolor.report;

import app.analytics.EventLogger;
import app.base2.BaseActivity2;
import app.chart.ChartPeriodAdapter;
import app.chart.ListState;
import app.common.AppSettings;
import app.period.PeriodEntry;
import app.period.PeriodList;
import app.text.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Period;

import java.util.ArrayList;
import java.util.Calendar;

public class ChartPeriodActivity extends BaseActivity2 {
    private ChartPeriodAdapter adapter;
    private RecyclerView recyclerView;

    private ArrayList<Integer> chartTypes;
    /**
     * When true, the next setupAdapter builds a fresh adapter instead of notifying the old one,
     * then clears the flag.
     */
    private boolean recreateAdapter;
    private PeriodList chartData;
    /**
     * Results for these two codes reload the data only on RESULT_OK.
     */
    public final int requestCodeFirst = 1;
    public final int requestCodeSecond = 2;
    private final int msgRefresh = 1;
    // Rebuilds the list on the UI thread once loading is done.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgRefresh) {
                setupAdapter();
            }
        }
    };

    @Override
    public void initContent() {
        this.tag = StringDecoder.decode("KmUKaQBkZ2MDYR50", "ZIcjWcU1");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        recyclerView = findViewById(R.id.list_view);
        // A value of 1 selects RecyclerView's paging touch slop rather than the default.
        recyclerView.setScrollingTouchSlop(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // No item animator, so a full notifyDataSetChanged refresh redraws without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    public float getChartRatio() {
        // For example, available height 1020 px gives 1020 × 5.5 / 7.8 ≈ 719.2; with a column
        // width of 80 the ratio is about 8.99.
        return getAvailableHeight() * 5.5f / 7.8f / getColumnWidth();
    }

    public int getColumnWidth() {
        return (2 * AppSettings.dateMath.getPeriodWidth(this, new PeriodEntry()));
    }

    public int getAvailableHeight() {
        // Multiplication binds first, so 300 dp converted to pixels is subtracted; at density 3 on
        // a 1920 px screen this gives 1020.
        int appHeihgt = (int) (getResources().getDisplayMetrics().heightPixels - 300
                * getResources().getDisplayMetrics().density);
        return appHeihgt;
    }

    public void initData() {
        chartData = new PeriodList();
        chartTypes = new ArrayList<Integer>();
        // The adapter receives the chart types in this order: 1, 0, 2.
        chartTypes.add(1);
        chartTypes.add(0);
        chartTypes.add(2);
    }

    public void setupAdapter() {
        setTitle(getString(R.string.title_activity_chart));
        if (adapter == null || recreateAdapter) {
            recreateAdapter = false;
            adapter = new ChartPeriodAdapter(this, chartTypes, chartData);
            adapter.setListener(new ChartPeriodAdapter.OnPeriodChangeListener() {
                @Override
                public void onChanged(boolean b) {
                    // The boolean is ignored; any reported change reloads everything from the
                    // stored records.
                    loadData();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // The adapter already holds this chartData, so a notify is enough to show the new
            // contents.
            adapter.notifyDataSetChanged();
        }
    }

    public void loadData() {
        ListState listState = new ListState(AppSettings.getPeriodRecords(this));
        chartData.setDataSource(listState);
        // With no records, the data source, periods and predictions all share one empty list, and
        // the adapter is set up at once.
        if (AppSettings.getPeriodRecords(this).size() == 0) {
            saveCycleLength(String.valueOf(AppSettings.getCycleLengthSetting(this)));
            ArrayList<PeriodEntry> items = new ArrayList<PeriodEntry>();
            chartData.getDataSource().setItems(items);
            chartData.setPeriods(items);
            chartData.setExtraPeriods(items);
            setupAdapter();
        } else {
            // Records are loaded and predictions built through the handler, on the UI thread that
            // reads chartData, one load after another. The handler message then updates the adapter.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    saveCycleLength(String.valueOf(AppSettings.getCycleLengthSetting(ChartPeriodActivity.this)));
                    loadPeriodList();
                    buildPredictions();
                    // The refresh message is queued behind this runnable, so setupAdapter sees the
                    // finished lists.
                    handler.sendEmptyMessage(msgRefresh);
                }
            });
        }
    }

    private void saveCycleLength(String length) {
        // Stays 29 when the text matches either decoded value or fails to parse.
        int cycleLength = 29;
        try {
            if (length.equals(StringDecoder.decode("Lw==", "mX0SRZCe")) || length.equals(StringDecoder.decode("XA==", "pD2DuBtL"))) {

            } else {
                cycleLength = Integer.parseInt(length);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The cycle length is stored as the data source's selected index.
        chartData.getDataSource().setSelectedIndex(cycleLength);
    }
    private void loadPeriodList() {
        ArrayList<PeriodEntry> items = new ArrayList<PeriodEntry>();
        if (AppSettings.getPeriodRecords(this) != null) {
            int count = AppSettings.getPeriodRecords(this).size();
            for (int i = 0; i < count; i++) {
                // Entries go into a new list in stored order, and that list feeds both the data
                // source and the periods.
                items.add(AppSettings.getPeriodRecords(this).get(i));
            }
        }
        chartData.getDataSource().setItems(items);
        chartData.setPeriods(items);
    }

    private void buildPredictions() {
        ArrayList<PeriodEntry> extraItems = new ArrayList<PeriodEntry>();
        // Otherwise the predictions are set to an empty list, which clears any from an earlier
        // load.
        if (AppSettings.getPeriodRecords(this).size() > 0 && AppSettings.isCycleEnabled(this)) {
            Period lastItem = AppSettings.getPeriodRecords(this).get(0);
            // A pregnancy record produces no predictions.
            if (lastItem.isPregnancy()) {
                chartData.setExtraPeriods(extraItems);
                return;
            }
            long start = lastItem.getMenses_start();
            int len = lastItem.getPeriod_length();
            int ovu = -AppSettings.dateMath.getMensesLength(this);
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(lastItem.getMenses_start());
            Calendar extraCal;
            // Builds twelve entries, each starting len days after the previous one; with len 28
            // they start 28, 56, … 336 days after the record.
            for (int i = 1; i < 13; i++) {
                PeriodEntry item = new PeriodEntry();
                item.setMenses_start(AppSettings.dateMath.addDays(start, len));
                item.setMenses_length(ovu);
                item.setPeriod_length(len);
                extraCal = Calendar.getInstance();
                extraCal.setTimeInMillis(item.getMenses_start());
                extraItems.add(item);
                start = item.getMenses_start();
            }
            chartData.setExtraPeriods(extraItems);
        } else {
            chartData.setExtraPeriods(extraItems);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 4 and 5 reload whatever the result code is.
        if (requestCode == requestCodeFirst || requestCode == requestCodeSecond) {
            if (resultCode == RESULT_OK) {
                loadData();
            }
        } else if (requestCode == 4 || requestCode == 5) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart_period);
        // Views must exist and chartData must be created before loadData, because the empty-record
        // path calls setupAdapter synchronously.
        applyToolbarAndBackground();
        initData();
        loadData();
        EventLogger.logEvent(this, StringDecoder.decode("HGUZaQ1kNGMvYTF0", "TFT0ojOR"), StringDecoder.decode("PmUMYQZsZ3MDb3c=", "ZXcfu6Rr"));
    }
}
