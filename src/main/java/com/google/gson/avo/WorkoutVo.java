package com.google.gson.avo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import workout.ExerciseInfo;

/**
 * A loaded workout: its steps, the pictures of each exercise and the exercises' descriptions,
 * both keyed by action id.
 */
public class WorkoutVo implements Serializable {
    private final long workoutId;
    private final List<ActionListVo> dataList;
    private final Map<Integer, ActionFrames> actionFramesMap;
    private final Map<Integer, ExerciseInfo> exerciseVoMap;

    public WorkoutVo(long workoutId, List<ActionListVo> dataList, Map<Integer, ActionFrames> actionFramesMap,
                     Map<Integer, ExerciseInfo> exerciseVoMap) {
        this.workoutId = workoutId;
        this.dataList = dataList;
        this.actionFramesMap = actionFramesMap;
        this.exerciseVoMap = exerciseVoMap;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public List<ActionListVo> getDataList() {
        return dataList;
    }

    public Map<Integer, ActionFrames> getActionFramesMap() {
        return actionFramesMap;
    }

    public Map<Integer, ExerciseInfo> getExerciseVoMap() {
        return exerciseVoMap;
    }
}
