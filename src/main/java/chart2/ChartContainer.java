package chart2;

import app.base2.BaseActivity;
import app.common.AppSettings;
import app.text.StringDecoder;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCHorizontalScrollView;

import java.util.Calendar;

public class ChartContainer {
    private final BaseActivity context;
    private ChartData data;
    private final Callback listener;
    private final ChartView.ChartListener lineCallback;
    private CalendarChartView calendarView;
    private ChartView lineChart;
    private ScaleView thirdChart; // 第三个图表
    private PCHorizontalScrollView scrollView;
    private final long startTime;
    private final int pageCount;
    private int scrollMode = -1; // -1: initial, otherwise the last edge reached (0 or 1)
    private long lastEdgeTime = 0;

    public ChartContainer(BaseActivity context, ChartData data, Callback listener,
                          ChartView.ChartListener lineCallback) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.lineCallback = lineCallback;

        // 计算日期范围
        long startT = AppSettings.dateHelper.todayMillis();
        Calendar c_cal = Calendar.getInstance();
        c_cal.setTimeInMillis(startT);
        c_cal.add(Calendar.MONTH, -10);
        c_cal.set(Calendar.HOUR_OF_DAY, 0);
        c_cal.set(Calendar.MINUTE, 0);
        c_cal.set(Calendar.SECOND, 0);
        c_cal.set(Calendar.MILLISECOND, 0);
        c_cal.set(Calendar.DAY_OF_MONTH, 1);
        this.startTime = c_cal.getTimeInMillis();

        this.pageCount = AppSettings.dateHelper.daysBetween(startTime, startT) + 1;
    }

    public View createView() {
        // 创建布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.chart_layout_scrollable, null);

        int oldScrollX = scrollView != null ? scrollView.getScrollX() : 0;
        scrollView = layout.findViewById(R.id.scroll_view);
        LinearLayout layout1 = layout.findViewById(R.id.image1);
        LinearLayout layout2 = layout.findViewById(R.id.image2);
        LinearLayout layout3 = layout.findViewById(R.id.image3); // 第三个图表容器

        layout1.removeAllViews();
        layout1.addView(calendarView = new CalendarChartView(context, data));
        layout2.removeAllViews();
        layout2.addView(lineChart = new ChartView(context, data, lineCallback));
        layout3.removeAllViews();
        layout3.addView(thirdChart = new ScaleView(context, data)); // 添加第三个图表视图

        // 延迟进行滚动到日期pos位置，或者处理滚动边缘情况
        if (scrollMode == -1) {
            int pos = AppSettings.dateHelper.daysBetween(
                    data.getStartMillis(), AppSettings.dateHelper.todayMillis()) + 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    scrollView.scrollTo((int) (data.getColumnWidth()
                            * (pos - 0.5)), 0);

                }
            }, 100);
        } else if (scrollMode == 0) {
            // 滚动到第一列的中间
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(
                            (int) ((data.getColumnWidth() * 0.5)), 0);
                }
            }, 100);

        } else {
            int days = oldScrollX / data.getColumnWidth() + 1;
            if (days > data.getDayCount()) {
                days = data.getDayCount();
            }
            int pos = days;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(
                            (int) ((data.getColumnWidth() * (pos - 0.5))), 0);
                    int leftDis = scrollView.getScrollX();
                    if (leftDis >= 0) {
                        lineChart.setLeftDis(leftDis);
                        thirdChart.updateHighlight(leftDis); // 更新第三个图表
                    }
                }
            }, 100);
        }

        // 设置滚动监听器
        scrollView.setOnScrollChangedListener(new PCHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int leftDis = scrollView.getScrollX();
                int days = leftDis / data.getColumnWidth() + 1;
                if (days > data.getDayCount()) {
                    days = data.getDayCount();
                }
                if (listener != null) {
                    listener.onOffsetChanged(AppSettings.dateHelper.addDays(
                            data.getStartMillis(), days - 1));
                }

                if (leftDis >= 0) {
                    lineChart.setLeftDis(leftDis);
                    thirdChart.updateHighlight(leftDis); // 更新第三个图表
                }
            }
        });

        // 设置滚动停止监听器
        scrollView.setOnScrollStopListener(new PCHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onStop() {
                int scrollX = scrollView.getScrollX();
                int days = scrollX / data.getColumnWidth() + 1;
                if (days > data.getDayCount()) {
                    days = data.getDayCount();
                }

                int pos;
                if (startTime == data.getStartMillis()) {
                    if (days > pageCount) {
                        pos = pageCount;
                    } else {
                        pos = days;
                    }
                } else {
                    pos = days;
                }

                if (listener != null) {
                    listener.onDateSelected(AppSettings.dateHelper.addDays(
                            data.getStartMillis(), pos - 1));
                }

                scrollView.smoothScrollTo(
                        (int) ((data.getColumnWidth() * (pos - 0.5))), 0);
            }
        });

        // 设置边缘监听器
        scrollView.setOnEdgeListener(new PCHorizontalScrollView.OnEdgeListener() {
            @Override
            public void onEdge(int status) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (status == 1) {
                    scrollMode = 1;
                    if (System.nanoTime() - lastEdgeTime > 1000000000) {
                        if (listener != null) {
                            listener.onLeftEdge();
                        }
                        lastEdgeTime = System.nanoTime();
                    }
                } else if (status == 0) {
                    scrollMode = 0;
                    if (System.nanoTime() - lastEdgeTime > 1000000000) {
                        if (listener != null) {
                            listener.onRightEdge();
                        }
                        lastEdgeTime = System.nanoTime();
                    }
                }
            }
        });

        return layout;
    }

    public void scrollToDate(final long time) {
        int pos = AppSettings.dateHelper.daysBetween(
                data.getStartMillis(), time) + 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo((int) (data.getColumnWidth()
                        * (pos - 0.5)), 0);

            }
        }, 100);
    }

    public void setData(ChartData data) {
        this.data = data;
        refreshCharts();
    }

    private void refreshCharts() {
        if (calendarView != null) {
            calendarView.setData(data);
            calendarView.invalidate();
        }
        if (lineChart != null) {
            lineChart.setData(data);
            lineChart.invalidate();
        }
        if (thirdChart != null) {
            thirdChart.setData(data);
            thirdChart.invalidate();
        }
    }

    public interface Callback {
        void onDateSelected(long startTime);

        void onOffsetChanged(long startOffsetTime);

        void onLeftEdge();

        void onRightEdge();
    }

}
