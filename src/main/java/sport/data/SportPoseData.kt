/*
 * Immutable record of a pose's resource id, name and optional action frames.
 */
package sport.data

import com.google.gson.avo.ActionFrames

data class SportPoseData(
    val resId: Int = 0,
    val poseName: String = "",
    val actionFrames: ActionFrames? = null
)
