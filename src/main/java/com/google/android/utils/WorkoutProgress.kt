/*
 * Serializable map from Int day keys to DayProgress, plus the last progressed day (default 0).
 */
package com.google.android.utils

import java.io.Serializable

data class WorkoutProgress(var dayProgress: Map<Int, DayProgress>, var lastProgressedDay: Int = 0) :
    Serializable
