package dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex

import app.text.StringDecoder

import billing.PurchaseDialogBase

import app.backup2.DisplayUtil
import app.backup2.EdgeToEdge
import app.backup2.LocaleStrings
import app.backup2.SystemBarStyle

import app.common.AppSettings
import app.common.AppState
import app.common.SettingsStore

import app.util2.AppUtils
import app.util2.SpaceItemDecoration
import app.util2.StatusBarStyle
import app.util2.hideView
import app.util2.setDebouncedClickListener
import app.util2.setDebouncedNavigationClickListener
import app.util2.showView

import app.renvevex.RenvevexAdapter
import app.renvevex.RenvevexBgData
import app.renvevex.SwitchItemAdapter

import selfcare.PermissionType
import selfcare.SelfCareItem

import init.ActivityInitializer
import math.IndexMath

import com.seltavio.dalnolor.iap.pay.PayActivity

import dalnolor.pregnancy.ovulationtracker.R

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.io.File

class RenvevexActivity : PurchaseDialogBase() {
    private lateinit var cacheDir: String

    //媒体的动画数据
    private val animations = ArrayList<RenvevexBgData>()

    //媒体的音量数据
    private val soundVolumes = ArrayList<FloatArray>()

    //媒体的音频播放地址
    private val soundFilePaths = ArrayList<ArrayList<String>>()

    //所有音频声音的标题和图标
    private val sounds = ArrayList<SelfCareItem>()

    //当前的状态，是否正在播放
    private var isPlaying: Boolean = false

    //选中的位置，根据ViewPage的过程中也会产生变化，
    private val selectedPosition = MutableLiveData(0)

    //定时停止播放的分钟数，-1表示未设置
    private var sleepTimerMinutes: Int = -1

    private val playingState = MutableLiveData<Boolean>()

    //音频的播放状态，是否在播放中
    private var isSoundOn = false

    //当前activity是否激活状态
    private var isActive: Boolean = false

    private var hideViewJob: Job? = null

    private var sleepTimerJob: Job? = null

    private val requestCode = 100

    private var pageIndex = Int.MAX_VALUE / 2

    private lateinit var adapter: SwitchItemAdapter
    private val selectionStates = ArrayList<Boolean>()
    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun applyToolbarAndBackground() {
        setEdgeToEdge(false, false)
    }

    //PayActivity返回的结构
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (!SettingsStore.isTrackingEnabled(this)) {
                val pager: ViewPager2 = findViewById(R.id.vp_pager)!!
                pager.setCurrentItem(pageIndex, false)
                selectionStates.forEachIndexed { index, b ->
                    selectionStates[index] = index == getPreviousPosition(pageIndex)
                }
                if (selectionStates.size == 1) {
                    selectionStates[0] = true
                }
                findViewById<TextView>(R.id.tv_sound_title)!!.text =
                    sounds[getPreviousPosition(pageIndex)].title.replace("\n", " ")
                adapter.notifyDataSetChanged()
            } else {
                //如果是购买了，需要重新设置选中按钮
                selectedPosition.value = selectedPosition.value
            }
        }
    }

    //当语言切换时，执行该方法
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val appLocale = AppSettings.getLocaleIndex(this)
        val locale = LocaleStrings.loadLocale(this, appLocale)
        if (!AppSettings.isLanguageSupported(locale) && !AppSettings.isRegionSupported(locale)) {
            //先停止服务，在关闭掉当前界面
            RenvevexServiceHelper.stop(this@RenvevexActivity)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renvevex)
        cacheDir = filesDir.absolutePath + File.separator + "selfcare"

        initSounds()
        if (savedInstanceState == null) {
            val soundId = intent.getIntExtra(EXTRA_SOUND_ID, 0)
            // 找到对应 soundId 的 index，找不到时使用第一个
            var index = sounds.indexOfFirst { it.id == soundId }
            if (index < 0) {
                index = 0
            }
            selectedPosition.value = index
            isPlaying = false
        } else {
            selectedPosition.value =
                savedInstanceState.getInt(StringDecoder.decode("", ""))
            isPlaying = true
        }

        applyToolbarAndBackground()
        initViews()
        incrementUsageCount()

        val intentFilter = IntentFilter()
        intentFilter.addAction(StringDecoder.decode("", ""))
        intentFilter.addAction(StringDecoder.decode("", ""))

        RenvevexServiceHelper.renvevexConnection = PlayServiceConnection {
            if (it != null) {
                val action = if (it) StringDecoder.decode(
                    "",
                    ""
                ) else StringDecoder.decode("", "")

                when (action) {
                    StringDecoder.decode("", "") -> {
                        val ivPlay: ImageView = findViewById(R.id.iv_play)!!
                        delayHideView()
                        isSoundOn = true
                        ivPlay.tag = StringDecoder.decode("", "")
                        ivPlay.setBackgroundResource(R.drawable.sc_pause)
                    }

                    StringDecoder.decode("", "") -> {
                        val ivPlay: ImageView = findViewById(R.id.iv_play)!!
                        delayHideView()
                        isSoundOn = false
                        ivPlay.tag = StringDecoder.decode("", "")
                        ivPlay.setBackgroundResource(R.drawable.sc_play)
                    }
                }
            } else {
                RenvevexServiceHelper.stop(this@RenvevexActivity)
            }
        }

        RenvevexServiceHelper.serviceIntent = Intent(this, PlayService::class.java)
        bindService(
            RenvevexServiceHelper.serviceIntent!!,
            RenvevexServiceHelper.renvevexConnection!!,
            BIND_AUTO_CREATE
        )
        isActive = true
        val title = intent.getStringExtra(
            StringDecoder.decode(
                "",
                ""
            )
        )
        sounds.forEachIndexed { index, selfCareItem ->
            if (selfCareItem.title == title) {
                selectedPosition.value = index
            }
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean(StringDecoder.decode("", ""))) {
            findViewById<ConstraintLayout>(R.id.cl_player)!!.performClick()
        }

        AppState.getInstance().renvevexScreen = this
        ActivityInitializer.initialize(this)
        ActivityInitializer.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppState.getInstance().renvevexScreen = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isActive) {
                isActive = false
                RenvevexServiceHelper.stop(this@RenvevexActivity)
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(StringDecoder.decode("", ""), isSoundOn)
        outState.putInt(
            StringDecoder.decode("", ""),
            selectedPosition.value ?: 0
        )
        super.onSaveInstanceState(outState)
    }

    private fun getPreviousPosition(currentPosition: Int): Int {
        // 处理空列表的情况
        if (sounds.isEmpty()) return 0

        // 计算前一个位置的索引
        // 确保在负数情况下也能正确处理
        return (currentPosition - 1 + sounds.size) % sounds.size
    }

    private fun setControlsVisible(isVisible: Boolean) {
        if (isVisible) {
            delayHideView()
        }
        val ivPlay: ImageView = findViewById(R.id.iv_play)!!
        if (isVisible) {
            ivPlay.showView()
        } else {
            ivPlay.hideView()
        }
        val ivBack: Toolbar = findViewById(R.id.toolbar)!!
        if (isVisible) {
            ivBack.showView()
        } else {
            ivBack.hideView()
        }

        val ivClock: ImageView = findViewById(R.id.iv_clock)!!
        if (isVisible) {
            ivClock.showView()
        } else {
            ivClock.hideView()
        }

        val tvSoundTitle: TextView = findViewById(R.id.tv_sound_title)!!
        if (isVisible) {
            tvSoundTitle.showView()
        } else {
            tvSoundTitle.hideView()
        }

        val rvSounds: RecyclerView = findViewById(R.id.rv_sounds)!!
        if (isVisible) {
            rvSounds.showView()
        } else {
            rvSounds.hideView()
        }
    }

    private fun delayHideView() {
        hideViewJob?.cancel()
        hideViewJob = lifecycleScope.launch {
            delay(3000)
            playingState.value = false
        }
    }

    //延迟停止播放
    private fun delayStopPlay(sleepTimerMinutes: Int) {
        sleepTimerJob?.cancel()
        sleepTimerJob = null
        if (sleepTimerMinutes < 0) {
            return
        }
        sleepTimerJob = lifecycleScope.launch {
            delay(sleepTimerMinutes * 60 * 1000L)
            RenvevexServiceHelper.playConnection?.fadeOut()
            this@RenvevexActivity.sleepTimerMinutes = -1
            val ivPlay: ImageView = findViewById(R.id.iv_play)!!
            ivPlay.tag = StringDecoder.decode("", "")
            ivPlay.setBackgroundResource(R.drawable.sc_play)
        }
    }

    private fun showTimerDialog(callback: (Int) -> Unit) {
        val beforeMinutes = sleepTimerMinutes
        val dialog = Dialog(this, R.style.BottomSheetDialogStyle)
        dialog.setContentView(R.layout.dialog_timer)
        dialog.window?.let {
            val defaultColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) Color.BLACK else Color.TRANSPARENT
            EdgeToEdge.apply(
                it,
                SystemBarStyle.single(0),
                SystemBarStyle.pair(0, defaultColor)
            )
            StatusBarStyle.applyWindowStyle(
                this,
                it,
                dialog.findViewById<ImageView>(R.id.back_iv)!!
            )
        }
        val toolbar: Toolbar = dialog.findViewById(R.id.toolbar)!!
        toolbar.menu.clear()
        toolbar.setNavigationIcon(R.drawable.match_close)
        toolbar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0)
        toolbar.setDebouncedNavigationClickListener {
            sleepTimerMinutes = beforeMinutes
            dialog.dismiss()
        }
        when (sounds.getOrNull(
            IndexMath.wrapIndex(
                selectedPosition.value ?: 0,
                sounds.size
            )
        )?.id) {
            0 -> {
                dialog.findViewById<ConstraintLayout>(R.id.dialog_bg)!!
                    .setBackgroundResource(R.drawable.ic_sc_dialog_bg_purple)
            }

            1 -> {
                dialog.findViewById<ConstraintLayout>(R.id.dialog_bg)!!
                    .setBackgroundResource(R.drawable.ic_sc_dialog_bg_orange)
            }

            2 -> {
                dialog.findViewById<ConstraintLayout>(R.id.dialog_bg)!!
                    .setBackgroundResource(R.drawable.ic_sc_dialog_bg_yellow)
            }

            3 -> {
                dialog.findViewById<ConstraintLayout>(R.id.dialog_bg)!!
                    .setBackgroundResource(R.drawable.ic_sc_dialog_bg_blue)
            }
        }
        when (sleepTimerMinutes) {
            15 -> {
                dialog.findViewById<ImageView>(R.id.iv_15)!!.setBackgroundResource(R.drawable.p_c)
                dialog.findViewById<ImageView>(R.id.iv_30)!!
                    .setBackgroundResource(R.drawable.p_clean)
            }

            30 -> {
                dialog.findViewById<ImageView>(R.id.iv_15)!!.setBackgroundResource(R.drawable.p_clean)
                dialog.findViewById<ImageView>(R.id.iv_30)!!.setBackgroundResource(R.drawable.p_c)
            }

            else -> {
                dialog.findViewById<ImageView>(R.id.iv_15)!!.setBackgroundResource(R.drawable.p_clean)
                dialog.findViewById<ImageView>(R.id.iv_30)!!
                    .setBackgroundResource(R.drawable.p_clean)
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_15)!!.setDebouncedClickListener {
            if (sleepTimerMinutes == 15) {
                it.setBackgroundResource(R.drawable.p_clean)
                sleepTimerMinutes = -1
            } else {
                it.setBackgroundResource(R.drawable.p_c)
                dialog.findViewById<ImageView>(R.id.iv_30)!!.setBackgroundResource(R.drawable.p_clean)
                sleepTimerMinutes = 15
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_30)!!.setDebouncedClickListener {
            if (sleepTimerMinutes == 30) {
                it.setBackgroundResource(R.drawable.p_clean)
                sleepTimerMinutes = -1
            } else {
                dialog.findViewById<ImageView>(R.id.iv_15)!!.setBackgroundResource(R.drawable.p_clean)
                it.setBackgroundResource(R.drawable.p_c)
                sleepTimerMinutes = 30
            }
        }
        dialog.findViewById<TextView>(R.id.tv_done)!!.setDebouncedClickListener {
            dialog.dismiss()
            callback.invoke(sleepTimerMinutes)
        }
        dialog.setOnDismissListener {
            setControlsVisible(true)
        }
        dialog.show()
        setControlsVisible(false)
    }

    private fun startPlayService(position: Int) {
        val bundle = Bundle()
        bundle.putString(
            StringDecoder.decode("", ""),
            sounds[position].title.replace("\n", " ")
        )
        bundle.putStringArrayList(
            StringDecoder.decode("", ""),
            soundFilePaths[position]
        )
        bundle.putFloatArray(
            StringDecoder.decode("", ""),
            soundVolumes[position]
        )
        bundle.putBoolean(StringDecoder.decode("", ""), isPlaying)
        bundle.putBoolean(StringDecoder.decode("", ""), true)
        bundle.putInt(StringDecoder.decode("", ""), position)
        RenvevexServiceHelper.serviceIntent?.putExtras(bundle)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(RenvevexServiceHelper.serviceIntent)
            } else {
                startService(RenvevexServiceHelper.serviceIntent)
            }
        } catch (e: IllegalStateException) {
            //只打印指定类型异常的堆栈
            if (e::class.java.name == StringDecoder.decode(
                    "",
                    ""
                )
            ) {
                e.printStackTrace()
            }
        }
    }

    private fun incrementUsageCount() {
        AppSettings.dateMath.loadDay(
            this,
            AppSettings.noteRepository,
            AppSettings.dateMath.todayKey()
        ).also {
            val info =
                it.note.sportInfo.ifEmpty { StringDecoder.decode("", "") }
            JSONObject(info).apply {
                put(
                    getString(R.string.soundscape),
                    optInt(getString(R.string.soundscape), 0) + 1
                )
            }.also { newInfo ->
                it.note.sportInfo = newInfo.toString()
            }
            AppSettings.dateMath.saveDay(this, AppSettings.noteRepository, it.note, false)
        }
    }


    fun initSounds() {
        sounds.clear()
        animations.clear()
        soundVolumes.clear()
        soundFilePaths.clear()
        if (AppUtils.hasAudioPack(this, PermissionType.PACK_1)) {
            val filePath1 = "$cacheDir/storm.mp3"
            val filePath2 = "$cacheDir/forest.mp3"
            val mediaAnimationData = arrayOf(
                RenvevexBgData(
                    type = 0,
                    resId = R.drawable.sc_wave
                )
            ).toList()
            animations.addAll(mediaAnimationData)
            val mediaVolumes = arrayOf(floatArrayOf(1.866f, 1.11f)).toList()
            soundVolumes.addAll(mediaVolumes)
            val mediaFilePaths = arrayOf(arrayListOf(filePath1, filePath2)).toList()
            soundFilePaths.addAll(mediaFilePaths)
            val soundData = arrayOf(
                SelfCareItem(
                    id = 0,
                    title = getString(R.string.nature),
                    resId = R.drawable.sc_play_bg1
                )
            ).toList()
            sounds.addAll(soundData)
        }
        if (AppUtils.hasAudioPack(this, PermissionType.PACK_2)) {
            val animationData1 = "$cacheDir/ss_1.gif"
            animations.addAll(
                arrayOf(
                    RenvevexBgData(
                        type = 1,
                        filePath = animationData1
                    )
                ).toList()
            )
            val animationVolumes1 = arrayOf(floatArrayOf(1.122f, 0.984f, 0.204f)).toList()
            soundVolumes.addAll(animationVolumes1)
            val filePath1 = "$cacheDir/heavy_rain.mp3"
            val filePath2 = "$cacheDir/rain_on_tent.mp3"
            val filePath3 = "$cacheDir/frog.mp3"
            val mediaFilePaths = arrayOf(arrayListOf(filePath1, filePath2, filePath3)).toList()
            soundFilePaths.addAll(mediaFilePaths)
            val soundData1 = arrayOf(
                SelfCareItem(
                    id = 1,
                    title = getString(R.string.rain),
                    resId = R.drawable.sc_play_bg2
                )
            ).toList()
            sounds.addAll(soundData1)
        }

        if (AppUtils.hasAudioPack(this, PermissionType.PACK_3)) {
            val animationData2 = "$cacheDir/ss_3.gif"
            animations.addAll(
                arrayOf(
                    RenvevexBgData(
                        type = 1,
                        filePath = animationData2
                    )
                ).toList()
            )
            val animationVolumes2 = arrayOf(floatArrayOf(10f, 10.0f, 10.0f)).toList()
            soundVolumes.addAll(animationVolumes2)
            val filePath4 = "$cacheDir/night.mp3"
            val filePath5 = "$cacheDir/fire.mp3"
            val filePath6 = "$cacheDir/snow.mp3"
            val mediaFilePaths3 = arrayOf(arrayListOf(filePath4, filePath5, filePath6)).toList()
            soundFilePaths.addAll(mediaFilePaths3)
            val soundData = arrayOf(
                SelfCareItem(
                    id = 2,
                    title = getString(R.string.night),
                    resId = R.drawable.sc_dialog_bg_yellow
                )
            ).toList()
            sounds.addAll(soundData)
        }
        if (AppUtils.hasAudioPack(this, PermissionType.PACK_4)) {
            val animationData3 = "$cacheDir/ss_4.gif"
            animations.addAll(
                arrayOf(
                    RenvevexBgData(
                        type = 1,
                        filePath = animationData3
                    )
                ).toList()
            )
            val animationVolumes3 = arrayOf(floatArrayOf(0.8f, 0.32f)).toList()
            soundVolumes.addAll(animationVolumes3)
            val filePath7 = "$cacheDir/waves.mp3"
            val filePath8 = "$cacheDir/evening_beach.mp3"
            val mediaFilePaths4 = arrayOf(arrayListOf(filePath7, filePath8)).toList()
            soundFilePaths.addAll(mediaFilePaths4)
            val soundData = arrayOf(
                SelfCareItem(
                    id = 3,
                    title = getString(R.string.sleep),
                    resId = R.drawable.sc_dialog_bg_blue
                )
            ).toList()
            sounds.addAll(soundData)
        }
        selectionStates.clear()
        repeat(animations.size) {
            selectionStates.add(it == 0)
        }
        adapter = SwitchItemAdapter(selectionStates)
    }

    override fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)!!
        val params = toolbar.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0)
        toolbar.layoutParams = params
        toolbar.menu.clear()
        toolbar.setNavigationIcon(R.drawable.match_back_selector)
        toolbar.setDebouncedNavigationClickListener {
            RenvevexServiceHelper.stop(this@RenvevexActivity)
            finish()
        }
        val viewPage: ViewPager2 = findViewById(R.id.vp_pager)!!
        viewPage.isUserInputEnabled = animations.size > 1
        viewPage.offscreenPageLimit = 2
        viewPage.adapter = RenvevexAdapter(
            playingState,
            animations
        )
        // 从中间位置开始，便于左右无限滑动
        selectedPosition.value?.let { initialPosition ->
            pageIndex = Int.MAX_VALUE / 2 + initialPosition - animations.size - 2
            viewPage.setCurrentItem(pageIndex, false)
        }

        viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (pageIndex != position) {
                    var toPurchase = false
                    if (sounds.getOrNull(getPreviousPosition(position))?.id == 2) {
                        toPurchase = true
                    } else if (sounds.getOrNull(getPreviousPosition(position))?.id == 3) {
                        toPurchase = true
                    } else {
                        pageIndex = position
                    }
                    if (toPurchase) {
                        if (!SettingsStore.isTrackingEnabled(this@RenvevexActivity)) {
                            val key = if (sounds.getOrNull(getPreviousPosition(position))?.id == 2) {
                                StringDecoder.decode("", "")
                            } else StringDecoder.decode("", "")
                            PayActivity.startForResult(
                                this@RenvevexActivity,
                                requestCode,
                                "noise_$key"
                            )
                        } else {
                            pageIndex = position
                        }
                    }
                    selectedPosition.value = getPreviousPosition(position)
                }
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_player)!!.setDebouncedClickListener {
            delayHideView()
            val ivPlay: ImageView = findViewById(R.id.iv_play)!!
            if (ivPlay.tag == StringDecoder.decode("", "")) {
                isSoundOn = false
                RenvevexServiceHelper.playConnection?.let {
                    it.fadeOut()
                }
                ivPlay.tag = StringDecoder.decode("", "")
                ivPlay.setBackgroundResource(R.drawable.sc_play)
            } else if (ivPlay.tag == StringDecoder.decode("", "")) {
                isSoundOn = true
                RenvevexServiceHelper.playConnection?.let {
                    it.fadeIn()
                }
                ivPlay.tag = StringDecoder.decode("", "")
                ivPlay.setBackgroundResource(R.drawable.sc_pause)
            }
        }
        findViewById<ImageView>(R.id.iv_clock)!!.setDebouncedClickListener {
            showTimerDialog {
                sleepTimerMinutes = it
                delayStopPlay(sleepTimerMinutes)
            }
        }
        playingState.observe(this@RenvevexActivity) {
            setControlsVisible(it)
        }
        selectedPosition.observe(this@RenvevexActivity) {
            if (!AppUtils.hasAudioPack(this@RenvevexActivity, PermissionType.PACK_1) && sounds.getOrNull(
                    it
                )?.id == 0
            ) {
                return@observe
            }
            if (!AppUtils.hasAudioPack(this@RenvevexActivity, PermissionType.PACK_2) && sounds.getOrNull(
                    it
                )?.id == 1
            ) {
                return@observe
            }
            if (!AppUtils.hasAudioPack(this@RenvevexActivity, PermissionType.PACK_3) && sounds.getOrNull(
                    it
                )?.id == 2
            ) {
                return@observe
            }
            if (!AppUtils.hasAudioPack(this@RenvevexActivity, PermissionType.PACK_4) && sounds.getOrNull(
                    it
                )?.id == 3
            ) {
                return@observe
            }
            findViewById<TextView>(R.id.tv_sound_title)!!.text = sounds[it].title.replace("\n", " ")
            val ivPlay: ImageView = findViewById(R.id.iv_play)!!
            isPlaying = ivPlay.tag == StringDecoder.decode("", "")
            if (isPlaying) {
                ivPlay.setBackgroundResource(R.drawable.sc_pause)
                ivPlay.tag = StringDecoder.decode("", "")
            } else {
                ivPlay.setBackgroundResource(R.drawable.sc_play)
                ivPlay.tag = StringDecoder.decode("", "")
            }
            if (sounds.getOrNull(it)?.id == 0) {
                startPlayService(it)
            } else if (sounds.getOrNull(it)?.id == 1 || SettingsStore.isTrackingEnabled(this@RenvevexActivity)) {
                startPlayService(it)
            }
            selectionStates.forEachIndexed { index, b ->
                selectionStates[index] = index == it
            }
            if (selectionStates.size == 1) {
                selectionStates[0] = true
            }
            adapter.notifyDataSetChanged()
        }

        val rvSounds: RecyclerView = findViewById(R.id.rv_sounds)!!
        rvSounds.layoutManager =
            GridLayoutManager(this@RenvevexActivity, selectionStates.size)
        rvSounds.adapter = adapter
        rvSounds.addItemDecoration(
            SpaceItemDecoration(
                selectionStates.size,
                rvSounds.resources.getDimension(R.dimen.dp2_375).toInt(),
                false
            )
        )
    }

    class PlayServiceConnection(private val callback: (Boolean?) -> Unit) :
        ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            RenvevexServiceHelper.playConnection =
                service as PlayService.PlayBinder
            RenvevexServiceHelper.playConnection?.service?.setListener(object :
                PlayService.PlaybackListener {
                override fun onStateChanged(isPlaying: Boolean?) {
                    callback.invoke(isPlaying)
                }

            })
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    companion object {
        @JvmField
        val EXTRA_SOUND_ID =
            StringDecoder.decode("", "")
        @JvmField
        val EXTRA_PLAY_STATE =
            StringDecoder.decode("", "")
    }
}
