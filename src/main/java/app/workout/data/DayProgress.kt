/*
 * Holds one day's progress percentage, action position and save time.
 */
package app.workout.data

import java.io.Serializable

data class DayProgress(
    var progress: Int = 0,
    var curActionIndex: Int = 0,
    var totalActionCount: Int = 0,
    var saveTime: Long = 0L
) : Serializable
