package com.seltavio.dalnolor.view.chart.weight;

import com.seltavio.dalnolor.view.chart.DayChartData;
import java.util.LinkedHashMap;

/**
 * The data the weight chart views draw: the weight of each day by its index from 1, the day
 * statuses, the goal line, the axis range and the layout sizes.
 */
public class WeightChartData extends DayChartData {
    public LinkedHashMap<Integer, Float> weights = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> statuses = new LinkedHashMap<>();
    public float goalValue;
    public int selectedDay;
    public int columnPadding;
    public int viewWidth;
    public float unit;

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
