package com.seltavio.dalnolor.subnote.ovulation.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object OvulationTestScanResultRepository {

    // The one repository, as EntryActivity and the scan result view model reach it.
    @JvmField
    val instance: OvulationTestScanResultRepository = this

    private val requests = LinkedHashMap<String, OvulationTestScanResultRequest>()

    private fun putRequest(key: String?, lifecycle: Lifecycle?, callback: ResultCallback?) {
        if (key == null || lifecycle == null || callback == null) return
        var request = requests[key]
        if (request == null) {
            request = OvulationTestScanResultRequest(key, lifecycle, callback)
            requests[key] = request
        } else {
            request.lifecycle?.removeObserver(request)
            request.lifecycle = lifecycle
            request.callback = callback
            request.deliverPending()
        }
        request.observe()
    }

    fun addRequest(key: String?, lifecycle: Lifecycle?, callback: ResultCallback?) {
        if (key == null || lifecycle == null || callback == null) return
        putRequest(key, lifecycle, callback)
    }

    fun clear() {
        requests.clear()
    }

    fun removeRequest(key: String?, keep: Boolean) {
        if (key == null) return
        if (!keep) {
            requests.remove(key)?.dispose() // 移除请求的生命周期观察者
        }
    }

    fun deliverResult(result: String?) {
        if (result == null) return
        requests.values.forEach { request ->
            request.deliver(result)
        }
    }

    fun cancelAllRequests() {
        requests.values.forEach { request ->
            request.callback?.onCancelled() // 回调onCancelled
        }
    }


    private class OvulationTestScanResultRequest(
        val key: String,
        var lifecycle: Lifecycle? = null,
        var callback: ResultCallback? = null,
        var delivered: Boolean = false, // 是否已发送结果
        var pendingResult: String? = null
    ) : LifecycleEventObserver {
        private fun resetDeliveredIfChanged(result: String) {
            if (result != pendingResult) {
                delivered = false
            }
        }

        fun observe() {
            try {
                lifecycle?.addObserver(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose()
            }
        }

        fun dispose() {
            try {
                callback = null
                lifecycle?.removeObserver(this)
                lifecycle = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun deliverPending() {
            pendingResult?.let {
                deliver(it)
            }
        }

        fun deliver(result: String) {
            resetDeliveredIfChanged(result)
            if (delivered) {
                pendingResult = null
                return
            }
            if (callback != null) {
                delivered = true
                callback?.onResult(result)
                pendingResult = null
            } else {
                pendingResult = result
            }
        }
    }
}
