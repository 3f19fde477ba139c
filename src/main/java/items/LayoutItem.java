package items;

import android.content.Context;

/** An ad placement's full-screen native unit. */
public class LayoutItem extends AdSlot {
    public LayoutItem(Context context, String key) {
        super(context, key);
    }
}
