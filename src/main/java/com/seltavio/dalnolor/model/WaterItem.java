package com.seltavio.dalnolor.model;

import app.common.AppSettings;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;

public class WaterItem implements Serializable {

    private static final long serialVersionUID = -1L;

    private int cupSize;

    private int cupUnit;

    public WaterItem(int size, int unit) {
        this.setCupSize(size);
        this.setCupUnit(unit);
    }

    public WaterItem(JSONObject jsonObject) {
        this.setCupSize(jsonObject.optInt(StringCodec.decode("", "")));
        this.setCupUnit(jsonObject.optInt(StringCodec.decode("", "")));
    }

    private int getCupSize() {
        return cupSize;
    }

    public int getCurrentValue(Context context) {
        if (getCupUnit() == AppSettings.getVolumeUnit(context)) {
            return getCupSize();
        } else if (getCupUnit() != 0) {
            //目标是ml
            return (getCupSize() - 6) / 1 * 50 + 100;
        } else {
            return (getCupSize() - 100) / 50 * 1 + 6;
        }
    }

    private int getCupUnit() {
        return cupUnit;
    }

    private void setCupSize(int cupSize) {
        this.cupSize = cupSize;
    }

    private void setCupUnit(int cupUnit) {
        this.cupUnit = cupUnit;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCodec.decode("", ""), getCupSize());
            jsonObject.put(StringCodec.decode("", ""), getCupUnit());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
