package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSound
import dalnolor.pregnancy.ovulationtracker.R

/**
 * Same flow as the fifth tip, with different strings.
 */
internal suspend fun PoseActivity.playSixthTipCountSuspend() {
    playSound(this,mediaPlayer, arrayListOf(
        "${getString(R.string.snd_76)}.  ${getString(R.string.snd_77)}",
    ), delay = 500)
    // Moves on to the next step; an unset index counts as 0.
    stepIndex.value = (stepIndex.value ?: 0) + 1
}
