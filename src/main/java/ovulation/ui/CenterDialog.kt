/*
 * Dialog that shows the testing-page layout centered and full-width. The user cannot dismiss it
 * with back or an outside touch, so it must be closed from code.
 */
package ovulation.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.seltavio.dalnolor.R

class CenterDialog(context: Context) : Dialog(context){

    private fun initDialog() {
        val mWindow = window
        if (mWindow != null) {
            // 设置窗口背景
            mWindow.setBackgroundDrawableResource(R.drawable.trans_ca0)
            // 设置窗口位置
            val params = mWindow.attributes
            params.gravity = Gravity.CENTER
            // 设置窗口宽度为充满全屏
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // 设置窗口高度为包裹内容
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            mWindow.attributes = params
        }
    }

    private fun setCanceledOnTouch() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_testing_page)
        setCanceledOnTouch()
    }

    /**
     * Window attributes are applied here, after onCreate has set the content, so they are applied
     * again each time the dialog is shown.
     */
    override fun onStart() {
        super.onStart()
        initDialog()
    }
}
