package com.seltavio.dalnolor.model;

import java.io.Serializable;

public class LoggedItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Resource Id
     */
    private int srcRes;
    /**
     * text background Id
     */
    private int bgRes;
    private String name = "";

    private int key;
    private int type;
    private int sympWeight;
    private int dateWeight;

    private int count;

    public LoggedItem() {
    }

    public int getBgRes() {
        return bgRes;
    }

    public int getCount() {
        return count;
    }

    public int getDateWeight() {
        return dateWeight;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getSrcRes() {
        return srcRes;
    }

    public int getSympWeight() {
        return sympWeight;
    }

    public int getType() {
        return type;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDateWeight(int dateWeight) {
        this.dateWeight = dateWeight;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSrcRes(int srcRes) {
        this.srcRes = srcRes;
    }

    public void setSympWeight(int sympWeight) {
        this.sympWeight = sympWeight;
    }

    public void setType(int type) {
        this.type = type;
    }
}
