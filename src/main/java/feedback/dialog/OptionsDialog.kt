/*
 * Bottom-anchored alert dialog offering up to three choices plus cancel. create() inflates and
 * wires the options layout before the dialog is shown. Each choice calls the matching
 * OptionListener method and then dismisses, while cancel only dismisses. The second choice and its
 * divider appear only when showMeasureOption is true.
 */
package feedback.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.seltavio.dalnolor.R

class OptionsDialog(
    context: Context,
    private val listener: OptionListener
) : AlertDialog(context) {

    companion object {
        fun create(context: Context, showMeasureOption: Boolean, listener: OptionListener): OptionsDialog {
            val dialog = OptionsDialog(context, listener)
            dialog.setupOptions(showMeasureOption)
            return dialog
        }
    }

    interface OptionListener {
        fun onFirstSelected()
        fun onSecondSelected()
        fun onThirdSelected()
    }

    private fun setupOptions(showMeasureOption: Boolean) {
        // Inflated without a parent, so the root's layout params from XML don't apply; onStart
        // sizes the window instead.
        val layout = LayoutInflater.from(context).inflate(R.layout.options_layout, null)

        layout.findViewById<TextView>(R.id.first_button)?.setOnClickListener {
            onFirstClick(it)
        }

        layout.findViewById<TextView>(R.id.third_button)?.setOnClickListener {
            onThirdClick(it)
        }

        layout.findViewById<TextView>(R.id.cancel_button)?.setOnClickListener {
            onCancelClick(it)
        }

        // second_button must exist in the layout; the !! throws otherwise.
        layout.findViewById<TextView>(R.id.second_button)!!.apply {
            visibility = if (showMeasureOption) View.VISIBLE else View.GONE
            if (showMeasureOption) {
                setOnClickListener {
                    onSecondClick(it)
                }
            } else {
                // With the second option gone, its divider is hidden too.
                layout.findViewById<View>(R.id.divider)?.visibility = View.GONE
            }
        }

        setView(layout)
    }

    private fun onFirstClick(view: View) {
        // The listener runs before dismiss, so it sees the dialog still open.
        listener.onFirstSelected()
        dismiss()
    }

    private fun onSecondClick(view: View) {
        listener.onSecondSelected()
        dismiss()
    }

    private fun onThirdClick(view: View) {
        listener.onThirdSelected()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // Runs on every start, so the wrap-content size, the bottom-center gravity and the
            // background override the window defaults each time the dialog shows.
            setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            setBackgroundDrawable(ContextCompat.getDrawable(this@OptionsDialog.context, R.drawable.dialog_background))
        }
    }
}
