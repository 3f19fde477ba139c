package items;

import android.content.Context;

/** An ad unit of one placement, by its id; an empty id asks for nothing. */
public class AdSlot {
    private final String key;

    public AdSlot(Context context, String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
