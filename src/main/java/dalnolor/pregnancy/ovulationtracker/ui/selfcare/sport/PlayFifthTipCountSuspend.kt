package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSound
import dalnolor.pregnancy.ovulationtracker.R

/**
 * Advances stepIndex instead of calling a show step after speaking.
 */
internal suspend fun PoseActivity.playFifthTipCountSuspend() {
    playSound(this,mediaPlayer, arrayListOf(
        "${getString(R.string.snd_71)}.  ${getString(R.string.snd_72)}",
    ), delay = 500)
    // Moves on to the next step; an unset index counts as 0.
    stepIndex.value = (stepIndex.value ?: 0) + 1
}
