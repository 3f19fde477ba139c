package feedback

import com.seltavio.dalnolor.R

/**
 * Themes of the feedback sheets: a light one, a dark one, and the default that follows the
 * system night mode.
 */
object IconResources {
    val THEME_LIGHT = R.style.FeedbackSheetLight
    val THEME_DARK = R.style.FeedbackSheetDark
    val defaultIcon = R.style.FeedbackSheetDayNight
}
