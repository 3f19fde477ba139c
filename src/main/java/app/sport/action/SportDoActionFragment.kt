/*
 * Exercise screen that runs a 15-second action timer and finishes the action when a shared
 * finished flag turns true. onCreate loads the chosen locale, sets the audio keys and starts ad
 * setup, then resets and starts TimerService and clears the flag. onActivityCreated styles the
 * timer and toolbar and begins observing that flag. startAction notifies AdManager, starts the
 * action and asks the host activity to show its control dialog.
 */
package app.sport.action

import app.analytics.EventLogger
import com.seltavio.dalnolor.R
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import app.backup2.DisplayUtil
import app.backup2.LocaleStrings
import app.common.AppSettings
import app.text.StringDecoder
import app.ui.action.BaseSportFragment2
import app.util2.setDebouncedNavigationClickListener
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action.SportDoActionActivity
import speech.LocaleHolder
import tts.audio.AdManager
import tts.audio.AudioConfig
import timer.TimerService

class SportDoActionFragment : BaseSportFragment2() {

    private lateinit var root: ConstraintLayout

    /**
     * Returns the companion LiveData, so every instance and any outside observer share one flag.
     */
    fun getFinishedData(): MutableLiveData<Boolean> {
        return isFinished
    }

    override fun getDurationSeconds(): Int {
        return 15
    }

    override fun getLayoutId(): Int {
        return R.layout.aaazi
    }

    override fun createPresenter(): InterstitialController {
        return InterstitialController(action)
    }

    override fun onActivityCreated(v: Bundle?) {
        super.onActivityCreated(v)
        root = findView(R.id.rootLy) as ConstraintLayout
        root.setPadding(0, DisplayUtil.getStatusBarHeight(activity), 0, 0)
        timerView.setTextColor(timerView.resources.getColor(R.color.avo))
        timerView.setTextSize(timerView.resources.getDimension(R.dimen.ais))
        timerView.setTextTypeface(Typeface.DEFAULT_BOLD)
        timerView.setBgColor(timerView.resources.getColor(R.color.avn))
        timerView.setColor(Color.parseColor(StringDecoder.decode("eUZNN1s4Ng==", "zMNMYcID")))
        val titleView = activity?.findViewById<TextView>(R.id.tv_title)
        titleView?.setAllCaps(true)

        // The toolbar menu is cleared, and the back icon is routed through a debounced listener to
        // handleBack.
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            it.menu.clear()
            it.setNavigationIcon(R.drawable.icon_back)
            it.setDebouncedNavigationClickListener { clicked -> onToolbarNavigate(clicked) }
        }

        // Observers are tied to this fragment's lifecycle; the shared LiveData is set back to false
        // in onCreate, so a true left from an earlier screen is not delivered on attach.
        isFinished.observe(this) { onFinishChanged(it) }
    }

    override fun onCreate(v: Bundle?) {
        super.onCreate(v)
        // Any exception from locale loading, audio setup or ad setup is swallowed, so the timer
        // below still starts and the flag is still reset.
        try {
            val locale = LocaleStrings.loadLocale(requireContext(), AppSettings.getLanguageIndex(requireContext()))
            LocaleHolder.setLocale(locale)
            val enabledKeys = listOf(StringDecoder.decode("P24=", "OgXOOudf"),
                    StringDecoder.decode("KnQ=", "cCKZWDVM"), StringDecoder.decode("C3M=", "qwnuIiF7"))
            AudioConfig.setEnabledKeys(enabledKeys)

            // Ads are set up only with a non-null context; messages from the ad callback go
            // through showMessage to EventLogger.
            if (context != null) {
                AdManager.getInstance().initAds(context, locale, null) { message, detail ->
                    showMessage(message, detail)
                }
            }
        } catch (e: Exception) {
        }
        TimerService.getInstance().reset()
        // getDurationSeconds() returns 15, so the timer is started with 15 × 1000 = 15000
        // milliseconds.
        TimerService.getInstance().startCounting(getDurationSeconds() * 1000)
        isFinished.value = false
    }

    private fun onToolbarNavigate(toolbar: Toolbar) {
        handleBack()
    }

    private fun onFinishChanged(finished: Boolean) {
        if (finished) {
            finishAction()
        }
    }

    private fun showMessage(message: String?, detail: String?) {
        EventLogger.logEvent(context, message, detail)
    }

    override fun startAction() {
        AdManager.getInstance().notifyStart(context)
        // After onActionStart, the host is cast to SportDoActionActivity, so any other host throws
        // ClassCastException; the dialog's callback runs the base performBack.
        super.onActionStart()
        (activity as SportDoActionActivity).showControlDialog { super.performBack() }
    }

    companion object {
        /**
         * Held in the companion object, so it outlives any single fragment instance and is shared
         * by all of them.
         */
        private val isFinished = MutableLiveData(false)
    }
}
