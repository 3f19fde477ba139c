package com.seltavio.dalnolor.activity.guide.conceive

import androidx.lifecycle.MutableLiveData
import com.seltavio.dalnolor.mvvmbase.BaseViewModel

class AskConceiveVm : BaseViewModel() {

    val stage = MutableLiveData(STAGE_NONE)

    fun toggleStage(target: Int) {
        val current = stage.value
        if (current == target) {
            stage.value = STAGE_NONE
        } else {
            stage.value = target
        }
    }

    companion object {
        const val STAGE_NONE = 0
    }
}
