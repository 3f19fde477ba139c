package voice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the spoken workout tips are given in; with none set every language is spoken.
 */
public class TtsLanguages {
    private static final List<String> languages = new ArrayList<>();

    public static synchronized void setLanguages(List<String> codes) {
        languages.clear();
        for (String code : codes) {
            if (code != null && !code.isEmpty()) {
                languages.add(code.toLowerCase(Locale.ENGLISH));
            }
        }
    }

    public static synchronized boolean isSpoken(Locale locale) {
        return languages.isEmpty() || languages.contains(locale.getLanguage().toLowerCase(Locale.ENGLISH));
    }
}
