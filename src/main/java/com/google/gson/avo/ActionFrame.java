package com.google.gson.avo;

import java.io.Serializable;

/**
 * One picture of an exercise animation: its path or URL and how long it stays on screen (ms).
 */
public class ActionFrame implements Serializable {
    public String url;
    public int rate;

    public ActionFrame(String url, int rate) {
        this.url = url;
        this.rate = rate;
    }
}
