package app.ui.dialog

import android.app.Activity
import android.net.Uri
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
}
