package com.seltavio.dalnolor.model.pc;

import java.io.Serializable;

public class Period implements Serializable {

    private static final long serialVersionUID = 5622584008602185156L;

    private int uid;

    private long menses_start;

    private int menses_length;

    private int period_length;

    private boolean pregnancy;

    public Period(long menses_start, int menses_length, int period_length, int uid, boolean pregnancy) {
        this.menses_start = menses_start;
        this.menses_length = menses_length;
        this.period_length = period_length;
        this.uid = uid;
        this.pregnancy = pregnancy;
    }

    public Period() {

    }


    public int getMenses_length() {
        return menses_length;
    }

    public long getMenses_start() {
        return menses_start;
    }

    public int getPeriod_length() {
        return period_length;
    }

    public int getUid() {
        return uid;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setMenses_length(int menses_length) {
        this.menses_length = menses_length;
    }

    public void setMenses_start(long menses_start) {
        this.menses_start = menses_start;
    }

    public void setPeriod_length(int period_length) {
        this.period_length = period_length;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


}
