package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * The app's full-screen ad. A load asks the ad SDK for an ad; no ad network answers this build,
 * so no ad is ever ready: every show reports false and the screens go on at once.
 */
public class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    private boolean loading = false;

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        AdsInitializer.init(context);
    }

    public static void loadAd(Context context) {
        INSTANCE.load(context);
    }

    /** Set while a screen waits for an ad. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isShowing(Activity activity) {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isReady(Context context) {
        return isReady();
    }

    public boolean hasAd(Context context) {
        return isReady();
    }

    public boolean shouldShowInterstitial(Activity activity) {
        return isReady();
    }

    /** Asks for an ad unless a screen is already waiting for one; the request goes unfilled. */
    public void load(Context context) {
        if (loading) {
            return;
        }
        AdsInitializer.init(context);
    }

    public void prepare(Activity activity) {
        load(activity);
    }

    /** The listener hears when an ad has loaded, which no request does here. */
    public void preloadAd(Activity activity, AdLoader.Listener listener) {
        load(activity);
    }

    /** Loads from the given request list; the callback hears whether an ad is ready. */
    public void loadAd(Activity activity, List<?> requests, ResultCallback callback) {
        if (requests != null && !requests.isEmpty()) {
            load(activity);
        }
        callback.onResult(isReady());
    }

    /** Shows the ad if one is ready; false when there is none. */
    public boolean showAd(Activity activity, ResultCallback callback) {
        return false;
    }

    public void show(Activity activity, ResultCallback callback) {
        if (!showAd(activity, callback)) {
            callback.onResult(false);
        }
    }

    /** Loads from the given request list and shows the ad; the callback hears whether one was shown. */
    public void showWithCallback(Activity activity, List<?> requests, ResultCallback callback) {
        loadAd(activity, requests, ready -> show(activity, callback));
    }

    /** Asks for ad consent first; none is required here, so ads may be requested at once. */
    public void requestAd(Activity activity, ResultCallback callback) {
        callback.onResult(true);
    }

    public boolean showBanner(Activity activity, ViewGroup container) {
        return false;
    }

    public void closeAds(Activity activity) {
    }

    public void release(Activity activity) {
        loading = false;
    }
}
