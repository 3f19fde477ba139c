package feedback2

import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Lays a window out behind its system bars and colours and tints the bars from the two configs:
 * dark icons on light bars, light icons on dark ones.
 */
object WindowBarHelper {

    fun applyBarStyles(window: Window, statusBar: DarkModeConfig, navigationBar: DarkModeConfig) {
        val view = window.decorView
        val statusBarDark = statusBar.getDetectDarkMode().invoke(view.resources)
        val navBarDark = navigationBar.getDetectDarkMode().invoke(view.resources)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBar.getColor(statusBarDark)
        window.navigationBarColor = navigationBar.getColor(navBarDark)
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = !statusBarDark
            isAppearanceLightNavigationBars = !navBarDark
        }
    }
}
