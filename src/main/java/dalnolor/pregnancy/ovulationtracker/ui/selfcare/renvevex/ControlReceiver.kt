package dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ControlReceiver : BroadcastReceiver() {
    private var listener: ActionListener? = null

    fun setListener(message: ActionListener) {
        this.listener = message
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        listener?.onAction(intent?.action)
    }

    interface ActionListener {
        fun onAction(action: String?)
    }
}
