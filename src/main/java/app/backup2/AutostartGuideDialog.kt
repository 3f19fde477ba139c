package app.backup2

import android.content.Context
import android.os.Build
import app.autostart.AutoStartDialog

/**
 * The auto-start guide. Some makers' phones stop an app from starting in the background, and so
 * stop its reminders from firing, unless the user allows it in the maker's own settings screens.
 * This tells whether such a screen can be opened on this phone and shows AutoStartDialog, whose
 * steps open them.
 */
class AutostartGuideDialog private constructor() {

    /** Called with true once the user has gone through every step of the guide. */
    fun interface ResultCallback {
        fun onResult(success: Boolean)
    }

    /** Called when the guide cannot open the settings here, so the user can ask for help instead. */
    fun interface LinkCallback {
        fun onLink(link: String?)
    }

    /** Whether the guide has a settings screen to open on this phone. */
    fun isSupported(context: Context?): Boolean {
        return AutoStartDialog.getInstance().isSupported(context)
    }

    fun shouldShowGuide(context: Context?): Boolean {
        return isSupported(context)
    }

    /** Shows the guide; showMove tells the dialog it was opened again (not on its own). */
    fun showGuide(context: Context?, onResult: ResultCallback?, onFailure: LinkCallback?, showMove: Boolean) {
        if (context == null) {
            return
        }
        if (!isSupported(context)) {
            onFailure?.onLink("")
            return
        }
        AutoStartDialog.getInstance().show(context, true, true, onResult, showMove)
    }

    fun isEmuiDevice(context: Context?): Boolean {
        return isMaker("HUAWEI") || isMaker("HONOR")
    }

    fun isColorOsDevice(context: Context?): Boolean {
        return isMaker("OPPO") || isMaker("realme") || isMaker("OnePlus")
    }

    fun isVivoDevice(context: Context?): Boolean {
        return isMaker("vivo")
    }

    companion object {
        private var instance: AutostartGuideDialog? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AutostartGuideDialog {
            return instance ?: AutostartGuideDialog().also { instance = it }
        }

        /** Whether this phone has a maker's auto-start screen the guide can open. */
        @JvmStatic
        fun hasAutostartIntent(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            val dialog = AutoStartDialog.getInstance()
            return dialog.getPrimaryIntent(context) != null || dialog.getSecondaryIntent(context) != null
        }

        /** Whether the phone runs the maker's settings that manage background starts on their own. */
        @JvmStatic
        fun hasHuaweiSettings(context: Context?): Boolean {
            return isMaker("HUAWEI")
        }

        private fun isMaker(name: String): Boolean {
            return Build.MANUFACTURER?.equals(name, ignoreCase = true) == true
        }
    }
}
