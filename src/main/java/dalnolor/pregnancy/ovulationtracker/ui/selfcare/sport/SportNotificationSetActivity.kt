/*
 * Screen for editing one of four reminder settings, picked by an integer type in the launching
 * intent (13 to 16). onCreate sets the layout, then loadSettings reads that type's stored JSON and
 * enabled flag into fields and views, and initViews wires the on/off switch. setSectionEnabled
 * then turns the rest of the form on or off. Edits stay only in fields until saveSettings runs. It
 * is reached by confirming the prompt from handleBackPress, and it writes the JSON back,
 * recalculates, and finishes. Companion functions act as listeners and take the activity as a
 * parameter, and onActivityResult reads back sound choices made in the system picker or in channel
 * settings.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import dalnolor.pregnancy.ovulationtracker.LaunchState
import app.autocheck.AnalyticsTracker
import app.autostart.BatteryOptimizationHelper
import app.base2.BaseActivity2
import app.log.CrashReporter
import app.period.PeriodEntry
import app.text.StringDecoder
import app.common.AppSettings
import app.common.AppState
import app.common.RemoteConfig
import app.common.SettingsStore
import app.assetcache.ThemeUtils
import app.dialog.FeedbackDialog
import app.dialog.ThemedAlertDialog
import dialog.TimeSelectDialog
import app.util2.findImageViewInActivity
import app.util2.findTextViewInActivity
import app.util2.findViewInActivity
import app.util2.setDebouncedClickListener
import app.util2.setTextOfView
import app.backup2.AutostartGuideDialog
import app.backup2.PermissionHelper
import app.backup2.UriQueryUtil
import feedback.FeedbackLauncher
import reminder.CyclePredictor
import reminder.NotificationChannelHelper

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationChannel
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.MenuItemCompat

import com.seltavio.dalnolor.view.SettingEditText

import org.json.JSONObject

import java.io.File
import java.util.Calendar
import java.util.Locale
import dalnolor.pregnancy.ovulationtracker.R

class SportNotificationSetActivity : BaseActivity2() {
    /**
     * Current on/off switch value, 1 for on and 0 for off; onToggleClick flips it and saveSettings
     * stores it.
     */
    private var switchState: Int = 0
    /**
     * Switch value as loaded, never changed afterwards; handleBackPress compares it with
     * switchState to decide whether leaving needs a save prompt.
     */
    private var savedSwitchState: Int = 0
    /**
     * Reminder time of day; loadSettings fills it from the stored JSON or, when nothing is stored,
     * from the current clock, and the time picker overwrites it.
     */
    private var hour: Int = 0
    private var minute: Int = 0
    private var reminderHelper: Int = 0
    /**
     * Request code for the ringtone picker; onActivityResult compares against it to tell the
     * picker's result from the channel-settings return.
     */
    private var requestCode: Int = 0
    /**
     * Read from RemoteConfig.isTimerEnabled; when true, turning the switch on also runs
     * checkAndRequestPermissions.
     */
    private var isPro: Boolean = false
    /**
     * Per-type enabled flag that saveSettings stores next to the JSON; it moves with the switch,
     * and loadSettings forces switchState to 0 when the stored flag is false.
     */
    private var soundEnabled: Boolean = false
    /**
     * Set from the launching intent in initViews; when true, handleBackPress always asks before
     * leaving, even with the switch off.
     */
    private var fromNotification: Boolean = false

    /** Reminder type passed in the launching intent (13 to 16). */
    private var type: Int = -1
    /**
     * Delimited list of per-day markers; position i pairs with entry i of the day arrays used by
     * updateDaysText and showDaysDialog.
     */
    private var repeatDays: String = StringDecoder.decodeWithKey("", "")
    /**
     * Read from and written back to the JSON unchanged; nothing in this screen edits it.
     */
    private var interval: Int = 1
    /**
     * String form of the chosen sound URI; empty means no sound, and it is saved as is.
     */
    private var soundUri: String = ""
    /**
     * First column returned for the sound URI by UriQueryUtil; getSoundTitle uses it as a file
     * path to name the sound when the URI no longer resolves to a ringtone.
     */
    private var soundPath: String = ""
    private var active: Boolean = true

    /**
     * Styles and wires every control below the switch. When enabled it uses primary or hint
     * colours, puts the arrow icon on the side matching layout direction, enables the title field,
     * shows the options block, and attaches the time, days, focus and sound listeners. When
     * disabled it greys everything, detaches the time and days clicks, disables the title field
     * and hides the block. Each call replaces the listeners set by the previous call, so toggling
     * repeatedly does not stack them.
     */
    private fun setSectionEnabled(enabled: Boolean) {
        if (enabled) {
            val textPrimary: Int = getResources().getColor(R.color.text_primary_color)
            findTextViewInActivity(this, R.id.sport_notification_set_view_10).setTextColor(textPrimary)
            findTextViewInActivity(this, R.id.sport_notification_set_view_12).setTextColor(textPrimary)
            val textHint: Int = getResources().getColor(R.color.text_hint_color)
            findTextViewInActivity(this, R.id.sport_notification_set_view_11).setTextColor(textHint)
            findTextViewInActivity(this, R.id.sport_notification_set_view_3).setTextColor(textHint)
            // Right-to-left layouts show the arrow on the start side
            if (AppSettings.isRtl(this)) {
                findTextViewInActivity(this, R.id.sport_notification_set_view_11).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sport_notification_set_2,
                    0,
                    0,
                    0
                )
                findTextViewInActivity(this, R.id.sport_notification_set_view_3).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sport_notification_set_2,
                    0,
                    0,
                    0
                )
            } else {
                findTextViewInActivity(this, R.id.sport_notification_set_view_11).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_sport_notification_set_2,
                    0
                )
                findTextViewInActivity(this, R.id.sport_notification_set_view_3).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_sport_notification_set_2,
                    0
                )
            }
            findTextViewInActivity(
                this,
                R.id.sport_notification_set_view_2
            ).setTextColor(textHint)
            // The font family comes from a string resource; if creating or applying it throws, the
            // label keeps its current typeface.
            try {
                findTextViewInActivity(this, R.id.sport_notification_set_view_2).setTypeface(
                    Typeface.create(
                        getString(R.string.sport_notification_set_text_4),
                        Typeface.NORMAL
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findTextViewInActivity(this, R.id.sport_notification_set_view_2).setEnabled(true)
            (findViewInActivity(
                this,
                R.id.sport_notification_set_view_13
            ) as LinearLayout).visibility = View.VISIBLE
            // The listeners live in the companion object, so the activity is captured here and
            // passed in explicitly.
            val self: SportNotificationSetActivity = this
            setDebouncedClickListener(
                findViewInActivity(this, R.id.sport_notification_set_view_9)
            ) { v: RelativeLayout -> showTimePicker(self, v) }
            setDebouncedClickListener(
                findViewInActivity(this, R.id.sport_notification_set_view)
            ) { v: ConstraintLayout -> onDaysClick(self, v) }
            findTextViewInActivity(
                this,
                R.id.sport_notification_set_view_3
            ).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus -> onTitleFocusChange(self, v, hasFocus) }
            (findViewInActivity(
                this,
                R.id.sport_notification_set_view_6
            ) as RelativeLayout).setOnClickListener { v: View? -> onSoundClick(self, v) }
            // getSoundTitle can also rewrite soundUri and soundPath from the notification channel
            // on Android 8 and later, so this call can change what saveSettings later stores.
            val title: String = getSoundTitle()
            if (title == "") {
                val defaultTitle: String = getString(R.string.sport_notification_set_default_title)
                setTextOfView(this, R.id.sport_notification_set_view_4, defaultTitle)
            } else {
                setTextOfView(this, R.id.sport_notification_set_view_4, title)
            }
        } else {
            // The disabled state uses one muted colour for all four labels and the title field,
            // instead of the primary/hint split used when enabled.
            val color: Int = getResources().getColor(R.color.sport_notification_set_color)
            findTextViewInActivity(this, R.id.sport_notification_set_view_10).setTextColor(color)
            findTextViewInActivity(this, R.id.sport_notification_set_view_12).setTextColor(color)
            findTextViewInActivity(this, R.id.sport_notification_set_view_11).setTextColor(color)
            findTextViewInActivity(this, R.id.sport_notification_set_view_3).setTextColor(color)
            if (AppSettings.isRtl(this)) {
                findTextViewInActivity(this, R.id.sport_notification_set_view_11).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sport_notification_set,
                    0,
                    0,
                    0
                )
                findTextViewInActivity(this, R.id.sport_notification_set_view_3).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sport_notification_set,
                    0,
                    0,
                    0
                )
            } else {
                findTextViewInActivity(this, R.id.sport_notification_set_view_11).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_sport_notification_set,
                    0
                )
                findTextViewInActivity(this, R.id.sport_notification_set_view_3).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_sport_notification_set,
                    0
                )
            }
            findTextViewInActivity(
                this,
                R.id.sport_notification_set_view_2
            ).setTextColor(color)
            try {
                findTextViewInActivity(this, R.id.sport_notification_set_view_2).setTypeface(
                    Typeface.create(
                        getString(R.string.sport_notification_set_text_5),
                        Typeface.NORMAL
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (findViewInActivity(
                this,
                R.id.sport_notification_set_view_9
            ) as RelativeLayout).setOnClickListener(null)
            (findViewInActivity(
                this,
                R.id.sport_notification_set_view
            ) as ConstraintLayout).setOnClickListener(null)
            findTextViewInActivity(this, R.id.sport_notification_set_view_2).setEnabled(false)
            findTextViewInActivity(
                this,
                R.id.sport_notification_set_view_2
            ).onFocusChangeListener = null
            (findViewInActivity(
                this,
                R.id.sport_notification_set_view_13
            ) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Turns repeatDays into the label under the days row. It splits the markers and keeps the day
     * name at each position whose marker matches the selected value. When every array entry is
     * kept, the label says daily; otherwise it shows the names joined, a newline, then a suffix
     * string. For example, markers matching at positions 0 and 2 show the names at indices 0 and
     * 2. If no day is selected the label is left as it was, and repeatDays must not split into
     * more parts than the array has entries.
     */
    private fun updateDaysText() {
        val days: MutableList<String> = ArrayList()
        val allDays: kotlin.Array<CharSequence> = getResources().getTextArray(R.array.sport_notification_set_array_2)
        repeatDays.split(StringDecoder.decodeWithKey("", "")).forEachIndexed { index, item ->
            if (item == StringDecoder.decodeWithKey("", "")) {
                days.add(allDays[index].toString())
            }
        }
        if (!days.isEmpty()) {
            if (days.size == allDays.size) {
                val daily: String = getString(R.string.sport_notification_set_daily)
                setTextOfView(this, R.id.sport_notification_set_view_11, daily)
            } else {
                setTextOfView(
                    this, R.id.sport_notification_set_view_11,
                    days.joinToString(StringDecoder.decodeWithKey("", "")) + "\n" + getString(R.string.sport_notification_set_text)
                )
            }
        }
    }

    /**
     * Shows the autostart guide only when every condition holds at once: the remote default
     * matches the expected value, either no state label is set or no battery guide is needed, the
     * tracker says the vendor dialog should show, the permission is not yet granted, and the guide
     * reports it should be shown. If any check fails, nothing happens.
     */
    private fun checkAndRequestPermissions() {
        if (RemoteConfig.getDefaultValue(this) == StringDecoder.decodeWithKey(
                "",
                ""
            ) && (RemoteConfig.getStateLabel(this) == "" || !BatteryOptimizationHelper.needsAnyGuide(
                this
            )) && AnalyticsTracker.getInstance()
                .isShowHuaweiDialog(this) && !AnalyticsTracker.getInstance().hasGrandPermission(this) && AutostartGuideDialog.getInstance()
                .shouldShowGuide(this)
        ) {
            val self: SportNotificationSetActivity = this
            // The granted callback does nothing; the denied callback opens a feedback dialog
            // through onPermissionDenied.
            AutostartGuideDialog.getInstance().showGuide(this, { granted: Boolean? ->
                onPermissionGranted(
                    granted
                )
            }, { msg: String? -> onPermissionDenied(self, msg) }, true)
        }
    }

    /**
     * Builds the label for the sound row. On Android 8 and later the notification channel's sound
     * wins: if it resolves to a ringtone, it replaces soundUri and soundPath first. The title then
     * comes from the ringtone for soundUri, else from the file name at soundPath if that file
     * exists, else the no-sound string. Any Throwable along the way also yields the no-sound
     * string.
     */
    private fun getSoundTitle(): String {
        var title: String
        try {
            var ringtoneSound: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel: NotificationChannel = NotificationChannelHelper.getChannel(
                    this,
                    StringDecoder.decodeWithKey("", "")
                )
                ringtoneSound = channel.sound
                var ringtone: Ringtone? = null
                if (ringtoneSound != null) ringtone =
                    RingtoneManager.getRingtone(this, ringtoneSound)
                if (ringtoneSound != null && ringtone != null) {
                    soundUri = ringtoneSound.toString()
                    soundPath = UriQueryUtil.queryFirstColumn(this, ringtoneSound)
                }
            }
            if (soundUri == null || soundUri == "") title = getString(R.string.sport_notification_set_title_5)
            else {
                val ringtone: Ringtone? = RingtoneManager.getRingtone(this, Uri.parse(soundUri))
                if ((ringtone != null)) {
                    title = ringtone.getTitle(this)
                } else {
                    val file: File = File(soundPath)
                    if (file.exists()) title = file.getName()
                    else title = getString(R.string.sport_notification_set_title_5)
                }
            }
        } catch (e: Throwable) {
            title = getString(R.string.sport_notification_set_title_5)
        }
        return title
    }

    /**
     * Opens system notification settings for this app, falling back to the app details screen
     * built from a package URI if the first launch throws. Both flags are cleared before the null
     * check, so they change even when context is null. Failures of both launches are only printed.
     */
    private fun openAppSettings(context: Context?) {
        LaunchState.enabled = false
        AppState.getInstance().isVisible = false
        if (context == null) return
        try {
            val intent: Intent = Intent()
            // From Android 8 the package name and uid extras go under one pair of keys; the same
            // values are then added again under a second pair for every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decodeWithKey("", ""))
                intent.putExtra(
                    StringDecoder.decodeWithKey(
                        "", ""
                    ), context.getPackageName()
                )
                intent.putExtra(
                    StringDecoder.decodeWithKey("", ""),
                    context.getApplicationInfo().uid
                )
            } else {
                intent.setAction(StringDecoder.decodeWithKey("", ""))
            }
            intent.putExtra(
                StringDecoder.decodeWithKey("", ""), context.getPackageName()
            )
            intent.putExtra(
                StringDecoder.decodeWithKey("", ""),
                context.getApplicationInfo().uid
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent: Intent = Intent()
                intent.setAction(StringDecoder.decodeWithKey("", ""))
                intent.setData(
                    Uri.fromParts(
                        StringDecoder.decodeWithKey("", ""),
                        context.getPackageName(),
                        null
                    )
                )
                context.startActivity(intent)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Stores the edited reminder, but only after the permission checks pass. Each failed check
     * opens a request or settings screen and returns without saving, so the activity stays open
     * and the user must save again afterwards. An exception inside the checks is printed and
     * saving carries on.
     */
    private fun saveSettings() {
        // Notification and exact alarm permissions are needed before the reminder is saved
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later the runtime permission is requested directly only while
                // the vibrate setting is on; that path also turns compact mode off first and uses
                // request code 100.
                if ((checkSelfPermission(StringDecoder.decodeWithKey("", "")) == PackageManager.PERMISSION_DENIED) && SettingsStore.isVibrateEnabled(
                        this
                    )
                ) {
                    SettingsStore.saveCompactMode(this, false)
                    requestPermissions(
                        arrayOf<String>(
                            StringDecoder.decodeWithKey(
                                "",
                                ""
                            )
                        ),
                        100
                    )
                    return
                } else if (!PermissionHelper.hasPermission(
                        this,
                        StringDecoder.decodeWithKey("", "")
                    )
                ) {
                    openAppSettings(this)
                    return
                }
            }
            // Below Android 13 there is no runtime request, so blocked notifications send the user
            // to settings instead.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) && !NotificationManagerCompat.from(this)
                    .areNotificationsEnabled()
            ) {
                openAppSettings(this)
                return
            }
            // From Android 12 exact alarms need a separate grant; without it the package-scoped
            // settings intent is opened in a new task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager: AlarmManager = (getSystemService(
                    StringDecoder.decodeWithKey("", "")
                ) as AlarmManager)
                if (!alarmManager.canScheduleExactAlarms()) {
                    val intent: Intent = Intent(
                        StringDecoder.decodeWithKey(
                            "",
                            ""
                        ), Uri.parse("package:" + getPackageName())
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The keyboard is hidden before the activity finishes, using the title field's window
        // token.
        val inputMethodManager: InputMethodManager = (getSystemService(
            StringDecoder.decodeWithKey("", "")
        ) as InputMethodManager)
        inputMethodManager.hideSoftInputFromWindow(
            (findViewInActivity(this, R.id.sport_notification_set_view_2) as SettingEditText).getWindowToken(),
            0
        )
        // Each field goes into its own key; the title text is trimmed of leading and trailing
        // characters at or below a space, and one key always gets false.
        val json: JSONObject = JSONObject()
        json.put(StringDecoder.decodeWithKey("", ""), switchState)
        json.put(StringDecoder.decodeWithKey("", ""), repeatDays)
        json.put(StringDecoder.decodeWithKey("", ""), interval)
        json.put(StringDecoder.decodeWithKey("", ""), hour)
        json.put(
            StringDecoder.decodeWithKey("", ""),
            minute
        )
        json.put(
            StringDecoder.decodeWithKey("", ""),
            (findViewInActivity(
                this,
                R.id.sport_notification_set_view_2
            ) as SettingEditText).getText().toString().trim { it <= ' ' })
        json.put(
            StringDecoder.decodeWithKey("", ""),
            false
        )
        json.put(
            StringDecoder.decodeWithKey("", ""),
            soundUri
        )
        json.put(
            StringDecoder.decodeWithKey("", ""),
            soundPath
        )
        // The type picks the storage slot for both the JSON and the enabled flag; any other type
        // stores nothing but still recalculates, logs and finishes.
        when (type) {
            13 -> {
                AppSettings.setReminderJson13(this, json.toString())
                AppSettings.setReminderEnabled13(this, soundEnabled)
            }

            14 -> {
                AppSettings.setReminderJson14(this, json.toString())
                AppSettings.setReminderEnabled14(this, soundEnabled)
            }

            15 -> {
                AppSettings.setReminderJson15(this, json.toString())
                AppSettings.setReminderEnabled15(this, soundEnabled)
            }

            16 -> {
                AppSettings.setReminderJson16(this, json.toString())
                AppSettings.setReminderEnabled16(this, soundEnabled)
            }
        }
        // Recalculation runs after the new values are written, and the log line records the tag,
        // type and full JSON.
        CyclePredictor.getInstance().recalculate(this, true)
        CrashReporter.getInstance().saveLog(this, tag + " " + type + " : " + json)
        finish()
    }

    /**
     * Multi-choice dialog of weekdays. The checked array starts from repeatDays and is shared
     * between the item listener, which edits it in place, and the positive button, which turns it
     * back into repeatDays and runs action. Cancel leaves repeatDays untouched. repeatDays must
     * split into at least as many parts as the array has entries, or indexing selected throws.
     */
    private fun showDaysDialog(action: () -> Unit) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.sport_notification_set_title_4)
        val selected: List<String> = repeatDays.split(StringDecoder.decodeWithKey("", ""))
        val length: Int = getResources().getTextArray(R.array.sport_notification_set_array).size
        val zs: BooleanArray = BooleanArray(length)
        for (i in 0 until length) {
            zs[i] = selected[i] == StringDecoder.decodeWithKey("", "")
        }
        builder.setMultiChoiceItems(R.array.sport_notification_set_array, zs) { dialog, which, isChecked ->
            setDaySelected(zs, dialog, which, isChecked)
        }
        val self: SportNotificationSetActivity = this
        builder.setPositiveButton(R.string.sport_notification_set_positive) { dialog, which ->
            applySelectedDays(zs, self, action, dialog, which)
        }
        builder.setNegativeButton(R.string.sport_notification_set_button) { dialog, which -> dismissDialog(dialog, which) }
        builder.show()
    }

    /**
     * The tag set here begins the log line written by saveSettings.
     */
    override fun setActivityTag() {
        tag = StringDecoder.decodeWithKey("", "")
    }

    /**
     * Leaves at once only when the screen was not opened from a notification and the switch is off
     * both now and as loaded. Otherwise it asks whether to save or discard. For example, a
     * reminder loaded on (savedSwitchState 1) and then switched off still prompts, so the off
     * state can be saved. Edits made while the switch stays off are dropped without asking.
     */
    override fun handleBackPress() {
        if (!fromNotification && switchState == 0 && savedSwitchState == 0) {
            finish()
        } else {
            val builder: ThemedAlertDialog.ThemedBuilder = ThemedAlertDialog.ThemedBuilder(this)
            builder.setMessage(getString(R.string.sport_notification_set_message))
            val self: SportNotificationSetActivity = this
            builder.setPositiveButton(
                getString(R.string.sport_notification_set_positive_2),
                { dialog, which -> onSaveConfirm(self, dialog, which) })
            builder.setNegativeButton(
                getString(R.string.sport_notification_set_button),
                { dialog, which -> onDiscardConfirm(self, dialog, which) })
            builder.create()
            builder.show()
        }
    }

    /**
     * Handles two sound sources. The ringtone picker returns under requestCode and is only acted
     * on with RESULT_OK. Any other code goes to the channel branch. FeedbackLauncher sees every
     * result, whatever the code.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // A null picked URI means silence was chosen, so both sound fields are cleared and
                // the no-sound label is shown.
                val uri: Uri? = data!!.getParcelableExtra(StringDecoder.decodeWithKey("", ""))
                if (uri == null) {
                    soundUri = ""
                    soundPath = ""
                    val noSoundTitle: String = getString(R.string.sport_notification_set_title_5)
                    setTextOfView(this, R.id.sport_notification_set_view_4, noSoundTitle)
                } else {
                    // A URI that does not resolve to a ringtone is ignored and the previous sound
                    // stays; if only the title lookup fails, the label is blanked but the new URI
                    // is kept.
                    var ringtone: Ringtone? = RingtoneManager.getRingtone(this, uri)
                    if ((ringtone != null)) {
                        soundUri = uri.toString()
                        soundPath = UriQueryUtil.queryFirstColumn(this, uri)
                        try {
                            val title: String = ringtone.getTitle(this)
                            setTextOfView(this, R.id.sport_notification_set_view_4, title)
                        } catch (e: Exception) {
                            setTextOfView(this, R.id.sport_notification_set_view_4, "")
                        }
                    }
                }
            }
        } else {
            try {
                // Returning from the system channel settings: read the channel's sound
                if (reqCode == 9999 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                    val channel: NotificationChannel = NotificationChannelHelper.getChannel(
                        this,
                        StringDecoder.decodeWithKey("", "")
                    )
                    var ringtone: Ringtone? = null
                    val ringtoneSound: Uri? = channel.sound
                    if (ringtoneSound != null) ringtone =
                        RingtoneManager.getRingtone(this, ringtoneSound)
                    if (ringtoneSound != null && ringtone != null) {
                        soundUri = ringtoneSound.toString()
                        soundPath = UriQueryUtil.queryFirstColumn(this, ringtoneSound)
                        val title: String = ringtone.getTitle(this)
                        setTextOfView(this, R.id.sport_notification_set_view_4, title)
                    } else {
                        soundUri = ""
                        soundPath = ""
                        val noSoundTitle: String = getString(R.string.sport_notification_set_title_5)
                        setTextOfView(this, R.id.sport_notification_set_view_4, noSoundTitle)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        FeedbackLauncher.handleResult(this, reqCode, resultCode)
    }

    /**
     * Order matters: the layout must exist before loadSettings writes into views, and loadSettings
     * must set switchState before initViews reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_notification_set)
        applyToolbarAndBackground()
        loadSettings()
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds a save item with id 1 that onOptionsItemSelected checks; the value 2 is the
        // always-show-as-action flag.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.sport_notification_set_positive_2).uppercase(Locale.getDefault())), 2)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The save item does not save directly. It hides the keyboard and goes through
     * handleBackPress, so with nothing switched on it just finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == 1) {
            val inputMethodManager: InputMethodManager = (getSystemService(
                StringDecoder.decodeWithKey("", "")
            ) as InputMethodManager)
            inputMethodManager.hideSoftInputFromWindow(
                (findViewInActivity(this, R.id.sport_notification_set_view_2) as SettingEditText).getWindowToken(),
                0
            )
            handleBackPress()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the reminder type from the intent and loads that type's title, enabled flag and JSON.
     * A type outside 13 to 16 leaves the JSON empty and takes the defaults branch. With stored
     * JSON, each field falls back to its current value or zero when a key is missing. Without it,
     * the time is the current clock time, the title field gets a default string, and the sound is
     * the system default notification URI. The days label is refreshed last in both cases.
     */
    fun loadSettings() {
        isPro = RemoteConfig.isTimerEnabled(this);
        reminderHelper = AppSettings.DateMath.calculate(this, PeriodEntry())
        type = getIntent().getIntExtra(
            EXTRA_REMINDER_TYPE,
            -1
        )

        var settingsJson = ""
        when (type) {
            13 -> {
                setTitle(getString(R.string.sport_notification_set_title_3))
                soundEnabled = AppSettings.isReminderEnabled13(this)
                settingsJson = AppSettings.getReminderJson13(this)
            }

            14 -> {
                setTitle(getString(R.string.sport_notification_set_title))
                soundEnabled = AppSettings.isReminderEnabled14(this)
                settingsJson = AppSettings.getReminderJson14(this)
            }

            15 -> {
                setTitle(getString(R.string.sport_notification_set_title_2))
                soundEnabled = AppSettings.isReminderEnabled15(this)
                settingsJson = AppSettings.getReminderJson15(this)
            }

            16 -> {
                setTitle(getString(R.string.sport_notification_set_title_6))
                soundEnabled = AppSettings.isReminderEnabled16(this)
                settingsJson = AppSettings.getReminderJson16(this)
            }
        }
        if (settingsJson.length > 0) {
            val json: JSONObject = JSONObject(settingsJson)
            switchState = json.optInt(
                StringDecoder.decodeWithKey("", ""),
                switchState
            )
            // A stored switch value of 1 is overridden when the enabled flag is false, and
            // savedSwitchState records the result after that override.
            if (!soundEnabled) switchState = 0;
            savedSwitchState = switchState
            repeatDays = json.optString(
                StringDecoder.decodeWithKey("", ""),
                repeatDays
            )
            interval = json.optInt(
                StringDecoder.decodeWithKey(
                    "",
                    ""
                ), interval
            )
            soundUri = json.optString(
                StringDecoder.decodeWithKey("", ""),
                ""
            )
            soundPath = json.optString(
                StringDecoder.decodeWithKey("", ""),
                ""
            )
            hour = json.optInt(StringDecoder.decodeWithKey("", ""), 0)
            minute = json.optInt(StringDecoder.decodeWithKey("", ""), 0)
            setTextOfView(
                this, R.id.sport_notification_set_view_3,
                AppSettings.DateMath.formatTime(this, hour, minute)
            );
            setTextOfView(
                this, R.id.sport_notification_set_view_2,
                json.optString(StringDecoder.decodeWithKey("", ""), "")
            );
            ((findViewInActivity(this, R.id.sport_notification_set_view_2) as SettingEditText)
                .setSelection(findTextViewInActivity(this, R.id.sport_notification_set_view_2).getText().toString()
                    .trim { it <= ' ' }.length))
        } else {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
            setTextOfView(
                this, R.id.sport_notification_set_view_3,
                AppSettings.DateMath.formatTime(this, hour, minute)
            );
            setTextOfView(this, R.id.sport_notification_set_view_2, getString(R.string.sport_notification_set_text_2))
            ((findViewInActivity(this, R.id.sport_notification_set_view_2) as SettingEditText)
                .setSelection(findTextViewInActivity(this, R.id.sport_notification_set_view_2).getText().toString()
                    .trim { it <= ' ' }.length))
            // The default sound is stored as a URI only; the path stays empty, so getSoundTitle
            // falls back to the ringtone title.
            val defaultUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            if (defaultUri != null) {
                soundUri = defaultUri.toString()
            }
            soundPath = ""
        }
        updateDaysText()
    }

    /**
     * Opening from a notification forces the switch on and the enabled flag true, overriding what
     * loadSettings read, and may show the autostart guide. The switch icon and the enabled state
     * of the rest of the form are then set from switchState.
     */
    override fun initViews() {
        if (getIntent().getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            fromNotification = true
            soundEnabled = true
            switchState = 1
            findImageViewInActivity(this, R.id.sport_notification_set_view_5).setImageResource(ThemeUtils.getSwitchOnIcon(this))
            checkAndRequestPermissions()
        } else {
            fromNotification = false
        }
        val self: SportNotificationSetActivity = this
        (findViewInActivity(
            this,
            R.id.sport_notification_set_view_7
        ) as RelativeLayout).setOnClickListener { v: View? -> onToggleClick(self, v) }
        findImageViewInActivity(this, R.id.sport_notification_set_view_5).setImageResource(
            if (switchState == 1) ThemeUtils.getSwitchOnIcon(this)
            else ThemeUtils.getSwitchOffIcon(this)
        )
        setSectionEnabled(if (switchState == 1) true else false)
    }

    companion object {
        /**
         * Intent extra keys: EXTRA_FROM_NOTIFICATION is read in initViews and EXTRA_REMINDER_TYPE
         * in loadSettings.
         */
        @JvmField
        val EXTRA_FROM_NOTIFICATION: String =
            StringDecoder.decodeWithKey("", "")
        @JvmField
        val EXTRA_REMINDER_TYPE: String =
            StringDecoder.decodeWithKey("", "")

        /**
         * Rebuilds repeatDays from the dialog's checked array, writing one marker per entry in
         * array order and joining them with the separator. The passed action then refreshes the
         * days label.
         */
        private fun applySelectedDays(
            zs: BooleanArray,
            activity: SportNotificationSetActivity,
            action: () -> Unit,
            dialog: DialogInterface?,
            which: Int
        ) {
            val yes: MutableList<String> = ArrayList<String>()
            val len: Int = zs.size
            var i: Int = 0
            while (i < len) {
                yes.add(if (zs[i]) StringDecoder.decodeWithKey("", "") else StringDecoder.decodeWithKey("", ""))
                i++
            }
            activity.repeatDays = yes.joinToString(StringDecoder.decodeWithKey("", ""))

            action.invoke()
        }

        private fun dismissDialog(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }

        /**
         * If the channel helper says the channel's own settings should be used, it opens them, and
         * the result arrives in onActivityResult's channel branch. Otherwise it launches the
         * system ringtone picker for notification sounds, preselecting the current soundUri.
         * Launch failures are only printed.
         */
        private fun onSoundClick(activity: SportNotificationSetActivity, v: View?) {
            if (NotificationChannelHelper.shouldOpenChannelSettings(
                    activity,
                    StringDecoder.decodeWithKey("", "")
                )
            ) NotificationChannelHelper.openChannelSettings(
                activity,
                StringDecoder.decodeWithKey("", "")
            )
            else {
                try {
                    val intent: Intent =
                        Intent(StringDecoder.decodeWithKey("", ""))
                    intent.putExtra(
                        StringDecoder.decodeWithKey("", ""),
                        RingtoneManager.TYPE_NOTIFICATION
                    )
                    intent.putExtra(
                        StringDecoder.decodeWithKey("", ""),
                        Uri.parse(activity.soundUri)
                    )
                    activity.startActivityForResult(intent, activity.requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Opens only while the base activity's launching flag is unset, and sets it first, so a
         * second tap while it is set does nothing.
         */
        private fun showTimePicker(activity: SportNotificationSetActivity, v: RelativeLayout?) {
            if (!activity.launching) {
                activity.markLaunching()
                val picker: TimeSelectDialog =
                    TimeSelectDialog(
                        activity, activity.hour, activity.minute,
                        object : TimeSelectDialog.OnTimeSelectListener {
                            override fun onTimeSelect(h: Int, m: Int) {
                                onTimeSet(activity, h, m)
                            }
                        })
                picker.setDialogTitle(
                    activity.getString(R.string.sport_notification_set_text_3)
                )
                picker.show()
            }
        }

        /**
         * Changes only the fields and the time label; nothing is stored until saveSettings runs.
         */
        private fun onTimeSet(activity: SportNotificationSetActivity, h: Int, m: Int) {
            activity.hour = h
            activity.minute = m
            findTextViewInActivity(
                activity,
                R.id.sport_notification_set_view_3
            ).setText(
                AppSettings.DateMath.formatTime(
                    activity,
                    h,
                    m
                )
            )
        }

        /**
         * The days label is refreshed only through the dialog's positive button, because that is
         * where action is invoked.
         */
        private fun onDaysClick(activity: SportNotificationSetActivity, v: ConstraintLayout?) {
            val action: () -> Unit = { refreshDays(activity) }
            activity.showDaysDialog(action)
        }

        private fun refreshDays(activity: SportNotificationSetActivity) {
            activity.updateDaysText()
        }

        /**
         * Styles the underline below the time row. Focus tints it with the hint colour and makes
         * it 2 dp tall; losing focus makes it 1 dp with a second colour. Heights are pixels
         * truncated from density, so density 2.75 gives 5 px focused and 2 px unfocused.
         */
        private fun onTitleFocusChange(
            activity: SportNotificationSetActivity,
            v: View?,
            hasFocus: Boolean
        ) {
            val lp: ViewGroup.LayoutParams =
                findImageViewInActivity(
                    activity,
                    R.id.sport_notification_set_view_8
                ).getLayoutParams()
            if (hasFocus) {
                findTextViewInActivity(
                    activity,
                    R.id.sport_notification_set_view_3
                ).setTextColor(activity.getResources().getColor(R.color.text_hint_color))
                findImageViewInActivity(
                    activity,
                    R.id.sport_notification_set_view_8
                ).setImageDrawable(activity.getResources().getDrawable(R.color.text_hint_color))
                lp.height = (2 * activity.getResources().getDisplayMetrics().density).toInt()
            } else {
                lp.height = (1 * activity.getResources().getDisplayMetrics().density).toInt()
                findImageViewInActivity(
                    activity,
                    R.id.sport_notification_set_view_8
                ).setImageDrawable(activity.getResources().getDrawable(R.color.sport_notification_set_color_2))
            }
            findImageViewInActivity(
                activity,
                R.id.sport_notification_set_view_8
            ).setLayoutParams(lp)
        }

        /**
         * saveSettings may stop early for a permission request, in which case the activity stays
         * open and nothing is written.
         */
        private fun onSaveConfirm(
            activity: SportNotificationSetActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            activity.saveSettings()
        }

        /**
         * Discarding finishes without writing, so every field change made on this screen is lost.
         */
        private fun onDiscardConfirm(
            activity: SportNotificationSetActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            activity.finish()
        }

        private fun onPermissionGranted(granted: Boolean?) {}

        /**
         * Shown when the autostart guide reports a denial; the message text is not used.
         */
        private fun onPermissionDenied(activity: SportNotificationSetActivity, msg: String?) {
            FeedbackDialog(StringDecoder.decodeWithKey("", ""))
                .showDialog(activity)
        }

        /**
         * Flips switchState and soundEnabled together and updates the icon and the form. Turning
         * on runs the autostart guide only when isPro is true. Nothing is stored until
         * saveSettings.
         */
        private fun onToggleClick(activity: SportNotificationSetActivity, v: View?) {
            if (activity.switchState == 1) {
                activity.switchState = 0
                findImageViewInActivity(
                    activity,
                    R.id.sport_notification_set_view_5
                ).setImageResource(ThemeUtils.getSwitchOffIcon(activity))
                activity.soundEnabled = false
            } else {
                activity.switchState = 1
                findImageViewInActivity(
                    activity,
                    R.id.sport_notification_set_view_5
                ).setImageResource(ThemeUtils.getSwitchOnIcon(activity))
                activity.soundEnabled = true
            }
            activity.setSectionEnabled(if (activity.switchState == 1) true else false)
            if (activity.isPro && activity.switchState == 1) {
                activity.checkAndRequestPermissions()
            }
        }

        /**
         * Writes into the array that showDaysDialog shares with its positive button, so
         * unconfirmed ticks are lost when the dialog is cancelled.
         */
        private fun setDaySelected(
            zs: BooleanArray,
            dialog: DialogInterface,
            which: Int,
            isChecked: Boolean
        ) {
            zs[which] = isChecked
        }
    }
}
