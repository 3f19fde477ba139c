/*
 * Shows a list of backgrounds as a seemingly endless pager by reporting Int.MAX_VALUE items and
 * mapping each position back into the list. Any tap on an image posts true to the shared LiveData
 * that the adapter receives.
 */
package app.renvevex

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.util2.ItemViewHolder
import com.bumptech.glide.Glide
import dalnolor.pregnancy.ovulationtracker.R

class RenvevexAdapter(private val playTrigger: MutableLiveData<Boolean>, private val items: List<RenvevexBgData>) : RecyclerView.Adapter<ItemViewHolder>() {
    private lateinit var context: Context

    /**
     * Shifts by one, then wraps. With 3 items, position 0 maps to 2, position 1 to 0 and position
     * 4 to 1.
     */
    private fun getItemPosition(index: Int) = if (items.size == 0) 0 else (index - 1 + items.size) % (items.size)
    /**
     * An empty list reports zero items, so bind is never called on it.
     */
    override fun getItemCount() = if (items.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Kept for Glide in onBindViewHolder, which always runs after a holder has been created.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_renvevex_bg_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[getItemPosition(position)]

        // Type values other than 0 and 1 leave both views unchanged.
        when (item.type) {
            // 类型 0：资源图片
            0 -> {
                holder.setImageResource(R.id.iv_renvevex_bg, item.resId)
                holder.setViewVisible(R.id.iv_renvevex_bg, true)
                holder.setViewVisible(R.id.gif_item, false)
            }
            // 类型 1：文件路径图片
            1 -> {
                (holder.findView(R.id.iv_renvevex_bg) as ImageView?)?.let {
                    // If the layout has no such ImageView, the load is skipped, but visibility is
                    // still set.
                    Glide.with(context).asDrawable().load(item.filePath).into(it)
                }
                holder.setViewVisible(R.id.iv_renvevex_bg, true)
                holder.setViewVisible(R.id.gif_item, false)
            }
        }

        // setValue must be called on the main thread; binding happens there, so the listener does
        // too.
        holder.setClickListener(R.id.iv_renvevex_bg) {
            playTrigger.setValue(true)
        }
    }

}
