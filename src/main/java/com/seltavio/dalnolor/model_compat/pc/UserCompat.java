package com.seltavio.dalnolor.model_compat.pc;

import com.seltavio.dalnolor.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCompat extends User {

    private static final long serialVersionUID = 9047530643595533987L;
    private int pwdType;

    public UserCompat() {}

    public UserCompat(int uid, String answer, String email, String password, String question, String setting, String name, String temp1) {
        super(uid, name, password, email, question, answer, setting, 0, "", 0);
        setTemp1(temp1);
    }

    public int getPwdType() {
        return pwdType;
    }

    public String getTemp1() {
        JSONObject object = new JSONObject();
        try {
            object.put("pwdType", pwdType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public void setTemp1(String temp1) {
        if (temp1 != null && !temp1.equals("") && !temp1.equals("null")) {
            try {
                setPwdType(new JSONObject(temp1).getInt("pwdType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("answer", getAnswer());
            object.put("email", getEmail());
            object.put("password", getPassword());
            object.put("question", getQuestion());
            object.put("setting", getSetting());
            object.put("uid", getUid());
            object.put("name", getDBUsername());
            object.put("pwdType", getPwdType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }
}
