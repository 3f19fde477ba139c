/*
 * Reads the saved action list of one custom plan from a preferences file named after its plan id
 * and index.
 */
package app.workout.data

import android.content.Context
import android.content.SharedPreferences
import tts.audio.TtsContextHolder
import com.google.gson.Gson
import com.google.gson.avo.ActionListVo
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class CustomPlanActionStore(
    private val planId: Long,
    private val planIndex: Int
) {

    /**
     * Each id and index pair gets its own file, so plan 5 at index 2 reads
     * custom_workout_plan_5_2.
     */
    private val prefsName = "custom_workout_plan_${planId}_${planIndex}"

    private fun preferences(): SharedPreferences = TtsContextHolder.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun loadActions(): List<ActionListVo> {
        val data = preferences().getString("plan_actions", "")

        // A missing key, an empty string or unparseable JSON all give an empty list rather than an
        // exception.
        if (data.isNullOrEmpty()) {
            return ArrayList()
        }

        return try {
            Gson().fromJson(data, object : TypeToken<List<ActionListVo>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }
}
