package com.seltavio.dalnolor.subnote.ovulation

import android.view.View
import android.view.ViewGroup
import app.backup2.awaitLayout
import app.backup2.clearView
import app.backup2.prepareView

/**
 * Body of `OvulationTestScanResultActivity.updateViewMarginStart`: after layout, [view] is
 * placed so that its horizontal centre lies at [marginStart]; a non-positive [marginStart]
 * only clears the view.
 */
internal suspend fun updateViewMarginStartContinuation(
    marginStart: Int,
    view: View,
    onStart: () -> Unit,
) {
    if (marginStart <= 0) {
        view.clearView()
        return
    }
    onStart()
    view.prepareView()
    val awaited = view.awaitLayout()
    val mvw = view
    val mvh = awaited as View
    val lp  = view.layoutParams ?: return
    val mlp = lp as? ViewGroup.MarginLayoutParams ?: return
    mlp.marginStart = (marginStart - (mvh.measuredWidth / 2f)).toInt().coerceAtLeast(0)
    mvw.layoutParams = mlp
}
