package voice;

import android.content.Context;

import java.util.Locale;

import tts.TtsManager;

/**
 * Speaks workout tips and counts through the app's text-to-speech engine.
 */
public class VoiceHelper {
    /**
     * Speaks the text; flush drops what is still queued first.
     */
    public static void speak(Context context, String text, boolean flush) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        if (!TtsLanguages.isSpoken(Locale.getDefault())) {
            return;
        }
        TtsManager.getInstance(context).speak(text, flush);
    }
}
