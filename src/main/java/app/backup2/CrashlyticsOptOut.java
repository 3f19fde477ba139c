package app.backup2;

import android.content.Context;

import analytics.AnalyticsSdk;

/** Whether crash messages stay off Crashlytics: so when the app sends no analytics. */
public class CrashlyticsOptOut {

    public static final CrashlyticsOptOut instance = new CrashlyticsOptOut();

    public boolean isOptedOut(Context context) {
        return !AnalyticsSdk.isEnabled();
    }
}
