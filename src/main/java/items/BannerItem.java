package items;

import android.content.Context;

/** An ad placement's banner unit shown between screens. */
public class BannerItem extends AdSlot {
    public BannerItem(Context context, String key) {
        super(context, key);
    }
}
