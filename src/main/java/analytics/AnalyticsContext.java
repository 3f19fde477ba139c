package analytics;

import android.app.Application;

/** The application, set when it is created, for the analytics that need a context. */
public final class AnalyticsContext {

    public static Application app;

    private AnalyticsContext() {
    }
}
