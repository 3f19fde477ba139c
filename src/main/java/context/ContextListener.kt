package context

import android.content.Context

/** Told when a ContextHolder gets its context. */
fun interface ContextListener {
    fun onContextAttached(context: Context)
}
