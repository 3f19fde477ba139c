/*
 * Shows a Material bottom sheet dialog that can draw behind the system bars. After show() opens
 * the sheet, an edge-to-edge sheet gets styled bars and an insets listener on its first child.
 * That listener hands system bar and cutout insets to applyInsets, and subclasses redirect the
 * resulting margins through findContentView. contentView keeps the listener's view so dismiss can
 * unhook it.
 */
package feedback.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import com.seltavio.dalnolor.R
import feedback.IconResources
import feedback2.DarkModeConfig as BarStyles
import feedback2.WindowBarHelper

open class EdgeToEdgeBottomSheet(context: Context) : BottomSheetDialog(context, FeedbackActivity.resultCode) {

    private var contentView: View? = null

    private fun setupInsets(view: View) {
        contentView = view
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() + WindowInsetsCompat.Type.displayCutout())
            applyInsets(v, systemBars)
            insets
        }
        // Asks for an insets pass now instead of waiting for the next insets change.
        ViewCompat.requestApplyInsets(view)
    }

    private fun applySystemBarStyle() {
        val window = window ?: return
        try {
            // Does nothing unless the dialog is showing; show() calls this only after
            // super.show().
            if (!isShowing) return
            val mode = FeedbackActivity.resultCode
            // Dark theme forces dark bars, light theme forces light bars, any other theme follows the system night mode
            val isDark = mode == IconResources.THEME_DARK ||
                (mode != IconResources.THEME_LIGHT &&
                    (window.decorView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            // Fallback color: used as is in light mode, and as the default when the dark theme has
            // no navigationBarColor.
            var window2 = 0xFF444444.toInt()
            if (isDark) {
                val ctx = window.context
                window2 = with(ctx.obtainStyledAttributes(intArrayOf(android.R.attr.navigationBarColor))) {
                    getColor(0, 0xFF444444.toInt()).also { recycle() }
                }
            }
            // The second config carries the navigation color, and both report isDark through their
            // lambda.
            WindowBarHelper.applyBarStyles(
                window,
                BarStyles.create(0, 0) { _ -> isDark },
                BarStyles.create(0, window2) { _ -> isDark }
            )
            val sheetView = this.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val child = sheetView?.getChildAt(0)
            // No listener is hooked if the sheet has no child yet.
            if (child != null) {
                setupInsets(child)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies only the left, right and bottom margins, to findContentView() or else to the
     * listener's view. It is skipped if the params are not MarginLayoutParams.
     */
    protected open fun applyInsets(view: View, systemBars: Insets) {
        val target = findContentView() ?: view
        (target.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            leftMargin = systemBars.left
            rightMargin = systemBars.right
            bottomMargin = systemBars.bottom
            target.layoutParams = this
        }
    }

    protected open fun findContentView(): View? = null

    override fun dismiss() {
        try {
            // Unhooks the insets listener before dismissing.
            contentView?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it, null)
                contentView = null
            }
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.let { win ->
            win.findViewById<View>(R.id.container)?.fitsSystemWindows = !edgeToEdgeEnabled
            win.findViewById<View>(R.id.coordinator)?.fitsSystemWindows = !edgeToEdgeEnabled
            WindowCompat.setDecorFitsSystemWindows(win, !edgeToEdgeEnabled)
        }
    }

    override fun show() {
        super.show()
        try {
            val sheetView = this.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (sheetView != null) {
                setupBottomSheet(sheetView)
            }
            if (edgeToEdgeEnabled) {
                applySystemBarStyle()
            }
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected open fun setupBottomSheet(bottomSheet: FrameLayout): BottomSheetBehavior<FrameLayout> {
        return BottomSheetBehavior.from(bottomSheet).apply {
            // skipCollapsed makes a hiding sheet go straight to hidden.
            state = 3
            skipCollapsed = true
        }
    }
}
