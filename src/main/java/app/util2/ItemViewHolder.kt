package app.util2

import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Caches lookups by id so repeated binds of a recycled holder skip findViewById.
     */
    private val viewCache: SparseArray<View> by lazy { SparseArray<View>() }



    fun <T : View?> findView(id: Int): T {
        // A null lookup result is not cached, so missing ids are searched again on every call.
        return viewCache[id]?.let { it as T } ?: let {
            (itemView.findViewById<View>(id) as T).also {
                viewCache.put(id, it)
            }
        }
    }

    fun setText(id: Int, text: String): ItemViewHolder {
        findView<TextView?>(id)?.text = text
        return this
    }

    fun setImageResource(viewId: Int, resId: Int): ItemViewHolder {
        findView<ImageView?>(viewId)?.setImageResource(resId)
        return this
    }

    fun setImageColor(id: Int, color: String): ItemViewHolder {
        // An empty string leaves the filter unchanged; any other string must parse as a color or
        // parseColor throws.
        if (color.isNotEmpty()) findView<ImageView?>(id)?.setColorFilter(Color.parseColor(color))
        return this
    }

    fun setViewVisible(id: Int, isVisible: Boolean): ItemViewHolder {
        // The flag is inverted: true hides the view with GONE and false shows it.
        if (isVisible) { findView<View?>(id)?.visibility = View.GONE }
        else { findView<View?>(id)?.visibility = View.VISIBLE }
        return this
    }

    fun setClickListener(id: Int, click: (View) -> Unit): ItemViewHolder {
        // Goes through the shared debounce timestamp, so rapid clicks across rows within 500 ms
        // are dropped.
        findView<View?>(id)?.setDebouncedClickListener { it: View ->  click.invoke(it) }
        return this
    }
}
