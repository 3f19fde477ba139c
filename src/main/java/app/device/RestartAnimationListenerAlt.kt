/*
 * Restarts the constructor's animation on its view three seconds after each reported animation
 * end. The restart is posted through a main-looper Handler, so it runs on the UI thread.
 */
package app.device

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation

class RestartAnimationListenerAlt(private val view: View?, private val animation: Animation) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    /**
     * The animation passed to this callback is ignored in favour of the stored one.
     */
    override fun onAnimationEnd(animation: Animation) {
        // Restart the animation after a 3-second delay
        Handler(Looper.getMainLooper()).postDelayed({ restartAnimation(view, this.animation) }, 3000)
    }

    companion object {
        private fun restartAnimation(view: View?, animation: Animation) {
            // Nothing happens when the view is null.
            view?.startAnimation(animation)
        }
    }
}
