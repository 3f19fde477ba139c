/*
 * Runs the countdown for the current pose as a loop on the activity's shared state. It sleeps
 * about 50 or 100 ms per tick depending on playType, and only counts time while the play button
 * carries the expected tag. Each full second it takes 1000 ms off remainingTime and redraws the
 * time text. For playType 0 it also launches voice cues. At zero it moves currentIndex to the next
 * pose, or clicks stop after the last one.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import androidx.lifecycle.lifecycleScope
import app.common.AppSettings
import app.text.StringDecoder
import app.util2.findImageViewInActivity
import app.util2.findViewInActivity
import app.util2.setTextOfView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dalnolor.pregnancy.ovulationtracker.R

internal suspend fun PoseActivity.runCountdown() {
    findImageViewInActivity(R.id.iv_home).isClickable = true
    findImageViewInActivity(R.id.iv_stop).isClickable = true
    (findViewInActivity(R.id.pcv_progress) as MyCircleView).isClickable = true
    // The controls are re-enabled even when no time is left, since this return comes after them.
    if (this.remainingTime == 0) {
        return
    }
    // The sleep is 1 ms shorter than the step added per tick, which gives 20 ticks per second for
    // playType 11 and 10 otherwise.
    var speed = if (this.playType == 11) 49 else 99
    delay(speed.toLong())
    while (true) {
        // The timer only advances while the play button carries this tag
        if (findImageViewInActivity(R.id.iv_play).tag == StringDecoder.decode("AWwteQ==", "IgqLjmqZ")) {
            // Counts milliseconds within the current second, so the check for exactly 1000 is met
            // after 20 ticks of 50 or 10 ticks of 100.
            this.tickElapsed = this.tickElapsed + if (this.playType == 11) 50 else 100
            (findViewInActivity(R.id.pcv_progress) as MyCircleView).setCurrent(this.remainingTime - this.tickElapsed)
            if (this.tickElapsed == 1000) {
                this.tickElapsed = 0
                this.remainingTime = this.remainingTime - 1000
                if (AppSettings.isRtl(this)) {
                    // Right-to-left mark keeps the minutes before the seconds
                    setTextOfView(R.id.tv_time, "\u200F" + String.format(
                        StringDecoder.decode("STBZZA==", "o5eouIAe"),
                        this.remainingTime / 1000 / 60
                    ) + ":" + String.format(
                        StringDecoder.decode("cjB5ZA==", "e2WKvOqs"),
                        (this.remainingTime / 1000) % 60
                    ))
                } else {
                    setTextOfView(R.id.tv_time, String.format(
                        StringDecoder.decode("STBZZA==", "S9yqJuAE"),
                        this.remainingTime / 1000 / 60
                    ) + ":" + String.format(
                        StringDecoder.decode("ZzB2ZA==", "xqBDLhAy"),
                        (this.remainingTime / 1000) % 60
                    ))
                }
                // Launched separately so the tick loop does not suspend on playback.
                lifecycleScope.launch {
                    if (playType == 0) {
                        // Cues exist only at 173000, 160000 and 148000 ms left, and only for pose
                        // indexes 0 to 2.
                        when (remainingTime) {
                            148000 -> {
                                when (currentIndex.value) {
                                    0 -> playSound(getString(R.string.sw_11))
                                    1 -> playSound(getString(R.string.sw_21))
                                    2 -> playSound(getString(R.string.sw_31))
                                }
                            }
                            160000 -> {
                                when (currentIndex.value) {
                                    0 -> playSound(getString(R.string.sw_10))
                                    1 -> playSound(getString(R.string.sw_20))
                                    2 -> playSound(getString(R.string.sw_30))
                                }
                            }
                            173000 -> {
                                when (currentIndex.value) {
                                    0 -> playSound(getString(R.string.sw_9))
                                    1 -> playSound(getString(R.string.sw_19))
                                    2 -> playSound(getString(R.string.sw_29))
                                }
                            }
                        }
                    }
                }

                if (this.remainingTime == 0) {
                    this.isCounting = false
                    // A null index counts as 0 here, but is then set to 0 rather than advanced.
                    if ((this.currentIndex.value ?: 0) < this.poses.size - 1) {
                        this.currentIndex.value = if (this.currentIndex.value == null) 0 else this.currentIndex.value!! + 1
                    } else {
                        // After the last pose the stop button's click handler takes over.
                        findImageViewInActivity(R.id.iv_stop).performClick()

                    }
                }
            }
        }
        // Also checked while paused, so the loop ends once the time reaches zero.
        if (this.remainingTime == 0) {
            return
        }
        speed = if (this.playType == 11) 49 else 99
        delay(speed.toLong())
    }

}
