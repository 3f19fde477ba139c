/*
 * Speaks the fourth tip as one joined string, passing delay = 500 to playSound, then calls
 * showFourthTipSuspend on Dispatchers.Main once playSound returns.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dalnolor.pregnancy.ovulationtracker.R

internal suspend fun PoseActivity.playFourthTipSuspend() {
    playSound(this,mediaPlayer, arrayListOf(
        "${getString(R.string.snd_39)}.  ${getString(R.string.snd_40)}",
    ), delay = 500)
    withContext(Dispatchers.Main) {
        showFourthTipSuspend()
    }

}
