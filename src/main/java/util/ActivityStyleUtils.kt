package util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager

/**
 * Window of a screen drawn over the one under it, which animates its own dimmed background and
 * card in and out.
 */
object ActivityStyleUtils {
    /** With fullScreen, the content reaches under the status and navigation bars. */
    @JvmStatic
    fun setWindowFlags(activity: Activity, fullScreen: Boolean) {
        if (fullScreen) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /** A transparent window, so the screen under it shows through the dimmed background. */
    @JvmStatic
    fun setupWindow(activity: Activity) {
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** No window animation on leaving: the screen has played its own. */
    @JvmStatic
    fun setupExitTransition(activity: Activity) {
        activity.overridePendingTransition(0, 0)
    }
}
