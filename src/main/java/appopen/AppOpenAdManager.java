package appopen;

import android.app.Activity;

/**
 * The ad shown when the app comes back to the front. No ad network answers this build, so none
 * is ever loaded and there is nothing to show.
 */
public class AppOpenAdManager {
    private static final AppOpenAdManager instance = new AppOpenAdManager();

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    public boolean canShow(Activity activity) {
        return false;
    }

    public void show(Activity activity) {
    }
}
