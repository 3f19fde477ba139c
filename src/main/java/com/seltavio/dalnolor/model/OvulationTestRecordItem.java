package com.seltavio.dalnolor.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;

public class OvulationTestRecordItem implements Serializable, Comparable<OvulationTestRecordItem>{
    private long date = 0;
    private boolean isOld;
    private String url;
    private String uuid;
    private int type;
    private int value;
    private long createTime = 0;
    private int hour;
    private int minute;

    public OvulationTestRecordItem(JSONObject json) {
        isOld = json.optBoolean(StringCodec.decode("",""));
        uuid = json.optString(StringCodec.decode("",""));
        url = json.optString(StringCodec.decode("",""));
        type = json.optInt(StringCodec.decode("",""));
        value = json.optInt(StringCodec.decode("",""));
        minute = json.optInt(StringCodec.decode("",""));
        hour = json.optInt(StringCodec.decode("",""));
        createTime = json.optLong(StringCodec.decode("",""));
    }

    public OvulationTestRecordItem(boolean isOld, String uuid, String url, int type, int value, int hour, int minute) {
        this.isOld = isOld;
        this.uuid = uuid;
        this.url = url;
        this.type = type;
        this.value = value;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public int compareTo(OvulationTestRecordItem item) {
        long time1, time2;
        if(item.getRealTime() == this.getRealTime()){
            time1 = item.getCreateTime();
            time2 = this.getCreateTime();
        }else{
            time1 = item.getRealTime();
            time2 = this.getRealTime();
        }
        return Long.compare(time1, time2);
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDate() {
        return date;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public long getRealTime(){
        return date + hour * 60 * 60 * 1000 + minute * 60 * 1000;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public int getValue() {
        return value;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public JSONObject toJSONObject(){
        JSONObject json = new JSONObject();
        try {
            json.put(StringCodec.decode("",""), isOld());
            json.put(StringCodec.decode("",""), getUuid());
            json.put(StringCodec.decode("",""), getUrl());
            json.put(StringCodec.decode("",""), getType());
            json.put(StringCodec.decode("",""), getValue());
            json.put(StringCodec.decode("",""), getMinute());
            json.put(StringCodec.decode("",""), getHour());
            json.put(StringCodec.decode("",""), getCreateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
