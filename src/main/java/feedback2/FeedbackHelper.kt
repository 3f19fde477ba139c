/*
 * Supplies stateless helpers for a feedback screen, all reached through the companion object. They
 * cover image size checks, version labelling, file URIs and storage directories, a single-file log
 * writer, install-source and flag checks, and permission and settings navigation. Several helpers
 * first pass the context through FbFileProvider.l and use what it returns for directories and
 * FileProvider calls. Failures are often printed and turned into a fallback such as 0, false or an
 * empty string, so those paths throw nothing to the caller.
 */
package feedback2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.alpha.utils.FbFileProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import lang.InstallerChecker
import com.zaldadex.alpha.feedbacklib.data.CheckInstalledApp as AppInfo
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Properties

class FeedbackHelper {

    companion object FeedbackUtils {

        /**
         * Uses InputStream.available(), the byte count readable without blocking, which may be
         * less than the full content. A null stream or any throwable leaves the size at 0.
         */
        private fun getStreamSize(context: Context, imgUri: Uri): Int {
            var size = 0
            // Get the size of stream
            try {
                size = context.contentResolver.openInputStream(imgUri)?.use { it.available() } ?: 0
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return size
        }

        /**
         * Check the size all images
         */
        fun isSizeUnderLimit(
            context: Context,
            imgUris: ArrayList<Uri>,
            newImgUri: Uri,
            maxSize: Int
        ): Boolean {
            // Adds the new image to all existing ones and requires the total to stay strictly
            // below maxSize. For example, 300 + 500 plus a new 200 against a limit of 1000 returns
            // false. Unreadable images count as 0 bytes.
            var totalSize = 0;
            if (imgUris.isNotEmpty()) {
                for (imgUri in imgUris) {
                    totalSize += getStreamSize(context, imgUri)
                }
            }
            totalSize += getStreamSize(context, newImgUri)
            // check size
            return totalSize < maxSize
        }

        /**
         * Get application version
         */
        fun getVersionLabel(context: Context): String {
            // Joins 'v', the package versionName and the config.properties version with no
            // separator, so 1.4 and -b3 give v1.4-b3. A missing asset, a missing key, or a thrown
            // Exception or Error yields an empty string.
            try {
                val props = Properties()
                context.assets.open("config.properties").use { props.load(it) }
                if (props.containsKey("version") == true) {
                    return (
                            "v" + context.packageManager.getPackageInfo(context.packageName, 0).versionName
                            ) + props.getProperty("version")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } catch (err: Error) {
                err.printStackTrace()
            }
            return ""
        }

        /**
         * Get uri
         */
        fun getFileUri(context: Context, srcFile: File, authority: String): Uri? {
            // Returns null when the file is absent, otherwise a FileProvider content URI under the
            // given authority.
            val exists = srcFile.exists()
            return if (exists) {
                if (exists) {
                    FileProvider.getUriForFile(
                        FbFileProvider.l(context),
                        authority, srcFile
                    )
                } else Uri.fromFile(srcFile)
            } else null
        }

        /**
         * Get uri
         */
        fun getProviderUri(context: Context, authority: String, srcFile: File): Uri {
            // Skips the existence check, so FileProvider's IllegalArgumentException for a file
            // outside the authority's configured roots reaches the caller.
            return FileProvider.getUriForFile(
                FbFileProvider.l(context),
                authority, srcFile
            )
        }

        /**
         * Hide keyboard
         */
        fun hideKeyboard(context: Context, view: View?) {
            try {
                val im = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
                // HIDE_NOT_ALWAYS does not hide a keyboard that was forced open. Exceptions,
                // including a failed cast, are printed and ignored.
                im.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }

        /**
         * Get image cache directory
         */
        fun getImageCacheDir(context: Context): String {
            // File drops the trailing slash, so the returned path ends in fb_image_cache.
            val imgCacheDir = File(FbFileProvider.l(context).filesDir.absolutePath + "/fb_image_cache/")
            if (!imgCacheDir.exists()) {
                imgCacheDir.mkdirs()
                // Retries mkdirs once if the first attempt produced no directory. The path is
                // returned even if both attempts fail.
                if (!imgCacheDir.isDirectory) {
                    imgCacheDir.mkdirs()
                }
            }
            return imgCacheDir.absolutePath
        }

        /**
         * Get crash log path
         */
        fun getCrashLogPath(context: Context): String {
            val logDir = File(FbFileProvider.l(context).cacheDir.absolutePath + "/feedback_zip")
            if (!logDir.exists()) {
                logDir.mkdirs()
                if (!logDir.isDirectory) {
                    logDir.mkdirs()
                }
            }
            // Only the feedback_zip directory is created; the crash_log file itself is left for
            // the caller to write.
            return logDir.absolutePath + "/crash_log"
        }

        fun isInstalledFromStore(context: Context): Boolean {
            return InstallerChecker.isInstalledFromStore(context)
        }

        // Checks whether bit 0x400000 of the application flags is set
        fun hasApplicationFlag(context: Context) =
            context.applicationInfo.flags and 0x400000 == 4194304

        fun isAppInstalled(context: Context, checkInstalledApp: AppInfo): Boolean {
            return try {
                // An app counts as installed only if it exposes a launch intent, so installed
                // packages without a launcher activity report false.
                val intent = context.packageManager.getLaunchIntentForPackage(checkInstalledApp.packageName)
                intent != null
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }

        fun appendLog(content: String, logFilePlusPath: String) {
            var fos: FileOutputStream? = null
            try {
                // logFilePlusPath is treated as a directory and is created together with any
                // missing parents.
                val entireLogDir: File = File(logFilePlusPath)
                if (!entireLogDir.exists()) {
                    entireLogDir.mkdirs()
                }
                val logFile: File = File(entireLogDir.absolutePath + File.separator + "fbT")
                // Deleting and recreating fbT means each call leaves only this content, even
                // though the stream opens in append mode.
                if (logFile.exists()) {
                    logFile.delete()
                }
                logFile.createNewFile()
                if (logFile.exists()) {
                    fos = FileOutputStream(logFile, true)
                    // toByteArray encodes the text as UTF-8.
                    val temp: ByteArray = content.toByteArray()
                    fos.write(temp)

                    fos.flush()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } catch (err: Error) {
                err.printStackTrace()
            } finally {
                fos?.close()
            }
        }

        fun requestPermission(activity: Activity?, permission : String, code : Int): Boolean {
            var requestingPermission = false
            // A null activity makes !! throw NullPointerException before any check runs.
            val hasReadPermission = ContextCompat.checkSelfPermission(activity!!, permission)
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
                // True means a request was issued, even if requestPermissions threw. The outcome
                // arrives later through the activity's permission result callback with this code.
                requestingPermission = true
            }
            return requestingPermission
        }


        fun openAppSettings(activity: Context) {
            val intent = Intent()
            intent.action =
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS

            // NEW_TASK lets a non-activity context start the screen. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep it off the back stack and out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

            // The package: URI selects this app's details page.
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }



        fun isFromPlayStore(context: Context): Boolean {
            return try {
                // A list with valid installers package name
                val validInstallers: List<String?> = ArrayList(listOf("com.android.vending", "com.google.android.feedback"))

                // The package name of the app that has installed your app
                val installer = context.packageManager.getInstallerPackageName(context.packageName)
                // true if your app has been downloaded from Play Store
                installer != null && validInstallers.contains(installer)
            } catch (t: Exception) {
                // Errors from the package manager count as not installed from the store.
                t.printStackTrace()
                false
            }
        }

        // isLayoutEnabled, isLargeScreen for FeedbackActivity
        fun isLayoutEnabled(context: Context): Boolean = hasApplicationFlag(context)

        /**
         * Compares against the 600dp smallest-width bucket; e.g. a 411dp phone gives false and an
         * 800dp tablet gives true.
         */
        fun isLargeScreen(context: Context): Boolean =
            context.resources.configuration.smallestScreenWidthDp >= 600
    }
}
