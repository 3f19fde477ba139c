/*
 * Defines the contract for players that show an ActionFrames animation inside an ActionPlayView.
 * Subclasses supply loading, resume, pause, release and view attachment, while speed, gender,
 * position and duration default to inert values. The companion keeps process-wide flags and asset
 * URL helpers that all players share, so changing a flag affects every instance at once.
 */
package app.image

import android.content.Context
import android.text.TextUtils
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames

abstract class ActionPlayer(protected val context: Context) {

    private var playbackOverride: Boolean? = null

    open fun setPlaybackOverride(enabled: Boolean) {
        playbackOverride = enabled
    }

    open fun setPlaybackSpeed(value: Float) = Unit
    open fun setPlayGender(isMale: Boolean) = Unit
    open fun getCurrentPosition(): Int = startFrame
    open fun getDuration(): Long = 0L
    open val startFrame: Int get() = 0
    open val delayMillis: Long get() = 0L

    abstract fun loadFrames(frames: ActionFrames?)
    abstract fun resume()
    abstract fun isPlaying(): Boolean
    abstract fun pause()
    abstract fun release()
    abstract fun attachView(playView: ActionPlayView)

    companion object AssetPathHelper {
        private var sPauseEnabled: Boolean = false
        private var sLoopEnabled: Boolean = true
        private var sAutoStart: Boolean = true

        fun stripAssetPrefix(assetUrl: String): String {
            val tag = "file:///android_asset/"
            val start = assetUrl.indexOf(tag)
            return assetUrl.substring(start + tag.length)
        }

        fun isAssetPath(url: String): Boolean {
            // Empty input is rejected before any search, and the tag may sit anywhere in the
            // string.
            if (TextUtils.isEmpty(url)) return false
            val tag = "file:///android_asset/"
            return url.indexOf(tag) >= 0
        }

        val isPauseEnabled: Boolean get() = sPauseEnabled
        val isLoopEnabled: Boolean get() = sLoopEnabled

        fun setPauseEnabled(enabled: Boolean) { sPauseEnabled = enabled }
        fun setLoopEnabled(enabled: Boolean) { sLoopEnabled = enabled }
        fun setAutoStart(enabled: Boolean) { sAutoStart = enabled }
    }
}
