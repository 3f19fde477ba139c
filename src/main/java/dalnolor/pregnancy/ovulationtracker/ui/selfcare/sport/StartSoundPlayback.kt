/*
 * Plays one text through the shared playSound helper with the activity's mediaPlayer.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSound

internal suspend fun PoseActivity.playSound(text: String) {
    playSound(this, mediaPlayer, listOf(text))
}
