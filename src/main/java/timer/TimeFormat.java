package timer;

import java.util.Locale;

/**
 * Formats a length in milliseconds as minutes and seconds, e.g. 125000 as "02:05".
 */
public class TimeFormat {
    public static String format(long millis) {
        long seconds = Math.max(0L, millis / 1000L);
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60L, seconds % 60L);
    }
}
