package items;

import android.content.Context;

/** An ad placement's interstitial unit. */
public class InterstitialItem extends AdSlot {
    public InterstitialItem(Context context, String key) {
        super(context, key);
    }
}
