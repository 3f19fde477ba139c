package util

import android.os.SystemClock
import android.view.View

/**
 * Click listener that lets one click through per interval, so a double tap does not run the
 * action twice.
 */
abstract class BaseClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 500) return
        lastClickTime = now
        onViewClick(v)
    }

    abstract fun onViewClick(v: View)
}
