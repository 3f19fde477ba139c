package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The ad code's settings: the server it asks for its ad lists, the app version, test mode. */
public class AdDebugConfig {
    private static Config config = new Config();

    public static boolean isDebug = false;

    public static class Config {
        public String extras = "";
        public String adConfig = "";
        public String url = "";
        public boolean testMode = false;
        public int version = 0;
    }

    public static synchronized void apply(Context context, Config newConfig) {
        config = newConfig;
        apply(context);
    }

    /** Applies the settings again, e.g. after the configuration changed. */
    public static synchronized void apply(Context context) {
        isDebug = config.testMode;
        AdsInitializer.init(context);
    }

    /** Opens the ad partners' privacy terms. */
    public static void open(Activity activity, String title, int color, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
