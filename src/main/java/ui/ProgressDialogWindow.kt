/*
 * Shows a ProgressDialog with window helpers called in order: setFullscreenFlag before super.show,
 * then setScreenFlag and clearFlagIfSupported on the shown window.
 */
package ui

import android.app.ProgressDialog
import android.content.Context
import app.util2.clearFlagIfSupported
import app.util2.setFullscreenFlag
import app.util2.applyImmersiveFlags as setScreenFlag

class ProgressDialogWindow(context: Context?, theme: Int) : ProgressDialog(context, theme) {

    override fun show() {
        setFullscreenFlag(context, window!!)
        super.show()
        window?.let { setScreenFlag(context, it) }
        clearFlagIfSupported(context, window!!)
    }

    companion object
}
