package events;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Remembers the id of the process the app last ran in, so a start can tell whether an earlier
 * process ended before it.
 */
public class AppEvents {
    private static final String PREFS = "app_events";
    private static final String KEY_PID = "saved_pid";
    private static AppEvents instance;

    public static synchronized AppEvents getInstance() {
        if (instance == null) {
            instance = new AppEvents();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getSavedPid(Context context) {
        return prefs(context).getInt(KEY_PID, 0);
    }

    public void savePid(Context context, int pid) {
        prefs(context).edit().putInt(KEY_PID, pid).apply();
    }

    /**
     * Called when a pid was saved by an earlier start: a different pid means that process ended.
     */
    public void onPreviousProcess(Context context, int previousPid) {
        if (previousPid != android.os.Process.myPid()) {
            Log.i("AppEvents", "previous process " + previousPid + " ended");
        }
    }
}
