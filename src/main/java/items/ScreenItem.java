package items;

import android.content.Context;

/** An ad placement's native banner unit. */
public class ScreenItem extends AdSlot {
    public ScreenItem(Context context, String key) {
        super(context, key);
    }
}
