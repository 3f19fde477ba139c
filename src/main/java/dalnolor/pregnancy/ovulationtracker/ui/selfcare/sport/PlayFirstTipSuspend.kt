/*
 * Speaks the first tip, two strings joined into one entry, through the activity's mediaPlayer with
 * playSound's default delay, then runs showFirstTipSuspend on Dispatchers.Main.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dalnolor.pregnancy.ovulationtracker.R

internal suspend fun PoseActivity.playFirstTipSuspend() {
    playSound(this,mediaPlayer, arrayListOf(
        "${getString(R.string.snd_1)}.  ${getString(R.string.snd_2)}",
    ))
    withContext(Dispatchers.Main) {
        showFirstTipSuspend()
    }

}
