/*
 * Keeps workout progress for every plan as one JSON map in a preferences file, mirrored by an
 * in-memory cache. saveProgress works out a day's percentage and merges it into the map that
 * loadProgressMap returns. It then makes that map the cache and writes the whole map back.
 * loadProgressMap fills the cache from storage only when the cache is first needed.
 */
package app.workout.data

import android.content.Context
import android.content.SharedPreferences
import tts.audio.TtsContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import java.util.LinkedHashMap

object WorkoutProgressStore {

    private const val PREFS_NAME = "workout_progress_sp"

    /**
     * Maps plan id to progress. loadProgressMap hands out this same map, not a copy.
     */
    private var progressCache: MutableMap<Long, WorkoutProgress> = LinkedHashMap()

    private fun preferences(): SharedPreferences = TtsContextHolder.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveProgress(
        planId: Long,
        day: Int = 0,
        curActionIndex: Int,
        totalActionCount: Int,
        commit: Boolean = false
    ) {

        // Integer division rounds down, so action 3 of 7 gives 300 / 7 = 42. An index at or past
        // the total gives 100, and a zero total gives 0 so nothing is divided by zero.
        val progress = when {
            totalActionCount == 0 -> 0
            curActionIndex >= totalActionCount -> 100
            else -> 100 * curActionIndex / totalActionCount
        }

        val dayProgress = DayProgress(progress, curActionIndex, totalActionCount, System.currentTimeMillis())
        val progressMap = loadProgressMap()
        // The plan's other days are kept, and lastProgressedDay becomes this day.
        val finalDayProgressMap = progressMap[planId]?.dayProgress ?: HashMap()
        finalDayProgressMap[day] = dayProgress
        val workoutProgress = WorkoutProgress(finalDayProgressMap, day)
        progressMap[planId] = workoutProgress
        progressCache = progressMap

        // commit writes synchronously and waits for the write, while apply queues the write in the
        // background.
        if (commit) {
            preferences().edit().putString("workout_progress_set", Gson().toJson(progressMap)).commit()
        } else {
            preferences().edit().putString("workout_progress_set", Gson().toJson(progressMap)).apply()
        }
    }

    // Reads the stored map only while the in-memory cache is still empty
    fun loadProgressMap(): MutableMap<Long, WorkoutProgress> {
        return try {
            val data = preferences().getString("workout_progress_set", "")
            if (progressCache.isEmpty() && !data.isNullOrEmpty()) {
                progressCache = Gson().fromJson(data, object : TypeToken<MutableMap<Long, WorkoutProgress>>() {}.type)
            }
            progressCache
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure a new empty map is returned, and the cache is left unchanged.
            HashMap()
        }
    }
}
