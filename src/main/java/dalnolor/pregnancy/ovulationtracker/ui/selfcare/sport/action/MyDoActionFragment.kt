package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action

import tts.audio.AdManager
import app.sport.action.AdShowController
import app.backup2.DisplayUtil
import events.TimerEvent
import timer.TimeFormat
import timer.TimerService
import voice.VoiceHelper
import app.text.StringDecoder
import app.ui.action.DoActionFragment
import app.util2.LogUtils
import app.util2.hideViewInActivity
import app.util2.setDebouncedClickListener
import app.util2.setDebouncedNavigationClickListener
import app.util2.showViewInActivity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.MyCircleView

class MyDoActionFragment : DoActionFragment() {

    private lateinit var playButton: ImageView
    private lateinit var pauseButton: ImageView
    private lateinit var nextButton: ImageView
    private lateinit var timeTextView: TextView
    private lateinit var rootLayout: ConstraintLayout

    private var totalSeconds = 0
    private var isHidden = true

    protected override fun shouldIntercept(): Boolean {
        if (!(activity as SportDoActionActivity).isRestartPending() && isFirstLaunch) {
            // 首次进入时根据系统语言处理
            when (resources.configuration.locale.language.lowercase()) {
                StringDecoder.decode("", "") -> {
                    LogUtils.logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    VoiceHelper.speak(requireContext(), StringDecoder.decode("", ""), false)
                }
                StringDecoder.decode("", "") -> {
                    LogUtils.logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    VoiceHelper.speak(requireContext(), StringDecoder.decode("", ""), false)
                }
                StringDecoder.decode("", "") -> {
                    LogUtils.logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    VoiceHelper.speak(requireContext(), StringDecoder.decode("", ""), false)
                }
            }
        }
        val shouldIntercept = (activity as SportDoActionActivity).isRestartPending()
        if (!shouldIntercept) {
            (activity as SportDoActionActivity).setRestartPending(true)
        }
        return shouldIntercept
    }

    override fun onHiddenChanged(value: Boolean) {
        super.onHiddenChanged(value)
        isHidden = !value
    }

    override fun bindViews() {
        super.bindViews()
        playButton = findViewAt(R.id.play) as ImageView
        pauseButton = findViewAt(R.id.pause) as ImageView
        nextButton = findViewAt(R.id.next_exercise) as ImageView
        timeTextView = findViewAt(R.id.text_time) as TextView
        rootLayout = findViewAt(R.id.root_layout_list) as ConstraintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_do_action
    }

    override fun createPresenter(): AdShowController {
        return AdShowController(actionData)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        rootLayout.setPadding(0, DisplayUtil.getStatusBarHeight(activity), 0, 0)

        totalSeconds = actionData.getCurrentAction().time
        var circleView = findViewAt(R.id.CircleView) as MyCircleView
        circleView.setMax(totalSeconds * 1_000)
        circleView.setColors(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        var timeNow = if (savedInstanceState != null) {
            savedInstanceState.getInt(StringDecoder.decode("", ""))
        } else {
            0
        }
        timeTextView.text = TimeFormat.format(totalSeconds * 1_000L - timeNow)

        playButton.setDebouncedClickListener {
            (activity as SportDoActionActivity).setActionIndex(currentSecond)
            checkInterstitialAd()
            savedInstanceState?.also {
                (activity as SportDoActionActivity).setRestartPending(false)
                isFirstLaunch = false
                TimerService.getInstance().reset()
                TimerService.getInstance().start((actionData.getCurrentAction().time * 1_000 - elapsedMillis).toLong())
                timeTextView.text = TimeFormat.format(totalSeconds * 1_000L - elapsedMillis)
                val circleView = findViewAt(R.id.CircleView) as MyCircleView
                circleView.setMax(actionData.getCurrentAction().time * 1_000)
                circleView.setColors(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
        }
        pauseButton.setDebouncedClickListener {
            pauseExercise()
        }
        nextButton.setDebouncedClickListener { view ->
            positionListener?.onPositionChanged(actionData.getCurrentIndex())
            if (actionData.getCurrentIndex() > 1) {
                exitExercise()
            }
        }
        TimerService.getInstance().pause()

        updateUiForVisibilePage()
        setupCountdown()

        activity?.findViewById<Toolbar>(R.id.toolbar)?.also { toolbar ->
            toolbar.menu.clear()
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_back)
            toolbar.setDebouncedNavigationClickListener { view ->
                activity_back()
            }
        }

        if (actionData.getCurrentIndex() == 0) {
            hideViewInActivity(requireActivity(), R.id.next_exercise)
        } else {
            showViewInActivity(requireActivity(), R.id.next_exercise)
        }
    }

    private var positionListener: NowPositionListener? = null
    interface NowPositionListener {
        fun onPositionChanged(newPosition: Int)
    }
    fun setNowPositionListener(nowPositionListener: NowPositionListener) {
        positionListener = nowPositionListener
    }

    private var timerJob: Job? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTimerEvent(event: TimerEvent) {
        super.onTimerEvent(event)
        if (currentSecond > 0) {
            timerJob?.cancel()
            timerJob = lifecycleScope.launch {
                // 每 50 毫秒更新一次 CircleView，持续约 1 秒
                val timePerLoopSameFragment = 50
                val updateCircleInterval = timePerLoopSameFragment
                var elapsedTime = 0
                while (elapsedTime <= 1_000) {
                    delay(timePerLoopSameFragment.toLong())
                    elapsedTime += updateCircleInterval
                    val circleView = findViewAt(R.id.CircleView) as MyCircleView
                    circleView.setCurrent(totalSeconds * 1_000 - (currentSecond - 1) * 1_000 - elapsedTime)
                }
            }
        }
    }

    override fun refreshTimeText() {
        super.refreshTimeText()
        val newTime = (totalSeconds - currentSecond) * 1_000L
        timeTextView.text = TimeFormat.format(newTime)
    }

    private var elapsedMillis: Int = 0

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(StringDecoder.decode("", ""), elapsedMillis)
        outState.putInt(StringDecoder.decode("", ""), actionData.getCurrentAction().time)
        super.onSaveInstanceState(outState)
    }

    private var isFirstLaunch: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        elapsedMillis = savedInstanceState?.getInt(StringDecoder.decode("", ""))
            ?: 0
        if (savedInstanceState != null) {
            isFirstLaunch = false
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        LogUtils.logErrorWithTag(position.toString(), StringDecoder.decode("", ""))
        if (!AdManager.isShowing()) {
            VoiceHelper.speak(requireContext(), position.toString(), false)
        }
    }


    protected override fun onPauseCleanup() {
        if (stage > 1) {
            AdManager.getInstance().dismiss(getContext())
        }
        super.onPause()
        (activity as SportDoActionActivity).showControlDialog {
            super.onResume()
        }
    }
}
