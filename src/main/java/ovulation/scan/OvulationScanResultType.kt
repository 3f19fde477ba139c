package ovulation.scan

/**
 * What a scanned test shows. The index is the result code the identification server answers
 * with (and the one kept in the saved state): 1, 2 and 3 for the basic tests, any index for the
 * graded ones. The last five are the parts of the test window the user may tap to pick a result.
 */
enum class OvulationScanResultType(val index: Int) {
    DEFAULT(-1),
    NONE(0),
    OPTIMAL_HCG(1),
    NEGATIVE(2),
    ELEVATED_HIGH_HCG(3),
    APPROACHING_OVULATION(4),
    OVULATION(5),
    ELEVATED_HCG(6),
    THREE_LEFT(7),
    THREE_MIDDLE(8),
    THREE_RIGHT(9),
    TWO_LEFT(10),
    TWO_RIGHT(11)
}
