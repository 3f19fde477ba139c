package com.seltavio.dalnolor.model_compat;

import app.common.AppSettings;

import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.model_compat.pc.PCPeriodCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodCompat extends Period {
    private static final long serialVersionUID = 3690350801696762671L;

    private boolean showYear;

    public PeriodCompat() {
    }

    public PeriodCompat(long menses_start, int menses_length, int period_length, int uid, boolean pregnancy, int pregnancyDate, long editTime, String dueDateSelect) {
        super(menses_start, menses_length, period_length, uid, pregnancy, pregnancyDate, editTime, dueDateSelect);
    }

    public PeriodCompat(PeriodCompat compat) {
        this.setMenses_start(compat.getMenses_start());
        this.setMenses_length(compat.getMenses_length());
        this.setPeriod_length(compat.getPeriod_length());
        this.setPregnancyDate(compat.getPregnancyDate());
        this.setPregnancy(compat.isPregnancy());
        this.setEditTime(compat.getEditTime());
        this.setUid(compat.getUid());
        this.setDueDateSelect(compat.getDueDateSelect());
    }

    public PeriodCompat(PCPeriodCompat pcPeriodCompat) {
        this.setMenses_start(pcPeriodCompat.getMenses_start());
        this.setMenses_length(pcPeriodCompat.getMenses_length());
        this.setPeriod_length(pcPeriodCompat.getPeriod_length());
        this.setPregnancy(pcPeriodCompat.isPregnancy());
        this.setPregnancyDate(pcPeriodCompat.getPregnancyDate());
        this.setEditTime(pcPeriodCompat.getCreateDate());
        this.setUid(pcPeriodCompat.getUid());
        this.setDueDateSelect(pcPeriodCompat.getDueDateSelect());
    }

    public long getCycle_end() {
        return AppSettings.dateUtils.addDays(getMenses_start(), getPeriod_length() - 1);
    }

    public long getMenses_end() {
        return AppSettings.dateUtils.addDays(getMenses_start(), Math.abs(getMenses_length(true)));
    }

    public int getMenses_length(boolean min_to_zero) {
        if (min_to_zero && getMenses_length() == Integer.MIN_VALUE) {
            return 0;
        } else {
            return getMenses_length();
        }
    }

    public boolean isShowYear() {
        return showYear;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("start", getMenses_start());
            object.put("db_start", getDBMenses_start());
            object.put("period", getMenses_length(true));
            object.put("cycle", getPeriod_length());
            object.put("pregnancy", isPregnancy());
            object.put("uid", getUid());
            object.put("pregnancy_date", getPregnancyDate());
            object.put("due_date_select", getDueDateSelect());
            object.put("editTime", getEditTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }
}
