package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.AnalyticsSdk;
import log.LogFile;

/**
 * The app's analytics events: each is an event name and a value, sent to Firebase Analytics as
 * the event with the value as its "value" parameter; with the tracking log on it is also written
 * to track.log in the log folder.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(Context context, String event, String value) {
        if (AnalyticsSdk.isPrintLog()) {
            Log.d(TAG, event + ": " + value);
        }
        if (AnalyticsSdk.isLogEnabled()) {
            LogFile.append(context, "track.log", event + ": " + value);
        }
        if (AnalyticsSdk.isEnabled()) {
            Bundle params = new Bundle();
            params.putString("value", value);
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        }
    }

    public static void log(Context context, String event, String value) {
        logEvent(context, event, value);
    }
}
