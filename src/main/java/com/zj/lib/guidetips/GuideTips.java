/*
 * Immutable pairing of a tip type code with its text; ExerciseVo.cloneExerciseVo copies it by
 * rebuilding it from these two values.
 */
package com.zj.lib.guidetips;

import java.io.Serializable;

public class GuideTips implements Serializable {

    public static final int TYPE_EXERCISING = 0;
    public static final int TYPE_NEED_EQUIPMENT = 1;
    public static final int TYPE_EXERCISE_RESULT = 2;

    private final int type;
    private final String tips;

    public GuideTips(int type, String tips) {
        this.type = type;
        this.tips = tips;
    }

    public int getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Returns true for any type of 10 or more, so TYPE_NEED_EQUIPMENT, which is 1, gives false.
     */
    public static boolean needEqui(int type) {
        return type >= 10;
    }

    @Override
    public String toString() {
        return "GuideTips{" +
                "type=" + type +
                ", tips='" + tips + '\'' +
                '}';
    }
}
