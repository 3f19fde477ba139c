package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * The app's full-screen ad: loads one ad at a time, shows it when one is ready and tells the
 * caller whether it was shown. No ad network answers this build, so a load ends without fill
 * and every show reports false, which the screens take as "no ad" and go on.
 */
public class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    private boolean loading = false;
    private boolean showing = false;
    private Object loadedAd = null;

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

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isShowing(Activity activity) {
        return showing;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public boolean isReady(Context context) {
        return isReady();
    }

    public boolean hasAd(Context context) {
        return isReady();
    }

    public boolean shouldShowInterstitial(Activity activity) {
        return isReady() && !showing;
    }

    /** Requests an ad unless one is loaded or loading; with no network answering it ends unfilled. */
    public void load(Context context) {
        if (loadedAd != null || loading) {
            return;
        }
        AdsInitializer.init(context);
        loading = true;
        onLoadFailed();
    }

    private void onLoadFailed() {
        loading = false;
        loadedAd = null;
    }

    public void prepare(Activity activity) {
        load(activity);
    }

    public void preloadAd(Activity activity, AdLoader.Listener listener) {
        boolean cached = loadedAd != null;
        load(activity);
        if (loadedAd != null) {
            listener.onLoaded(cached);
        }
    }

    /** Loads from the given request list; the callback hears whether an ad is ready. */
    public void loadAd(Activity activity, List<?> requests, ResultCallback callback) {
        if (requests != null && !requests.isEmpty()) {
            load(activity);
        }
        callback.onResult(loadedAd != null);
    }

    /** Shows the loaded ad; false when there is none, and the caller goes on at once. */
    public boolean showAd(Activity activity, ResultCallback callback) {
        if (loadedAd == null || showing || activity.isFinishing()) {
            return false;
        }
        showing = true;
        loadedAd = null;
        return true;
    }

    public void show(Activity activity, ResultCallback callback) {
        if (!showAd(activity, callback)) {
            callback.onResult(false);
        }
    }

    /** Loads from the given request list and shows the ad; the callback hears whether one was shown. */
    public void showWithCallback(Activity activity, List<?> requests, ResultCallback callback) {
        if (requests == null || requests.isEmpty()) {
            callback.onResult(false);
            return;
        }
        load(activity);
        show(activity, callback);
    }

    /** Asks for ad consent first; none is required here, so ads may be requested at once. */
    public void requestAd(Activity activity, ResultCallback callback) {
        callback.onResult(true);
    }

    public boolean showBanner(Activity activity, ViewGroup container) {
        return false;
    }

    public void closeAds(Activity activity) {
        showing = false;
    }

    public void release(Activity activity) {
        showing = false;
        loadedAd = null;
    }
}
