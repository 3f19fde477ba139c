package app.restore

import android.app.Activity
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import app.backup2.BackupHelper
import app.backup2.FileUtils
import app.common.AppSettings
import app.common.SettingsStore
import app.log.CrashReporter
import app.text.StringDecoder
import app.ui.dialog.LegacyRestorer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class DataRestoreManager {
    fun autoRestore(context: Activity, listener: RestoreListener) {
        MainScope().launch {
            val str = SettingsStore.getSavedEmail(context)
            try {
                if ("" != str) {
                    val json = JSONObject(str)
                    val savedTime = json.getLong(StringDecoder.decode("", ""))
                    if (System.currentTimeMillis() - savedTime < 10000) {
                        val i: Int = json.getInt(StringDecoder.decode("", ""))
                        if (i > 3) {
                            listener.onError(22)
                            SettingsStore.saveSecondaryText(context, "")
                            return@launch
                        }
                        json.put(StringDecoder.decode("", ""), i + 1)
                        SettingsStore.saveSecondaryText(context, json.toString())
                    } else {
                        json.put(
                            StringDecoder.decode(
                                "",
                                ""
                            ), System.currentTimeMillis()
                        )
                        json.put(StringDecoder.decode("", ""), 1)
                        SettingsStore.saveSecondaryText(context, json.toString())
                    }
                } else {
                    val newJson: JSONObject = JSONObject()
                    newJson.put(
                        StringDecoder.decode(
                            "",
                            ""
                        ), System.currentTimeMillis()
                    )
                    newJson.put(StringDecoder.decode("", ""), 1)
                    SettingsStore.saveSecondaryText(context, newJson.toString())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                listener.onError(22)
                SettingsStore.saveSecondaryText(context, "")
                return@launch
            }

            val result = try {
                val backupHelper = BackupHelper()
                val findBackupPath = withContext(Dispatchers.IO) {
                    backupHelper.findBackupPath(context)
                }
                // No backup found: report and stop without logging
                if (findBackupPath == null) {
                    listener.onError(22)
                    return@launch
                }
                withContext(Dispatchers.IO) {
                    backupHelper.restoreFromPath(context, AppSettings.dao, findBackupPath)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                -1
            }

            when (result) {
                0 -> listener.onSuccess()
                1 -> listener.onError(10)
                2 -> listener.onError(25)
                3 -> listener.onError(23)
                4 -> listener.onError(24)
                5 -> listener.onError(22)
                else -> listener.onError(4)
            }

            CrashReporter.getInstance()
                .saveLog(
                    context,
                    StringDecoder.decode("", "")
                )
        }
    }

    fun restore(context: Activity, uri: Uri?, listener: RestoreListener) {
        CrashReporter.getInstance()
            .saveLog(
                context,
                StringDecoder.decode("", "")
            )
        MainScope().launch {
            listener.onStart()
            var result = -1
            try {
                withContext(Dispatchers.IO) {
                    val backupHelper = BackupHelper()
                    result = backupHelper.restoreFromUri(
                        context, AppSettings.dao,
                        uri, false
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
            when (result) {
                0 -> listener.onSuccess()
                1 -> listener.onError(10)
                2 -> listener.onError(25)
                3 -> listener.onError(23)
                4 -> listener.onError(24)
                5 -> listener.onError(22)
                else -> listener.onError(4)
            }
        }
    }


    fun restoreSmart(context: Activity, uri: Uri?, listener: RestoreListener) {
        if (AppSettings.getPrefs(context).getInt(StringDecoder.decode("", ""), -1) == -1)
            restore(context, uri, listener)
        else
            LegacyRestorer().restoreLegacy(context, uri, listener)
    }

    companion object {
        val logTag: String = StringDecoder.decode("", "")

        fun canAutoRestore(context: Activity): Boolean = BackupHelper().findBackupPath(context) != null

        fun hasLegacyBackup(context: Activity): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(
                    context,
                    StringDecoder.decode(
                        "",
                        ""
                    )
                ) != 0
            ) {
                return false
            }
            val parentFile = File(FileUtils.getTempCacheDir(context))
            if (parentFile.exists()) {
                val listFiles = parentFile.listFiles()
                if (listFiles != null) {
                    var i = 0
                    val length = listFiles.size
                    while (i < length) {
                        val file = listFiles[i]
                        if (file != null && file.exists() && ("" + file.absolutePath).contains(
                                StringDecoder.decode(
                                    "",
                                    ""
                                ), false
                            )
                        ) {
                            return true
                        }
                        i++
                    }
                }
            }
            val parentFile2 = File(FileUtils.getAppCacheDir(context))
            if (parentFile2.exists()) {
                val listFiles2 = parentFile2.listFiles()
                if (listFiles2 != null) {
                    var i = 0
                    val length2 = listFiles2.size
                    while (i < length2) {
                        val file = listFiles2[i]
                        if (file != null && file.exists() && ("" + file.absolutePath).contains(
                                StringDecoder.decode(
                                    "",
                                    ""
                                ), false
                            )
                        ) {
                            return true
                        }
                        i++
                    }
                }
            }
            return false
        }
    }
}
