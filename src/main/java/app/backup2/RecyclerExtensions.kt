/*
 * Binds rows once as they scroll into view. setupAdaptive installs the adapter and a scroll
 * listener, and every scroll event runs bindVisibleItems. bindVisibleItems walks the visible range
 * and binds only positions whose key the adapter has not yet recorded.
 */
package app.backup2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder

/**
 * 绑定当前仍然可见的条目，跳过已曝光位置以避免重复渲染。 Bind visible positions while skipping
 * already shown entries.
 */
fun RecyclerView.bindVisibleItems(
    layoutManager: LinearLayoutManager,
    adaptive: UniqueItemAdapter<out RecyclerView.ViewHolder>
) {
    val first =
        layoutManager.findFirstVisibleItemPosition()
    val last =
        layoutManager.findLastVisibleItemPosition()
    // Both lookups return NO_POSITION (-1) when nothing is laid out, so an empty list exits here.
    if (first < 0 || last < 0 || first > last) return
    for (position in first..last) {
        // isAlreadyShown records the key as a side effect. A position is therefore marked shown
        // even when the next line finds no holder and skips binding it.
        if (adaptive.isAlreadyShown(position)) continue
        val holder = findViewHolderForAdapterPosition(position) ?: continue
        adaptive.bindItem(holder, position)
    }
}

/**
 * 将 [adaptive] 附加到 RecyclerView 并复用滚动监听逻辑。 Attach adapter and
 * wire scroll handling with deduping.
 */
fun RecyclerView.setupAdaptive(
    adaptive: UniqueItemAdapter<out RecyclerView.ViewHolder>
) {
    adapter = adaptive
    val manager = layoutManager
    // The adapter is already attached when this check throws for a layout manager that isn't a
    // LinearLayoutManager.
    require(manager is LinearLayoutManager) {
        StringDecoder.decode(
            "",
            ""
        )
    }
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)
            this@setupAdaptive.bindVisibleItems(manager, adaptive)
        }
    })
}
