package items;

import android.content.Context;

/** An ad placement's interstitial unit of the order-driven network. */
public class WarningItem extends AdSlot {
    public WarningItem(Context context, String key) {
        super(context, key);
    }
}
