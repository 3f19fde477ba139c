/*
 * Holds the day lists behind one period data set: menstrual, ovulation, fertile and predicted days
 * as ReminderSettings lists, symptom records as a PillRecord list, and a day count. The
 * constructor creates every list empty, so the getters return non-null lists until a setter passes
 * null, and dayCount starts at 0. Getters and setters hand over the list references themselves, so
 * a change made through one holder is seen by every holder of the same list.
 */
package app.period;

import app.model.ReminderSettings;
import reminder.model.PillRecord;

import java.util.ArrayList;

/**
 * 周期数据
 */
public class PeriodData {
    /**
     * ReminderSettings here is the app.model type brought in by the import, which shadows the
     * class of the same name in this package.
     */
    private ArrayList<ReminderSettings> menstrualDays;
    private ArrayList<ReminderSettings> ovulationDays;
    private ArrayList<ReminderSettings> fertileDays;
    private ArrayList<ReminderSettings> predictedDays;
    private ArrayList<PillRecord> symptomRecords;
    private int dayCount;

    public PeriodData() {
        this.menstrualDays = new ArrayList<>();
        this.ovulationDays = new ArrayList<>();
        this.fertileDays = new ArrayList<>();
        this.predictedDays = new ArrayList<>();
        this.symptomRecords = new ArrayList<>();
    }

    public ArrayList<ReminderSettings> getMenstrualDays() {
        return menstrualDays;
    }

    public ArrayList<ReminderSettings> getOvulationDays() {
        return ovulationDays;
    }

    public int getDayCount() {
        return dayCount;
    }

    public ArrayList<ReminderSettings> getPredictedDays() {
        return predictedDays;
    }

    public ArrayList<PillRecord> getSymptomRecords(){
        return symptomRecords;
    }

    /**
     * 获取易孕期日
     * @return
     */
    public ArrayList<ReminderSettings> getFertileDays() {
        return fertileDays;
    }

    /**
     * 设置经期日
     * @param menstrualDays
     */
    public void setMenstrualDays(ArrayList<ReminderSettings> menstrualDays) {
        this.menstrualDays = menstrualDays;
    }

    /**
     * 设置排卵期日
     * @param ovulationDays
     */
    public void setOvulationDays(ArrayList<ReminderSettings> ovulationDays) {
        this.ovulationDays = ovulationDays;
    }

    /**
     * 设置天数
     * @param dayCount
     */
    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setPredictedDays(ArrayList<ReminderSettings> predictedDays) {
        this.predictedDays = predictedDays;
    }

    public void setSymptomRecords(ArrayList<PillRecord> symptomRecords){
        this.symptomRecords = symptomRecords;
    }

    /**
     * 设置易孕期日
     * @param fertileDays
     */
    public void setFertileDays(ArrayList<ReminderSettings> fertileDays) {
        this.fertileDays = fertileDays;
    }
}
