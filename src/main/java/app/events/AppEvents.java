package app.events;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import ads.AdManager;

/**
 * The splash screen's app-open ad and the banner's state, as the screens observe them.
 * Status of the app-open ad: 0 loading, 1 no ad (load failed), 2 done (shown and closed, or
 * nothing to show). Banner state 1 hides the screens' banner containers.
 */
public class AppEvents {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_NO_AD = 1;
    public static final int STATUS_DONE = 2;

    private static AppEvents instance;

    private final MutableLiveData<Integer> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> bannerState = new MutableLiveData<>();
    private boolean adLoaded = false;

    public static synchronized AppEvents getInstance() {
        if (instance == null) {
            instance = new AppEvents();
        }
        return instance;
    }

    /**
     * Loads the app-open ad from the request list; onLoaded runs once an ad is ready to show, a
     * load with no ad sets the status to no ad.
     */
    public void loadAds(Activity activity, List<?> requests, boolean isNorthAmerica, Runnable onLoaded) {
        adLoaded = false;
        resultLiveData.setValue(STATUS_LOADING);
        AdManager.getInstance().loadAd(activity, requests, ready -> {
            adLoaded = ready;
            if (ready) {
                onLoaded.run();
            } else {
                resultLiveData.setValue(STATUS_NO_AD);
            }
        });
    }

    /** Shows the loaded ad; with none, the status is done at once. */
    public void showAd(Activity activity) {
        if (!adLoaded) {
            resultLiveData.setValue(STATUS_DONE);
            return;
        }
        adLoaded = false;
        AdManager.getInstance().show(activity, shown -> resultLiveData.setValue(STATUS_DONE));
    }

    public LiveData<Integer> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Integer> getBannerState() {
        return bannerState;
    }
}
