/*
 * Describes one sound file to play, with its delay, original name, clear flag and optional
 * completion listener. The id and duration can be set after construction, while the file, name and
 * delay are fixed.
 */
package audio

import app.audio.AudioLogger
import java.io.File

data class SoundConfig(
    private var id: Int = 0,
    private val file: File,
    private var duration: Int = 0,
    private val originalName: String,
    private var isClear: Boolean = false,
    private val delay: Long = 0L,
    private var finishedListener: AudioLogger? = null
) {

    fun getDelay(): Long {
        return delay
    }

    fun getFile(): File {
        return file
    }

    /**
     * Null when no listener was supplied.
     */
    fun getFinishedListener(): AudioLogger? {
        return finishedListener
    }

    fun getId(): Int {
        return id
    }

    fun getOriginalName(): String {
        return originalName
    }

    fun isClear(): Boolean {
        return isClear
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun setId(id: Int) {
        this.id = id
    }
}
