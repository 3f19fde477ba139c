/*
 * Animation listener that hides its text view once an animation ends. Start and repeat events do
 * nothing, so visibility changes only at the end.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import android.view.animation.Animation
import android.widget.TextView
import app.util2.hideView

internal class HideOnAnimationEnd(private val view: TextView) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        view.hideView()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
