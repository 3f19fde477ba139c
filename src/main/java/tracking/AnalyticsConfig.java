package tracking;

/** The analytics set-up the app gives at start: its tag, channel and whether it logs. */
public final class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static class Builder {
        private boolean debug;
        private String appTag = "";
        private int channel;
        private boolean logEnabled;

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setAppTag(String appTag) {
            this.appTag = appTag;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
        }

        public boolean isLogEnabled() {
            return logEnabled || debug;
        }
    }
}
