package com.seltavio.dalnolor.report.water;

import android.content.Context;
import android.graphics.Color;

import com.seltavio.dalnolor.model.Note;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.backup2.LocaleStrings;
import app.chart2.ChartData;
import app.common.AppSettings;

/**
 * Water drunk per day (the note's total, in the user's water unit) for the chart of
 * ChartWaterActivity, keyed by day index from startMillis as SleepDataChart keys sleep.
 */
public class WaterChartData extends ChartData {

    private final float goal;
    private float top;

    public WaterChartData(Context context, long endMillis) {
        super(context, endMillis, LocaleStrings.getLocalizedDefaultLabel(context), false);
        this.values = new LinkedHashMap<>();
        goal = AppSettings.getWaterGoal(context);
        top = goal;
        HashMap<String, Note> notes = AppSettings.NoteRepository.getNotesMap(context, this.startMillis, this.endMillis);
        for (Note note : notes.values()) {
            int total = note.getTotalWater(context);
            if (total > 0) {
                this.values.put(AppSettings.DateMath.daysBetween(this.startMillis, note.getDate()) + 1, (float) total);
                top = Math.max(top, total);
            }
        }
        // a little headroom above the largest day or the goal
        top = top <= 0 ? 1 : top * 1.2f;
        // the axis label colour
        this.columnCount = Color.GRAY;
    }

    @Override
    public LinkedHashMap<Integer, Float> getValueMap() {
        return this.values;
    }

    @Override
    public LinkedHashMap<Integer, Integer> getTypeMap() {
        return this.typeMap;
    }

    @Override
    public long getStartMillis() {
        return this.startMillis;
    }

    @Override
    public long getEndMillis() {
        return this.endMillis;
    }

    @Override
    public int getTodayIndex() {
        return this.todayIndex;
    }

    @Override
    public int getDayCount() {
        return this.totalDays;
    }

    @Override
    public float getMinValue() {
        return 0;
    }

    @Override
    public float getMaxValue() {
        return top;
    }

    @Override
    public float getSelectedValue() {
        return goal;
    }

    @Override
    public int getStartOffset() {
        return this.visibleDays;
    }

    @Override
    public float getDensity() {
        return this.density;
    }

    @Override
    public int getColumnWidth() {
        return this.columnWidth;
    }

    @Override
    public String formatValue(Context context, float value, boolean withUnit) {
        if (!withUnit) {
            return String.valueOf((int) value);
        }
        return AppSettings.getWaterUnit(context) == 0 ? LocaleStrings.formatCountWithUnit(context, (int) value)
                : LocaleStrings.formatCountWithSuffix(context, (int) value);
    }

    @Override
    public String formatAxisLabel(float value) {
        return String.valueOf((int) value);
    }
}
