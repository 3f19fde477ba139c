/*
 * Treats the display as wide when width divided by height exceeds 0.7; e.g. 1080 by 1440 gives
 * 0.75, which counts as wide.
 */
package app.device

import android.content.Context
import android.util.DisplayMetrics

object DisplayUtils {

    fun isWideAspect(context: Context): Boolean {
        val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        val ratio = metrics.widthPixels.toFloat() / metrics.heightPixels
        return ratio > 0.7
    }

}
