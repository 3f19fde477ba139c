/*
 * Backs the screen that shows one ovulation test scan result and saves it as a record on a chosen
 * day. Actions arrive through handleAction. A refresh parses the scan JSON to set the scan type,
 * the result type, the image fields, the date and time, and the chart marker offsets, and each
 * result type maps to title, description and colour resources. Date, time and the selected result
 * index are also written to SavedStateHandle, so a rebuilt instance reuses them in place of the
 * incoming values. Saving checks the time is not in the future, writes the record to the day's
 * note on the IO dispatcher, then delivers the JSON through OvulationTestScanResultRepository and
 * logs events.
 */
package com.seltavio.dalnolor.subnote.ovulation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.subnote.ovulation.utils.DebugLogger
import com.seltavio.dalnolor.subnote.ovulation.utils.OvulationTestScanResultRepository
import app.common.AppSettings
import core.AppContext
import app.analytics.EventLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DayRecord
import app.model.Reminder
import app.mvi.BaseViewModel
import org.json.JSONObject
import ovulation.scan.OvulationScanResultType
import ovulation.scan.OvulationTestScanDate
import ovulation.scan.OvulationTestScanType
import ovulation.scan.OvulationTestScanTypes
import app.text.StringDecoder
import ovulation.ui.OvulationTestScanResultState
import app.backup2.DisplayUtil
import app.backup2.LocaleStrings
import util.launchTask
import java.util.Calendar
import java.util.UUID

class OvulationTestScanResultViewModel(application: Application, private val savedState: SavedStateHandle) :
    BaseViewModel<OvulationScanAction, OvulationTestScanResultState, OvulationMessageEffect>(application) {

    /**
     * Sets only the hour and minute in state. If no test time is saved yet, they come from the
     * current clock; otherwise they come from def, which applyRefreshedTime passes as the already
     * resolved time.
     */
    private fun initTestTimeIfNeed(def: Long) {
        var testTime: Long? = savedState[lastOvulationTestTimeKey]
        if(testTime == null){
            testTime = -1
        }
        val c = Calendar.getInstance()
        c.timeInMillis = if(testTime == -1L) System.currentTimeMillis() else  def
        val time = OvulationTestScanDate(
            hour = c.get(Calendar.HOUR_OF_DAY),
            minute = c.get(Calendar.MINUTE)
        )
        updateState { copy(timeBean = time) }
    }

    override fun initialState(): OvulationTestScanResultState {
        return OvulationTestScanResultState()
    }

    /**
     * Starts from the current instant and replaces the year, month, day, hour and minute with the
     * state's values, so seconds and milliseconds still come from now. Example: today's date with
     * a time one minute ahead returns true. When both beans are null it compares now with now and
     * returns false.
     */
    private fun isTestTimeInFuture(): Boolean {
        val dateBean = state.value.dateBean
        val timeBean = state.value.timeBean

        val calendar = Calendar.getInstance().apply {
            if (dateBean != null) {
                set(dateBean.year, dateBean.month - 1, dateBean.day)
            }
            if (timeBean != null) {
                set(Calendar.HOUR_OF_DAY, timeBean.hour)
                set(Calendar.MINUTE, timeBean.minute)
            }
        }
        return calendar.timeInMillis > System.currentTimeMillis()
    }

    /**
     * 保存排卵日检测结果
     *
     * @return 第一个参数表示是否有错误，
     */
    private suspend fun checkSaveScanResult(
        json: JSONObject,
        checkDayPrenancyAndMensesDay: Boolean
    ): Pair<Boolean, Int> {
        return withContext(Dispatchers.IO) {
            val dateBean = state.value.dateBean

            var resultCode = -1
            var isError = false
            val noteRepository = AppSettings.noteRepository

            val r = Reminder(json)

            if (dateBean != null) {
                val recordMillis =
                    AppSettings.dataManager.getDateMillis(dateBean.year, dateBean.month - 1, dateBean.day)
                val dayRecord: DayRecord =
                    AppSettings.dataManager.getDayRecord(AppContext.get(), noteRepository, recordMillis)
                // When the caller asks for the check, a skipped day yields R.string.prenancy_alter
                // and a locked day yields R.string.menses_alter; the note is left unchanged in
                // both cases.
                if (checkDayPrenancyAndMensesDay && (dayRecord.isSkipped || dayRecord.isLocked)) {
                    resultCode =
                        if (dayRecord.isSkipped) R.string.prenancy_alter else R.string.menses_alter
                    isError = true
                } else {
                    // The note is saved before the extra fields are put into json, so the same
                    // json object carries the record's day millis, the id from
                    // addOvulationTestRecord and the note fields back to handleNotifyScanResult
                    // for delivery.
                    val i: String = dayRecord.note.addOvulationTestRecord(r)
                    AppSettings.dataManager.saveNote(AppContext.get(), noteRepository, dayRecord.note, false)
                    json.put(StringDecoder.decode("PmEMZQ==", "GNKvdxMT"), recordMillis)
                    json.put(StringDecoder.decode("LW8KawB1dA==", "RhboEZBn"), i)
                    json.put(StringDecoder.decode("VnYbbCN0JG8ZXyRlOnQ=", "pi9nBMHM"), dayRecord.note.ovulation_test)
                    json.put(StringDecoder.decode("M2lk", "6ESGcza1"), dayRecord.note?.db_id)
                }
            }
            Pair(isError, resultCode)
        }
    }

    /**
     * The future-time check runs before anything is built or saved. The three EventLogger calls
     * are reached only after a successful save, because the error branch returns first.
     */
    private suspend fun handleNotifyScanResult(checkDayPrenancyAndMensesDay: Boolean) {
        if(isTestTimeInFuture()){
            //检测的时间不能晚于当前之间
            sendEffect(OvulationMessageEffect.ShowSaveTipsDialogEffect(R.string.future_tips))
            return
        }
        val timeBean = state.value.timeBean
        val hour = timeBean?.hour
        val minute = timeBean?.minute
        val selectedType = state.value.selectedResultType
        // The JSON carries a fresh random UUID on each save, so saving twice produces two records
        // with different ids. hour and minute may be null when timeBean is null.
        val reminder = JSONObject().apply {
            put(StringDecoder.decode("Mm8Ncg==", "61urkufP"), hour)
            put(StringDecoder.decode("N2kWdRtl", "XQbGCEoG"), minute)
            put(StringDecoder.decode("LGEUdWU=", "mnNIPjiX"), selectedType.index)
            put(StringDecoder.decode("BXMkbGQ=", "n28S1q89"), false)
            put(StringDecoder.decode("L3URZA==", "yt2zK3n8"), UUID.randomUUID().toString())
            put(StringDecoder.decode("GXJs", "JEx4w3la"), state.value.scanResultIconUrl)
            put(StringDecoder.decode("LnkIZQ==", "BKQprgGV"), state.value.scanType.index)
        }
        val pair = checkSaveScanResult(reminder, checkDayPrenancyAndMensesDay)
        val isError = pair.first
        if (isError) {
            val resultCode = pair.second
            sendEffect(OvulationMessageEffect.ShowToastEffect(resultCode))
            return
        } else {
            //保存成功
            OvulationTestScanResultRepository.instance.deliverResult(reminder.toString())
            sendEffect(OvulationMessageEffect.MessageEmptyEffect)
        }
        EventLogger.logEvent(
            getApplication(), StringDecoder.decode("KW4fchtfBHYybCJ0Wm8EXxZlCXQ=", "CYSVLZrc"), "use_${
                state.value.scanType.index + 1
            }"
        )
        EventLogger.logEvent(
            getApplication(),
            StringDecoder.decode("B24FcjRfC3YCbDF0IG8LXwFlC3Q=", "gxBqMdjG"),
            StringDecoder.decode("L3MdXwB2TXMIYW4=", "NuBKwrQJ")
        )
        EventLogger.logEvent(getApplication(), StringDecoder.decode("AXY5bFZ0EG9u", "3mnL7yEq"))
    }

    /**
     * ScanResetAction toggles the time wheel and ScanStartAction toggles the date wheel; every
     * other action maps to the handler of matching name.
     */
    override suspend fun handleAction(action: OvulationScanAction) {
        when (action) {
            is OvulationScanAction.RefreshUIAction -> {
                handleRefreshUi(action.scanResult, action.testTimeMillis, action.scanTypeIndex)
            }

            is OvulationScanAction.UpdateScanTypeSelectedAction -> {
                handleSelectedResultTypeChange(action.selectedResultType)
            }

            is OvulationScanAction.YearMonthDayAction -> {
                updateSelectedDate(action.year, action.month, action.day)
            }

            is OvulationScanAction.HourMinuteAction -> {
                updateTime(action.hour, action.minute)
            }
            is OvulationScanAction.ScanResetAction ->{
                toggleTimePicker()
            }
            is OvulationScanAction.ScanStartAction->{
                toggleDatePicker()
            }
            is OvulationScanAction.SaveScanResultAction ->{
                handleNotifyScanResult(action.needCheckPrenancyAndMensesDay)
            }
        }
    }

    /**
     * Writing the index to savedState lets resolveResultType prefer this choice over the scan JSON
     * after the instance is rebuilt.
     */
    private suspend fun handleSelectedResultTypeChange(selectedType: OvulationScanResultType) {
        updateState { copy(selectedResultType = selectedType) }
        updateResultTypeUi()
        //保证横竖屏切换，保留用户选择
        savedState[resultSelectedTypeKey] = selectedType.index
    }

    /**
     * Order matters: scan and result types must be in state before updateResultTypeUi and
     * updateChartPoints read them. updateCurrentLanguage only launches its own coroutine, so the
     * language may update after the other steps.
     */
    private suspend fun handleRefreshUi(
        scanResult: String,
        testTimeMillis: Long,
        scanTypeIndex: Int
    ) {
        DebugLogger.logError { "scan result : $scanResult" }

        updateCurrentLanguage()
        updateTestScanTypeAndResultType(scanResult, scanTypeIndex)
        updateResultTypeUi()

        applyRefreshedTime(testTimeMillis)
        parseAndApplyScanResult(scanResult)
        updateChartPoints(scanResult)
    }

    /**
     * The date must be set before persistTestTime combines it with the time; initTestTimeIfNeed
     * runs before the first save, so on a first refresh the hour and minute come from the current
     * clock.
     */
    private fun applyRefreshedTime(testTimeMillis: Long) {
        val timeMillis = resolveTimeMillis(testTimeMillis)
        setDateFromMillis(timeMillis)
        initTestTimeIfNeed(timeMillis)

        persistTestTime()
    }

    private fun setDateFromMillis(timeMillis: Long) {
        val c = Calendar.getInstance()
        c.timeInMillis = timeMillis
        val date = OvulationTestScanDate(
            year = c.get(Calendar.YEAR),
            month = c.get(Calendar.MONTH) + 1,
            day = c.get(Calendar.DAY_OF_MONTH)
        )
        updateState { copy(dateBean = date) }
    }

    /**
     * A saved time always wins, which keeps the user's edits when the instance is rebuilt.
     * Otherwise the incoming value is used unless isValidTimestamp rejects it; for example 0 or -1
     * becomes the current time.
     */
    private fun resolveTimeMillis(testTimeMillis: Long): Long {
        var realTestTimeMillis = testTimeMillis
        val rawValue: Long? = savedState[lastOvulationTestTimeKey]
        val lastTestTime = rawValue ?: -1L
        if (lastTestTime != -1L) {
            realTestTimeMillis = lastTestTime
        } else {
            if (!isValidTimestamp(realTestTimeMillis)) {
                realTestTimeMillis = System.currentTimeMillis()
            }
        }
        return realTestTimeMillis
    }

    private fun isValidTimestamp(testTimeMillis: Long): Boolean {
        // Treats any value up to 1000000 ms as unset.
        return testTimeMillis > 1000000
    }

    private fun parseAndApplyScanResult(scanResult: String) {
        val json = parseJson(scanResult)

        val scanResultIconUrl = json.optString(StringDecoder.decode("GXJs", "VySU0mYl"), "")
        val scanResultLocalPath = json.optString(StringDecoder.decode("AG8IYQ5fG2kkXzNhR2g=", "4IjaPpum"), "")

        updateState {
            copy(scanResultLocalPath = scanResultLocalPath, scanResultIconUrl = scanResultIconUrl)
        }
    }

    /**
     * Runs only for chart scan types with a result other than NEGATIVE. Each offset is px_48 +
     * ratio * (space + margin), with ratio = (W - 2*px_48) / W and space = W/2 - chartHeight/2.
     * Example: W=1080, px_48=48, chartHeight=400, margin=100 gives ratio ≈ 0.911, space 340 and an
     * offset ≈ 448.
     */
    private fun updateChartPoints(scanResult: String) {
        val scanType = state.value.scanType
        if (state.value.selectedResultType != OvulationScanResultType.NEGATIVE && scanType != OvulationTestScanType.GRADED && scanType != OvulationTestScanType.BASIC) {
            var newTMarginStart: Int
            var newCMarginStart: Int
            val json = parseJson(scanResult)
            val chartHeight = json.optDouble(StringDecoder.decode("H2MKbj1hGWUmXzRpV3Ro", "v1d506Is"), 0.0)
            val tMarginStart = json.optDouble(StringDecoder.decode("OF8obw1yD2kpYTdl", "U5xeqeA0"), 0.0)
            val cMarginStart = json.optDouble(StringDecoder.decode("GV87bwByXGkFYRhl", "6ZwBgpjz"), 0.0)

            val screenWidth = DisplayUtil.getScreenWidth(getApplication())
            val ratio =
                (screenWidth.toFloat() - 2 * getApplication<Application>().resources.getDimension(R.dimen.px_48)) / screenWidth
            val space = (screenWidth.toFloat() / 2 - chartHeight / 2).toDouble()

            newTMarginStart =
                (getApplication<Application>().resources.getDimension(R.dimen.px_48) + ratio * (space + cMarginStart)).toInt()
            newCMarginStart =
                (getApplication<Application>().resources.getDimension(R.dimen.px_48) + ratio * (space + tMarginStart)).toInt()

            // A JSON margin of zero or below, including a missing key that optDouble reads as 0.0,
            // forces the offset derived from it to 0.
            if (cMarginStart <= 0) {
                newTMarginStart = 0
            }

            if (tMarginStart <= 0) {
                newCMarginStart = 0
            }

            // The value derived from the JSON's tMarginStart goes into state.tMarginStart, and the
            // one derived from cMarginStart goes into state.cMarginStart.
            updateState {
                copy(
                    tMarginStart = newCMarginStart,
                    cMarginStart = newTMarginStart
                )
            }
        }
    }

    private suspend fun getOvulationTestType(): OvulationTestScanType {
        return withContext(Dispatchers.IO) {
            val ovulationProductType = AppSettings.getOvulationProductType(getApplication())
            OvulationTestScanTypes.fromIndex(ovulationProductType)
        }
    }

    /**
     * Returns an empty JSONObject on malformed input, so every later opt* call falls back to its
     * default.
     */
    private fun parseJson(scanResult: String): JSONObject {
        return try {
            JSONObject(scanResult)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * Any exception while loading the locale falls back to a fixed StringDecoder value, so
     * currentLanguage is always set.
     */
    private fun updateCurrentLanguage() {
        viewModelScope.launchTask {
            val server = withContext(Dispatchers.IO) {
                try {
                    val context = getApplication<Application>()
                    val type = AppSettings.getLocaleIndex(context)
                    val locale = LocaleStrings.loadLocale(context, type)
                    locale.language
                } catch (e: Exception) {
                    StringDecoder.decode("P24=", "GNf4mjrJ")
                }
            }
            updateState { copy(currentLanguage = server) }
        }
    }

    private suspend fun updateResultTypeUi() {
        val selectedResultType = state.value.selectedResultType
        val titleRes = getResultTitleRes(selectedResultType)
        val contentRes = getResultDescRes(selectedResultType)
        val colorRes = getResultColorRes(selectedResultType)
        updateState {
            copy(
                titleRes = titleRes,
                contentRes = contentRes,
                titleAndContentColorRes = colorRes
            )
        }
    }

    /**
     * An index of -1 means the caller passed no scan type, so the type is read from AppSettings on
     * the IO dispatcher.
     */
    private suspend fun updateTestScanTypeAndResultType(scanResult: String, scanTypeIndex: Int) {
        val scanType = if(scanTypeIndex != -1) OvulationTestScanTypes.fromIndex(scanTypeIndex)else getOvulationTestType()
        val selectedType = resolveResultType(scanResult, scanType)
        DebugLogger.logError { "ovulation test scan type: $scanType, result type is : $selectedType" }
        updateState { copy(scanType = scanType, selectedResultType = selectedType) }
        //同步至Saved中，保留状态
        savedState[resultSelectedTypeKey] = selectedType.index
    }

    /**
     * A saved index takes precedence over the scan JSON. For the two chart types, the JSON result
     * index is read only when a separate int key is present (not -1); otherwise the result stays
     * NEGATIVE.
     */
    private suspend fun resolveResultType(
        scanResult: String,
        scanType: OvulationTestScanType
    ): OvulationScanResultType {
        var selectedType = OvulationScanResultType.NEGATIVE
        val rawValue: Int? = savedState[resultSelectedTypeKey]
        var selectedResultType: Int = rawValue ?: -1
        if (selectedResultType != -1) {
            selectedType = mapResultType(scanType, selectedResultType)
        } else {
            val jsonObject = parseJson(scanResult)
            if (scanType == OvulationTestScanType.GRADED_WITH_CHART || scanType == OvulationTestScanType.BASIC_WITH_CHART) {
                val mResult = jsonObject.optInt(StringDecoder.decode("GV87bwByXGkFYRhl", "ZgXxYElU"), -1)
                if (mResult != -1) {
                    selectedResultType = jsonObject.optInt(StringDecoder.decode("PG8YaRZpHWUVZTB1X3Q=", "hi0DWmi5"), -1)
                    selectedType = mapResultType(scanType, selectedResultType)
                }
            } else {
                selectedResultType = jsonObject.optInt(StringDecoder.decode("PG8YaRZpHWUVZTB1X3Q=", "hi0DWmi5"), -1)
                selectedType = mapResultType(scanType, selectedResultType)
            }
        }
        return selectedType
    }

    /**
     * For graded types, the index is matched against OvulationScanResultType.index. Other types
     * use a fixed map: 1 gives OPTIMAL_HCG, 3 gives ELEVATED_HIGH_HCG, and 2 or any other value
     * gives NEGATIVE.
     */
    private fun mapResultType(scanType: OvulationTestScanType, resultState: Int): OvulationScanResultType {
        if (scanType == OvulationTestScanType.GRADED_WITH_CHART || scanType == OvulationTestScanType.GRADED) {
            return OvulationScanResultType.values().find { resultType -> resultType.index == resultState } ?: OvulationScanResultType.NEGATIVE
        }else{
            return when (resultState) {
                1 -> OvulationScanResultType.OPTIMAL_HCG
                2 -> OvulationScanResultType.NEGATIVE
                3 -> OvulationScanResultType.ELEVATED_HIGH_HCG
                else -> OvulationScanResultType.NEGATIVE
            }
        }
    }

    /**
     * Each -1 argument keeps the old field. The day range is computed from the merged year and
     * month before the date is stored; the day itself is not clamped to that range.
     */
    private fun updateSelectedDate(year: Int, month: Int, day: Int) {
        val oldDate = state.value.dateBean
        updateDayRange(if (year != -1) year else oldDate?.year ?: -1,
            if (month != -1) month else oldDate?.month ?: -1
        )

        val newYear = if (year != -1) year else oldDate?.year ?: -1
        val newMonth = if (month != -1) month else oldDate?.month ?: -1
        val newDay = if (day != -1) day else oldDate?.day ?: -1

        val date = OvulationTestScanDate(newYear, newMonth, newDay)

        setDateAndPersist(date)
    }

    /**
     * With no time yet, the current hour and minute are used. Each call flips showTimeWheel and
     * persists the time.
     */
    private fun toggleTimePicker() {
        var timeBean = state.value.timeBean
        if (timeBean == null) {
            val c = Calendar.getInstance()
            timeBean = OvulationTestScanDate(
                hour = c.get(Calendar.HOUR_OF_DAY),
                minute = c.get(Calendar.MINUTE)
            )
        }
        setTimeAndPersist(timeBean, !state.value.showTimeWheel)
    }

    /**
     * Defaults to today when no date exists, flips showDateWheel, then refreshes the day limit for
     * that month.
     */
    private fun toggleDatePicker() {
        val oldDateBean = state.value.dateBean

        val dateBean = if (oldDateBean == null) {
            val c = Calendar.getInstance()
            OvulationTestScanDate(
                year = c.get(Calendar.YEAR),
                month = c.get(Calendar.MONTH) + 1,
                day = c.get(Calendar.DAY_OF_MONTH)
            )
        } else {
            oldDateBean
        }
        setDateAndPersist(dateBean, !state.value.showDateWheel)
        //设置最大有多少天
        updateDayRange(dateBean?.year ?: -1, dateBean?.month ?: -1)
    }

    /**
     * The day is set to 1 before the month, so a current day such as 31 cannot roll the calendar
     * into the next month. Example: month 4 gives 30, and month 2 gives 28 or 29.
     */
    private fun updateDayRange(year: Int, month: Int) {
        if (year == -1 || month == -1) return

        val cal = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
        }

        val maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        updateState { copy(dateDayMaxValue = maxDay) }
    }

    /**
     * Each -1 argument keeps the old field. If there is no old time, -1 is stored as is.
     */
    private fun updateTime(hour: Int, minute: Int) {
        val oldTime = state.value.timeBean
        val newHour = if (hour != -1) hour else oldTime?.hour ?: -1
        val newMinute = if (minute != -1) minute else oldTime?.minute ?: -1

        val time = OvulationTestScanDate(hour = newHour, minute = newMinute)
        setTimeAndPersist(time)
    }

    /**
     * Missing beans leave the current date or time in place, and seconds and milliseconds always
     * come from now. resolveTimeMillis reads this value back on the next refresh.
     */
    private fun persistTestTime() {
        val dateBean = state.value.dateBean
        val timeBean = state.value.timeBean
        val c = Calendar.getInstance()
        if (dateBean != null) {
            c.set(dateBean.year, dateBean.month - 1, dateBean.day)
        }
        if (timeBean != null) {
            c.set(Calendar.HOUR_OF_DAY, timeBean.hour)
            c.set(Calendar.MINUTE, timeBean.minute)
        }
        savedState[lastOvulationTestTimeKey] = c.timeInMillis
    }

    /**
     * The wheel flag defaults to its current value, so date edits do not open or close the picker.
     */
    private fun setDateAndPersist(dateBean: OvulationTestScanDate, showWheel: Boolean = state.value.showDateWheel) {
        updateState { copy(dateBean = dateBean, showDateWheel = showWheel) }
        persistTestTime()
    }

    private fun setTimeAndPersist(timeBean: OvulationTestScanDate, showTimeWheel: Boolean = state.value.showTimeWheel) {
        updateState { copy(timeBean = timeBean, showTimeWheel = showTimeWheel) }
        persistTestTime()
    }

    /**
     * OPTIMAL_HCG shares the ovulation title and ELEVATED_HIGH_HCG shares the elevated title;
     * NEGATIVE and any other type fall to R.string.pregnant.
     */
    private fun getResultTitleRes(type: OvulationScanResultType): Int {
        return when (type) {
            OvulationScanResultType.OVULATION, OvulationScanResultType.OPTIMAL_HCG -> {
                R.string.ovulation
            }

            OvulationScanResultType.APPROACHING_OVULATION -> {
                R.string.approaching_ovulation
            }

            OvulationScanResultType.ELEVATED_HCG, OvulationScanResultType.ELEVATED_HIGH_HCG -> {
                R.string.elevated_hcG
            }

            else -> R.string.pregnant
        }
    }

    private fun getResultDescRes(type: OvulationScanResultType): Int {
        return when (type) {
            OvulationScanResultType.OVULATION -> {
                R.string.nextpair_scan_hint_1
            }

            OvulationScanResultType.APPROACHING_OVULATION -> {
                R.string.nextpair_scan_hint_2
            }

            OvulationScanResultType.ELEVATED_HCG -> {
                R.string.scan_elevated_hcg_desc
            }

            OvulationScanResultType.ELEVATED_HIGH_HCG -> {
                R.string.hint_scan_result_elevatedhinghcg
            }

            OvulationScanResultType.OPTIMAL_HCG -> {
                R.string.hint_scan_result_optimalhcg
            }

            else -> {
                R.string.no_motion_tips
            }
        }
    }

    /**
     * Only NEGATIVE uses the negative colour; every other result type uses the positive colour.
     */
    private fun getResultColorRes(type: OvulationScanResultType): Int {
        return if (type == OvulationScanResultType.NEGATIVE) {
            R.color.color_value_negative
        } else {
            R.color.color_value_positive
        }
    }

    /**
     * Keys for the SavedStateHandle entries holding the selected result index and the combined
     * test time in milliseconds.
     */
    companion object {
        private val resultSelectedTypeKey = StringDecoder.decode("BmEyZSBfRWUEdTx0FnQccGU=", "fbuDD7Mo")
        private val lastOvulationTestTimeKey = StringDecoder.decode("H2EdZQZfH2kqZTB0Um1w", "y0pKiSts")
    }
}
