package com.seltavio.dalnolor.activity.guide.anim

import android.animation.Animator
import com.seltavio.dalnolor.R
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import auth.GoogleSignInBuilder
import com.google.android.gms.common.GoogleApiAvailability
import com.seltavio.dalnolor.MoreActivity
import com.seltavio.dalnolor.mvvmbase.BaseBindingActivity
import com.seltavio.dalnolor.mvvmbase.BaseViewModel
import app.common.AppSettings
import app.common.AppState
import app.common.SettingsStore
import app.databinding.MagicProgressBinding
import app.backup2.DisplayUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.period.PeriodEntry
import dalnolor.pregnancy.ovulationtracker.SplashActivity
import app.text.StringDecoder
import update.PeriodUpdater

class OpenAnimActivity : BaseBindingActivity<BaseViewModel, MagicProgressBinding>() {

    private var skipAnimation = false
    private var periodStartMillis: Long = 0

    private var step2Started = false
    private var progressAnimator: ValueAnimator? = null
    private var offsetPx: Int = 20
    private var periodText = ""
    private var cycleText = ""

    override fun getModelClass(): Class<BaseViewModel> = BaseViewModel::class.java
    override fun getLayoutId(): Int = R.layout.magic_progress

    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        readIntentExtras()
        setupLabels()
        setupEmpty()

        val intent = Intent().apply {
            action = StringDecoder.decode("", "")
        }
        Handler(Looper.getMainLooper()).postDelayed({
            sendBroadcastCallback(intent)
        }, 500L)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed while this screen is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        progressAnimator?.removeAllListeners()
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroy()
    }

    private fun proceedAfterAnimation() {
        SettingsStore.saveTimeoutFlag(this, false)

        if (AppSettings.getPreferences(this).getInt(StringDecoder.decode("", ""), -1) == -1) {
            // a failed first check is tried once more
            if (!AppSettings.dataHelper.ensureReady(this, AppSettings.database)) {
                AppSettings.dataHelper.ensureReady(this, AppSettings.database)
            }
            AppSettings.setInitialState(this, 0)
        }

        if (periodStartMillis > 0) {
            val period = PeriodEntry()
            period.menses_start = AppSettings.dataHelper.convertDate(periodStartMillis)
            AppState.getInstance().currentName = StringDecoder.decode("", "")
            val insertResults = AppSettings.dataHelper.insertPeriod(this, AppSettings.database, period, true, false)
            if (insertResults) {
                PeriodUpdater.getInstance().update(this, periodStartMillis, 0L)
                val sRunState = AppSettings.getRunState(this)
                if (sRunState == -1) {
                    AppSettings.setRunState(this, 0)
                }
            }
        } else {
            val sRunState = AppSettings.getRunState(this)
            if (sRunState == -1) {
                AppSettings.setRunState(this, 1)
            }
        }

        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)
            .addOnSuccessListener(this) { openMainScreen(it) }
            .addOnFailureListener(this) { e -> openSplashOnFailure(e) }
    }

    private fun openMainScreen(unused: Void?) {
        val arg = GoogleSignInBuilder.getInstance().createIntentBuilder()
            .setProviders(
                listOf<GoogleSignInBuilder.IdpConfig>(
                    GoogleSignInBuilder.IdpConfig.ProviderABuilder().build(),
                    GoogleSignInBuilder.IdpConfig.ProviderBBuilder().build()
                )
            ).setSmartLock(false)
            .setLogo(R.drawable.new_smart_lock_logo)
            .setPolicyRequired(false).setTheme(MoreActivity.choiceTwo)
            .setPolicyUrl(this.getString(R.string.privacy_policy)).build()
        arg.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(arg)

        lifecycleScope.launch {
            delay(2000)
            finish()
        }
    }

    private fun openSplashOnFailure(e: Exception) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), false)
        intent.putExtra(StringDecoder.decode("", ""), 0)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)

        lifecycleScope.launch {
            delay(2000)
            finish()
        }
    }

    private fun setupEmpty() {
    }


    private fun sendBroadcastCallback(intent: Intent) {
        sendOrderedBroadcast(intent, null)
    }

    private fun startAnimations() {
        step2Started = false

        val animator = ValueAnimator.ofFloat(0f, 100f).apply {
            duration = 4000
            interpolator = StrengthInterpolator(1f)
            start()
        }
        progressAnimator = animator
        animator.addUpdateListener { onProgressUpdate(it) }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                proceedAfterAnimation()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        animStep1() // start step 1
    }

    private fun onProgressUpdate(animation: ValueAnimator) {
        val progress = (animation.animatedValue as Float)
        val percent = progress.toInt()
        binding?.progressCircle?.setSmoothPercent(progress / 100f)
        binding?.descText?.text = "$percent%"

        // step transition at 40%
        if (!step2Started && percent >= 40) {
            step2Started = true
            animStep2()
        }
    }

    private fun animStep1() {
        binding?.countText?.visibility = View.VISIBLE
        animateIn(binding!!.countText, 2.6f, 800L)

        model.viewModelScope.launch {
            delay(200)
            animateIn(binding!!.labelText, 1.5f, 800L)
        }
    }

    private fun animStep2() {
        startFadeAnimation(binding!!.labelText, onEnd = {})

        model.viewModelScope.launch {
            delay(250)
            animateOut(binding!!.countText, 2.6f) { }
            delay(220)
            cycleAnimIn()
        }
    }

    private fun cycleAnimIn() {
        animateIn(binding!!.percentText, 2.6f, 900L)

        model.viewModelScope.launch {
            delay(200)
            if (!skipAnimation) {
                animateIn(binding!!.daysText, 1.6f, 950L)
            } else {
                animateIn(binding!!.titleText, 1.5f, 950L)
                delay(200)
                animateIn(binding!!.daysText, 0.8f, 950L)
            }
        }
    }

    /** helper animations */
    private fun startFadeAnimation(view: View, duration: Long = 400L, onEnd: () -> Unit) {
        val fade = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        val set = AnimationSet(false).apply {
            addAnimation(fade)
            this.duration = duration
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    view.visibility = View.GONE
                    onEnd()
                }

                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        view.startAnimation(set)
    }

    private fun animateIn(v: View, a: Float, b: Long) {
        val scale = ScaleAnimation(0.6f, 1f, 0.6f, 1f, 1, 0.5f, 1, 0.5f)
        scale.duration = 400L

        val translate = TranslateAnimation(0f, 0f, 0f, -offsetPx * a)

        val fadeBlur = AnimationUtils.loadAnimation(this, R.anim.show_fade_blur)

        val set = AnimationSet(false).apply {
            duration = b
            fillAfter = true
            addAnimation(translate)
            addAnimation(fadeBlur)
            addAnimation(scale)
        }

        v.visibility = View.VISIBLE
        v.startAnimation(set)
    }

    private fun animateOut(v: View, a: Float, onEnd: () -> Unit) {
        val scale = ScaleAnimation(1f, 0.6f, 1f, 0.6f, 1, 0.5f, 1, 0.5f)
        scale.duration = 600L

        val translate = TranslateAnimation(
            0f, 0f,
            -offsetPx * a, (-offsetPx * (a + 2.5)).toFloat()
        )

        val blur = AnimationUtils.loadAnimation(this, R.anim.fade_blur)

        val group = AnimationSet(false).apply {
            translate.duration = 600L
            addAnimation(translate)
            addAnimation(blur)
            addAnimation(scale)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    v.visibility = View.GONE
                    onEnd()
                }

                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        v.startAnimation(group)
    }

    fun readIntentExtras() {
        AppSettings.saveLoadCount(this, AppState.getInstance().loadCount)

        periodText = intent.getStringExtra(StringDecoder.decode("","")) ?: ""
        cycleText = intent.getStringExtra(StringDecoder.decode("","")) ?: ""
        skipAnimation = intent.getBooleanExtra(StringDecoder.decode("",""), false)
        periodStartMillis = intent.getLongExtra(StringDecoder.decode("",""), 0L)

        offsetPx = DisplayUtil.dp2px(this,25f)
        startAnimations()
    }


    @SuppressLint("SetTextI18n")
    fun setupLabels() {
        if (periodText.isEmpty()) periodText = StringDecoder.decode("","")
        binding?.countText?.text = resources.getString(R.string.period) + " " + periodText
        if (cycleText.isEmpty()) cycleText = StringDecoder.decode("","")
        binding?.percentText?.text = resources.getString(R.string.avg_cycle_title) + " " + cycleText
    }

    // Piecewise curve: fast, slow, fast, slow, fast.
    class StrengthInterpolator(private val mStrength: Float) : Interpolator {
        override fun getInterpolation(input: Float): Float {
            return when {
                input < 0.25f -> input * 1.6f
                input < 0.5f -> input * 0.4f + 0.3f
                input < 0.625f -> input * 1.6f - 0.3f
                input < 0.875f -> input * 0.4f + 0.45f
                else -> input * 1.6f - 0.6f
            }
        }
    }

    companion object {
        fun start(context: Context, periodStr: String, cycleString: String, skipWithoutAnimation: Boolean, dateMillis: Long) {
            val intent = Intent(context, OpenAnimActivity::class.java)
            intent.putExtra(StringDecoder.decode("",""), periodStr)
            intent.putExtra(StringDecoder.decode("",""), cycleString)
            intent.putExtra(StringDecoder.decode("",""), skipWithoutAnimation)
            intent.putExtra(StringDecoder.decode("",""), dateMillis)
            context.startActivity(intent)
        }
    }
}
