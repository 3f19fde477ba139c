package analytics;

import android.content.Context;

import log.LogFile;
import tracking.AnalyticsConfig;

/**
 * Takes the analytics set-up at start: whether events are sent, the tracking options the event
 * logger follows, the log folder and its size limit.
 */
public final class AnalyticsSdk {

    private static AnalyticsConfig.Builder config = new AnalyticsConfig.Builder();
    private static EventTracker.Options trackerOptions = new EventTracker.Options();
    private static boolean enabled = true;

    private AnalyticsSdk() {
    }

    public static void init(Context context, boolean isRelease, AnalyticsConfig.Builder configBuilder,
                            EventTracker.Options options, LogFile.Options logOptions, Object settings,
                            boolean sendEvents) {
        config = configBuilder;
        trackerOptions = options;
        enabled = sendEvents;
        LogFile.init(context, logOptions);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isPrintLog() {
        return trackerOptions.isPrintLog();
    }

    public static boolean isLogEnabled() {
        return trackerOptions.isLogEnabled() || config.isLogEnabled();
    }
}
