package sources;

import com.google.gson.avo.WorkoutVo;

/**
 * Where a workout session takes its workout from; the screen that starts the session supplies it.
 */
public abstract class WorkoutSourceBase {
    public abstract int getSourceType();

    public abstract WorkoutVo getWorkoutVo();
}
