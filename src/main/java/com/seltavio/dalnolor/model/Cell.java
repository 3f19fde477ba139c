package com.seltavio.dalnolor.model;

import com.seltavio.dalnolor.model_compat.PeriodCompat;

import java.io.Serializable;

public class Cell implements Serializable {

    private static final long serialVersionUID = -7761494436201058638L;

    public static final int PREGNANCY_CHANCE_NULL = -1;
    public static final int PREGNANCY_CHANCE_LOW = 0;
    public static final int PREGNANCY_CHANCE_MEDIUM = 1;
    public static final int PREGNANCY_CHANCE_HIGH = 2;

    private int day;
    private int flowType;
    private boolean isPrenancy;
    private boolean isBeforeOvulation;
    private boolean isOvulation;
    private boolean isFertile;
    private Note note;
    private int pregnancy_chance;
    private int mense_day;
    private boolean isMensesDay;
    private boolean isMensesEnd;
    private boolean isMensesStart;
    private boolean isPrediction;
    private PeriodCompat period;

    public Cell() {
        note = new Note();
    }

    public Cell(boolean isDayOfMenses, boolean isOvulation,
                boolean isFertile, Note note, PeriodCompat period) {
        this.isMensesDay = isDayOfMenses;
        this.isOvulation = isOvulation;
        this.isFertile = isFertile;
        this.note = note;
        this.period = period;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getDay() {
        return day;
    }

    public int getFlowType() {
        return flowType;
    }

    public int getMenseNum() {
        return mense_day;
    }

    public Note getNote() {
        return note;
    }

    public PeriodCompat getPeriod() {
        return period;
    }

    public int getPregnancy_chance() {
        if (isMensesDay || isPrenancy)
            return PREGNANCY_CHANCE_NULL;
        if (note != null && note.isOvulationTestPeak())
            return PREGNANCY_CHANCE_HIGH;
        return pregnancy_chance;
    }

    public boolean isAfterOvulation() {
        return !isPrenancy() && !isMensesDay() && !isOvulation() && !isFertile() && !isBeforeOvulation();
    }

    public boolean isBeforeOvulation() {
        return isBeforeOvulation;
    }

    public boolean isFertile() {
        return isFertile;
    }
    public boolean isMensesDay() {
        return isMensesDay;
    }

    public boolean isMensesEnd() {
        return isMensesEnd;
    }

    public boolean isMensesStart() {
        return isMensesStart;
    }

    public boolean isOvulation() {
        return isOvulation;
    }

    public boolean isPrediction() {
        return isPrediction;
    }

    public boolean isPrenancy() {
        return isPrenancy;
    }

    public void setBeforeOvulation(boolean isBeforeOvulation) {
        this.isBeforeOvulation = isBeforeOvulation;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFertile(boolean isFertile) {
        this.isFertile = isFertile;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public void setMenseNum(int number) {
        mense_day = number;
    }

    public void setMensesDay(boolean isDayOfMenses) {
        this.isMensesDay = isDayOfMenses;
    }

    public void setMensesEnd(boolean isMensesEnd) {
        this.isMensesEnd = isMensesEnd;
    }
    public void setMensesStart(boolean isMensesStart) {
        this.isMensesStart = isMensesStart;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void setOvulation(boolean isOvulation) {
        this.isOvulation = isOvulation;
    }

    public void setPeriod(PeriodCompat period) {
        this.period = period;
    }

    public void setPrediction(boolean isPrediction) {
        this.isPrediction = isPrediction;
    }

    public void setPregnancy_chance(int pregnancy_chance) {
        this.pregnancy_chance = pregnancy_chance;
    }

    public void setPrenancy(boolean isPrenancy) {
        this.isPrenancy = isPrenancy;
    }

}
