package indicator

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One bar per page of a step-by-step screen: filled for the pages reached (true), pale for the
 * others. The owner changes the list and notifies.
 */
class IndicatorAdapter(private val states: List<Boolean>) : RecyclerView.Adapter<IndicatorAdapter.BarHolder>() {

    class BarHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarHolder {
        val view = View(parent.context)
        val height = (4 * parent.resources.displayMetrics.density).toInt()
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return BarHolder(view)
    }

    override fun onBindViewHolder(holder: BarHolder, position: Int) {
        holder.itemView.setBackgroundColor(if (states[position]) REACHED else NOT_REACHED)
    }

    override fun getItemCount(): Int = states.size

    private companion object {
        val REACHED = Color.parseColor("#FFFF6A88")
        val NOT_REACHED = Color.parseColor("#33FF6A88")
    }
}
