package reward;

import android.app.Activity;
import android.content.Context;

import ads.AdsInitializer;

/**
 * The rewarded ad. load() asks the ad SDK for one and reports through its callback; no ad network
 * answers this build, so a load fails (onAdFailed) and there is never one to show.
 */
public class RewardManager {
    private static final RewardManager instance = new RewardManager();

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
        return false;
    }

    public boolean isLoaded(Context context) {
        return false;
    }

    /** Starts a load and returns true, or returns false when an ad is already loaded. */
    public boolean load(Context context, RewardCallback callback) {
        if (isLoaded(context)) {
            return false;
        }
        AdsInitializer.init(context);
        callback.onAdFailed();
        return true;
    }

    /** Shows the loaded ad; false when there is none. */
    public boolean show(Context context) {
        return isLoaded(context);
    }
}
