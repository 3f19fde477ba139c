/*
 * Speaks the third tip as one joined string with delay = 500 given to playSound, then switches to
 * Dispatchers.Main to call showThirdTipSuspend.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dalnolor.pregnancy.ovulationtracker.R

internal suspend fun PoseActivity.playThirdTipSuspend() {
    playSound(this,mediaPlayer, arrayListOf(
        "${getString(R.string.snd_26)}.  ${getString(R.string.snd_27)}",
    ), delay = 500)
    withContext(Dispatchers.Main) {
        showThirdTipSuspend()
    }

}
