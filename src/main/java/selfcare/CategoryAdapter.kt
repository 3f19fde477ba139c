package selfcare

import app.util2.ItemViewHolder
import app.util2.SimpleListAdapter
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.TabActivity

/**
 * The insight groups of the self-care tab, each with how many of its insights the user has
 * already chosen (the ids saved in the insight preferences).
 */
class CategoryAdapter(private val activity: TabActivity, private val categories: List<SelfCareCategory>) :
    SimpleListAdapter<SelfCareCategory>(categories, R.layout.item_self_care_category) {

    private val selectedIds = ArrayList<Int>()

    fun updateSelectedIds(ids: ArrayList<Int>) {
        selectedIds.clear()
        selectedIds.addAll(ids)
        refresh()
    }

    fun refresh() {
        if (!activity.isFinishing) {
            notifyDataSetChanged()
        }
    }

    override fun bindItem(holder: ItemViewHolder, item: SelfCareCategory, position: Int) {
        val done = item.ids.count { selectedIds.contains(it) }
        holder.setText(R.id.tv_category_title, item.title)
        holder.setText(R.id.tv_category_count, "$done/${item.ids.size}")
    }
}
