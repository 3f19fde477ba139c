/*
 * Groups a plan's progress for each day, keyed by day number, with the day saved most recently.
 */
package app.workout.data

import java.io.Serializable

data class WorkoutProgress(
    var dayProgress: MutableMap<Int, DayProgress>,
    var lastProgressedDay: Int
) : Serializable
