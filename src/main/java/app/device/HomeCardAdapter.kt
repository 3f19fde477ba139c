package app.device

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.assetcache.ThemeUtils
import app.common.SettingsStore
import app.model.SettingsRecord
import app.period.CycleTracker
import com.seltavio.dalnolor.ads.banner.MainPageBannerAd
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.setting.RemoveAdActivity

/**
 * The cards of the home tab, one per entry of the card map (position to card type): 17 the cycle
 * status (days to the next period), 19 the ovulation phase, 20 the week's logged entries, 9 the
 * remove-ads card, 10 the backup hint for signed-out users, 2 the ad view the tracker holds, else
 * the main page banner once one has loaded; other types show nothing. The old main page
 * (MainActivity) keeps its ad card as 16, third in its list: where the list has a 16, that card
 * shows the ad and 2 shows nothing.
 */
class HomeCardAdapter(
    val activity: Activity,
    private var cards: LinkedHashMap<Int, Int>,
    private var header: CycleTracker,
    private val recyclerView: RecyclerView,
    private val removeAdLayout: RelativeLayout,
    private val animationTrigger: MutableLiveData<Boolean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loggedItems: ArrayList<SettingsRecord> = ArrayList()

    class CardHolder(val frame: FrameLayout) : RecyclerView.ViewHolder(frame)

    override fun getItemCount(): Int = cards.size

    override fun getItemViewType(position: Int): Int = cards[position] ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val frame = FrameLayout(activity)
        frame.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return CardHolder(frame)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val frame = (holder as CardHolder).frame
        frame.removeAllViews()
        frame.setOnClickListener(null)
        when (getItemViewType(position)) {
            17 -> frame.addView(card(
                activity.getString(R.string.calendar_next_period_prediction),
                activity.getString(R.string.days, header.daysUntil.toString())
            ))
            19 -> if (header.ovulationDay >= 0) {
                frame.addView(card(
                    activity.getString(R.string.ovulation),
                    activity.getString(R.string.days, header.ovulationDay.toString())
                ))
            }
            20 -> {
                val lines = StringBuilder()
                for (item in loggedItems) {
                    if (lines.isNotEmpty()) lines.append('\n')
                    lines.append(item.reminderText).append("  ").append(item.lutealLength)
                }
                frame.addView(card(null, lines.toString()))
                if (SettingsStore.getLocaleLevel(activity) == 1) {
                    recyclerView.post { animationTrigger.value = true }
                }
            }
            9 -> {
                frame.addView(card(activity.getString(R.string.remove_ad), null))
                frame.setOnClickListener { RemoveAdActivity.startForResult(activity, 9) }
            }
            10 -> frame.addView(card(activity.getString(R.string.backup), null))
            2 -> if (!cards.containsValue(16)) showAd(frame)
            16 -> showAd(frame)
        }
    }

    private fun showAd(frame: FrameLayout) {
        val adView = header.view
        if (adView != null) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            frame.addView(adView)
        } else {
            MainPageBannerAd.instance.show(frame)
        }
    }

    private fun card(title: String?, text: String?): View {
        val density = activity.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val box = LinearLayout(activity)
        box.orientation = LinearLayout.VERTICAL
        box.setPadding(pad, pad / 2, pad, pad / 2)
        for (value in arrayOf(title, text)) {
            if (value.isNullOrEmpty()) continue
            val line = TextView(activity)
            line.text = value
            line.gravity = Gravity.START
            line.setTextColor(ThemeUtils.primaryTextColor(activity))
            box.addView(line)
        }
        return box
    }

    fun updateData(cards: LinkedHashMap<Int, Int>, header: CycleTracker) {
        this.cards = cards
        this.header = header
        notifyDataSetChanged()
    }

    fun setLoggedItems(items: ArrayList<SettingsRecord>) {
        loggedItems = items
        notifyDataSetChanged()
    }

    /** Logs the tap under its name, then does what it opens. */
    fun runTracked(name: String, action: () -> Unit) {
        EventLogger.logEvent(activity, name)
        action()
    }

    /** Stops the list where it is (the tab is left or hidden). */
    fun stop() {
        recyclerView.stopScroll()
    }
}
