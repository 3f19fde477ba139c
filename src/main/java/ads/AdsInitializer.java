package ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/** Starts the ad SDK once per process; screens that show ads call it as they open. */
public class AdsInitializer {
    private static boolean started = false;
    private static boolean ready = false;

    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        MobileAds.initialize(context.getApplicationContext(), status -> ready = true);
    }

    public static boolean isReady() {
        return ready;
    }
}
