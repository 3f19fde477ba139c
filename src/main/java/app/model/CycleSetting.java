package app.model;

import app.text.StringDecoder;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppSettings;

public class CycleSetting implements Serializable {

    private int cycleDays, periodDays;

    public CycleSetting(int periodDays, int cycleDays) {
        this.setPeriodDays(periodDays);
        this.setCycleDays(cycleDays);
    }

    private int getPeriodDays() {
        return periodDays;
    }

    private int getCycleDays() {
        return cycleDays;
    }

    private void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    private void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public int getCurrentDay(Context context) {
        if (getCycleDays() == AppSettings.getUnitType(context)) {
            return getPeriodDays();
        }
        // stored value is in the other unit, convert it
        if (getCycleDays() == 0) {
            return (getPeriodDays() - 100) / 50 + 6;
        }
        return (getPeriodDays() - 6) * 50 + 100;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode("", ""), getPeriodDays());
            object.put(StringDecoder.decode("", ""), getCycleDays());
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return object;
        }
    }

    public CycleSetting(JSONObject json) {
        this.setPeriodDays(json.optInt(StringDecoder.decode("", "")));
        this.setCycleDays(json.optInt(StringDecoder.decode("", "")));
    }
}
