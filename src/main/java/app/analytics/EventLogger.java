package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;

import analytics.AnalyticsContext;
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

    /** An event with no value. */
    public static void logEvent(Context context, String event) {
        logEvent(context, event, "");
    }

    /** An event from where no context is at hand: the application's. */
    public static void logEvent(String event, String value) {
        if (AnalyticsContext.app != null) {
            logEvent(AnalyticsContext.app, event, value);
        }
    }

    /** An event from a screen that may be gone: it is dropped then. */
    public static void log(WeakReference<? extends Context> contextRef, String event, String value) {
        Context context = contextRef.get();
        if (context != null) {
            logEvent(context, event, value);
        }
    }

    /** The screen shown, as a "screen_view" event. */
    public static void logScreen(Context context, String screen) {
        logEvent(context, "screen_view", screen);
    }
}
