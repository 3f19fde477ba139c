package com.seltavio.dalnolor.subnote.ovulation

import android.content.Context
import app.common.AppSettings
import app.model.Reminder
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestEditActivity
import testresult.TestResult
import java.util.Calendar

/**
 * The result of a scanned test: it becomes a new test record of the scanned test type at the
 * time of the test, which the test editor shows for the result to be picked and saves into that
 * day's note, as a manually entered test is.
 */
class OvulationTestScanResultActivity {

    companion object {
        @JvmStatic
        fun start(context: Context, scanResult: String, testTime: Long, scanType: Int) {
            val time = Calendar.getInstance()
            time.timeInMillis = testTime
            // The title is the record's key within the day's list of tests.
            val record = Reminder(
                false,
                System.currentTimeMillis().toString(),
                null,
                scanType,
                TestResult.NONE.value,
                time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE)
            )
            record.baseDate = AppSettings.cycleCalculator.dateToMillis(
                time.get(Calendar.YEAR),
                time.get(Calendar.MONTH),
                time.get(Calendar.DAY_OF_MONTH)
            )
            OvulationTestEditActivity.start(context, record)
        }
    }
}
