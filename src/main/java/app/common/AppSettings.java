package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.User;

import app.backup2.LocaleStrings;
import app.period.PeriodEntry;
import holder.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The app's settings (each under one key in SharedPreferences), the current user, the saved
 * periods and notes as last read from the database, and the shared helpers under the names the
 * screens use.
 */
public class AppSettings {

    public static final String PREFS_NAME = "settings";

    // One calculator, one period/note database and one pill database, under every name callers use.
    public static final CycleCalculator dateMath = CycleCalculator.getInstance();
    public static final CycleCalculator DateMath = dateMath;
    public static final CycleCalculator calculator = dateMath;
    public static final CycleCalculator cycleCalculator = dateMath;
    public static final CycleCalculator dateUtils = dateMath;
    public static final CycleCalculator dateUtil = dateMath;
    public static final CycleCalculator dateHelper = dateMath;
    public static final CycleCalculator DateUtils = dateMath;
    public static final CycleCalculator instance = dateMath;
    public static final CycleCalculator dataHelper = dateMath;
    public static final CycleCalculator dataInitializer = dateMath;
    public static final CycleCalculator userManager = dateMath;
    public static final CycleCalculator timeHelper = dateMath;
    public static final CycleCalculator periodUtils = dateMath;
    public static final CycleCalculator dataManager = dateMath;
    public static final CycleCalculator dateFormatter = dateMath;
    public static final CycleCalculator storeHelper = dateMath;
    public static final CycleCalculator BACKUP_KEY = dateMath;

    public static final PeriodDao dao = new PeriodDao();
    public static final PeriodDao database = dao;
    public static final PeriodDao periodDao = dao;
    public static final PeriodDao NoteRepository = dao;
    public static final PeriodDao noteRepository = dao;
    public static final PeriodDao dbHelper = dao;
    public static final PeriodDao repository = dao;
    public static final PeriodDao userDao = dao;
    public static final PeriodDao periodDb = dao;
    public static final PeriodDao noteStore = dao;
    public static final PeriodDao modeKey = dao;
    public static final PeriodDao dataStore = dao;
    public static final PeriodDao periodData = dao;
    public static final PeriodDao BACKUP_NAME = dao;

    public static final RecordDao reminderRepository = new RecordDao();
    public static final RecordDao ReminderRepository = reminderRepository;
    public static final RecordDao pillDao = reminderRepository;
    public static final RecordDao pillStore = reminderRepository;
    public static final RecordDao recordStore = reminderRepository;

    // The current user's periods (newest first) and notes, as last read from the database.
    private static ArrayList<PeriodEntry> periods;
    private static ArrayList<Note> notes;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    public static SharedPreferences getStatePrefs(Context context) {
        return getPrefs(context);
    }

    // ---- periods and notes ----

    public static synchronized ArrayList<PeriodEntry> getPeriods(Context context) {
        if (periods == null) {
            periods = dao.getPeriods(context, "", false);
        }
        return periods;
    }

    public static ArrayList<PeriodEntry> getPeriodEntries(Context context) {
        return getPeriods(context);
    }

    public static ArrayList<PeriodEntry> getPeriodList(Context context) {
        return getPeriods(context);
    }

    public static ArrayList<PeriodEntry> getPeriodRecords(Context context) {
        return getPeriods(context);
    }

    public static ArrayList<PeriodEntry> getCycles(Context context) {
        return getPeriods(context);
    }

    public static ArrayList<PeriodEntry> getAllPeriods(Context context) {
        return getPeriods(context);
    }

    public static ArrayList<PeriodEntry> getAllEntries(Context context) {
        return getPeriods(context);
    }

    /** The saved periods that have started by today. */
    public static ArrayList<PeriodEntry> getPassedPeriods(Context context) {
        ArrayList<PeriodEntry> passed = new ArrayList<>();
        long today = dateMath.today();
        for (PeriodEntry entry : getPeriods(context)) {
            if (dateMath.startOfDay(entry.getMenses_start()) <= today) {
                passed.add(entry);
            }
        }
        return passed;
    }

    static synchronized void setPeriods(ArrayList<PeriodEntry> list) {
        periods = list;
    }

    public static synchronized ArrayList<Note> getNotes(Context context) {
        if (notes == null) {
            notes = dao.queryNotes(context, "uid = " + currentUserId(context), "", "", false);
        }
        return notes;
    }

    /** Drops what was read, so the next call reads the database again. */
    public static synchronized void reloadPeriods(Context context) {
        periods = null;
        notes = null;
    }

    public static void reloadData(Context context) {
        reloadPeriods(context);
    }

    public static void refreshCachedState(Context context) {
        reloadPeriods(context);
    }

    public static void refreshSettings(Context context) {
        reloadPeriods(context);
    }

    public static void ensureLoaded(Context context) {
        getPeriods(context);
    }

    public static void ensurePeriods(Context context) {
        getPeriods(context);
    }

    public static void notifyDataChanged(Context context, boolean changed) {
        if (changed) {
            reloadPeriods(context);
        }
    }

    public static void notifyChanged(Context context, boolean changed) {
        notifyDataChanged(context, changed);
    }

    public static void notifyReset(Context context) {
        reloadPeriods(context);
    }

    public static long getLastPeriodStart(Context context) {
        ArrayList<PeriodEntry> list = getPeriods(context);
        return list.isEmpty() ? 0 : list.get(0).getMenses_start();
    }

    public static ArrayList<User> getUsers(Context context) {
        return dao.queryUsers(context, "", false);
    }

    public static int getRecordCount(Context context) {
        return dao.countNotes(context);
    }

    public static long getRecordTotal(Context context) {
        return dao.countAllNotes(context);
    }

    public static String getAppStatus(Context context) {
        return "periods=" + getPeriods(context).size() + " notes=" + getNotes(context).size() + " uid=" + currentUserId(context);
    }

    public static String getAppSetting(Context context) {
        return getPrefs(context).getAll().toString();
    }

    // ---- user ----

    public static void currentUserIdReset(Context context) {
        setCurrentUserId(context, 0);
    }

    public static void clearSession(Context context) {
        getPrefs(context).edit().remove("uid").remove("password").remove("lockPassword").remove("pinEnabled").apply();
        reloadPeriods(context);
    }

    public static void updateLoginState(Context context) {
        getPrefs(context).edit().putLong("loginTime", System.currentTimeMillis()).apply();
    }

    public static boolean isAdFree(Context context) {
        return getSettingValue(context) > 0;
    }

    public static boolean isAdFreeUser(Context context) {
        return isAdFree(context);
    }

    // ---- cycle settings ----

    public static int getCycleLength(Context context, int defaultValue) {
        return getPrefs(context).getInt("cycleLength", defaultValue);
    }

    public static int getSavedCycleLength(Context context, int defaultValue) {
        return getCycleLength(context, defaultValue);
    }

    public static int getCycleLengthSetting(Context context) {
        return getCycleLength(context, CycleCalculator.DEFAULT_CYCLE_LENGTH);
    }

    public static void saveCycleLength(Context context, int value) {
        getPrefs(context).edit().putInt("cycleLength", value).apply();
    }

    public static void setStoredCycleLength(Context context, int value) {
        saveCycleLength(context, value);
    }

    public static boolean isSwitchOn(Context context) {
        return getPrefs(context).getInt("cycleSwitch", 1) != 0;
    }

    public static boolean isPeriodSoundOn(Context context) {
        return getPrefs(context).getInt("periodSoundMode", 1) != 2;
    }

    public static int getImageIndex(Context context, Locale locale) {
        return getPrefs(context).getInt("imageIndex", 0);
    }

    /** Writes the defaults of the cycle settings that have not been set yet. */
    public static void initDefaults(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("cycleLength")) {
            editor.putInt("cycleLength", CycleCalculator.DEFAULT_CYCLE_LENGTH);
        }
        if (!prefs.contains("periodLength")) {
            editor.putInt("periodLength", 4);
        }
        editor.apply();
    }

    public static void initStartup(Context context) {
        getPrefs(context).edit().putInt("launchCount", getPrefs(context).getInt("launchCount", 0) + 1).apply();
    }

    /** How many times the app has started, as initStartup counts them. */
    public static int getUsageCount(Context context) {
        return getPrefs(context).getInt("launchCount", 0);
    }

    public static void clearStartupFlags(Context context) {
        getPrefs(context).edit().remove("needRefresh").remove("settingsChanged").apply();
    }

    public static void resetSafeMode(Context context) {
        getPrefs(context).edit().remove("safeMode").apply();
    }

    public static void markExportDone(Context context) {
        getPrefs(context).edit().putBoolean("exportDone", true).apply();
    }

    // ---- themes ----

    private static ArrayList<String> getList(Context context, String key) {
        String saved = getPrefs(context).getString(key, "");
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static void addToList(Context context, String key, String value) {
        ArrayList<String> list = getList(context, key);
        if (!list.contains(value)) {
            list.add(value);
            getPrefs(context).edit().putString(key, TextUtils.join(",", list)).apply();
        }
    }

    public static ArrayList<String> getUnlockedPackNames(Context context) {
        return getList(context, "unlockedPacks");
    }

    public static void unlockPack(Context context, String name) {
        addToList(context, "unlockedPacks", name);
    }

    public static ArrayList<Integer> getUnlockedThemeIds(Context context) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (String id : getList(context, "unlockedThemes")) {
            ids.add(Integer.parseInt(id));
        }
        return ids;
    }

    public static void unlockTheme(Context context, int id) {
        addToList(context, "unlockedThemes", String.valueOf(id));
    }

    // ---- language and layout ----

    /** Puts the language the user chose into the context's resources. */
    public static void applyLanguage(Context context) {
        Locale locale = LocaleStrings.loadLocale(context, getLanguageIndex(context));
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static int getLayoutDirection(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection();
    }

    public static boolean isRtlLayout(Context context) {
        return getLayoutDirection(context) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRightToLeft(Context context) {
        return isRtlLayout(context);
    }

    public static boolean isRtl(Context context) {
        return isRtlLayout(context);
    }

    private static boolean hasLanguage(Locale locale, String... languages) {
        return locale != null && Arrays.asList(languages).contains(locale.getLanguage());
    }

    /** English: the language the workout voice and texts are written in. */
    public static boolean isSupportedLocale(Locale locale) {
        return hasLanguage(locale, "en");
    }

    public static boolean isSportLocaleOne(Locale locale) {
        return isSupportedLocale(locale);
    }

    public static boolean isLocaleSupported(Locale locale) {
        return isSupportedLocale(locale);
    }

    public static boolean useEnglishLocale(Locale locale) {
        return isSupportedLocale(locale);
    }

    public static boolean matchesLocale(Locale locale) {
        return locale != null && locale.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /** Languages the workout texts are translated into besides English. */
    public static boolean isSecondarySupportedLocale(Locale locale) {
        return hasLanguage(locale, "de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh");
    }

    public static boolean isSportLocaleTwo(Locale locale) {
        return isSecondarySupportedLocale(locale);
    }

    /**
     * Whether billing has recorded a purchase (the screen passes its locale, which the purchase
     * state does not depend on); false before the Application is up.
     */
    public static boolean isPaidUser(Locale locale) {
        return AppContextHolder.app != null && isAdFree(AppContextHolder.app);
    }

    public static boolean isTrialUser(Locale locale) {
        return isPaidUser(locale);
    }

    public static boolean isPoseSupportedLocale(Locale locale) {
        return isSupportedLocale(locale);
    }

    public static boolean isLanguageSupported(Locale locale) {
        return isSupportedLocale(locale);
    }

    public static boolean isLocaleEnabled(Locale locale) {
        return isSupportedLocale(locale);
    }

    public static boolean isCurrentLocale(Locale locale) {
        return isSupportedLocale(locale) || isSecondarySupportedLocale(locale);
    }

    public static boolean isFullySupportedLocale(Locale locale) {
        return isSecondarySupportedLocale(locale);
    }

    public static boolean isRegionSupported(Locale locale) {
        return isSecondarySupportedLocale(locale);
    }

    /** A language the workout texts fall back to (translated, not English): the language receiver keeps the sound screen open for it. */
    public static boolean isLocaleFallback(Locale locale) {
        return isSecondarySupportedLocale(locale);
    }

    public static String getLanguageCode(Context context) {
        return LocaleStrings.loadLocale(context, getLanguageIndex(context)).toString();
    }

    public static int getSavedLanguage(Context context) {
        return getLanguageIndex(context);
    }

    public static int getRunState(Context context) {
        return getPrefs(context).getInt("runState", -1);
    }

    public static int getAdConfigType(Context context) {
        return getPrefs(context).getInt("adConfigType", 0);
    }

    // ---- single preferences ----

    public static int currentUserId(Context context) {
        return getPrefs(context).getInt("uid", 0);
    }

    public static int getCurrentUserId(Context context) {
        return getPrefs(context).getInt("uid", 0);
    }

    public static int getUserId(Context context) {
        return getPrefs(context).getInt("uid", 0);
    }

    public static void setCurrentUserId(Context context, int value) {
        getPrefs(context).edit().putInt("uid", value).apply();
    }

    public static void saveCurrentUserId(Context context, int value) {
        getPrefs(context).edit().putInt("uid", value).apply();
    }

    public static String getAccountId(Context context) {
        return getPrefs(context).getString("accountId", "");
    }

    public static void saveUserId(Context context, String value) {
        getPrefs(context).edit().putString("accountId", value).apply();
    }

    public static void saveSignInType(Context context, int value) {
        getPrefs(context).edit().putInt("signInType", value).apply();
    }

    public static int getUserType(Context context) {
        return getPrefs(context).getInt("userType", 0);
    }

    public static String getLockPassword(Context context) {
        return getPrefs(context).getString("lockPassword", "");
    }

    public static void setLockPassword(Context context, String value) {
        getPrefs(context).edit().putString("lockPassword", value).apply();
    }

    public static void setPassword(Context context, String value) {
        getPrefs(context).edit().putString("password", value).apply();
    }

    public static void setLockCode(Context context, String value) {
        getPrefs(context).edit().putString("password", value).apply();
    }

    public static void setLockType(Context context, int value) {
        getPrefs(context).edit().putInt("lockType", value).apply();
    }

    public static boolean isPinEnabled(Context context) {
        return getPrefs(context).getBoolean("pinEnabled", false);
    }

    public static void setPinEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("pinEnabled", value).apply();
    }

    public static void setLocked(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("pregnancyMode", value).apply();
    }

    public static int getLanguageIndex(Context context) {
        return getPrefs(context).getInt("language", -1);
    }

    public static int getLocaleIndex(Context context) {
        return getPrefs(context).getInt("language", -1);
    }

    public static int getLocaleId(Context context) {
        return getPrefs(context).getInt("language", -1);
    }

    public static int getLanguageSetting(Context context) {
        return getPrefs(context).getInt("language", -1);
    }

    public static int getLocaleSetting(Context context) {
        return getPrefs(context).getInt("language", -1);
    }

    public static int getLanguage(Context context) {
        return getPrefs(context).getInt("language", -1);
    }

    public static void setLanguageIndex(Context context, int value) {
        getPrefs(context).edit().putInt("language", value).apply();
    }

    public static void setImageIndex(Context context, int value) {
        getPrefs(context).edit().putInt("imageIndex", value).apply();
    }

    public static int getWeekStart(Context context) {
        return getPrefs(context).getInt("weekStart", 0);
    }

    public static int getFirstDayOfWeek(Context context) {
        return getPrefs(context).getInt("weekStart", 0);
    }

    public static void setWeekStart(Context context, int value) {
        getPrefs(context).edit().putInt("weekStart", value).apply();
    }

    public static int getDateFormat(Context context) {
        return getPrefs(context).getInt("dateFormat", 0);
    }

    public static void setDateFormat(Context context, int value) {
        getPrefs(context).edit().putInt("dateFormat", value).apply();
    }

    public static int getCalendarSystem(Context context) {
        return getPrefs(context).getInt("calendarSystem", 0);
    }

    public static void setCalendarSystem(Context context, int value) {
        getPrefs(context).edit().putInt("calendarSystem", value).apply();
    }

    public static int getWeightUnit(Context context) {
        return getPrefs(context).getInt("weightUnit", 0);
    }

    public static void setWeightUnit(Context context, int value) {
        getPrefs(context).edit().putInt("weightUnit", value).apply();
    }

    public static int getVolumeUnit(Context context) {
        return getPrefs(context).getInt("volumeUnit", 0);
    }

    public static void setVolumeUnit(Context context, int value) {
        getPrefs(context).edit().putInt("volumeUnit", value).apply();
    }

    public static int getTemperatureUnit(Context context) {
        return getPrefs(context).getInt("temperatureUnit", 0);
    }

    public static void setTemperatureUnit(Context context, int value) {
        getPrefs(context).edit().putInt("temperatureUnit", value).apply();
    }

    public static void setDistanceUnit(Context context, int value) {
        getPrefs(context).edit().putInt("distanceUnit", value).apply();
    }

    public static int getUnitType(Context context) {
        return getPrefs(context).getInt("unitType", 0);
    }

    public static int getBaseHeight(Context context) {
        return getPrefs(context).getInt("baseHeight", 160);
    }

    public static void setBaseHeight(Context context, int value) {
        getPrefs(context).edit().putInt("baseHeight", value).apply();
    }

    public static int getBaseWeight(Context context) {
        return getPrefs(context).getInt("baseWeight", 50);
    }

    public static void setBaseWeight(Context context, int value) {
        getPrefs(context).edit().putInt("baseWeight", value).apply();
    }

    public static int getAdPlatform(Context context) {
        return getPrefs(context).getInt("adPlatform", 0);
    }

    public static int getAppMode(Context context) {
        return getPrefs(context).getInt("appMode", 0);
    }

    public static int getModeType(Context context) {
        return getPrefs(context).getInt("appMode", 0);
    }

    public static void setAppMode(Context context, int value) {
        getPrefs(context).edit().putInt("appMode", value).apply();
    }

    public static int getMode(Context context) {
        return getPrefs(context).getInt("mode", 0);
    }

    public static void setMode(Context context, int value) {
        getPrefs(context).edit().putInt("mode", value).apply();
    }

    public static int getNotificationStyle(Context context) {
        return getPrefs(context).getInt("notificationStyle", 0);
    }

    public static int getStatsMode(Context context) {
        return getPrefs(context).getInt("statsMode", 0);
    }

    public static String getDisplaySettings(Context context) {
        return getPrefs(context).getString("displaySettings", "");
    }

    public static boolean isDisplayDisabled(Context context) {
        return getPrefs(context).getBoolean("displayDisabled", false);
    }

    public static int getPregnancyDisplayMode(Context context) {
        return getPrefs(context).getInt("pregnancyDisplayMode", 0);
    }

    public static boolean isOvulationShown(Context context) {
        return isOvulationVisible(context);
    }

    public static boolean isOvulationVisible(Context context) {
        return getPrefs(context).getBoolean("ovulationVisible", true);
    }

    public static boolean isPeriodVisible(Context context) {
        return getPrefs(context).getBoolean("periodVisible", true);
    }

    public static boolean isIntercourseDetailEnabled(Context context) {
        return getPrefs(context).getBoolean("intercourseDetail", false);
    }

    public static boolean isCycleEnabled(Context context) {
        return getPrefs(context).getBoolean("cycleEnabled", true);
    }

    public static boolean shouldShowResetDialog(Context context) {
        return getPrefs(context).getBoolean("showResetDialog", true);
    }

    public static String loadSymptomOrder(Context context) {
        return getPrefs(context).getString("symptomOrder", "");
    }

    public static int getThemeId(Context context) {
        return getPrefs(context).getInt("themeId", 0);
    }

    public static void selectTheme(Context context, int value) {
        getPrefs(context).edit().putInt("themeId", value).apply();
    }

    public static int getPeriodLength(Context context) {
        return getPrefs(context).getInt("periodLength", 4);
    }

    public static void savePeriodLength(Context context, int value) {
        getPrefs(context).edit().putInt("periodLength", value).apply();
    }

    public static void setMensesDays(Context context, int value) {
        getPrefs(context).edit().putInt("periodLength", value).apply();
    }

    public static int getOvulationDays(Context context) {
        return getPrefs(context).getInt("ovulationDays", CycleCalculator.DEFAULT_LUTEAL_LENGTH);
    }

    public static void saveOvulationDays(Context context, int value) {
        getPrefs(context).edit().putInt("ovulationDays", value).apply();
    }

    public static int getPredictionMode(Context context) {
        return getPrefs(context).getInt("ovulationPredictionMode", 0);
    }

    public static void savePredictionMode(Context context, int value) {
        getPrefs(context).edit().putInt("ovulationPredictionMode", value).apply();
    }

    public static int getPredictionType(Context context) {
        return getPrefs(context).getInt("mensesPredictionType", 0);
    }

    public static void setPredictionType(Context context, int value) {
        getPrefs(context).edit().putInt("mensesPredictionType", value).apply();
    }

    public static int getCycleMode(Context context) {
        return getPrefs(context).getInt("cyclePredictionMode", 0);
    }

    public static void setModeSetting(Context context, int value) {
        getPrefs(context).edit().putInt("cyclePredictionMode", value).apply();
    }

    public static void setSwitchState(Context context, int value) {
        getPrefs(context).edit().putInt("cycleSwitch", value).apply();
    }

    public static void setCycleSaved(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("cycleSaved", value).apply();
    }

    public static void setPredictionEdited(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("predictionEdited", value).apply();
    }

    public static void setSaveDone(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("ovulationSaved", value).apply();
    }

    public static boolean isPredictionDisabled(Context context) {
        return getPrefs(context).getBoolean("predictionDisabled", false);
    }

    public static boolean isPregnancyMode(Context context) {
        return getPrefs(context).getBoolean("pregnancyMode", false);
    }

    public static boolean isInPregnancy(Context context) {
        return getPrefs(context).getBoolean("pregnancyMode", false);
    }

    public static boolean isPregnancyTrackingEnabled(Context context) {
        return getPrefs(context).getBoolean("pregnancyMode", false);
    }

    public static void setPregnancyMode(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("pregnancyMode", value).apply();
    }

    public static boolean hasLegacyData(Context context) {
        return getPrefs(context).getBoolean("legacyData", false);
    }

    public static void setLegacyFlag(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("legacyData", value).apply();
    }

    public static String getSavedCycleJson(Context context) {
        return getPrefs(context).getString("savedCycle", "");
    }

    public static void saveSavedCycleJson(Context context, String value) {
        getPrefs(context).edit().putString("savedCycle", value).apply();
    }

    public static void setSettingsChanged(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("settingsChanged", value).apply();
    }

    public static void markSettingsChanged(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("settingsChanged", value).apply();
    }

    public static void setChanged(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("settingsChanged", value).apply();
    }

    public static void setNeedRefresh(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("needRefresh", value).apply();
    }

    public static void setNeedsRefresh(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("needRefresh", value).apply();
    }

    public static void setDataLoaded(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("dataLoaded", value).apply();
    }

    public static void setDefaultsApplied(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("defaultsApplied", value).apply();
    }

    public static void setTipsShown(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("tipsShown", value).apply();
    }

    public static void setItemEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("itemEnabled", value).apply();
    }

    public static void setCounter(Context context, int value) {
        getPrefs(context).edit().putInt("counter", value).apply();
    }

    public static void setRegionFlag(Context context, int value) {
        getPrefs(context).edit().putInt("regionFlag", value).apply();
    }

    public static void setLimitValue(Context context, int value) {
        getPrefs(context).edit().putInt("limitValue", value).apply();
    }

    public static void setStepValue(Context context, int value) {
        getPrefs(context).edit().putInt("stepValue", value).apply();
    }

    public static void setSetupStep(Context context, int value) {
        getPrefs(context).edit().putInt("setupStep", value).apply();
    }

    public static long getStartTime(Context context) {
        return getPrefs(context).getLong("startTime", 0L);
    }

    public static void setStartTime(Context context, long value) {
        getPrefs(context).edit().putLong("startTime", value).apply();
    }

    public static void setSyncTime(Context context, long value) {
        getPrefs(context).edit().putLong("syncTime", value).apply();
    }

    public static int getFlags(Context context) {
        return getPrefs(context).getInt("batteryFlags", 0);
    }

    public static boolean isOverrideEnabled(Context context) {
        return getPrefs(context).getBoolean("batteryOverride", false);
    }

    public static String getPrimaryName(Context context) {
        return getPrefs(context).getString("primaryName", "");
    }

    public static String getSecondaryName(Context context) {
        return getPrefs(context).getString("secondaryName", "");
    }

    public static int getSavedStep(Context context) {
        return getPrefs(context).getInt("backupVersion", 0);
    }

    public static void saveAccountIndex(Context context, int value) {
        getPrefs(context).edit().putInt("backupVersion", value).apply();
    }

    public static String getSavedTitle(Context context) {
        return getPrefs(context).getString("backupTitle", "");
    }

    public static String getSavedLocale(Context context) {
        return getPrefs(context).getString("backupLocale", "");
    }

    public static void saveAddressText(Context context, String value) {
        getPrefs(context).edit().putString("backupAddress", value).apply();
    }

    public static boolean isNotifyEnabled(Context context) {
        return getPrefs(context).getBoolean("notifyEnabled", true);
    }

    public static void setNotifyEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("notifyEnabled", value).apply();
    }

    public static boolean isFlagSettingOn(Context context) {
        return getPrefs(context).getBoolean("flagSetting", false);
    }

    public static int getSettingValue(Context context) {
        return getPrefs(context).getInt("purchaseCode", -1);
    }

    public static void saveSettingValue(Context context, int value) {
        getPrefs(context).edit().putInt("purchaseCode", value).apply();
    }

    public static int getReminderFlags(Context context) {
        return getPrefs(context).getInt("reminderFlags", 0);
    }

    public static void setReminderFlags(Context context, int value) {
        getPrefs(context).edit().putInt("reminderFlags", value).apply();
    }

    public static void setReminderDirty(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminderDirty", value).apply();
    }

    public static String getPeriodReminder(Context context) {
        return getPrefs(context).getString("periodReminder", "");
    }

    public static void setPeriodReminder(Context context, String value) {
        getPrefs(context).edit().putString("periodReminder", value).apply();
    }

    public static String getOvulationReminder(Context context) {
        return getPrefs(context).getString("ovulationReminder", "");
    }

    public static void setOvulationReminder(Context context, String value) {
        getPrefs(context).edit().putString("ovulationReminder", value).apply();
    }

    public static String getFertileReminder(Context context) {
        return getPrefs(context).getString("fertileReminder", "");
    }

    public static void setFertileReminder(Context context, String value) {
        getPrefs(context).edit().putString("fertileReminder", value).apply();
    }

    public static String getNextPeriodReminder(Context context) {
        return getPrefs(context).getString("nextPeriodReminder", "");
    }

    public static String getDailyReminder(Context context) {
        return getPrefs(context).getString("dailyReminder", "");
    }

    public static String getBbtReminder(Context context) {
        return getPrefs(context).getString("bbtReminder", "");
    }

    public static String getExerciseReminder(Context context) {
        return getPrefs(context).getString("exerciseReminder", "");
    }

    public static String getGeneralReminder(Context context) {
        return getPrefs(context).getString("generalReminder", "");
    }

    public static String getMoodReminder(Context context) {
        return getPrefs(context).getString("moodReminder", "");
    }

    public static String getPrescriptionReminder(Context context) {
        return getPrefs(context).getString("prescriptionReminder", "");
    }

    public static String getSymptomReminder(Context context) {
        return getPrefs(context).getString("symptomReminder", "");
    }

    public static String getWaterReminder(Context context) {
        return getPrefs(context).getString("waterReminder", "");
    }

    public static String getSmartReminderConfig(Context context) {
        return getPrefs(context).getString("smartReminder", "");
    }

    public static String getActiveDays(Context context) {
        return getPrefs(context).getString("activeDays", "");
    }

    public static boolean getEnable(Context context) {
        return getPrefs(context).getBoolean("dailyReminderOn", false);
    }

    public static boolean getShowReminder(Context context) {
        return getPrefs(context).getBoolean("showReminder", true);
    }

    public static boolean isBbtReminderEnabled(Context context) {
        return getPrefs(context).getBoolean("bbtReminderOn", false);
    }

    public static boolean isGeneralReminderEnabled(Context context) {
        return getPrefs(context).getBoolean("generalReminderOn", false);
    }

    public static boolean isMoodReminderEnabled(Context context) {
        return getPrefs(context).getBoolean("moodReminderOn", false);
    }

    public static boolean isSymptomReminderEnabled(Context context) {
        return getPrefs(context).getBoolean("symptomReminderOn", false);
    }

    public static boolean isSmartReminderEnabled(Context context) {
        return getPrefs(context).getBoolean("smartReminderOn", false);
    }

    public static boolean isFertileWindowReminderOn(Context context) {
        return getPrefs(context).getBoolean("fertileWindowReminderOn", false);
    }

    public static void setFertileWindowReminderOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("fertileWindowReminderOn", value).apply();
    }

    public static boolean isFollicularReminderOn(Context context) {
        return getPrefs(context).getBoolean("follicularReminderOn", false);
    }

    public static void setFollicularReminderOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("follicularReminderOn", value).apply();
    }

    public static boolean isOvulationDayReminderOff(Context context) {
        return getPrefs(context).getBoolean("ovulationDayReminderOff", false);
    }

    public static void setOvulationDayReminderOff(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("ovulationDayReminderOff", value).apply();
    }

    public static boolean isOvulationReminderOn(Context context) {
        return getPrefs(context).getBoolean("ovulationReminderOn", false);
    }

    public static void setOvulationReminderOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("ovulationReminderOn", value).apply();
    }

    public static boolean isPeriodStartReminderOn(Context context) {
        return getPrefs(context).getBoolean("periodStartReminderOn", false);
    }

    public static void setPeriodStartReminderOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("periodStartReminderOn", value).apply();
    }

    public static void setPeriodSoundMode(Context context, int value) {
        getPrefs(context).edit().putInt("periodSoundMode", value).apply();
    }

    public static void setSelfCheckTime(Context context, long value) {
        getPrefs(context).edit().putLong("selfCheckTime", value).apply();
    }

    public static void setInitialState(Context context, int value) {
        getPrefs(context).edit().putInt("initialState", value).apply();
    }

    public static void setRunState(Context context, int value) {
        getPrefs(context).edit().putInt("runState", value).apply();
    }

    public static void saveLoadCount(Context context, int value) {
        getPrefs(context).edit().putInt("loadCount", value).apply();
    }

    public static void saveWorkoutA(Context context, String value) {
        getPrefs(context).edit().putString("workoutA", value).apply();
    }

    public static void saveWorkoutB(Context context, String value) {
        getPrefs(context).edit().putString("workoutB", value).apply();
    }

    public static void saveWorkoutC(Context context, String value) {
        getPrefs(context).edit().putString("workoutC", value).apply();
    }

    public static String getReminderJson1(Context context) {
        return getPrefs(context).getString("reminderJson1", "");
    }

    public static String getReminderJson2(Context context) {
        return getPrefs(context).getString("reminderJson2", "");
    }

    public static String getReminderJson4(Context context) {
        return getPrefs(context).getString("reminderJson4", "");
    }

    public static String getReminderJson11(Context context) {
        return getPrefs(context).getString("reminderJson11", "");
    }

    public static String getReminderJson12(Context context) {
        return getPrefs(context).getString("reminderJson12", "");
    }

    public static String getReminderJson13(Context context) {
        return getPrefs(context).getString("reminderJson13", "");
    }

    public static void setReminderJson13(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson13", value).apply();
    }

    public static String getReminderJson14(Context context) {
        return getPrefs(context).getString("reminderJson14", "");
    }

    public static void setReminderJson14(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson14", value).apply();
    }

    public static String getReminderJson15(Context context) {
        return getPrefs(context).getString("reminderJson15", "");
    }

    public static void setReminderJson15(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson15", value).apply();
    }

    public static String getReminderJson16(Context context) {
        return getPrefs(context).getString("reminderJson16", "");
    }

    public static void setReminderJson16(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson16", value).apply();
    }

    public static String getReminderJson17(Context context) {
        return getPrefs(context).getString("reminderJson17", "");
    }

    public static String getReminderJson18(Context context) {
        return getPrefs(context).getString("reminderJson18", "");
    }

    public static String getReminderJson19(Context context) {
        return getPrefs(context).getString("reminderJson19", "");
    }

    public static String getReminderJson64(Context context) {
        return getPrefs(context).getString("reminderJson64", "");
    }

    public static boolean isReminderEnabled11(Context context) {
        return getPrefs(context).getBoolean("reminderOn11", false);
    }

    public static boolean isReminderEnabled13(Context context) {
        return getPrefs(context).getBoolean("reminderOn13", false);
    }

    public static void setReminderEnabled13(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminderOn13", value).apply();
    }

    public static boolean isReminderEnabled14(Context context) {
        return getPrefs(context).getBoolean("reminderOn14", false);
    }

    public static void setReminderEnabled14(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminderOn14", value).apply();
    }

    public static boolean isReminderEnabled15(Context context) {
        return getPrefs(context).getBoolean("reminderOn15", false);
    }

    public static void setReminderEnabled15(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminderOn15", value).apply();
    }

    public static boolean isReminderEnabled16(Context context) {
        return getPrefs(context).getBoolean("reminderOn16", false);
    }

    public static void setReminderEnabled16(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminderOn16", value).apply();
    }

    public static boolean getBooleanSetting1(Context context) {
        return getPrefs(context).getBoolean("backupFlag1", false);
    }

    public static boolean getBooleanSetting2(Context context) {
        return getPrefs(context).getBoolean("backupFlag2", false);
    }

    public static boolean getBooleanSetting3(Context context) {
        return getPrefs(context).getBoolean("backupFlag3", false);
    }

    public static boolean getBooleanSetting4(Context context) {
        return getPrefs(context).getBoolean("backupFlag4", false);
    }

    public static boolean getBooleanSetting5(Context context) {
        return getPrefs(context).getBoolean("backupFlag5", false);
    }

    public static int getIntSetting1(Context context) {
        return getPrefs(context).getInt("backupValue1", 0);
    }

    public static int getIntSetting2(Context context) {
        return getPrefs(context).getInt("backupValue2", 0);
    }

    public static int getIntSetting3(Context context) {
        return getPrefs(context).getInt("backupValue3", 0);
    }

    public static int getIntSetting4(Context context) {
        return getPrefs(context).getInt("backupValue4", 0);
    }

    public static int getIntSetting5(Context context) {
        return getPrefs(context).getInt("backupValue5", 0);
    }

    public static int getIntSetting6(Context context) {
        return getPrefs(context).getInt("backupValue6", 0);
    }

    public static int getIntSetting7(Context context) {
        return getPrefs(context).getInt("backupValue7", 0);
    }

    public static int getIntSetting8(Context context) {
        return getPrefs(context).getInt("backupValue8", 0);
    }

    // ---- settings of the other screens ----

    public static String getBreastReminderJson(Context context) {
        return getPrefs(context).getString("breastReminderJson", "");
    }

    public static String getChartItemSettings(Context context) {
        return getPrefs(context).getString("chartItemSettings", "");
    }

    public static int getCupStyle(Context context) {
        return getPrefs(context).getInt("cupStyle", 0);
    }

    public static String getCustomOrder(Context context) {
        return getPrefs(context).getString("customOrder", "");
    }

    public static String getCycleCodes(Context context) {
        return getPrefs(context).getString("cycleCodes", "");
    }

    public static String getCycleMarkers(Context context) {
        return getPillPackTypes(context);
    }

    public static int getCycleType(Context context) {
        return getPrefs(context).getInt("cycleType", 0);
    }

    public static String getDisplayEvents(Context context) {
        return getPrefs(context).getString("displayEvents", "");
    }

    public static String getLoggedItems(Context context) {
        return getPrefs(context).getString("loggedItems", "");
    }

    public static String getOrderString(Context context) {
        return getPrefs(context).getString("orderString", "");
    }

    public static String getPeriodRemindTime(Context context) {
        return getPrefs(context).getString("periodRemindTime", "");
    }

    public static String getPillPackTypes(Context context) {
        return getPrefs(context).getString("pillPackTypes", "");
    }

    public static float getPrimaryTarget(Context context) {
        return getPrefs(context).getFloat("primaryTarget", 0f);
    }

    public static String getRemindList(Context context) {
        return getPrefs(context).getString("remindList", "");
    }

    public static float getSecondaryTarget(Context context) {
        return getPrefs(context).getFloat("secondaryTarget", 0f);
    }

    public static String getSymptomCodes(Context context) {
        return getPrefs(context).getString("symptomCodes", "");
    }

    /** Decimal places a temperature is shown with (1 or 2). */
    public static int getTempFormat(Context context) {
        return getPrefs(context).getInt("tempFormat", 2);
    }

    /** The temperature unit the unit settings save (0 Celsius, 1 Fahrenheit). */
    public static int getTempUnit(Context context) {
        return getTemperatureUnit(context);
    }

    public static String getTrackOptions(Context context) {
        return getPrefs(context).getString("trackOptions", "");
    }

    public static int getWaterContainerType(Context context) {
        return getPrefs(context).getInt("waterContainerType", 0);
    }

    public static int getWaterCupSize(Context context) {
        return getPrefs(context).getInt("waterCupSize", 0);
    }

    public static int getWaterGoal(Context context) {
        return getPrefs(context).getInt("waterGoal", 0);
    }

    public static int getWaterPerCup(Context context) {
        return getPrefs(context).getInt("waterPerCup", 0);
    }

    public static int getWaterUnit(Context context) {
        return getPrefs(context).getInt("waterUnit", 0);
    }

    /** The weight of the newest note that has one (0 when none has), for WeightSetActivity. */
    public static double getLastWeight(Context context) {
        Note last = null;
        for (Note note : getNotes(context)) {
            if (note.getWeight() > 0 && (last == null || note.getDate() > last.getDate())) {
                last = note;
            }
        }
        return last == null ? 0 : last.getWeight();
    }

    /** Decimal places a weight is shown with (1 or 2), as WeightSetActivity sets it. */
    public static int getWeightFormat(Context context) {
        return getPrefs(context).getInt("weightFormat", 1);
    }

    /** True once a cycle is complete: two periods are saved. */
    public static boolean hasCycleData(Context context) {
        return getPeriods(context).size() > 1;
    }

    public static boolean hasPeriodData(Context context) {
        return !getPeriods(context).isEmpty();
    }

    public static boolean ignoreOvulationTests(Context context) {
        return getPrefs(context).getBoolean("ovulationTests", false);
    }

    public static boolean isAutoBackup(Context context) {
        return getPrefs(context).getBoolean("autoBackup", false);
    }

    public static void setAutoBackup(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("autoBackup", value).apply();
    }

    public static boolean isBodyEnabled(Context context) {
        return getPrefs(context).getBoolean("bodyEnabled", false);
    }

    public static boolean isContraceptionShown(Context context) {
        return getPrefs(context).getBoolean("contraceptionShown", false);
    }

    public static boolean isDisplayOption(Context context) {
        return getPrefs(context).getBoolean("displayOption", false);
    }

    // calendar.view.CalendarView's names for the calendar display options (show*, below).
    public static boolean isDrawIcons(Context context) {
        return showCellFill(context);
    }

    public static boolean isDrawIntimacy(Context context) {
        return showIntimate(context);
    }

    public static boolean isDrawLockedDays(Context context) {
        return showLockedDays(context);
    }

    public static boolean isDrawMarkers(Context context) {
        return showSpotIcons(context);
    }

    public static boolean isDrawNote(Context context) {
        return showNoteMarker(context);
    }

    public static boolean isDrawNumbers(Context context) {
        return showDayCounts(context);
    }

    public static boolean isDrawPillIcons(Context context) {
        return showPillStatus(context);
    }

    public static boolean isDrawPills(Context context) {
        return showPillAfter(context);
    }

    public static boolean isDrawSkippedDays(Context context) {
        return showBleedColors(context);
    }

    public static boolean isEmotionsEnabled(Context context) {
        return getPrefs(context).getBoolean("emotionsEnabled", false);
    }

    public static boolean isEssentialSectionShown(Context context) {
        return getPrefs(context).getBoolean("essentialSectionShown", false);
    }

    public static boolean isExactAlarmEnabled(Context context) {
        return getPrefs(context).getBoolean("exactAlarmEnabled", false);
    }

    public static boolean isFertileTimeRemindOn(Context context) {
        return getPrefs(context).getBoolean("fertileTimeRemindOn", false);
    }

    public static boolean isFlagEnabled(Context context) {
        return getPrefs(context).getBoolean("flagEnabled", false);
    }

    public static boolean isHideSectionShown(Context context) {
        return getPrefs(context).getBoolean("hideSectionShown", false);
    }

    public static boolean isIntimateVisible(Context context) {
        return getPrefs(context).getBoolean("intimateVisible", false);
    }

    public static boolean isItemSevenShown(Context context) {
        return getPrefs(context).getBoolean("itemSevenShown", false);
    }

    public static boolean isLaterSectionShown(Context context) {
        return getPrefs(context).getBoolean("laterSectionShown", false);
    }

    public static boolean isLedEnabled(Context context) {
        return getPrefs(context).getBoolean("ledEnabled", false);
    }

    public static void setLedEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("ledEnabled", value).apply();
    }

    public static boolean isMarkRecordEnabled(Context context) {
        return getPrefs(context).getBoolean("markRecordEnabled", false);
    }

    public static boolean isNewIconStyle(Context context) {
        return getPrefs(context).getBoolean("newIconStyle", false);
    }

    public static boolean isNotificationEnabled(Context context) {
        return getPrefs(context).getBoolean("notificationEnabled", false);
    }

    public static boolean isOvulationHidden(Context context) {
        return getPrefs(context).getBoolean("ovulationHidden", false);
    }

    public static boolean isPeriodRemindOn(Context context) {
        return getPrefs(context).getBoolean("periodRemindOn", false);
    }

    public static boolean isPeriodTimeRemindOn(Context context) {
        return getPrefs(context).getBoolean("periodTimeRemindOn", false);
    }

    public static boolean isPermissionGuideHidden(Context context) {
        return getPrefs(context).getBoolean("permissionGuideHidden", false);
    }

    public static boolean isPregnancyEnabled(Context context) {
        return getPrefs(context).getBoolean("pregnancyMode", false);
    }

    public static boolean isPrivacyMode(Context context) {
        return getPrefs(context).getBoolean("privacyMode", false);
    }

    public static boolean isRecordHideEnabled(Context context) {
        return getPrefs(context).getBoolean("recordHideEnabled", false);
    }

    public static boolean isReminderEnabled(Context context) {
        return getPrefs(context).getBoolean("reminderEnabled", false);
    }

    public static boolean isSafeTimeRemindOn(Context context) {
        return getPrefs(context).getBoolean("safeTimeRemindOn", false);
    }

    public static boolean isSecondAlarmEnabled(Context context) {
        return getPrefs(context).getBoolean("secondAlarmEnabled", false);
    }

    public static boolean isSecondHalf(Context context) {
        return getPrefs(context).getBoolean("secondHalf", false);
    }

    public static boolean isSexDetailEnabled(Context context) {
        return getPrefs(context).getBoolean("sexDetailEnabled", false);
    }

    public static boolean isSexRecordEnabled(Context context) {
        return getPrefs(context).getBoolean("sexRecordEnabled", false);
    }

    public static boolean isShowCycle(Context context) {
        return getPrefs(context).getBoolean("showCycle", false);
    }

    public static boolean isShowHint(Context context) {
        return getPrefs(context).getBoolean("showHint", false);
    }

    public static void setShowHint(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("showHint", value).apply();
    }

    public static boolean isShowMark(Context context) {
        return getPrefs(context).getBoolean("showMark", false);
    }

    public static boolean isSoundEnabled(Context context) {
        return getPrefs(context).getBoolean("soundEnabled", false);
    }

    public static void setSoundEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("soundEnabled", value).apply();
    }

    public static boolean isSymptomsEnabled(Context context) {
        return getPrefs(context).getBoolean("symptomsEnabled", false);
    }

    public static boolean isThirdEventShown(Context context) {
        return getPrefs(context).getBoolean("thirdEventShown", false);
    }

    public static boolean isTodayTimeRemindOn(Context context) {
        return getPrefs(context).getBoolean("todayTimeRemindOn", false);
    }

    public static boolean isVibrateEnabled(Context context) {
        return getPrefs(context).getBoolean("vibrateEnabled", false);
    }

    public static void setVibrateEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("vibrateEnabled", value).apply();
    }

    public static boolean isWaterNotificationOn(Context context) {
        return getPrefs(context).getBoolean("waterNotificationOn", false);
    }

    public static boolean isWaterToggleOn(Context context) {
        return getPrefs(context).getBoolean("waterToggleOn", false);
    }

    public static void markCmChanged(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("cmChanged", value).apply();
    }

    public static void markFlowChanged(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("flowChanged", value).apply();
    }

    public static void markLochiaChanged(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("lochiaChanged", value).apply();
    }

    public static void saveCycleType(Context context, int value) {
        getPrefs(context).edit().putInt("cycleType", value).apply();
    }

    public static void saveOrderString(Context context, String value) {
        getPrefs(context).edit().putString("orderString", value).apply();
    }

    public static void savePrimaryTarget(Context context, float value) {
        getPrefs(context).edit().putFloat("primaryTarget", value).apply();
    }

    public static void savePurchaseType(Context context, int value) {
        getPrefs(context).edit().putInt("purchaseType", value).apply();
    }

    public static void saveReminderType(Context context, int value) {
        getPrefs(context).edit().putInt("reminderType", value).apply();
    }

    public static void saveSecondaryTarget(Context context, float value) {
        getPrefs(context).edit().putFloat("secondaryTarget", value).apply();
    }

    public static void updateLastBackupTime(Context context) {
        getPrefs(context).edit().putLong("lastBackupTime", System.currentTimeMillis()).apply();
    }

    public static void setBackupFailTime(Context context, long value) {
        getPrefs(context).edit().putLong("backupFailTime", value).apply();
    }

    public static void setBackupPending(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("backupPending", value).apply();
    }

    public static void setBodyEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("bodyEnabled", value).apply();
    }

    public static void setBreastReminderJson(Context context, String value) {
        getPrefs(context).edit().putString("breastReminderJson", value).apply();
    }

    public static void setCustomOrder(Context context, String value) {
        getPrefs(context).edit().putString("customOrder", value).apply();
    }

    public static void setCustomOrderChanged(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("customOrderChanged", value).apply();
    }

    public static void setCycleLength(Context context, int value) {
        getPrefs(context).edit().putInt("cycleLength", value).apply();
    }

    public static void setEmotionsEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("emotionsEnabled", value).apply();
    }

    public static void setExactAlarmEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("exactAlarmEnabled", value).apply();
    }

    public static void setFlag(Context context, int value) {
        getPrefs(context).edit().putInt("flag", value).apply();
    }

    public static void setFlags(Context context, int value) {
        getPrefs(context).edit().putInt("flags", value).apply();
    }

    public static void setNotificationEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("notificationEnabled", value).apply();
    }

    public static void setOrderModified(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("orderModified", value).apply();
    }

    public static void setPregnancyEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("pregnancyMode", value).apply();
    }

    public static void setReminderEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminderEnabled", value).apply();
    }

    public static void setSecondAlarmEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("secondAlarmEnabled", value).apply();
    }

    public static void setSleepListMode(Context context, int value) {
        getPrefs(context).edit().putInt("sleepListMode", value).apply();
    }

    public static void setSoundMode(Context context, int value) {
        getPrefs(context).edit().putInt("soundMode", value).apply();
    }

    public static void setSymptomsEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("symptomsEnabled", value).apply();
    }

    public static void setType11ReminderEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("type11ReminderEnabled", value).apply();
    }

    public static void setType13ReminderEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("type13ReminderEnabled", value).apply();
    }

    public static void setType14ReminderEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("type14ReminderEnabled", value).apply();
    }

    public static void setType15ReminderEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("type15ReminderEnabled", value).apply();
    }

    public static void setType16ReminderEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("type16ReminderEnabled", value).apply();
    }

    public static void setWaterContainerType(Context context, int value) {
        getPrefs(context).edit().putInt("waterContainerType", value).apply();
    }

    public static void setWaterCupSize(Context context, int value) {
        getPrefs(context).edit().putInt("waterCupSize", value).apply();
    }

    public static void setWaterGoal(Context context, int value) {
        getPrefs(context).edit().putInt("waterGoal", value).apply();
    }

    public static void setWaterToggleOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("waterToggleOn", value).apply();
    }

    public static void setWaterUnit(Context context, int value) {
        getPrefs(context).edit().putInt("waterUnit", value).apply();
    }

    public static void setWeightFormat(Context context, int value) {
        getPrefs(context).edit().putInt("weightFormat", value).apply();
    }

    public static boolean shouldShowDateDialog(Context context) {
        return getPrefs(context).getBoolean("showDateDialog", false);
    }

    public static boolean shouldShowHints(Context context) {
        return getPrefs(context).getBoolean("showHints", false);
    }

    public static boolean shouldShowMarks(Context context) {
        return getPrefs(context).getBoolean("showMarks", false);
    }

    public static boolean shouldShowTests(Context context) {
        return getPrefs(context).getBoolean("showTests", false);
    }

    // The calendar's display options (MonthView, WeekView, app.calendar2.CalendarView; the isDraw*
    // names above for calendar.view.CalendarView). No screen writes them: each is shown by default.
    public static boolean showBleedColors(Context context) {
        return getPrefs(context).getBoolean("bleedColors", true);
    }

    public static boolean showCellFill(Context context) {
        return getPrefs(context).getBoolean("cellFill", true);
    }

    public static boolean showDayCounts(Context context) {
        return getPrefs(context).getBoolean("dayCounts", true);
    }

    public static boolean showIntimate(Context context) {
        return getPrefs(context).getBoolean("intimate", true);
    }

    public static boolean showLockedDays(Context context) {
        return getPrefs(context).getBoolean("lockedDays", true);
    }

    public static boolean showNoteMarker(Context context) {
        return getPrefs(context).getBoolean("noteMarker", true);
    }

    public static boolean showPillAfter(Context context) {
        return getPrefs(context).getBoolean("pillAfter", true);
    }

    public static boolean showPillStatus(Context context) {
        return getPrefs(context).getBoolean("pillStatus", true);
    }

    public static boolean showSpotIcons(Context context) {
        return getPrefs(context).getBoolean("spotIcons", true);
    }

    /** Adds an item id to the list of items logged so far. */
    public static void addLoggedItem(Context context, int id) {
        String items = getLoggedItems(context);
        if (!("," + items).contains("," + id + ",")) {
            getPrefs(context).edit().putString("loggedItems", items + id + ",").apply();
        }
    }
    // getUnitTypeSetting, getTemperatureOption for TargetSetActivity, UnitConverter, CycleChartData
    public static int getUnitTypeSetting(Context context) {
        return getWeightUnit(context);
    }

    public static int getTemperatureOption(Context context) {
        return getTempFormat(context);
    }
    // getSleepGoalHours for SleepChartAdapter and SleepDataChart
    public static float getSleepGoalHours(Context context) {
        return getPrefs(context).getFloat("sleepGoalHours", 8f);
    }

    // setPrivacyMode, setDisplayOption for ShowHideOptionActivity
    public static void setPrivacyMode(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("privacyMode", value).apply();
    }

    public static void setDisplayOption(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("displayOption", value).apply();
    }

    // getOvulationTestType, saveOvulationTestType, isYearMonthDayOrder for the ovulation test screens
    public static int getOvulationTestType(Context context) {
        return getPrefs(context).getInt("ovulationTestType", 0);
    }

    public static void saveOvulationTestType(Context context, int index) {
        getPrefs(context).edit().putInt("ovulationTestType", index).apply();
    }

    public static boolean isYearMonthDayOrder(Context context) {
        char[] order = android.text.format.DateFormat.getDateFormatOrder(context);
        return order.length > 0 && order[0] == 'y';
    }

    // reminder settings for PeriodRemindSetActivity, WaterNotificationSetActivity, BreastNotificationSetActivity and ReminderActivity
    public static void setReminderJson1(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson1", value).apply();
    }

    public static void setReminderJson2(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson2", value).apply();
    }

    public static void setReminderJson4(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson4", value).apply();
    }

    public static void setReminderJson64(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson64", value).apply();
    }

    public static void setReminderJson11(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson11", value).apply();
    }

    public static void setReminderEnabled11(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminderOn11", value).apply();
    }

    public static void setReminderJson12(Context context, String value) {
        getPrefs(context).edit().putString("reminderJson12", value).apply();
    }

    public static int getPeriodRemindRepeat(Context context) {
        return getPrefs(context).getInt("periodRemindRepeat", 0);
    }
    // isSelfCheckAvailable for EntryAdapter
    /** The self-check guide's text is in the app's own resources, so every language has it. */
    public static boolean isSelfCheckAvailable(Locale locale) {
        return locale != null;
    }

    // isTopCardEnabled, getCardSettings for TodayFragment: the optional top card and the saved
    // order of the home cards ("#"-separated codes, a negative code hides that card)
    public static boolean isTopCardEnabled(Context context) {
        return getPrefs(context).getBoolean("topCard", false);
    }

    public static String getCardSettings(Context context) {
        return getPrefs(context).getString("cardOrder", "");
    }

    // getLastPeriodTime, setLastPeriodTime, getLastMsgSeen, setLastMsgSeen for MainActivity: when
    // the backup prompt was last shown (it repeats a week later), and the newest message id shown
    public static long getLastPeriodTime(Context context) {
        return getPrefs(context).getLong("backupPromptTime", 0L);
    }

    public static void setLastPeriodTime(Context context, long time) {
        getPrefs(context).edit().putLong("backupPromptTime", time).apply();
    }

    public static int getLastMsgSeen(Context context) {
        return getPrefs(context).getInt("lastMsgSeen", 0);
    }

    public static void setLastMsgSeen(Context context, int id) {
        getPrefs(context).edit().putInt("lastMsgSeen", id).apply();
    }
}
