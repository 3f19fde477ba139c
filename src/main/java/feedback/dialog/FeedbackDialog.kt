/*
 * Feedback bottom sheet built by create(), which inflates the feedback layout and wires both
 * buttons to dismiss. Its insets go to content_container rather than to the sheet's first child.
 */
package feedback.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.Insets

import com.seltavio.dalnolor.R

class FeedbackDialog(context: Context) : EdgeToEdgeBottomSheet(context) {

    companion object {
        fun create(context: Context): FeedbackDialog {
            val dialog = FeedbackDialog(context)
            dialog.setupViews()
            return dialog
        }
    }

    /**
     * Must run before show(), since show() hooks insets on the sheet's first child.
     */
    fun setupViews() {
        setCancelable(true)
        setContentView(R.layout.feedback_layout)

        findViewById<View>(R.id.negative_button)?.setOnClickListener {
            onNegativeClick(it)
        }

        findViewById<View>(R.id.positive_button)?.setOnClickListener {
            onPositiveClick(it)
        }
    }

    private fun onNegativeClick(view: View) {
        // Both buttons only dismiss.
        dismiss()
    }

    private fun onPositiveClick(view: View) {
        dismiss()
    }

    override fun findContentView(): View? {
        return findViewById<View>(R.id.content_container)
    }

    override fun applyInsets(view: View, systemBars: Insets) {
        val target = findContentView() ?: view
        // Requires MarginLayoutParams on the target, unlike the base version, which skips other
        // params.
        val params = target.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = systemBars.left
        params.rightMargin = systemBars.right
        params.bottomMargin = systemBars.bottom
        target.layoutParams = params
    }
}
