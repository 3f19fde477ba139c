/*
 * Maps an index to an OvulationTestScanType; reordering the branches changes which type each
 * caller gets for the same index.
 */
package ovulation.scan

object OvulationTestScanTypes {

    /** Any index outside 0..3 gives the default type. */
    @JvmStatic
    fun fromIndex(index: Int): OvulationTestScanType {
        return when (index) {
            0 -> OvulationTestScanType.FIRST
            1 -> OvulationTestScanType.SECOND
            2 -> OvulationTestScanType.THIRD
            3 -> OvulationTestScanType.FOURTH
            else -> OvulationTestScanType.DEFAULT
        }
    }

}
