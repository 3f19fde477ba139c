package com.seltavio.dalnolor.model;

import model.ExtraState;

import android.content.Context;
import android.text.TextUtils;

import com.seltavio.dalnolor.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {

    private int uid;
    private String username = "";
    private String password;
    private String email;
    private String question;
    private String answer;
    private String setting;
    private int pwdType = 1;
    private String avatar = "";

    private long editTime;

    public User() {

    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername(Context context) {
        if (TextUtils.isEmpty(username)) {
            return context.getString(R.string.user);
        } else {
            return getDBUsername();
        }
    }

    public String getDBUsername() {
        return username;
    }

    public JSONObject toJSONObject() {
        JSONObject root = new JSONObject();
        try {
            root.put("uid", getUid());
            root.put("name", getDBUsername());
            root.put("password", getPassword());
            root.put("email", getEmail());
            root.put("question", getQuestion());
            root.put("answer", getAnswer());
            root.put("setting", getSetting());
            root.put("pwdType", getPwdType());
            root.put("editTime", getEditTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public String getAvatar() {
        if (avatar == null) {
            avatar = "";
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getEditTime() {
        return editTime;
    }

    public User(ExtraState info) {
        uid = info.getUid();
        username = info.getUsername();
        password = info.getPassword();
        email = info.getEmail();
        question = info.getQuestion();
        answer = info.getAnswer();
        setting = info.getSetting();
        pwdType = info.getExtraValue();
        avatar = "";
        editTime = 0;
    }

    public User(int uid, String username, String password, String email, String question, String answer, String setting,
                int pwdType, String avatar, long editTime) {
        super();
        this.uid = uid;
        this.username = username;
        this.password = password;
        this.email = email;
        this.question = question;
        this.answer = answer;
        this.setting = setting;
        this.pwdType = pwdType;
        this.avatar = avatar;
        this.editTime = editTime;
    }
}
