package com.seltavio.dalnolor.activity.guide.canhelp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventLogger
import app.backup2.ReceiverRegistrar
import app.common.AppState
import app.databinding.CanHelpDescBinding
import app.text.StringDecoder
import app.util2.LogUtils
import app.util2.ThrottleGate
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.activity.guide.datesetting.GuideDateActivity
import com.seltavio.dalnolor.mvvmbase.BaseBindingActivity
import com.seltavio.dalnolor.view.widget.GuideStepProgress

/**
 * CanHelp 信息引导页面 Activity
 */
class CanHelpDescActivity : BaseBindingActivity<CanHelpDescVm, CanHelpDescBinding>() {

    private var receiver: FinishReceiver? = null

    companion object {
        /**
         * 打开 CanHelp 引导页面
         * @param context 上下文
         * @param expanded 是否展开
         */
        fun start(context: Context, expanded: Boolean) {
            val intent = Intent(context, CanHelpDescActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), expanded)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<CanHelpDescVm> = CanHelpDescVm::class.java

    override fun getLayoutId(): Int = R.layout.can_help_desc

    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        animateTransitions = false
        applyToolbarAndBackground()

        initFromIntent()

        initViews()

        bindCloseButton()

        if (savedInstanceState == null) {
            if (AppState.getInstance().loadCount == 2) {
                // 展开模式下记录事件
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            } else {
                // 默认模式下记录事件
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
        }

        try {
            receiver = FinishReceiver()
            val filter = IntentFilter(StringDecoder.decode("", ""))
            filter.priority = 3
            ReceiverRegistrar.registerNotExportedReceiver(this, receiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initFromIntent() {
        val expanded = intent.getBooleanExtra(
            StringDecoder.decode("", ""),
            false
        )
        model.expanded.value = expanded
        
        // 根据 expanded 设置 loadCount
        if (expanded) {
            // 展开状态设置为 2
            AppState.getInstance().loadCount = 2
        } else {
            // 非展开状态设置为 1
            AppState.getInstance().loadCount = 1
        }
        
        // 初始化时更新提示语
        model.updateTips()

        binding?.setVm(model)
    }

    override fun onDestroy() {
        super.onDestroy()
        val finishReceiver = receiver
        if (finishReceiver != null) {
            try {
                unregisterReceiver(finishReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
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

    override fun initViews() {
        //去掉步骤提示
        binding?.divider?.findViewById<TextView>(R.id.step_num)?.visibility = View.GONE
        //去掉进度条
        binding?.divider?.findViewById<GuideStepProgress>(R.id.guide_step_progress)?.visibility = View.GONE
        // close
        binding?.divider?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { view ->
            onBackClicked(this, view)
        }

        // 组合不同字体的标题
        val builder = SpannableStringBuilder()
        val head = SpannableString(StringDecoder.decode("", ""))
        head.setSpan(
            TypefaceSpan(StringDecoder.decode("", "")),
            0,
            head.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val body = SpannableString(
            resources.getString(R.string.what_canhelp)
        )
        body.setSpan(
            TypefaceSpan(StringDecoder.decode("", "")),
            0,
            body.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(head).append(" ")
        builder.append(body)
        binding?.titleText?.setText(builder)
    }

    private fun bindCloseButton() {
        binding?.rightContainer?.setOnClickListener { view ->
            openDateSetting(this, view)
        }
    }

    private fun openDateSetting(activity: CanHelpDescActivity, view: View) {
        ThrottleGate.runThrottled { launchDateSetting(activity) }
    }

    private fun launchDateSetting(activity: CanHelpDescActivity) {
        val intent = Intent(activity, GuideDateActivity::class.java)
        activity.startActivityForResult(intent, 0x65)
    }

    private fun onBackClicked(activity: CanHelpDescActivity, view: View) {
        EventLogger.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        activity.finish()
    }

    /**
     * 收到广播后关闭页面的接收器
     */
    inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && intent.action == StringDecoder.decode("", "")) {
                LogUtils.logError(StringDecoder.decode("", ""))
                this@CanHelpDescActivity.finish()
            }
        }
    }
}
