package sport.data

import app.util2.ItemViewHolder
import app.util2.SimpleListAdapter
import dalnolor.pregnancy.ovulationtracker.R
import selfcare.SelfCareItem

/**
 * The self-care tips shown under a workout; tapping one hands over to the caller.
 */
class TipAdapter(items: List<SelfCareItem>, private val onTipClick: () -> Unit) :
    SimpleListAdapter<SelfCareItem>(items, R.layout.item_sport_tip) {

    override fun bindItem(holder: ItemViewHolder, item: SelfCareItem, position: Int) {
        holder.setImageResource(R.id.iv_tip, item.resId)
        holder.setText(R.id.tv_tip_title, item.title)
        holder.setText(R.id.tv_tip_subtitle, item.subtitle)
        holder.setClickListener(R.id.cl_tip) { onTipClick() }
    }
}
