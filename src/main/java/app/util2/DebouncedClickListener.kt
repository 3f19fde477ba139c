package app.util2

import android.view.View

abstract class DebouncedClickListener(private val debounceIntervalMs: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Accept the click only if the interval has passed since the last accepted one
        if (System.nanoTime() - lastClickTime > debounceIntervalMs * 1000000L) {
            // nanoTime is read again rather than reused, so the window starts after the
            // comparison.
            lastClickTime = System.nanoTime()
            onDebouncedClick(view)
        }
    }

    abstract fun onDebouncedClick(v: View)
}
