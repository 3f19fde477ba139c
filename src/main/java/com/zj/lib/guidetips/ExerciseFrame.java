package com.zj.lib.guidetips;

import java.io.Serializable;

/**
 * One picture of an exercise: its file name and how long it shows (ms).
 */
public class ExerciseFrame implements Serializable {
    public String name;
    public int rate;
}
