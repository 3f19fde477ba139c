package items;

import android.content.Context;

/** An ad placement's banner unit of the order-driven network. */
public class SidebarItem extends AdSlot {
    public SidebarItem(Context context, String key) {
        super(context, key);
    }
}
