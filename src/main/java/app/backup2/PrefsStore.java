package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stage markers of the launch checks, kept across process deaths so the next launch can report a
 * stage that was left unfinished, and the last such stage reported.
 */
public class PrefsStore {

    public static final String PREFS_NAME = "launch_stages";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getSavedCount(Context context) {
        return getPrefs(context).getInt("stage", 0);
    }

    public static void setSavedCount(Context context, int value) {
        getPrefs(context).edit().putInt("stage", value).commit();
    }

    public static int getSecondaryCount(Context context) {
        return getPrefs(context).getInt("secondaryStage", 0);
    }

    public static void setSecondaryCount(Context context, int value) {
        getPrefs(context).edit().putInt("secondaryStage", value).commit();
    }

    public static int getTertiaryCount(Context context) {
        return getPrefs(context).getInt("tertiaryStage", 0);
    }

    public static void setTertiaryCount(Context context, int value) {
        getPrefs(context).edit().putInt("tertiaryStage", value).commit();
    }

    public static String getSavedText(Context context) {
        return getPrefs(context).getString("lastUnfinishedStage", "");
    }

    public static void saveLastCount(Context context, String value) {
        getPrefs(context).edit().putString("lastUnfinishedStage", value).apply();
    }
}
