package audio;

import android.content.Context;

import tts.TtsManager;

/** Drops the text-to-speech engine after a language change, so the next spoken line starts a new one. */
public class AdCarouselItem {
    public static void reset(Context context) {
        TtsManager manager = TtsManager.getInstance(context);
        if (manager.engine != null) {
            manager.engine.shutdown();
            manager.engine = null;
        }
    }
}
