package app.util2

import app.common.AppSettings
import app.crypto.StringEncoder
import stream.SafeInputStream
import app.text.StringDecoder
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun createPlayer(context: Context): ExoPlayer {
    return ExoPlayer.Builder(context).build()
}

fun setupPlayer(looping: Boolean, player: ExoPlayer, uri: Uri, playNow: Boolean = true, initVolume: Float = 0.5f) {
    val item = MediaItem.fromUri(uri)
    player.setMediaItem(item)
    if (looping) {
        player.setRepeatMode(Player.REPEAT_MODE_ALL)
    }
    player.setVolume(initVolume)
    player.prepare()
    if (playNow) {
        player.play()
    }
}


fun setVolume(context: Context, volume: Float) {
    AppSettings.getPreferences(context).edit().putFloat(StringDecoder.decode("", ""), volume).apply()
}

fun getVolume(context: Context): Float {
    return AppSettings.getPreferences(context).getFloat(StringDecoder.decode("", ""), 0.5f)
}

suspend fun playSound(context: Context, player: MediaPlayer, selectedSounds: List<String>, delay: Long = 0) {
    player.reset()
    selectedSounds.forEach { name ->
        playSound(context, player, name)
        kotlinx.coroutines.delay(200)
        kotlinx.coroutines.delay(delay)
    }
}

// Plays one sound and suspends until it completes; returns 1 when finished, 0 on failure.
private suspend fun playSound(context: Context, player: MediaPlayer, name: String): Int {
    return try {
        val path = cacheSoundFile(context, name)

        player.setDataSource(path)
        player.prepareAsync()

        player.setOnPreparedListener {
            startPlayback(it)
        }

        val result = suspendCancellableCoroutine<Int> { continuation ->
            player.setOnCompletionListener {
                player.reset()
                if (continuation.isActive) {
                    continuation.resume(1)
                }
            }
        }
        result
    } catch (e: Exception) {
        0
    }
}

private fun startPlayback(it: MediaPlayer) {
    it.start()
}

// Copies the stored sound for the current language into the cache; returns its path or null on failure.
suspend fun cacheSoundFile(context: Context, name: String): String? {
    return try {
        LogUtils.logErrorWithTag(name, "selfcare sound")
        val encName = StringEncoder().encode(name)
        LogUtils.logError(encName)
        val file = File(context.cacheDir, "$encName.mp3")
        val lang = context.resources.configuration.locale.language.lowercase()
        val extra = if ("en" == lang) "" else "$lang/"
        val pathFent = context.filesDir.absolutePath + File.separator + "selfcare/" + extra + encName
        copyStreamToFile(FileInputStream(File(pathFent)), file)
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}


fun copyStreamToFile(input: InputStream, targetFile: File): File {
    var out: FileOutputStream? = null
    var bis: BufferedInputStream? = null
    try {
        bis = BufferedInputStream(SafeInputStream(input))
        out = FileOutputStream(targetFile)
        val bos = BufferedOutputStream(out)
        val buffer = ByteArray(1024 * 5)
        while (true) {
            val len = bis.read(buffer)
            if (len != -1) {
                bos.write(buffer, 0, len)
            } else {
                bos.flush()
                break
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        bis?.close()
        out?.close()
        input.close()
    }
    return targetFile
}
