package com.seltavio.dalnolor.activity.guide.datesetting

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup2.LocaleStrings
import com.seltavio.dalnolor.mvvmbase.BaseViewModel

/**
 * State of the three guide questions: period length (step 1), cycle length (step 2, one length or
 * a range whose middle is taken) and the start of the last period (step 3). Stepping back from the
 * first question sends minWhat, stepping on from the last sends maxWhat.
 */
class GuideDateVm : BaseViewModel() {

    val minWhat = 1
    val maxWhat = 2

    val stepLiveData = MutableLiveData(1)
    var previousCount = 1

    var periodLength = 0
    var cycleLength = 0
    val cycleDays = IntArray(2)

    val periodLengthText = MutableLiveData<String>()
    val cycleLengthText = MutableLiveData<String>()

    /** 0: the cycle is one length; any other: it is a range. */
    val durationLiveData = MutableLiveData(0)

    /** Visible rows of the period wheel and of the cycle wheels. */
    val dayLiveData = MutableLiveData(0)
    val monthLiveData = MutableLiveData(0)

    var dayValue: Int
        get() = dayLiveData.value ?: 0
        set(value) {
            if (dayLiveData.value != value) dayLiveData.value = value
        }

    var monthValue: Int
        get() = monthLiveData.value ?: 0
        set(value) {
            if (monthLiveData.value != value) monthLiveData.value = value
        }

    /** Start of the last period in millis; 0 none chosen, -1 not sure. */
    var timestamp = 0L
    var dateText = ""
    var dateSelected = false
    var periodConfirmed = false
    var cycleConfirmed = false
    var customChanged = false
    var dayChanged = false

    fun getCount(): LiveData<Int> = durationLiveData

    fun getTitle(): LiveData<String> = cycleLengthText

    fun selectPeriodLength(days: Int, context: Context) {
        periodLength = days
        periodLengthText.value = LocaleStrings.formatDaysCount(context, days)
    }

    fun selectCycleLength(days: Int, context: Context) {
        cycleLength = days
        cycleLengthText.value = LocaleStrings.formatDaysCount(context, days)
    }

    /** A cycle of first to last days counts as their middle, e.g. 27 to 29 as 28. */
    fun selectCycleByDates(first: Int, last: Int, context: Context) {
        cycleDays[0] = first
        cycleDays[1] = last
        selectCycleLength((first + last) / 2, context)
    }

    fun updateDuration(position: Int) {
        durationLiveData.value = position
    }

    fun incrementStep() {
        val step = stepLiveData.value ?: 1
        if (step >= 3) {
            sendMessage(maxWhat)
        } else {
            previousCount = step
            stepLiveData.value = step + 1
        }
    }

    fun decrementStep() {
        val step = stepLiveData.value ?: 1
        if (step <= 1) {
            sendMessage(minWhat)
        } else {
            previousCount = step
            stepLiveData.value = step - 1
        }
    }
}
