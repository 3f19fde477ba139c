/*
 * Edits or deletes one ovulation test entry, a Reminder passed in the launching intent, that
 * belongs to a stored day record. onCreate reads the Reminder, then loads its day record and
 * splits its base date and hour/minute into picker values on the IO dispatcher, and only then
 * finds and binds the views on the main thread. The date and time picker listeners write
 * selectedDate and selectedTime. The save handler checks those for conflicts, turns them into a
 * day timestamp and loads that day's record, and saveRecord then moves or updates the entry, saves
 * the notes and syncs them. Delete removes the entry and any cached photo, then saves and syncs
 * the note, and the Reminder's isEnabled flag picks which record methods both paths call.
 */
package com.seltavio.dalnolor.subnote.ovulation.manual

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import app.base2.BaseActivity
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.subnote.ovulation.manual.widget.DatePickerView
import com.seltavio.dalnolor.subnote.ovulation.manual.widget.OvulationTestResultPickerView
import com.seltavio.dalnolor.subnote.ovulation.manual.widget.TimePickerView
import app.common.AppSettings
import app.common.CycleCalculator
import app.imagecache.bindThumbnail
import app.imagecache.getCacheFile
import app.log.CrashReporter
import app.model.DayRecord
import app.model.Reminder
import record.OvulationRecordHelper
import ovulation.scan.OvulationScanUtils
import ovulation.scan.OvulationTestScanDate
import testresult.TestResult
import app.text.StringDecoder
import app.backup2.ContextMessenger
import app.backup2.DisplayUtil
import app.backup2.ViewStyler
import app.util2.setDebouncedClickListener as setOnDisplayClickListener
import utils.StringUtils
import app.util2.findImageViewInActivity as findImageView
import app.util2.findTextViewInActivity as findTextView
import app.util2.findViewInActivity as findView
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OvulationTestEditActivity : BaseActivity() {
    private var saveButton: View? = null
    private var deleteButton: View? = null
    private var photoView: ImageView? = null
    private var datePicker: DatePickerView? = null
    private var timePicker: TimePickerView? = null
    private var resultPicker: com.seltavio.dalnolor.subnote.ovulation.manual.widget.OvulationTestResultPickerView? =
        null
    /**
     * Entry being edited, read from the intent extra. If it is null the activity finishes before
     * any view setup, so later code dereferences it with !!.
     */
    private var reminder: Reminder? = null
    /**
     * Month here is 1-based, because initData adds 1 to Calendar.MONTH. The save handler subtracts
     * 1 again before calling dateToMillis.
     */
    private var selectedDate: OvulationTestScanDate? = null

    /**
     * Only hour and minute are set on this value; its date fields are not used.
     */
    private var selectedTime: OvulationTestScanDate? = null

    /**
     * Record of the entry's original day, loaded in initData. Both save and delete change and
     * persist this record, and if it is null neither one saves anything.
     */
    private var note: DayRecord? = null
    private var statusBarView: View? = null
    private var bottomBarView: View? = null

    companion object {
        /**
         * The extra key must decode to the key onCreate reads, otherwise reminder is null and the
         * screen closes at once.
         */
        fun start(context: Context, ovulationTestRecordItem: Reminder) {
            val intent = Intent(context, OvulationTestEditActivity::class.java)
            intent.putExtra(
                StringDecoder.decode("EUUhXyBWbUwqVCVPPF8XRChUElI3QwVSRA==", "KJM1OXuN"),
                ovulationTestRecordItem
            )
            context.startActivity(intent)
        }
    }

    override fun initContent() {
        tag = StringDecoder.decode("LWQPTxR1B2EzaSxuZ2UZdCNjDmk3aUd5", "5xYXezCm")
    }

    /**
     * The launching flag makes repeated back presses or back clicks run the exit only once. System
     * bars are reset and the status bar repainted before finish, so the slide_from_top exit
     * animation runs with no enter animation.
     */
    private fun exitWithTransition() {
        if (launching) {
            return
        }
        markLaunching()
        systemUiMode = 0
        applySystemBars()
        statusBarView?.setBackgroundResource(R.color.bg_ov_white_F5FBF5)
        finish()
        overridePendingTransition(0, R.anim.slide_from_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        systemUiMode = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ov_test_result)
        reminder =
            intent.getSerializableExtra(
                StringDecoder.decode("J0UyXy1WPkwGVApPfV8vRCtUJVIEQ3xSRA==", "oi01vm0n")
            ) as Reminder?
        if (reminder == null) {
            finish()
            return
        }
        // initData reads the note store, so it runs on IO. findViews and bindViews resume on
        // lifecycleScope's main thread only after it returns, because bindViews needs
        // selectedDate, selectedTime and note already set.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                initData()
            }
            findViews()
            bindViews()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes through the same animated exit as the title back button, and returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithTransition()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun initData() {
        // Same loader the save handler uses for the target day, here keyed by the entry's original
        // baseDate.
        note = AppSettings.cycleCalculator.getDayRecord(this, AppSettings.noteStore, reminder!!.baseDate)
        val calendar = Calendar.getInstance()
        calendar.time = Date(reminder!!.baseDate)
        // Calendar months are 0-based, so a March base date gives MONTH 2 and a stored month of 3.
        selectedDate = OvulationTestScanDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        selectedTime = OvulationTestScanDate(
            hour = reminder!!.hour,
            minute = reminder!!.minute
        )
    }


    fun findViews() {
        this.enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK)
        )
        statusBarView = findViewById(R.id.status_bar_holder)
        statusBarView?.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0)

        // 延迟 400ms 后再绑定返回按钮
        lifecycleScope.launch {
            // The back button gets its listener only after a 400 ms delay, so taps before then do
            // nothing. The !! throws if the layout lacks iv_title_back.
            delay(400)
            val backView = findViewById<View>(R.id.iv_title_back)!!
            backView.setOnDisplayClickListener {
                exitWithTransition()
            }
        }


        bottomBarView = findViewById(R.id.ll_bottom_bar)

        CycleCalculator().updateLocale(this, locale)
        // Close calls finish directly, so it skips the system bar reset and exit animation that
        // back uses.
        findView<View>(R.id.iv_close).setOnDisplayClickListener {
            finish()
        }
        saveButton = findView(R.id.tv_save)
        if (saveButton != null) {
            saveButton?.setOnDisplayClickListener {
                // Conflict is checked before anything is loaded or written. On a conflict only a
                // message is shown and nothing is saved.
                if (OvulationRecordHelper.isConflict(
                        selectedDate,
                        selectedTime
                    )
                ) {
                    ContextMessenger.showMessage(WeakReference(this), getString(R.string.ov_this_test_conflicts_some_record))
                } else {
                    val year = selectedDate!!.year
                    // Converts back to the 0-based month, so a stored 3 becomes 2, before
                    // dateToMillis builds the target day's timestamp.
                    val month = selectedDate!!.month - 1
                    val day = selectedDate!!.day
                    val timestamp = AppSettings.cycleCalculator.dateToMillis(
                        year,
                        month,
                        day
                    )

                    lifecycleScope.launch {
                        // Loads the record of the day the entry will land on. This may be the same
                        // day as note when the date was not changed.
                        val newCell = withContext(Dispatchers.IO) {
                            return@withContext  AppSettings.cycleCalculator
                                .getDayRecord(this@OvulationTestEditActivity, AppSettings.noteStore, timestamp)
                        }

                        // Skipped and locked target days both need confirmation before saving, and
                        // Cancel leaves everything unchanged. Any other day saves straight away.
                        if (newCell.isSkipped) {
                            AlertDialog.Builder(this@OvulationTestEditActivity)
                                .setMessage(getString(R.string.ov_conflict_skip_intercourse))
                                .setOnDismissListener { dialog -> }
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.ok) { dialog, which ->
                                    note?.let {
                                        saveRecord(it, newCell!!)
                                    }
                                }
                                .show()
                        } else if (newCell.isLocked) {
                            AlertDialog.Builder(this@OvulationTestEditActivity)
                                .setMessage(getString(R.string.ov_conflict_locked))
                                .setOnDismissListener { dialog -> }
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.ok) { dialog, which ->
                                    note?.let {
                                        saveRecord(it, newCell!!)
                                    }
                                }
                                .show()
                        } else {
                            note?.let {
                                saveRecord(it, newCell!!)
                            }
                        }
                    }
                }

            }
        }
        deleteButton = findView(R.id.tv_delete)
        val mDeleteButton = deleteButton
        if (mDeleteButton != null) {
            // Deletion asks for confirmation first; the storage work runs on IO, then the dialog
            // is dismissed and the screen closes.
            mDeleteButton.setOnDisplayClickListener {
                androidx.appcompat.app.AlertDialog.Builder(this@OvulationTestEditActivity)
                    .setMessage(
                        getString(R.string.ov_delete_ov_test_item_lic)
                    )
                    .setOnDismissListener { dialog -> }
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok) { dialog, which ->
                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                // Enabled entries are removed with the old-record call. Other
                                // entries are removed by reference, and the cached file named by
                                // their message is deleted when it exists.
                                if (reminder != null && reminder!!.isEnabled) {
                                    note?.note?.deleteOldOvulationTestRecord()
                                } else {
                                    note?.note?.deleteOvulationTestRecord(reminder)
                                    val path = reminder?.message
                                    if (path != null) {
                                        val file = getCacheFile(path, this@OvulationTestEditActivity)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                }

                                // The day's note is saved after the removal, with false as the
                                // last argument, unlike saveRecord which passes secretEnabled.
                                AppSettings.cycleCalculator.saveNote(
                                    this@OvulationTestEditActivity,
                                    AppSettings.noteStore,
                                    note?.note,
                                    false
                                )
                            }

                            // Runs back on the main thread after the IO save. The !! throws if
                            // note failed to load.
                            val n = note!!.note
                            OvulationRecordHelper.syncRecord(n.date, n.workout, n.ovulation_test, n.db_id, true)
                            dialog.dismiss()
                            finish()
                        }


                    }
                    .show()

            }
        }


        photoView = findImageView(R.id.iv_photo)

// 初始化DatePickerView
        datePicker = findView(R.id.date_picker) as DatePickerView?
        datePicker?.onDateChangeListener = (object : DatePickerView.OnDateChangeListener {
            // Keeps selectedDate and the date label in step with the picker. Save reads only
            // selectedDate, not the label.
            override fun onDateChanged(date: OvulationTestScanDate) {
                selectedDate = date
                findTextView(R.id.tvDate).text =
                    if (selectedDate != null) OvulationScanUtils.formatDate(
                        selectedDate!!,
                        this@OvulationTestEditActivity
                    ) else null
            }
        })

// 初始化TimePickerView
        timePicker = findView(R.id.time_picker) as TimePickerView?
        timePicker?.setNumberFormat(locale)


        timePicker?.onTimeChangeListener = (object : TimePickerView.OnTimeChangeListener {
            override fun onTimeChanged(time: OvulationTestScanDate) {
                selectedTime = time
                findTextView(R.id.tv_time).text =
                    if (selectedTime != null) OvulationScanUtils.formatTime(selectedTime!!) else null
            }
        })

// 设置日期和时间选择器的点击事件
        findTextView(R.id.tvDate).setOnDisplayClickListener {

            // 切换日期选择器的展开状态
            if (datePicker?.visibility == View.VISIBLE) {
                datePicker?.visibility = View.GONE
            } else {
                datePicker?.visibility = View.VISIBLE
                timePicker?.visibility = View.GONE
            }
        }

        findTextView(R.id.tv_time).setOnDisplayClickListener {

            // 切换时间选择器的展开状态
            if (timePicker?.visibility == View.VISIBLE) {
                timePicker?.visibility = View.GONE
            } else {
                timePicker?.visibility = View.VISIBLE
                datePicker?.visibility = View.GONE
            }
        }

        resultPicker =
            findView(R.id.result_picker) as OvulationTestResultPickerView?
        resultPicker?.onResultPickerListener = (
            object : com.seltavio.dalnolor.subnote.ovulation.manual.widget.OvulationTestResultPickerView.OnResultPickerListener {
                // A result change re-runs the save-button check, so picking a real result enables
                // Save.
                override fun onResultChanged() {
                    updateSaveEnabled()

                }

            })

    }

    fun bindViews() {
        // The bottom bar gets padding equal to the navigation bar height, because the window is
        // drawn edge to edge.
        ViewStyler.style(this, bottomBarView)
        bottomBarView?.setPadding(0, 0, 0, DisplayUtil.getNavigationBarHeight(this))
        // Presets the result picker from the entry before updateSaveEnabled reads its result.
        reminder?.let {
            resultPicker?.setRecord(it)
        }

        updateSaveEnabled()

        // 显示截图（如果有）
        if (reminder == null || !reminder!!.isEnabled) {
            if (reminder?.message.isNullOrEmpty()) {
                photoView?.visibility = View.GONE
            } else {
                photoView?.visibility = View.VISIBLE
                bindThumbnail(photoView, reminder!!)
            }
        } else {
            photoView?.visibility = View.GONE
        }

        // 初始化选择器显示
        findTextView(R.id.tvDate).text =
            if (selectedDate != null) OvulationScanUtils.formatDate(
                selectedDate!!,
                this@OvulationTestEditActivity
            ) else null
        // Pickers start collapsed with the entry's stored date and time, and the labels show the
        // same values.
        datePicker?.setDate(selectedDate)
        datePicker?.visibility = View.GONE

        findTextView(R.id.tv_time).text =
            if (selectedTime != null) OvulationScanUtils.formatTime(selectedTime!!) else null
        timePicker?.updateTime(selectedTime)
        timePicker?.visibility = View.GONE
    }

    /**
     * Uses the picker's result value, falling back to the entry's soundId when the picker has
     * none. Save is disabled only when that value equals NONE, and it stays enabled when reminder
     * is null.
     */
    private fun updateSaveEnabled() {
        reminder?.let {
            if ((resultPicker?.result?.value ?: it.soundId) == TestResult.NONE.value) {
                saveButton?.isEnabled = false
                return
            }
        }
        saveButton?.isEnabled = true

    }

    /**
     * oldRecord is the entry's original day and newRecord is the chosen day. When the date did not
     * change they hold the same day, and the branches below then edit only oldRecord.
     */
    private fun saveRecord(oldRecord: DayRecord, newRecord: DayRecord) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {

                // The replacement entry is built with false as its first argument, carries title,
                // message and repeatType over from the old entry, and takes its result and time
                // from the pickers.
                val newReminder = Reminder(
                    false,
                    reminder?.title,
                    reminder?.message,
                    reminder!!.repeatType,
                    resultPicker!!.result.value,
                    selectedTime!!.hour,
                    selectedTime!!.minute
                )

                // secretEnabled is passed as the last argument to every saveNote below, and it
                // depends on whether the setting value contains the decoded text.
                val secretPassInput = AppSettings.getSettingValue(this@OvulationTestEditActivity)
                val secretEnabled = !StringUtils.includes(
                    secretPassInput.toString(),
                    StringDecoder.decode("dzE0", "FMkgoyhJ")
                )

                // There are four cases: enabled or not, each with the same day or a moved day. A
                // same-day save replaces the entry in oldRecord. A move removes it from oldRecord
                // and saves, then adds it to newRecord and saves, always writing the old day
                // first.
                if (reminder?.isEnabled == true) {
                    if (newRecord.note.date == reminder!!.baseDate) {
                        // For enabled entries the old record is deleted and the new one added,
                        // rather than updated in place.
                        oldRecord.note.deleteOldOvulationTestRecord()
                        oldRecord.note.addOvulationTestRecord(newReminder)
                        AppSettings.cycleCalculator.saveNote(
                            this@OvulationTestEditActivity,
                            AppSettings.noteStore,
                            oldRecord.note,
                            secretEnabled
                        )
                    } else {
                        oldRecord.note?.deleteOldOvulationTestRecord()
                        AppSettings.cycleCalculator.saveNote(
                            this@OvulationTestEditActivity,
                            AppSettings.noteStore,
                            oldRecord.note,
                            secretEnabled
                        )

                        CrashReporter.getInstance()
                        newRecord.note?.addOvulationTestRecord(newReminder)
                        AppSettings.cycleCalculator.saveNote(
                            this@OvulationTestEditActivity,
                            AppSettings.noteStore,
                            newRecord.note,
                            secretEnabled
                        )


                    }


                } else {
                    if (reminder != null && newRecord.note.date == reminder!!.baseDate) {
                        // For non-enabled entries on the same day the entry is updated in place
                        // with one save.
                        oldRecord.note.updateOvulationTestRecord(newReminder)

                        AppSettings.cycleCalculator.saveNote(
                            this@OvulationTestEditActivity,
                            AppSettings.noteStore,
                            oldRecord.note,
                            secretEnabled
                        )

                    } else {
                        // The entry moved to another day, so it is removed from the old day by
                        // reference before the new one is added to the target day.
                        oldRecord.note.deleteOvulationTestRecord(reminder)
                        AppSettings.cycleCalculator.saveNote(
                            this@OvulationTestEditActivity,
                            AppSettings.noteStore,
                            oldRecord.note,
                            secretEnabled
                        )


                        newRecord.note.addOvulationTestRecord(newReminder)
                        AppSettings.cycleCalculator.saveNote(
                            this@OvulationTestEditActivity,
                            AppSettings.noteStore,
                            newRecord.note,
                            secretEnabled
                        )

                    }
                }
            }

            // The old day's note is synced, and the new day's note too when the entry moved to
            // another day.
            val note = oldRecord.note
            OvulationRecordHelper.syncRecord(
                note.date,
                note.workout,
                note.ovulation_test,
                note.db_id
            )
            // This uses the same date test as the save branches, so the target day is synced only
            // when it received the entry.
            if (newRecord.note.date != reminder!!.baseDate) {
                val movedNote = newRecord.note
                OvulationRecordHelper.syncRecord(
                    movedNote.date,
                    movedNote.workout,
                    movedNote.ovulation_test,
                    movedNote.db_id
                )
            }


            // The screen closes without the exit animation once every save and sync has finished.
            finish()
        }
    }
}
