/*
 * Wraps feedback in a companion object. startFeedback passes its arguments straight to
 * FeedbackActivity.startFeedback, and handleResult is then called from the caller's result
 * handling to show a FeedbackDialog for one request and result code pair.
 */
package feedback

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import feedback.dialog.FeedbackDialog
import feedback3.FeedbackListener
import feedback.model.FeedbackPageHelper
import feedback.model.ReasonType

class FeedbackLauncher {
    companion object Launcher {
        /**
         * @return 已经消费了 handleReason，需要直接 return true. 未消费则返回 false.
         */
        fun handleResult(
            context: Context,
            requestCode: Int,
            resultCode: Int,
        ): Boolean {
            // Other request codes belong to the caller, so false is returned without checking
            // resultCode.
            if (requestCode != 601){
                return false
            }
            return when(resultCode){
                // Only 602 is consumed: request 601 with result 602 shows the dialog and returns
                // true, while 601 with any other result returns false.
                602 -> {
                    FeedbackDialog.create(context).show()
                    true
                }
                else -> false
            }
        }

        /**
         * @param reasonList 选择反馈原因
         * @param feedbackPageConfigAdapterClazz 使用 FeedbackActivity 展示 feedback 时需要指定解析该配置文件的类
         */
        fun startFeedback(
            activity: Activity,
            isDark: Boolean,
            reasonList: ArrayList<ReasonType>,
            feedbackListener: FeedbackListener,
            feedbackPageConfigAdapterClazz: Class<out FeedbackPageHelper> = FeedbackPageHelper::class.java,
            imageUris: ArrayList<Uri>? = null,
        ) {
            // imageUris may stay null and is forwarded as list.
            FeedbackActivity.startFeedback(
                activity = activity,
                isDark = isDark,
                reasonList = reasonList,
                feedbackPageConfigAdapterClazz = feedbackPageConfigAdapterClazz,
                listener = feedbackListener,
                list = imageUris
            )
        }
    }
}
