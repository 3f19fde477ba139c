package app.backup2;

import reminder.AlarmScheduler;
import reminder.CacheManager;
import reminder.CyclePredictor;
import app.autocheck.AnalyticsTracker;
import app.prefs.PrefsHelper;
import buildinfo.DebugFlags;
import app.log.CrashReporter;
import app.text.StringDecoder;
import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.io.File;
import java.util.List;

public class AppUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 8192) != null) {
                installed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(StringDecoder.decode("", ""), (installed ? StringDecoder.decode("", "") : StringDecoder.decode("", "")) + packageName);
        return installed;
    }

    public static boolean isOnExternalStorage(Context context) {
        PackageManager pkgMgr = context.getPackageManager();
        try {
            return (pkgMgr.getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getModeName(Context context) {
        return AppSettings.getModeType(context) == 2 ? StringDecoder.decode("", "") : AppSettings.getModeType(context) == 3 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
    }

    public static String getHomePackageName(Context context) {
        try {
            Intent selector = new Intent(StringDecoder.decode("", ""));
            selector.addCategory(StringDecoder.decode("", ""));
            return context.getPackageManager().resolveActivity(selector, 65536).activityInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void startLauncherSettings(Context context) {
        Intent settings = new Intent();
        settings.setAction(StringDecoder.decode("", ""));
        settings.addCategory(StringDecoder.decode("", ""));
        context.startActivity(settings);
    }

    public static boolean isSpecificAppInstalled(Context context) {
        return isPackageInstalled(context, StringDecoder.decode("", ""));
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 65536);
        return list != null && list.size() > 0;
    }

    public static boolean isSmallScreen(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels <= 854;
    }

    /**
     * Thực hiện reset toàn bộ app settings và dữ liệu
     *
     * @param activity     Activity hiện tại
     * @param isFirstLaunch Có phải là lần đầu khởi chạy không
     */
    public static void resetAndFinish(Activity activity, boolean isFirstLaunch) {
        // Save minimal settings to keep
        final boolean ratingEnabled = SettingsStore.isDefaultOn(activity);
        final int daysBetweenCheck = AppSettings.getLanguageIndex(activity);

        AppSettings.dataStore.deleteMainDatabase(activity);
        AppSettings.dataStore.deletePillDatabase(activity);
        AppSettings.clearSession(activity);

        FileUtils.deleteFilesIn(new File(FileUtils.getDataDir(activity)));
        FileUtils.deleteFilesIn(new File(FileUtils.getFilesRoot(activity)));
        FileUtils.deleteFilesIn(new File(FileUtils.readBackupText(activity)));
        FileUtils.deleteFilesIn(new File(FileUtils.getCacheRoot(activity)));

        final boolean shouldReloadCache = SettingsStore.isCachedAlertOn(activity);
        final int savedLocaleIndex = SettingsStore.getLocaleIndex(activity);
        final int savedAppMode = AppSettings.getAppMode(activity);
        final boolean savedIsNotificationEnabled = SettingsStore.isTrackingEnabled(activity);

        AppSettings.getPrefs(activity).edit().clear().apply();
        SettingsStore.getPrefs(activity).edit().clear().apply();
        PrefsHelper.getPrefs(activity).edit().clear().apply();
        AnalyticsTracker.getInstance().getPrefs(activity).edit().clear().apply();
        CacheManager.getInstance().getPrefs(activity).edit().clear().apply();
        CyclePredictor.getInstance().getPrefs(activity).edit().clear().apply();

        // Restore minimal settings
        SettingsStore.saveRatingEnabled(activity, ratingEnabled);
        AppSettings.setLanguageIndex(activity, daysBetweenCheck);
        AppSettings.initDefaults(activity);
        AppSettings.setAppMode(activity, savedAppMode);
        SettingsStore.saveUserFlag(activity, shouldReloadCache);
        SettingsStore.saveLocaleIndex(activity, savedLocaleIndex);
        if (!DebugFlags.isDebug()) {
            SettingsStore.saveAndNotifyFlag(activity, savedIsNotificationEnabled);
        }
        if (!shouldReloadCache) {
            AppState.resetInstance();
        }
        AppState.getInstance().dataReset = true;
        AppSettings.notifyReset(activity);

        CyclePredictor.getInstance().recalculate(activity, true);
        AlarmScheduler.getInstance().saveToday(activity, true);
        CrashReporter.getInstance().saveLog(activity, StringDecoder.decode("", ""));

        if (!isFirstLaunch) {
            applyDefaultSettings(activity);

            // Retry once if the first attempt fails
            if (!AppSettings.storeHelper.save(activity, AppSettings.dataStore)) {
                AppSettings.storeHelper.save(activity, AppSettings.dataStore);
            }
            AppSettings.setCounter(activity, 0);
            
            SettingsStore.saveLocaleIndex(activity, 0);
            SettingsStore.saveTimeoutFlag(activity, false);
        }

        AppState.getInstance().firstLaunch = isFirstLaunch;

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private static void applyRegionSettings(Context context, String contryName, String languageName) {
        if (languageName.equals(StringDecoder.decode("", "")) || languageName.equals(StringDecoder.decode("", "")) || languageName.equals(StringDecoder.decode("", "")) || languageName.equals(StringDecoder.decode("", "")) || languageName.equals(StringDecoder.decode("", "")) || languageName.equals(StringDecoder.decode("", "")) || languageName.equals(StringDecoder.decode("", "")) || (contryName.equals(StringDecoder.decode("", "")) && languageName.equals(StringDecoder.decode("", "")))) {
            AppSettings.setRegionFlag(context, 1);
        } else {
            AppSettings.setRegionFlag(context, 0);
        }
    }

    public static void applyDefaultSettings(Context context) {
        String countryName = LocaleStrings.getSystemLocale().getCountry().toLowerCase();
        String languageName = LocaleStrings.loadLocale(context, AppSettings.getLanguageIndex(context)).getLanguage().toLowerCase();
        applyCountrySettings(context, countryName, languageName);
        applyRegionSettings(context, countryName, languageName);
        AppSettings.setTipsShown(context, false);
        AppSettings.setDefaultsApplied(context, true);
        SettingsStore.saveFirstRunCount(context, 4);
        SettingsStore.saveLoggingEnabled(context, false);
    }

    private static void applyCountrySettings(Context context, String contryName, String languageName) {
        if (contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || (contryName.equals(StringDecoder.decode("", "")) && languageName.equals(StringDecoder.decode("", ""))) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", "")) || contryName.equals(StringDecoder.decode("", ""))) {
            AppSettings.setDistanceUnit(context, 0);
            AppSettings.setWeightUnit(context, 1);
            AppSettings.setVolumeUnit(context, 1);
            AppSettings.setStepValue(context, 10);
            AppSettings.setLimitValue(context, 64);
            return;
        }
        AppSettings.setDistanceUnit(context, 1);
        AppSettings.setWeightUnit(context, 0);
        AppSettings.setVolumeUnit(context, 0);
        AppSettings.setStepValue(context, 300);
        AppSettings.setLimitValue(context, 2000);
    }

    // isLandscape for app.offline.ImagePagerAdapter
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
}
