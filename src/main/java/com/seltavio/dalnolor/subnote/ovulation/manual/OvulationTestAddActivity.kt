package com.seltavio.dalnolor.subnote.ovulation.manual

import android.content.Context
import app.common.AppSettings
import app.model.DayRecord
import app.model.Reminder
import testresult.TestResult
import java.util.Calendar

/**
 * Adding an ovulation test: a new test record for the day (today when no day is given), at the
 * current time, of the test type the user chose, with the result already picked, is opened in
 * the test editor, which saves it into that day's note.
 */
class OvulationTestAddActivity {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, dayRecord: DayRecord? = null, testResult: TestResult = TestResult.NONE) {
            val now = Calendar.getInstance()
            val day = dayRecord?.note?.date ?: AppSettings.cycleCalculator.dateToMillis(
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
            )
            // The title is the record's key within the day's list of tests.
            val record = Reminder(
                false,
                System.currentTimeMillis().toString(),
                null,
                AppSettings.getOvulationTestType(context),
                testResult.value,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE)
            )
            record.baseDate = day
            OvulationTestEditActivity.start(context, record)
        }
    }
}
