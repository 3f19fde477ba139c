package app.report.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventLogger
import app.assetcache.ThemeUtils
import app.backup2.LocaleStrings
import app.common.AppSettings
import app.period.PeriodEntry
import app.text.StringDecoder
import app.util2.ThrottleGate
import com.seltavio.dalnolor.MoreActivity
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.report.ChartPeriodActivity
import com.seltavio.dalnolor.report.ChartSexActivity
import com.seltavio.dalnolor.report.ChartSleepActivity
import com.seltavio.dalnolor.report.ChartTempActivity
import com.seltavio.dalnolor.report.ChartWeightActivity
import com.seltavio.dalnolor.report.breast.ChartBreastListActivity
import com.seltavio.dalnolor.report.ovulation.OvulationTestReportActivity
import com.seltavio.dalnolor.report.symp.ChartSympListActivity
import com.seltavio.dalnolor.report.water.ChartWaterActivity
import app.base.BaseFragment
import init.ActivityInitializer

class ReportsFragment : BaseFragment() {

    lateinit var rootView: View

    lateinit var toolbar: androidx.appcompat.widget.Toolbar

    // Period card views
    lateinit var periodCard: View
    lateinit var cycleDayText: TextView
    lateinit var cycleDateText: TextView
    lateinit var periodDateText: TextView
    lateinit var daysLeftText: TextView
    lateinit var nextDateText: TextView
    lateinit var nextDateHintText: TextView

    // Temperature card
    lateinit var tempCard: View
    lateinit var tempIcon: ImageView
    lateinit var tempLabel: TextView
    lateinit var dividerOne: View

    // Weight card
    lateinit var weightCard: View
    lateinit var weightIcon: ImageView
    lateinit var weightLabel: TextView

    // Sex card
    lateinit var sexCard: View
    lateinit var sexIcon: ImageView
    lateinit var sexLabel: TextView
    lateinit var dividerTwo: View

    // Ovulation card
    lateinit var ovulationCard: View
    lateinit var ovulationIcon: ImageView
    lateinit var ovulationLabel: TextView

    // Symptom card
    lateinit var symptomCard: View
    lateinit var symptomIcon: ImageView
    lateinit var symptomLabel: TextView
    lateinit var dividerThree: View

    // Sleep card
    lateinit var sleepCard: View
    lateinit var sleepIcon: ImageView
    lateinit var sleepLabel: TextView

    // Breast card
    lateinit var breastCard: View
    lateinit var breastIcon: ImageView
    lateinit var breastLabel: TextView
    lateinit var dividerFour: View

    // Water card
    lateinit var waterCard: View
    lateinit var waterIcon: ImageView
    lateinit var waterLabel: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_report, null)

        bindViews(rootView)
        bindCards()

        val context: Context = requireContext()
        ActivityInitializer.init(requireActivity())
        ActivityInitializer.initialize(requireActivity())
        return rootView
    }

    override fun onResume() {
        super.onResume()
        updateDates()
    }

    override fun initPageName() {
        setPageName(StringDecoder.decode("", ""))
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 1 and 2 refresh the whole screen
        if (requestCode == 1 || requestCode == 2) {
            refreshAll()
        }
    }

    /**
     * Refreshes the dates and rebinds the report cards.
     */
    fun refreshAll() {
        updateDates()
        bindCards()
    }

    fun updateDates() {
        context ?: return
        val p = PeriodEntry()
        val cycleDay = AppSettings.DateMath.getCycleDay(context)
        val cycleDayStr = LocaleStrings.getMinuteWord(cycleDay, context)
        val daysToNext = AppSettings.DateMath.getDaysUntilNext(context) + 1
        val daysToNextStr = LocaleStrings.getMinuteWord(daysToNext, context)

        cycleDayText.text = cycleDay.toString()
        cycleDateText.text = cycleDayStr
        periodDateText.text = cycleDayStr
        daysLeftText.text = daysToNext.toString()
        nextDateText.text = daysToNextStr
        nextDateHintText.text = daysToNextStr
    }

    fun bindCards() {
        context ?: return
        activity ?: return
        // Card types in display order
        val cardIds = ArrayList<Int>()
        cardIds.add(51)
        cardIds.add(52)
        cardIds.add(7)
        cardIds.add(15)
        cardIds.add(3)
        cardIds.add(53)
        cardIds.add(13)
        cardIds.add(11)

        toolbar.setTitle(R.string.report_title)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        rootView.findViewById<View>(R.id.exp_item_layout).setOnClickListener { onPeriodCardClick(it) }
        periodCard.setOnClickListener { onNextPeriodClick(it) }

        dividerOne.setVisibility(if (cardIds.size > 1) View.VISIBLE else View.GONE)
        dividerTwo.setVisibility(if (cardIds.size > 3) View.VISIBLE else View.GONE)
        dividerThree.setVisibility(if (cardIds.size > 5) View.VISIBLE else View.GONE)
        dividerFour.setVisibility(if (cardIds.size > 7) View.VISIBLE else View.GONE)

        // Views of each card slot, in the order of cardIds
        val viewMaps = ArrayList<Map<String, View?>>()

        val tempMap = LinkedHashMap<String, View?>()
        tempMap.put(StringDecoder.decode("", ""), tempCard)
        tempMap.put(StringDecoder.decode("", ""), tempIcon)
        tempMap.put(StringDecoder.decode("", ""), tempLabel)
        viewMaps.add(tempMap)

        val weightMap = LinkedHashMap<String, View?>()
        weightMap.put(StringDecoder.decode("", ""), weightCard)
        weightMap.put(StringDecoder.decode("", ""), weightIcon)
        weightMap.put(StringDecoder.decode("", ""), weightLabel)
        viewMaps.add(weightMap)

        val sexMap = LinkedHashMap<String, View?>()
        sexMap.put(StringDecoder.decode("", ""), sexCard)
        sexMap.put(StringDecoder.decode("", ""), sexIcon)
        sexMap.put(StringDecoder.decode("", ""), sexLabel)
        viewMaps.add(sexMap)

        val ovMap = LinkedHashMap<String, View?>()
        ovMap.put(StringDecoder.decode("", ""), ovulationCard)
        ovMap.put(StringDecoder.decode("", ""), ovulationIcon)
        ovMap.put(StringDecoder.decode("", ""), ovulationLabel)
        viewMaps.add(ovMap)

        val sympMap = LinkedHashMap<String, View?>()
        sympMap.put(StringDecoder.decode("", ""), symptomCard)
        sympMap.put(StringDecoder.decode("", ""), symptomIcon)
        sympMap.put(StringDecoder.decode("", ""), symptomLabel)
        viewMaps.add(sympMap)

        val sleepMap = LinkedHashMap<String, View?>()
        sleepMap.put(StringDecoder.decode("", ""), sleepCard)
        sleepMap.put(StringDecoder.decode("", ""), sleepIcon)
        sleepMap.put(StringDecoder.decode("", ""), sleepLabel)
        viewMaps.add(sleepMap)

        val breastMap = LinkedHashMap<String, View?>()
        breastMap.put(StringDecoder.decode("", ""), breastCard)
        breastMap.put(StringDecoder.decode("", ""), breastIcon)
        breastMap.put(StringDecoder.decode("", ""), breastLabel)
        viewMaps.add(breastMap)

        val waterMap = LinkedHashMap<String, View?>()
        waterMap.put(StringDecoder.decode("", ""), waterCard)
        waterMap.put(StringDecoder.decode("", ""), waterIcon)
        waterMap.put(StringDecoder.decode("", ""), waterLabel)
        viewMaps.add(waterMap)

        val totalCards = cardIds.size
        for (i in 0 until totalCards) {
            val viewMap = viewMaps[i]
            val container = viewMap.get(StringDecoder.decode("", ""))
            val iconView = viewMap.get(StringDecoder.decode("", "")) as ImageView?
            val textView = viewMap.get(StringDecoder.decode("", "")) as TextView?
            val cardType = cardIds[i]

            when (cardType) {
                7 -> {
                    iconView?.setImageResource(R.drawable.ic_more_sex)
                    textView?.setText(getString(R.string.title_intercourse))
                    container?.setOnClickListener { onSexClick(it) }
                }
                11 -> {
                    iconView?.setImageResource(R.drawable.ic_more_water)
                    textView?.setText(getString(R.string.water_title))
                    container?.setOnClickListener { onWaterClick(it) }
                }
                3 -> {
                    iconView?.setImageResource(R.drawable.ic_more_symptom)
                    textView?.setText(getString(R.string.title_symptoms))
                    container?.setOnClickListener { onSymptomClick(it) }
                }
                51 -> {
                    iconView?.setImageResource(R.drawable.ic_more_temperature)
                    textView?.setText(getString(R.string.temperature))
                    container?.setOnClickListener { onTempClick(it) }
                }
                52 -> {
                    iconView?.setImageResource(R.drawable.ic_more_weight)
                    textView?.setText(getString(R.string.weight))
                    container?.setOnClickListener { onWeightClick(it) }
                }
                13 -> {
                    iconView?.setImageResource(R.drawable.chart_breast_entry_icon)
                    textView?.setText(getString(R.string.breast_title))
                    container?.setOnClickListener { onBreastClick(it) }
                }
                53 -> {
                    iconView?.setImageResource(R.drawable.ic_more_sleep)
                    textView?.setText(getString(R.string.home_sleep))
                    container?.setOnClickListener { onSleepClick(it) }
                }
                15 -> {
                    iconView?.setImageResource(R.drawable.ic_more_ov)
                    textView?.setText(getString(R.string.title_ovulation_tests))
                    container?.setOnClickListener { onOvulationClick(it) }
                }
            }
        }
    }

    fun bindViews(root: View) {
        toolbar = root.findViewById<androidx.appcompat.widget.Toolbar>(R.id.home_toolbar)

        // Dividers
        val d1 = root.findViewById<View>(R.id.report_divider1)
        val d2 = root.findViewById<View>(R.id.report_divider2)
        val d3 = root.findViewById<View>(R.id.report_divider3)
        val d4 = root.findViewById<View>(R.id.report_divider4)
        val d5 = root.findViewById<View>(R.id.report_divider5)
        val d6 = root.findViewById<View>(R.id.report_divider6)
        val d7 = root.findViewById<View>(R.id.report_divider7)
        val d8 = root.findViewById<View>(R.id.report_divider8)
        val d9 = root.findViewById<View>(R.id.report_divider9)
        val d10 = root.findViewById<View>(R.id.report_divider10)
        val divColor = ThemeUtils.getDividerColor(context)
        d1.setBackgroundColor(divColor)
        d2.setBackgroundColor(divColor)
        d3.setBackgroundColor(divColor)
        d4.setBackgroundColor(divColor)
        d5.setBackgroundColor(divColor)
        d6.setBackgroundColor(divColor)
        d7.setBackgroundColor(divColor)
        d8.setBackgroundColor(divColor)
        d9.setBackgroundColor(divColor)
        d10.setBackgroundColor(divColor)

        // Period card
        periodCard = root.findViewById<View>(R.id.card_view_exp)
        val labelCurrentCycle = root.findViewById<TextView>(R.id.text_view11)
        val labelPeriodDate = root.findViewById<TextView>(R.id.text_date)
        cycleDayText = root.findViewById<TextView>(R.id.text_cycle)
        val icColor = resources.getColor(if (ThemeUtils.isDarkMode(context)) R.color.K_redpink else R.color.K_pink)
        cycleDayText.setTextColor(icColor)
        cycleDateText = root.findViewById<TextView>(R.id.text_date_cycle)
        periodDateText = root.findViewById<TextView>(R.id.text_my_period_date)
        val labelNextPeriod = root.findViewById<TextView>(R.id.text_period2)
        daysLeftText = root.findViewById<TextView>(R.id.text_next_number)
        daysLeftText.setTextColor(icColor)
        nextDateText = root.findViewById<TextView>(R.id.text_next_date)
        nextDateHintText = root.findViewById<TextView>(R.id.text_next_date_hint)
        val labelSymptoms = root.findViewById<TextView>(R.id.text_view10)

        // Temperature card
        tempCard = root.findViewById<View>(R.id.btn_temp)
        tempIcon = root.findViewById<ImageView>(R.id.icon_temp_entry_item)
        tempLabel = root.findViewById<TextView>(R.id.text_temp_entry_item)
        dividerOne = root.findViewById<View>(R.id.divider_1)

        // Weight card
        weightCard = root.findViewById<View>(R.id.btn_weight)
        weightIcon = root.findViewById<ImageView>(R.id.icon_weight_entry_item)
        weightLabel = root.findViewById<TextView>(R.id.text_weight_entry_item)

        // Sex card
        sexCard = root.findViewById<View>(R.id.btn_sex)
        sexIcon = root.findViewById<ImageView>(R.id.icon_sex_entry_item)
        sexLabel = root.findViewById<TextView>(R.id.text_sex_entry_item)
        dividerTwo = root.findViewById<View>(R.id.divider_2)

        // Ovulation card
        ovulationCard = root.findViewById<View>(R.id.btn_ovulation)
        ovulationIcon = root.findViewById<ImageView>(R.id.icon_ovulation_entry_item)
        ovulationLabel = root.findViewById<TextView>(R.id.text_ovulation_entry_item)

        // Symptom card
        symptomCard = root.findViewById<View>(R.id.btn_symptom)
        symptomIcon = root.findViewById<ImageView>(R.id.icon_symptom_entry_item)
        symptomLabel = root.findViewById<TextView>(R.id.text_symptom_entry_item)
        dividerThree = root.findViewById<View>(R.id.divider_3)

        // Sleep card
        sleepCard = root.findViewById<View>(R.id.btn_sleep)
        sleepIcon = root.findViewById<ImageView>(R.id.icon_sleep_entry_item)
        sleepLabel = root.findViewById<TextView>(R.id.text_sleep_entry_item)

        // Breast card
        breastCard = root.findViewById<View>(R.id.btn_breast)
        breastIcon = root.findViewById<ImageView>(R.id.icon_breast_entry_item)
        breastLabel = root.findViewById<TextView>(R.id.text_breast_entry_item)
        dividerFour = root.findViewById<View>(R.id.divider_4)

        // Water card
        waterCard = root.findViewById<View>(R.id.btn_water)
        waterIcon = root.findViewById<ImageView>(R.id.icon_water_entry_item)
        waterLabel = root.findViewById<TextView>(R.id.text_water_entry_item)

        // Theme text colors
        val textColor = ThemeUtils.getTextColor(context)
        labelCurrentCycle.setTextColor(textColor)
        labelPeriodDate.setTextColor(textColor)
        cycleDateText.setTextColor(textColor)
        labelNextPeriod.setTextColor(textColor)
        nextDateText.setTextColor(textColor)
        labelSymptoms.setTextColor(textColor)
        tempLabel.setTextColor(textColor)
        weightLabel.setTextColor(textColor)
        sexLabel.setTextColor(textColor)
        ovulationLabel.setTextColor(textColor)
        symptomLabel.setTextColor(textColor)
        sleepLabel.setTextColor(textColor)
        breastLabel.setTextColor(textColor)
        waterLabel.setTextColor(textColor)
    }

    private fun onNavigationClick(v: View) {
        ThrottleGate.runThrottled {
            EventLogger.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            EventLogger.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            val moreIntent = Intent(context, MoreActivity::class.java)
            moreIntent.putExtra(StringDecoder.decode("", ""), 0)
            activity?.startActivityForResult(moreIntent, 2)
        }
    }

    private fun onPeriodCardClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartPeriodActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onNextPeriodClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartPeriodActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onSymptomClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartSympListActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onTempClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartTempActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onWeightClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartWeightActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onSexClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartSexActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onSleepClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartSleepActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), 1)
            startActivity(intent)
        }
    }

    private fun onWaterClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartWaterActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onOvulationClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, OvulationTestReportActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onBreastClick(v: View) {
        ThrottleGate.runThrottled {
            val intent = Intent(context, ChartBreastListActivity::class.java)
            startActivity(intent)
        }
    }
}
