package com.seltavio.dalnolor.view.chart.weight;

import java.util.LinkedHashMap;

/**
 * The data the weight chart views draw: the weight of each day by its index from 1, the day
 * statuses, the goal line, the axis range and the layout sizes.
 */
public class WeightChartData {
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
    public LinkedHashMap<Integer, Float> weights = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> statuses = new LinkedHashMap<>();
    public float goalValue;
    public int selectedDay;
    public int columnPadding;
    public int viewWidth;
    public float unit;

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

    public LinkedHashMap<Integer, Float> getWeights() {
        return weights;
    }

    public LinkedHashMap<Integer, Integer> getStatuses() {
        return statuses;
    }

    public float getGoalValue() {
        return goalValue;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public int getColumnPadding() {
        return columnPadding;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public float getUnit() {
        return unit;
    }

    /** Same as the field weights (the views of another version read it by this name). */
    public LinkedHashMap<Integer, Float> getDataPoints() {
        return weights;
    }

    /** Same as the field startTime (the views of another version read it by this name). */
    public long getStartMillis() {
        return startTime;
    }

    /** Same as the field dayCount (the views of another version read it by this name). */
    public int getDays() {
        return dayCount;
    }

}
