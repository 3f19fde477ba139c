/*
 * Builds, and creates on disk, the folder tree under the app's files dir where audio data lives,
 * and returns File handles inside it. Paths branch on AudioParams: isAudioMan picks dataDir or
 * womanDataDir, and isVisitDefaultUri decides whether ttsType and pitch segments are added. A
 * baseDataVersion above zero adds a base_data_ folder. Each getter creates missing folders as a
 * side effect through ensureDirectory, mkdirsSafe or createFileSafe.
 */
package app.audio

import android.content.Context
import audio.AudioParams
import downloader.BuildInfo
import java.io.File

class AudioCachePaths {
    companion object {
        /**
         * Folder name used when isAudioMan is true; womanDataDir covers the other case. Their
         * setters are private and never called in this class.
         */
        var dataDir: String = "data"
            private set

        var womanDataDir: String = "woman_data"
            private set

        /**
         * Returns a string only and creates nothing. Example: root "r", ttsType "t", versionTag
         * "v" and pitch null give "r/t/v"; pitch "p" gives "r/t/v/p".
         */
        private fun buildPath(version: String, audioParams: AudioParams): String {
            with(StringBuilder()) {
                append(version)
                append(File.separator)
                append(audioParams.ttsType)
                append(File.separator)
                append(BuildInfo.versionTag)
                append(prefixSeparator(audioParams.pitch))
                return toString()
            }
        }

        /**
         * The default-URI branch drops ttsType and pitch and keeps only the version tag. A failed
         * mkdirsSafe is ignored here.
         */
        private fun getBaseDir(context: Context, audioParams: AudioParams): File {
            val file = if (audioParams.isVisitDefaultUri) {
                File(getVersionDir(context, audioParams.isAudioMan) + File.separator + BuildInfo.versionTag)
            } else {
                File(buildPath(getVersionDir(context, audioParams.isAudioMan), audioParams))
            }
            mkdirsSafe(file)
            return file
        }

        /**
         * Null or empty gives no segment, so no empty path component or trailing separator
         * appears.
         */
        private fun prefixSeparator(value: String?): String {
            if (value.isNullOrEmpty()) return ""
            return File.separator + value
        }

        /**
         * The mkdirs result is not checked, so the path is returned even if creation failed.
         */
        private fun ensureDirectory(path: String): String {
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath
        }

        /**
         * Returns true if the folder already exists. Otherwise it tries mkdirs up to five times
         * and reports whether the folder exists at the end. Null gives false.
         */
        fun mkdirsSafe(file: File?): Boolean {
            var success = false
            if (file != null) {
                if (file.exists()) {
                    success = true
                } else {
                    var i = 0
                    while (i < 5 && !file.mkdirs()) {
                        i++
                    }
                    success = file.exists()
                }
            }
            return success
        }

        fun createFileSafe(file: File?): Boolean {
            if (file == null) {
                return false
            }
            if (file.exists()) {
                return true
            }
            // A file with no parent fails. Missing parents are made first, and an IOException from
            // createNewFile reaches the caller.
            return if (file.getParentFile() == null) {
                false
            } else if (!file.getParentFile().exists() && !mkdirsSafe(file.getParentFile())) {
                false
            } else if (!file.createNewFile()) {
                false
            } else file.exists()
        }

        fun getAudioRoot(context: Context): String {
            return ensureDirectory(context.filesDir.toString() + File.separator + "audio_data")
        }

        /**
         * Example: baseDataVersion 3 gives base/base_data_3/name; 0 or less puts the name directly
         * in base. With createParentDir true, the empty file itself is created.
         */
        fun getAudioFile(context: Context, audioParams: AudioParams, createParentDir: Boolean): File {
            val base = if (audioParams.baseDataVersion > 0) {
                File(getBaseDir(context, audioParams).toString() + File.separator + "base_data_" + audioParams.baseDataVersion + File.separator + IntentHelper.toFileName(audioParams.processedText))
            } else {
                File(getBaseDir(context, audioParams).toString() + File.separator + IntentHelper.toFileName(audioParams.processedText))
            }
            if (createParentDir) createFileSafe(base)
            return base
        }

        /**
         * The name is processedText plus .mp3, not mapped through IntentHelper. Creation errors
         * are printed and swallowed, so the file may not exist.
         */
        fun getPlayCacheFile(context: Context, audioParams: AudioParams): File {
            var dir: String
            if (audioParams.isVisitDefaultUri) {
                dir = ensureDirectory(getAudioRoot(context) + File.separator + "play_cache")
            } else {
                dir = buildPath(getAudioRoot(context) + File.separator + "play_cache", audioParams)
                dir = ensureDirectory(dir)
            }
            val destFile = File(dir, audioParams.processedText + ".mp3")
            try {
                createFileSafe(destFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return destFile
        }

        fun getVersionDir(context: Context, isMan: Boolean): String {
            return if (isMan) ensureDirectory(
                getAudioRoot(context) + File.separator + dataDir
            ) else ensureDirectory(
                getAudioRoot(context) + File.separator + womanDataDir
            )
        }
    }
}
