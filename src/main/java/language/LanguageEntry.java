package language;

import java.util.Locale;

/**
 * A language the app offers: its locale and the name it is shown under.
 */
public class LanguageEntry {
    private final Locale locale;
    private final String displayName;

    public LanguageEntry(Locale locale, String displayName) {
        this.locale = locale;
        this.displayName = displayName;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getDisplayName() {
        return displayName;
    }
}
