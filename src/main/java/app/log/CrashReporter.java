package app.log;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import log.LogFile;

/**
 * The app's crash log: saveLog writes each message to crash.log in the log folder (which the
 * feedback mail attaches); uploadLog also hands it to Crashlytics, as a non-fatal report when
 * asked.
 */
public class CrashReporter {

    private static final String FILE_NAME = "crash.log";
    private static CrashReporter instance;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void saveLog(Context context, String message) {
        LogFile.append(context, FILE_NAME, String.valueOf(message));
    }

    public void uploadLog(Context context, String message, boolean report) {
        saveLog(context, message);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(String.valueOf(message));
        if (report) {
            crashlytics.recordException(new Exception(message));
        }
    }
}
