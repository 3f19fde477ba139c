package app.log;

import android.content.Context;

import log.LogFile;

/**
 * The record of what the user changed (period dates and lengths, predictions, resets), kept in
 * track.log in the log folder, which the feedback mail attaches. Each entry is led by the
 * prefix that the screen in use set.
 */
public class EventLogger {

    private static final String FILE_NAME = "track.log";
    private static EventLogger instance;

    private String prefix = "";

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    /** An analytics event (see app.analytics.EventLogger). */
    public static void logEvent(Context context, String event, String value) {
        app.analytics.EventLogger.logEvent(context, event, value);
    }

    public void setPrefix(Context context, String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public void writeEntry(Context context, String text) {
        LogFile.append(context, FILE_NAME, prefix + text);
    }

    public void logText(Context context, String text) {
        writeEntry(context, text);
    }

    public void logStart(Context context) {
        writeEntry(context, "start");
    }

    public void logTime(Context context, long time) {
        writeEntry(context, "time " + time);
    }

    public void logTimeSpans(Context context, long start1, long end1, long start2, long end2) {
        writeEntry(context, "spans " + start1 + "-" + end1 + " " + start2 + "-" + end2);
    }

    /** A prediction length set: the days, whether it is the cycle (else the period), the mode. */
    public void logRadioState(Context context, int days, boolean cycle, int mode) {
        writeEntry(context, (cycle ? "cycle " : "period ") + days + " mode " + mode);
    }

    public void logNetworkState(Context context, int days, boolean period, boolean auto, int mode) {
        writeEntry(context, (period ? "period " : "cycle ") + days + " auto " + auto + " mode " + mode);
    }
}
