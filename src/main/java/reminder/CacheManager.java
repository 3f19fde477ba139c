package reminder;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the schedules the reminder schedulers set, one JSON list in its own preferences, and
 * what of them was last sent to the push server with which token.
 */
public class CacheManager {
    private static final String PREFS = "reminder_schedules";
    private static final String KEY = "schedules";
    private static final String KEY_TOKEN = "synced_token";
    private static final String KEY_SYNCED = "synced_payload";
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

    public boolean hasScheduledNotifications(Context context) {
        return load(context).length() > 0;
    }

    public JSONArray getReminders(Context context) {
        return load(context);
    }

    public String getSavedToken(Context context) {
        return getPrefs(context).getString(KEY_TOKEN, "");
    }

    /** The server took this payload for this token. */
    public void markSynced(Context context, String token, String payload) {
        getPrefs(context).edit().putString(KEY_TOKEN, token).putString(KEY_SYNCED, payload).apply();
    }
}
