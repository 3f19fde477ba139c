package ads;

import android.content.Context;

/** Starts the full-screen ad loading for a screen. */
public class AdLoader {

    public interface Listener {
        void onLoaded(boolean isCache);
    }

    public static void init(Context context) {
        AdManager.getInstance().load(context);
    }
}
