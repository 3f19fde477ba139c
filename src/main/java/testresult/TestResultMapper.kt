package testresult

/** Reads the result a test record keeps (its sound id field) back into a TestResult. */
object TestResultMapper {

    @JvmStatic
    fun fromSoundId(soundId: Int): TestResult {
        return TestResult.values().firstOrNull { it.value == soundId } ?: TestResult.NONE
    }
}
