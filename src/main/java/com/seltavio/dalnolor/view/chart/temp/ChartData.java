package com.seltavio.dalnolor.view.chart.temp;

import com.seltavio.dalnolor.view.chart.DayChartData;
import com.seltavio.dalnolor.model.Note;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The data the temperature chart views draw: the temperature, weight and notes of each day by
 * its index from 1, the days of each cervical-mucus kind, cervix position and texture, ovulation
 * tests and intimacy, the day statuses, cycle and pregnancy day numbers, and the layout sizes.
 */
public class ChartData extends DayChartData {
    public LinkedHashMap<Integer, Float> temperatures = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Float> weights = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Note> notes = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> dayStatusMap = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> cycleDayMap = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> pregnancyDayMap = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> cycleTypes = new LinkedHashMap<>();
    public ArrayList<Integer> dryDays = new ArrayList<>();
    public ArrayList<Integer> stickyDays = new ArrayList<>();
    public ArrayList<Integer> creamyDays = new ArrayList<>();
    public ArrayList<Integer> wateryDays = new ArrayList<>();
    public ArrayList<Integer> eggWhiteDays = new ArrayList<>();
    public ArrayList<Integer> cervixPositionDays = new ArrayList<>();
    public ArrayList<Integer> cervixTextureDays = new ArrayList<>();
    public ArrayList<Integer> ovulationTestDays = new ArrayList<>();
    public ArrayList<Integer> intimacyDays = new ArrayList<>();
    public float maxTemp;
    public float minTemp;
    public float currentTemp;
    public float markerValue;
    public float scale;
    public int dayWidth;
    public int viewWidth;
    public int visibleDays;
    public int extraColumns;

    public LinkedHashMap<Integer, Float> getTemperatures() {
        return temperatures;
    }

    public LinkedHashMap<Integer, Float> getWeights() {
        return weights;
    }

    public LinkedHashMap<Integer, Note> getNotes() {
        return notes;
    }

    public LinkedHashMap<Integer, Integer> getDayStatusMap() {
        return dayStatusMap;
    }

    public LinkedHashMap<Integer, Integer> getCycleDayMap() {
        return cycleDayMap;
    }

    public LinkedHashMap<Integer, Integer> getPregnancyDayMap() {
        return pregnancyDayMap;
    }

    public LinkedHashMap<Integer, Integer> getCycleTypes() {
        return cycleTypes;
    }

    public ArrayList<Integer> getDryDays() {
        return dryDays;
    }

    public ArrayList<Integer> getStickyDays() {
        return stickyDays;
    }

    public ArrayList<Integer> getCreamyDays() {
        return creamyDays;
    }

    public ArrayList<Integer> getWateryDays() {
        return wateryDays;
    }

    public ArrayList<Integer> getEggWhiteDays() {
        return eggWhiteDays;
    }

    public ArrayList<Integer> getCervixPositionDays() {
        return cervixPositionDays;
    }

    public ArrayList<Integer> getCervixTextureDays() {
        return cervixTextureDays;
    }

    public ArrayList<Integer> getOvulationTestDays() {
        return ovulationTestDays;
    }

    public ArrayList<Integer> getIntimacyDays() {
        return intimacyDays;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public float getCurrentTemp() {
        return currentTemp;
    }

    public float getMarkerValue() {
        return markerValue;
    }

    public float getScale() {
        return scale;
    }

    public int getDayWidth() {
        return dayWidth;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getVisibleDays() {
        return visibleDays;
    }

    public int getExtraColumns() {
        return extraColumns;
    }

    /** Same as the field cervixTextureDays (the views of another version read it by this name). */
    public ArrayList<Integer> getCervicalTextureDays() {
        return cervixTextureDays;
    }

    /** Same as the field intimacyDays (the views of another version read it by this name). */
    public ArrayList<Integer> getIntimateDays() {
        return intimacyDays;
    }

}
