package adcore;

import android.os.Bundle;

/** One ad unit to ask a network for, with the extras its adapter needs. */
public class AdConfig {
    private final String id;
    private final Bundle bundle = new Bundle();

    public AdConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
