package cd;

import android.content.Context;

/** A slot of the VK ad network, by its key. */
public class VideoAdFactory {
    private final String key;

    public VideoAdFactory(Context context, String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
