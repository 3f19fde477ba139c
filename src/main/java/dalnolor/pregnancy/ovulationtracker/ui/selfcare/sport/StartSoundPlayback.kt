package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import app.util2.playSounds

/**
 * Plays a single text through the activity's media player.
 */
internal suspend fun PoseActivity.playSound(text: String) {
    playSounds(mediaPlayer, listOf(text))
}
