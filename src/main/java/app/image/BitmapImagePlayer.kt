/*
 * Plays an ActionFrames sequence by decoding each frame on one background thread and handing the
 * bitmap to a Handler that swaps it into an ImageView. The cycle runs as scheduleNextFrame
 * submitting a FrameCycleTask, which decodes frames[frameIndex] and posts it with a delay. The
 * handler then shows the frame and schedules the next task while playing is true. frameIndex is
 * shared between the caller thread and the worker. attachView must run before frames can appear,
 * and stopPlayback shuts the executor down, so a released player schedules nothing more.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import stream.SafeInputStream
import com.seltavio.dalnolor.R
import com.google.android.decode.AoeUtils
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

open class BitmapImagePlayer(context: Context) : ActionPlayer(context) {
    /**
     * Set to null by stopPlayback, so any task that finishes later sends nothing.
     */
    private var handler: Handler? = null
    private var imageView: ImageView? = null

    // playback state
    @Volatile
    private var frameIndex = 0
    private var playing = false

    // data
    private var frames = ActionFrames(emptyList())

    // async
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Maps each submitted task to its Future so cancelTasks can flag and interrupt every pending
     * decode.
     */
    private val tasks = ConcurrentHashMap<FrameCycleTask?, Future<*>?>()
    private var playView: ActionPlayView? = null
    
    /**
     * Bound to the constructing thread's looper, or the main looper when that thread has none, so
     * frames are shown on that thread.
     */
    private inner class FrameHandler(looper: Looper?) : Handler(looper ?: Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                // A frame decoded before a pause arrived is dropped, and the chain stops because
                // nothing is scheduled.
                if (!playing) return
                val bmp = msg.obj as Bitmap
                showBitmap(bmp)
                scheduleNextFrame()
            } else {
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Decodes one frame per run. Chaining comes only from the handler scheduling a new task after
     * each frame is shown.
     */
    private inner class FrameCycleTask : Runnable {
        private val running = AtomicBoolean()

        fun cancel() {
            running.set(false)
        }

        override fun run() {
            running.set(true)
            if (running.get()) {
                // Wraps the index back to the first frame after the last one, which makes playback
                // loop.
                if (frameIndex >= frames.size()) {
                    frameIndex = 0
                }
                // With zero or one frame nothing is decoded here, so the still image shown by
                // loadFrames remains.
                if (frames.size() > 1) {
                    val url = frames.getFrame(frameIndex).url
                    val bmp = loadBitmap(url)
                    // A failed decode ends the chain until setPaused(false) starts a new one.
                    if (bmp == null) return
                    val msg = Message.obtain()
                    msg.what = 0
                    msg.obj = bmp
                    // Clearing pending frame messages first keeps at most one frame waiting in the
                    // handler.
                    handler?.removeMessages(0)
                    // the delay is the rate of the frame shown before this one
                    handler?.sendMessageDelayed(
                        msg,
                        frames.getFrame((if (frameIndex == 0) frames.size() else frameIndex) - 1).rate.toLong()
                    )
                    frameIndex++
                }
                tasks.remove(this)
            }
        }
    }

    init {
        handler = FrameHandler(Looper.myLooper())
    }

    private fun isBitmapUsable(bmp: Bitmap?): Boolean {
        return bmp != null && !bmp.isRecycled
    }

    private fun loadBitmap(url: String): Bitmap? {
        var errorMsg = ""
        var bitmap: Bitmap? = null
        var stream: InputStream? = null
        try {
            val isAsset = AssetPathHelper.isAssetPath(url)
            stream = openImageStream(context, url, isAsset)
            // Asset URLs take the AoeUtils path when isPauseEnabled is true, and file paths take
            // it when isLoopEnabled is true. Every other case decodes the raw stream.
            if ((isAsset && AssetPathHelper.isPauseEnabled) || (!isAsset && AssetPathHelper.isLoopEnabled)) {
                val data = AoeUtils.decodeStream(stream)
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            } else {
                bitmap = BitmapFactory.decodeStream(SafeInputStream(stream))
            }
        } catch (err: OutOfMemoryError) {
            err.printStackTrace()
            errorMsg = "image decode error -OOM-" + err.javaClass + " " + err.message
        } catch (err: IOException) {
            err.printStackTrace()
            errorMsg = "image decode error-IO-" + err.javaClass + " " + err.message
        } catch (err: Exception) {
            err.printStackTrace()
        } finally {
            // Errors are caught and yield null, and the stream is closed on every path.
            if (stream != null) {
                try {
                    stream.close()
                } catch (err: IOException) {
                    err.printStackTrace()
                }
            }
            Log.e("ImagePlayer", "loadBitmap: $errorMsg")
        }
        return bitmap
    }

    private fun scheduleNextFrame() {
        if (!executor.isShutdown) {
            val task = FrameCycleTask()
            val future = executor.submit(task)
            tasks[task] = future
        }
    }

    private fun showBitmap(bmp: Bitmap?) {
        var old: Bitmap? = null
        // The old bitmap is detached before the new one is set and recycled only afterwards, so
        // the view never draws a recycled bitmap. Passing null clears the view and recycles what
        // it held.
        if (imageView?.drawable != null && (imageView?.drawable as BitmapDrawable).bitmap != null && !(imageView?.drawable as BitmapDrawable).bitmap.isRecycled) {
            old = (imageView?.drawable as BitmapDrawable).bitmap
            imageView?.setImageBitmap(null)
        }
        if (isBitmapUsable(bmp)) {
            imageView?.setImageBitmap(bmp)
        }
        if (old != null && !old.isRecycled) {
            old.recycle()
        }
    }

    private fun cancelTasks() {
        for ((key, value) in tasks) {
            // Sets each task's flag and interrupts its Future, then empties the map so stale
            // entries are not cancelled twice.
            key!!.cancel()
            value!!.cancel(true)
        }
        tasks.clear()
    }

    @Throws(IOException::class)
    fun openImageStream(context: Context, url: String, isAsset: Boolean): InputStream {
        return if (isAsset) {
            context.getAssets().open(AssetPathHelper.stripAssetPrefix(url))
        } else {
            FileInputStream(url)
        }
    }

    // === ImagePlayer-specific helpers ===
    fun setPaused(paused: Boolean) {
        Log.v("ImagePlayer", "setPaused=$paused")
        // Pending frames and tasks are always cleared first, so unpausing starts exactly one fresh
        // chain at the current frameIndex.
        if (handler != null) {
            handler!!.removeMessages(0)
        }
        cancelTasks()
        if (!paused) {
            playing = true
            scheduleNextFrame()
        } else {
            playing = false
        }
    }

    fun stopPlayback(removeViews: Boolean) {
        Log.v("ImagePlayer", "stop")
        playing = false
        setPaused(true)
        if (handler != null) {
            // Drops every queued message, then nulls the handler so late task results go nowhere.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        if (!executor.isShutdown) {
            // After shutdown, scheduleNextFrame is a no-op, so this player cannot restart
            // playback.
            executor.shutdownNow()
        }
        // Passing null clears the view and recycles the frame it showed.
        showBitmap(null)
        if (removeViews) {
            if (imageView?.getParent() != null) {
                try {
                    (imageView?.getParent() as ViewGroup).removeAllViews()
                } catch (err: Exception) {
                    err.printStackTrace()
                }
            }
        }
        cancelTasks()
    }

    // === ActionPlayer overrides ===
    override fun release() {
        stopPlayback(true)
    }

    override fun attachView(playView: ActionPlayView) {
        this.playView = playView
        // The watermark is added before the frame view, so frames draw on top of it.
        if (playView.show2DWatermark) {
            val iv2D = ImageView(context)
            iv2D.setImageResource(R.drawable.watermark_2d)
            this.playView?.addView(iv2D)
            // Layout params exist only after addView, which is why sizes are set after adding.
            iv2D.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT
            iv2D.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        imageView = ImageView(context)
        this.playView?.addView(imageView)
        imageView?.getLayoutParams()?.width = ViewGroup.LayoutParams.MATCH_PARENT
        imageView?.getLayoutParams()?.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun pause() {
        setPaused(true)
    }

    override fun loadFrames(frames: ActionFrames?) {
        // A null input, or one that resolveFrames cannot resolve, leaves the current frames
        // untouched.
        var frames = frames ?: return
        frames = resolveFrames(frames) ?: return
        this.frames = frames
        frameIndex = 0
        try {
            // Frame 0 is decoded synchronously on the caller thread so something shows at once.
            val url: String = this.frames.getFrame(frameIndex).url
            val bitmap = loadBitmap(url)
            if (bitmap != null) {
                showBitmap(bitmap)
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
        // Moves to index 1 so the first background task decodes the second frame rather than
        // repeating frame 0.
        frameIndex++
        setPaused(false)
    }

    override fun resume() {
        // Restarts from frame 0. The second setPaused(false) cancels the chain loadFrames began
        // and starts another, so only one chain runs.
        loadFrames(frames)
        setPaused(false)
    }
    
    fun resolveFrames(frames: ActionFrames): ActionFrames? {
        // Type 0 is used as is. Any other type uses the map entry at key 0, and a missing entry
        // yields null.
        if (frames.type != 0) {
            return frames.downloadedActionFramesMap[0]
        }
        return frames
    }

    companion object
}
