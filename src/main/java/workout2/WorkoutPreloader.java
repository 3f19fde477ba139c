package workout2;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads newer workout versions in the background, one task per workout at a time; a finished
 * task leaves the running set.
 */
public class WorkoutPreloader {
    private static WorkoutPreloader instance;
    private final Map<Long, WorkoutDownloadTask> running = new ConcurrentHashMap<>();

    public static synchronized WorkoutPreloader getInstance() {
        if (instance == null) {
            instance = new WorkoutPreloader();
        }
        return instance;
    }

    public void preload(Context context, long workoutId, int dayIndex, boolean fromRemote, boolean forceDownload) {
        if (running.containsKey(workoutId)) {
            return;
        }
        WorkoutDownloadTask task = new WorkoutDownloadTask(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                new WorkoutDownloadTask.DownloadParams(workoutId, dayIndex, fromRemote, forceDownload), running::remove);
        running.put(workoutId, task);
        task.start();
    }
}
