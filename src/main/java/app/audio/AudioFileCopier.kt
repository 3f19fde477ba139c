/*
 * Copies an audio file into the play cache, passing its bytes through DecodingInputStream when
 * isUseDecode is set. copyToCache hands the source file name to audioParams before
 * getPlayCacheFile builds the target path. copyFile then streams the bytes in 5 KB chunks.
 */
package app.audio

import android.content.Context
import audio.AudioParams
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

fun copyToCache(context: Context, file: File, audioParams: AudioParams): File {
    // This runs first because getPlayCacheFile names the target from processedText.
    audioParams.setText(file.name)
    val playCacheFile = AudioCachePaths.getPlayCacheFile(context, audioParams)
    return copyFile(file, playCacheFile, audioParams.isUseDecode)
}

/**
 * On any exception the partial destination is deleted and the exception is rethrown, so callers
 * never get back a half-written file. Errors while closing are only printed.
 */
private fun copyFile(file: File, destFile: File, useDecode: Boolean): File {
    var fileInputStream: FileInputStream? = null
    var fileOutputStream: FileOutputStream? = null
    var bufferedInputStream: BufferedInputStream? = null
    var bufferedOutputStream: BufferedOutputStream? = null
    try {
        fileInputStream = FileInputStream(file)
        bufferedInputStream = BufferedInputStream(DecodingInputStream(fileInputStream, useDecode))
        fileOutputStream = FileOutputStream(destFile)
        bufferedOutputStream = BufferedOutputStream(fileOutputStream)
        val buffer = ByteArray(5 * 1024)
        var read = readChunk(bufferedInputStream, buffer)
        // Each write uses only the count actually read, since the last chunk is usually shorter
        // than the buffer.
        while (read != -1) {
            bufferedOutputStream.write(buffer, 0, read)
            read = readChunk(bufferedInputStream, buffer)
        }
        bufferedOutputStream.flush()
    } catch (e: Exception) {
        e.printStackTrace()
        destFile.delete()
        throw e
    } finally {
        try {
            bufferedInputStream!!.close()
            bufferedOutputStream!!.close()
            fileOutputStream!!.close()
            fileInputStream!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return destFile
}

private fun readChunk(bufferedInputStream: BufferedInputStream, buffer: ByteArray): Int =
    bufferedInputStream.read(buffer)
