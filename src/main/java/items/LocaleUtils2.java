package items;

import android.content.Context;

/** An ad placement's app-open unit. */
public class LocaleUtils2 extends AdSlot {
    public LocaleUtils2(Context context, String key) {
        super(context, key);
    }
}
