package com.seltavio.dalnolor.mvvmbase

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.base2.BaseActivity2

/**
 * Toolbar screen whose layout is a data binding layout: onCreate makes the view model of
 * getModelClass() and binds getLayoutId() as the content, with this screen as the lifecycle owner.
 * Messages the view model sends, and those sent to handler, reach onMessage on the main thread. With animateTransitions off the
 * screen closes without the fade.
 */
abstract class BaseBindingActivity<VM : BaseViewModel, B : ViewDataBinding> : BaseActivity2() {

    lateinit var model: VM
    var binding: B? = null

    val handler = Handler(Looper.getMainLooper()) { msg ->
        onMessage(msg)
        true
    }

    abstract fun getModelClass(): Class<VM>

    abstract fun getLayoutId(): Int

    open fun onMessage(msg: Message) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this)[getModelClass()]
        initBinding()
        model.message.observe(this) { msg -> onMessage(msg) }
    }

    /** Binds the layout once; later calls keep the binding made first. */
    fun initBinding() {
        if (binding == null) {
            binding = DataBindingUtil.setContentView<B>(this, getLayoutId())
            binding?.lifecycleOwner = this
        }
    }

    override fun finish() {
        super.finish()
        if (animateTransitions) {
            overridePendingTransition(0, android.R.anim.fade_out)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
