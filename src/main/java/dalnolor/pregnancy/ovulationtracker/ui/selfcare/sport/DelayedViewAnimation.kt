/*
 * Waits 200 ms, then starts the activity's fadeOutSet animation on the given text view.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import android.widget.TextView
import kotlinx.coroutines.delay

internal suspend fun PoseActivity.startTextAnimationDelayed(view: TextView) {
    delay(200)
    view.startAnimation(fadeOutSet)
}
