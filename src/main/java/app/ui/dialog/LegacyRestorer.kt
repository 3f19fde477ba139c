package app.ui.dialog

import android.app.Activity
import android.net.Uri
import android.os.Handler
import app.backup.PeriodBackupImporter
import app.restore.RestoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Restores a backup file into the data of a user who already has some: the backup is merged
 * through PeriodBackupImporter instead of replacing the data.
 */
class LegacyRestorer {
    fun restoreLegacy(context: Activity, uri: Uri?, listener: RestoreListener) {
        MainScope().launch {
            listener.onStart()
            if (uri == null) {
                listener.onError(22)
                return@launch
            }
            val failed = withContext(Dispatchers.IO) {
                try {
                    PeriodBackupImporter().importFromUri(context, uri)
                    false
                } catch (e: Exception) {
                    e.printStackTrace()
                    true
                }
            }
            if (failed) listener.onError(4) else listener.onSuccess()
        }
    }

    /**
     * The same restore, reported to a screen's handler as MainActivity reads it: 5 when it
     * starts, 3 on success, the error code (22, 4) on failure.
     */
    fun restore(context: Activity, uri: Uri?, handler: Handler) {
        restoreLegacy(context, uri, object : RestoreListener {
            override fun onStart() {
                handler.sendEmptyMessage(5)
            }

            override fun onError(code: Int) {
                handler.sendEmptyMessage(code)
            }

            override fun onSuccess() {
                handler.sendEmptyMessage(3)
            }
        })
    }
}
