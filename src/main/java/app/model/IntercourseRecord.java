package app.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IntercourseRecord implements Serializable {
    private int orgasms = 0;
    private int condomUse = -1;
    private int masturbation = -1;
    private int pillAfter = -1;
    private int highDrive = -1;
    private String note;

    public IntercourseRecord() {

    }

    public int getCondomUse() {
        return condomUse;
    }

    public String getNote() {
        if (note == null) note = "";
        return note;
    }

    public int getOrgasms() {
        return orgasms;
    }

    public boolean isHighDrive() {
        return highDrive == 1;
    }

    public boolean isMasturbation() {
        return masturbation == 1;
    }

    public boolean isPillAfter() {
        return pillAfter == 1;
    }

    public void setCondomUse(int condomUse) {
        this.condomUse = condomUse;
    }

    public void setHighDrive(boolean highDrive) {
        this.highDrive = highDrive ? 1 : 0;
    }

    public void setMasturbation(boolean masturbation) {
        this.masturbation = masturbation ? 1 : 0;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgasms(int orgasms) {
        this.orgasms = orgasms;
    }

    public void setPillAfter(boolean pillAfter) {
        this.pillAfter = pillAfter ? 1 : 0;
    }

    public IntercourseRecord(JSONObject jObject) {
        setOrgasms(jObject.optInt("organsm"));
        setCondomUse(jObject.optInt("condom"));
        setMasturbation(jObject.optInt("isMasturbation") == 1);
        setPillAfter(jObject.optInt("isPillAfter") == 1);
        setHighDrive(jObject.optInt("isHighDrive") == 1);
        setNote(jObject.optString("note"));
    }

    public JSONObject toJson() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("organsm", getOrgasms());
            jObject.put("condom", getCondomUse());
            jObject.put("isMasturbation", masturbation);
            jObject.put("isPillAfter", pillAfter);
            jObject.put("isHighDrive", highDrive);
            jObject.put("note", note);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }
}
