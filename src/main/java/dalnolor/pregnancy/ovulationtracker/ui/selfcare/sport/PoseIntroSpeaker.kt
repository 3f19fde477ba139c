/*
 * Builds one intro text from four string resources joined with fixed separators and passes it to
 * playSound with the activity's media player. Once playSound returns, it resets the activity's
 * play status on the main dispatcher.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dalnolor.pregnancy.ovulationtracker.R
import app.util2.playSound

internal suspend fun poseIntroSpeaker(poseActivity: PoseActivity) {
    val mp = PoseActivity.getMediaPlayer(poseActivity)

    val tip =
        (poseActivity.getString(R.string.yoga_tts_common_intro_a)
                + " 3 " + poseActivity.getString(R.string.yoga_tts_common_intro_a1) + ".  "
                + poseActivity.getString(R.string.yoga_tts_common_intro_b) + "  "
                + poseActivity.getString(R.string.yoga_tts_common_intro_c))
    playSound(
        poseActivity, mp, mutableListOf(tip)
    )

    // The reset is switched onto the main dispatcher and runs only after playSound has returned.
    withContext(Dispatchers.Main) {
        PoseActivity.resetPlayStatus(poseActivity)
    }
}
