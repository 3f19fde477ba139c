package app.ads;

/** Holds the app's AdManager for the article screens; null until the app sets one. */
public class AdManagerHolder {
    private static final AdManagerHolder instance = new AdManagerHolder();

    private AdManager adManager;

    public static AdManagerHolder getInstance() {
        return instance;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }
}
