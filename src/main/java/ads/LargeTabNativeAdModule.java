package ads;

import android.app.Activity;

/** Prepares the native ad of a screen's large tab; no ad network fills it in this build, so none shows. */
public class LargeTabNativeAdModule {
    public static void attach(Activity activity) {
        AdsInitializer.init(activity);
    }
}
