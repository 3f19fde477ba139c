package com.seltavio.dalnolor.subnote.ovulation.utils

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.backup2.launchOnMain as launchTask
import app.backup2.startActivitySafely as startIntent
import app.common.SettingsStore
import app.text.StringDecoder
import com.seltavio.dalnolor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OvulationTestScanPermissionUtils(
    private val fragment: FragmentActivity,
    private val scope: CoroutineScope,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit,
    private val onFirstGranted: () -> Unit,
) : LifecycleEventObserver {
    private val requestCode = 1002
    private val firstRequestCode = 1001

    private var dialog: AlertDialog? = null
    private var waitingForSettings = false
    private var requestingPermission = false

    // 检查权限是否已授予
    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            fragment,
            StringDecoder.decode(
                "",
                ""
            )
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun restoreState(savedInstanceState: Bundle?) {
        requestingPermission = savedInstanceState?.getBoolean(StringDecoder.decode(
            "",
            ""
        )) ?: false
        registerLifecycleObserver()
    }

    // 注册生命周期观察者
    private fun registerLifecycleObserver() {
        try {
            fragment.lifecycle.addObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 请求摄像头权限
    private fun checkRequestCameraPermission() {
        scope.launchTask {
            // 检查权限是否已授予
            if (hasCameraPermission()) {
                return@launchTask
            }

            // 权限未授予，请求权限
            val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                fragment,
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            
            val hasRequestPermission = withContext(Dispatchers.IO) {
                SettingsStore.isSyncEnabled(fragment)
            }

            // 如果已经请求过权限且不应该显示权限说明，则显示设置对话框
            if (hasRequestPermission && !shouldShowRequestPermissionRationale) {
                showSettingsDialog()
            } else {
                withContext(Dispatchers.IO) {
                    SettingsStore.saveSafeFlag(
                        fragment,
                        true
                    )
                }
                requestingPermission = true
                fragment.requestPermissions(
                    arrayOf(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    ),
                    requestCode
                )
            }
        }
    }

    // 显示权限被拒绝的对话框
    private fun showSettingsDialog() {
        if (requestingPermission) {
            return
        }
        if (dialog?.isShowing == true) return
        val builder = AlertDialog.Builder(fragment)
        builder.setCancelable(false)
        builder.setMessage(R.string.qx_permission_tips)

        builder.setPositiveButton(R.string.app_yes) { d, _ ->
            openAppSettings()
            d.dismiss()
        }

        builder.setNegativeButton(R.string.app_cancel) { d, _ ->
            d.dismiss()
            onDenied()
        }

        dialog = builder.show()
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(StringDecoder.decode(
            "",
            ""
        ), requestingPermission)
    }

    fun handlePermissionResult(resultCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (resultCode == firstRequestCode) {
            requestingPermission = false
            if (grantResults.isNotEmpty() && grantResults[FIRST_PERMISSION_INDEX] == PackageManager.PERMISSION_GRANTED) {
                onFirstGranted()
            }
        } else if (resultCode == requestCode) {
            requestingPermission = false
            if (grantResults.isNotEmpty() && grantResults[FIRST_PERMISSION_INDEX] == PackageManager.PERMISSION_GRANTED) {
                onGranted()
            } else {
                onDenied()
            }
        }
    }

    // 处理生命周期事件
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                dialog?.dismiss()
                dialog = null
                unregisterLifecycleObserver()
            }

            Lifecycle.Event.ON_RESUME -> {
                checkDismissCameraPermissionDialog()
                onSettingsReturned()
                checkRequestCameraPermission()
            }
            else -> {}
        }
    }

    // 打开应用设置页面
    private fun openAppSettings() {
        waitingForSettings = true
        val intent = Intent().apply {
            action = StringDecoder.decode(
                "",
                ""
            )
            data = Uri.fromParts(
                StringDecoder.decode("",
                    ""
                ), fragment.packageName, null
            )
        }
        fragment.startIntent(intent)
    }

    // 从设置返回时检查权限状态
    private fun onSettingsReturned() {
        if (waitingForSettings) {
            waitingForSettings = false
            if (hasCameraPermission()) {
                onGranted()
            }
        }
    }

    // 如果权限已授予则关闭对话框
    private fun checkDismissCameraPermissionDialog() {
        scope.launchTask {
            dialog?.let {
                if (it.isShowing && hasCameraPermission()) {
                    it.dismiss()
                }
            }
        }
    }

    // 清理生命周期观察者
    private fun unregisterLifecycleObserver() {
        try {
            fragment.lifecycle.removeObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val FIRST_PERMISSION_INDEX = 0
    }
}
