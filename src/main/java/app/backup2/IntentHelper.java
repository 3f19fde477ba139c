package app.backup2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a link: in the store app (market) or in any app that views it (browser).
 */
public final class IntentHelper {

    private static final String MARKET_PACKAGE = "com.android.vending";

    private IntentHelper() {
    }

    /** Opens url in the store app. */
    public static Intent buildMarketIntent(String url) {
        Intent intent = buildViewIntent(url);
        intent.setPackage(MARKET_PACKAGE);
        return intent;
    }

    /** Opens url in whichever app views it. */
    public static Intent buildViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Opens this app's page in the store app, else on the store's web page. */
    public static void openMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(buildMarketIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(buildViewIntent("https://play.google.com/store/apps/details?id=" + packageName));
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }
}
