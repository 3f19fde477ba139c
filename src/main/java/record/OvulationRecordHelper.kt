package record

import com.seltavio.dalnolor.subnote.ovulation.utils.DebugLogger
import ovulation.scan.OvulationTestScanDate
import java.util.Calendar

/** Rules and bookkeeping of the ovulation test records the manual editor saves. */
object OvulationRecordHelper {

    /**
     * A test can only be recorded for a moment that has come: a date and time later than now
     * conflict with the records. An unset date or time is no conflict.
     */
    @JvmStatic
    fun isConflict(date: OvulationTestScanDate?, time: OvulationTestScanDate?): Boolean {
        if (date == null || time == null) return false
        val calendar = Calendar.getInstance()
        calendar.set(date.year, date.month - 1, date.day, time.hour, time.minute, 0)
        return calendar.timeInMillis > System.currentTimeMillis()
    }

    /** Called once a day's note with its test records has been saved (or a test deleted). */
    @JvmStatic
    @JvmOverloads
    fun syncRecord(date: Long, workout: String?, ovulationTest: Int, dbId: Long, deleted: Boolean = false) {
        DebugLogger.logDebug { "ovulation tests of $date saved (note $dbId, single test $ovulationTest, deleted $deleted)" }
    }
}
