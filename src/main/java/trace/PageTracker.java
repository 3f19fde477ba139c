package trace;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The trail of screens the user went through, handed to the crash log so that a crash report
 * shows where it happened; each entry is led by the prefix set last.
 */
public final class PageTracker {

    private static PageTracker instance;
    private String prefix = "";

    private PageTracker() {
    }

    public static synchronized PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    public void setPrefix(Context context, String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public void record(Context context, String page) {
        FirebaseCrashlytics.getInstance().log(prefix + page);
    }
}
