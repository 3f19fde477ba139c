package record

import app.text.StringDecoder
import com.seltavio.dalnolor.subnote.ovulation.utils.OvulationTestScanResultRepository
import org.json.JSONObject
import ovulation.scan.OvulationTestScanDate
import java.util.Calendar

/** Rules and hand-over of the ovulation test records the manual editor saves. */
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

    /**
     * Hands a day's saved test records to the screens waiting for test results (the day entry
     * screen reloads that day from them), with the fields a saved scan result carries: the day,
     * its test records, its single test value and the note's id; [deleted] tells a removal.
     */
    @JvmStatic
    @JvmOverloads
    fun syncRecord(date: Long, workout: String?, ovulationTest: Int, dbId: Long, deleted: Boolean = false) {
        val json = JSONObject()
        json.put(StringDecoder.decode("PmEMZQ==", "GNKvdxMT"), date)
        json.put(StringDecoder.decode("LW8KawB1dA==", "RhboEZBn"), workout)
        json.put(StringDecoder.decode("VnYbbCN0JG8ZXyRlOnQ=", "pi9nBMHM"), ovulationTest)
        json.put(StringDecoder.decode("M2lk", "6ESGcza1"), dbId)
        json.put(StringDecoder.decode("BXMkbGQ=", "n28S1q89"), deleted)
        OvulationTestScanResultRepository.deliverResult(json.toString())
    }
}
