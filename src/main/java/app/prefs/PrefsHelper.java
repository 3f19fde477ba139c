package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the remote configuration: the values the app has settled on (getPrefs) and
 * the values stored with the last fetched configuration, which win over them (getStored*).
 */
public class PrefsHelper {

    public static final String PREFS_NAME = "remote_config";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static String getPref(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getStoredString(Context context, String key, String defaultValue) {
        return ConfigStore.getInstance(context).getString(key, defaultValue);
    }

    public static int getStoredInt(Context context, String key, int defaultValue) {
        try {
            return Integer.parseInt(getStoredString(context, key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The whole fetched configuration as JSON, empty when there is none. */
    public static String getConfigJson(Context context) {
        return getStoredString(context, "config_json", "");
    }

    /** The fetched description of the newest app version, empty when there is none. */
    public static String getUpdateInfo(Context context) {
        return getStoredString(context, "update_info", "");
    }

    public static void saveLastLaunchTime(Context context) {
        getPrefs(context).edit().putLong("last_launch_time", System.currentTimeMillis()).apply();
    }
}
