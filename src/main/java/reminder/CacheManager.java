package reminder;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the schedules the reminder schedulers set (for the developer screens), one JSON list in
 * its own preferences.
 */
public class CacheManager {
    private static final String PREFS = "reminder_schedules";
    private static final String KEY = "schedules";
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private JSONArray load(Context context) {
        try {
            return new JSONArray(getPrefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Adds the schedule, replacing one the same as it. */
    public synchronized void saveSchedule(Context context, ScheduleInfo info) {
        JSONArray saved = load(context);
        JSONArray out = new JSONArray();
        for (int i = 0; i < saved.length(); i++) {
            ScheduleInfo old = ScheduleInfo.fromJson(saved.optJSONObject(i));
            if (old != null && !old.sameAs(info)) {
                out.put(old.toJson());
            }
        }
        out.put(info.toJson());
        getPrefs(context).edit().putString(KEY, out.toString()).apply();
    }

    /** Drops the schedules of one reminder. */
    public synchronized void invalidate(Context context, int reminderId) {
        JSONArray saved = load(context);
        JSONArray out = new JSONArray();
        for (int i = 0; i < saved.length(); i++) {
            ScheduleInfo old = ScheduleInfo.fromJson(saved.optJSONObject(i));
            if (old != null && old.startValue != reminderId) {
                out.put(old.toJson());
            }
        }
        getPrefs(context).edit().putString(KEY, out.toString()).apply();
    }
}
