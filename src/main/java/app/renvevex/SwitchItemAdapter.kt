/*
 * Binds a list of Booleans to switch indicator cells, styling each ImageFilterView according to
 * its flag.
 */
package app.renvevex

import android.graphics.Color
import androidx.constraintlayout.utils.widget.ImageFilterView
import app.text.StringDecoder
import app.util2.ItemViewHolder
import app.util2.SimpleListAdapter
import dalnolor.pregnancy.ovulationtracker.R

class SwitchItemAdapter(items: List<Boolean>) : SimpleListAdapter<Boolean>(items, R.layout.layout_renvevex_switch_item) {

    override fun bindItem(holder: ItemViewHolder, item: Boolean, position: Int) {
        bindSwitchState(holder, item, position)
    }

    private fun bindSwitchState(
        holder: ItemViewHolder,
        item: Boolean,
        position: Int,
    ) {
        (holder.findView(R.id.imageFilterView) as ImageFilterView?)?.let {
            // A true item gets the app foreground colour at full size.
            if (item) {
                it.setBackgroundColor(context.resources.getColor(R.color.app_foreground))
                it.scaleX = 1.0f;it.scaleY = 1.0f
            } else {
                // A false item gets a colour decoded at runtime and shrinks to 0.8 scale. Both
                // branches set the scale because holders are reused.
                it.setBackgroundColor(Color.parseColor(StringDecoder.decode("TzYpRiRGLUZG", "Z5yytUXr")))
                it.scaleX = 0.8f;it.scaleY = 0.8f
            }
        }
    }
}
