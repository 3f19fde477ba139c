package com.seltavio.dalnolor.mvvmbase

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * Screen made of a data binding layout and a view model, both named by the subclass's type
 * arguments: onCreate names the page (initConfig), binds getLayoutId() as the content and makes
 * the view model.
 */
abstract class MvvmActivity<VM : BaseViewModel, B : ViewDataBinding> : AppCompatActivity() {

    var pageTag = ""
    var viewModel: VM? = null
    var binding: B? = null

    abstract fun getLayoutId(): Int

    open fun initConfig() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        initConfig()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<B>(this, getLayoutId())
        binding?.lifecycleOwner = this
        val type = javaClass.genericSuperclass as ParameterizedType
        viewModel = ViewModelProvider(this)[type.actualTypeArguments[0] as Class<VM>]
    }
}
