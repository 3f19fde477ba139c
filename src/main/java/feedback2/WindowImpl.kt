package feedback2

import android.view.View
import android.view.Window

interface WindowImpl {

    fun setupWindow(window : Window)

    fun applyInsets(topInfo: DarkModeConfig, bottomInfo: DarkModeConfig,
                    window: Window, view: View, statusBarDark: Boolean, navBarDark: Boolean)
}
