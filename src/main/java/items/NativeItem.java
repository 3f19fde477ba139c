package items;

import android.content.Context;

/** An ad placement's native unit. */
public class NativeItem extends AdSlot {
    public NativeItem(Context context, String key) {
        super(context, key);
    }
}
