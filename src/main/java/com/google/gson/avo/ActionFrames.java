package com.google.gson.avo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of one exercise, played in order. Type 0 plays these frames; another type plays
 * the downloaded frames kept under key 0 of downloadedActionFramesMap.
 */
public class ActionFrames implements Serializable {
    private final List<ActionFrame> frames;
    public int type;
    public Map<Integer, ActionFrames> downloadedActionFramesMap = new HashMap<>();
    private boolean man;
    private String manPath;
    private String womanPath;
    private int actionId;
    private boolean fromDownload;

    public ActionFrames(List<ActionFrame> frames) {
        this.frames = frames != null ? new ArrayList<>(frames) : new ArrayList<>();
    }

    public int size() {
        return frames.size();
    }

    public ActionFrame getFrame(int index) {
        return frames.get(index);
    }

    public void setMan(boolean man) {
        this.man = man;
    }

    public void setManPath(String manPath) {
        this.manPath = manPath;
    }

    public void setWomanPath(String womanPath) {
        this.womanPath = womanPath;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setFromDownload(boolean fromDownload) {
        this.fromDownload = fromDownload;
    }
}
