package workouts;

import com.google.gson.avo.WorkoutVo;

import workout2.WorkoutLoadTask;
import workoutdata.ActionRepository;

/**
 * Builds a stored workout's day at once, on the calling thread, for the exercise screen (the
 * workout screen has already downloaded and loaded it once). A negative day index means the first
 * day. Null when the workout cannot be built.
 */
public class WorkoutLoader {
    public static WorkoutVo load(ActionRepository repository, long workoutId, int dayIndex) {
        WorkoutLoadTask task = new WorkoutLoadTask(repository.getContext(), new WorkoutLoadTask.LoadParams(workoutId,
                false, Math.max(dayIndex, 0), true, app.exercise.ActionRepository.INSTANCE.getLanguageCode(), null), null);
        return task.loadWorkout();
    }
}
