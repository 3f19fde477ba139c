package com.seltavio.dalnolor.model;

import app.text.StringDecoder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppSettings;

public class Period implements Serializable {
    private long db_menses_start;
    private long menses_start;
    private int menses_length;
    private int period_length;
    private boolean pregnancy;
    private int pregnancyDate;
    private long editTime;

    private int uid;
    private int due_date_select;

    public Period() {

    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getDBMenses_start() {
        return db_menses_start;
    }

    public int getDueDateSelect() {
        return due_date_select;
    }

    public long getEditTime() {
        return editTime;
    }

    public int getMenses_length() {
        return menses_length;
    }

    public long getMenses_start() {
        return menses_start;
    }

    public int getPeriod_length() {
        return Math.max(period_length, Math.abs(menses_length) + 1);
    }

    public int getPregnancyDate() {
        return pregnancyDate;
    }

    public String getTemp1() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode("", ""), getDueDateSelect());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setDBMenses_start(long db_menses_start) {
        this.db_menses_start = db_menses_start;
        this.menses_start = AppSettings.dateMath.fromDbTime(db_menses_start);
    }

    public void setDueDateSelect(int due_date_select) {
        this.due_date_select = due_date_select;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setMenses_length(int menses_length) {
        if ((Math.abs(menses_length) + 1) > period_length) {
            this.period_length = (Math.abs(menses_length) + 1);
        }
        this.menses_length = menses_length;
    }

    public void setMenses_start(long menses_start) {
        this.menses_start = menses_start;
        this.db_menses_start = AppSettings.dateMath.toDbTime(menses_start);
    }

    public void setPeriod_length(int period_length) {
        this.period_length = Math.max(period_length, Math.abs(menses_length) + 1);
    }

    public void setPregnancy(boolean pregnancy) {
        this.setPregnancyDate(0);
        this.pregnancy = pregnancy;
    }

    public void setPregnancyDate(int pregnancyDate) {
        this.pregnancyDate = pregnancyDate;
    }

    public void setTemp1(String tmp) {
        if(tmp != null && !tmp.equals("")) {
            try {
                JSONObject root = new JSONObject(tmp);
                this.setDueDateSelect(root.optInt(StringDecoder.decode("", ""), 0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Period(long db_menses_start, int menses_length, int period_length, int uid, boolean pregnancy, int pregnancyDate, long editTime, String temp1) {
        super();
        this.db_menses_start = db_menses_start;
        this.menses_start = AppSettings.dateMath.fromDbTime(db_menses_start);
        this.menses_length = menses_length;
        this.period_length = period_length;
        this.uid = uid;
        this.pregnancy = pregnancy;
        this.pregnancyDate = pregnancyDate;
        this.editTime = editTime;
        setTemp1(temp1);
    }

}
