package trace;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The trail of screens the user went through, handed to the crash log so that a crash report
 * shows where it happened.
 */
public final class PageTracker {

    private static PageTracker instance;

    private PageTracker() {
    }

    public static synchronized PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    public void record(Context context, String page) {
        FirebaseCrashlytics.getInstance().log(page);
    }
}
