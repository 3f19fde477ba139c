package adcore;

import android.app.Activity;
import android.content.Context;

import ads.AdsInitializer;

/**
 * Loads a banner from a request list, trying each entry in turn. No ad network serves this
 * build, so every entry goes unfilled and the listener hears that the load failed.
 */
public class InterstitialAd {
    private boolean destroyed = false;
    private boolean paused = false;

    public void load(Activity activity, AdRequest request) {
        if (destroyed || paused) {
            return;
        }
        AdsInitializer.init(activity);
        String tried = "";
        for (AdLoadRequest entry : request.getRequests()) {
            AdConfig config = entry.getAdConfig();
            tried += (tried.isEmpty() ? "" : ", ") + (config == null ? "?" : config.getId());
        }
        request.getListener().onAdFailedToLoad(new AdError2("no fill: " + (tried.isEmpty() ? "empty request list" : tried)));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy(Context context) {
        destroyed = true;
    }
}
