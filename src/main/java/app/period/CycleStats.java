/*
 * Holds one cycle's computed statistics as a serializable value object. It covers the span and
 * predicted next-period times, the ovulation and fertile times, day-count lengths and pregnancy
 * weeks. It also keeps six integer-to-integer maps: counts of mood, symptom and flow, plus moods,
 * symptoms and flags by day. It does no computation of its own: callers fill it through the
 * setters and read it back through the getters. The three by-day maps start empty, while the three
 * count maps stay null until their setters run.
 */
package app.period;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 表示经期统计
 */
public class CycleStats implements Serializable {
    private String label;
    private long startTime;
    private long endTime;
    private long nextPeriodTime;
    /**
     * The count maps are stored as LinkedHashMap, so the order in which keys were inserted is
     * kept, even though their getters expose them only as HashMap.
     */
    private LinkedHashMap<Integer, Integer> moodCounts;
    private LinkedHashMap<Integer, Integer> symptomCounts;
    private LinkedHashMap<Integer, Integer> flowCounts;
    /**
     * The by-day maps are created in the constructor, so their getters return a map rather than
     * null unless a setter later passes null.
     */
    private LinkedHashMap<Integer, Integer> moodsByDay;
    private LinkedHashMap<Integer, Integer> symptomsByDay;
    private LinkedHashMap<Integer, Integer> flagsByDay;
    private int pregnancyWeeks;
    private long nextOvulationTime;
    private long nextFertileTime;
    private long ovulationTime;
    private int cycleLength;
    private int lutealLength;
    private int periodLength;

    /**
     * Only the by-day maps are allocated here; every long and int field starts at zero and label
     * starts as null.
     */
    public CycleStats() {
        moodsByDay = new LinkedHashMap<>();
        symptomsByDay = new LinkedHashMap<>();
        flagsByDay = new LinkedHashMap<>();
    }

    public long getNextOvulationTime() {
        return nextOvulationTime;
    }

    public long getNextFertileTime() {
        return nextFertileTime;
    }

    public long getOvulationTime() {
        return ovulationTime;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public int getLutealLength() {
        return lutealLength;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored map itself, so a caller that modifies it changes this object's state.
     */
    public LinkedHashMap<Integer, Integer> getMoodsByDay() {
        return moodsByDay;
    }

    public LinkedHashMap<Integer, Integer> getSymptomsByDay() {
        return symptomsByDay;
    }

    public LinkedHashMap<Integer, Integer> getFlagsByDay() {
        return flagsByDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getNextPeriodTime() {
        return nextPeriodTime;
    }

    /**
     * The declared type is HashMap, but the stored object is whatever LinkedHashMap setMoodCounts
     * received; until then it is null.
     */
    public HashMap<Integer, Integer> getMoodCounts() {
        return moodCounts;
    }

    public HashMap<Integer, Integer> getSymptomCounts() {
        return symptomCounts;
    }

    public HashMap<Integer, Integer> getFlowCounts() {
        return flowCounts;
    }

    /**
     * 获取孕周
     * @return
     */
    public int getPregnancyWeeks() {
        return pregnancyWeeks;
    }

    /**
     * 设置下次排卵时间
     * @param nextOvulationTime
     */
    public void setNextOvulationTime(long nextOvulationTime) {
        this.nextOvulationTime = nextOvulationTime;
    }

    /**
     * 设置下次易孕时间
     * @param nextFertileTime
     */
    public void setNextFertileTime(long nextFertileTime) {
        this.nextFertileTime = nextFertileTime;
    }

    /**
     * 设置排卵时间
     * @param ovulationTime
     */
    public void setOvulationTime(long ovulationTime) {
        this.ovulationTime = ovulationTime;
    }

    /**
     * 设置期间长度
     * @param periodLength
     */
    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    /**
     * 设置黄体期长度
     * @param lutealLength
     */
    public void setLutealLength(int lutealLength) {
        this.lutealLength = lutealLength;
    }

    /**
     * 设置周期长度
     * @param cycleLength
     */
    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    /**
     * 设置标签
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the reference as given; passing null replaces the empty map the constructor made.
     */
    public void setMoodsByDay(LinkedHashMap<Integer, Integer> moodsByDay) {
        this.moodsByDay = moodsByDay;
    }

    public void setSymptomsByDay(LinkedHashMap<Integer, Integer> symptomsByDay) {
        this.symptomsByDay = symptomsByDay;
    }

    public void setFlagsByDay(LinkedHashMap<Integer, Integer> flagsByDay) {
        this.flagsByDay = flagsByDay;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setNextPeriodTime(long nextPeriodTime) {
        this.nextPeriodTime = nextPeriodTime;
    }

    /**
     * Requiring a LinkedHashMap here is what keeps the insertion order that the HashMap-typed
     * getter hides.
     */
    public void setMoodCounts(LinkedHashMap<Integer, Integer> moodCounts) {
        this.moodCounts = moodCounts;
    }

    public void setSymptomCounts(LinkedHashMap<Integer, Integer> symptomCounts) {
        this.symptomCounts = symptomCounts;
    }

    public void setFlowCounts(LinkedHashMap<Integer, Integer> flowCounts) {
        this.flowCounts = flowCounts;
    }

    public void setPregnancyWeeks(int pregnancyWeeks) {
        this.pregnancyWeeks = pregnancyWeeks;
    }
}
