/*
 * Small View helpers: a suspend wait on the view's message queue, a bitmap snapshot, a click
 * wrapper that swallows action errors, and null-tolerant visibility setters. captureBitmap first
 * tries the existing drawing cache. Failing that, it forces a measure, layout and cache rebuild,
 * and as a last resort draws onto a fresh bitmap. It then restores the two cache flags it changed.
 */
package app.backup2

import android.graphics.Bitmap
import android.view.View
import util.BaseClickListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 通过 post 挂起，直到视图执行该任务后以视图本身恢复。 Suspend until the view runs the
 * posted task, then resume with the view.
 */
suspend fun View.awaitPost(): View =
    suspendCancellableCoroutine { cont ->
        post {
            // The coroutine resumes with the receiver view once the queued runnable runs.
            // Cancelling the coroutine does not remove the posted runnable.
            cont.resume(this)
        }
    }

/** 捕获View的Bitmap，失败时返回null View to Bitmap, returns null on
 * failure */
fun View?.captureBitmap(): Bitmap? {
    return try {
        val target = this ?: return null
        // The original cache flags are saved here so the view's own caching behaviour can be put
        // back once the snapshot is taken.
        val cacheEnabled = target.isDrawingCacheEnabled
        val cacheSkip = target.willNotCacheDrawing()
        target.isDrawingCacheEnabled = true
        target.setWillNotCacheDrawing(false)
        val cache = target.drawingCache
        val bmp =
            if (cache == null || cache.isRecycled) {
                // UNSPECIFIED with size 0 lets the view report its own desired size, which matters
                // when it has not been laid out yet.
                target.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(
                        0,
                        android.view.View.MeasureSpec.UNSPECIFIED
                    ),
                    android.view.View.MeasureSpec.makeMeasureSpec(
                        0,
                        android.view.View.MeasureSpec.UNSPECIFIED
                    )
                )
                target.layout(
                    0,
                    0,
                    target.measuredWidth,
                    target.measuredHeight
                )
                target.buildDrawingCache()
                val c = target.drawingCache
                if (c == null ||
                    c.isRecycled
                ) {
                    // RGB_565 has no alpha channel, so transparent areas do not survive in this
                    // fallback bitmap.
                    val b =
                        android.graphics.Bitmap
                            .createBitmap(
                                target.measuredWidth,
                                target.measuredHeight,
                                android.graphics.Bitmap.Config.RGB_565
                            )
                    val canvas =
                        android.graphics.Canvas(b)
                    target.draw(canvas)
                    b
                } else {
                    android.graphics.Bitmap
                        .createBitmap(c)
                }
            } else {
                android.graphics.Bitmap
                    .createBitmap(cache)
            }
        target.setWillNotCacheDrawing(cacheSkip)
        target.isDrawingCacheEnabled = cacheEnabled
        bmp
    } catch (_: Exception) {
        null
    }
}

/** 统一安全点击监听 Safe click listener */
fun View.setSafeClickListener(action: (View) -> Unit) {
    setOnClickListener(object : BaseClickListener() {
        override fun onViewClick(view: View) {
            try {
                // Anything the action throws, Errors included, is printed and dropped, so a
                // failing handler does not escape the click callback.
                action(view)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    })
}

/** 视图可见封装 Wrap visible */
fun View?.show() {
    try {
        // The safe call turns a null receiver into a no-op. hide and makeInvisible follow the same
        // pattern: GONE frees the layout space, while INVISIBLE keeps it.
        this?.setVisibility(View.VISIBLE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** 统一隐藏视图 Wrap gone */
fun View?.hide() {
    try {
        this?.setVisibility(View.GONE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** 视图不可见封装 Wrap invisible */
fun View?.makeInvisible() {
    try {
        this?.setVisibility(View.INVISIBLE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
