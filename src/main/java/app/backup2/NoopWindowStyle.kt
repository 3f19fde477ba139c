package app.backup2

import android.view.Window

/** 空实现的窗口样式。 No-op window style. */
internal open class NoopWindowStyle : BannerViewBuilder {
    override fun applyWindowFlags(window: Window) {
        // 无操作，保持系统默认行为。 Intentionally left blank to use platform defaults.
    }
}
