package workoutdata;

import android.content.Context;

import com.google.gson.avo.WorkoutVo;

import remote.UrlConfig;
import workout.WorkoutConfig;
import workoutconfig.ResourceType;

/**
 * The workout module's entry point: holds the configuration given at start (asset folders, debug
 * switch, the app's callback for events) and answers the loaders and screens from it.
 */
public class ActionRepository {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static ActionRepository instance;

    private Context context;
    private WorkoutConfig config = new WorkoutConfig.Builder().build();

    public interface Callback {
        boolean isDebug();

        void logEvent(String event, String value);

        boolean isAvailable();
    }

    /**
     * Hears how a workout download goes.
     */
    public interface WorkoutDownloadListener {
        void onSuccess();

        void onProgress(int progress);

        void onError(String error);
    }

    /**
     * Hears the workout a load built, or why it could not.
     */
    public interface WorkoutLoadListener {
        void onLoaded(WorkoutVo workout);

        void onError(String error);
    }

    public static synchronized ActionRepository getInstance() {
        if (instance == null) {
            instance = new ActionRepository();
        }
        return instance;
    }

    public static void init(Context context, WorkoutConfig config) {
        ActionRepository repository = getInstance();
        repository.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        repository.config = config;
    }

    public boolean isDebug() {
        return config.isDebugMode() || (config.getCallback() != null && config.getCallback().isDebug());
    }

    /**
     * The app's callback receives the module's events; null when the app gave none.
     */
    public Callback getEventLogger() {
        return config.getCallback();
    }

    /**
     * Exercise times are used as given (no rounding up to even seconds).
     */
    public boolean isEvenTime() {
        return false;
    }

    public String getManAssetPath() {
        return ASSET_PREFIX + config.getActionFolder() + "man/";
    }

    public String getWomanAssetPath() {
        return ASSET_PREFIX + config.getActionFolder() + "woman/";
    }
    // timeout, isLocalReady, isGenderLayout, getStorageBucket, isUnlocked, getDownloadMode for WorkoutDownloadTask
    /** How long (ms) a storage download may take before the server is tried. */
    public static long timeout = 30000L;

    /** This build ships no workout files inside the app: every workout is downloaded. */
    public boolean isLocalReady() {
        return false;
    }

    /** Whether workouts come with man/ and woman/ folders rather than the image folders. */
    public boolean isGenderLayout() {
        return !ResourceType.isImage();
    }

    /** The storage bucket; empty for the default one. */
    public String getStorageBucket() {
        return "";
    }

    /** Whether the workout's files were stored on this device (the ids the downloads record). */
    public boolean isUnlocked(Context context, long workoutId) {
        return context.getSharedPreferences("workout_versions", Context.MODE_PRIVATE).contains(String.valueOf(workoutId));
    }

    /** 0 server, 1 storage, 2 server then storage, 3 storage then server: the mode App sets. */
    public int getDownloadMode() {
        return UrlConfig.getMode();
    }

    // getContext for workouts.WorkoutLoader
    public Context getContext() {
        return context;
    }
}
