package app.settings

import app.base.BaseFragment
import app.analytics.EventLogger
import app.assetcache.ThemeUtils
import app.autostart.BatteryOptimizationHelper
import app.backup2.AutostartGuideDialog
import app.backup2.ContraceptivePicker
import app.backup2.PermissionHelper
import app.common.AppSettings
import app.common.AppState
import app.common.RemoteConfig
import app.common.SettingsStore
import app.dialog.FeedbackDialog
import app.dialog.ThemedAlertDialog
import app.model.ReminderSettings
import app.period.PeriodData
import app.period.PeriodEntry
import init.ActivityInitializer
import app.text.StringDecoder
import app.util2.AppUtils
import app.util2.LocaleUtils
import app.util2.ThrottleGate
import app.util2.applyImmersiveFlags as applyWindowFlag
import reminder.model.CycleReminder
import reminder.model.DailyReminder
import reminder.model.IntervalReminder
import reminder.model.MonthlyReminder
import reminder.model.PillRecord
import reminder.model.WeeklyReminder
import reminder.model.YearlyReminder
import app.autocheck.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.seltavio.dalnolor.MoreActivity
import com.seltavio.dalnolor.notification.PeriodRemindSetActivity
import com.seltavio.dalnolor.permission.PermissionGuideActivity
import com.seltavio.dalnolor.report.breast.BreastNotificationSetActivity
import com.seltavio.dalnolor.report.water.WaterNotificationSetActivity
import com.seltavio.dalnolor.setting.ShowHideOptionActivity
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.TabActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.StringTokenizer
import kotlin.math.abs
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

class OverviewFragment : BaseFragment(), ToggleListener, SettingsAdapter.Callback {
    private var rootView: View? = null
    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView
    private var floatingButton: FloatingActionButton? = null
    private var promoContainer: LinearLayout? = null
    lateinit var model: PeriodData // Adapter的模型
    lateinit var adapter: SettingsAdapter

    private var promoPending: Boolean = false
    private var checkPending: Boolean = false
    lateinit var stub: ViewStub

    private var isPremium: Boolean = false

    private var showPeriodItem: Boolean = true
    private var showOvulationItem: Boolean = true
    private var showFabItem: Boolean = true

    private var adView: View? = null

    // 权限请求码和暂存参数
    private val requestCodeItemClick = 100
    private val requestCodeExport = 101
    var refreshNeeded = false
    private var pendingRequest: Int = -1
    private var pendingValue: Boolean? = null
    private var pendingPosition: Int = 0
    private var pendingChecked: Boolean = false


    private fun maybeShowPromo() {
        if (RemoteConfig.getDefaultValue(activity) == StringDecoder.decode("", "")) {
            if (checkPending && (RemoteConfig.getStateLabel(context) == "" || !BatteryOptimizationHelper.needsAnyGuide(activity))) {
                checkPending = false
                if(AnalyticsTracker.getInstance().isPromoEnabled(context) && !AnalyticsTracker.getInstance().isGuideCompleted(context)){
                    if (AutostartGuideDialog.getInstance().isSupported(context)) {
                        AutostartGuideDialog.getInstance().showGuide(
                            activity,
                            onResult = { res ->
                                if (res) {
                                    promoContainer?.removeAllViews()
                                }
                            },
                            onFailure = { msg ->
                                FeedbackDialog(StringDecoder.decode("", ""))
                                    .showDialog(requireActivity())
                            },
                            showMove = true
                        )
                        showPromoView(true)
                    }
                }
            }
            if (AppState.getInstance().isAnswered) {
                AppState.getInstance().isAnswered = false
                showPromoView(!AnalyticsTracker.getInstance().isGuideCompleted(context))
            }
        }
    }
    // 弹出设置提醒引导
    private fun showSettingsDialog(type: Int) {
        val titleResid: Int = R.string.permission_setting
        val mgsResid: Int = R.string.discard_change

        val builder: AlertDialog.Builder = ThemedAlertDialog.ThemedBuilder(requireContext())
        builder.setTitle(getString(titleResid))
        when (type) {
            0 -> builder.setMessage(
                Html.fromHtml(
                    getString(
                        R.string.permission_setting_msg,
                        "<font color=\"red\">" + getString(R.string.reminder_fertile_window1) + "</font>"
                    )
                )
            )

            1 -> builder.setMessage(
                Html.fromHtml(
                    getString(
                        R.string.permission_setting_msg,
                        "<font color=\"red\">" + getString(R.string.ovulation_day) + "</font>"
                    )
                )
            )
        }

        builder.setPositiveButton(getString(R.string.setting)) { dialog: DialogInterface?, which: Int ->
                ThrottleGate.runThrottled {
                    val intent: Intent =
                        Intent(context, ShowHideOptionActivity::class.java)
                    startActivity(intent)
                }
            }

        builder.setNegativeButton(
            getString(mgsResid),
            { dialog: DialogInterface?, which: Int ->
            })
        builder.create()
        val dialog: AlertDialog = builder.show()
        val window = dialog.getWindow()
        if (window != null) {
            applyWindowFlag(requireContext(), window)
        }
    }

    private fun showPromoView(showPermission: Boolean) {
        if (RemoteConfig.getDefaultValue(activity) == StringDecoder.decode("", "")) {
            promoContainer = if (rootView != null) {
                rootView?.findViewById<LinearLayout?>(R.id.layout_promo)
            } else {
                null
            }
            if (promoContainer != null) {
                promoContainer?.setVisibility(View.VISIBLE)
                promoContainer?.removeAllViews() // 先清空旧内容

                val layoutParams = promoContainer?.getLayoutParams()
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    promoContainer?.setLayoutParams(layoutParams)
                }

                val promoView: View =
                    LayoutInflater.from(context).inflate(R.layout.promo_dazzle_no_button, null)

                promoView.setOnClickListener { view: View ->
                    AutostartGuideDialog.getInstance().showGuide(
                        activity,
                        onResult = { res ->
                            if (res) {
                                promoContainer?.removeAllViews()
                            }
                        },
                        onFailure = { msg ->
                            FeedbackDialog(StringDecoder.decode("", ""))
                                .showDialog(requireActivity())
                        },
                        showMove = showPermission
                    )
                }

                promoContainer?.addView(promoView)
            }
        }
    }

    private fun updateAdVisibility() {
        if(context == null){
            return
        }
        if (RemoteConfig.getDefaultValue(context) == StringDecoder.decode("", "")) {
            if (AnalyticsTracker.getInstance().isAutostartEnabled(context) && AnalyticsTracker.getInstance().isBackgroundAllowed(context)
                && BatteryOptimizationHelper.isBatteryOptimizationIgnored(requireActivity())
            ) {
                adView?.setVisibility(View.GONE)
            } else {
                adView?.setVisibility(View.VISIBLE)
            }
        }
    }

    // dayCount 按位标记各天数提醒是否开启
    private fun updateItemVisibility(visible: Boolean, reminder: ReminderSettings) {
        if (reminder.duration == R.string.today) {
            if ((model.dayCount and 1) == 1) {
                if (visible) {
                    adapter.applySetting(reminder)
                }
            }
        } else if (reminder.duration == R.string.custom) {
            if ((model.dayCount and 64) == 64) {
                if (visible) {
                    adapter.applySetting(reminder)
                }
            }
        } else if (reminder.duration == R.string.tomorrow) {
            if ((model.dayCount and 2) == 2) {
                if (visible) {
                    adapter.applySetting(reminder)
                }
            }
        } else if (reminder.duration == R.string.the_morning_of_the_day_after_tomorrow) {
            if ((model.dayCount and 4) == 4) {
                if (visible) {
                    adapter.applySetting(reminder)
                }
            }
        } else if (reminder.duration == R.string.period) {
            if (visible) {
                adapter.applySetting(reminder)
            }
        } else if (reminder.duration == R.string.ovulation) {
            if (visible) {
                adapter.applySetting(reminder)
            }
        } else {
            if (!model.symptomRecords.isEmpty() && reminder.duration <= model.symptomRecords.size - 1) {
                if (visible) {
                    adapter.applySetting(reminder)
                }
            }
        }
        reminder.isVibrate = false
        reminder.setTitle("")
        reminder.isSound = false
        adapter.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            updateAdVisibility()
        }
    }

    fun updateAllItems(show: Boolean) {
        if (!PermissionHelper.hasPermission(requireContext(), StringDecoder.decode("", ""))) {
            if (!model.ovulationDays.isEmpty()) {
                for (i in model.ovulationDays.indices) {
                    updateItemVisibility(show, model.ovulationDays.get(i))
                }
            }
            if (!model.predictedDays.isEmpty()) {
                for (i in model.predictedDays.indices) {
                    updateItemVisibility(show, model.predictedDays.get(i))
                }
            }
            if (!model.fertileDays.isEmpty()) {
                for (i in model.fertileDays.indices) {
                    updateItemVisibility(show, model.fertileDays.get(i))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (AnalyticsTracker.getInstance().isAutostartEnabled(activity) && AnalyticsTracker.getInstance().isBackgroundAllowed(activity)) {
            promoContainer?.removeAllViews()
        } else {
            this.maybeShowPromo()
        }

        this.updateAdVisibility()

        this.refreshItems()

        if (this.refreshNeeded) {
            updateAllItems(false)
        }

        if (!SettingsStore.isVibrateEnabled(requireContext()) && !this.refreshNeeded) {
            updateAllItems(true)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                updateAllItems(true)
            }
        }
    }

    override fun initPageName() {
        setPageName(StringDecoder.decode("", ""))
    }

    override fun onClear() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.hasPermission(requireContext(), StringDecoder.decode("", ""))) {
                this.pendingRequest = requestCodeExport
                openAppPermissionSettings(requireActivity(), this.requestCodeItemClick)
            } else {
                ContraceptivePicker()
                    .showSetDialog(
                        this.activity,
                        StringDecoder.decode("", ""),
                        this.isPremium,
                        null
                    )
            }
        } else {
            if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                openAppPermissionSettings(requireActivity(), this.requestCodeItemClick)
            } else {
                ContraceptivePicker()
                    .showSetDialog(
                        this.activity,
                        StringDecoder.decode("", ""),
                        this.isPremium,
                        null
                    )
            }
        }
    }

    override fun onSwitch(position: Int, isChecked: Boolean) {
        this.pendingPosition = position
        this.pendingChecked = isChecked
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.hasPermission(
                    requireContext(),
                    StringDecoder.decode("", "")
                )
            ) {
                this.pendingRequest = requestCodeItemClick
                openAppPermissionSettings(requireActivity(), this.requestCodeItemClick)
            } else {
                val pillRecord = model.symptomRecords.get(position) as PillRecord
                ContraceptivePicker()
                    .openSetActivity(this.activity, pillRecord, false, isChecked, this.isPremium)
            }
        } else {
            if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                openAppPermissionSettings(requireActivity(), this.requestCodeItemClick)
            } else {
                val pillRecord = model.symptomRecords.get(position) as PillRecord
                ContraceptivePicker()
                    .openSetActivity(this.activity, pillRecord, false, isChecked, this.isPremium)
            }
        }
    }

    override fun onToggle(itemId: Int, isVibrate: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.hasPermission(requireContext(), StringDecoder.decode("", ""))) {
                this.pendingRequest = itemId
                this.pendingValue = isVibrate
                openAppPermissionSettings(requireActivity(), requestCodeItemClick)
            } else {
                when (itemId) {
                    1, 2, 4, 64 -> {
                        ThrottleGate.runThrottled {
                            startPeriodRemindSet(itemId, isVibrate)
                        }
                    }

                    12 -> {
                        ThrottleGate.runThrottled {
                            startBreastNotificationSet(isVibrate)
                        }
                    }

                    11 -> {
                        ThrottleGate.runThrottled {
                            startWaterNotificationSet(isVibrate)
                        }
                    }
                }
            }
        } else {
            if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                openAppPermissionSettings(requireActivity(), this.requestCodeItemClick)
            } else {
                when (itemId) {
                    1, 2, 4, 64 -> {
                        ThrottleGate.runThrottled {
                            startPeriodRemindSet(itemId, isVibrate)
                        }
                    }

                    12 -> {
                        ThrottleGate.runThrottled {
                            startBreastNotificationSet(isVibrate)
                        }
                    }

                    11 -> {
                        ThrottleGate.runThrottled {
                            startWaterNotificationSet(isVibrate)
                        }
                    }
                }
            }
        }
    }

    fun bindViews(root: View) {
        toolbar = root.findViewById<Toolbar>(R.id.toolbar)!!
        stub = root.findViewById<ViewStub>(R.id.permission_guide)!!
        floatingButton = root.findViewById<FloatingActionButton?>(R.id.fab)
        floatingButton?.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getPrimaryColor(context)))

        recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)!!
        val layout = LinearLayoutManager(context)
        layout.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layout)
        recyclerView.setItemAnimator(null)

        adView = root.findViewById<View>(R.id.layout_at_ad)
    }

    fun setupAdapter() {
        model = PeriodData()

        val list = ArrayList<Int>()
        list.add(2)
        val items = AppSettings.getRemindList(context)
        if (items != "") {
            val st: StringTokenizer = StringTokenizer(items, StringDecoder.decode("", ""))
            while (st.hasMoreElements()) {
                try {
                    val type = st.nextElement().toString().toInt()
                    when (abs(type)) {
                        5 -> {
                            showPeriodItem = type > 0
                        }

                        13 -> {
                            showOvulationItem = type > 0
                        }

                        9 -> {
                            showFabItem = type > 0
                        }
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }

        if (showFabItem) list.add(1)
        if (this.showPeriodItem || this.showOvulationItem) {
            list.add(4)
        }
        list.add(3)

        adapter = SettingsAdapter(this.activity, list, model, this)
        adapter.setCallback(this)
        recyclerView.setAdapter(adapter)
    }

    @SuppressLint("RestrictedApi")
    fun refreshItems() {
        if (context == null || activity == null) {
            return
        }
        if (floatingButton == null) {
            floatingButton =
                if (rootView == null) {
                    null
                } else {
                    rootView?.findViewById(R.id.fab)
                }
        }
        floatingButton?.setVisibility(View.VISIBLE)


        val list = java.util.ArrayList<ReminderSettings>()
        val reminder = ReminderSettings()
        if (showPeriodItem) {
            reminder.duration = R.string.period
            reminder.url = getString(R.string.period)
            when (AppSettings.getPeriodRemindRepeat(context)) {
                0 -> {
                    reminder.repeatCount = R.drawable.ic5_year
                }

                1 -> {
                    reminder.repeatCount = R.drawable.ic5_month
                }

                else -> {
                    reminder.repeatCount = R.drawable.ic5_day
                }
            }

            if (AppSettings.isReminderEnabled11(context)) {
                val scheduleTime = AppSettings.getReminderJson11(context)
                var begin_hour = 10
                var begin_minute = 0
                var end_hour = 21
                var end_minute = 0
                if (scheduleTime != "") {
                    try {
                        val jsonObj = JSONObject(scheduleTime)
                        val begin = jsonObj.optInt(StringDecoder.decode("", ""), 1000)
                        begin_hour = begin / 100
                        begin_minute = begin % 100

                        val end = jsonObj.optInt(StringDecoder.decode("", ""), 2100)
                        end_hour = end / 100
                        end_minute = end % 100
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                reminder.setTitle(
                    AppSettings.dateMath.formatTime(
                        context,
                        begin_hour,
                        begin_minute
                    ) + "-" + AppSettings.dateMath.formatTime(context, end_hour, end_minute)
                )

                reminder.isVibrate = true
            } else {
                reminder.isVibrate = false
                reminder.isSound = false
                reminder.setTitle("")
            }
            list.add(reminder)
        }

        if (showOvulationItem) {
            val scheduleTime = AppSettings.getReminderJson12(context)
            val reminder2 = ReminderSettings()
            reminder2.duration = R.string.ovulation
            reminder2.url = getString(R.string.ovulation)

            var enable = false
            var type = 0
            var date = 1
            var hour = 12
            var minute = 0
            if (scheduleTime != "") {
                try {
                    val jsonObj = JSONObject(scheduleTime)
                    enable = jsonObj.optInt(StringDecoder.decode("", ""), 0) == 1
                    type = jsonObj.optInt(StringDecoder.decode("", ""), 0)
                    date = jsonObj.optInt(StringDecoder.decode("", ""), 1)
                    hour = jsonObj.optInt(StringDecoder.decode("", ""), 0)
                    minute = jsonObj.optInt(StringDecoder.decode("", ""), 0)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            if (enable) {
                val today = AppSettings.dateMath.todayMillis()
                val now = Calendar.getInstance()
                now.setTimeInMillis(today)
                if (type == 0) {
                    now.set(Calendar.DAY_OF_MONTH, date)
                    now.set(Calendar.HOUR, hour)
                    now.set(Calendar.MINUTE, minute)
                    if (now.getTimeInMillis() < System.currentTimeMillis()) {
                        now.add(Calendar.MONTH, 1)
                        now.set(Calendar.DAY_OF_MONTH, date)
                    }
                    reminder2.setTitle(
                        AppSettings.dateMath.formatElapsed(
                            context,
                            now.getTimeInMillis(),
                            LocaleUtils.getLocale(activity)
                        )
                    )
                } else {
                    val min_period = min(date, AppSettings.dateMath.getCycleLength(context, PeriodEntry()))
                    val lastPeriod = AppSettings.getPeriods(context)
                    if (lastPeriod.size > 0) {
                        val lastPeriodEntry =
                            AppSettings.dateMath.getCurrentPeriod(context, today)

                        now.setTimeInMillis(
                            AppSettings.dateMath.addDays(
                                lastPeriodEntry.menses_start,
                                min_period - 1
                            )
                        )


                        now.set(Calendar.HOUR, hour)
                        now.set(Calendar.MINUTE, minute)

                        if (now.getTimeInMillis() < System.currentTimeMillis()) {
                            val nextPeriodEntry = AppSettings.dateMath.getNextPeriod(context, today)
                            now.setTimeInMillis(
                                AppSettings.dateMath.addDays(
                                    nextPeriodEntry.menses_start,
                                    min_period - 1
                                )
                            )

                            now.set(Calendar.HOUR, hour)
                            now.set(Calendar.MINUTE, minute)
                        }

                        reminder2.setTitle(
                            AppSettings.dateMath.formatElapsed(
                                context,
                                now.getTimeInMillis(),
                                LocaleUtils.getLocale(activity)
                            )
                        )
                    } else {
                        reminder2.setTitle("")
                    }
                }
                reminder2.isVibrate = true
            } else {
                reminder2.isVibrate = false
                reminder2.isSound = false
                reminder2.setTitle("")
            }
            list.add(reminder2)
        }
        model.dayCount = AppSettings.getReminderFlags(context)
        val list2 = java.util.ArrayList<ReminderSettings>()

        val ovulation1 = ReminderSettings()

        ovulation1.duration = R.string.today
        ovulation1.url = getString(R.string.today)
        ovulation1.repeatCount = R.drawable.today
        if ((model.dayCount and 1) == 1) {
            val scheduleTime = AppSettings.getReminderJson1(context)
            try {
                val jsonObj = JSONObject(scheduleTime)
                val hour = jsonObj.optInt(StringDecoder.decode("", ""), 12)
                var minute = jsonObj.optInt(StringDecoder.decode("", ""), 0)
                ovulation1.setTitle(AppSettings.dateMath.formatTime(context, hour, minute))
            } catch (e: Exception) {
            }

            ovulation1.isVibrate = true
        } else {
            ovulation1.isVibrate = false
            ovulation1.isSound = false
            ovulation1.setTitle("")
        }
        list2.add(ovulation1)

        val ovulation2 = ReminderSettings()
        ovulation2.duration = R.string.tomorrow
        ovulation2.url = getString(R.string.tomorrow)
        ovulation2.repeatCount = R.drawable.tomorrow
        if ((model.dayCount and 2) == 2) {
            val scheduleTime = AppSettings.getReminderJson2(context)
            try {
                val jsonObj = JSONObject(scheduleTime)
                val hour = jsonObj.optInt(StringDecoder.decode("", ""), 12)
                val minute = jsonObj.optInt(StringDecoder.decode("", ""), 0)
                ovulation2.setTitle(AppSettings.dateMath.formatTime(context, hour, minute))
            } catch (e: Exception) {
            }
            ovulation2.isVibrate = true
        } else {
            ovulation2.isVibrate = false
            ovulation2.isSound = false
            ovulation2.setTitle("")
        }
        list2.add(ovulation2)

        val ovulation3 = ReminderSettings()
        ovulation3.duration = R.string.the_morning_of_the_day_after_tomorrow
        ovulation3.url = getString(R.string.the_morning_of_the_day_after_tomorrow)
        ovulation3.repeatCount = R.drawable.day_after_tomorrow
        if ((model.dayCount and 4) == 4) {
            val scheduleTime = AppSettings.getReminderJson4(context)
            try {
                val jsonObj = JSONObject(scheduleTime)
                val hour = jsonObj.optInt(StringDecoder.decode("", ""), 12)
                val minute = jsonObj.optInt(StringDecoder.decode("", ""), 0)
                ovulation3.setTitle(AppSettings.dateMath.formatTime(context, hour, minute))
            } catch (e: Exception) {
            }
            ovulation3.isVibrate = true
        } else {
            ovulation3.isVibrate = false
            ovulation3.isSound = false
            ovulation3.setTitle("")
        }
        list2.add(ovulation3)

        val ovulation4 = ReminderSettings()
        ovulation4.duration = R.string.custom
        val s: String = LocaleUtils.getLocale(activity).getLanguage()
        if (s.lowercase(Locale.getDefault()) == StringDecoder.decode("", "")) {
            ovulation4.url = StringDecoder.decode("", "")
        } else {
            ovulation4.url = getString(R.string.custom, "", "")
        }
        ovulation4.repeatCount = R.drawable.custom
        ovulation4.setTitle(getString(R.string.custom_hint))
        if ((model.dayCount and 64) == 64) {
            val scheduleTime = AppSettings.getReminderJson64(context)
            try {
                val jsonObj = JSONObject(scheduleTime)
                val hour = jsonObj.optInt(StringDecoder.decode("", ""), 12)
                val minute = jsonObj.optInt(StringDecoder.decode("", ""), 0)
                ovulation4.setTitle(AppSettings.dateMath.formatTime(context, hour, minute))
            } catch (e: Exception) {
            }

            ovulation4.isVibrate = true
        } else {
            ovulation4.isVibrate = false
            ovulation4.isSound = false
            ovulation4.setTitle("")
        }
        list2.add(ovulation4)
        model.predictedDays = list2

        val list3 = ArrayList<ReminderSettings>()

        val records: ArrayList<PillRecord> = AppSettings.reminderRepository.loadCurrent(activity)
        for (i in records.indices) {
            val pillRecord: PillRecord = records.get(i)
            val ovulationx = ReminderSettings()
            ovulationx.isVibrate = pillRecord.getRemindState() == 1
            ovulationx.duration = i

            when (pillRecord.getType()) {
                3 -> {
                    ovulationx.url = getString(R.string.record_type_contraceptives_once_a_day)
                    ovulationx.repeatCount = R.drawable.everyday
                    if (ovulationx.isVibrate) {
                        val dailyReminder = DailyReminder(pillRecord)
                        ovulationx.setTitle(
                            AppSettings.dateMath.formatTime(
                                context,
                                dailyReminder.getHour(),
                                dailyReminder.getMinute()
                            )
                        )
                    } else {
                        ovulationx.isSound = false
                        ovulationx.setTitle("")
                    }
                }

                5 -> {
                    ovulationx.url = getString(R.string.record_type_contraceptives_schedule)
                    ovulationx.repeatCount = R.drawable.onxworkactivity
                    if (ovulationx.isVibrate) {
                        val monthlyReminder = MonthlyReminder(pillRecord)

                        var time: Long = monthlyReminder.getStartTime()
                        val s = AppSettings.dateMath.todayMillis()
                        // 按周或按月推算到今天之后的下一次提醒
                        while (time < s) {
                            if (monthlyReminder.getRepeatUnit() == 0) {
                                time =
                                    AppSettings.dateMath.addDays(
                                        time,
                                        monthlyReminder.getInterval() * 7
                                    )
                            } else if (monthlyReminder.getRepeatUnit() == 1) {
                                val now = Calendar.getInstance()
                                now.setTimeInMillis(time)
                                now.add(Calendar.MONTH, monthlyReminder.getInterval())

                                time = now.getTimeInMillis()
                            }
                        }
                        ovulationx
                            .setTitle(
                                getString(R.string.month) + " - " + AppSettings.dateMath.formatDate(
                                    context,
                                    time,
                                    LocaleUtils.getLocale(activity)
                                )
                            )
                    } else {
                        ovulationx.isSound = false
                        ovulationx.setTitle("")
                    }
                }

                6 -> {
                    ovulationx.url = getString(R.string.record_type_contraceptives_interval_a_day)
                    ovulationx.repeatCount = R.drawable.repeat
                    if (ovulationx.isVibrate) {
                        val intervalReminder = IntervalReminder(pillRecord)
                        ovulationx.setTitle(
                            getString(R.string.alert) + " - " + AppSettings.dateMath.formatDate(
                                context,
                                intervalReminder.getStartTime(),
                                LocaleUtils.getLocale(activity)
                            )
                        )
                    } else {
                        ovulationx.isSound = false
                        ovulationx.setTitle("")
                    }
                }

                7 -> {
                    ovulationx.url = getString(R.string.record_type_contraceptives_weekly)
                    ovulationx.repeatCount = R.drawable.weekday
                    if (ovulationx.isVibrate) {
                        val weeklyReminder = WeeklyReminder(pillRecord)
                        ovulationx.setTitle(
                            getString(R.string.week) + " - " + AppSettings.dateMath.formatDate(
                                context,
                                weeklyReminder.getStartTime(),
                                LocaleUtils.getLocale(activity)
                            )
                        )
                    } else {
                        ovulationx.isSound = false
                        ovulationx.setTitle("")
                    }
                }

                8 -> {
                    ovulationx.url = getString(R.string.record_type_contraceptives_cycle)
                    ovulationx.repeatCount = R.drawable.repeat_cycle
                    if (ovulationx.isVibrate) {
                        val cycleReminder = CycleReminder(pillRecord)
                        ovulationx.setTitle(
                            getString(R.string.alert) + " - " + AppSettings.dateMath.formatDate(
                                context,
                                cycleReminder.getStartTime(),
                                LocaleUtils.getLocale(activity)
                            )
                        )
                    } else {
                        ovulationx.isSound = false
                        ovulationx.setTitle("")
                    }
                }

                9 -> {
                    ovulationx.url = getString(R.string.record_type_contraceptives_yearly)
                    ovulationx.repeatCount = R.drawable.repet_anniversary
                    if (ovulationx.isVibrate) {
                        val yearlyReminder = YearlyReminder(pillRecord)
                        ovulationx.setTitle(
                            getString(R.string.alert) + " - " + AppSettings.dateMath.formatDate(
                                context,
                                yearlyReminder.getStartTime(),
                                LocaleUtils.getLocale(activity)
                            )
                        )
                    } else {
                        ovulationx.isSound = false
                        ovulationx.setTitle("")
                    }
                }

                else -> {}
            }

            list3.add(ovulationx)
        }

        if (showFabItem) {
            if (records.size > 0) {
                floatingButton?.setVisibility(View.GONE)
            } else {
                floatingButton?.setVisibility(View.VISIBLE)
            }
        } else {
            floatingButton?.setVisibility(View.GONE)
        }

        model.ovulationDays = list
        model.fertileDays = list3
        model.symptomRecords = records

        adapter.notifyDataSetChanged()
    }

    private fun openMoreScreen() {
        EventLogger.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        EventLogger.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val i = Intent(context, MoreActivity::class.java)
        i.putExtra(StringDecoder.decode("", ""), 0)
        activity?.startActivityForResult(i, 2)
    }

    private fun startPeriodRemindSet(itemId: Int, isCheckedBoolean: Boolean) {
        if (!AppSettings.hasPeriodData(activity)) {//未开启，显示弹框
            showSettingsDialog(0)
            return
        }
        if (itemId == 2 || itemId == 4) {
            if (!AppSettings.hasCycleData(activity)) {//未开启，显示弹框
                showSettingsDialog(1)
                return
            }
        }

        val intent: Intent = Intent(context, PeriodRemindSetActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), itemId)
        intent.putExtra(StringDecoder.decode("", ""), isCheckedBoolean)
        activity?.startActivityForResult(intent, 1)
    }

    private fun startBreastNotificationSet(isVibrate: Boolean) {
        val intent: Intent = Intent(context, BreastNotificationSetActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), isVibrate)
        activity?.startActivityForResult(intent, 1)
    }

    private fun startWaterNotificationSet(isVibrate: Boolean) {
        val intent: Intent = Intent(context, WaterNotificationSetActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), isVibrate)
        activity?.startActivityForResult(intent, 1)
    }

    fun setupToolbar() {
        toolbar.setTitle(R.string.more)
        toolbar.setNavigationIcon(R.drawable.toolbar_more)
        toolbar.setNavigationOnClickListener { view: View? ->
            ThrottleGate.runThrottled { openMoreScreen() }
        }

        floatingButton?.setOnClickListener { view: View? ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!PermissionHelper.hasPermission(
                        requireContext(),
                        StringDecoder.decode("", "")
                    )
                ) {
                    this.pendingRequest = requestCodeExport
                    openAppPermissionSettings(requireActivity(), this.requestCodeItemClick)
                    return@setOnClickListener
                }
            } else {
                if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                    openAppPermissionSettings(requireActivity(), this.requestCodeItemClick)
                    return@setOnClickListener
                }
            }

            ContraceptivePicker()
                .showSetDialog(this.activity, getPageName() + "-Fab", this.isPremium, null)

        }

        if (RemoteConfig.getStateLabel(context) == StringDecoder.decode("", "") && BatteryOptimizationHelper.needsAnyGuide(activity)
            && !AppSettings.isPermissionGuideHidden(context)
        ) {
            stub.setLayoutResource(R.layout.view_update_gender)
            val stubView: View = stub.inflate()
            val tv_cancel: TextView = stubView.findViewById(R.id.tv_i_got_it)
            tv_cancel.text = Html.fromHtml("<u>" + getString(R.string.permission_guide_setting) + "</u>")
            stubView.setOnClickListener { view: View? ->
                val intent: Intent = Intent(context, PermissionGuideActivity::class.java)
                stub.setVisibility(View.GONE)
                startActivity(intent)
            }
        } else if (promoPending  && AutostartGuideDialog.getInstance().isSupported(context)) {
            showPromoView(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_settings, null)
        isPremium = RemoteConfig.isPremiumUser(context)

        if (!isPremium) {
            if (!BatteryOptimizationHelper.needsAnyGuide(activity) && AnalyticsTracker.getInstance().isPromoEnabled(context)&& !AnalyticsTracker.getInstance().isPromoShown(context)) {
                promoPending = true
            }
            if (!AnalyticsTracker.getInstance().isGuideCompleted(context)){
                checkPending = true
            }
        }

        bindViews(rootView!!)
        setupAdapter()
        setupToolbar()

        ActivityInitializer.init(requireActivity())
        ActivityInitializer.init(requireActivity())
        return rootView
    }

    fun openAppPermissionSettings(activity: Activity, requestCode: Int) {
        AppState.getInstance().isVisible = false
        try {
            if (activity is TabActivity) {
                activity.hideKeyboard()
            }
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decode("", ""))
                intent.putExtra(StringDecoder.decode("", ""), activity.packageName)
                intent.putExtra(StringDecoder.decode("", ""), activity.applicationInfo.uid)
            } else {
                intent.setAction(StringDecoder.decode("", ""))
            }

            intent.putExtra(StringDecoder.decode("", ""), activity.packageName)
            intent.putExtra(StringDecoder.decode("", ""), activity.applicationInfo.uid)

            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // 首选跳转失败时改用备用页面
                val intent = Intent()
                intent.setAction(StringDecoder.decode("", ""))
                val uri = Uri.fromParts(StringDecoder.decode("", ""), this.requireActivity().getPackageName(), null)
                intent.setData(uri)
                this.requireActivity().startActivityForResult(intent, requestCode)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 || requestCode == 2) {
            if (activity != null) {
                setupAdapter()
            }
            this.refreshItems()
        }

        try {
            // 授权后继续之前被中断的操作
            if (requestCode == requestCodeItemClick && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && PermissionHelper.hasPermission(
                    requireContext(),
                    StringDecoder.decode("", "")
                )
            ) {
                if (pendingRequest == requestCodeItemClick) {
                    onSwitch(pendingPosition, pendingChecked)
                } else if (pendingRequest == requestCodeExport) {
                    onClear()
                } else pendingValue?.let {
                    onToggle(
                        pendingRequest,
                        it
                    )

                    pendingValue = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
