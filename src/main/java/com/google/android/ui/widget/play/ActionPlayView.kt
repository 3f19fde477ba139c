package com.google.android.ui.widget.play

import app.image.ActionPlayer
import com.seltavio.dalnolor.R
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.gson.avo.ActionFrames

class ActionPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var show2DWatermark: Boolean = true

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ActionPlayView)
        show2DWatermark = ta.getBoolean(R.styleable.ActionPlayView_show_2d_watermark, true)
        ta.recycle()
    }


    var player: ActionPlayer? = null
        set(value) {
            field = value
            field?.attachView(this)
        }

    fun play() {
        player?.resume()
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    fun pause() {
        player?.pause()
    }

    fun setActionFrames(actionFrames: ActionFrames?) {
        player?.loadFrames(actionFrames)
    }

    fun reset() {
        player?.release()
    }

    fun getCurrentPosition(): Int {
        return player?.getCurrentPosition() ?: 0
    }

    fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    fun setPlayGender(isMale: Boolean) {
        player?.setPlayGender(isMale)
    }

    fun setPlaySpeed(playSpeed: Float) {
        player?.setPlaybackSpeed(playSpeed)
    }
}
