package cd;

import android.content.Context;

/** A slot of the VK ad network, by its key. */
public class InterstitialAdFactory {
    private final String key;

    public InterstitialAdFactory(Context context, String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
