package dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex

import android.content.Context
import android.content.Intent

object RenvevexServiceHelper {
    var renvevexConnection: RenvevexActivity.PlayServiceConnection? = null
    var serviceIntent: Intent? = null
    var playConnection: PlayService.PlayBinder? = null

    fun stop(context: Context) {
        unbindAndStopService(context)
    }

    private fun unbindAndStopService(context: Context) {
        try {
            renvevexConnection?.let {
                context.unbindService(it)
            }
        } catch (e: Exception) {
            // The connection may not be bound.
        }
        serviceIntent?.let {
            context.stopService(it)
        }
    }
}
