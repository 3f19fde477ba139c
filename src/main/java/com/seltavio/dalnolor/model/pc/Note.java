package com.seltavio.dalnolor.model.pc;

import java.io.Serializable;

public class Note implements Serializable {

    private static final long serialVersionUID = -3920667033938925713L;

    private int uid;

    private long date;

    private boolean intimate;

    private String note = "";

    private String pill = "";

    private double temperature;

    private double weight;

    private String symptoms = "";

    private String moods = "";

    public Note(int uid, long date, boolean intimate, String note, String pill, double temperature, double weight, String symptoms, String moods) {
        this.uid = uid;
        this.date = date;
        this.intimate = intimate;
        this.note = note;
        this.pill = pill;
        this.temperature = temperature;
        this.weight = weight;
        this.symptoms = symptoms;
        this.moods = moods;
    }

    public Note() {

    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getDate() {
        return date;
    }

    public String getMoods() {
        return moods;
    }

    public String getNote() {
        return note;
    }

    public String getPill() {
        return pill;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public double getTemperature() {
        return temperature;
    }

    public int getUid() {
        return uid;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isIntimate() {
        return intimate;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setIntimate(boolean intimate) {
        this.intimate = intimate;
    }

    public void setMoods(String moods) {
        this.moods = moods;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPill(String pill) {
        this.pill = pill;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
