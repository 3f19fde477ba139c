package app.backup2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Puts an adapter (and its layout manager) on a list, once: a list that holds them is left as it is. */
object RecyclerBinder {
    @JvmStatic
    fun attachTo(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        if (recyclerView.adapter !== adapter) {
            recyclerView.adapter = adapter
        }
    }

    @JvmStatic
    fun bind(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, adapter: RecyclerView.Adapter<*>) {
        if (recyclerView.layoutManager !== layoutManager) {
            recyclerView.layoutManager = layoutManager
        }
        attachTo(recyclerView, adapter)
    }
}
