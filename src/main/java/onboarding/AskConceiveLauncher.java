package onboarding;

import android.app.Activity;

import app.analytics.EventLogger;

/** The welcome screen's way on to the ask-conceive guide: the step is logged as it is taken. */
public class AskConceiveLauncher {
    private static AskConceiveLauncher instance;

    public static synchronized AskConceiveLauncher getInstance() {
        if (instance == null) {
            instance = new AskConceiveLauncher();
        }
        return instance;
    }

    public void launch(Activity activity) {
        EventLogger.logEvent(activity, "welcome_skip", activity.getClass().getSimpleName());
    }
}
