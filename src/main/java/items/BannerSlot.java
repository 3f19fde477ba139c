package items;

import android.content.Context;

/** An ad placement's banner unit. */
public class BannerSlot extends AdSlot {
    public BannerSlot(Context context, String key) {
        super(context, key);
    }
}
