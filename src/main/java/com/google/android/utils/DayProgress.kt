/*
 * Serializable record of one day's progress, current action index, action count and save time.
 */
package com.google.android.utils

import java.io.Serializable

data class DayProgress(
    var progress: Int = 0,
    var curActionIndex: Int = 0,
    var totalActionCount: Int = 0,
    var saveTime: Long = 0L
) : Serializable
