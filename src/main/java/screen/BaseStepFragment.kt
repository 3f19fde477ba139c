package screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zj.lib.tts.ui.notts.WelvaBexActivity
import tts.R

/**
 * One card of the speech-engine guide (WelvaBexActivity): what to do at this step and, where the
 * step has one, the button that does it.
 */
abstract class BaseStepFragment : Fragment() {
    abstract val textId: Int
    open val buttonTextId: Int = 0

    open fun onAction(host: WelvaBexActivity) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tts_step, container, false)
        view.findViewById<TextView>(R.id.tv_step).setText(textId)
        val button = view.findViewById<Button>(R.id.btn_step)
        if (buttonTextId == 0) {
            button.visibility = View.GONE
        } else {
            button.setText(buttonTextId)
            button.setOnClickListener { (activity as? WelvaBexActivity)?.let { onAction(it) } }
        }
        return view
    }
}
