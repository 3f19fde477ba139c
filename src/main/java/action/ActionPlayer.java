package action;

/**
 * Holds the consent switches that App sets at start for the workout player's services.
 */
public class ActionPlayer {
    public static final Settings settings = new Settings();

    public static class Settings {
        private boolean consentRequired;
        private boolean analyticsConsent;
        private boolean adsConsent;

        public void setConsentRequired(boolean consentRequired) {
            this.consentRequired = consentRequired;
        }

        public void setAnalyticsConsent(boolean analyticsConsent) {
            this.analyticsConsent = analyticsConsent;
        }

        public void setAdsConsent(boolean adsConsent) {
            this.adsConsent = adsConsent;
        }
    }
}
