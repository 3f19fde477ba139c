package app.util2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import java.lang.ref.WeakReference

internal object ToastUtils {

    private var lastShownTime = 0L
    private var lastMessage = ""

    @JvmStatic
    fun showToastOnce(context: WeakReference<Context>, content: String) {
        // the same message is not shown again within 2 seconds of the last request
        if (content != lastMessage || System.nanoTime() - lastShownTime > 2_000_000_000L) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToast(context, content)
            } else {
                Handler(Looper.getMainLooper()).post { showToast(context, content) }
            }
        }
        lastShownTime = System.nanoTime()
        lastMessage = content
    }

    private fun showToast(context: WeakReference<Context>, msg: String) {
        val ctx = context.get() ?: return
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    // showToastWithArgs for NewWelcomeActivity: the message, shown once; the detail is not shown
    @JvmStatic
    fun showToastWithArgs(context: WeakReference<Context>, content: String, detail: String) {
        showToastOnce(context, content)
    }
}
