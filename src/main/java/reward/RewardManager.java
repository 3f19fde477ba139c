package reward;

import android.app.Activity;
import android.content.Context;

import ads.AdsInitializer;

/**
 * The rewarded ad: load() asks for one and reports through its callback; no ad network answers
 * this build, so a load fails (onAdFailed) and show() has nothing to show.
 */
public class RewardManager {
    private static final RewardManager instance = new RewardManager();

    private boolean loaded = false;
    private boolean showing = false;

    public interface RewardCallback {
        void onAdStarted();

        void onAdRewarded();

        void onAdFailed();

        void onAdClosed();
    }

    public static RewardManager getInstance() {
        return instance;
    }

    public boolean isShowing(Activity activity) {
        return showing;
    }

    public boolean isLoaded(Context context) {
        return loaded;
    }

    /** Starts a load and returns true, or returns false when an ad is already loaded. */
    public boolean load(Context context, RewardCallback callback) {
        if (loaded) {
            return false;
        }
        AdsInitializer.init(context);
        callback.onAdFailed();
        return true;
    }

    public boolean show(Context context) {
        if (!loaded || showing) {
            return false;
        }
        loaded = false;
        showing = true;
        return true;
    }
}
