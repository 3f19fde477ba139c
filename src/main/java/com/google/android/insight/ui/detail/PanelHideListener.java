/*
 * Listens to the first panel's slide-out: when the slide ends, it hides the panel and starts the
 * pulse loop 300 ms later through the activity's handler.
 */
package com.google.android.insight.ui.detail;

import android.view.View;
import android.view.animation.Animation;

class PanelHideListener implements Animation.AnimationListener {
    final DetailIntroActivity activity;

    PanelHideListener(DetailIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The translation has no fill-after, so hiding the panel here stops it from snapping back
        // into place.
        DetailIntroActivity.getFirstPanel(activity).setVisibility(View.GONE);
        // 5 starts the shrinking step of the pulse animation
        DetailIntroActivity.getHandler(activity).sendEmptyMessageDelayed(5, 300);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
