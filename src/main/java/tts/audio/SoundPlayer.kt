package tts.audio

import android.media.AudioAttributes
import android.media.SoundPool

/**
 * Short workout sounds (countdown ticks, whistles) loaded from raw resources into a SoundPool and
 * played by key. The mode is the priority given to the sounds played after it is set.
 */
object SoundPlayer {
    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()
    private val sounds = HashMap<Int, Int>()
    private var mode = 0

    fun load(key: Int, rawResId: Int) {
        sounds[key] = soundPool.load(TtsContextHolder.context, rawResId, 1)
    }

    fun play(key: Int) {
        val soundId = sounds[key] ?: return
        soundPool.play(soundId, 1f, 1f, mode, 0, 1f)
    }

    fun pauseAll() {
        soundPool.autoPause()
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }
}
