package com.seltavio.dalnolor.pill.pc;

import app.common.AppSettings;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;

public class PillRecord implements Serializable {
    private long pill_id;
    private int uid;
    private int take_state;
    private long take_time;

    public PillRecord() {
    }

    public PillRecord(JSONObject jObj) {
        if (null != jObj) {
            try {
                this.setPill_id(jObj.optInt(StringCodec.decode("", "")));
                this.setUid(jObj.optInt(StringCodec.decode("", "")));
                this.setTake_state(jObj.optInt(StringCodec.decode("", "")));
                String takeTime = jObj.optString(StringCodec.decode("", ""), "");
                if (!takeTime.equals("")) {
                    this.setTake_time(AppSettings.instance.parseDate(takeTime));
                } else {
                    this.setTake_time(jObj.optLong(StringCodec.decode("", "")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static final long serialVersionUID = 1L;


    public long getPill_id() {
        return pill_id;
    }

    public int getTakeType(PCPill pill) {
        int pillType = pill.getPillType();
        switch (pillType) {
            case PCPill.TYPE_PATCH:
                switch (take_state) {
                    case PCPill.ACTION_PATCH_1:
                        return PCPill.ACTION_PATCH_1;
                    case PCPill.ACTION_PATCH_2:
                        return PCPill.ACTION_PATCH_2;
                    case PCPill.ACTION_PATCH_3:
                        return PCPill.ACTION_PATCH_3;
                }
                break;
            case PCPill.TYPE_VRING:
                if (take_state == -1)
                    return PCPill.ACTION_REMOVE;
                else if (take_state == 1)
                    return PCPill.ACTION_INSERT;
                break;
            case PCPill.TYPE_IUD:
                if (take_state == -1)
                    return PCPill.ACTION_REMOVE;
                else if (take_state == 0)
                    return PCPill.ACTION_CHECK;
                else if (take_state == 1)
                    return PCPill.ACTION_INSERT;
        }

        return PCPill.ACTION_TAKE;
    }

    public int getTake_state() {
        return take_state;
    }

    public long getTake_time() {
        return take_time;
    }

    public String getTemp1() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(StringCodec.decode("", ""), AppSettings.instance.formatDate(getTake_time()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    public int getUid() {
        return uid;
    }

    public void setPill_id(long pill_id) {
        this.pill_id = pill_id;
    }

    public void setTakeType(PCPill pill) {
        setTakeType(pill, pill.getTakeAction());
    }

    public void setTakeType(PCPill pill, int takeAction) {
        int pillType = pill.getPillType();
        switch (pillType) {
            case PCPill.TYPE_PATCH:
                switch (takeAction) {
                    case PCPill.ACTION_TAKE:
                        setTake_state(1);
                        break;
                    case PCPill.ACTION_NULL:
                        break;
                    case PCPill.ACTION_PATCH_1:
                        setTake_state(PCPill.ACTION_PATCH_1);
                        break;
                    case PCPill.ACTION_PATCH_2:
                        setTake_state(PCPill.ACTION_PATCH_2);
                        break;
                    case PCPill.ACTION_PATCH_3:
                        setTake_state(PCPill.ACTION_PATCH_3);
                        break;
                }
                break;
            case PCPill.TYPE_VRING:
                switch (takeAction) {
                    case PCPill.ACTION_TAKE:
                    case PCPill.ACTION_NULL:
                        break;
                    case PCPill.ACTION_INSERT:
                        setTake_state(1);
                        break;
                    case PCPill.ACTION_REMOVE:
                        setTake_state(-1);
                        break;
                    case PCPill.ACTION_CHECK:
                        break;
                }
                break;
            case PCPill.TYPE_IUD:
                switch (takeAction) {
                    case PCPill.ACTION_TAKE:
                    case PCPill.ACTION_NULL:
                        break;
                    case PCPill.ACTION_INSERT:
                        setTake_state(1);
                        break;
                    case PCPill.ACTION_REMOVE:
                        setTake_state(-1);
                        break;
                    case PCPill.ACTION_CHECK:
                        setTake_state(0);
                        break;
                }
                break;
        }
    }

    public void setTake_state(int take_state) {
        this.take_state = take_state;
    }

    public void setTake_time(long take_time) {
        this.take_time = take_time;
    }

    public void setTemp1(String temp1) {
        if (null != temp1 && temp1.startsWith(StringCodec.decode("", ""))) {
            JSONObject jObj;
            try {
                jObj = new JSONObject(temp1);
                String takeTime = jObj.optString(StringCodec.decode("", ""), "");
                if (!takeTime.equals("")) {
                    this.setTake_time(AppSettings.instance.parseDate(takeTime));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public JSONObject toJSONObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(StringCodec.decode("", ""), pill_id);
            jObj.put(StringCodec.decode("", ""), uid);
            jObj.put(StringCodec.decode("", ""), take_state);
            jObj.put(StringCodec.decode("", ""), take_time);
            jObj.put(StringCodec.decode("", ""), AppSettings.instance.formatDate(take_time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObj;

    }
}
