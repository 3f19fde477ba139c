package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Locale;

import remote.RemoteUrlBuilder;
import workout.ZipExtractor;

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
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(to, Context.MODE_PRIVATE).edit();
        for (java.util.Map.Entry<String, ?> entry : context.getSharedPreferences(from, Context.MODE_PRIVATE).getAll().entrySet()) {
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

    // hasAudioPack, downloadSelfcareAudio, toDisplayText for the self-care screens
    /** Hears whether a self-care pack download ended with the pack in place. */
    public interface DownloadCallback {
        void onResult(boolean success);
    }

    private static File selfcareDir(Context context) {
        return new File(context.getFilesDir(), "selfcare");
    }

    private static File packMarker(Context context, selfcare.PermissionType type) {
        return new File(selfcareDir(context), "." + type.name().toLowerCase(Locale.ROOT));
    }

    /** Whether the pack's files were downloaded and extracted into files/selfcare. */
    public static boolean hasAudioPack(Context context, selfcare.PermissionType type) {
        return packMarker(context, type).exists();
    }

    /**
     * Downloads the pack's zip (selfcare/<pack>.zip on the resource server App names), extracts it
     * into files/selfcare and marks the pack present; the callback runs on the main thread.
     */
    public static void downloadSelfcareAudio(Context context, selfcare.PermissionType type, DownloadCallback callback) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = false;
            File zip = new File(app.getCacheDir(), "selfcare_" + type.name().toLowerCase(Locale.ROOT) + ".zip");
            try {
                String url = RemoteUrlBuilder.getBaseUrl() + "/public_data/selfcare/" + type.name().toLowerCase(Locale.ROOT) + ".zip";
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                try {
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                            byte[] buffer = new byte[8192];
                            int count;
                            while ((count = in.read(buffer)) != -1) {
                                out.write(buffer, 0, count);
                            }
                        }
                        final boolean[] extracted = {false};
                        File dir = selfcareDir(app);
                        new ZipExtractor(zip.getAbsolutePath(), dir.getAbsolutePath(), new ZipExtractor.ExtractListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onComplete() {
                                extracted[0] = true;
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        }).extract();
                        if (extracted[0]) {
                            File marker = packMarker(app, type);
                            marker.createNewFile();
                            success = marker.exists();
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                zip.delete();
            }
            final boolean result = success;
            main.post(() -> callback.onResult(result));
        }).start();
    }

    /** An exercise name as shown: trimmed, null stays null. */
    public static String toDisplayText(String text) {
        return text == null ? null : text.trim();
    }

    // mapCodeToType for app.base2.BaseActivity: a banner that answered with response info may be refreshed
    public static int mapCodeToType(String responseInfo) {
        return responseInfo == null || responseInfo.isEmpty() ? adcore.AdLoadResult.NOT_REFRESHABLE : adcore.AdLoadResult.REFRESHABLE;
    }
}
