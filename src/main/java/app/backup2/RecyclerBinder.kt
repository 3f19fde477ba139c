package app.backup2

import androidx.recyclerview.widget.RecyclerView

/** Puts an adapter on a list, and shows it again (fresh data, same scroll) when the screen returns. */
object RecyclerBinder {

    @JvmStatic
    fun attachTo(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    @JvmStatic
    fun bind(recyclerView: RecyclerView, layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
        if (recyclerView.layoutManager !== layoutManager) recyclerView.layoutManager = layoutManager
        if (recyclerView.adapter !== adapter) {
            recyclerView.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }
    }
}
