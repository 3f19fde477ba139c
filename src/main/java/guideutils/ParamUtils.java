package guideutils;

import android.content.Context;

import app.backup2.AppUtils;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import holder.AppContextHolder;

/**
 * The permission guide page's parameters (com.google.pguide.bean.PermissionParams): the home
 * screen app's package, the app's language and the system's language.
 */
public class ParamUtils {

    public static String getHome() {
        Context context = AppContextHolder.app;
        return context == null ? "" : AppUtils.getHomePackageName(context);
    }

    public static String getLanguage() {
        Context context = AppContextHolder.app;
        if (context == null) {
            return getOsLanguage();
        }
        return LocaleStrings.getLocaleAt(AppSettings.getLocaleIndex(context)).getLanguage();
    }

    public static String getOsLanguage() {
        return LocaleStrings.getSystemLocale().getLanguage();
    }
}
