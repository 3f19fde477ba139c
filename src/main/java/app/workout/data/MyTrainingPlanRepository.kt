/*
 * Finds a saved training plan by id in a JSON map stored in preferences and attaches its actions,
 * which PlanActionStore loads. Each lookup rereads and reparses the whole map, since nothing is
 * cached.
 */
package app.workout.data

import android.content.Context
import android.content.SharedPreferences
import tts.audio.TtsContextHolder
import com.google.gson.Gson
import com.google.gson.avo.MyTrainingPlan
import com.google.gson.reflect.TypeToken
import java.util.HashMap

object MyTrainingPlanRepository {

    private fun preferences(): SharedPreferences = TtsContextHolder.context.getSharedPreferences("my_training_plans", Context.MODE_PRIVATE)

    /**
     * A missing entry, an empty string or bad JSON all give an empty map.
     */
    private fun loadPlanMap(): MutableMap<Long, MyTrainingPlan> {
        val data = preferences().getString("my_training_plans_json", "")

        if (data.isNullOrEmpty()) {
            return HashMap()
        }

        return try {
            Gson().fromJson(data, object : TypeToken<MutableMap<Long, MyTrainingPlan>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap()
        }
    }

    fun findPlan(planId: Long): MyTrainingPlan? {

        val planMap = loadPlanMap()
        if (planMap.isEmpty()) {
            return null
        }

        val plan = planMap[planId] ?: return null
        // Plans flagged as deleted are treated as absent.
        if (plan.isDeleted) {
            return null
        }

        // Actions are read under the absolute id, so plans -3 and 3 both read my_plan_actions_3.
        // The loaded list replaces whatever actions the stored plan held.
        plan.actions = PlanActionStore(Math.abs(planId)).loadActions()
        return plan
    }
}
