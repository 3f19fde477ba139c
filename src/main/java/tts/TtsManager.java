package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Owns the platform text-to-speech engine used for spoken workout tips. Setting engine to null
 * and calling init() again starts a fresh engine (e.g. after a language change).
 */
public class TtsManager {
    private static TtsManager instance;

    private final Context context;
    public TextToSpeech engine;
    private boolean ready;

    private TtsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TtsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TtsManager(context);
        }
        return instance;
    }

    public void init() {
        if (engine != null) {
            return;
        }
        ready = false;
        engine = new TextToSpeech(context, status -> ready = status == TextToSpeech.SUCCESS);
    }
}
