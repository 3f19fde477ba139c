/*
 * Builds the ExploreConfig from one of two sources: a dynamic config whose files are read through
 * service paths, or a cached default-assets config read from a named resource. Each source carries
 * a "ver" number. The cached source is tried first when its version is higher or equal; the other
 * source is the fallback when the first returns null or an invalid config. Each builder also sets
 * the font path on LocaleUtils2, and failures are reported through
 * ExploreAnalytics.logCreateError. UI test mode bypasses all of this and reads fixed files from a
 * uitest folder.
 */
package explore;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

import analytics.AnalyticsTracker;
import exploremodel.ExploreConfig;

public class ExploreConfigLoader {
    public static ExploreConfig createConfig(Context context) {
        // In UI test mode the result comes only from the uitest files, with no fallback.
        if (AnalyticsTracker.isUiTestMode(context)) {
            return createFromUiTest(context);
        }

        // -1 marks a version that is absent or unreadable.
        int assetsConfigVer = -1;
        JSONObject dynamicObject = null;
        try {
            String dynamicAssetsConfig = AlarmFallbackManager.getDynamicConfig(context);
            if (!TextUtils.isEmpty(dynamicAssetsConfig)) {
                dynamicObject = new JSONObject(dynamicAssetsConfig);
                // If "ver" is missing, getInt throws, which leaves dynamicObject set but its
                // version at -1.
                assetsConfigVer = dynamicObject.getInt("ver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int cacheAssetsConfigVer = -1;
        JSONObject cacheObject = null;
        try {
            String cacheServiceConfig = PrefsStore.getString(context, "explore_defaultassets_service_config", "");
            // The service copy of the cached config takes precedence over the plain default one.
            if (TextUtils.isEmpty(cacheServiceConfig)) {
                cacheServiceConfig = PrefsStore.getString(context, "explore_defaultassets_config", "");
            }

            if (!TextUtils.isEmpty(cacheServiceConfig)) {
                cacheObject = new JSONObject(cacheServiceConfig);
                cacheAssetsConfigVer = cacheObject.getInt("ver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ExploreConfig exploreConfig = null;

        // Ties favor the cache: cache 5 with dynamic 5 builds from assets, and cache 4 with
        // dynamic 5 builds from the service. When both are -1, control reaches the error branch
        // and the method returns null.
        if (cacheAssetsConfigVer >= assetsConfigVer && cacheAssetsConfigVer > -1) {
            exploreConfig = createFromAssets(context, cacheAssetsConfigVer, cacheObject);

            if (exploreConfig != null && exploreConfig.isValid()) {
            } else {
                // This fallback may have no dynamic data, in which case createFromService returns
                // null and so does this method.
                exploreConfig = createFromService(context, assetsConfigVer, dynamicObject);
            }
        } else if (assetsConfigVer > -1) {
            exploreConfig = createFromService(context, assetsConfigVer, dynamicObject);

            if (exploreConfig != null && exploreConfig.isValid()) {
            } else {
                // Likewise, the cached fallback returns null when cacheObject is null.
                exploreConfig = createFromAssets(context, cacheAssetsConfigVer, cacheObject);
            }
        } else {
            ExploreAnalytics.logCreateError(-1, "creatExploreConfig", "no ver");
        }
        // Returns null when no source produced a config. A non-null result from a fallback is
        // returned without its isValid being checked.
        return exploreConfig;
    }

    private static ExploreConfig createFromService(Context context, int assetsConfigVer, JSONObject dynamicObject) {
        ExploreConfig exploreConfig = null;
        try {
            if (dynamicObject == null) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForService", "allConfigObject is empty");
                return null;
            }

            // Reads the same "ver" key that createConfig used, so serviceAssetsVersion matches
            // assetsConfigVer on both call paths. A value of zero or less, including a missing
            // key, stops here.
            int serviceAssetsVersion = dynamicObject.optInt("ver", 0);
            if (serviceAssetsVersion <= 0) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForService", "version < 0");
                return null;
            }

            String language = ErrorLogger.getInstance().getLanguage(context);
            // Strings are read for this version in the current language.
            String stringsConfig = AppState.readServiceStrings(context, serviceAssetsVersion, language);
            if (stringsConfig == null) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForService", "resources is empty");
                return null;
            }

            String moduleConfig = AppState.readServiceConfig(context, serviceAssetsVersion);
            if (moduleConfig == null) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForService", "exploreConfig is empty");
                return null;
            }

            String managerConfig = AppState.getServiceImagePath(context, serviceAssetsVersion);

            String fontPath = AppState.getServiceFontPath(context, serviceAssetsVersion);
            // The font path is set before the config is built, so it stays in effect even if the
            // constructor below throws.
            LocaleUtils2.getInstance().setFontPath(fontPath);

            DebugLogger.log("language:" + language + ":::baseImagePath:" + managerConfig);

            // The dynamic object is passed back as its JSON text.
            exploreConfig = new ExploreConfig(assetsConfigVer, language, dynamicObject.toString(), moduleConfig, stringsConfig, managerConfig);
        } catch (Exception e) {
            ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForService", "Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return exploreConfig;
    }

    private static ExploreConfig createFromAssets(Context context, int assetsConfigVer, JSONObject cacheObject) {
        ExploreConfig exploreConfig = null;
        try {
            // The asset resource name comes from preferences; without it nothing can be read.
            String resourceName = PrefsStore.getString(context, "explore_defaultassets", "");
            if (TextUtils.isEmpty(resourceName)) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForAssets", "assetsPath is empty");
                return null;
            }

            if (cacheObject == null) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForAssets", "allConfigObject is empty");
                return null;
            }


            String language = ErrorLogger.getInstance().getLanguage(context);
            // For assets, empty strings or an empty module config count as missing, and each miss
            // is logged with its own message.
            String stringsConfig = AppState.readAssetsStrings(context, resourceName, language);
            if (TextUtils.isEmpty(stringsConfig)) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForAssets", "resources is empty");
                return null;
            }

            String moduleConfig = AppState.readAssetsConfig(context, resourceName);
            if (TextUtils.isEmpty(moduleConfig)) {
                ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForAssets", "exploreConfig is empty");
                return null;
            }

            String managerConfig = AppState.getAssetsImagePath(context, resourceName);

            String fontPath = AppState.getAssetsFontPath(resourceName);
            LocaleUtils2.getInstance().setFontPath(fontPath);

            exploreConfig = new ExploreConfig(assetsConfigVer, language, cacheObject.toString(), moduleConfig, stringsConfig, managerConfig);

        } catch (Exception e) {
            ExploreAnalytics.logCreateError(assetsConfigVer, "creatModuleListForAssets", "Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return exploreConfig;
    }

    /**
     * Reads fixed files under the base dir's uitest folder. Any failure, including unparsable JSON
     * or a missing "ver", returns null without logging.
     */
    private static ExploreConfig createFromUiTest(Context context) {
        ExploreConfig exploreConfig = null;
        try {
            String uiDir = AppState.getBaseDir(context) + File.separator + "uitest" + File.separator;
            String content = AppState.readFile(context, uiDir + "remoteconfig.json", false);

            JSONObject allObject = new JSONObject(content);
            int version = allObject.getInt("ver");

            String language = ErrorLogger.getInstance().getLanguage(context);
            // Encrypted assets drop the .json extension, so with language "en" the path ends in
            // strings/en instead of strings/en.json.
            String resourceConfig = AppState.readContent(context, uiDir + "strings" + File.separator + language+(AnalyticsTracker.useEncryptedAssets()?"":".json"));
            if (TextUtils.isEmpty(resourceConfig)) {
                return null;
            }

            String moduleConfig = AppState.readContent(context, uiDir + (AnalyticsTracker.useEncryptedAssets()?"config":"config.json"));
            if (TextUtils.isEmpty(moduleConfig)) {
                return null;
            }

            // Image and font locations are file URLs, prefixed with "encryption_" when assets are
            // encrypted.
            String baseImagePath = ( AnalyticsTracker.useEncryptedAssets()?"encryption_":"")+"file:///" + uiDir + "images";
            String fontPath = (AnalyticsTracker.useEncryptedAssets()?"encryption_":"")+"file:///" + uiDir + "font";

            LocaleUtils2.getInstance().setFontPath(fontPath);

            exploreConfig = new ExploreConfig(version, language, allObject.toString(), moduleConfig, resourceConfig, baseImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exploreConfig;
    }
}
