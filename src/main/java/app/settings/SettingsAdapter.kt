/*
 * Fills a RecyclerView of settings sections. Each Int in items is the view type (1 to 4) for one
 * row. Every holder wraps one container, which is cleared and rebuilt on bind. Types 1, 2 and 4
 * list ReminderSettings from the fertileDays, predictedDays and ovulationDays lists of PeriodData;
 * type 3 is a divider. Taps on an item row or its switch image go through handleClick to
 * ToggleListener or Callback. applySetting turns an item off, stores the change, and calls
 * notifyDataSetChanged so every section is rebuilt from settings.
 */
package app.settings

import app.model.ReminderSettings
import com.seltavio.dalnolor.R

import app.period.PeriodData

import app.text.StringDecoder

import app.assetcache.ThemeUtils

import app.backup2.ContraceptivePicker
import app.backup2.DisplayUtil

import app.common.AppSettings
import app.common.RemoteConfig

import reminder.model.PillRecord

import reminder.AlarmScheduler
import reminder.CyclePredictor

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.json.JSONException
import org.json.JSONObject

class SettingsAdapter(
    private val activity: Activity?,
    private val items: ArrayList<Int>,
    private val settings: PeriodData,
    private val toggleListener: ToggleListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onSwitch receives an item's duration when it is a valid index into symptomRecords. onClear
     * is called for any other unmatched item.
     */
    interface Callback {
        fun onSwitch(position: Int, value: Boolean)
        fun onClear()
    }

    /**
     * Stays null until setCallback is called; calls through it are skipped while it is null.
     */
    private var callback: Callback? = null
    /**
     * Read once at construction. It is passed to the picker dialog, and its inverse is the checked
     * value for switch taps.
     */
    private val isDarkTheme = RemoteConfig.isTimerEnabled(activity)

    override fun getItemCount(): Int = items.size

    /**
     * The stored Int is the view type itself. Values other than 1 to 4 bind an empty container.
     */
    override fun getItemViewType(position: Int): Int = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, so the root's XML layout params are not applied. Each builder
        // sets its own width and height instead.
        val view: View = LayoutInflater.from(activity)
            .inflate(R.layout.v_arithmetic_error, null)
        return ContainerHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val container = (viewHolder as ContainerHolder).container ?: return
        // Holders are recycled, so old section views must be removed or they would pile up under
        // the new one.
        container.removeAllViews()

        when (getItemViewType(position)) {
            1 -> {
                val view = buildFirstSection()
                if (view != null) container.addView(view)
            }
            2 -> {
                val view = buildDefaultSection()
                if (view != null) container.addView(view)
            }
            3 -> {
                val view = createDividerView()
                if (view != null) container.addView(view)
            }
            4 -> {
                val view = buildListSection()
                if (view != null) container.addView(view)
            }
        }
    }

    private fun buildListSection(): View? {
        return try {
            val view: View = LayoutInflater.from(activity)
                .inflate(R.layout.v_arithmetic_out_of_bounds, null)
            // Each section is as wide as the screen and as tall as its content.
            view.layoutParams = ViewGroup.LayoutParams(
                DisplayUtil.getScreenWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.findViewById<TextView>(R.id.html_input_password).text =
                activity?.getString(R.string.advertising)
            val group = view.findViewById<LinearLayout>(R.id.g_data)
            group.removeAllViews()
            // A null settings or ovulationDays throws here. The catch returns null, and
            // onBindViewHolder then adds nothing.
            for (i in settings!!.ovulationDays!!.indices) {
                val item = settings.ovulationDays!![i]
                group.addView(createItemView(item))
            }
            view
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun buildDefaultSection(): View? {
        return try {
            val view: View = LayoutInflater.from(activity)
                .inflate(R.layout.v_arithmetic_out_of_bounds, null)
            view.layoutParams = ViewGroup.LayoutParams(
                DisplayUtil.getScreenWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.findViewById<TextView>(R.id.html_input_password).text =
                activity?.getString(R.string.details_sections)
            val group = view.findViewById<LinearLayout>(R.id.g_data)
            group.removeAllViews()
            // Same null handling as the ovulation section, here for predictedDays.
            for (i in settings!!.predictedDays!!.indices) {
                val item = settings.predictedDays!![i]
                group.addView(createItemView(item))
            }
            view
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun buildFirstSection(): View? {
        return try {
            val view: View = LayoutInflater.from(activity)
                .inflate(R.layout.v_arithmetic_out_of_bounds, null)
            view.layoutParams = ViewGroup.LayoutParams(
                DisplayUtil.getScreenWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.findViewById<TextView>(R.id.html_input_password).text =
                activity?.getString(R.string.action_delete)

            val group = view.findViewById<LinearLayout>(R.id.g_data)
            group.removeAllViews()

            // No entries: add a placeholder item that opens the picker dialog
            if (settings!!.fertileDays!!.size == 0) {
                val setting = ReminderSettings()
                // Sets duration to a resource id that handleClick matches against none of its ids,
                // so only its symptomRecords range check or its else branch can apply.
                setting!!.duration = R.string.highest
                setting.url = activity?.getString(R.string.highest)
                // repeatCount here holds a drawable resource id.
                setting.repeatCount = R.drawable.toolbar_switch_button_off
                // isVibrate false gives the unchecked icon, and isSound false gives the disabled
                // text colours in createItemView.
                setting.isVibrate = false
                setting.isSound = false

                // Joins six strings with ", " into the placeholder title.
                val sb = StringBuilder()
                sb.append(activity?.getString(R.string.object_region)).append(", ")
                sb.append(activity?.getString(R.string.physical_device_certificates)).append(", ")
                sb.append(activity?.getString(R.string.pattern_1)).append(", ")
                sb.append(activity?.getString(R.string.object_is_listed)).append(", ")
                sb.append(activity?.getString(R.string.executable_name)).append(", ")
                sb.append(activity?.getString(R.string.is_active_text))
                setting.title = sb.toString()

                val row = createItemView(setting)
                // Replaces the row listener set in createItemView, so a row tap opens the picker
                // instead of calling handleClick. The switch image keeps its own listener.
                row.setOnClickListener {
                    ContraceptivePicker().showSetDialog(
                        activity,
                        StringDecoder.decode("CGUVaQFkXXInaR90M2QzcBVlPy0-aTl0RGEJZA==", "QkmLdmBf"),
                        isDarkTheme,
                        null
                    )
                }
                group.addView(row)
            }

            // After a non-empty check, every fertile entry is added in list order.
            for (i in settings.fertileDays!!.indices) {
                val item = settings.fertileDays!![i]
                group.addView(createItemView(item))
            }
            view
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds the divider for view type 3, at full screen width like the other sections.
     */
    private fun createDividerView(): View? {
        return try {
            val view: View = LayoutInflater.from(activity)
                .inflate(R.layout.w_cipher_oaep_algorithm, null)
            view.layoutParams = ViewGroup.LayoutParams(
                DisplayUtil.getScreenWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds one row. url is the main line; title and subtitle use the secondary colour. The
     * switch image shows isVibrate.
     */
    private fun createItemView(setting: ReminderSettings): View {
        val view: View = LayoutInflater.from(activity)
            .inflate(R.layout.v_arithmetic_unchecked, null)
        view.layoutParams = ViewGroup.LayoutParams(
            DisplayUtil.getScreenWidth(activity),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val url = view.findViewById<TextView>(R.id.getTemplateTypeInt)
        url.setTextColor(ThemeUtils.primaryTextColor(activity))
        val title = view.findViewById<TextView>(R.id.http_secret_key)
        title.setTextColor(ThemeUtils.secondaryTextColor(activity))
        val sub = view.findViewById<TextView>(R.id.email)
        sub.setTextColor(ThemeUtils.secondaryTextColor(activity))
        val sw = view.findViewById<ImageView>(R.id.html_comment_double_close)

        url.text = setting.url

        val titleVal = setting.title
        // Only an empty string hides the title. Any other value, including null, is assigned as
        // text.
        if (titleVal != "") {
            title.text = titleVal
        } else {
            title.visibility = View.GONE
        }

        // Concatenation turns a null subtitle into "null", so the subtitle line is hidden only
        // when subtitle is exactly "".
        val subVal = "" + setting.subtitle
        if (subVal != "") {
            sub.text = subVal
        } else {
            sub.visibility = View.GONE
        }

        // isSound false overrides the colours set above with disabled ones.
        if (!setting.isSound) {
            url.setTextColor(ThemeUtils.disabledTextColor(activity))
            title.setTextColor(ThemeUtils.disabledSecondaryTextColor(activity))
            sub.setTextColor(ThemeUtils.disabledSecondaryTextColor(activity))
        }

        sw.setImageResource(
            if (setting.isVibrate) ThemeUtils.checkedIcon(activity) else ThemeUtils.uncheckedIcon(activity)
        )

        // On an unchecked item, a switch tap asks handleClick to turn it on with !isDarkTheme. On
        // a checked item, it calls applySetting directly to turn it off.
        sw.setOnClickListener {
            if (!setting.isVibrate) {
                handleClick(setting, sw, !isDarkTheme)
            } else {
                applySetting(setting, true)
            }
        }

        // A row tap always passes false as the toggle value.
        view.setOnClickListener {
            handleClick(setting, sw, false)
        }

        return view
    }

    /**
     * Maps six resource ids to the type numbers 1, 2, 4, 64, 11 and 12 for ToggleListener.
     * Otherwise the duration is used as an index: with 3 symptom records, duration 2 calls
     * onSwitch(2, ...), while duration 3 goes to the else branch, which calls onClear and swaps
     * the image.
     */
    private fun handleClick(setting: ReminderSettings, imageView: ImageView, isToggle: Boolean) {
        val duration = setting!!.duration
        when {
            duration == R.string.alarm_is_fired -> toggleListener!!.onToggle(1, isToggle)
            duration == R.string.item_too_large -> toggleListener!!.onToggle(2, isToggle)
            duration == R.string.nullable_value -> toggleListener!!.onToggle(4, isToggle)
            duration == R.string.item_scheduled -> toggleListener!!.onToggle(64, isToggle)
            duration == R.string.something_went_wrong -> toggleListener!!.onToggle(11, isToggle)
            duration == R.string.account_delete_confirm -> toggleListener!!.onToggle(12, isToggle)
            settings.symptomRecords!!.size > 0
                && duration <= settings.symptomRecords!!.size - 1 -> {
                callback?.onSwitch(duration, isToggle)
            }
            else -> {
                callback?.onClear()
                imageView.setImageResource(R.drawable.ct_bg_bottom_left)
            }
        }
    }

    // Switches the item off, stores the change and refreshes the list.
    @Synchronized
    fun applySetting(settingItem: ReminderSettings, forceApply: Boolean = false) {
        var json: String?
        val duration = settingItem!!.duration

        when {
            duration == R.string.alarm_is_fired -> {
                // Clears a single bit: flags 7 and 1.inv() gives 6. The other branches clear bits
                // 2, 4 and 64 the same way, and each then recalculates predictions.
                AppSettings.setReminderFlags(activity, AppSettings.getReminderFlags(activity) and 1.inv())
                CyclePredictor.getInstance().recalculate(activity, true)
            }
            duration == R.string.item_too_large -> {
                AppSettings.setReminderFlags(activity, AppSettings.getReminderFlags(activity) and 2.inv())
                CyclePredictor.getInstance().recalculate(activity, true)
            }
            duration == R.string.nullable_value -> {
                AppSettings.setReminderFlags(activity, AppSettings.getReminderFlags(activity) and 4.inv())
                CyclePredictor.getInstance().recalculate(activity, true)
            }
            duration == R.string.item_scheduled -> {
                AppSettings.setReminderFlags(activity, AppSettings.getReminderFlags(activity) and 64.inv())
                CyclePredictor.getInstance().recalculate(activity, true)
            }
            duration == R.string.something_went_wrong -> {
                // Type 11 is kept as a separate boolean rather than a flag bit, and is followed by
                // AlarmScheduler.saveToday instead of a recalculation.
                AppSettings.setType11ReminderEnabled(activity, false)
                AlarmScheduler.getInstance().saveToday(activity, true)
            }
            duration == R.string.account_delete_confirm -> {
                // An empty stored string is written back unchanged. Otherwise one key in the JSON
                // is set to 0, and JSON that cannot be parsed is replaced with "".
                json = AppSettings.getBreastReminderJson(activity)
                if (json != "") {
                    try {
                        val jSONObject = JSONObject(json)
                        jSONObject.put(StringDecoder.decode("H3cCdAFo", "0rgXAQ7u"), 0)
                        json = jSONObject.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        json = ""
                    }
                }
                AppSettings.setBreastReminderJson(activity, json)
                CyclePredictor.getInstance().recalculate(activity, true)
            }
            settings!!.symptomRecords!!.size > 0
                && duration <= settings.symptomRecords!!.size - 1 -> {
                // The entry at index duration is cast to PillRecord, given status 0, and saved
                // through recordStore.
                val pillRecord = settings.symptomRecords!![duration] as PillRecord
                pillRecord.setStatus(0)
                AppSettings.recordStore.update(activity, pillRecord)
            }
        }

        // Runs after every branch, even when the duration matched nothing. notifyDataSetChanged
        // then rebuilds all sections from settings.
        settingItem.isVibrate = false
        settingItem.title = ""
        settingItem.isSound = false
        notifyDataSetChanged()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    companion object {
        /**
         * Decoded once, when the companion object is initialised.
         */
        @JvmField
        val defaultTag = StringDecoder.decode("PmUGaQxkDnILaTB0cmQLcBZlcg==", "uEzSHzHU")
    }
}
