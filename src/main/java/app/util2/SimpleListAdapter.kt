package app.util2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

abstract class SimpleListAdapter<T>(private val items: List<T>?, @param:LayoutRes private val layoutRes: Int) : RecyclerView.Adapter<ItemViewHolder>() {
    lateinit var context: Context
    lateinit var lifecycleOwner: LifecycleOwner
    var cachedItemCount = 0
        private set

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A null list or a null element skips binding, leaving the recycled view's previous
        // content visible.
        val item = items?.get(position)
        if (item != null) {
            bindItem(holder, item, position)
        }
    }

    override fun getItemCount(): Int {
        // Count follows the live list size; cachedItemCount only records the size at the last
        // view-holder creation.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        cachedItemCount = items?.size?:0
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        // The parent's context must implement LifecycleOwner, otherwise this cast throws
        // ClassCastException.
        lifecycleOwner = parent.context as LifecycleOwner
        return ItemViewHolder(view)
    }

    abstract fun bindItem(holder: ItemViewHolder, item: T, position: Int)


}
