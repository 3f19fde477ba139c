package app.backup2

import android.view.Window

/**
 * 在刘海屏/挖孔屏设备上使用短边填充样式。
 * Short edges window style for notch/punch-hole aware devices.
 */
internal open class ShortEdgesWindowStyle : UrlResolver() {
    override fun applyWindowFlags(window: Window) {
        // 1 = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        androidx.activity.t_2.a(window.attributes, 1)
    }
}
