package com.seltavio.dalnolor.model_compat.pc;

import app.common.AppSettings;

import com.seltavio.dalnolor.model.pc.Period;

import org.json.JSONException;
import org.json.JSONObject;

public class PCPeriodCompat extends Period {

    private static final long serialVersionUID = 3690350801696762671L;
    private long db_time = 0;
    private long createDate;
    private int pregnancyDate;
    private int due_date_select;
    private boolean showYear;

    public PCPeriodCompat() {
        super();
    }

    public PCPeriodCompat(long menses_start, int menses_length, int period_length, int uid, boolean pregnancy) {
        super(menses_start, menses_length, period_length, uid, pregnancy);
        this.db_time = menses_start;
    }

    public PCPeriodCompat(long menses_start, int menses_length, int period_length, int uid, boolean pregnancy, String temp1) {
        super(menses_start, menses_length, period_length, uid, pregnancy);
        this.db_time = menses_start;
        setTemp1(temp1);
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getDb_time() {
        return db_time;
    }

    public int getDueDateSelect() {
        return due_date_select;
    }

    public int getMenses_length(boolean displayAll) {
        int menses_length = getMenses_length();
        if (displayAll && menses_length == Integer.MIN_VALUE) {
            return 0;
        }
        return menses_length;
    }

    public int getPregnancyDate() {
        return pregnancyDate;
    }

    public String getTemp1() {
        JSONObject object = new JSONObject();
        try {
            object.put("date_str", AppSettings.instance.formatDate(getMenses_start()));
            if (isPregnancy()) {
                object.put("pregnancyDate", pregnancyDate);
            }
            object.put("creatDate", createDate);
            if (getDueDateSelect() != 0) {
                object.put("due_date_select", getDueDateSelect());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public boolean isShowYear() {
        return showYear;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDb_time(long db_time) {
        this.db_time = db_time;
    }

    public void setDueDateSelect(int due_date_select) {
        this.due_date_select = due_date_select;
    }

    @Override
    public void setMenses_start(long menses_start) {
        super.setMenses_start(menses_start);
        db_time = menses_start;
    }

    @Override
    public void setPregnancy(boolean pregnancy) {
        setPregnancyDate(0);
        super.setPregnancy(pregnancy);
    }

    public void setPregnancyDate(int pregnancyDate) {
        this.pregnancyDate = pregnancyDate;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    public void setTemp1(String temp1) {
        if (temp1 == null || !temp1.startsWith("{")) {
            // Not JSON: the value is the pregnancy date as a number
            try {
                this.pregnancyDate = Integer.parseInt(temp1);
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        } else {
            try {
                JSONObject object = new JSONObject(temp1);
                if (isPregnancy()) {
                    this.pregnancyDate = object.optInt("pregnancyDate", 0);
                    setDueDateSelect(object.optInt("due_date_select", 0));
                }
                String date_str = object.optString("date_str", "");
                setCreateDate(object.optLong("creatDate", 0));
                if (!date_str.equals("")) {
                    setMenses_start(AppSettings.instance.parseDate(date_str));
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("start", getMenses_start());
            object.put("period", getMenses_length(true));
            object.put("cycle", getPeriod_length());
            object.put("pregnancy", isPregnancy());
            object.put("uid", getUid());
            object.put("pregnancy_date", getPregnancyDate());
            object.put("due_date_select", getDueDateSelect());
            object.put("date_str", AppSettings.instance.formatDate(getMenses_start()));
            object.put("createDate", getCreateDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }
}
