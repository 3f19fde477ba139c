package init;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.analytics.EventLogger;

/**
 * The hook the screens call at the end of onCreate (under the many names the screens import it
 * by: initializers, hooks, trackers, monitors): logs the opened screen as a "screen_view"
 * analytics event with the screen's class name, once for each screen shown, however many of its
 * hook calls a screen makes.
 */
public final class ActivityInitializer {

    private static WeakReference<Activity> last = new WeakReference<>(null);

    private ActivityInitializer() {
    }

    public static synchronized void init(Activity activity) {
        if (activity == null || last.get() == activity) {
            return;
        }
        last = new WeakReference<>(activity);
        EventLogger.logEvent(activity, "screen_view", activity.getClass().getSimpleName());
    }

    public static void initialize(Activity activity) {
        init(activity);
    }

    public static void attach(Activity activity) {
        init(activity);
    }

    public static void setup(Activity activity) {
        init(activity);
    }

    public static void apply(Activity activity) {
        init(activity);
    }

    public static void track(Activity activity) {
        init(activity);
    }

    public static void register(Activity activity) {
        init(activity);
    }

    public static void onActivityCreated(Activity activity) {
        init(activity);
    }
}
