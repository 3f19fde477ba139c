package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (not served by Maven Central): no analytics service. It keeps
 * the events and user properties it is given, in memory, and logs them; nothing is sent. The
 * app instance id is not available: its task fails.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String event = params == null ? name : name + " " + params;
        synchronized (events) {
            events.add(event);
        }
        Log.i(TAG, "event " + event);
    }

    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            userProperties.put(name, value);
        }
        Log.i(TAG, "user property " + name + "=" + value);
    }

    /** The app instance id: there is no analytics service to give one. */
    public Task<String> a() {
        return Tasks.forException(new IllegalStateException("No analytics service"));
    }
}
