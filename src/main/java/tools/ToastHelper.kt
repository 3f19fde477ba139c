package tools

import android.content.Context
import app.util2.ToastUtils
import java.lang.ref.WeakReference

/** A short toast, not repeated while the same text is still showing. */
object ToastHelper {

    @JvmStatic
    fun showToast(context: WeakReference<Context>, content: String) {
        ToastUtils.showToastOnce(context, content)
    }
}
