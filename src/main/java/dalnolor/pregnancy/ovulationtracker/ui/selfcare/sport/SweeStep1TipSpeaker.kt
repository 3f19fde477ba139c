/*
 * Passes two joined string resources to playSound with an extra 500L argument, then advances the
 * activity's step index by one.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.common.AppSettings
import dalnolor.pregnancy.ovulationtracker.R
import app.util2.playSound

internal suspend fun sweeStep1TipSpeaker(poseActivity: PoseActivity) {
    val mp = PoseActivity.getMediaPlayer(poseActivity)

    val tip =
        (poseActivity.getString(R.string.yoga_tts_swee_step1_a)
                + "." + (if (AppSettings.isWideSpacing(poseActivity.mirrored)) "  " else " ") + poseActivity.getString(
            R.string.yoga_tts_swee_step1_b
        ))
    playSound(
        poseActivity, mp, mutableListOf(tip), 500L
    )

    val stepIndex = PoseActivity.getStepIndex(poseActivity)
    stepIndex.value = (stepIndex.value ?: 0) + 1
}
