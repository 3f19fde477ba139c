package app.backup2

import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Edge to edge for a bare window (a dialog's): the content draws behind the system bars, each bar
 * takes its style's colour, and its icons are light where the style counts as dark.
 */
object EdgeToEdge {
    @JvmStatic
    fun apply(window: Window, statusBarStyle: SystemBarStyle, navigationBarStyle: SystemBarStyle) {
        val resources = window.context.resources
        val statusDark = statusBarStyle.condition(resources)
        val navigationDark = navigationBarStyle.condition(resources)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.resolve(statusDark)
        window.navigationBarColor = navigationBarStyle.resolve(navigationDark)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = !statusDark
        controller.isAppearanceLightNavigationBars = !navigationDark
    }
}
