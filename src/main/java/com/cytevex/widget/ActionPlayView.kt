/*
 * A FrameLayout that passes each playback call on to an ActionPlayer. It builds that player in
 * init, and setPlayer can replace it.
 */
package com.cytevex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import actionplayer.ActionPlayer
import actionplayer.ActionPlayerImpl
import com.cylalor.workouthelper.vo.ActionFrames

class ActionPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)  {
    /**
     * The player is nullable, so every forwarding method does nothing while it is null.
     */
    private var player: ActionPlayer?

    init {
        player = ActionPlayerImpl(context)
    }

    fun play() {
        player?.play()
    }

    fun isPlaying(): Boolean {
        // With no player set this returns false, and the position and duration getters return 0.
        return player?.isPlaying() ?: false
    }

    fun pause() {
        player?.pause()
    }

    fun setFrames(frames: ActionFrames?) {
        player?.setFrames(frames)
    }

    fun stop() {
        player?.stop()
    }

    fun getCurrentPosition(): Int {
        return player?.getCurrentPosition() ?: 0
    }

    fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    fun setPlayGender(isFemale: Boolean) {
        player?.setPlayGender(isFemale)
    }


    fun setPlaySpeed(playSpeed: Float) {
        player?.setPlaySpeed(playSpeed)
    }

    fun setPlayer(player: ActionPlayer?) {
        this.player = player
        // The player is stored first and then attached to this view; passing null only clears the
        // field.
        player?.attach(this)
    }
}
