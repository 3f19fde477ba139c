package com.seltavio.dalnolor.activity.guide.canhelp

import androidx.lifecycle.MutableLiveData
import app.text.StringDecoder
import com.seltavio.dalnolor.mvvmbase.BaseViewModel

class CanHelpDescVm : BaseViewModel() {
    val expanded = MutableLiveData(false) // 默认不展示展开内容
    val tips = MutableLiveData<List<String>>()

    // 根据 expanded 状态更新提示语
    fun updateTips() {
        tips.value = if (expanded.value == true) {
            // 展示展开模式下的提示语
            listOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        } else {
            // 展示默认模式下的提示语
            listOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
    }
}
