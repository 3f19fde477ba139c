package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.avo.DayVo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import remote.RemoteUrlBuilder;
import workout.WorkoutFiles;
import workout.WorkoutLoader;
import workout2.WorkoutDownloadTask;
import workout2.WorkoutLoadTask;

/**
 * The downloaded workouts on this device: which workout ids are stored in which version (day
 * index), their day lists, and the remote config (a JSON object of workout id to the latest day
 * index) fetched from the resource server App names. Starts the download and load tasks the
 * screens ask for.
 */
public class WorkoutRepository {
    private static final String PREFS = "workout_versions";
    private static final String KEY_VERSION = "version_";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String remoteConfig;

    /** Hears the remote config's JSON text once it is fetched. */
    public interface ConfigCallback {
        void onSuccess(String json);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored workouts: id to the version (day index) its files were extracted for. */
    public static Map<Long, Integer> getLocalVersions(Context context) {
        Map<Long, Integer> versions = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (!entry.getKey().startsWith(KEY_VERSION) && entry.getValue() instanceof Integer) {
                versions.put(Long.parseLong(entry.getKey()), (Integer) entry.getValue());
            }
        }
        return versions;
    }

    public static void storeWorkoutIds(Context context, Map<Long, Integer> versions) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<Long, Integer> entry : versions.entrySet()) {
            editor.putInt(String.valueOf(entry.getKey()), entry.getValue());
        }
        editor.apply();
    }

    /** The version last extracted for the workout, kept apart from the id list. */
    public static void storeWorkoutVersion(Context context, long workoutId, int version) {
        prefs(context).edit().putInt(KEY_VERSION + workoutId, version).apply();
    }

    /** Whether the workout's files are stored, complete, for its recorded version. */
    public static boolean hasLocalWorkout(Context context, long workoutId) {
        Integer version = getLocalVersions(context).get(workoutId);
        return version != null && WorkoutFiles.isCompleteLayout(context, workoutId, version);
    }

    /** The day index the remote config names for the workout, -1 when it names none. */
    public static int parseWorkoutIndex(Context context, long workoutId, String json) {
        try {
            return new JSONObject(json).optInt(String.valueOf(workoutId), -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getDefaultDayIndex(long workoutId) {
        return remoteConfig == null ? -1 : parseWorkoutIndex(null, workoutId, remoteConfig);
    }

    /** Whether the remote config names a newer version than the stored one. */
    public static boolean needsUpdate(long workoutId, int version) {
        return getDefaultDayIndex(workoutId) > version;
    }

    /**
     * Fetches the remote config (public_data/folder/config name on the resource server), keeps it
     * in the config file and hands it on; with refresh false a config already fetched is used.
     */
    public static void requestRemoteConfig(Context context, boolean refresh, ConfigCallback callback) {
        if (!refresh && remoteConfig != null) {
            callback.onSuccess(remoteConfig);
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            try {
                String url = RemoteUrlBuilder.getBaseUrl() + "/public_data/" + RemoteUrlBuilder.getDataFolder()
                        + "/" + RemoteUrlBuilder.configFileName + ".json";
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                try (InputStream in = connection.getInputStream()) {
                    String json = new String(readAll(in), StandardCharsets.UTF_8);
                    try (OutputStream out = new FileOutputStream(WorkoutFiles.getConfigFile(app))) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    remoteConfig = json;
                    callback.onSuccess(json);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The workout's day list as stored in its version folder (the "workout" file), parsed once and
     * then kept in the DayListStore; an empty list when it cannot be read.
     */
    public static List<DayVo> loadDayList(Context context, long workoutId, int version, boolean retried) {
        if (DayListStore.hasDayList(workoutId)) {
            return DayListStore.getDayList(context, workoutId, retried);
        }
        File file = new File(WorkoutFiles.getVersionDir(context, workoutId, version) + "workout");
        try (InputStream in = new FileInputStream(file)) {
            List<DayVo> days = WorkoutLoader.parseDays(new String(readAll(in), StandardCharsets.UTF_8), false);
            DayListStore.put(workoutId, days);
            return days;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    // hasCachedWorkout, loadWorkout, startWorkoutTask for SportActivity
    public static boolean hasCachedWorkout(Context context, long workoutId) {
        return hasLocalWorkout(context, workoutId);
    }

    /** Starts downloading the workout's current version; the caller sets the listener. */
    public static WorkoutDownloadTask loadWorkout(Context context, long workoutId) {
        WorkoutDownloadTask task = new WorkoutDownloadTask(context,
                new WorkoutDownloadTask.DownloadParams(workoutId, -1, false, false), null);
        task.start();
        return task;
    }

    /** Starts building the stored workout's day dayIndex (woman's pictures); the caller sets the listener. */
    public static WorkoutLoadTask startWorkoutTask(Context context, long workoutId, int dayIndex) {
        WorkoutLoadTask task = new WorkoutLoadTask(context, new WorkoutLoadTask.LoadParams(workoutId, false, dayIndex,
                true, app.exercise.ActionRepository.INSTANCE.getLanguageCode(), null), null);
        task.start();
        return task;
    }
}
