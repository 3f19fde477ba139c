package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

/**
 * Network state, dates in the user's format and number parsing that falls back to a default.
 */
public final class AppUtils {

    /** No connected network. */
    public static final int NETWORK_NONE = -1;

    private AppUtils() {
    }

    /** The connected network's type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE...), else -1. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }

    /** The date of time (milliseconds) in the user's medium date format. */
    public static String formatDate(Context context, long time) {
        return android.text.format.DateFormat.getMediumDateFormat(context).format(new Date(time));
    }

    public static int toIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDoubleOrDefault(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The whole part of value; 0 where value is not a finite number. */
    public static int toIntSafe(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return (int) value;
    }

    // copySharedPreferences for ConsentManager
    /** Copies every value of the preferences file from into the file to (same keys and types). */
    public static void copySharedPreferences(Context context, String from, String to) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(to, 0).edit();
        for (java.util.Map.Entry<String, ?> entry : context.getSharedPreferences(from, 0).getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            } else if (value instanceof java.util.Set) {
                editor.putStringSet(entry.getKey(), (java.util.Set<String>) value);
            }
        }
        editor.apply();
    }
}
