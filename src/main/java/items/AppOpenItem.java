package items;

import android.content.Context;

/** An ad placement's app-open unit. */
public class AppOpenItem extends AdSlot {
    public AppOpenItem(Context context, String key) {
        super(context, key);
    }
}
