package app.model;

import java.io.Serializable;

public class SettingsRecord implements Serializable {
    private int nextPeriodDay;
    private int ovulationDay;
    private int fertileDays;
    private int reminderHour;
    private int periodLength;
    private int cycleLength;
    private int lutealLength;
    private String reminderText = "";

    public int getCycleLength() {
        return cycleLength;
    }

    public int getLutealLength() {
        return lutealLength;
    }

    public int getNextPeriodDay() {
        return nextPeriodDay;
    }

    public int getFertileDays() {
        return fertileDays;
    }

    public String getReminderText() {
        return reminderText;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public int getOvulationDay() {
        return ovulationDay;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public void setLutealLength(int lutealLength) {
        this.lutealLength = lutealLength;
    }

    public void setNextPeriodDay(int nextPeriodDay) {
        this.nextPeriodDay = nextPeriodDay;
    }

    public void setFertileDays(int fertileDays) {
        this.fertileDays = fertileDays;
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    public void setOvulationDay(int ovulationDay) {
        this.ovulationDay = ovulationDay;
    }
}
