package registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.AdCallback;

/** The callbacks the app registers with the ad code as it starts. */
public class AdRegistry {
    private static final List<AdCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void register(AdCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
