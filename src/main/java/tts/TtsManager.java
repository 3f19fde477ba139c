package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Owns the platform text-to-speech engine used for spoken workout tips. Setting engine to null
 * and calling init() again starts a fresh engine (e.g. after a language change).
 */
public class TtsManager {
    private static TtsManager instance;
    private static Locale locale;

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
        engine = new TextToSpeech(context, status -> {
            ready = status == TextToSpeech.SUCCESS;
            applyLocale();
        });
    }

    /**
     * The language to speak in; applied now when the engine is ready, else once it is.
     */
    public static synchronized void setLocale(Locale newLocale) {
        locale = newLocale;
        if (instance != null) {
            instance.applyLocale();
        }
    }

    private void applyLocale() {
        if (ready && engine != null && locale != null) {
            engine.setLanguage(locale);
        }
    }

    /**
     * Speaks the text, starting the engine first if needed; flush drops what is still queued.
     * Text given before the engine is ready is not spoken.
     */
    public void speak(String text, boolean flush) {
        init();
        if (!ready || engine == null) {
            return;
        }
        engine.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }
}
