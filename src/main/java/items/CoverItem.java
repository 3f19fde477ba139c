package items;

import android.content.Context;

/** An ad placement's native cover unit. */
public class CoverItem extends AdSlot {
    public CoverItem(Context context, String key) {
        super(context, key);
    }
}
