package feedback2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.seltavio.dalnolor.R
import feedback3.FeedbackListener
import feedback3.FeedbackSender
import com.zaldadex.alpha.feedbacklib.data.CheckInstalledApp as AppInfo
import provider.AuthorityHelper
import app.backup2.FileUtils
import java.io.File
import java.util.Locale
import java.util.TimeZone
import kotlin.concurrent.thread

class FeedbackSubmitter {

    companion object {

        fun sendFeedback(context: Activity, feedbackContent: String, reasonSelectArray: String,
                         feedbackListener: FeedbackListener, uriList: ArrayList<Uri>,
                         endListener: () -> Unit) {

            val sender = FeedbackSenderImpl(uriList, context, feedbackListener,
                    feedbackContent, reasonSelectArray, endListener)

            feedbackListener.sendEmail(context, sender)
        }

        private fun buildAndSendEmail(activity: Activity, mSubject: String,
                                      feedbackContent: String, reasonSelectArray: String,
                                      feedbackEmail: String, arrayList: ArrayList<Uri>) {

            val sb = StringBuilder(feedbackContent)

            sb.append("\n\n")
            sb.append(activity.getString(R.string.device_info_label))
            sb.append("(App " + FeedbackHelper.FeedbackUtils.getVersionLabel(activity))
            sb.append(", Model " + Build.MODEL)
            sb.append(", OS v" + Build.VERSION.RELEASE)
            sb.append(", Screen " + activity.resources.displayMetrics.widthPixels.toString() + "x" + activity.resources.displayMetrics.heightPixels.toString())
            sb.append(", " + activity.resources.configuration.locale.let { locale : Locale ->
                "${locale.language} _ ${locale.country}"
            })
            sb.append(", " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            if (!TextUtils.isEmpty(reasonSelectArray)) {
                sb.append(", " + reasonSelectArray)
            }
            sb.append(", " + "G" + if (FeedbackHelper.FeedbackUtils.isFromPlayStore(activity)) "1" else "0")
            sb.append(")")
            val subject = activity.getString(R.string.feedback_subject, mSubject)
            try {
                val sendIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                sendIntent.type = "application/octet-stream"
                sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackEmail))
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList)
                if (FeedbackHelper.FeedbackUtils.isAppInstalled(activity, AppInfo.GMAIL)) {
                    sendIntent.`package` = AppInfo.GMAIL.packageName
                } else if (FeedbackHelper.FeedbackUtils.isAppInstalled(activity, AppInfo.EMAIL_APP)) {
                    sendIntent.`package` = AppInfo.EMAIL_APP.packageName
                }
                activity.startActivityForResult(sendIntent, 171)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    val sendIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    sendIntent.type = "application/octet-stream"
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackEmail))
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList)
                    activity.startActivityForResult(sendIntent, 171)
                } catch (e2: Exception) {
                    if (e2 is ActivityNotFoundException) {
                        Toast.makeText(activity, activity.getString(R.string.no_email_app_message), Toast.LENGTH_SHORT).show()
                    }
                    e2.printStackTrace()
                } catch (e2: Error) {
                    e2.printStackTrace()
                }
            } catch (er: Error) {
                er.printStackTrace()
            }
        }

        private class FeedbackSenderImpl(private val uris : ArrayList<Uri>,
                                         private val activity: Activity,
                                         private val feedbackListener: FeedbackListener,
                                         private val feedbackContent: String,
                                         private val reasonSelectArray: String,
                                         private val endListener: () -> Unit) : FeedbackSender {

            override fun send(feedbackEmail: String, appName: String, logContent: String, logFilePlusPath: String) {

                val cloneUris = ArrayList(uris)

                thread {
                    prepareAttachments(logContent, logFilePlusPath, activity, cloneUris,
                            feedbackListener, appName, feedbackContent, reasonSelectArray, feedbackEmail,
                            endListener)
                }
            }

            @Suppress("NAME_SHADOWING")
            private fun prepareAttachments(logText: String, logFilePlusPath: String,
                                           activity: Activity, uris: ArrayList<Uri>,
                                           feedbackListener: FeedbackListener,
                                           appName: String, feedbackContent: String,
                                           reasonSelectArray: String,
                                           feedbackEmail : String,
                                           endListener: () -> Unit) {

                val utils = FeedbackHelper.FeedbackUtils

                if (!TextUtils.isEmpty(logText)) {
                    try {
                        utils.appendLog(logText, logFilePlusPath)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }

                try {

                    val crashLogPath = utils.getCrashLogPath(activity)

                    FileUtils.copyFile(logFilePlusPath, crashLogPath)

                    val f = File(crashLogPath)

                    if (f.exists() && f.length() > 0) {

                        val uri = utils.getFileUri(activity, f, AuthorityHelper.getAuthority(activity))

                        if (uri != null) {

                            // attachments are limited to 25 MB in total
                            if (utils.isSizeUnderLimit(activity, uris, uri, 26214400)) {
                                uris.add(uri)
                            }
                        }
                    }
                } catch (t2: Throwable) {
                    t2.printStackTrace()
                }
                activity.runOnUiThread(Runnable {
                    notifyDone(feedbackListener, activity, appName, feedbackContent,
                            reasonSelectArray, feedbackEmail, uris, endListener)
                })
            }

            private fun notifyDone(feedbackListener: FeedbackListener, activity: Activity,
                                   appName: String, feedbackContent: String,
                                   reasonSelectArray: String, feedbackEmail : String,
                                   uris: ArrayList<Uri>, endListener: () -> Unit) {

                feedbackListener.onResult(1)

                buildAndSendEmail(activity, appName, feedbackContent, reasonSelectArray, feedbackEmail, uris)

                endListener.invoke()
            }
        }
    }
}
