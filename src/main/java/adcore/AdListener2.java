package adcore;

import android.content.Context;
import android.view.View;

public interface AdListener2 {
    void onAdLoaded(Context context, View banner, AdInfo info);

    default void onAdImpression(Context context, AdInfo info) {
    }

    void onAdFailedToLoad(AdError2 error);

    default void onAdClosed() {
    }

    /** A loaded ad was tapped. */
    default void onAdClicked(Context context, AdInfo info) {
    }
}
