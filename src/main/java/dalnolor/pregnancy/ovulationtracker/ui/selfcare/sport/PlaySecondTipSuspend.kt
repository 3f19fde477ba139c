/*
 * Speaks the second tip, three strings in one entry where only the first pair is split by a
 * period, then runs showSecondTipSuspend on Dispatchers.Main.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dalnolor.pregnancy.ovulationtracker.R

internal suspend fun PoseActivity.playSecondTipSuspend() {
    playSound(this,mediaPlayer, arrayListOf(
        "${getString(R.string.snd_6)}.  ${getString(R.string.snd_7)}  ${getString(R.string.snd_8)}",
    ))
    withContext(Dispatchers.Main) {
        showSecondTipSuspend()
    }

}
