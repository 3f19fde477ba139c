/*
 * Reads a plan's action list from a JSON string in a preferences file named after the plan id.
 */
package app.workout.data

import android.content.Context
import android.content.SharedPreferences
import tts.audio.TtsContextHolder
import com.google.gson.Gson
import com.google.gson.avo.ActionListVo
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class PlanActionStore(private val planId: Long) {

    private val prefsName = "my_plan_actions_$planId"

    private fun preferences(): SharedPreferences = TtsContextHolder.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun loadActions(): List<ActionListVo> {

        // Both the preferences read and the parse sit inside the try, so any exception from either
        // is logged and becomes an empty list.
        return try {
            val json = preferences().getString("plan_actions", "")
            Gson().fromJson(json, object : TypeToken<List<ActionListVo>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }
}
