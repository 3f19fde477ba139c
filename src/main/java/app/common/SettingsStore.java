package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's second store of settings: accounts, backup and banner state, rating and developer
 * flags, each under one key in SharedPreferences. A getter and the setter that restores or
 * toggles it (as the screens pair them) share their key.
 */
public class SettingsStore {

    public static final String PREFS_NAME = "store";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the store once so later reads come from memory; hands it back. */
    public static SharedPreferences load(Context context) {
        SharedPreferences prefs = getPrefs(context);
        prefs.getAll();
        return prefs;
    }

    /** Writes the defaults of the settings that have not been set yet. */
    public static void initDefaults(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (!prefs.contains("ratingEnabled")) {
            prefs.edit().putBoolean("ratingEnabled", true).apply();
        }
    }

    /** How many users the database held at sign-up. */
    public static void saveDebugLevel(Context context, int value) {
        getPrefs(context).edit().putInt("userCount", value).apply();
    }

    /** The country picked in settings (CountryActivity); "" clears it. */
    public static void saveCountry(Context context, String country) {
        getPrefs(context).edit().putString("country", country).apply();
    }

    public static void saveLastCheckTime(Context context) {
        getPrefs(context).edit().putString("lastCheckDay", CycleCalculator.getInstance().formatDate(System.currentTimeMillis())).apply();
    }

    /** True when the last check was not made today. */
    public static boolean isDailyStampStale(Context context) {
        return !CycleCalculator.getInstance().formatDate(System.currentTimeMillis()).equals(getPrefs(context).getString("lastCheckDay", ""));
    }

    public static void showFirstRunPrompt(Context context) {
        getPrefs(context).edit().putBoolean("firstRunPromptShown", true).apply();
    }

    public static boolean isRatingEnabled(Context context) {
        return getPrefs(context).getBoolean("ratingPromptOn", false);
    }

    public static void saveAnalyticsOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("ratingPromptOn", value).apply();
    }

    public static boolean isTrackingEnabled(Context context) {
        return getPrefs(context).getBoolean("trackingEnabled", false);
    }

    public static void saveAndNotifyFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("trackingEnabled", value).apply();
    }

    public static boolean isDeferredOn(Context context) {
        return getPrefs(context).getBoolean("backgroundEnabled", false);
    }

    public static void saveBackgroundEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("backgroundEnabled", value).apply();
    }

    public static boolean isAdsEnabled(Context context) {
        return getPrefs(context).getBoolean("adsDebug", false);
    }

    public static void saveDeadlineFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("adsDebug", value).apply();
    }

    public static boolean isDebugEnabled(Context context) {
        return getPrefs(context).getBoolean("debugEnabled", false);
    }

    public static void saveDebugLevel(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("debugEnabled", value).apply();
    }

    public static boolean isCompactMode(Context context) {
        return getPrefs(context).getBoolean("compactMode", false);
    }

    public static void saveEmailFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("compactMode", value).apply();
    }

    public static void saveCompactMode(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("compactMode", value).apply();
    }

    public static boolean isPromptEnabled(Context context) {
        return getPrefs(context).getBoolean("promptEnabled", false);
    }

    public static void saveFirstRunFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("promptEnabled", value).apply();
    }

    public static boolean isFirstRunFlag(Context context) {
        return getPrefs(context).getBoolean("firstRunFlag", false);
    }

    public static void saveSecretFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("firstRunFlag", value).apply();
    }

    public static boolean isDefaultOn(Context context) {
        return getPrefs(context).getBoolean("ratingEnabled", true);
    }

    public static void saveRatingEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("ratingEnabled", value).apply();
    }

    public static boolean isCachedAlertOn(Context context) {
        return getPrefs(context).getBoolean("userFlag", false);
    }

    public static void saveUserFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("userFlag", value).apply();
    }

    public static int getLocaleIndex(Context context) {
        return getPrefs(context).getInt("localeIndex", 0);
    }

    public static void saveLocaleIndex(Context context, int value) {
        getPrefs(context).edit().putInt("localeIndex", value).apply();
    }

    public static boolean isAlertOn(Context context) {
        return getPrefs(context).getBoolean("alertOn", false);
    }

    public static void saveAlertOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("alertOn", value).apply();
    }

    public static boolean isAutoStartEnabled(Context context) {
        return getPrefs(context).getBoolean("autoStartEnabled", false);
    }

    public static void saveAutoStartEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("autoStartEnabled", value).apply();
    }

    public static boolean isOptionOn(Context context) {
        return getPrefs(context).getBoolean("optionOn", false);
    }

    public static void saveOptionOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("optionOn", value).apply();
    }

    public static String getBackupEmail(Context context) {
        return getPrefs(context).getString("driveAccount", "");
    }

    public static String getDriveAccount(Context context) {
        return getPrefs(context).getString("driveAccount", "");
    }

    public static String getSavedCity(Context context) {
        return getPrefs(context).getString("driveAccount", "");
    }

    public static String getSavedUser(Context context) {
        return getPrefs(context).getString("driveAccount", "");
    }

    public static void saveCityText(Context context, String value) {
        getPrefs(context).edit().putString("driveAccount", value).apply();
    }

    public static String getSavedAccount(Context context) {
        return getPrefs(context).getString("backupMeta", "");
    }

    public static void saveStartTimeText(Context context, String value) {
        getPrefs(context).edit().putString("backupMeta", value).apply();
    }

    public static String getSavedTag(Context context) {
        return getPrefs(context).getString("bannerHost", "");
    }

    public static void saveSavedHost(Context context, String value) {
        getPrefs(context).edit().putString("bannerHost", value).apply();
    }

    public static String getSavedToken(Context context) {
        return getPrefs(context).getString("bannerUser", "");
    }

    public static void saveSavedUser(Context context, String value) {
        getPrefs(context).edit().putString("bannerUser", value).apply();
    }

    public static String getSavedName(Context context) {
        return getPrefs(context).getString("backupPath", "");
    }

    public static void saveSavedKey(Context context, String value) {
        getPrefs(context).edit().putString("backupPath", value).apply();
    }

    public static String getSavedSecret(Context context) {
        return getPrefs(context).getString("reminderList", "");
    }

    public static String getSavedTitle(Context context) {
        return getPrefs(context).getString("reminderList", "");
    }

    public static void saveSavedTitle(Context context, String value) {
        getPrefs(context).edit().putString("reminderList", value).apply();
    }

    public static int getSavedScore(Context context) {
        return getPrefs(context).getInt("ratingStep", 0);
    }

    public static void saveSavedToken(Context context, int value) {
        getPrefs(context).edit().putInt("ratingStep", value).apply();
    }

    public static int getSavedIndex(Context context) {
        return getPrefs(context).getInt("themeTipIndex", 0);
    }

    public static void saveAndLogCount(Context context, int value) {
        getPrefs(context).edit().putInt("themeTipIndex", value).apply();
    }

    public static int getSavedLevel(Context context) {
        return getPrefs(context).getInt("regionIndex", 0);
    }

    public static void saveRegionIndex(Context context, int value) {
        getPrefs(context).edit().putInt("regionIndex", value).apply();
    }

    public static boolean getSavedEnabledFlag(Context context) {
        return getPrefs(context).getBoolean("workoutSync", false);
    }

    public static void saveSyncEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("workoutSync", value).apply();
    }

    public static boolean isSyncEnabled(Context context) {
        return getPrefs(context).getBoolean("driveSync", false);
    }

    public static boolean isAnalyticsOn(Context context) {
        return getPrefs(context).getBoolean("analyticsOn", false);
    }

    public static boolean isCachedFlagSet(Context context) {
        return getPrefs(context).getBoolean("cachedFlag", false);
    }

    /** Whether the ads are paid off: the purchase the billing code saves (AppSettings.isAdFree). */
    public static boolean isCachedRefreshOn(Context context) {
        return AppSettings.isAdFree(context);
    }

    public static boolean isDebugMode(Context context) {
        return getPrefs(context).getBoolean("debugMode", false);
    }

    public static boolean isDisabled(Context context) {
        return getPrefs(context).getBoolean("disabled", false);
    }

    public static boolean isExtraFlagOn(Context context) {
        return getPrefs(context).getBoolean("extraFlag", false);
    }

    public static boolean isVibrateEnabled(Context context) {
        return getPrefs(context).getBoolean("vibrateEnabled", false);
    }

    public static int getSavedTimeout(Context context) {
        return getPrefs(context).getInt("timeout", 1);
    }

    public static void saveDebugCount(Context context, int value) {
        getPrefs(context).edit().putInt("periodCount", value).apply();
    }

    public static void saveFirstRunCount(Context context, int value) {
        getPrefs(context).edit().putInt("firstRunCount", value).apply();
    }

    public static void saveLoggingEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("loggingEnabled", value).apply();
    }

    public static void saveSafeFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("safeFlag", value).apply();
    }

    public static void saveSettingTipOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("settingTipOn", value).apply();
    }

    public static void saveStoredFlagQ(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("storedFlag", value).apply();
    }

    public static void saveTimeoutFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("timeoutFlag", value).apply();
    }

    public static void setSelection(Context context, int value) {
        getPrefs(context).edit().putInt("selection", value).apply();
    }

    public static int getRecentMonths(Context context) {
        return getPrefs(context).getInt("recentMonths", 0);
    }

    public static int getSavedMode(Context context) {
        return getPrefs(context).getInt("savedMode", 0);
    }

    public static boolean hasOvulationTestKit(Context context) {
        return getPrefs(context).getBoolean("ovulationTestKit", false);
    }

    public static boolean hasPurchased(Context context) {
        return getPrefs(context).getBoolean("purchased", false);
    }

    public static boolean hasRemovedAds(Context context) {
        return getPrefs(context).getBoolean("removedAds", false);
    }

    public static boolean isBackgroundEnabled(Context context) {
        return getPrefs(context).getBoolean("backgroundEnabled", false);
    }

    public static boolean isFeatureEnabled(Context context) {
        return getPrefs(context).getBoolean("featureEnabled", false);
    }

    public static boolean isHintShown(Context context) {
        return getPrefs(context).getBoolean("hintShown", false);
    }

    public static boolean isItemFifteenShown(Context context) {
        return getPrefs(context).getBoolean("itemFifteenShown", false);
    }

    /** Item type -value has been logged once: the callers read it back from AppSettings.getLoggedItems. */
    public static void saveAnalyticsCount(Context context, int value) {
        AppSettings.addLoggedItem(context, -value);
    }

    /** The recent lists' month filter (1, 3 or 6), read back by getSavedTimeout. */
    public static void saveLocaleLevel(Context context, int value) {
        getPrefs(context).edit().putInt("timeout", value).apply();
    }

    public static void saveModeEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("modeEnabled", value).apply();
    }

    public static void saveNotifyEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("notifyEnabled", value).apply();
    }

    public static void saveRegion(Context context, String value) {
        getPrefs(context).edit().putString("region", value).apply();
    }

    public static void setMaxCount(Context context, int value) {
        getPrefs(context).edit().putInt("maxCount", value).apply();
    }

    public static void setNeedsSync(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("needsSync", value).apply();
    }

    public static void setRecentMonths(Context context, int value) {
        getPrefs(context).edit().putInt("recentMonths", value).apply();
    }
    // saveConfigStamp for EntryActivity, markSymptomInput for EntryAdapter
    /** When the daily log was last opened. */
    public static void saveConfigStamp(Context context) {
        getPrefs(context).edit().putLong("entryOpenedAt", System.currentTimeMillis()).apply();
    }

    /** A symptom has been logged at least once. */
    public static void markSymptomInput(Context context) {
        getPrefs(context).edit().putBoolean("symptomLogged", true).apply();
    }

    // getSavedCode for FolderSelectActivity (the backup folder it saves with saveRegion)
    public static String getSavedCode(Context context) {
        return getPrefs(context).getString("region", "");
    }

    // useNewRdNoteEditorView, saveConfigEnabled for the ovulation test screens: the test type is
    // asked for before the first manual test, until the type screen has been shown
    public static boolean useNewRdNoteEditorView(Context context) {
        return getPrefs(context).getBoolean("ovulationTypeSelect", true);
    }

    public static void saveConfigEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("ovulationTypeSelect", value).apply();
    }

    // getSavedEmail, saveSecondaryText for app.restore.DataRestoreManager (auto-restore attempts)
    public static String getSavedEmail(Context context) {
        return getPrefs(context).getString("autoRestoreAttempts", "");
    }

    public static void saveSecondaryText(Context context, String value) {
        getPrefs(context).edit().putString("autoRestoreAttempts", value).apply();
    }

    // getLocaleLevel, setLocaleLevel for TodayFragment: the state of the home screen's week card
    // (0 and 4 hide it, 1 shows it with its animation, 2 shown)
    public static int getLocaleLevel(Context context) {
        return getPrefs(context).getInt("homeWeekCard", 1);
    }

    public static void setLocaleLevel(Context context, int value) {
        getPrefs(context).edit().putInt("homeWeekCard", value).apply();
    }

    // markChartShown for RecentlyLoggedAdapter (its chart section was shown)
    public static void markChartShown(Context context) {
        getPrefs(context).edit().putBoolean("chartShown", true).apply();
    }

    // setRemoveAdShown for TodayFragment (the remove-ad bar scrolled out of sight)
    public static void setRemoveAdShown(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("removeAdShown", value).apply();
    }
}
