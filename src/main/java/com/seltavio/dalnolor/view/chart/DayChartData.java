package com.seltavio.dalnolor.view.chart;

/**
 * What every day chart's data holds: the time span and its days, today's place, the layout
 * sizes, the axis range and the selected value. The bar, weight, intercourse and temperature
 * chart data add their own series.
 */
public class DayChartData {
    public long startTime;
    public long endTime;
    public int dayCount;
    public int todayIndex;
    public int columnWidth;
    public int leadingDays;
    public float density;
    public float maxValue;
    public float minValue;
    public float selectedValue;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getLeadingDays() {
        return leadingDays;
    }

    public float getDensity() {
        return density;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getSelectedValue() {
        return selectedValue;
    }
}
