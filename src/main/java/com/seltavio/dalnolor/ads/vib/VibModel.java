package com.seltavio.dalnolor.ads.vib;

import java.io.Serializable;

import org.json.JSONObject;

import codec.StringCodec;

public class VibModel implements Serializable {
    private int id;
    private String title;
    private int titleSize;
    private String titleColor;
    private String detail;
    private int detailSize;
    private String detailColor;

    public String getDetail() {
        return detail;
    }

    public String getDetailColor() {
        return detailColor;
    }

    public int getDetailSize() {
        return detailSize;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailColor(String detailColor) {
        this.detailColor = detailColor;
    }

    public void setDetailSize(int detailSize) {
        this.detailSize = detailSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public VibModel(int id, String jsonStr) {
        setId(id);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setTitle(jsonObject.optString(StringCodec.decode("","")));
            setTitleSize(jsonObject.optInt(StringCodec.decode("","")));
            setTitleColor(jsonObject.optString(StringCodec.decode("","")));
            setDetail(jsonObject.optString(StringCodec.decode("","")));
            setDetailSize(jsonObject.optInt(StringCodec.decode("","")));
            setDetailColor(jsonObject.optString(StringCodec.decode("","")));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringCodec.decode("",""), id);
            jsonObject.put(StringCodec.decode("",""), title);
            jsonObject.put(StringCodec.decode("",""), titleSize);
            jsonObject.put(StringCodec.decode("",""), titleColor);
            jsonObject.put(StringCodec.decode("",""), detail);
            jsonObject.put(StringCodec.decode("",""), detailSize);
            jsonObject.put(StringCodec.decode("",""), detailColor);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
