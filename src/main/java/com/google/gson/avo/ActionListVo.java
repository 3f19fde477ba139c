package com.google.gson.avo;

import java.io.Serializable;

/**
 * One step of a workout day: which exercise, for how long (seconds, or repetitions when the unit
 * is not "s") and the rest after it.
 */
public class ActionListVo implements Serializable {
    public int actionId;
    public int srcActionId;
    public int time;
    public String unit;
    public int rest;
}
