package banner;

import android.app.Activity;

import ads.AdsInitializer;

/** Prepares a screen's banner; no ad network fills it in this build, so the banner stays hidden. */
public class BannerLoader {
    public static void init(Activity activity) {
        AdsInitializer.init(activity);
    }
}
