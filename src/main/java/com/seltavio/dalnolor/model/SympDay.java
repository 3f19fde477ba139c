package com.seltavio.dalnolor.model;

import android.content.Context;

import com.seltavio.dalnolor.R;

import java.io.Serializable;

public class SympDay implements Serializable {

    public static final int CHANCE_LOW = 0;
    public static final int CHANCE_MEDIUM = 1;
    public static final int CHANCE_HIGH = 2;
    private long date;
    private int chance;
    private boolean isMensesDay;
    private boolean isBeforeOvulation;
    private boolean isAfterOvulation;
    private boolean isFertile;


    public int getChance() {
        return chance;
    }

    public String getChanceText(Context context) {
        switch (getChance()) {
            case CHANCE_LOW:
                return context.getString(R.string.period_fertility_low);
            case CHANCE_MEDIUM:
                return context.getString(R.string.period_fertility_medium);
            default:
                return context.getString(R.string.period_fertility_high);

        }
    }

    public long getDate() {
        return date;
    }

    public boolean isAfterOvulation() {
        return isAfterOvulation;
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

    public void setAfterOvulation(boolean isAfterOvulation) {
        this.isAfterOvulation = isAfterOvulation;
    }

    public void setBeforeOvulation(boolean isBeforeOvulation) {
        this.isBeforeOvulation = isBeforeOvulation;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFertile(boolean isFertile) {
        this.isFertile = isFertile;
    }

    public void setMensesDay(boolean isMensesDay) {
        this.isMensesDay = isMensesDay;
    }
}
