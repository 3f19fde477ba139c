package items;

import android.content.Context;

/** An ad placement's full-screen (rewarded) unit. */
public class AlarmFallbackManager extends AdSlot {
    public AlarmFallbackManager(Context context, String key) {
        super(context, key);
    }
}
