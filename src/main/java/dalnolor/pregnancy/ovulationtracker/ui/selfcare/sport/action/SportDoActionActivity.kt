package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action

import sources.WorkoutSourceBase
import plan.ActionPlan
import prefs.PrefsHelper
import navigation.FragmentSwitcher
import navigation.RestCounter
import reminder.CyclePredictor
import app.util2.ConsentManager
import appconfig.LocaleManager
import app.autocheck.AnalyticsTracker
import lang.InstallerChecker
import org.greenrobot.eventbus.Subscribe
import events.ExitEvent
import app.analytics.EventLogger
import app.text.StringDecoder
import app.ui.action.ExerciseActivity
import app.ui.action.ActionFragmentBase
import voice.AdCarouselItem
import tts.audio.AdManager
import tts.audio.SoundPlayer
import voice.TtsLanguages
import android.app.AlarmManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import com.google.gson.avo.WorkoutVo
import app.backup2.LocaleStrings
import app.backup2.SystemBarStyle as WindowBarStyle
import app.backup2.DisplayUtil
import app.backup2.EdgeToEdge
import app.sport.action.ActionTimestampStore
import app.sport.action.AdLoader
import app.sport.action.SportActionTabsFragment
import app.sport.action.SportDoActionFragment
import app.sport.action.RestCountDownFragment
import java.io.File
import java.util.Calendar
import java.util.Locale
import app.util2.AppUtils
import app.util2.LogUtils
import app.util2.StatusBarStyle
import app.util2.getVolume
import app.util2.setVolume
import app.util2.findViewInDialog
import app.util2.findImageViewInDialog
import app.util2.showViewInDialog
import app.util2.hideViewInDialog
import app.util2.setDebouncedClickListener
import app.util2.setDebouncedNavigationClickListener
import selfcare.PermissionType
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.CompleteActivity
import app.common.AppSettings
import app.common.AppState
import app.common.SettingsStore
import workoutdata.ActionRepository
import workouts.WorkoutLoader
import app.workout.data.WorkoutProgressStore

class SportDoActionActivity : ExerciseActivity() {
    private var workoutId: Long = -1L
    private var actionId: Int = -1
    private var musicEnabled: Boolean = true
    private val mediaPlayer = MediaPlayer()
    private var musicPrepared: Boolean = false
    private var cachedFragment: ActionFragmentBase? = null
    private var restartPending: Boolean = false
    private var actionIndex: Int = 0
    private var locale: Locale? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setSystemBarColors()
        StatusBarStyle.setupStatusBar(this)
        if (bundle != null) {
            this.pauseFragment = createPauseFragment()
        }
        this.locale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this))
        AppState.getInstance().sportActionScreen = this
    }

    private fun setSystemBarColors() {
        enableEdgeToEdge(SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT), SystemBarStyle.auto(Color.TRANSPARENT, Color.BLACK))
    }

    override fun onDestroy() {
        super.onDestroy()
        createReadyFragment().getFinishedData().setValue(false)
        AppState.getInstance().sportActionScreen = null
        this.mediaPlayer.release()
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == 4) {
            if (this.currentFragment is ActionPlayFragment) {
                refreshFragment()
                AdManager.setPaused(this, false)
                if (this.musicEnabled) {
                    this.mediaPlayer.start()
                }
                return true
            }
        }
        return super.onKeyDown(i, keyEvent)
    }

    override fun onPause() {
        super.onPause()
        this.mediaPlayer.pause()
    }

    fun resumeMusicIfEnabled() {
        if (this.musicEnabled) {
            this.mediaPlayer.start()
        }
    }

    override fun onResume() {
        super.onResume()
        applyLocale()
        if (this.musicPrepared && this.musicEnabled && SettingsStore.getSavedEnabledFlag(this) && this.currentFragment !is ActionPlayFragment) {
            this.mediaPlayer.start()
        }
    }

    private fun applyLocale() {
        var loadLocale = this.locale
        if (loadLocale == null) {
            loadLocale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this))
        }
        LocaleManager.setLocale(loadLocale)
        TtsLanguages.setLanguages(
            listOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        )
        AdManager.getInstance().changeLocale(this, this.locale ?: LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this)), null) { str, str2 ->
            EventLogger.log(this, str, str2)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(InstallerChecker.wrap(newBase))
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        this.locale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this))
        if (!AppSettings.isLocaleSupported(this.locale)) {
            finish()
        }
    }

    protected override fun createSession(): ActionPlan {
        AnalyticsTracker.track(this)
        this.workoutId = intent.getLongExtra(EXTRA_WORKOUT_ID, -1L)
        this.actionId = intent.getIntExtra(EXTRA_ACTION_INDEX, -1)
        val workoutVo = WorkoutLoader.load(ActionRepository.getInstance(), workoutId, actionId)
        return ActionPlan.create(this, object : WorkoutSourceBase() {
            override fun getSourceType(): Int {
                return 0
            }

            override fun getWorkoutVo(): WorkoutVo {
                return workoutVo
            }
        })
    }

    override fun setupFragments(bundle: Bundle?) {
        super.setupFragments(bundle)
        AdManager.setPaused(this, false)
        initSettingsListener()
        val volume = getVolume(this)
        this.mediaPlayer.setDataSource(filesDir.absolutePath + File.separator + "selfcare/Meditation.mp3")
        this.mediaPlayer.setLooping(true)
        this.mediaPlayer.setVolume(volume * 0.5f, volume * 0.5f)
        this.mediaPlayer.prepareAsync()
        this.mediaPlayer.setOnPreparedListener(
                MediaPlayer.OnPreparedListener({ mediaPlayer: MediaPlayer ->
                    this.musicPrepared = true
                    startMusicIfAllowed(
                        this,
                        mediaPlayer
                    )
                })
            )
    }

    private fun initSettingsListener() {
        AppUtils.downloadSelfcareAudio(
            this,
            PermissionType.AUDIO
        ) { enabled: Boolean ->
            applyMusicSwitch(
                enabled
            )
        }
        ConsentManager.setConsent(false)
    }

    protected override fun onChallengeStarted() {
        super.onChallengeStarted()
        StatusBarStyle.setLightStatusBar(this, true)
    }

    override fun onPauseShown() {
        super.onPauseShown()
        StatusBarStyle.setLightStatusBar(this, false)
    }

    override fun onRestStarted() {
        super.onRestStarted()
        StatusBarStyle.setLightStatusBar(this, false)
    }

    override fun onReadyShown() {
        super.onReadyShown()
        StatusBarStyle.setLightStatusBar(this, true)
    }

    override fun shouldShowPause(): Boolean {
        return true
    }

    protected override fun createDoActionFragment(): MyDoActionFragment {
        val doActionFragment: MyDoActionFragment = MyDoActionFragment()
        doActionFragment.setNowPositionListener(object :
            MyDoActionFragment.NowPositionListener {
            override fun onPositionChanged(i: Int) {
                if (i == 1) {
                    this@SportDoActionActivity.currentSession = this@SportDoActionActivity.createSession()
                    this@SportDoActionActivity.currentSession.setCurrentIndex(0)
                    this@SportDoActionActivity.currentSession.resetProgress()
                    this@SportDoActionActivity.setRestartPending(false)
                    this@SportDoActionActivity.currentFragment = this@SportDoActionActivity.createReadyFragment()
                    this@SportDoActionActivity.onReadyShown()
                    FragmentSwitcher.switchTo(
                        this@SportDoActionActivity.getSupportFragmentManager(),
                        this@SportDoActionActivity.currentFragment,
                        this@SportDoActionActivity.currentFragment!!.getTitle()
                    )
                    RestCounter.setCount(this@SportDoActionActivity, 0)
                }
            }
        })
        SoundPlayer.play(4)
        this.cachedFragment = doActionFragment
        return doActionFragment
    }

    protected override fun createPauseFragment(): ActionPlayFragment {
        val actionPlayFragment: ActionPlayFragment = ActionPlayFragment()
        actionPlayFragment.setSwitchListener(object :
            ActionPlayFragment.PlayStateListener {
            override fun onPlayStateChanged(z: Boolean) {
                AdManager.setPaused(
                    this@SportDoActionActivity,
                    !z
                )
                if (z && this@SportDoActionActivity.musicEnabled) {
                    this@SportDoActionActivity.mediaPlayer.start()
                } else {
                    this@SportDoActionActivity.mediaPlayer.pause()
                }
            }

            override fun onSkip() {
                this@SportDoActionActivity.refreshFragment()
            }

            override fun onReset() {
                createReadyFragment().getFinishedData().setValue(true)
            }
        })
        return actionPlayFragment
    }

    protected override fun createInfoFragment(): SportActionTabsFragment {
        return SportActionTabsFragment()
    }

    protected override fun createRestFragment(): RestCountDownFragment {
        return RestCountDownFragment()
    }

    protected override fun createReadyFragment(): SportDoActionFragment {
        return SportDoActionFragment()
    }

    protected override fun onActionChanged(z: Boolean) {
        WorkoutProgressStore.saveProgress(
            this.workoutId,
            this.actionId,
            currentSession.actions.size,
            currentSession.actions.size
        )
        if (z) {
            this.readyFragment = null
            val intent: Intent = Intent(this, CompleteActivity::class.java)
            intent.putExtra(
                EXTRA_SCORE,
                getIntent().getIntExtra(EXTRA_SCORE, 0)
            )
            startActivity(intent)
            finish()
        }
    }

    protected override fun onActionAdvanced() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onQuitExerciseEvent(exitEvent: ExitEvent?) {
        if (exitEvent == null || !exitEvent.isConfirmed) {
            finish()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val alarmManager: AlarmManager =
                    getSystemService(StringDecoder.decode("", "")) as AlarmManager
                val canScheduleExactAlarms: Boolean = alarmManager.canScheduleExactAlarms()
                if (!canScheduleExactAlarms) {
                    val intent = Intent(
                        StringDecoder.decode("",
                            ""),
                        Uri.parse("package:" + getPackageName())
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    return
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        recordWorkoutFinish(this.workoutId)
        finish()
    }

    private fun recordWorkoutFinish(j: Long) {
        val instance = Calendar.getInstance()
        instance.add(Calendar.MINUTE, 30)
        val jSONObject = JSONObject()
        jSONObject.put(StringDecoder.decode("", ""), 1)
        jSONObject.put(StringDecoder.decode("", ""), 0)
        jSONObject.put(StringDecoder.decode("", ""), instance.get(Calendar.DAY_OF_MONTH))
        jSONObject.put(StringDecoder.decode("", ""), instance.get(Calendar.HOUR_OF_DAY))
        jSONObject.put(StringDecoder.decode("", ""), instance.get(Calendar.MINUTE))
        jSONObject.put(StringDecoder.decode("", ""), getString(R.string.sport))
        jSONObject.put(StringDecoder.decode("", ""), false)
        jSONObject.put(StringDecoder.decode("", ""), "")
        jSONObject.put(StringDecoder.decode("", ""), "")
        LogUtils.logError(jSONObject)
        if (j == 71L) {
            AppSettings.saveWorkoutA(this, jSONObject.toString())
        } else if (j == 55L) {
            AppSettings.saveWorkoutB(this, jSONObject.toString())
        } else if (j == 56L) {
            AppSettings.saveWorkoutC(this, jSONObject.toString())
        }
        CyclePredictor.getInstance().recalculate(this, true)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putInt(StringDecoder.decode("", ""), 0)
        super.onSaveInstanceState(bundle)
    }

    fun isRestartPending(): Boolean {
        return this.restartPending
    }

    fun setRestartPending(z: Boolean) {
        this.restartPending = z
    }

    fun getActionIndex(): Int {
        return this.actionIndex
    }

    fun setActionIndex(i: Int) {
        this.actionIndex = i
    }

    fun getWorkoutIdString(): String {
        return this.workoutId.toString()
    }

    private fun refreshFragment() {
        val fragment: ActionFragmentBase = if (this.cachedFragment != null) this.cachedFragment!! else createDoActionFragment()
        this.currentActionFragment = fragment
        FragmentSwitcher.switchFragment(
            this.supportFragmentManager,
            this.currentFragment,
            this.currentActionFragment,
            false
        )
        this.currentFragment = this.currentActionFragment
        showToolbar()
        setTitleText(currentSession.getActionInfo().name)
        onChallengeStarted()
    }

    fun pauseMusicIfEnabled() {
        if (this.musicEnabled) {
            this.mediaPlayer.pause()
        }
    }

    private class VolumeSeekListener(private val key: String, private val activity: SportDoActionActivity) :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, i: Int, z: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            AdCarouselItem.setVolume((if (seekBar != null) seekBar.progress else 0) / 100.0f)
            ActionTimestampStore.record(this.key)
            AdManager.getInstance()
                .showToast(this.activity as Context, this.activity.getString(R.string.device_connect_success), true)
        }
    }

    companion object {
        @JvmField
        val EXTRA_WORKOUT_ID: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_ACTION_INDEX: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_SCORE: String = StringDecoder.decode("", "")

        private fun applyMusicSwitch(z: Boolean) {
            (PrefsHelper.get() as AdLoader).setAdsEnabled(z)
        }

        private fun startMusicIfAllowed(activity: SportDoActionActivity, mediaPlayer: MediaPlayer) {
            if (SettingsStore.getSavedEnabledFlag(activity)) {
                mediaPlayer.start()
            }
        }
    }

    fun showControlDialog(block: () -> Unit) {
        SoundPlayer.pauseAll()
        val str: String = StringDecoder.decode("", "")
        val dialog: Dialog = Dialog(this, R.style.FullScreenDialog)
        dialog.setContentView(R.layout.dialog_my_doy_music_control)
        var z: Boolean = this.mediaPlayer.isPlaying()
        if (z) {
            dialog.findImageViewInDialog(R.id.img_dialog_play)
                .setImageResource(R.drawable.ic_play_selected)
        } else {
            dialog.findImageViewInDialog(R.id.img_dialog_play)
                .setImageResource(R.drawable.ic_play_normal)
        }
        (dialog.findViewInDialog(R.id.seekBar_music_volume) as SeekBar).setProgress(
            (getVolume(this) * 100.0f).toInt()
        )
        (dialog.findViewInDialog(R.id.seekBar_music_volume) as SeekBar)
            .setThumb(getDrawable(R.drawable.bg_control_panel_thumb))
        (dialog.findViewInDialog(R.id.seekBar_music_volume) as SeekBar)
            .setProgressDrawable(getDrawable(R.drawable.bg_control_panel_thumb_bg))
        val toolbar = dialog.findViewInDialog(R.id.toolbar) as Toolbar
        toolbar.menu.clear()
        toolbar.setTitle(R.string.volume)
        toolbar.setTitleTextColor(toolbar.resources.getColor(R.color.white))
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0)
        toolbar.setDebouncedNavigationClickListener {
            dialog.dismiss()
            StatusBarStyle.setLightStatusBar(this, true)
        }
        if (this.mediaPlayer.isPlaying()) {
            dialog.showViewInDialog(R.id.item_panel)
        } else {
            dialog.hideViewInDialog(R.id.item_panel)
        }
        var z2: Boolean = !AdManager.isVoiceOn()
        if (z2) {
            dialog.findImageViewInDialog(R.id.img_dialog_voice)
                .setImageResource(R.drawable.ic_play_selected)
        } else {
            dialog.findImageViewInDialog(R.id.img_dialog_voice)
                .setImageResource(R.drawable.ic_play_normal)
        }
        (dialog.findViewInDialog(R.id.seekBar_voice_volume) as SeekBar).setProgress(
            (AdCarouselItem.getVolume() * 100.0f).toInt()
        )
        (dialog.findViewInDialog(R.id.seekBar_voice_volume) as SeekBar)
            .setThumb(getDrawable(R.drawable.bg_control_panel_thumb))
        (dialog.findViewInDialog(R.id.seekBar_voice_volume) as SeekBar)
            .setProgressDrawable(getDrawable(R.drawable.bg_control_panel_thumb_bg))
        if (!AdManager.isVoiceOn()) {
            dialog.showViewInDialog(R.id.item_voice_panel)
        } else {
            dialog.hideViewInDialog(R.id.item_voice_panel)
        }
        dialog.findImageViewInDialog(R.id.img_dialog_play)
            .setDebouncedClickListener {
                z = !z
                this.musicEnabled = z
                if (z) {
                    dialog.findImageViewInDialog(R.id.img_dialog_play)
                        .setImageResource(R.drawable.ic_play_selected)
                    this@SportDoActionActivity.mediaPlayer.start()
                    dialog.showViewInDialog(R.id.item_panel)
                    SettingsStore.saveSyncEnabled(this, true)
                    return@setDebouncedClickListener
                }
                dialog.findImageViewInDialog(R.id.img_dialog_play).setImageResource(R.drawable.ic_play_normal)
                this@SportDoActionActivity.mediaPlayer.pause()
                SettingsStore.saveSyncEnabled(this, false)
                dialog.hideViewInDialog(R.id.item_panel)
            }
        (dialog.findViewInDialog(R.id.seekBar_music_volume) as SeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, i: Int, z: Boolean) {
                    if (z) {
                        this@SportDoActionActivity.mediaPlayer
                            .setVolume(i.toFloat() / 100.0f, i.toFloat() / 100.0f)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (seekBar != null) {
                        setVolume(
                            this@SportDoActionActivity, seekBar.progress / 100.0f
                        )
                    }
                }
            })
        dialog.findImageViewInDialog(R.id.img_dialog_voice)
            .setDebouncedClickListener {
                z2 = !z2
                AdManager.setVoiceOn(!z2)
                if (z2) {
                    dialog.findImageViewInDialog(R.id.img_dialog_voice)
                        .setImageResource(R.drawable.ic_play_selected)
                    dialog.showViewInDialog(R.id.item_voice_panel)
                } else {
                    dialog.findImageViewInDialog(R.id.img_dialog_voice).setImageResource(R.drawable.ic_play_normal)
                    dialog.hideViewInDialog(R.id.item_voice_panel)
                }
            }
        (dialog.findViewInDialog(R.id.seekBar_voice_volume) as SeekBar)
            .setOnSeekBarChangeListener(VolumeSeekListener(str, this))
        StatusBarStyle.applyWindowStyle(
            this, dialog.window, dialog.findViewInDialog(R.id.status_bar_view) as ImageView
        )
        dialog.show()
        val statusBarStyle: WindowBarStyle = WindowBarStyle.single(Color.TRANSPARENT)
        val navigationBarStyle: WindowBarStyle = WindowBarStyle.pair(Color.TRANSPARENT, Color.BLACK)
        val window: Window? = dialog.window
        if (window != null) {
            EdgeToEdge.apply(window, statusBarStyle, navigationBarStyle)
        }
        dialog.setOnDismissListener { block() }
    }
}
