package ovulation.scan

/**
 * The four kinds of ovulation/pregnancy test the user can choose (index 0..3, stored in the
 * settings and in each test record), and DEFAULT when none is chosen. The screens name the same
 * four kinds after what they show of them: the names in the companion are those names.
 */
enum class OvulationTestScanType(val index: Int) {
    DEFAULT(-1),
    FIRST(0),
    SECOND(1),
    THIRD(2),
    FOURTH(3);

    val code: Int
        get() = index

    val value: Int
        get() = index

    companion object {
        @JvmField val NONE = DEFAULT

        @JvmField val STRIP = FIRST
        @JvmField val DIGITAL = SECOND
        @JvmField val CAMERA = THIRD
        @JvmField val MANUAL = FOURTH

        @JvmField val STRAIGHT_THREE_LEVEL = FIRST
        @JvmField val STRAIGHT_TWO_LEVEL = SECOND
        @JvmField val DIGITAL_THREE_LEVEL = THIRD
        @JvmField val DIGITAL_TWO_LEVEL = FOURTH

        @JvmField val THREE_HIGHLIGHT = FIRST
        @JvmField val TWO_HIGHLIGHT = SECOND
        @JvmField val THREE_DEFAULT = THIRD
        @JvmField val TWO_DEFAULT = FOURTH

        @JvmField val GRADED_WITH_CHART = FIRST
        @JvmField val BASIC_WITH_CHART = SECOND
        @JvmField val GRADED = THIRD
        @JvmField val BASIC = FOURTH

        @JvmField val OVULATION = FIRST
        @JvmField val PREGNANCY = SECOND
        @JvmField val OVULATION_DIGITAL = THIRD
        @JvmField val PREGNANCY_DIGITAL = FOURTH

        @JvmField val HCT = FIRST
        @JvmField val HT = SECOND
        @JvmField val HTI = THIRD
        @JvmField val EHT = FOURTH

        @JvmField val STANDARD = FIRST
    }
}
