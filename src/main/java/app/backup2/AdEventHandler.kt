package app.backup2

import android.view.View

/** Runs the action when the view is clicked. */
object AdEventHandler {
    @JvmStatic
    fun bindClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }
}
