package com.seltavio.dalnolor.view.chart.bar;

import com.seltavio.dalnolor.view.chart.DayChartData;
import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The data a bar chart (BarChartTitleView, BarChartContentView, BarChartCoverView) draws:
 * the value of each day by its index from 1, the day types (period, fertile, ... as the calendar
 * numbers them), the axis range, the target line and its colours, and the layout sizes.
 */
public class BarChartData extends DayChartData {
    public LinkedHashMap<Integer, Float> dayValues = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> dayTypes = new LinkedHashMap<>();
    public float targetValue;
    public int aboveTargetColor;
    public int belowTargetColor;
    public int highlightColor;
    public String label = "";
    public String unit = "";

    public LinkedHashMap<Integer, Float> getDayValues() {
        return dayValues;
    }

    public LinkedHashMap<Integer, Integer> getDayTypes() {
        return dayTypes;
    }

    public float getTargetValue() {
        return targetValue;
    }

    public int getAboveTargetColor() {
        return aboveTargetColor;
    }

    public int getBelowTargetColor() {
        return belowTargetColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public String getLabel() {
        return label;
    }

    public String getUnit() {
        return unit;
    }

    /** The value as the axis and the bubble show it: whole numbers without decimals, else one decimal; the unit after it when asked. */
    public String formatValue(Context context, float value, boolean withUnit) {
        String text = formatValue(value);
        return withUnit && unit.length() > 0 ? text + " " + unit : text;
    }

    public String formatValue(float value) {
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
