package app.util2

import android.app.Activity
import android.content.Context
import app.consent.ConsentFormListener
import app.consent.ConsentSdk
import app.log.CrashReporter
import app.text.StringDecoder

object ConsentManager {
    @JvmField
    val instance: ConsentManager = this

    var listener: ConsentListener? = null

    var formShown = false

    @JvmField
    var consentAccepted = false
    private var isConsentSkipped = false

    private var inProgress = false

    fun requestConsent(activity: Activity) {
        if (!inProgress && !consentAccepted) {
            isConsentSkipped = false
            inProgress = true
            CrashReporter.getInstance().saveLog(activity, StringDecoder.decode("", ""))
            ConsentSdk.getInstance().showForm(activity, ConsentFormCallback(activity))
        }
    }

    /**
     * Moves the preferences saved in the "_fpc" backup file back to the default preferences.
     */
    fun restoreConsent(context: Context) {
        val s1 = "${context.packageName}_preferences"
        val s2 = "${context.packageName}_preferences_fpc"
        val preferences = context.getSharedPreferences(s2, Context.MODE_PRIVATE)
        val hasBackup = preferences.all.isNotEmpty()
        if (hasBackup) {
            AppUtils.copySharedPreferences(context, s2, s1)
            preferences.edit().clear().apply()
        }
        CrashReporter.getInstance().saveLog(context, "gdpr restore setting $hasBackup")
    }

    /**
     * Copies the default preferences into the "_fpc" backup file and clears them.
     */
    fun resetConsent(context: Context) {
        val s1 = "${context.packageName}_preferences"
        val s2 = "${context.packageName}_preferences_fpc"
        val preferences = context.getSharedPreferences(s1, Context.MODE_PRIVATE)
        AppUtils.copySharedPreferences(context, s1, s2)
        preferences.edit().clear().apply()
        CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", ""))
    }

    private class ConsentFormCallback(private val activity: Activity) : ConsentFormListener {
        override fun onConsentAccepted() {
            isConsentSkipped = true
            CrashReporter.getInstance()
                .saveLog(activity, StringDecoder.decode("", ""))
            consentAccepted = true
            inProgress = false
            listener?.onResult(true)
        }

        override fun onFormOpened() {
            CrashReporter.getInstance()
                .saveLog(activity, StringDecoder.decode("", ""))
            formShown = true
        }

        override fun onFormLoadFailed(error: String?) {
            CrashReporter.getInstance().saveLog(activity, "gdpr onFormLoadFailed? $error")
            consentAccepted = false
            inProgress = false
            ConsentSdk.getInstance().reset()
            if (!isConsentSkipped) {
                listener?.onResult(false)
            }
        }


        override fun onDismissed(code: Int) {
            val s2 = "${activity.packageName}_preferences_fpc"
            val preferences = activity.getSharedPreferences(s2, Context.MODE_PRIVATE)
            preferences.edit().clear().apply()

            CrashReporter.getInstance().saveLog(activity, StringDecoder.decode("", ""))
            formShown = false
            consentAccepted = false
            inProgress = false
            ConsentSdk.getInstance().reset()
            if (!isConsentSkipped) {
                listener?.onResult(false)
            }
        }
    }

    fun setConsent(accepted: Boolean) {
        consentAccepted = accepted
    }

    interface ConsentListener {
        fun onResult(result: Boolean)
    }
}
