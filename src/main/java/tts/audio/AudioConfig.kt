package tts.audio

/**
 * The kinds of workout audio (keys) that are switched on for the current workout.
 */
object AudioConfig {
    private val enabledKeys = ArrayList<String>()

    @JvmStatic
    fun setEnabledKeys(keys: List<String>) {
        enabledKeys.clear()
        enabledKeys.addAll(keys)
    }
}
