/*
 * Builds a three-wheel date chooser and reports the picked date as an OvulationTestScanDate. Which
 * wheel plays year, month or day depends on the app's language and its date-order setting.
 * Construction inflates the layout, maps the three NumberPicker slots to roles, then sets ranges
 * around today. When the year or month wheel stops scrolling, the day range is refit to the
 * month's length and the day is clamped before the listener is told; the day wheel only notifies.
 * setDate pushes an outside date into the wheels and widens the year range when needed.
 */
package com.seltavio.dalnolor.subnote.ovulation.manual.widget

import text.StringUtils
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.LocaleStrings as LocaleUtils
import app.common.AppSettings
import app.text.StringDecoder
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.view.picker.numberpicker.NumberPicker
import ovulation.scan.OvulationTestScanDate
import java.util.Calendar

class DatePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var yearPicker: NumberPicker
    private var monthPicker: NumberPicker
    private var dayPicker: NumberPicker

    var onDateChangeListener: OnDateChangeListener? = null

    init {
        inflate(context, R.layout.view_date_picker, this)

        // The slots num_year, num_month and num_day are screen positions, not roles, and each
        // branch below assigns the roles. Four language codes keep year-month-day order and one
        // other puts month first and year last. Every other language follows the user's
        // year-month-day setting, or else uses day-month-year.
        val locale = LocaleUtils.loadLocale(context, AppSettings.getLanguageSetting(context))
        if (StringUtils.equals(locale.language, StringDecoder.decode("L2g=", "RkU6o7zn"), true)
            || StringUtils.equals(locale.language, StringDecoder.decode("AmE=", "VNhFc87o"), true)
            || StringUtils.equals(locale.language, StringDecoder.decode("MW8=", "C4ExKbbK"), true)
            || StringUtils.equals(locale.language, StringDecoder.decode("BHU=", "1ZSPmDcW"), true)) {
            yearPicker = findViewById<NumberPicker>(R.id.num_year)!!
            monthPicker = findViewById<NumberPicker>(R.id.num_month)!!
            dayPicker = findViewById<NumberPicker>(R.id.num_day)!!
        } else {
            if (StringUtils.equals(locale.language, StringDecoder.decode("CW4=", "4tnp03Cc"), true)) {
                monthPicker = findViewById<NumberPicker>(R.id.num_year)!!
                dayPicker = findViewById<NumberPicker>(R.id.num_month)!!
                yearPicker = findViewById<NumberPicker>(R.id.num_day)!!
            } else {
                if (AppSettings.isYearMonthDayOrder(context)) {
                    yearPicker = findViewById<NumberPicker>(R.id.num_year)!!
                    monthPicker = findViewById<NumberPicker>(R.id.num_month)!!
                    dayPicker = findViewById<NumberPicker>(R.id.num_day)!!
                } else {
                    dayPicker = findViewById<NumberPicker>(R.id.num_year)!!
                    monthPicker = findViewById<NumberPicker>(R.id.num_month)!!
                    yearPicker = findViewById<NumberPicker>(R.id.num_day)!!
                }
            }
        }

        initPickers()
    }

    /**
     * Returns the day count of a 1-based month: February of a leap year gives 29 and month 4 gives
     * 30. Either argument at -1 gives 0. The day is set to 1 before year and month so that today's
     * day, say the 31st, cannot roll the lenient calendar into the next month.
     */
    private fun getMaxDayOfMonth(year: Int, month: Int): Int {
        if (year == -1 || month == -1) return 0
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month - 1
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun initPickers() {
        val calendar = Calendar.getInstance()
        // Years span 20 either side of the current year; setDate may lower the minimum to 1900 or
        // raise the maximum to 2100.
        yearPicker.setMinValue(calendar[Calendar.YEAR] - 20)
        yearPicker.setMaxValue(calendar[Calendar.YEAR] + 20)
        yearPicker.setValue(calendar[Calendar.YEAR])
        // Scroll state 0 is taken as the wheel coming to rest. Only then is the day range refit
        // and the listener told, so values passed mid-fling are not reported.
        yearPicker.setOnScrollListener { _, scrollState ->
            if (scrollState == 0) {
                updateDayRange(getMaxDayOfMonth(yearPicker.getValue(), monthPicker.getValue()), OvulationTestScanDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()))
                onDateChangeListener?.onDateChanged(OvulationTestScanDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()))
            }
        }

        monthPicker.setMinValue(1)
        monthPicker.setMaxValue(12)
        // Calendar months are 0-based while the wheel shows 1 to 12, hence the +1 here and the -1
        // in getMaxDayOfMonth.
        monthPicker.setValue(calendar[Calendar.MONTH] + 1)
        monthPicker.setOnScrollListener { _, scrollState ->
            if (scrollState == 0) {
                updateDayRange(getMaxDayOfMonth(yearPicker.getValue(), monthPicker.getValue()), OvulationTestScanDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()))
                onDateChangeListener?.onDateChanged(OvulationTestScanDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()))
            }
        }

        dayPicker.setMinValue(1)
        dayPicker.setMaxValue(31)
        // The day range stays 1 to 31 until year or month is scrolled or a date is set, so the
        // initial value needs no clamping.
        dayPicker.setValue(calendar[Calendar.DAY_OF_MONTH])
        // Changing the day never changes the month's length, so this listener only reports the
        // date.
        dayPicker.setOnScrollListener { _, scrollState ->
            if (scrollState == 0) {
                onDateChangeListener?.onDateChanged(OvulationTestScanDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()))
            }
        }

    }

    /**
     * Refits the day wheel only when the month length differs from its current maximum. The kept
     * day is the passed date's day, or today's day when no date is given, clamped to the new
     * maximum. For example, the 31st moved to April becomes the 30th.
     */
    private fun updateDayRange(maxDayOfMonth: Int, ovulationTestScanDate: OvulationTestScanDate?) {
        val currentMaxValue = dayPicker.getMaxValue()
        if (maxDayOfMonth != -1
            && currentMaxValue != maxDayOfMonth
        ) {
            // Update day range to match maxDayOfMonth
            val calendar = Calendar.getInstance()
            dayPicker.setMinValue(1) // Ensure min value is 1
            dayPicker.setMaxValue(maxDayOfMonth)
            val selectedDay = ovulationTestScanDate?.day ?: calendar[Calendar.DAY_OF_MONTH] // Keep the current selected day if it's within the new range
            dayPicker.setValue(if (selectedDay <= maxDayOfMonth) selectedDay else maxDayOfMonth)
        }
    }

    /**
     * A null date resets the pickers to today; the day range follows the set year and month.
     */
    fun setDate(latestDate: OvulationTestScanDate?) {
        // Years outside the default window first widen the range so that setValue can accept them.
        // A year more than 20 back lowers the minimum to 1900, and one more than 20 ahead raises
        // the maximum to 2100.
        val calendar = Calendar.getInstance()
        if (latestDate != null) {
            if (latestDate.year < calendar[Calendar.YEAR] - 20) {
                yearPicker.setMinValue(1900)
            } else if (latestDate.year > calendar[Calendar.YEAR] + 20) {
                yearPicker.setMaxValue(2100)
            }
        }
        yearPicker.setValue(latestDate?.year ?: calendar[Calendar.YEAR])
        monthPicker.setValue(latestDate?.month ?: (calendar[Calendar.MONTH] + 1))
        // Year and month are set before the day range is refit, so the new maximum matches the
        // target month; the day is set last.
        updateDayRange(getMaxDayOfMonth(yearPicker.getValue(), monthPicker.getValue()), latestDate)
        dayPicker.setValue(latestDate?.day ?: calendar[Calendar.DAY_OF_MONTH])
    }

    /**
     * Receives the full date whenever any wheel stops scrolling; setDate does not call it
     * directly.
     */
    interface OnDateChangeListener {
        fun onDateChanged(date: OvulationTestScanDate)
    }


}
