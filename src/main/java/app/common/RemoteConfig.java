package app.common;

import app.text.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util2.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base2.BaseActivity;
import app.offline.CacheItem;
import app.offline.CacheManager;
import app.util2.LogUtils;
import app.prefs.PrefsHelper;
import app.prefs.ConfigStore;
import app.install.InstallChecker;
import app.network.NetworkUtils;
import buildinfo.DebugFlags;

public class RemoteConfig extends PrefsHelper {


    public static String getPrimaryValue(Context context) {
        if (!SettingsStore.isCachedAlertOn(context)) {
            return readStringSetting(context, StringDecoder.decode("", ""), "");
        } else {
            return readStringSetting(context, StringDecoder.decode("", ""), "");
        }
    }

    public static boolean isTimerEnabled(Context context) {
        return readBooleanSetting(context, StringDecoder.decode("", ""), false, AppState.getInstance().isMuted);
    }

    public static String getStateLabel(Context context) {
        String stateLabel = readStringSetting(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (SettingsStore.isCachedAlertOn(context)) {
            return (!AppState.getInstance().isMarked) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        }
        return stateLabel;
    }

    public static String getCustomMessage(Context context) {
        String json_data = PrefsHelper.getConfigJson(context);
        if (!TextUtils.isEmpty(json_data)) {
            try {
                JSONObject obj = new JSONObject(json_data);
                if (obj.has(StringDecoder.decode("", ""))) {
                    return obj.optString(StringDecoder.decode("", ""), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    private static boolean readBooleanSetting(Context context, String key, boolean defaultBool, boolean cachedDefault) {
        String strDefault = defaultBool ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        String value = readStringSetting(context, key, strDefault);
        if (SettingsStore.isCachedAlertOn(context)) {
            return cachedDefault;
        } else {
            return !TextUtils.isEmpty(value) ? value.equals(StringDecoder.decode("", "")) : defaultBool;
        }
    }

    // A non-empty locally stored value wins over the preference and is copied into it.
    private static String readStringSetting(Context context, String key, String defaultValue) {
        String localValue = PrefsHelper.getStoredString(context, key, "");
        String prefValue = PrefsHelper.getPrefs(context).getString(key, defaultValue);
        if (!localValue.equals("")) {
            if (!localValue.equals(prefValue)) {
                PrefsHelper.putString(context, key, localValue);
                prefValue = localValue;
            }
        }
        if (SettingsStore.isCachedAlertOn(context)) {
            Log.e(StringDecoder.decode("", ""), key + StringDecoder.decode("", "") + localValue);
        }
        return prefValue;
    }

    // Whether a new user is offered the remove-ads screen after signing in (off unless configured).
    public static boolean shouldShowRemoveAd(Context context) {
        return readBooleanSetting(context, "show_remove_ad", false, false);
    }

    public static boolean isReminderEnabled(Context context) {
       return readBooleanSetting(context, StringDecoder.decode("", ""), true, true);
    }

    public static boolean isPromptEnabled(Context context) {
        if (SettingsStore.isExtraFlagOn(context)) {
            return false;
        } else {
            return readBooleanSetting(context, StringDecoder.decode("", ""), true, true);
        }
    }

    public static boolean isSpecialMode(Context context, String mode) {
        if (mode.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            return true;
        } else {
            if (SettingsStore.isCachedAlertOn(context))
                return AppState.getInstance().isActive;
            else return false;
        }
    }

    public static int getRetryCount() {
        String rawValue = ConfigStore.getInstance(null).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (rawValue.isEmpty()) {
            return 1;
        } else {
            return AppUtils.toIntOrDefault(rawValue, 0);
        }
    }

    public static int getMinVersionCode(Activity activity) {
        return PrefsHelper.getStoredInt(activity, StringDecoder.decode("", ""), 13000);
    }

    private static int readIntSetting(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            int value = PrefsHelper.getStoredInt(context, key, defaultValue);
            return value > 0 ? value : 0;
        }
    }

    public static String getHelpText(Context context) {
        if (AppState.getInstance().isChecked) {
            return StringDecoder.decode("",
                    "");
        } else {
            return readStringSetting(context, StringDecoder.decode("", ""), "");
        }
    }

    public static String getFallbackText(Context context) {
        if (AppState.getInstance().isChecked) {
            return StringDecoder.decode("",
                    "");
        } else {
            return readStringSetting(context, StringDecoder.decode("", ""), "");
        }
    }

    public static String getTargetName(Context context) {
            return readStringSetting(context, StringDecoder.decode("", ""), "");
    }

    public static boolean isPromptCollapsed(Context context) {
        return readBooleanSetting(context, StringDecoder.decode("", ""), false, true);
    }

    public static boolean isPolicyAccepted(Context context) {
            if (!DebugFlags.isDebug() && SettingsStore.isCachedAlertOn(context)) {
                    return SettingsStore.isFirstRunFlag(context);
            } else {
                String accepted = ConfigStore.getInstance(null).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (accepted.isEmpty()) {
                    return true;
                } else {
                    return accepted.equals(StringDecoder.decode("", ""));
                }
            }
    }

    public static boolean shouldShowBanner(Context context) {
        String json_data = PrefsHelper.getConfigJson(context);
        boolean installed = (new InstallChecker()).isInstalled(context);
        if (installed) {
            return false;
        } else if (!json_data.equals("")) {
            try {
                JSONObject obj = new JSONObject(json_data);
                if (obj.has(StringDecoder.decode("", ""))) {
                    int enabled = obj.optInt(StringDecoder.decode("", ""), 0);
                    return enabled == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        String json_data = PrefsHelper.getConfigJson(context);
        if (!TextUtils.isEmpty(json_data)) {
            try {
                JSONObject obj = new JSONObject(json_data);
                if (obj.has(StringDecoder.decode("", ""))) {
                    return obj.optBoolean(StringDecoder.decode("", ""), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    public static void loadSchedule(Context context) {
        SettingsStore.isAnalyticsOn(context);
        String rawSchedule = readStringSetting(context, StringDecoder.decode("", ""), "");
        if (!rawSchedule.equals("")) {
            try {
                JSONArray scheduleArray = new JSONArray(rawSchedule);
                for (int i = 0; i < scheduleArray.length(); i++) {
                    CacheItem item = new CacheItem((JSONObject) scheduleArray.get(i));
                    if ((item.getPageCount() == 1) && (item.getVersion() < 118)) {
                        continue;
                    }
                    if (item.getSortOrder() > 118) {
                        continue;
                    }
                    CacheManager.addItem(context, item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getIntervalMillis(Context context) {
        return readIntSetting(context, StringDecoder.decode("", ""), 300000);
    }

    public static String getBackupUrl(Context context) {
            return readStringSetting(context, StringDecoder.decode("", ""), "");
    }

    public static String getRegisterUrl(Context context) {
        return readStringSetting(context, StringDecoder.decode("", ""), "");
    }

    public static boolean isSplashEnabled(BaseActivity base) {
        return readBooleanSetting(base, StringDecoder.decode("", ""), false, true);
    }

    public static boolean isSplashAdEnabled(BaseActivity base) {
        return readBooleanSetting(base, StringDecoder.decode("", ""), false, true);
    }

    public static boolean shouldUseNewFlow(Context context) {
        if (SettingsStore.isDefaultOn(context)) {
            LogUtils.logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return false;
        } else {
            LogUtils.logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        String value = ConfigStore
                .getInstance(null)
                .getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        LogUtils.logErrorWithTag(value, StringDecoder.decode("", ""));
        if (value.isEmpty()) {
            value = StringDecoder.decode("", "");
        }
        return value.equals(StringDecoder.decode("", ""));
    }

    public static int getRequestTimeout(Context context) {
        int timeout = 300;
        try {
            timeout = Integer.parseInt(readStringSetting(context, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        } catch (Exception | Error e) {
            // keeps the default when the stored value is not a number
        }
        return timeout;
    }

    public static String getDefaultPayload(Context context) {
        String defResv = StringDecoder.decode("",
                "");
        if (SettingsStore.isCachedAlertOn(context)) {
            return readStringSetting(context, StringDecoder.decode("", ""), defResv);
        } else {
            return readStringSetting(context, StringDecoder.decode("", ""), defResv);
        }
    }

    public static int getRefreshMinutesMillis(Activity activity) {
            return PrefsHelper.getStoredInt(activity, StringDecoder.decode("", ""), 30) * 60000;
    }

    public static int getSessionTimeoutMillis(Activity activity) {
        return PrefsHelper.getStoredInt(activity, StringDecoder.decode("", ""), 30) * 60000;
    }

    // The insight articles to download, {"id": version}, as the remote configuration lists them.
    public static String getInsightConfig(Context context) {
        return readStringSetting(context, "insight_list", "");
    }

    public static int getPollIntervalMillis(Context context) {
        return PrefsHelper.getStoredInt(context, StringDecoder.decode("", ""), 30) * 1000;

    }

    public static boolean isLegacyModeOn(BaseActivity base) {
        return readBooleanSetting(base, StringDecoder.decode("", ""), false, false);
    }

    public static int getSyncIntervalMillis(Context context) {
        return readIntSetting(context, StringDecoder.decode("", ""), 14400000);
    }

    public static boolean isPremiumUser(Context context) {
        if ((SettingsStore.isCachedAlertOn(context))) {
            return AppState.getInstance().isExpanded;
        } else {
            String storeValue = ConfigStore.getInstance(null).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (storeValue.isEmpty() || storeValue.equals(StringDecoder.decode("", ""))) {
                String result = NetworkUtils.getConnectionType(context);
                if ((result.equals(StringDecoder.decode("", ""))) || (result.equals(StringDecoder.decode("", "")))) {
                    storeValue = StringDecoder.decode("", "");
                } else {
                    storeValue = StringDecoder.decode("", "");
                }
            }

            return storeValue.equals(StringDecoder.decode("", ""));
        }
    }

    public static String getDefaultValue(Context context) {
        return StringDecoder.decode("", "");
    }

    public static String getLegacyName(Context context) {
        String config_data = PrefsHelper.getConfigJson(context);
        if (TextUtils.isEmpty(config_data)) {
            return "";
        } else {
            try {
                JSONObject json = new JSONObject(config_data);
                if (json.has(StringDecoder.decode("", ""))) {
                    return json.optString(StringDecoder.decode("", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

}
