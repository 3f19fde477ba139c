package cd;

import android.content.Context;

/** A slot of the VK ad network, by its key. */
public class UrlResolver {
    private final String key;

    public UrlResolver(Context context, String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
