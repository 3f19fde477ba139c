package com.seltavio.dalnolor.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IntercourseItem implements Serializable {

    private int organsm = 0;
    private int condom = -1;
    private int isMasturbation = -1;
    private int isPillAfter = -1;
    private int isHighDrive = -1;
    private String note;

    public IntercourseItem() {

    }

    public IntercourseItem(JSONObject jsonObject) {
        setOrgansm(jsonObject.optInt("organsm"));
        setCondom(jsonObject.optInt("condom"));
        setMasturbation(jsonObject.optInt("isMasturbation") == 1);
        setPillAfter(jsonObject.optInt("isPillAfter") == 1);
        setHighDrive(jsonObject.optInt("isHighDrive") == 1);
        setNote(jsonObject.optString("note"));
    }

    public int getCondom() {
        return condom;
    }

    public String getNote() {
        if (note == null)
            note = "";
        return note;
    }

    public int getOrgansm() {
        return organsm;
    }

    public boolean isHighDrive() {
        return isHighDrive == 1;
    }
     
    public boolean isMasturbation() {
        return isMasturbation == 1;
    }

    public boolean isPillAfter() {
        return isPillAfter == 1;
    }

    public void setCondom(int condom) {
        this.condom = condom;
    }

    public void setHighDrive(boolean isHighDrive) {
        this.isHighDrive = isHighDrive ? 1 : 0;
    }

    public void setMasturbation(boolean isMasturbation) {
        this.isMasturbation = isMasturbation ? 1 : 0;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgansm(int organsm) {
        this.organsm = organsm;
    }

    public void setPillAfter(boolean isPillAfter) {
        this.isPillAfter = isPillAfter ? 1 : 0;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("organsm", getOrgansm());
            jsonObject.put("condom", getCondom());
            jsonObject.put("isMasturbation", isMasturbation);
            jsonObject.put("isPillAfter", isPillAfter);
            jsonObject.put("isHighDrive", isHighDrive);
            jsonObject.put("note", note);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
