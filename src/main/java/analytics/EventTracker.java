package analytics;

/**
 * How events are tracked: printLog prints each event to the console, logEnabled also writes it
 * to track.log in the log folder (see app.analytics.EventLogger).
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static class Options {
        private boolean printLog;
        private boolean logEnabled;
        private boolean debug;

        public void setPrintLog(boolean printLog) {
            this.printLog = printLog;
        }

        public void setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public boolean isPrintLog() {
            return printLog || debug;
        }

        public boolean isLogEnabled() {
            return logEnabled;
        }
    }
}
