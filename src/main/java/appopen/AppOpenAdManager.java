package appopen;

import android.app.Activity;

import ads.AdsInitializer;

/** The ad shown when the app comes back to the front; none loads in this build, so none shows. */
public class AppOpenAdManager {
    private static final AppOpenAdManager instance = new AppOpenAdManager();

    private boolean loaded = false;
    private boolean showing = false;

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    public boolean canShow(Activity activity) {
        return loaded && !showing;
    }

    public void show(Activity activity) {
        if (!canShow(activity)) {
            AdsInitializer.init(activity);
            return;
        }
        loaded = false;
        showing = true;
    }
}
