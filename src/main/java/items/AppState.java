package items;

import android.content.Context;

/** An ad placement's native unit. */
public class AppState extends AdSlot {
    public AppState(Context context, String key) {
        super(context, key);
    }
}
