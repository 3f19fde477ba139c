package app.chart2;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCHorizontalScrollView;

import java.util.Calendar;

import app.base2.BaseActivity;
import app.common.AppSettings;
import app.text.StringDecoder;

public class ChartController {
    private final BaseActivity context;
    private final ChartListener listener;
    private final CycleChartView.OnDaySelectListener dayClickListener;
    private final long startMillis;
    private final int todayPosition;
    private PCHorizontalScrollView scrollView;
    private ChartData data;
    private ChartHeaderView headerView;
    private CycleChartView chartView;
    private ChartAxisView axisView;
    private long lastScrollTime = 0L;
    private int selectedIndex = -1;

    public ChartController(BaseActivity activity, ChartData data, ChartListener listener, CycleChartView.OnDaySelectListener clickListener) {
        this.context = activity;
        this.data = data;
        this.listener = listener;
        this.dayClickListener = clickListener;
        long todayMillis = AppSettings.DateMath.getTodayMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayMillis);
        calendar.add(Calendar.MONTH, -10);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.startMillis = calendar.getTimeInMillis();
        this.todayPosition = AppSettings.DateMath.daysBetween(this.startMillis, todayMillis) + 1;
    }

    private void refreshViews() {
        if (this.headerView != null) {
            this.headerView.setData(this.data);
            this.headerView.invalidate();
        }

        if (this.chartView != null) {
            this.chartView.setData(this.data);
            this.chartView.invalidate();
        }

        if (this.axisView != null) {
            this.axisView.setData(this.data);
            this.axisView.invalidate();
        }

    }

    public View createView() {
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_batterychart, null);
        int previousScrollX = this.scrollView != null ? this.scrollView.getScrollX() : 0;
        this.scrollView = rootView.findViewById(R.id.chart_scrollview);
        LinearLayout headerContainer = rootView.findViewById(R.id.chart_header_container);
        LinearLayout chartContainer = rootView.findViewById(R.id.chart_container);
        LinearLayout axisContainer = rootView.findViewById(R.id.axis_container);
        headerContainer.removeAllViews();
        this.headerView = new ChartHeaderView(this.context, this.data);
        headerContainer.addView(this.headerView);
        chartContainer.removeAllViews();
        this.chartView = new CycleChartView(this.context, this.data, this.dayClickListener);
        chartContainer.addView(this.chartView);
        axisContainer.removeAllViews();
        this.axisView = new ChartAxisView(this.context, this.data);
        axisContainer.addView(this.axisView);
        // restore the scroll position after the chart was rebuilt at an edge
        if (this.selectedIndex != -1) {
            if (this.selectedIndex == 0) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChartController.this.scrollView.scrollTo((int) (ChartController.this.data.getColumnWidth() * 0.5), 0);
                    }
                }, 100L);
            } else {
                int position = previousScrollX / this.data.getColumnWidth() + 1;
                if (position > this.data.getDayCount()) {
                    position = this.data.getDayCount();
                }

                final int finalPosition = position;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChartController.this.scrollView.scrollTo((int) (((double) finalPosition - 0.5D) * (double) ChartController.this.data.getColumnWidth()), 0);
                        int scrollX = ChartController.this.scrollView.getScrollX();
                        if (scrollX < 0) {
                            return;
                        }

                        ChartController.this.chartView.setLeftDis(scrollX);
                    }
                }, 100L);
            }
        }

        this.scrollView.setOnScrollChangedListener(new PCHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = ChartController.this.scrollView.getScrollX();
                int index = scrollX / ChartController.this.data.getColumnWidth() + 1;
                if (index > ChartController.this.data.getDayCount()) {
                    index = ChartController.this.data.getDayCount();
                }

                if (ChartController.this.listener != null) {
                    long date = AppSettings.DateMath.addDays(ChartController.this.data.getStartMillis(), index - 1);
                    ChartController.this.listener.onScrolled(date);
                }

                if (scrollX < 0) {
                    return;
                }

                ChartController.this.chartView.setLeftDis(scrollX);
            }
        });
        this.scrollView.setOnScrollStopListener(new PCHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onStop() {
                int scrollX = ChartController.this.scrollView.getScrollX();
                int index = scrollX / ChartController.this.data.getColumnWidth() + 1;
                if (index > ChartController.this.data.getDayCount()) {
                    index = ChartController.this.data.getDayCount();
                }

                // do not snap past today in the current range
                if (ChartController.this.startMillis == ChartController.this.data.getStartMillis() && index > ChartController.this.todayPosition) {
                    index = ChartController.this.todayPosition;
                }

                if (ChartController.this.listener != null) {
                    long date = AppSettings.DateMath.addDays(ChartController.this.data.getStartMillis(), index - 1);
                    ChartController.this.listener.onDaySelected(date);
                }

                int scrollTo = (int) (((double) index - 0.5D) * (double) ChartController.this.data.getColumnWidth());
                ChartController.this.scrollView.smoothScrollTo(scrollTo, 0);
            }
        });
        this.scrollView.setOnEdgeListener(new PCHorizontalScrollView.OnEdgeListener() {
            @Override
            public void onEdge(int edge) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (edge == 1) {
                    ChartController.this.selectedIndex = 1;
                    if (System.nanoTime() - ChartController.this.lastScrollTime > 1000000000L) {
                        if (ChartController.this.listener != null) {
                            ChartController.this.listener.onEdgeLeft();
                        }

                        ChartController.this.lastScrollTime = System.nanoTime();
                    }
                } else if (edge == 0) {
                    ChartController.this.selectedIndex = 0;
                    if (System.nanoTime() - ChartController.this.lastScrollTime > 1000000000L) {
                        if (ChartController.this.listener != null) {
                            ChartController.this.listener.onEdgeRight();
                        }

                        ChartController.this.lastScrollTime = System.nanoTime();
                    }
                }

            }
        });
        return rootView;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void scrollToDate(long date) {
        int position = AppSettings.DateMath.daysBetween(this.data.getStartMillis(), date) + 1;

        final int finalPosition = position;
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollTo = (int) (((double) finalPosition - 0.5D) * (double) ChartController.this.data.getColumnWidth());
                ChartController.this.scrollView.smoothScrollTo(scrollTo, 0);
            }
        }, 100L);
    }

    public void setData(ChartData data) {
        this.data = data;
        this.refreshViews();
    }

    public interface ChartListener {
        void onScrolled(long date);

        void onDaySelected(long date);

        void onEdgeLeft();

        void onEdgeRight();
    }

}
