package feedback2

import android.view.View
import android.view.Window

open class DefaultWindowImpl : WindowImpl {

    override fun setupWindow(window: Window) {
    }

    override fun applyInsets(
        topInfo: DarkModeConfig,
        bottomInfo: DarkModeConfig,
        window: Window,
        view: View,
        statusBarDark: Boolean,
        navBarDark: Boolean
    ) {
    }
}
