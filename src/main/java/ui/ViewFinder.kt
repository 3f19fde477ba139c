package ui

import android.view.View

/** Finds a child view of a custom view by its id. */
object ViewFinder {
    @JvmStatic
    fun find(parent: View, id: Int): View? = parent.findViewById(id)
}
