package app.util2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * viewTypes maps position to view type; its size, not the item list, sets the item count.
 */
abstract class MultiTypeAdapter<T>(private val viewTypes: LinkedHashMap<Int, Int>, private val items: List<T>?, @param:LayoutRes private val layoutRes: Int) : RecyclerView.Adapter<ItemViewHolder>() {
    lateinit var context: Context
    lateinit var lifecycleOwner: LifecycleOwner

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // When items is null nothing is bound at all, even though getItemCount may be non-zero.
        items?.let {
            if(position < it.size) {
                bindItem(holder,  items[position], getItemViewType(position))
            } else {
                bindItem(holder,  null, getItemViewType(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        // Every view type inflates the same layoutRes; viewType only reaches bindItem.
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        lifecycleOwner = parent.context as LifecycleOwner
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions missing from the map fall back to type 0.
        return viewTypes[position] ?: 0
    }

    abstract fun bindItem(holder: ItemViewHolder, item: T?, viewType: Int)
}
