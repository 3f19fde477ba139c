package explore;

import android.content.Context;

/**
 * Holds the callback through which the explore module logs its events: App registers it once,
 * ExploreAnalytics sends every event to it.
 */
public class AnalyticsTracker {

    public interface Callback {
        boolean isDebug();

        void logEvent(String event, String value);

        Context wrapContext(Context context);
    }

    private static Context appContext;
    private static String name;
    private static Callback tracker;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void register(Context context, String trackerName, Callback callback) {
        appContext = context.getApplicationContext();
        name = trackerName;
        tracker = callback;
    }

    public static Callback getTracker() {
        return tracker;
    }
}
