package app.backup2

import android.view.Window

/**
 * 让窗口在刘海屏等异形屏上始终延伸到刘海区域。
 * Always extend into the display cutout area.
 */
internal class AlwaysWindowStyle : AbstractWindowStyle() {
    override fun applyWindowFlags(window: Window) {
        // 3 = LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        androidx.activity.t_2.a(window.attributes, 3)
    }
}
