/*
 * A pause-screen fragment for the exercise flow. It reports play, pause, skip and reset events to
 * a PlayStateListener supplied by the host, and keeps the progress bar's secondary progress in
 * step with the current action. The host activity must be a SportDoActionActivity, because the
 * progress updates cast to it. setSwitchListener must be called before events fire: every
 * notification is a null-safe call, so events are dropped while no listener is set.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.DisplayUtil
import app.ui.action.PauseFragment
import dalnolor.pregnancy.ovulationtracker.R
import app.util2.setDebouncedClickListener

class ActionPlayFragment : PauseFragment() {

    private lateinit var rootLayout: ConstraintLayout
    private var listener: PlayStateListener? = null
    /**
     * True by default. A play click sets it false, so the next visibility change skips notifying
     * the listener once and then sets it back to true.
     */
    private var ignoreNextPause: Boolean = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (ignoreNextPause) {
            listener?.onPlayStateChanged(isVisibleToUser)
        } else {
            ignoreNextPause = true
        }
        if (!isVisibleToUser) {
            // Posted so it runs on the UI thread after pending view work. The math is integer
            // math: progress 40, action index 2 and time 30 give 40 + 200 / 30 = 46.
            progressBar.post {
                progressBar.apply {
                    secondaryProgress =
                        progress + (activity as SportDoActionActivity).getActionIndex() * 100 / action.info.time
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        progressBar.post {
            progressBar.apply {
                secondaryProgress =
                    progress + (activity as SportDoActionActivity).getActionIndex() * 100 / action.info.time
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_play
    }

    override fun bindViews() {
        super.bindViews()
        rootLayout = findViewById(R.id.root_layout) as ConstraintLayout
        playView.setDebouncedClickListener {
            ignoreNextPause = false
            resumeAction()
        }
        findViewById(R.id.skip_tv).setDebouncedClickListener {
            listener?.onSkip()
            // After a skip, the listener is also told the state is paused.
            listener?.onPlayStateChanged(true)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        rootLayout.setPadding(0, DisplayUtil.statusBarHeight(activity), 0, 0)

        timeText.text = action.info.time.toString() + "s"
    }

    override fun shouldIntercept() {
        super.shouldIntercept()
        listener?.onReset()
        listener?.onPlayStateChanged(true)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        listener?.onPlayStateChanged(false)
    }

    fun setSwitchListener(switchPauseToAction: PlayStateListener) {
        listener = switchPauseToAction
    }

    interface PlayStateListener {
        fun onPlayStateChanged(isPause: Boolean)
        fun onSkip()
        fun onReset()
    }
}
