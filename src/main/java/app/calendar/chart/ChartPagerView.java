package app.calendar.chart;

import app.base2.BaseActivity;
import app.common.AppSettings;
import app.text.StringDecoder;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCHorizontalScrollView;

import java.util.Calendar;

public class ChartPagerView{
    private BaseActivity context;
    private ChartData data;
    private PCHorizontalScrollView scrollView;
    private ChartMarkerView trendChart;
    private CycleChartView cycleChart;
    private ChartAxisView periodStrip;
    private ScrollListener listener;
    private  ChartMarkerView.OnDateSelectListener tapListener;
    private long startTime;
    private int monthCount;
    private int lastEdge = -1;
    private long lastScrollTime = 0;


    public  interface ScrollListener{
        void onScroll(long time);
        void onScrollStop(long time);
        void onLeftEdge();
        void onRightEdge();
    }



    public ChartPagerView(BaseActivity context, ChartData data, ScrollListener listener, ChartMarkerView.OnDateSelectListener tapListener){
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.tapListener = tapListener;
        long today = AppSettings.dateMath.getToday();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        c.add(Calendar.MONTH, -10);
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        c.set(Calendar.DATE, 1);
        startTime = c.getTimeInMillis();
        monthCount = AppSettings.dateMath.daysBetween(startTime, today)+1;
    }


        private void refreshCharts(){
            if (cycleChart != null){
                cycleChart.setData(data);
                cycleChart.invalidate();
            }
            if(trendChart != null){
                trendChart.setData(data);
                trendChart.invalidate();
            }
            if (periodStrip != null){
                periodStrip.setData(data);
                periodStrip.invalidate();
            }
    }

    public View createView(){
        final int previousScrollX = scrollView != null ? scrollView.getScrollX() : 0;
        final View layoutView = LayoutInflater.from(context).inflate(R.layout.fragment_chart, null);
        scrollView = layoutView.findViewById(R.id.pageview_scroll);
        LinearLayout cycleChartLayout = layoutView.findViewById(R.id.cyclechart);
        LinearLayout trendChartLayout = layoutView.findViewById(R.id.trendchart);
        LinearLayout periodStripLaout = layoutView.findViewById(R.id.periodstrip);
        cycleChartLayout.removeAllViews();
        cycleChart = new CycleChartView(context, data);
        cycleChartLayout.addView(cycleChart);
        trendChartLayout.removeAllViews();
        trendChart = new ChartMarkerView(context, data,tapListener);
        trendChartLayout.addView(trendChart);
        periodStripLaout.removeAllViews();
        periodStrip =  new ChartAxisView(context, data);
        periodStripLaout.addView(periodStrip);
        if (lastEdge == -1){
            final int position =AppSettings.dateMath.daysBetween(data.getStartMillis(), AppSettings.dateMath.getToday()) +1;
            new Handler().postDelayed(new Runnable(){
                public void run(){
                    scrollView.scrollTo((int) ((position - 0.5) * data.getColumnWidth()), 0);
                }

            }, 100);

        }else if(lastEdge == 0 ){
            new Handler().postDelayed(new Runnable(){
                public void run(){
                    scrollView.scrollTo((int) (0.5 * data.getColumnWidth()), 0);
                }

            }, 100);

        }else{
            int p = previousScrollX/data.getColumnWidth()+1;
            final int position = p > data.getDayCount() ? data.getDayCount() : p;
            new Handler().postDelayed(new Runnable(){
                public void run(){
                    scrollView.scrollTo((int) ((position - 0.5) * data.getColumnWidth()), 0);
                    int scrollX = scrollView.getScrollX();
                    if(scrollX>=0){
                        trendChart.setLeftDis(scrollX);
                    }
                }

            }, 100);
        }
        scrollView.setOnScrollChangedListener(new PCHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = scrollView.getScrollX();
                int currentPosition = scrollX/data.getColumnWidth()+1;
                if(currentPosition > data.getDayCount()){
                    currentPosition = data.getDayCount();
                }
                if (listener != null){
                    listener.onScroll(AppSettings.dateMath.addDays(data.getStartMillis(),currentPosition -1));}
                    if(scrollX>=0){
                trendChart.setLeftDis(scrollX);}}

        });
        scrollView.setOnScrollStopListener(new PCHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onStop() {
                int currentPosition = scrollView.getScrollX()/data.getColumnWidth()+1;
                if(currentPosition > data.getDayCount()){
                    currentPosition = data.getDayCount();
                }
                if (startTime == data.getStartMillis() && currentPosition > monthCount){
                    currentPosition = monthCount;
                }
                if (listener != null){
                    listener.onScrollStop(AppSettings.dateMath.addDays(data.getStartMillis(),currentPosition -1));}
                scrollView.smoothScrollTo((int) ((currentPosition - 0.5) * data.getColumnWidth()),0);
            }
        });
        scrollView.setOnEdgeListener(new PCHorizontalScrollView.OnEdgeListener() {
            @Override
            public void onEdge(final int edge) {
                Log.e(StringDecoder.decode("",""),StringDecoder.decode("",""));
                if(edge == 1){
                    lastEdge = 1;
                    if(System.nanoTime() - lastScrollTime > 1000*1000*1000){
                        if (listener != null){
                            listener.onRightEdge();
                        }
                        lastScrollTime = System.nanoTime();
                    }
                }else if(edge ==0){
                    lastEdge = 0;
                    if(System.nanoTime() - lastScrollTime > 1000*1000*1000){
                        if (listener != null){
                            listener.onLeftEdge();
                        }
                        lastScrollTime = System.nanoTime();
                    }
                }
            }
        });
            return layoutView;}

    public void scrollToDate(long time){
        final int position =AppSettings.dateMath.daysBetween(data.getStartMillis(), time) +1;
        new Handler().postDelayed(new Runnable(){
            public void run(){
                scrollView.smoothScrollTo((int) ((position - 0.5) * data.getColumnWidth()), 0);
            }

        }, 100);
    }

    public void setChartData(ChartData data){
        this.data = data;
        refreshCharts();
    }}
