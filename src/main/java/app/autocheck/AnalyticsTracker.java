package app.autocheck;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the state of the background-run check in its own preferences: whether the auto-start
 * guide is to be shown, the permissions the user granted in it, the reminders scheduled (to
 * compare with those that fired), the widget ids, the reminder type (alarm or notification) and
 * when the app last ran.
 */
public class AnalyticsTracker {

    private static final String PREFS = "auto_check";
    private static final String KEY_SHOW_GUIDE = "show_guide";
    private static final String KEY_AUTOSTART = "autostart_permission";
    private static final String KEY_BACKGROUND = "background_permission";
    private static final String KEY_WIDGET_DATA = "widget_data";
    private static final String KEY_REMINDER_TYPE = "reminder_type_alarm";
    private static final String KEY_SCHEDULED = "scheduled_reminders";
    private static final String KEY_LAST_TRACK = "last_track_time";
    private static final String KEY_COMPLETED = "guide_completed";
    private static final String KEY_RESULT_TYPE = "guide_result_type";
    private static final String KEY_FIRED = "fired_reminders";
    private static final String KEY_WIDGET_RESULT = "widget_result";
    private static final String KEY_LAST_CHECK = "last_check_time";

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Notes that the app ran now. */
    public static void track(Context context) {
        getInstance().getPrefs(context).edit().putLong(KEY_LAST_TRACK, System.currentTimeMillis()).apply();
    }

    /** Adds a scheduled reminder (id and hour/minute) to the list the check compares with. */
    public void logReminderScheduled(Context context, int reminderId, int hm1, int hm2) {
        SharedPreferences prefs = getPrefs(context);
        try {
            String saved = prefs.getString(KEY_SCHEDULED, "");
            JSONArray array = saved.startsWith("[") ? new JSONArray(saved) : new JSONArray();
            JSONObject item = new JSONObject();
            item.put("id", reminderId);
            item.put("hm1", hm1);
            item.put("hm2", hm2);
            item.put("time", System.currentTimeMillis());
            array.put(item);
            prefs.edit().putString(KEY_SCHEDULED, array.toString()).apply();
        } catch (Exception e) {
            prefs.edit().remove(KEY_SCHEDULED).apply();
        }
    }

    public boolean isShowHuaweiDialog(Context context) {
        return getPrefs(context).getBoolean(KEY_SHOW_GUIDE, false);
    }

    public boolean hasAutoStartPermission(Context context) {
        return getPrefs(context).getBoolean(KEY_AUTOSTART, false);
    }

    public boolean hasBackgroundPermission(Context context) {
        return getPrefs(context).getBoolean(KEY_BACKGROUND, false);
    }

    /** The guide was gone through, or one of the two permissions was granted in it. */
    public boolean hasGrandPermission(Context context) {
        return getPrefs(context).getBoolean(KEY_COMPLETED, false)
                || hasAutoStartPermission(context) || hasBackgroundPermission(context);
    }

    /** Both permissions were granted in the guide. */
    public boolean isGrandPermissionFull(Context context) {
        return hasAutoStartPermission(context) && hasBackgroundPermission(context);
    }

    public boolean isPromoEnabled(Context context) {
        return isShowHuaweiDialog(context);
    }

    public boolean isGuideCompleted(Context context) {
        return hasGrandPermission(context);
    }

    public boolean isPromoShown(Context context) {
        return isGrandPermissionFull(context);
    }

    public boolean isAutostartEnabled(Context context) {
        return hasAutoStartPermission(context);
    }

    public boolean isBackgroundAllowed(Context context) {
        return hasBackgroundPermission(context);
    }

    public String getWidgetData(Context context) {
        return getPrefs(context).getString(KEY_WIDGET_DATA, "");
    }

    public void setWidgetData(Context context, String data) {
        getPrefs(context).edit().putString(KEY_WIDGET_DATA, data).apply();
    }

    public String getWidgetIds(Context context) {
        return getWidgetData(context);
    }

    public void setWidgetIds(Context context, String data) {
        setWidgetData(context, data);
    }

    public boolean isReminderType(Context context) {
        return getPrefs(context).getBoolean(KEY_REMINDER_TYPE, false);
    }

    public void setReminderType(Context context, boolean alarm) {
        getPrefs(context).edit().putBoolean(KEY_REMINDER_TYPE, alarm).apply();
    }

    // isSoundEnabled ... setPlaying for app.autostart.AutoStartDialog (its two steps: auto-start, background)
    public boolean isSoundEnabled(Context context) {
        return hasAutoStartPermission(context);
    }

    public void setSoundEnabled(Context context, boolean granted) {
        getPrefs(context).edit().putBoolean(KEY_AUTOSTART, granted).apply();
    }

    public boolean isMusicEnabled(Context context) {
        return hasBackgroundPermission(context);
    }

    public void setMusicEnabled(Context context, boolean granted) {
        getPrefs(context).edit().putBoolean(KEY_BACKGROUND, granted).apply();
    }

    public void setCompleted(Context context, boolean completed) {
        getPrefs(context).edit().putBoolean(KEY_COMPLETED, completed).apply();
    }

    /** 1 when the guide was reopened, 2 when it was gone through the first time. */
    public void setResultType(Context context, int type) {
        getPrefs(context).edit().putInt(KEY_RESULT_TYPE, type).apply();
    }

    /** Whether the guide is still to be shown. */
    public void setPlaying(Context context, boolean show) {
        getPrefs(context).edit().putBoolean(KEY_SHOW_GUIDE, show).apply();
    }

    // The daily check of AutoCheckService: the reminders scheduled (as logReminderScheduled keeps
    // them) against the ids of those that fired, the widget ids against those updated since, once a day.
    public String getPreSettingData(Context context) {
        return getPrefs(context).getString(KEY_SCHEDULED, "");
    }

    public void setPreSettingDataYesterday(Context context, String data) {
        getPrefs(context).edit().putString(KEY_SCHEDULED, data).apply();
    }

    public String getPreResultDataYesterday(Context context) {
        return getPrefs(context).getString(KEY_FIRED, "");
    }

    public void setPreResultDataYesterday(Context context, String data) {
        getPrefs(context).edit().putString(KEY_FIRED, data).apply();
    }

    public String getResultWidgetId(Context context) {
        return getPrefs(context).getString(KEY_WIDGET_RESULT, "");
    }

    public void setResultWidgetId(Context context, String data) {
        getPrefs(context).edit().putString(KEY_WIDGET_RESULT, data).apply();
    }

    public long getLastCheckTime(Context context) {
        return getPrefs(context).getLong(KEY_LAST_CHECK, 0L);
    }

    public void saveLastCheckTime(Context context) {
        getPrefs(context).edit().putLong(KEY_LAST_CHECK, System.currentTimeMillis()).apply();
    }
}
