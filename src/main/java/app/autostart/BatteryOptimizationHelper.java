package app.autostart;

import app.text.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.seltavio.dalnolor.permission.PermissionGuideActivity;
import com.seltavio.dalnolor.setting.BatteryGuideActivity;

import app.backup2.AppUtils;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryOptimizationHelper {

    private static JSONArray defaultRules() {
        JSONArray array = new JSONArray();
        try {
            JSONArray osRules = new JSONArray();
            JSONObject osRule = new JSONObject();
            JSONArray androidVersions = new JSONArray();
            androidVersions.put(StringDecoder.decode("", ""));
            osRule.put(StringDecoder.decode("", ""), androidVersions);
            JSONArray deviceVersions = new JSONArray();
            deviceVersions.put(StringDecoder.decode("", ""));
            deviceVersions.put(StringDecoder.decode("", ""));
            osRule.put(StringDecoder.decode("", ""), deviceVersions);
            osRules.put(osRule);
            JSONObject deviceRule1 = new JSONObject();
            deviceRule1.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            deviceRule1.put(StringDecoder.decode("", ""), osRules);
            array.put(deviceRule1);
            JSONArray osRules1 = new JSONArray();
            JSONObject osRule1 = new JSONObject();
            JSONArray androidVersions1 = new JSONArray();
            androidVersions1.put(StringDecoder.decode("", ""));
            osRule1.put(StringDecoder.decode("", ""), androidVersions1);
            JSONArray deviceVersions1 = new JSONArray();
            deviceVersions1.put(StringDecoder.decode("", ""));
            deviceVersions1.put(StringDecoder.decode("", ""));
            osRule1.put(StringDecoder.decode("", ""), deviceVersions1);
            osRules1.put(osRule1);
            JSONObject deviceRule2 = new JSONObject();
            deviceRule2.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            deviceRule2.put(StringDecoder.decode("", ""), osRules1);
            array.put(deviceRule2);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return array;
    }

    private static JSONArray localizedRules(Context context) {
        JSONArray array = new JSONArray();
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            String locale = Locale.getDefault().getLanguage();
            boolean isGuide = language.equals(StringDecoder.decode("", ""))
                    || language.equals(StringDecoder.decode("", ""))
                    || language.equals(StringDecoder.decode("", ""))
                    || language.equals(StringDecoder.decode("", ""))
                    || locale.equals(StringDecoder.decode("", ""))
                    || locale.equals(StringDecoder.decode("", ""))
                    || locale.equals(StringDecoder.decode("", ""))
                    || locale.equals(StringDecoder.decode("", ""));
            if (isGuide) {
                JSONArray osRules = new JSONArray();
                JSONObject osRule = new JSONObject();
                JSONArray androidVersions = new JSONArray();
                androidVersions.put(StringDecoder.decode("", ""));
                osRule.put(StringDecoder.decode("", ""), androidVersions);
                JSONArray deviceVersions = new JSONArray();
                deviceVersions.put(StringDecoder.decode("", ""));
                deviceVersions.put(StringDecoder.decode("", ""));
                deviceVersions.put(StringDecoder.decode("", ""));
                deviceVersions.put(StringDecoder.decode("", ""));
                osRule.put(StringDecoder.decode("", ""), deviceVersions);
                osRules.put(osRule);
                JSONObject deviceRule1 = new JSONObject();
                deviceRule1.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                deviceRule1.put(StringDecoder.decode("", ""), osRules);
                array.put(deviceRule1);
                JSONArray osRules1 = new JSONArray();
                JSONObject osRule1 = new JSONObject();
                JSONArray androidVersions1 = new JSONArray();
                androidVersions1.put(StringDecoder.decode("", ""));
                osRule1.put(StringDecoder.decode("", ""), androidVersions1);
                JSONArray deviceVersions1 = new JSONArray();
                deviceVersions1.put(StringDecoder.decode("", ""));
                deviceVersions1.put(StringDecoder.decode("", ""));
                osRule1.put(StringDecoder.decode("", ""), deviceVersions1);
                osRules1.put(osRule1);
                JSONObject deviceRule2 = new JSONObject();
                deviceRule2.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                deviceRule2.put(StringDecoder.decode("", ""), osRules1);
                array.put(deviceRule2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    public static boolean hasAnyAccessFlag(BaseActivity baseActivity) {
        try {
            if (AppSettings.isOverrideEnabled(baseActivity)) {
                return true;
            }
            int flags = AppSettings.getFlags(baseActivity);
            if ((flags & 2) == 2) {
                return true;
            }
            if ((flags & 4) == 4) {
                return true;
            }
            if ((flags & 1) == 1 && !TextUtils.isEmpty(AppSettings.getPrimaryName(baseActivity))) {
                return true;
            }
            if ((flags & 64) == 64 && !TextUtils.isEmpty(AppSettings.getSecondaryName(baseActivity))) {
                return true;
            }

            return AppSettings.reminderRepository.loadCurrent(baseActivity).size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void requestIgnoreBatteryOptimization(Activity activity) {
        try {
            if (!isBatteryOptimizationIgnored(activity)) {
                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.setData(Uri.parse(StringDecoder.decode("", "") + activity.getPackageName()));
                activity.startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isBatteryOptimizationIgnored(Activity activity) {
        boolean isIgnored = false;
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(StringDecoder.decode("", ""));
            isIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            return isIgnored;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isIgnored;
    }


    private static boolean isBatteryGuideNeeded(Activity activity) {
        if (isBatteryOptimizationIgnored(activity)) {
            return false;
        }
        JSONArray osRules = defaultRules();
        String configJson = RemoteConfig.getBackupUrl(activity);
        try {
            if (!TextUtils.isEmpty(configJson)) {
                osRules = new JSONArray(configJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String packageName = AppUtils.getHomePackageName(activity);
        for (int i = 0; i < osRules.length(); i++) {
            try {
                JSONObject osRule = osRules.getJSONObject(i);
                String manufacturer = osRule.optString(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(manufacturer) && Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
                    JSONArray osRulesForVendor = osRule.optJSONArray(StringDecoder.decode("", ""));
                    if (osRulesForVendor != null) {
                        for (int j = 0; j < osRulesForVendor.length(); j++) {
                            JSONObject osRuleForVendor = osRulesForVendor.optJSONObject(j);
                            if (osRuleForVendor != null) {
                                JSONArray osVersions = osRuleForVendor.optJSONArray(StringDecoder.decode("", ""));

                                boolean osMatched = false;
                                if (osVersions != null) {
                                    for (int k = 0; k < osVersions.length(); k++) {
                                        if (osVersions.optString(k).equals(Build.VERSION.RELEASE)) {
                                            osMatched = true;
                                            break;
                                        }
                                    }
                                }
                                JSONArray deviceVersions = osRuleForVendor.optJSONArray(StringDecoder.decode("", ""));
                                // a rule without a package list matches every package
                                boolean deviceMatched = deviceVersions == null;
                                if (osMatched && deviceVersions != null) {
                                    for (int k = 0; k < deviceVersions.length(); k++) {
                                        if (packageName.equals(deviceVersions.optString(k))) {
                                            deviceMatched = true;
                                            break;
                                        }
                                    }
                                }
                                if (osMatched && deviceMatched) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean isPermissionGuideNeeded(Activity activity) {
        if (SettingsStore.isCachedAlertOn(activity) && !isBatteryOptimizationIgnored(activity)) {
            return AppState.getInstance().isVisibleQ;
        }
        JSONArray osRules = localizedRules(activity);
        String configJson = RemoteConfig.getTargetName(activity);
        try {
            if (!TextUtils.isEmpty(configJson)) {
                osRules = new JSONArray(configJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String packageName = AppUtils.getHomePackageName(activity);
        for (int i = 0; i < osRules.length(); i++) {
            try {
                JSONObject osRule = osRules.getJSONObject(i);
                String manufacturer = osRule.optString(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(manufacturer) && Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
                    JSONArray osRulesForVendor = osRule.optJSONArray(StringDecoder.decode("", ""));
                    if (osRulesForVendor != null) {
                        for (int j = 0; j < osRulesForVendor.length(); j++) {
                            JSONObject osRuleForVendor = osRulesForVendor.optJSONObject(j);
                            if (osRuleForVendor != null) {
                                JSONArray osVersions = osRuleForVendor.optJSONArray(StringDecoder.decode("", ""));
                                boolean osMatched = false;
                                if (osVersions != null) {
                                    for (int k = 0; k < osVersions.length(); k++) {
                                        if (osVersions.optString(k).equals(Build.VERSION.RELEASE)) {
                                            osMatched = true;
                                            break;
                                        }
                                    }
                                }
                                JSONArray deviceVersions = osRuleForVendor.optJSONArray(StringDecoder.decode("", ""));
                                // a rule without a package list matches every package
                                boolean deviceMatched = deviceVersions == null;
                                if (osMatched && deviceVersions != null) {
                                    for (int k = 0; k < deviceVersions.length(); k++) {
                                        if (packageName.equals(deviceVersions.optString(k))) {
                                            deviceMatched = true;
                                            break;
                                        }
                                    }
                                }
                                if (osMatched && deviceMatched) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static int openGuideIfNeeded(Activity activity, String from) {
        if (isBatteryGuideNeeded(activity)) {
            String guideMode = RemoteConfig.getRegisterUrl(activity);
            if (!TextUtils.isEmpty(guideMode) && guideMode.equals(StringDecoder.decode("", ""))) {
                requestIgnoreBatteryOptimization(activity);
                return CODE_IGNORE;
            } else {
                Intent intent = new Intent(activity, BatteryGuideActivity.class);
                activity.startActivity(intent);
                return CODE_GUIDE;
            }
        }
        if (isPermissionGuideNeeded(activity)) {
            Intent aIntent = new Intent(activity, PermissionGuideActivity.class);
            activity.startActivity(aIntent);
            return CODE_PERMISSION;
        }
        return CODE_NONE;
    }

    public static boolean needsAnyGuide(Activity activity) {
        return isBatteryGuideNeeded(activity) || isPermissionGuideNeeded(activity);
    }

    public static final int CODE_GUIDE = 2;
    public static final int CODE_IGNORE = 1;
    public static final int CODE_PERMISSION = 3;
    public static final int CODE_NONE = 0;
}
