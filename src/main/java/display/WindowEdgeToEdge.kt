package display

import android.content.res.Configuration
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Edge to edge for a bare window (a dialog's): the content draws behind the system bars, which
 * take the styles' scrims, with dark icons on a light theme.
 */
object WindowEdgeToEdge {
    @JvmStatic
    fun apply(window: Window, statusBarStyle: WindowBarStyle, navigationBarStyle: WindowBarStyle) {
        val isDark = (window.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.scrim(isDark)
        window.navigationBarColor = navigationBarStyle.scrim(isDark)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = !isDark
        controller.isAppearanceLightNavigationBars = !isDark
    }
}
