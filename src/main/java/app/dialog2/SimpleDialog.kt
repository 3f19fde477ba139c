/*
 * Shows a dialog whose confirm button runs the callback and then closes it, while the close and
 * let-go buttons only close it; the title text comes from AskConceiveLauncher.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import app.cloud.AskConceiveLauncher
import com.seltavio.dalnolor.R
import app.util2.findImageViewInView
import app.util2.findTextViewInView
import app.util2.setDebouncedClickListener

class SimpleDialog(context: Context, callback: () -> Unit) : BaseDialog(context) {
    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_web, null)
        inflate.findImageViewInView(R.id.iv_close).setDebouncedClickListener {
            this.dismiss()
        }
        inflate.findTextViewInView(R.id.tv_confirm).setDebouncedClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            callback.invoke()
            this.dismiss()
        }
        inflate.findTextViewInView(R.id.tv_let_go).setDebouncedClickListener {
            this.dismiss()
        }
        // The title is set once, when the dialog is built.
        inflate.findTextViewInView(R.id.tv_title).setText(
            AskConceiveLauncher.get().text(context)
        )
        setView(inflate)
    }
}
