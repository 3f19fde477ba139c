/*
 * Supplies the feedback screen's settings and steps through overridable methods: input limits,
 * hint text, header and send icons, photo loading, and the submit and finish steps. The minimum
 * text length feeds both the hint shown to the user and the check that enables sending. The check
 * needs only the photo list and the EditText, while submitFeedback also encodes the reason list.
 * Dismissing the dialog from showFinishDialog asks the activity to finish with the success-dialog
 * type.
 */
package feedback.model

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import com.bumptech.glide.Glide
import com.seltavio.dalnolor.R
import feedback.dialog.FeedbackDialog
import feedback2.FeedbackSubmitter
import feedback3.FeedbackListener
import org.json.JSONArray
import com.zaldadex.alpha.feedbacklib.data.enums.SubmitButtonType as FeedbackButtonState
import com.zaldadex.alpha.feedbacklib.data.enums.FeedbackActivityFinishType as FeedbackFinishType

/**
 * 反馈页面设置
 */
open class FeedbackPageHelper() {

  // 最少输入字符
  open fun getMinTextLength(context: Context): Int {
    // Also sets the send-button threshold and the number in the hint, so overriding it changes
    // both.
    return 6
  }

  // 最多照片数量
  open fun getMaxPhotoCount(context: Context): Int {
    return 6
  }

  // 反馈输入提示内容
  open fun getTextHint(context: Context): String {
    return context.getString(R.string.text_hint)
  }

  // 最少输入字符提示
  open fun getFormattedMinLengthHint(context: Context): String {
    // Puts the minimum length into the resource's placeholder, so 6 is inserted as the text "6".
    return context.getString(R.string.min_length_hint)
      .format("${getMinTextLength(context)}")
  }

  // 提交按钮图标切换
  open fun getFooterIcon(context: Context, sendButtonState: Boolean): Int {
    return if (sendButtonState) R.drawable.send_active   //active
    else R.drawable.send_inactive             //非active
  }

  // 顶部标签和图标切换
  open fun getHeaderIcon(context: Context, reasonBlockVisible: Boolean): Int {
    return if (reasonBlockVisible) R.drawable.header_active    //active
    else R.drawable.header_inactive             //非active
  }
  open fun loadPhoto(context: Context, uri: Uri, photoViewId: Int,
                imageView: ImageView) {

    // Shows the default photo while Glide loads the URI into the view.
    Glide.with(context).load(uri)
      .placeholder(R.drawable.default_photo).into(imageView)
  }

  // 是否添加图片
  open fun isPhotoUploadAllowed(context: Context): Boolean {
    return true
  }

  open fun isTextRequired(context: Context): Boolean {
    return true
  }
  //检查是否打开提交按钮状态
  open fun resolveSendButtonState(context: Context,
                             reasonList: ArrayList<ReasonType>,
                             uriList: List<Uri>,
                             inputEditText: EditText): FeedbackButtonState {
    // `or` evaluates both sides. Any photo enables sending. Without photos, the trimmed text must
    // reach the minimum: "  hello " trims to 5 characters, below 6, so the button is not
    // activated.
    val activated = uriList.isNotEmpty() or (inputEditText.text
      .trim()
      .length >= getMinTextLength(context))
    return if (activated) FeedbackButtonState.VISIBLE
    else FeedbackButtonState.VISIBLE_NOCLICK
  }
  // 提交
  open fun submitFeedback(feedbackActivity: FeedbackActivity,
                     reasonList: ArrayList<ReasonType>,
                     uriList: ArrayList<Uri>,
                     inputEditText: EditText,
                     feedbackListener: FeedbackListener,
                     feedbackEndListener: () -> Unit) {

    // Encodes each reason in list order as 1 if selected and 0 if not, so three reasons with only
    // the second selected give "[0,1,0]".
    val reasons = JSONArray().apply {
      reasonList.forEach {
        put(if (it.selected) 1 else 0)
      }
    }
    // The text is sent untrimmed, although the enable check trims it.
    val content = inputEditText.text.toString()
    val reason = reasons.toString()

    // Hands the text, the encoded reasons and the photo URIs to FeedbackSubmitter, together with
    // both listeners.
    FeedbackSubmitter.sendFeedback(feedbackActivity, content, reason, feedbackListener, uriList, feedbackEndListener)
  }
  fun showFinishDialog(feedbackActivity: FeedbackActivity) {
    FeedbackDialog.create(feedbackActivity)
      .apply {
        // Any dismissal of the dialog ends the feedback activity with the success-dialog finish
        // type.
        setOnDismissListener {
          onDialogDismissed(feedbackActivity, it)
        }
      }
      .show()
  }

  private fun onDialogDismissed(activity: FeedbackActivity,
                                it: DialogInterface) {
    activity.finishFeedback(false, FeedbackFinishType.SUCCESS_DIALOG)
  }

  open fun finishFeedback(feedbackActivity: FeedbackActivity, finishType: FeedbackFinishType) {
    // Closes the activity without reading finishType, so an override can act on it.
    feedbackActivity.finish()
  }

}
