package app.device

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.backup2.LocaleStrings
import app.model.SettingsRecord
import app.period.CycleTracker
import kotlinx.coroutines.launch

/**
 * The cards of the today screen, one per entry of the card map (position to card type): 17 the
 * cycle header (the tracker's status and its day count), 20 the week's tips, the others a row each.
 * A tap that opens another screen goes through runTracked, which may show the main ad first.
 */
class HomeCardAdapter(
    val activity: Activity,
    private var cards: LinkedHashMap<Int, Int>,
    private var header: CycleTracker,
    private val recyclerView: RecyclerView,
    private val removeAdLayout: RelativeLayout,
    private val animationTrigger: MutableLiveData<Boolean>
) : RecyclerView.Adapter<HomeCardAdapter.CardHolder>() {

    class CardHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    private var loggedItems: ArrayList<SettingsRecord> = ArrayList()
    private var running = true

    fun updateData(cards: LinkedHashMap<Int, Int>, header: CycleTracker) {
        this.cards = cards
        this.header = header
        running = true
        notifyDataSetChanged()
    }

    fun setLoggedItems(items: ArrayList<SettingsRecord>) {
        loggedItems = items
        notifyDataSetChanged()
    }

    /** Runs the action after the main ad's turn (an ad shown, or none to show). */
    fun runTracked(reference: String, action: () -> Unit) {
        val owner = activity as? LifecycleOwner
        if (owner == null) {
            action()
            return
        }
        owner.lifecycleScope.launch {
            showMainAdCoroutine(reference, this@HomeCardAdapter)
            action()
        }
    }

    fun stop() {
        running = false
    }

    override fun getItemCount(): Int = cards.size

    override fun getItemViewType(position: Int): Int = cards[position] ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val layout = LinearLayout(parent.context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return CardHolder(layout)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val layout = holder.layout
        layout.removeAllViews()
        when (getItemViewType(position)) {
            17 -> bindHeader(layout)
            20 -> for (item in loggedItems) {
                if (item.reminderText.isNotEmpty()) layout.addView(textRow(item.reminderText))
            }
        }
    }

    private fun bindHeader(layout: LinearLayout) {
        val view = header.view
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            layout.addView(view)
            return
        }
        header.refresh(activity)
        if (header.statusCode != 0) {
            val days = textRow(LocaleStrings.formatDaysCount(activity, header.daysUntil))
            days.textSize = 32f
            layout.addView(days)
        }
    }

    private fun textRow(text: String): TextView {
        val view = TextView(activity)
        view.text = text
        view.gravity = Gravity.CENTER
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.visibility = View.VISIBLE
        return view
    }
}
