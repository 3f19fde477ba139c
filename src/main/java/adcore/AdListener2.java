package adcore;

import android.content.Context;
import android.view.View;

public interface AdListener2 {
    void onAdLoaded(Context context, View banner, AdInfo info);

    void onAdImpression(Context context, AdInfo info);

    void onAdFailedToLoad(AdError2 error);

    void onAdClosed();
}
