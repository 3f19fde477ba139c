package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.analytics.EventLogger;
import app.common.SettingsStore;

/** Notes an update of the app: the version code last started is kept, a new one is logged once. */
public class VersionChecker {
    private static final String KEY_VERSION = "lastVersionCode";

    public void checkVersionChange(Context context) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        int last = prefs.getInt(KEY_VERSION, -1);
        if (last != current) {
            prefs.edit().putInt(KEY_VERSION, current).apply();
            if (last != -1) {
                EventLogger.logEvent(context, "version_change", last + "->" + current);
            }
        }
    }
}
