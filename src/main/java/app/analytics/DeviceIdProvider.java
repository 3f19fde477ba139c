package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import analytics.AnalyticsContext;

/** The id the analytics know this installation by: made once, kept in the analytics preferences. */
public final class DeviceIdProvider {

    private static String id;

    private DeviceIdProvider() {
    }

    public static synchronized String getId() {
        if (id != null) {
            return id;
        }
        if (AnalyticsContext.app == null) {
            return "";
        }
        SharedPreferences prefs = AnalyticsContext.app.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
