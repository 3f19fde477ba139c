package job

import java.util.Locale

/**
 * Formats an elapsed time in milliseconds as seconds with one decimal, e.g. 1530 as "1.5s".
 */
object TimeFormatter {
    @JvmStatic
    fun format(millis: Long): String {
        return String.format(Locale.ENGLISH, "%.1fs", millis / 1000.0)
    }
}
