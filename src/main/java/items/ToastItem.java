package items;

import android.content.Context;

/** An ad placement's full-screen unit of the order-driven network. */
public class ToastItem extends AdSlot {
    public ToastItem(Context context, String key) {
        super(context, key);
    }
}
