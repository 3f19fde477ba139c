package plan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;

import java.util.ArrayList;
import java.util.List;

import app.workout.data.WorkoutProgressStore;
import sources.WorkoutSourceBase;
import workout.ExerciseInfo;

/**
 * One running workout: its steps, the step being done, and the time (exercise and rest) and
 * calories booked so far. Progress is saved per workout through WorkoutProgressStore.
 */
public class ActionPlan {
    public List<ActionListVo> actions = new ArrayList<>();
    public int elapsedTime;
    public long startTime;
    public boolean waiting;

    private final Config config = new Config();
    private WorkoutVo workout;
    private long workoutId = -1L;
    private int currentIndex;
    private int exerciseTime;
    private int restTime;
    private double totalCalories;
    private Activity activity;

    /**
     * Ad settings of the session; ads between exercises are off unless enabled.
     */
    public static class Config {
        public boolean enabled;
    }

    public static ActionPlan create(Context context, WorkoutSourceBase source) {
        ActionPlan plan = new ActionPlan();
        plan.workout = source != null ? source.getWorkoutVo() : null;
        if (plan.workout != null) {
            plan.workoutId = plan.workout.getWorkoutId();
            if (plan.workout.getDataList() != null) {
                plan.actions = new ArrayList<>(plan.workout.getDataList());
            }
        }
        if (context instanceof Activity) {
            plan.activity = (Activity) context;
        }
        return plan;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * The step being done, or null when the index is outside the steps.
     */
    public ActionListVo getCurrentStep() {
        if (actions == null || currentIndex < 0 || currentIndex >= actions.size()) {
            return null;
        }
        return actions.get(currentIndex);
    }

    public ActionListVo getCurrentAction() {
        return getCurrentStep();
    }

    public ActionListVo getInfo() {
        return getCurrentStep();
    }

    /**
     * The step's goal: its time in seconds, or its repetitions.
     */
    public ActionListVo getTarget() {
        return getCurrentStep();
    }

    /**
     * The description of the current step's exercise, or null when it is unknown.
     */
    public ExerciseInfo getActionInfo() {
        ActionListVo step = getCurrentStep();
        if (step == null || workout == null || workout.getExerciseVoMap() == null) {
            return null;
        }
        return workout.getExerciseVoMap().get(step.actionId);
    }

    public ActionFrames getFrames(int actionId) {
        if (workout == null || workout.getActionFramesMap() == null) {
            return null;
        }
        return workout.getActionFramesMap().get(actionId);
    }

    public ActionFrames getActionFrames(int actionId) {
        return getFrames(actionId);
    }

    /**
     * A step is timed when its unit is seconds ("s"); otherwise it counts repetitions.
     */
    public boolean isTimeBased() {
        ActionListVo step = getCurrentStep();
        String unit = step != null ? step.unit : null;
        if (unit == null) {
            ExerciseInfo info = getActionInfo();
            unit = info != null ? info.unit : null;
        }
        return TextUtils.equals(unit, "s");
    }

    public boolean isCountBased() {
        return !isTimeBased();
    }

    public Config getConfig() {
        return config;
    }

    public void addExerciseTime(int seconds) {
        exerciseTime += seconds;
    }

    /**
     * Books the seconds and the calories burnt in them.
     */
    public void addExerciseTimeAndCalories(int seconds, double caloriesPerSecond) {
        exerciseTime += seconds;
        totalCalories += seconds * caloriesPerSecond;
    }

    public void addRestTime(int seconds) {
        restTime += seconds;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    /**
     * Starts timing the current step.
     */
    public void prepare() {
        startTime = System.currentTimeMillis();
        waiting = false;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void saveProgress() {
        WorkoutProgressStore.saveProgress(workoutId, 0, currentIndex, actions.size(), false);
    }

    /**
     * Starts the workout over: nothing booked, progress back to the first step.
     */
    public void resetProgress() {
        exerciseTime = 0;
        restTime = 0;
        totalCalories = 0;
        elapsedTime = 0;
        startTime = 0;
        WorkoutProgressStore.saveProgress(workoutId, 0, 0, actions.size(), false);
    }
}
