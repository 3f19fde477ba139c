/*
 * Passes two joined string resources to playSound with an extra 500L argument, then advances the
 * activity's step index by one.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import dalnolor.pregnancy.ovulationtracker.R
import app.util2.playSound

internal suspend fun trexStep4TipSpeaker(poseActivity: PoseActivity) {
    val mp = PoseActivity.getMediaPlayer(poseActivity)

    val tip =
        (poseActivity.getString(R.string.yoga_tts_trex_step4_a)
                + ".  " + poseActivity.getString(
            R.string.yoga_tts_trex_step4_b
        ))
    playSound(
        poseActivity, mp, mutableListOf(tip), 500L
    )

    val stepIndex = PoseActivity.getStepIndex(poseActivity)
    // A null step index counts as 0, so null becomes 1 and 5 becomes 6.
    stepIndex.value = (stepIndex.value ?: 0) + 1
}
