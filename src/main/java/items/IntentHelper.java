package items;

import android.content.Context;

/** An ad placement's banner unit. */
public class IntentHelper extends AdSlot {
    public IntentHelper(Context context, String key) {
        super(context, key);
    }
}
