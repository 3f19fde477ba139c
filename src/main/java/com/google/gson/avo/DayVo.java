package com.google.gson.avo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of a workout plan: its name and its steps.
 */
public class DayVo implements Serializable {
    public String name;
    public List<ActionListVo> dayList = new ArrayList<>();
}
