package adlog;

import android.content.Context;
import android.util.Log;

import adconfig.AdConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad code's log: writes to logcat and hands each line to the listeners. */
public class AdLogger {
    private static final String TAG = "AdLogger";
    private static final AdLogger instance = new AdLogger();

    private final List<AdErrorListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AdErrorListener listener;

    public interface AdErrorListener {
        void onMessage(String message);

        void onError(Throwable throwable);
    }

    public static AdLogger getInstance() {
        return instance;
    }

    public void addListener(AdErrorListener listener) {
        listeners.add(listener);
    }

    /** The one listener a screen sets for the time it waits; null takes it away. */
    public void setListener(AdErrorListener listener) {
        this.listener = listener;
    }

    public void log(Context context, String message) {
        if (AdConfig.isLogEnabled()) {
            Log.d(TAG, message);
        }
        for (AdErrorListener l : listeners) {
            l.onMessage(message);
        }
        AdErrorListener l = listener;
        if (l != null) {
            l.onMessage(message);
        }
    }

    public void logException(Context context, Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        for (AdErrorListener l : listeners) {
            l.onError(throwable);
        }
        AdErrorListener l = listener;
        if (l != null) {
            l.onError(throwable);
        }
    }
}
