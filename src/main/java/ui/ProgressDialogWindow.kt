package ui

import android.app.ProgressDialog
import android.content.Context
import util.clearFlagIfSupported
import util.setFullscreenFlag
import util.setScreenFlag

class ProgressDialogWindow(context: Context?, theme: Int) : ProgressDialog(context, theme) {

    override fun show() {
        setFullscreenFlag(context, window!!)
        super.show()
        window?.let { setScreenFlag(context, it) }
        clearFlagIfSupported(context, window!!)
    }

    companion object
}
