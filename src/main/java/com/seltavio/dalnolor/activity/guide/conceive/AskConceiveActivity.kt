package com.seltavio.dalnolor.activity.guide.conceive

import app.analytics.EventLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.activity.guide.canhelp.CanHelpDescActivity
import com.seltavio.dalnolor.mvvmbase.BaseBindingActivity
import com.seltavio.dalnolor.view.GuideExpandableView
import com.seltavio.dalnolor.view.widget.GuideStepProgress
import app.databinding.AskConceiveBinding
import app.backup2.DisplayUtil
import app.backup2.ReceiverRegistrar
import app.text.StringDecoder
import app.util2.LogUtils
import app.util2.ThrottleGate

class AskConceiveActivity : BaseBindingActivity<AskConceiveVm, AskConceiveBinding>() {

    inner class ActivityFinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == StringDecoder.decode("", "")) {
                LogUtils.logError(StringDecoder.decode("", ""))
                finish()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AskConceiveActivity::class.java))
        }
    }

    private var progress: GuideStepProgress? = null
    private var receiver: ActivityFinishReceiver? = null

    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun getLayoutId(): Int = R.layout.ask_conceive

    override fun getModelClass(): Class<AskConceiveVm> = AskConceiveVm::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.let {
            it.setVm(model)
        }
        animateTransitions = false
        applyToolbarAndBackground()
        onSetupExtra()
        setupGuides()
        bindClicks()
        observeStage()
        if (savedInstanceState == null) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        try {
            receiver = ActivityFinishReceiver()
            val filter = IntentFilter(StringDecoder.decode("", ""))
            filter.priority = 2
            ReceiverRegistrar.registerNotExportedReceiver(this, receiver!!, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            receiver?.let { unregisterReceiver(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onSetupExtra() {
    }

    open fun setupGuides() {
        binding?.expandableSecond?.setContent(
            resources.getString(R.string.ask_conceive_title_2),
            resources.getString(R.string.ask_conceive_trying_to),
            object : GuideExpandableView.ExpandListener {
                override fun onCollapsed() {
                    model.toggleStage(0)
                }

                override fun onExpanded() {
                    EventLogger.logEvent(
                        this@AskConceiveActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    model.toggleStage(1)
                    binding?.expandableFirst?.collapse()
                    requestScroll(binding!!.expandableSecond)
                }
            }
        )
        binding?.expandableFirst?.setContent(
            resources.getString(R.string.ask_conceive_title),
            resources.getString(R.string.ask_conceive_trying_not),
            object : GuideExpandableView.ExpandListener {
                override fun onCollapsed() {
                    model.toggleStage(0)
                }

                override fun onExpanded() {
                    EventLogger.logEvent(
                        this@AskConceiveActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    model.toggleStage(2)
                    binding?.expandableSecond?.collapse()
                    requestScroll(binding!!.expandableFirst)
                }
            }
        )

        progress = binding?.divider?.findViewById(R.id.guide_progress)
        progress?.setProgress(14f)

        // Set spacer height (11% of usable screen height)
        (binding?.bottomDivider?.layoutParams as LinearLayout.LayoutParams).apply {
            height = ((DisplayUtil.getScreenHeight(this@AskConceiveActivity) -
                    DisplayUtil.getStatusBarHeight(this@AskConceiveActivity)) * 0.11).toInt()
        }
    }

    private fun requestScroll(view: View) {
        Handler().postDelayed({
            // Scroll down so the bottom of the view becomes visible
            if (binding!!.scrollView.scrollY + binding!!.scrollView.measuredHeight < view.bottom) {
                binding!!.scrollView.smoothScrollTo(0, view.bottom - binding!!.scrollView.measuredHeight)
            } else {
                scrollTopIntoView(view)
            }
        }, 300L)
    }

    private fun scrollTopIntoView(view: View) {
        if (view.id == R.id.ask_conceive_view) {
            if (view.top < binding!!.scrollView.scrollY) {
                binding!!.scrollView.smoothScrollTo(0, view.top)
            }
        }
    }

    private fun bindClicks() {
        binding?.divider?.findViewById<TextView>(R.id.guide_action_text)?.setOnClickListener {
            ThrottleGate.runThrottled {
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                CanHelpDescActivity.start(this, model.stage.value != 2)
            }
        }
        binding?.containerLayout?.setOnClickListener {
            ThrottleGate.runThrottled {
                if (model.stage.value != AskConceiveVm.STAGE_NONE) {
                    CanHelpDescActivity.start(this, model.stage.value == 1)
                }
            }
        }
        binding?.divider?.findViewById<ImageView>(R.id.guide_back)?.setOnClickListener {
            EventLogger.logEvent(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            finish()
        }
    }

    private fun observeStage() {
        model.stage.observe(this) { stage ->
            if (stage != AskConceiveVm.STAGE_NONE) {
                progress?.setTargetProgress(25f)
            } else {
                progress?.setTargetProgress(14f)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        return super.onKeyDown(keyCode, event)
    }

}
