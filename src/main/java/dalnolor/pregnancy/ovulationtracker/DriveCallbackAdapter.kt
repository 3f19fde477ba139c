/*
 * Starts a backup for the wrapped tab activity when the Drive sign-in succeeds, and does nothing
 * when it fails.
 */
package dalnolor.pregnancy.ovulationtracker

import com.seltavio.dalnolor.googledrive.GoogleSignInHelper

class DriveCallbackAdapter(private val activity: TabActivity) : GoogleSignInHelper.SignInCallback {
    override fun onSuccess() {
        TabActivity.startBackupStatic(this.activity)
    }

    override fun onFailure(message: String) {
        // a failed sign-in is ignored here
    }
}
