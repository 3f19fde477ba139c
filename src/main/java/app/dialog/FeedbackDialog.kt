package app.dialog

import app.analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import app.base2.BaseActivity
import com.bumptech.glide.Glide
import app.common.AppSettings
import app.common.AppState
import feedback.FeedbackLauncher
import feedback3.FeedbackSender as EmailSender
import feedback3.FeedbackListener
import log.LogFile
import feedback.model.FeedbackPageHelper
import feedback.model.ReasonType
import dalnolor.pregnancy.ovulationtracker.LaunchState
import dalnolor.pregnancy.ovulationtracker.R
import app.log.CrashReporter
import com.zaldadex.alpha.feedbacklib.data.enums.SubmitButtonType as FeedbackButtonState
import app.text.StringDecoder
import app.backup2.BackupManager
import app.backup2.DeviceInfo
import app.backup2.FileUtils
import app.backup2.LocaleStrings
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackDialog(private var label: String) {
    fun showDialog(context: Activity) {
        try {
            (context as BaseActivity).locale = LocaleStrings.loadLocale(context, AppSettings.getLanguage(context))
        } catch (e: Exception) {
            CrashReporter.getInstance().saveLog(context, e.message)
        }
        LaunchState.enabled = false
        EventLogger.log(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        FeedbackLauncher.startFeedback(
            context,
            false,
            ArrayList<ReasonType>().apply {
                add(
                    ReasonType(
                        context.resources.getString(R.string.md_app_rate_tag_1)
                    )
                )
                add(
                    ReasonType(
                        context.resources.getString(R.string.md_app_rate_tag_2)
                    )
                )
                add(
                    ReasonType(
                        context.resources.getString(R.string.md_app_rate_tag_0)
                    )
                )
                add(
                    ReasonType(
                        context.resources.getString(R.string.md_app_rate_tag_3)
                    )
                )
                add(
                    ReasonType(
                        context.resources.getString(R.string.md_app_rate_tag_4)
                    )
                )
                add(
                    ReasonType(
                        context.resources.getString(R.string.md_app_rate_tag_5)
                    )
                )
                add(
                    ReasonType(
                        context.resources.getString(R.string.md_app_rate_tag_6)
                    )
                )
            }, FeedbackCallbacks(), FeedbackSender::class.java
        )
    }

    class FeedbackCallbacks : FeedbackListener() {
        override fun wrapContext(context: Context): Context {
            try {
                val locale = LocaleStrings.getLocaleAt(AppSettings.getLanguage(context))
                val config = context.resources.configuration
                config.locale = locale
                config.fontScale = 1.0f
                context.resources.updateConfiguration(config, null)
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
            return super.wrapContext(context)
        }

        override fun onResult(i: Int) {
            if (i == 1 || i == 2 || i == 3 || i == 4) {
                AppState.getInstance().isVisible = false

                LaunchState.enabled = false
            }
            super.onResult(i)
        }

        override fun sendEmail(context: Context, mailer: EmailSender) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                val backupManager = BackupManager()
                val pathname = backupManager.createLocalBackup(
                    context,
                    AppSettings.dateMath,
                    AppSettings.noteRepository,
                    FileUtils.getExternalPathOrEmpty(context),
                    false
                )
                // Copy the fresh backup and the logs into the backup folder that is attached to the mail
                val file = File(LogFile.getDirectory() + "/backup/debug.log")
                if (file.exists()) {
                    file.delete()
                }
                val source = File(pathname)
                if (source.exists()) {
                    source.copyTo(File(file.absolutePath), true)
                }

                val path2 = FileUtils.getExternalPathOrEmpty(context)

                val destCrash: String = LogFile.getDirectory() + "/backup/crash_old.log"
                val path3 = "$path2${"/crash.log"}"
                val crashFile = File(destCrash)
                if (crashFile.exists()) {
                    crashFile.delete()
                }
                val crashSource = File(path3)
                if (crashSource.exists()) {
                    crashSource.copyTo(File(crashFile.absolutePath), true)
                }

                val destTrack: String = LogFile.getDirectory() + "/backup/track_old.log"
                val path4 = "$path2${"/track.log"}"
                val trackFile = File(destTrack)
                if (trackFile.exists()) {
                    trackFile.delete()
                }
                val trackSource = File(path4)
                if (trackSource.exists()) {
                    trackSource.copyTo(File(trackFile.absolutePath), true)
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mailer.send(
                    StringDecoder.decode("", ""),
                    context.getString(R.string.dialog_import_fail_content),
                    DeviceInfo.getInstance(context)
                        .buildDeviceReport(context)
                        .toString() + "\n" + DeviceInfo.getInstance(context)
                        .getEnvironmentFlags(context),
                    LogFile.getDirectory()
                )
            }
        }


    }

    class FeedbackSender : FeedbackPageHelper() {
        override fun loadPhoto(context: Context, uri: Uri, position: Int, image: ImageView) {
            Glide.with(context).load(uri).error(R.drawable.camera).into(image)
        }

        override fun submitFeedback(
            feedbackActivity: FeedbackActivity,
            reasonList: ArrayList<ReasonType>,
            list: ArrayList<Uri>,
            text: EditText,
            listener: FeedbackListener,
            endListener: () -> Unit
        ) {
            var tag = false
            for (i in reasonList.indices) {
                if (reasonList.get(i).selected) {
                    tag = true
                    when (i) {
                        0 -> {
                            EventLogger.log(
                                feedbackActivity,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )
                        }

                        1 -> EventLogger.log(
                            feedbackActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                        2 -> EventLogger.log(
                            feedbackActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                        3 -> EventLogger.log(
                            feedbackActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                        4 -> EventLogger.log(
                            feedbackActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                        5 -> EventLogger.log(
                            feedbackActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                        6 -> EventLogger.log(
                            feedbackActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            if (tag && list.size == 0 && text.text.trim().isEmpty()) {
                EventLogger.log(
                    feedbackActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                text.postDelayed({ this.showFinishDialog(feedbackActivity) }, 500)
                return
            }
            EventLogger.log(
                feedbackActivity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            super.submitFeedback(feedbackActivity, reasonList, list, text, listener, endListener)
        }


        override fun getMinTextLength(context: Context): Int {
            return 0
        }

        override fun resolveSendButtonState(
            context: Context,
            reasonList: ArrayList<ReasonType>,
            uriList: List<Uri>,
            text: EditText
        ): FeedbackButtonState {
            var tag = false
            for (reasonType in reasonList) {
                if (reasonType.selected) {
                    tag = true
                }
            }
            return if ((text.text.trim().isNotEmpty() || uriList.isNotEmpty()) or tag) {
                FeedbackButtonState.VISIBLE
            } else {
                FeedbackButtonState.VISIBLE_NOCLICK
            }
        }
    }
}
