/*
 * Runs a three-page guided self-check screen that shows an image, title and description on each
 * page, reads the page text aloud and lets the user pick from eight options that are saved to the
 * current day's record. Navigation goes through the currentPosition LiveData, whose observer
 * redraws the page, updates the indicator states and restarts the speech coroutine. The options
 * panel is shown by the next button on the last page or by the skip view, and each tap rebinds all
 * eight option views from selectedIds. The continue and panel clicks write the selection back
 * through AppSettings.cycleCalculator, and leaving the last page opens one of two follow-up
 * activities depending on what was selected.
 */
package dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck

import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseActivity
import init.ActivityInitializer
import com.seltavio.dalnolor.anmi.clickanimation.EntryItemView
import indicator.IndicatorAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.DayRecord
import dalnolor.pregnancy.ovulationtracker.R
import app.prediction.IconGroupMaps
import app.screen.ScreenUtils
import app.common.AppSettings
import app.common.AppState
import app.text.StringDecoder
import app.backup2.DisplayUtil
import app.backup2.LocaleStrings
import app.backup2.SingletonHolder
import app.util2.SpaceItemDecoration
import app.util2.findImageViewInActivity
import app.util2.findTextViewInActivity
import app.util2.findViewInActivity
import app.util2.hideViewInActivity
import app.util2.playSound
import app.util2.setDebouncedClickListener
import app.util2.setTextOfView
import app.util2.showViewInActivity

class SelfCheckActivity : BaseActivity() {
    /**
     * Parallel lists of page titles, descriptions and images, filled in initData; all three hold
     * exactly three entries and are indexed by the page position.
     */
    private lateinit var titles: List<String>
    private lateinit var descriptions: List<String>
    private lateinit var icons: List<Int>
    /**
     * Drives the page indicator RecyclerView from pageStates, so it must be notified whenever
     * pageStates changes.
     */
    private lateinit var adapter: IndicatorAdapter
    /**
     * Day record for the current date; its note holds the saved option ids that seed selectedIds
     * and receive them back on save.
     */
    private lateinit var noteStore: DayRecord

    /**
     * Speech coroutine for the visible page; it is cancelled before a new page starts and when the
     * activity is destroyed.
     */
    private var job: Job? = null

    /**
     * Remembers across onPause and onResume whether speech was playing, so only audio the pause
     * interrupted is resumed.
     */
    private var wasPlaying = false

    /**
     * Set only by the skip view; once true, the next button on the last page leaves the screen
     * instead of reopening the options panel.
     */
    private var completed = false
    /**
     * Index of the visible page, starting at 0; every change triggers onPageSelected through the
     * observer set up in initData.
     */
    private val currentPosition = MutableLiveData(0)
    /**
     * One flag per page, true for the current page and every earlier one.
     */
    private val pageStates = mutableListOf<Boolean>()
    /**
     * Option ids from 0 to 7 that are currently chosen; id 0 is never kept together with another
     * id.
     */
    private val selectedIds = mutableListOf<Int>()


    /**
     * One player shared by every page; it is paused on page changes and in onPause, and stopped
     * and released in onDestroy.
     */
    private var mediaPlayer = MediaPlayer()

    companion object {
        // Intent extra key holding the starting page index, read in onCreate; @JvmField exposes it
        // as a plain static field.
        @JvmField
        val EXTRA_START_INDEX: String = StringDecoder.decode("KWgXdz9vS2kfaQNu", "2wfQRFlQ")
    }

    /**
     * Binds one option view and its label from the icon map entry for index, and styles both by
     * whether index is in selectedIds. The two map lookups use non-null assertions, so a missing
     * entry or key throws. The small flag is passed to setupItem as its last argument.
     */
    private fun bindOption(
        view: EntryItemView,
        valueTv: TextView,
        iconMap: LinkedHashMap<Int, HashMap<String, Int>>,
        index: Int,
        small: Boolean,
        listener: View.OnClickListener
    ) {
        val onIcon = iconMap[index]!![StringDecoder.decode("J21n", "L7N2x9bB")]!!
        val text = getString(iconMap[index]!![StringDecoder.decode("AmEGZQ==", "Phn1Zaty")]!!)
        val isSelected = selectedIds.contains(index)

        view.apply {
            visibility = View.VISIBLE
            setupItem(
                this@SelfCheckActivity.resources.getColor(R.color.color_D9184A),
                R.drawable.bowel_check_line_top,
                R.drawable.bowel_check_line,
                onIcon,
                onIcon,
                R.drawable.bowel_check_dot,
                isSelected,
                true,
                small
            )
        }

        valueTv.apply {
            visibility = View.VISIBLE
            // The label width is a quarter of the screen width less a margin of 16 dp scaled by
            // the ratio resource over 360. For example, with a ratio of 360 the margin is 16 dp;
            // on a 1080 px screen where that converts to 48 px, each label is 1032 / 4 = 258 px
            // wide.
            val ratio = this@SelfCheckActivity.resources.getInteger(R.integer.ratio) / 360f
            val screenWidth = this@SelfCheckActivity.resources.displayMetrics.widthPixels -
                    DisplayUtil.dpToPx(this@SelfCheckActivity, 16 * ratio)
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = (screenWidth / 4.0).toInt()
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }

            setText(text)

            if (isSelected) {
                typeface = SingletonHolder.getInstance().selectedTypeface()
                setTextColor(this@SelfCheckActivity.resources.getColor(R.color.color_D9184A))
            } else {
                typeface = SingletonHolder.getInstance().normalTypeface()
                setTextColor(this@SelfCheckActivity.resources.getColor(R.color.color_222222))
            }
        }

        view.setOnClickListener(listener)
    }

    /**
     * Writes selectedIds into the day's note and hands the note to the cycle calculator. The flag
     * passed along is true only when the language code lacks the decoded substring and at least
     * one option is selected.
     */
    private fun saveAndReport() {
        noteStore.note.setBreast(selectedIds as ArrayList<Int>)
        val note = noteStore.note
        var isCancel = false
        if (!AppSettings.getLanguageCode(this).contains(StringDecoder.decode("ZTEz", "mIHu4NxD"))) {
            if (selectedIds.size > 0) {
                isCancel = true
            }
        }
        AppSettings.cycleCalculator.updateNote(this, AppSettings.periodDao, note, isCancel)
    }

    /**
     * Rebinds all eight options with a fresh icon map; each click calls toggleOption with true
     * only in the flag that matches the tapped option, so that view alone gets true as its last
     * setupItem argument and the rest get false.
     */
    private fun updateOptionViews(
        highlight0: Boolean,
        highlight1: Boolean,
        highlight2: Boolean,
        highlight3: Boolean,
        highlight4: Boolean,
        highlight5: Boolean,
        highlight6: Boolean,
        highlight7: Boolean
    ) {
        val ids = arrayListOf(
            0, 1, 2, 3, 4, 5, 6, 7,
        )

        val iconMap = IconGroupMaps.buildIconGroups()

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_0), findTextViewInActivity(R.id.tv_option_0), iconMap, ids[0], highlight0) { view ->
            toggleOption(ids[0], true)
        }

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_1), findTextViewInActivity(R.id.tv_option_1), iconMap, ids[1], highlight1) { view ->
            toggleOption(ids[1], false, true)
        }

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_2), findTextViewInActivity(R.id.tv_option_2), iconMap, ids[2], highlight2) { view ->
            toggleOption(ids[2], false, false, true)
        }

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_3), findTextViewInActivity(R.id.tv_option_3), iconMap, ids[3], highlight3) { view ->
            toggleOption(ids[3], false, false, false, true)
        }

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_4), findTextViewInActivity(R.id.tv_option_4), iconMap, ids[4], highlight4) { view ->
            toggleOption(ids[4], false, false, false, false, true)
        }

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_5), findTextViewInActivity(R.id.tv_option_5), iconMap, ids[5], highlight5) { view ->
            toggleOption(ids[5], false, false, false, false, false, true)
        }

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_6), findTextViewInActivity(R.id.tv_option_6), iconMap, ids[6], highlight6) { view ->
            toggleOption(ids[6], false, false, false, false, false, false, true)
        }

        bindOption(findViewInActivity<EntryItemView>(R.id.v_option_7), findTextViewInActivity(R.id.tv_option_7), iconMap, ids[7], highlight7) { view ->
            toggleOption(ids[7], false, false, false, false, false, false, false, true)
        }

    }

    override fun initContent() {
        tag = StringDecoder.decode("P2UHZjZlGHQGYzdpRWkeeQ==", "WVWVQa70")
    }

    fun applyToolbarAndBackground() {
        setEdgeToEdge(false, false)
    }

    /**
     * Closes the screen if the configuration change leaves the current locale different from the
     * one stored in the app's language setting.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!AppSettings.isCurrentLocale(LocaleStrings.loadLocale(this, AppSettings.getLanguageIndex(this)))) {
            finish()
        }
    }


    /**
     * setContentView must come first because initData hides a view, and initData must run before
     * initViews, which reads pageStates.size and the adapter. The start index is set after the
     * observer exists and before the activity starts, so the observer is sent only that value, not
     * the initial 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_check)

        initData()

        applyToolbarAndBackground()

        initViews()

        // The value indexes the three-entry lists in onPageSelected, so it must lie between 0 and
        // 2.
        currentPosition.value = intent.getIntExtra(EXTRA_START_INDEX, 0)
        AppState.getInstance().selfCheckScreen = this
        ActivityInitializer.attach(this)
        ActivityInitializer.attach(this)
    }

    /**
     * Cancels the speech job, then stops and releases the player so it is not used after this
     * point, and clears the shared screen reference set in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()

        mediaPlayer.run {
            stop()
            release()
        }
        AppState.getInstance().selfCheckScreen = null
    }

    override fun onPause() {
        super.onPause()
        wasPlaying = mediaPlayer.isPlaying
        if (wasPlaying) {
            mediaPlayer.pause()
        }

    }

    override fun onResume() {
        super.onResume()
        if (wasPlaying) {
            mediaPlayer.start()
        }
    }

    /**
     * Records the self-check time, builds the page content, registers the page observer and loads
     * today's saved options into selectedIds.
     */
    fun initData() {
        AppSettings.setSelfCheckTime(this, System.currentTimeMillis())
        titles = mutableListOf<String>(
            getString(R.string.app_name),
            getString(R.string.give_a_bath),
            getString(R.string.change_diaper_pad)
        )
        descriptions = mutableListOf<String>(
            getString(R.string.give_a_bath_des),
            getString(R.string.use_body_massager_des),
            getString(R.string.change_diaper_pad_des_one) + "\n\n" + getString(R.string.change_diaper_pad_des_tow)
        )
        icons = mutableListOf<Int>(
            R.drawable.grow_check_1, R.drawable.grow_check_2, R.drawable.grow_check_3
        )

        currentPosition.observe(this) {
            onPageSelected(it)
        }

        pageStates.clear()
        // Gives pageStates one entry per title with only the first page marked, for example [true,
        // false, false] for three pages.
        titles.indices.forEach { i -> pageStates.add(i == 0) }

        adapter = IndicatorAdapter(pageStates)

        hideViewInActivity(R.id.ll_completed)

        noteStore = AppSettings.cycleCalculator.getDayRecord(this, AppSettings.periodDao, AppSettings.cycleCalculator.getCurrentDate())

        val list = noteStore.note.breastList
        selectedIds.addAll(list)
    }

    /**
     * Redraws the page for index it, which is non-null and between 0 and 2. Pausing the player and
     * cancelling the old job first stops the previous page's speech from overlapping the new one.
     */
    private fun onPageSelected(it: Int?) {
        job?.cancel()
        mediaPlayer.pause()

        if (it == 0) {
            hideViewInActivity(R.id.iv_previous)
        } else {
            showViewInActivity(R.id.iv_previous)
        }


        findImageViewInActivity(R.id.iv_image).setImageResource((icons[it!!]))
        setTextOfView(R.id.tv_title, titles[it])
        setTextOfView(R.id.tv_des, descriptions[it])

        // Marks every page up to the current one; for page 1 this gives [true, true, false].
        pageStates.forEachIndexed { i, _ -> pageStates[i] = i <= it }
        adapter.notifyDataSetChanged()

        if (it == 0) {
            // Each branch joins the page's strings into a single entry and passes it to playSound
            // with the shared player and a 500 ms value. An index outside 0 to 2 would already
            // have failed on the list lookups above.
            job = lifecycleScope.launch {
                val big = mutableListOf(
                    getString(R.string.app_name) + ".   " + getString(R.string.give_a_bath_des) + "  " +
                            getString(R.string.use_a_body_massager_sound) + "  " + getString(R.string.change_your_diaper_pad_sound)
                )
                playSound(this@SelfCheckActivity, mediaPlayer, big, 500L)
            }
        } else if (it == 1) {
            job = lifecycleScope.launch {
                val big = mutableListOf(
                    getString(R.string.give_a_bath) + ".   " + getString(R.string.use_body_massager_des) + "  " +
                            getString(R.string.app_name_sound_1) + "  " + getString(R.string.app_name_sound_2) +
                            getString(R.string.app_name_sound_3)
                )
                playSound(this@SelfCheckActivity, mediaPlayer, big, 500L)
            }
        } else if (it == 2) {
            job = lifecycleScope.launch {
                val big = mutableListOf(
                    getString(R.string.change_diaper_pad) + ".   " + getString(R.string.change_diaper_pad_des_one) + "  " +
                            getString(R.string.change_diaper_pad_des_tow) + "  " + getString(R.string.app_name_sound_8) +
                            getString(R.string.app_name_sound_9)
                )
                playSound(this@SelfCheckActivity, mediaPlayer, big, 500L)
            }
        }
    }

    /**
     * Sizes the root, wires the close, previous, next, skip, panel and continue clicks, and sets
     * up the indicator grid with one column per page.
     */
    fun initViews() {
        findViewInActivity<ConstraintLayout>(R.id.cl_root).apply {
            val halfScreen = ScreenUtils.getScreenHeight(this@SelfCheckActivity) / 2
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                // The root takes half the screen height plus half the status bar height; with a
                // 2000 px screen and an 80 px status bar it is 1040 px tall.
                height = halfScreen + DisplayUtil.getStatusBarHeight(this@SelfCheckActivity) / 2
            }
        }

        findImageViewInActivity(R.id.iv_close).setDebouncedClickListener {
            finish()
        }
        findImageViewInActivity(R.id.iv_previous).setDebouncedClickListener {
            if (currentPosition.value ?: 0 > 0) {
                currentPosition.value = (currentPosition.value ?: 0) - 1
            }
        }
        // Before the last page this simply advances. On the last page it either reopens the
        // options with nothing highlighted or, once skip has set completed, leaves the screen.
        findImageViewInActivity(R.id.iv_next).setDebouncedClickListener {
            if (currentPosition.value ?: 0 == titles.size - 1) {
                // to result activity
                if (completed) {
                    // The completion screen is chosen when nothing is selected or only option 0 is
                    // selected; any other selection leads to the result screen.
                    if (selectedIds.isEmpty() || selectedIds.size == 1 && selectedIds[0] == 0) {
                        startActivity(Intent(this@SelfCheckActivity, SelfCheckCompleteActivity::class.java))
                        finish()
                    } else {
                        startActivity(Intent(this@SelfCheckActivity, CheckResultActivity::class.java))
                        finish()
                    }
                } else {
                    showViewInActivity(R.id.ll_completed)
                    updateOptionViews(false, false, false, false, false, false, false, false)
                }
            } else {
                currentPosition.value = (currentPosition.value ?: 0) + 1
            }
        }

        findViewInActivity<RecyclerView>(R.id.rv_indicator).apply {
            // Column count equals the page count, so all indicator cells fit on one row.
            layoutManager = GridLayoutManager(this@SelfCheckActivity, pageStates.size)
            adapter = this@SelfCheckActivity.adapter
            addItemDecoration(
                SpaceItemDecoration(
                    pageStates.size,
                    resources.getDimension(R.dimen.dp_5).toInt(),
                    false
                )
            )
        }

        // Skip marks the check as completed and opens the options panel without changing the page.
        findViewInActivity<ConstraintLayout>(R.id.ll_skip).setDebouncedClickListener {
            completed = true
            showViewInActivity(R.id.ll_completed)

            updateOptionViews(false, false, false, false, false, false, false, false)

        }

        // Tapping the panel hides it and saves the current selection, leaving the page where it
        // is.
        findViewInActivity<RelativeLayout>(R.id.ll_completed).setDebouncedClickListener {
            hideViewInActivity(R.id.ll_completed)
            saveAndReport()
        }

        // Saves first, so the follow-up screens see the current selection, then advances or, on
        // the last page, routes with the same rule as the next button.
        findViewInActivity<RelativeLayout>(R.id.tv_continue).setDebouncedClickListener {
            hideViewInActivity(R.id.ll_completed)
            saveAndReport()

            if (currentPosition.value ?: 0 < titles.size - 1) {
                currentPosition.value = (currentPosition.value ?: 0) + 1
            } else {
                if (selectedIds.isEmpty() || selectedIds.size == 1 && selectedIds[0] == 0) {
                    startActivity(Intent(this@SelfCheckActivity, SelfCheckCompleteActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@SelfCheckActivity, CheckResultActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * Toggles index in selectedIds and then rebinds all options with the given highlight flags.
     */
    private fun toggleOption(
        index: Int,
        highlight0: Boolean = false,
        highlight1: Boolean = false,
        highlight2: Boolean = false,
        highlight3: Boolean = false,
        highlight4: Boolean = false,
        highlight5: Boolean = false,
        highlight6: Boolean = false,
        highlight7: Boolean = false
    ) {
        // Tapping a selected id removes it. Otherwise id 0 clears the list and any other id drops
        // 0, so [2, 5] plus 0 becomes [0], and [0] plus 3 becomes [3].
        if (selectedIds.contains(index)) {
            selectedIds.remove(index)
        } else {
            // option 0 cannot be combined with any other option
            if (index == 0) {
                selectedIds.clear()
            } else {
                if (selectedIds.contains(0)) {
                    selectedIds.remove(0)
                }
            }
            selectedIds.add(index)
        }

        updateOptionViews(highlight0, highlight1, highlight2, highlight3, highlight4, highlight5, highlight6, highlight7)
    }
}
