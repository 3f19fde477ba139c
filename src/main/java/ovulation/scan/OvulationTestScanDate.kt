/*
 * Holds a scan's date and time as five ints; every field defaults to -1, so a no-argument instance
 * counts as wholly unset.
 */
package ovulation.scan

import java.io.Serializable

/** A field set to -1 has no value. */
data class OvulationTestScanDate(
    val year: Int = -1,
    val month: Int = -1,
    val day: Int = -1,
    val hour: Int = -1,
    val minute: Int = -1
) : Serializable {

    override fun toString(): String {
        return "OvulationTestScanDateBean(year=" + year + ", month=" + month + ", day=" + day + ", hour=" + hour + ", minute=" + minute + ")"
    }

}
