package speech;

import java.util.Locale;

import tts.TtsManager;

/**
 * Sets the language the workout tips are spoken in.
 */
public class LocaleHolder {
    public static void setLocale(Locale locale) {
        TtsManager.setLocale(locale);
    }
}
