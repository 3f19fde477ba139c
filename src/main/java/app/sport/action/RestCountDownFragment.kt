/*
 * Rest screen between exercises that shows a minutes:seconds countdown. bindViews must run before
 * readHostSession and setupCountdown, because both write to the lateinit views it assigns.
 * setupCountdown draws the time once, then a lifecycle-bound coroutine redraws it every second
 * until remainingRestTime is zero. onAddRestClicked redraws straight away, so added rest shows
 * without waiting for the next tick. The counter is a RewardedAdController built on the session.
 */
package app.sport.action

import android.os.Bundle
import com.seltavio.dalnolor.R
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.backup2.DisplayUtil
import app.text.StringDecoder
import app.ui.action.RestFragment
import kotlinx.coroutines.launch
import stats.StatsTracker
import tts.audio.SoundPlayer
import navigation.RestCounter

class RestCountDownFragment : RestFragment() {

    private lateinit var layout: ConstraintLayout
    private lateinit var timerText: TextView

    override fun getLayoutId(): Int {
        return R.layout.bbaaal
    }

    override fun getMaxRestCount(): Int {
        return 5
    }

    override fun isUnlimited(): Boolean {
        return true
    }

    override fun bindViews() {
        super.bindViews()
        layout = findView(R.id.rootLy) as ConstraintLayout
        timerText = findView(R.id.tv_timer) as TextView
    }

    override fun createCounter(): RewardedAdController {
        return RewardedAdController(session)
    }

    override fun onCreate(v: Bundle?) {
        super.onCreate(v)
        SoundPlayer.setMode(1)
    }

    override fun getBackgroundResId(): Int {
        return R.drawable.dva
    }

    override fun readHostSession(v: Bundle?) {
        super.readHostSession(v)
        // Top padding equal to the status bar height keeps the content below the bar.
        layout.setPadding(0, DisplayUtil.getStatusBarHeight(activity), 0, 0)
        // The target time is shown as whole seconds with an "s" suffix, so 30 becomes "30s".
        timeView.setText((session.getTarget().time.toString() + "") + "s")
        StatsTracker.track(true)
        RestCounter.start(requireContext(), 0)
    }

    override fun setupCountdown() {
        super.setupCountdown()
        timerText.setText(formatTime())
        // refresh the countdown text once per second until the rest time runs out
        lifecycleScope.launch {
            // The loop ends only when the value equals zero exactly; lifecycleScope also cancels
            // it when the fragment's lifecycle is destroyed.
            while (remainingRestTime != 0) {
                kotlinx.coroutines.delay(1000)
                timerText.setText(formatTime())
            }
        }
    }

    override fun onAddRestClicked() {
        super.onAddRestClicked()
        timerText.setText(formatTime())
    }

    private fun formatTime(): String {
        // Minutes are remainingRestTime / 60 and seconds the remainder, so 125 gives 2 and 5. Each
        // part is formatted with its own pattern before the two are joined by a colon.
        val minutes = String.format(StringDecoder.decode("fzBKZA==", "NkkhN6iU"), (remainingRestTime / 60))
        val seconds = String.format(StringDecoder.decode("STBZZA==", "sxWIpawo"), (remainingRestTime % 60))
        return "$minutes:$seconds"
    }
}
