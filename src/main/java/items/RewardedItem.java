package items;

import android.content.Context;

/** An ad placement's full-screen (rewarded) unit. */
public class RewardedItem extends AdSlot {
    public RewardedItem(Context context, String key) {
        super(context, key);
    }
}
