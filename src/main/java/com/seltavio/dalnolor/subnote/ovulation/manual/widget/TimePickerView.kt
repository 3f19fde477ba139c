package com.seltavio.dalnolor.subnote.ovulation.manual.widget

import ovulation.scan.OvulationTestScanDate
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.view.picker.numberpicker.NumberPicker
import java.util.Calendar
import java.util.Locale
import app.common.AppSettings

class TimePickerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, int: Int = 0
) : ConstraintLayout(context, attributeSet, int) {
    var onTimeChangeListener: OnTimeChangeListener? = null
    private lateinit var hourPicker: NumberPicker
    private lateinit var minutePicker: NumberPicker

    init {
        View.inflate(context, R.layout.ovulation_time_picker_layout, this)
        initPickers()
    }

    private fun initPickers() {
        if (AppSettings.isRtl(context)) {
            hourPicker = findViewById<NumberPicker>(R.id.pickerMinute)!!
            minutePicker = findViewById<NumberPicker>(R.id.pickerHour)!!
        } else {
            hourPicker = findViewById<NumberPicker>(R.id.pickerHour)!!
            minutePicker = findViewById<NumberPicker>(R.id.pickerMinute)!!
        }
        hourPicker.minValue = 0
        hourPicker.maxValue = 23
        hourPicker.value = 0
        hourPicker.setOnScrollListener { picker, scrollState ->
            // 0: scrolling has stopped
            if (scrollState == 0) {
                onTimeChangeListener?.onTimeChanged(
                    OvulationTestScanDate(
                        hour = hourPicker.value,
                        minute = minutePicker.value
                    )
                )
            }
        }
        minutePicker.minValue = 0
        minutePicker.maxValue = 59
        minutePicker.value = 0
        minutePicker.setOnScrollListener { picker, scrollState ->
            if (scrollState == 0) {
                onTimeChangeListener?.onTimeChanged(
                    OvulationTestScanDate(
                        hour = hourPicker.value,
                        minute = minutePicker.value
                    )
                )
            }
        }
    }

    fun updateTime(scanDate: OvulationTestScanDate?) {
        val calendar = Calendar.getInstance()
        hourPicker.value = scanDate?.hour ?: calendar[Calendar.HOUR_OF_DAY]
        minutePicker.value = scanDate?.minute ?: calendar[Calendar.MINUTE]
    }

    fun setNumberFormat(local: Locale) {
        hourPicker.setFormatter(NumberPicker.getFormatter(local))
        minutePicker.setFormatter(NumberPicker.getFormatter(local))
    }

    interface OnTimeChangeListener {
        fun onTimeChanged(scanDate: OvulationTestScanDate)
    }
}
