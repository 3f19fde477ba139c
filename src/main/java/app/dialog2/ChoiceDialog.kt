/*
 * Shows a three-button dialog and runs the callback after it closes, unless the cancel button
 * closed it; each button records its choice in the flag before dismissing, and the dismiss
 * listener reads that flag.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import com.seltavio.dalnolor.R
import app.util2.findImageViewInView
import app.util2.findTextViewInView
import app.util2.setDebouncedClickListener

class ChoiceDialog(context: Context, callback: () -> Unit) : BaseDialog(context) {
    // Whether the callback runs once the dialog is dismissed
    private var yes  = true
    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_workout_pause_choice, null)
        inflate.findImageViewInView(R.id.iv_close).setDebouncedClickListener {
            this.yes =  true
            this.dismiss()
        }
        inflate.findTextViewInView(R.id.tv_cancel).setDebouncedClickListener {
            this.yes =  false
            this.dismiss()
        }
        inflate.findTextViewInView(R.id.tv_continue_later).setDebouncedClickListener {
            this.yes =  true
            this.dismiss()
        }
        // Since the flag starts true, a dismissal that doesn't go through these buttons also runs
        // the callback.
        setOnDismissListener{
            if(yes) {
                callback.invoke()
            }
        }
        setView(inflate)
    }
}
