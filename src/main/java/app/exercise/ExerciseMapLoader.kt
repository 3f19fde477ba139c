package app.exercise

import android.content.Context
import workout.ExerciseInfo
import java.io.File

/**
 * Reads the exercise descriptions of a downloaded workout: the language file named by the code in
 * the workout's language folder, parsed like the bundled ones.
 */
object ExerciseMapLoader {
    @JvmStatic
    fun loadExerciseMap(context: Context, languageDir: String, languageCode: String): Map<Int, ExerciseInfo> {
        val file = File(languageDir + File.separator + languageCode)
        if (!file.exists() || file.length() == 0L) {
            return HashMap()
        }
        return try {
            ActionRepository.parseActions(context, file.readText())
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap()
        }
    }
}
