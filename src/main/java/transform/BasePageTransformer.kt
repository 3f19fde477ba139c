/*
 * Gives ViewPager page transformers a shared pipeline. transformPage clamps the position to -1..1,
 * resets the page to neutral geometry, then calls the subclass's applyTransform and the applyExtra
 * hook, so subclasses only set what differs from the reset.
 */
package transform

import android.view.View
import androidx.viewpager.widget.ViewPager

abstract class BasePageTransformer : ViewPager.PageTransformer {

    protected open fun shouldFade(): Boolean {
        return true
    }

    protected abstract fun isPagingEnabled(): Boolean

    protected abstract fun applyTransform(page: View, position: Float)

    protected open fun applyBaseTransform(page: View, position: Float) {
        val width = page.width.toFloat()
        page.rotationX = 0f
        page.rotationY = 0f
        page.rotation = 0f
        page.scaleX = 1f
        page.scaleY = 1f
        page.pivotX = 0f
        page.pivotY = 0f
        page.translationY = 0f
        // With paging disabled, the page is shifted back by its offset so it stays put. For
        // example, width 400 at position 0.5 gives -200.
        page.translationX =
            if (isPagingEnabled()) 0f else -width * position
        if (shouldFade()) {
            page.alpha = when {
                // After clamping, ±1 covers every page at or beyond a full page away, and those
                // are hidden.
                position <= -1F || position >= 1F -> 0F
                else -> 1F
            }
            page.isEnabled = false
        } else {
            page.isEnabled = true
            page.alpha = 1F
        }
    }

    private fun clamp(max: Float): Float {
        val min = -1f
        val max1 = 1f
        return if (max < min) min else if (max > max1) max1 else max
    }

    override fun transformPage(page: View, position: Float) {
        val position1 = clamp(position)
        applyBaseTransform(page, position1)
        applyTransform(page, position1)
        applyExtra(page, position1)
    }

    protected open fun applyExtra(page: View, position: Float) {

    }

}
