package com.seltavio.dalnolor.view.chart.intercourse;

import com.seltavio.dalnolor.view.chart.DayChartData;
import com.seltavio.dalnolor.model.Note;
import java.util.LinkedHashMap;

/**
 * The data the intercourse chart views draw: the notes and pregnancy chance of each day by
 * its index from 1, the day statuses, the cycle and pregnancy day numbers, and the layout sizes.
 */
public class IntercourseChartData extends DayChartData {
    public LinkedHashMap<Integer, Note> noteMap = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Float> chanceMap = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> statusMap = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> cycleDayMap = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> pregnancyDayMap = new LinkedHashMap<>();
    public float maxChance;
    public float minChance;
    public int selectedDay;
    public int titleWidth;
    public int leftPadDays;

    public LinkedHashMap<Integer, Note> getNoteMap() {
        return noteMap;
    }

    public LinkedHashMap<Integer, Float> getChanceMap() {
        return chanceMap;
    }

    public LinkedHashMap<Integer, Integer> getStatusMap() {
        return statusMap;
    }

    public LinkedHashMap<Integer, Integer> getCycleDayMap() {
        return cycleDayMap;
    }

    public LinkedHashMap<Integer, Integer> getPregnancyDayMap() {
        return pregnancyDayMap;
    }

    public float getMaxChance() {
        return maxChance;
    }

    public float getMinChance() {
        return minChance;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public int getLeftPadDays() {
        return leftPadDays;
    }

    /** Same as the field statusMap (the views of another version read it by this name). */
    public LinkedHashMap<Integer, Integer> getStatuses() {
        return statusMap;
    }

    /** Same as the field chanceMap (the views of another version read it by this name). */
    public LinkedHashMap<Integer, Float> getValues() {
        return chanceMap;
    }

    /** Same as the field startTime (the views of another version read it by this name). */
    public long getStartMillis() {
        return startTime;
    }

    /** Same as the field selectedDay (the views of another version read it by this name). */
    public int getCurrentDay() {
        return selectedDay;
    }

}
