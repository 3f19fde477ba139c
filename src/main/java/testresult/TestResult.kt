package testresult

/**
 * The result of an ovulation or pregnancy test, kept as its value in each test record. The
 * strip screens call the same results by level (LOW, MIDDLE, HIGH); FROM_ENTRY is the empty
 * result a test opened from the day's entries starts with.
 */
enum class TestResult(val value: Int) {
    NONE(0),
    NEGATIVE(1),
    FAINT(2),
    POSITIVE(3);

    val code: Int
        get() = value

    companion object {
        @JvmField val LOW = NEGATIVE
        @JvmField val MIDDLE = FAINT
        @JvmField val HIGH = POSITIVE
        @JvmField val FROM_ENTRY = NONE
    }
}
