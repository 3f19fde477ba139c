/*
 * Shows the feedback reasons as a list the user can toggle. Each cell binds one ReasonType, and
 * tapping it flips that object's selected flag, redraws the cell's check state and calls the
 * change listener so the caller can react. Each cell holds two text views with the same reason
 * text, and the selection decides which one is visible.
 */
package feedback.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltavio.dalnolor.R

/**
 * Adapter for drawing the reason list.
 *
 * @param multiSelect picks which of the two item layouts is used.
 * @param data the reasons, one per cell.
 * @param changeReasonSelectListener called after a reason is selected or
 *   unselected.
 */
class ReasonAdapter(private val multiSelect: Boolean,
                    data: ArrayList<ReasonType>,
                    private val changeReasonSelectListener: () -> Unit):
  RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder>() {

  /**
   * The initializer keeps the passed list itself, while the setter stores a shallow copy. Toggles
   * therefore change the caller's ReasonType objects either way, but later changes to the list
   * passed to the setter are not seen here.
   */
  var reasons = data
    set(data) {
      field = ArrayList<ReasonType>(data)
      notifyDataSetChanged()
    }

  val reasonItems: ArrayList<ReasonType>
    get() = reasons

  override fun onCreateViewHolder(parent: ViewGroup,
                                  type: Int):
    ReasonViewHolder {

    val layout = if (multiSelect) R.layout.reason_item_multi
    else R.layout.reason_item

    val v = LayoutInflater
      .from(parent.context)
      .inflate(
        layout, parent, false)

    return ReasonViewHolder(v)
  }

  override fun onBindViewHolder(holder:
                                ReasonViewHolder,
                                position: Int) {
    val reason = reasons[position]
    holder.firstText.text = reason.content
    holder.secondText.text = reason.content

    updateCheckState(holder, reason.selected)

    // 点击切换选中状态
    holder.itemView.setOnClickListener {
      // Changes the shared ReasonType in place, then redraws only this holder instead of notifying
      // the adapter.
      reason.selected = !reason.selected
      updateCheckState(holder, reason.selected)
      changeReasonSelectListener.invoke()
    }
  }

  private fun
    updateCheckState(viewHolder: ReasonViewHolder,
                     selected: Boolean) {
    // INVISIBLE rather than GONE keeps the hidden view's space reserved, so toggling does not
    // resize the cell.
    if (selected) {
      viewHolder.firstText.visibility = View.VISIBLE
      viewHolder.secondText.visibility = View.INVISIBLE
    } else {
      viewHolder.firstText.visibility = View.INVISIBLE
      viewHolder.secondText.visibility = View.VISIBLE
    }
  }


  inner class ReasonViewHolder(view: View):
    RecyclerView.ViewHolder(view) {
    /**
     * Shown when the reason is selected. The !! throws when the holder is created if the inflated
     * layout lacks this id.
     */
    val firstText: TextView =
      view.findViewById<TextView>(R.id.reason_selected)!!
    val secondText: TextView =
      view.findViewById<TextView>(R.id.reason_unselected)!!
  }

  override fun getItemCount(): Int {
    return reasons.size
  }
}
