/*
 * Walks the user through a two-stage TTS setup, each stage shown as a start, waiting and complete
 * screen. The Step value picks one of six lazily built fragments, and refreshFragment swaps it
 * into the layout; presenter callbacks, the switch button and the public actions that fragments
 * can call all change the step and then refresh. Entering dims the root background and slides the
 * card up from below the screen; leaving plays the reverse. Back presses are gated by exitStatus,
 * so the activity finishes only after the exit animation ends.
 */
package com.zj.lib.tts.ui.notts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zj.lib.tts.utils.TTSGuideStep

import screen.BaseActivity
import screen.BaseStepFragment
import screen.Step1CompleteFragment
import screen.Step1Fragment
import screen.Step1WaitingFragment
import screen.Step2CompleteFragment
import screen.Step2Fragment
import screen.Step2WaitingFragment

import tts.R
import tts.TTSGuideConfig
import tts.TTSHelper
import tts.TTSNotFoundPrefs
import tts.TtsManager

import util.ActivityStyleUtils
import app.util2.StatusBarStyle
import util.TTSCheckPresenter

class WelvaBexActivity : BaseActivity(), TTSCheckPresenter.Callback {

    companion object {}

    /**
     * Lazy, so it is first created by presenter.onCreate in initView; it reports back through the
     * Callback methods below.
     */
    private val presenter by lazy { TTSCheckPresenter(this, this) }

    // 退场动画状态，0-未执行，1-执行中，2-执行完成
    enum class ExitStatus {
        EXIT_ANIM_NONE, EXIT_ANIM_DOING, EXIT_ANIM_DONE
    }

    /**
     * Read by onBackPressed to decide between starting the exit animation, finishing, or ignoring
     * the press while the animation is still running.
     */
    private var exitStatus = ExitStatus.EXIT_ANIM_NONE

    enum class Step {
        STEP1,
        STEP1_WAITING,
        STEP1_COMPLETE,
        STEP2,
        STEP2_WAITING,
        STEP2_COMPLETE,
    }

    /**
     * Each provider is a Function0 passed to lazy below, so each step fragment is built by its
     * newInstance call at most once per activity.
     */
    private object Step1FragmentProvider : Function0<Step1Fragment> {
        override fun invoke(): Step1Fragment = Step1Fragment.newInstance()
    }

    private object Step1WaitingFragmentProvider : Function0<Step1WaitingFragment> {
        override fun invoke(): Step1WaitingFragment = Step1WaitingFragment.newInstance()
    }

    private object Step1CompleteFragmentProvider : Function0<Step1CompleteFragment> {
        override fun invoke(): Step1CompleteFragment = Step1CompleteFragment.newInstance()
    }

    private object Step2FragmentProvider : Function0<Step2Fragment> {
        override fun invoke(): Step2Fragment = Step2Fragment.newInstance()
    }

    private object Step2WaitingFragmentProvider : Function0<Step2WaitingFragment> {
        override fun invoke(): Step2WaitingFragment = Step2WaitingFragment.newInstance()
    }

    private object Step2CompleteFragmentProvider : Function0<Step2CompleteFragment> {
        override fun invoke(): Step2CompleteFragment = Step2CompleteFragment.newInstance()
    }

    /**
     * The fragments are cached, so returning to a step reuses the same fragment instance rather
     * than creating a new one.
     */
    private val step1Fragment: Step1Fragment by lazy(Step1FragmentProvider)
    private val step1WaitingFragment: Step1WaitingFragment by lazy(Step1WaitingFragmentProvider)
    private val step2Fragment: Step2Fragment by lazy(Step2FragmentProvider)
    private val step2WaitingFragment: Step2WaitingFragment by lazy(Step2WaitingFragmentProvider)
    private val step2CompleteFragment: Step2CompleteFragment by lazy(Step2CompleteFragmentProvider)
    private val step1CompleteFragment: Step1CompleteFragment by lazy(Step1CompleteFragmentProvider)

    private var step = Step.STEP1

    /**
     * Reading step1Fragment here builds it when the activity is constructed. This lets the first
     * refreshFragment with STEP1 get past its same-fragment check, because that check never skips
     * a Step1Fragment.
     */
    private var currentFragment: BaseStepFragment = step1Fragment

    override fun getLayoutId(): Int {
        return R.layout.activity_tts_not_found
    }

    override fun initView() {
        ActivityStyleUtils.setWindowFlags(this, true)
        ActivityStyleUtils.setupWindow(this)
        StatusBarStyle.setupStatusBar(this)
        presenter.onCreate()
        refreshFragment()
        showEnterAnimation()
        initListeners()

        // The first show moves the count from 0 to 1; on any later show the count is at least 1,
        // so only the shown-enough flag is set and the count stays at 1.
        TTSNotFoundPrefs.instance.let {
            if (it.getShowCount() >= 1) {
                it.setShownEnough(true)
            } else {
                it.setShowCount(it.getShowCount() + 1)
            }
        }

        findViewById<Button>(R.id.btn_switch).apply {
            // The button's click handler, set in initListeners, steps through advanceStep, so this
            // config value decides whether manual stepping is offered.
            visibility = if (TTSGuideConfig.getInstance().showSwitchButton) View.VISIBLE else View.GONE
        }

        TTSGuideConfig.getInstance().logEvent("WelvaBexActivity", "show")
    }

    override fun onResume() {
        presenter.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        // Clears the shared config listener so it no longer points at a callback tied to this
        // finished screen.
        TTSGuideConfig.getInstance().listener = null
        super.onDestroy()
    }

    // 按返回键
    override fun onBackPressed() {
        when {
            // This branch is reached only when the exit animation's end callback calls back into
            // this method.
            exitStatus == ExitStatus.EXIT_ANIM_DONE -> {
                finish()
            }

            exitStatus == ExitStatus.EXIT_ANIM_NONE -> {
                // 执行退场动画
                showExitAnimation()
            }
        }
    }

    override fun finish() {
        super.finish()
        ActivityStyleUtils.setupExitTransition(this)
    }

    override fun onGuideStepChanged(currStep: TTSGuideStep) {

    }

    /**
     * Only a positive result moves the flow; false leaves the current screen in place.
     */
    override fun onTtsInitChecked(isTtsInit: Boolean) {
        if (isTtsInit) {
            step = Step.STEP2_COMPLETE
            refreshFragment()
        }
    }

    /**
     * A bound service marks the first stage as complete; a false result changes nothing.
     */
    override fun onTtsServiceChecked(isTtsServiceBound: Boolean) {
        if (isTtsServiceBound) {
            step = Step.STEP1_COMPLETE
            refreshFragment()
        }
    }

    fun openPlayStore() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")
            // The step changes only after startActivity returns. If no store app handles the
            // intent, the exception is caught and the screen stays on its current step.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage("com.android.vending")
            startActivity(intent)

            step = Step.STEP1_WAITING
            refreshFragment()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun onSettingsOpened() {
        // Unlike openPlayStore, the move to STEP2_WAITING happens here with no success check.
        TTSHelper.openTtsSettings(this)

        step = Step.STEP2_WAITING
        refreshFragment()
    }

    fun showDialog() {
        // Speaks the sample string through the TtsManager singleton and changes no step or UI
        // state.
        TtsManager.getInstance(this).speak(getString(R.string.tts_sample_text), false)
    }

    fun showStep2() {
        step = Step.STEP2
        refreshFragment()
    }

    /**
     * 前进一步
     */
    private fun advanceStep() {
        // A fixed linear order; STEP2_COMPLETE maps to itself, so further switch clicks just ask
        // refreshFragment for the same fragment, which it skips.
        step = when (step) {
            Step.STEP1 -> Step.STEP1_WAITING
            Step.STEP1_WAITING -> Step.STEP1_COMPLETE
            Step.STEP1_COMPLETE -> Step.STEP2
            Step.STEP2 -> Step.STEP2_WAITING
            Step.STEP2_WAITING -> Step.STEP2_COMPLETE
            Step.STEP2_COMPLETE -> Step.STEP2_COMPLETE
        }
    }

    private fun initListeners() {
        findViewById<Button>(R.id.btn_switch).setOnClickListener {
            advanceStep()
            refreshFragment()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            TTSGuideConfig.getInstance().logEvent("WelvaBexActivity", "click close")
            // Routes through the back-press logic, so closing uses the same exit animation gating.
            onBackPressed()
        }
    }

    /**
     * 进场动画
     */
    private fun showEnterAnimation() {
        // 第一个
        val anim = ValueAnimator.ofInt(0, 127)
        anim.duration = 300
        // Fades the root background from transparent to black at alpha 127 of 255 over 300 ms.
        anim.addUpdateListener {
            try {
                val alpha = it.animatedValue as Int
                val color = Color.argb(alpha, 0, 0, 0)
                findViewById<ConstraintLayout>(R.id.ly_root).setBackgroundColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        anim.start()

        // 第二个
        findViewById<ConstraintLayout>(R.id.ly_container).apply {
            // Setting y to the screen height places the card just below the visible area;
            // animating translationY to 0 then brings it back to its laid-out position.
            y = resources.displayMetrics.heightPixels.toFloat()
            visibility = View.VISIBLE
        }
        findViewById<ConstraintLayout>(R.id.ly_container).animate()
            .translationY(0f)
            .setDuration(300)
            .start()
    }

    /**
     * 执行退场动画
     */
    private fun showExitAnimation() {
        // Marked before the animations start, so back presses during the 300 ms are ignored.
        exitStatus = ExitStatus.EXIT_ANIM_DOING

        // 第一个
        val anim = ValueAnimator.ofInt(127, 0)
        anim.duration = 300
        anim.addUpdateListener {
            try {
                val alpha = it.animatedValue as Int
                val color = Color.argb(alpha, 0, 0, 0)
                findViewById<ConstraintLayout>(R.id.ly_root).setBackgroundColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        anim.start()

        // 第二个
        findViewById<ConstraintLayout>(R.id.ly_container).animate()
            .translationY(resources.displayMetrics.heightPixels.toFloat())
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                // Marks the animation done and then calls onBackPressed again, which now takes the
                // finish branch.
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        exitStatus = ExitStatus.EXIT_ANIM_DONE
                        onBackPressed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            .start()
    }

    private fun switchFragment() {
        try {
            // The first screen is shown with no transition; every other step uses the custom slide
            // animations.
            val replace = if (step == Step.STEP1) {
                supportFragmentManager.beginTransaction()
            } else {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.anim_enter, // 即将进来的动画
                        R.anim.anim_exit, // 即将退出的动画
                        R.anim.anim_pop_enter, // 即将进来的动画
                        R.anim.anim_pop_exit // 即将退出的动画
                    )
            }

            // Any exception from building or committing the transaction is caught and printed, so
            // the view may keep the old fragment while currentFragment already names the new one.
            replace.replace(R.id.ly_fragment, currentFragment)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshFragment() {
        val nextFragment = when (step) {
            Step.STEP1 -> step1Fragment
            Step.STEP1_WAITING -> step1WaitingFragment
            Step.STEP1_COMPLETE -> step1CompleteFragment
            Step.STEP2 -> step2Fragment
            Step.STEP2_WAITING -> step2WaitingFragment
            Step.STEP2_COMPLETE -> step2CompleteFragment
        }
        // A repeated request for the same fragment is ignored, except for Step1Fragment. Asking
        // for STEP1 again therefore re-commits it and runs the TTS check again.
        if( currentFragment !is Step1Fragment && currentFragment == nextFragment) {
            return
        }
        currentFragment = nextFragment

        switchFragment()
        // Only the two start screens trigger a check; waiting and complete screens rely on the
        // presenter callbacks or user actions.
        when (step) {
            Step.STEP1 -> {
                presenter.runTtsCheck()
            }

            Step.STEP2 -> {
                // Step2的卡片展示一段时间以后，再进行SDK的tts
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        presenter.runTtsCheck()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 500)
            }

            else -> {

            }
        }
    }
}
