package com.seltavio.dalnolor.activity.guide.datesetting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.activity.guide.anim.OpenAnimActivity
import com.seltavio.dalnolor.mvvmbase.BaseBindingActivity
import com.seltavio.dalnolor.view.PCRecyclerView
import com.seltavio.dalnolor.view.picker.CycleWheelView
import com.seltavio.dalnolor.view.widget.GuideStepProgress
import app.analytics.EventLogger
import app.chart.MonthAdapter
import app.common.AppSettings
import app.common.AppState
import app.common.SettingsStore
import app.databinding.GuideDateBinding
import app.text.StringDecoder
import app.dialog.ThemedAlertDialog
import app.period.ReminderSettings
import app.util2.LogUtils
import app.util2.ThrottleGate
import app.log.EventLogger as ActionLogger
import app.log.CrashReporter
import app.backup2.AppUtils
import app.backup2.ContextMessenger
import app.backup2.DisplayUtil
import app.backup2.LocaleStrings
import app.backup2.ReceiverRegistrar
import app.backup2.RequestCodes
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class GuideDateActivity : BaseBindingActivity<GuideDateVm, GuideDateBinding>() {
    private var stepProgress: GuideStepProgress? = null
    private var receiver: GuideDateActivity.FinishReceiver? = null
    private var defaultPeriodLength = 0
    private var defaultCycleLength = 0
    private var lastPeriodLength = 0
    private var lastCycleLength = 0
    private var anchorMillis: Long = 0
    private var dateMap: HashMap<Long?, ReminderSettings?>? = null
    private var dateAdapter: MonthAdapter? = null
    private var viewsReady = false
    private var animating = false
    private val minPeriodDay = 1 // 最小值
    private val minCycleDay = 16
    private val periodWheelCount = 15
    private val cycleWheelCount = 84
    private val dayLabels = arrayOfNulls<TextView>(7)

    override fun initContent() {
        tag =
            StringDecoder.decode("", "")
    }

    fun initState() {
        AppUtils.applyDefaultSettings(this)
        defaultPeriodLength = AppSettings.getPeriodLength(this) + 1
        defaultCycleLength = if (AppSettings.getCycleLength(this, -1) != -1)
            AppSettings.getCycleLength(this, 28) else 28
        model.selectPeriodLength(defaultPeriodLength, this)
        model.selectCycleLength(defaultCycleLength, this)
    }

    override fun getModelClass(): Class<GuideDateVm> {
        return GuideDateVm::class.java
    }

    override fun onMessage(msg: Message) {
        msg.let {
            if (it.what == model.minWhat) {
                finish()
            } else if (it.what == model.maxWhat) {
                if (model.periodLength > 0 && model.periodLength <= 100) {
                    if (model.cycleLength > 0 && model.cycleLength <= 100) {
                        goToNextPage()
                    } else {
                        ContextMessenger.showMessageWithExtra(
                            WeakReference<Context>(this), getString(R.string.please_confirm_latest_period_date),
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    }
                } else {
                    ContextMessenger.showMessageWithExtra(
                        WeakReference<Context>(this), getString(R.string.please_confirm_latest_period_date),
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.guide_date
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        animateTransitions = false
        initBinding()
        initState()
        initProgressBar()
        bindListeners()
        observeViewModel()
        binding?.setVm(model)
        if (AppState.getInstance().loadCount == 2) {
            EventLogger.logEvent(
                this@GuideDateActivity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        } else {
            EventLogger.logEvent(
                this@GuideDateActivity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        try {
            receiver = FinishReceiver()
            val filter =
                IntentFilter(StringDecoder.decode("", ""))
            filter.priority = 4
            ReceiverRegistrar.registerNotExportedReceiver(this@GuideDateActivity, receiver, filter)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            model.stepLiveData.value?.let {
                if (it == 1) {
                    if (AppState.getInstance().loadCount == 2) {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                    } else {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }

            model.decrementStep()
            true

        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun bindListeners() {
        binding?.layoutFirst?.setOnClickListener {
            ThrottleGate.runThrottled {
                checkNextStep()
            }
        }

        binding?.subtitleText?.setOnClickListener {
            ThrottleGate.runThrottled {
                onSkipClicked()
            }
        }

        findViewById<ImageView>(R.id.ib_previous).setOnClickListener {
            ThrottleGate.runThrottled {
                model.stepLiveData.value?.let {
                    if (it == 1) {
                        if (AppState.getInstance().loadCount == 2) {
                            EventLogger.logEvent(
                                this@GuideDateActivity,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )
                        } else {
                            EventLogger.logEvent(
                                this@GuideDateActivity,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )
                        }
                    }
                }
                model.decrementStep()
            }
        }

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            ThrottleGate.runThrottled {
                onNextClicked()
            }
        }

        // 去除长按toast提示
        binding?.tabLayout?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.getTabAt(0)?.view?.setTooltipText("")
                it.getTabAt(1)?.view?.setTooltipText("")
            } else {
                it.getTabAt(0)?.view?.isLongClickable = false
                it.getTabAt(1)?.view?.isLongClickable = false
            }
        }

        binding?.tabLayout?.let {
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(p0: TabLayout.Tab?) {
                }

                override fun onTabReselected(p0: TabLayout.Tab?) {
                }

                override fun onTabSelected(p0: TabLayout.Tab?) {
                    p0?.let {
                        model.updateDuration(it.position)
                    }
                }

            })
        }
    }

    private fun checkNextStep() {
        if (!handleNextStep()) {
            model.incrementStep()
        }
    }

    private fun handleNextStep(): Boolean {
        val currentStep = model.stepLiveData.value
        if (currentStep == 1 && model.periodLength >= 10 &&
            model.periodLength != lastPeriodLength
        ) {
            showPeriodLengthDialog(model.periodLength)
            return true

        } else if (currentStep == 2 && model.cycleLength >= 37 &&
            model.cycleLength != lastCycleLength
        ) {
            showCycleLengthDialog(model.cycleLength)
            return true

        } else if (currentStep == 3 && model.timestamp <= 0) {
            model.dateSelected = true
        }

        // ✅ no special handling
        return false
    }

    private fun showCycleLengthDialog(days: Int) {
        try {
            val builder = ThemedAlertDialog.ThemedBuilder(this)

            val text = getString(
                LocaleStrings.choosePluralValueAlt(
                    this,
                    days,
                    R.string.cycle_length_dialog_title_days,
                    R.string.cycle_length_dialog_title_day,
                    R.string.cycle_length_dialog_title_days2
                ),
                "<u>$days</u>"
            )

            val rqCode = RequestCodes.getInstance()

            val rqText = "<br><br>" +
                    getString(R.string.text_rq_code) +
                    " : <font color='red'>" +
                    (rqCode.baseCode + rqCode.cycleCode) +
                    "</font>"

            builder.setMessage(
                Html.fromHtml(
                    text.replace(
                        "\n",
                        StringDecoder.decode("", "")
                    ) + rqText
                )
            )

            builder.setNegativeButton(getString(R.string.text_next)) { _, _ ->
                lastCycleLength = model.cycleLength
                checkNextStep()
            }

            builder.setPositiveButton(getString(R.string.edit)) { _, _ ->
                if (model.durationLiveData.value?.let { it == 0 } == true) {
                    model.selectCycleLength(28, this)
                } else {
                    model.selectCycleByDates(27, 29, this)
                }
                setupCycleLengthWheel()
                setupCycleRangeWheels()
                if (model.durationLiveData.value?.let { it == 0 } != true) {
                    binding!!.wheelThird.selection = 29 - (minCycleDay + 1)
                    binding!!.wheelSecond.selection = 27 - minCycleDay
                    model.selectCycleByDates(27, 29, this)
                    model.cycleLengthText.setValue(
                        LocaleStrings.formatDaysCount(this, model.cycleLength)
                    )
                }
            }

            builder.setOnCancelListener {
                lastCycleLength = model.cycleLength
            }

            builder.create()
            builder.show()

            ActionLogger.getInstance().logText(
                this,
                "${rqCode.baseCode + rqCode.cycleCode} input cycle length $days"
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    private fun showPeriodLengthDialog(days: Int) {
        try {
            val builder = ThemedAlertDialog.ThemedBuilder(this)

            val text = getString(
                LocaleStrings.choosePluralValueAlt(
                    this,
                    days,
                    R.string.period_length_dialog_title_days,
                    R.string.period_length_dialog_title_day,
                    R.string.period_length_dialog_title_days2
                ),
                "<u>$days</u>"
            )

            val rqCode = RequestCodes.getInstance()

            val rqText = "<br><br>" +
                    getString(R.string.text_rq_code) +
                    " : <font color='red'>" +
                    (rqCode.baseCode + rqCode.periodCode) +
                    "</font>"

            builder.setMessage(
                Html.fromHtml(
                    text.replace(
                        "\n",
                        StringDecoder.decode("", "")
                    ) + rqText
                )
            )

            builder.setNegativeButton(getString(R.string.text_next)) { _, _ ->
                lastPeriodLength = model.periodLength
                checkNextStep()
            }
            builder.setPositiveButton(getString(R.string.edit)) { _, _ ->
                model.selectPeriodLength(4, this)
                setupPeriodWheel()
            }
            builder.setOnCancelListener {
                lastPeriodLength = model.periodLength
            }
            builder.create()
            builder.show()

            ActionLogger.getInstance().logText(
                this,
                "${rqCode.baseCode + rqCode.periodCode} input period length $days"
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    private fun goToNextPage() {
        AppSettings.saveCycleLength(this, model.cycleLength)
        AppSettings.savePeriodLength(this, model.periodLength)
        SettingsStore.saveLocaleIndex(this, 0)
        animateTransitions = false
        OpenAnimActivity.start(
            this,
            "${model.periodLength} ${model.periodLengthText.value}",
            "${model.dateText} ${model.cycleLengthText.value}",
            model.cycleConfirmed || model.periodConfirmed || (!model.customChanged && model.dayChanged),
            model.timestamp
        )
    }

    private fun setupPeriodWheel() {
        val wheelView = binding!!.wheelFirst
        val labels = ArrayList<String>()
        for (i in 0 until periodWheelCount) {
            labels.add((i.plus(minPeriodDay)).toString())
        }
        wheelView.setLabelsWithoutDivide(labels)
        wheelView.setCycleEnable(true)
        try {
            wheelView.setWheelSize(model.dayLiveData.value!!)
        } catch (e: CycleWheelView.CycleWheelException) {
            e.printStackTrace()
        }
        wheelView.setWheelItemView(
            R.layout.v_wheel, R.id.tv_label
        )
        wheelView.setDivider(0, 1)
        wheelView.setGravity(Gravity.CENTER)
        wheelView.setLabelSelectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheelView.setLabelUnselectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheelView.setLabelTextSizes(34f, 28f)
        wheelView.setOnWheelItemSelectedListener { 
			position, _ ->
            model.selectPeriodLength(position + minPeriodDay, this)
        }
        wheelView.selection = model.periodLength - minPeriodDay
        model.periodLengthText.setValue(
            LocaleStrings.formatDaysCount(this, model.periodLength)
        )
    }


    private fun setupCycleRangeWheels() {
        val wheelLeft = binding!!.wheelSecond
        val wheelRight = binding!!.wheelThird
        val wl = ArrayList<String>()
        val wr = ArrayList<String>()
        for (i in 0 until cycleWheelCount) {
            wl.add((i.plus(minCycleDay)).toString())
            wr.add((i.plus(minCycleDay + 1)).toString())
        }
        wheelLeft.setLabelsWithoutDivide(wl)
        wheelLeft.setCycleEnable(true)
        wheelRight.setLabelsWithoutDivide(wr)
        wheelRight.setCycleEnable(true)
        try {
            wheelLeft.setWheelSize(model.monthLiveData.value!!)
            wheelRight.setWheelSize(model.monthLiveData.value!!)
        } catch (e: CycleWheelView.CycleWheelException) {
            e.printStackTrace()
        }
        wheelLeft.setWheelItemView(
            R.layout.v_wheel, R.id.tv_label
        )
        wheelLeft.setDivider(0, 1)
        wheelLeft.setGravity(Gravity.CENTER)
        wheelLeft.setLabelSelectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheelLeft.setLabelUnselectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheelLeft.setLabelTextSizes(34f, 28f)

        wheelRight.setWheelItemView(
            R.layout.v_wheel, R.id.tv_label
        )
        wheelRight.setDivider(0, 1)
        wheelRight.setGravity(Gravity.CENTER)
        wheelRight.setLabelSelectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheelRight.setLabelUnselectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheelRight.setLabelTextSizes(34f, 28f)

        // The left wheel picks the start of the range
        wheelLeft.setOnWheelItemSelectedListener { 
			position, _ ->
            if (wheelRight.selection != -1) {
                model.selectCycleByDates(
                    position + minCycleDay,
                    wheelRight.selection + (minCycleDay + 1), this
                )
                if (model.cycleDays[0] >= model.cycleDays[1]) {
                    wheelRight.selection = position
                }
            }
        }

        // The right wheel picks the end of the range
        wheelRight.setOnWheelItemSelectedListener { 
			position, _ ->
            if (wheelLeft.selection != -1) {
                model.selectCycleByDates(
                    wheelLeft.selection + minCycleDay,
                    minCycleDay + (position + 1), this
                )
                if (model.cycleDays[0] >= model.cycleDays[1]) {
                    wheelLeft.selection = position
                }
            }
        }

        val z = model.cycleLength - minCycleDay
        if (z <= 0) {
            model.selectCycleByDates(
                minCycleDay, minCycleDay + 1, this
            )
            wheelLeft.selection = 0
            wheelRight.selection = 0
        } else {
            wheelLeft.selection = z - 1
            wheelRight.selection = z - 1
            model.selectCycleByDates(
                (z - 1) + minCycleDay, z + minCycleDay, this
            )
        }

        model.cycleLengthText.setValue(
            LocaleStrings.formatDaysCount(this, model.cycleLength)
        )
    }

    private fun setupCycleLengthWheel() {
        val wheel2 = binding!!.wheelFourth
        val labels2 = ArrayList<String>()
        for (i in 0 until cycleWheelCount) {
            labels2.add((i.plus(minCycleDay)).toString())
        }
        wheel2.setLabelsWithoutDivide(labels2)
        wheel2.setCycleEnable(true)
        try {
            wheel2.setWheelSize(model.monthLiveData.value!!)
        } catch (e: CycleWheelView.CycleWheelException) {
            e.printStackTrace()
        }
        wheel2.setWheelItemView(
            R.layout.v_wheel, R.id.tv_label
        )
        wheel2.setDivider(0, 1)
        wheel2.setGravity(Gravity.CENTER)
        wheel2.setLabelSelectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheel2.setLabelUnselectColor(Color.parseColor(StringDecoder.decode("", "")))
        wheel2.setLabelTextSizes(34f, 28f)
        wheel2.setOnWheelItemSelectedListener { 
			position, _ ->
            model.selectCycleLength(position + minCycleDay, this)
        }
        wheel2.selection = model.cycleLength - minCycleDay
        model.cycleLengthText.setValue(
            LocaleStrings.formatDaysCount(this, model.cycleLength)
        )
    }



    private fun setupDayViews() {
        if (viewsReady) return

        val dayView = findViewById<View>(R.id.v_day)

        dayLabels[0] = dayView.findViewById(R.id.tv_sunday)
        dayLabels[1] = dayView.findViewById(R.id.tv_monday)
        dayLabels[2] = dayView.findViewById(R.id.tv_tuesday)
        dayLabels[3] = dayView.findViewById(R.id.tv_wednesday)
        dayLabels[4] = dayView.findViewById(R.id.tv_thursday)
        dayLabels[5] = dayView.findViewById(R.id.tv_friday)
        dayLabels[6] = dayView.findViewById(R.id.tv_saturday)

        for (label in dayLabels) {
            label?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }

        val weekDayNames = LocaleStrings.getWeekDayNamesLong(this)
        for (i in 0 until 7) {
            dayLabels[i]!!.text = weekDayNames[i]
        }

        val recyclerView = findViewById<PCRecyclerView>(R.id.rv_days)
        recyclerView.setSpeedScale(0.5)

        anchorMillis = AppSettings.dateMath.getTodayMillis()
        dateMap = HashMap<Long?, ReminderSettings?>()

        recyclerView.itemAnimator = null

        dateAdapter = MonthAdapter(
            this,
            false,
            0L,
            0L,
            dateMap,
            true
        ) {
            model.dateSelected = false
            val map = dateMap
            if (map != null && map.size == 0) {
                model.timestamp = 0L
            } else {
                val masterTime = map?.keys?.iterator()?.next()
                model.timestamp = masterTime ?: 0L
                CrashReporter.getInstance().saveLog(
                    this@GuideDateActivity,
                    "------------\u8bbe\u7f6e\u4e0a\u6b21\u65e5\u671f{" + model.timestamp + "}"
                )
            }
        }
        dateAdapter!!.setShowFooter(false)
        dateAdapter!!.setToday(255, 149, 170)
        recyclerView.setAdapter(dateAdapter)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.scrollToPosition(0)

        Handler().postDelayed({ scrollToSelectedDate(recyclerView, layoutManager) }, 150)

        viewsReady = true
    }
    private fun scrollToSelectedDate(
        recyclerView: PCRecyclerView,
        layoutManager: LinearLayoutManager
    ) {
        val adapter = dateAdapter
        val offset = if (adapter != null) {
            adapter.monthOffset(anchorMillis)
        } else {
            0
        }

        if (offset == 0) {
            recyclerView.scrollToPosition(
                dateAdapter?.monthOffset(anchorMillis) ?: 0
            )
        } else {
            val screenWidth = DisplayUtil.getScreenWidth(this)
            val columnWidth =
                (screenWidth.toFloat() / 7.toFloat() + 0.5f) * (if (screenWidth <= 480) 1.2f else 1.05f)
            val row5Height =
                columnWidth * 5 + resources.getDimensionPixelSize(R.dimen.weekday_bar_height)
            val row6Height =
                columnWidth * 6 + resources.getDimensionPixelSize(R.dimen.weekday_bar_height)
            val dividerView = binding!!.dividerBottom
            dividerView.post {
                val dividerHeight = dividerView.getHeight().toFloat()
                val yOffset = when {
                    dividerHeight >= row6Height -> {
                        resources.getDimensionPixelSize(R.dimen.date_top_padding)
                    }

                    dividerHeight < row6Height && dividerHeight > row5Height -> {
                        0
                    }

                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 20 -> {
                        0
                    }

                    else -> {
                        (dividerHeight - row5Height).toInt()
                    }
                }
                layoutManager.scrollToPositionWithOffset(
                    offset,
                    yOffset
                )
            }
        }
    }

    fun initProgressBar() {
        binding?.let {
            it.layoutThird.visibility = View.VISIBLE
            it.layoutFourth.visibility = View.GONE
            it.layoutFifth.visibility = View.GONE
        }
        stepProgress = findViewById(R.id.pb_step)
        stepProgress?.setProgress(48f)

        initStepProgressListener()
    }

    // Shows fewer wheel rows when the layout is short
    private fun initStepProgressListener() {
        val constraintFirst = binding?.constraintFirst ?: return
        constraintFirst.viewTreeObserver.addOnGlobalLayoutListener {
            val llHeight = constraintFirst.height

            val screenHeight = resources.getDimensionPixelSize(R.dimen.screen_height)
            val topPadding = resources.getDimensionPixelSize(R.dimen.period_padding_top)

            if (llHeight < screenHeight) {
                model.dayValue = 3
            } else {
                model.dayValue = 5
            }

            if (llHeight - topPadding < screenHeight) {
                model.monthValue = 3
            } else {
                model.monthValue = 5
            }
        }
    }

    private fun slideInPanels(from: ViewGroup, to: ViewGroup) {
        animating = true
        from.visibility = View.VISIBLE
        to.visibility = View.VISIBLE
        val animationIn =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        animationIn.duration = 300
        animationIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                to.visibility = View.VISIBLE
                from.visibility = View.GONE
                animating = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        to.startAnimation(animationIn)

        val animationOut =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        animationOut.duration = 300
        animationOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                to.visibility = View.VISIBLE
                from.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        from.startAnimation(animationOut)
    }

    private fun slideOutPanels(from: ViewGroup, to: ViewGroup) {
        animating = true
        from.visibility = View.VISIBLE
        val animationOut =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        animationOut.duration = 300
        animationOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (to.id == R.id.layout_fifth) {
                    setupDayViews()
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                from.visibility = View.GONE
                to.visibility = View.VISIBLE
                animating = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        from.startAnimation(animationOut)

        val animationIn =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        animationIn.duration = 300
        animationIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                from.visibility = View.GONE
                to.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        to.startAnimation(animationIn)
    }

    private fun onSkipClicked() {
        if (AppState.getInstance().loadCount == 2) {
            EventLogger.logEvent(
                this@GuideDateActivity,
                StringDecoder.decode("", ""),
                "click_ttc_question${model.stepLiveData.value!! + 1}_notsure"
            )
        } else {
            EventLogger.logEvent(
                this@GuideDateActivity,
                StringDecoder.decode("", ""),
                "click_period_question${model.stepLiveData.value!! + 1}_notsure"
            )
        }

        var currentStep = model.stepLiveData.value
        if (currentStep != null) {
            when (currentStep) {
                1 -> {
                    model.periodConfirmed = true
                    model.selectPeriodLength(defaultPeriodLength, this)
                    setupPeriodWheel()
                    checkNextStep()
                }

                2 -> {
                    model.cycleConfirmed = true
                    model.selectCycleLength(defaultCycleLength, this)
                    setupCycleRangeWheels()
                    setupCycleLengthWheel()
                    checkNextStep()
                }

                3 -> {
                    model.dateSelected = true
                    model.timestamp = -1L
                    if (dateMap != null && !dateMap!!.isEmpty()) {
                        dateMap!!.clear()
                        dateAdapter?.notifyDataSetChanged()
                    }
                    checkNextStep()
                }
            }
        }
    }

    private fun onNextClicked() {
        if (model.stepLiveData.value!! + 1 < 3) {
            model.dayChanged = true
        }
        if (AppState.getInstance().loadCount == 2) {
            EventLogger.logEvent(
                this@GuideDateActivity,
                StringDecoder.decode("", ""),
                "click_ttc_question${model.stepLiveData.value!! + 1}_skip"
            )
        } else {
            EventLogger.logEvent(
                this@GuideDateActivity,
                StringDecoder.decode("", ""),
                "click_period_question${model.stepLiveData.value!! + 1}_skip"
            )
        }
        checkNextStep()
    }

    // Switches the panels, title and progress when the step changes
    private fun observeViewModel() {


        model.stepLiveData.observe(this) { step: Int? ->
            if (step!! > model.previousCount) {
                if (step == 2) {
                    val from = binding!!.layoutThird
                    val to = binding!!.layoutFourth
                    slideOutPanels(from, to)
                    if (AppState.getInstance().loadCount == 2) {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    } else {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                } else {
                    val duration = model.durationLiveData.value
                    if (duration == null || duration != 0) {
                        val wheelLeft = binding!!.wheelSecond
                        val wheelRight = binding!!.wheelThird
                        val s = (wheelLeft.selection + minCycleDay).toString()
                        val e = (wheelRight.selection + (minCycleDay + 1)).toString()
                        model.dateText = "$s-$e"
                    } else {
                        val wheelLeft = binding!!.wheelFourth
                        val s = (wheelLeft.selection + minCycleDay).toString()
                        model.dateText = s
                    }


                    val from = binding!!.layoutFourth
                    val to = binding!!.layoutFifth
                    slideOutPanels(from, to)

                    if (AppState.getInstance().loadCount == 2) {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    } else {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                }
            } else if (step < model.previousCount) {
                if (step == 2) {
                    val from = binding!!.layoutFifth
                    val to = binding!!.layoutFourth
                    slideInPanels(from, to)
                    if (AppState.getInstance().loadCount == 2) {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                    } else {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                } else {
                    val from = binding!!.layoutFourth
                    val to = binding!!.layoutThird
                    slideInPanels(from, to)
                    if (AppState.getInstance().loadCount == 2) {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                    } else {
                        EventLogger.logEvent(
                            this@GuideDateActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }

            if (step == 1) {
                binding?.titleText?.text = resources.getString(R.string.period_guide_title)
                stepProgress?.setTargetProgress(48F)
            } else if (step == 2) {
                binding?.titleText?.text = resources.getString(R.string.period_guide_title)
                stepProgress?.setTargetProgress(63F)
            } else if (step == 3) {
                binding?.titleText?.text = resources.getString(R.string.welcome_title)
                stepProgress?.setTargetProgress(80F)
            }
        }
        model.dayLiveData.observe(
            this
        ) { day ->
            if (day!! > 0) {
                setupPeriodWheel()
            }
        }

        model.monthLiveData.observe(
            this
        ) { _ ->
            setupCycleLengthWheel()
            setupCycleRangeWheels()
        }
    }

    inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (null != intent && intent.action == StringDecoder.decode("", "")) {
                LogUtils.logError(
                    StringDecoder.decode("", "")
                )
                finish()
            }
        }

    }


}
