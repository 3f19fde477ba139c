package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import com.google.android.exoplayer2.ExoPlayer
import app.text.StringDecoder
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.base2.BaseActivity2
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.createPlayer
import app.util2.findImageViewInActivity
import app.util2.findViewInActivity
import app.util2.hideViewInActivity as hideView
import app.util2.LogUtils.logErrorWithTag
import app.util2.showView as makeVisible
import app.util2.setDebouncedClickListener
import app.util2.setDebouncedNavigationClickListener
import app.util2.setTextOfView as setViewText
import app.util2.setupPlayer
import app.util2.playSound
import app.util2.showViewInActivity as showView
import dalnolor.pregnancy.ovulationtracker.R
import app.common.AppSettings
import app.common.AppState
import app.common.SettingsStore
import app.screen.ScreenUtils
import app.backup2.DisplayUtil

class PoseActivity : BaseActivity2() {
    private var playJob: Job? = null
    private var musicPlayer: ExoPlayer? = null
    private var totalTime = 0
    private var timeOffset = 0
    private var hintJob: Job? = null

    private val fadeInSet = AnimationSet(true)
    internal val fadeOutSet = AnimationSet(true)
    private var showType = 0

    private val poseList = ArrayList<Pair<Int, String>>()
    internal val stepIndex = MutableLiveData<Int>()
    private val countdownLabels: MutableList<String> = mutableListOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))

    internal var mediaPlayer = MediaPlayer()
    private var isAutoAdvancing = true
    private var isWaiting = false
    private var isUiReady = true

    fun checkFinish(locale: Locale) {
        logErrorWithTag("PoseActivity checkfinish showtype= " + showType + "  language = " + locale.language, StringDecoder.decode("", ""))
        when (showType) {
            11, 12, 13, 14 -> {
                if (!AppSettings.isSupportedLocale(locale)) {
                    logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    finish()
                }
            }
            0, 1 -> {
                if (!AppSettings.isSecondarySupportedLocale(locale) && !AppSettings.isSupportedLocale(locale)) {
                    logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    finish()
                }
            }
        }
    }

    override fun setActivityTag() {
        tag = StringDecoder.decode("", "")
    }

    fun initStatusBar() {
        setEdgeToEdge(false, false)
    }

    fun initData() {
        showType = intent.getIntExtra(EXTRA_TYPE, 0)
        stepIndex.value = 0
        //根据位置放置对应的图片和文字
        when (showType) {
            0 -> {
                poseList.addAll(mutableListOf(Pair(R.drawable.img_pose_pelvis_1, getString(R.string.pose_des_1)), Pair(R.drawable.img_pose_pelvis_2, getString(R.string.pose_des_2)), Pair(R.drawable.img_pose_pelvis_3, getString(R.string.pose_des_3)), Pair(R.drawable.img_pose_pelvis_4, getString(R.string.pose_des_4))))
            }
            1 -> {
                poseList.addAll(mutableListOf(Pair(R.drawable.img_sport_strong_pelvic1, getString(R.string.strong_pelvic1)), Pair(R.drawable.img_sport_strong_pelvic2, getString(R.string.strong_pelvic2))))
            }
            11 -> {
                poseList.addAll(mutableListOf(Pair(R.drawable.img_sep1, getString(R.string.sport_sep1)), Pair(R.drawable.img_sep2, getString(R.string.sport_sep1)), Pair(R.drawable.img_sep1, getString(R.string.sport_sep3)), Pair(R.drawable.img_sep4, getString(R.string.sport_sep3)), Pair(R.drawable.img_knee2, getString(R.string.sport_sep5)), Pair(R.drawable.img_knee1, getString(R.string.sport_sep5)), Pair(R.drawable.img_knee2, getString(R.string.sport_sep7)), Pair(R.drawable.img_knee3, getString(R.string.sport_sep7)), Pair(R.drawable.img_knee2, getString(R.string.sport_sep9)), Pair(R.drawable.img_shoulder1, getString(R.string.sport_sep9)), Pair(R.drawable.img_knee2, getString(R.string.sport_sep11)), Pair(R.drawable.img_shoulder2, getString(R.string.sport_sep11)), Pair(R.drawable.img_knee2, getString(R.string.sport_sep13)), Pair(R.drawable.img_cheek1, getString(R.string.sport_sep13)), Pair(R.drawable.img_knee2, getString(R.string.sport_sep15)), Pair(R.drawable.img_cheek2, getString(R.string.sport_sep15))))
            }
        }

        totalTime = playDuration
        val circleView = findViewInActivity<MyCircleView>(R.id.pose_trans_view)
        circleView.setMax(totalTime)
        val a = totalTime / 1000 / 60
        val b = (totalTime / 1000) % 60
        val showStr = String.format(StringDecoder.decode("", ""), a) + ":" + String.format(StringDecoder.decode("", ""), b)
        setViewText(R.id.pose_running_time, showStr)
        findImageViewInActivity(R.id.pose_img_view).setImageResource(poseList[0].first)
        if (0 == showType) {
            setViewText(R.id.pose_number, StringDecoder.decode("", ""))
        } else if (11 == showType) {
            setViewText(R.id.pose_number, StringDecoder.decode("", ""))
        } else {
            setViewText(R.id.pose_number, "1/${poseList.size}")
        }
        hideView(R.id.pose_prev)
        setViewText(R.id.pose_des, poseList[0].second)

        musicPlayer = createPlayer(this)
        musicPlayer?.run {
            val uri = Uri.fromFile(File(this@PoseActivity.filesDir.absolutePath + File.separator + "selfcare/Meditation.mp3"))
            val syncEnabled = SettingsStore.getSavedEnabledFlag(this@PoseActivity)
            setupPlayer(true, this, uri, syncEnabled, 0.65f)
        }
    }

    fun initView() {
        // 工具栏下移到状态栏高度之下
        val posePageToolbar = findViewInActivity<Toolbar>(R.id.pose_page_toolbar)
        val params = posePageToolbar.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0)
        posePageToolbar.layoutParams = params

        posePageToolbar.menu.clear()
        posePageToolbar.setNavigationIcon(R.drawable.img_detail_back)

        val activity = this
        posePageToolbar.setDebouncedNavigationClickListener {
            onBackClicked(activity)
        }

        if (AppSettings.isRtl(this)) {
            findImageViewInActivity(R.id.pose_prev).setImageResource(R.drawable.arrows_next)
        } else {
            findImageViewInActivity(R.id.pose_prev).setImageResource(R.drawable.arrows_prev)
        }
        findImageViewInActivity(R.id.pose_prev).setDebouncedClickListener {
            onPrevClicked(activity)
        }
        if (AppSettings.isRtl(this)) {
            findImageViewInActivity(R.id.pose_next).setImageResource(R.drawable.arrows_prev)
        } else {
            findImageViewInActivity(R.id.pose_next).setImageResource(R.drawable.arrows_next)
        }
        findImageViewInActivity(R.id.pose_next).setDebouncedClickListener {
            onNextClicked(activity)
        }
        findViewInActivity<MyCircleView>(R.id.pose_trans_view).setDebouncedClickListener {
            onCircleClicked(activity)
        }
        //监听变量的变化来更新界面
        stepIndex.observe(this) { onStepChanged(activity, it) }

        //控制音乐开关
        findImageViewInActivity(R.id.pose_music).setDebouncedClickListener {
            toggleMusic(activity, it)
        }
    }

    private fun toggleMusic(activity: PoseActivity, view: ImageView) {
        if (activity.musicPlayer?.isPlaying == false) {
            view.tag = StringDecoder.decode("", "")
            view.setImageResource(R.drawable.player_music_on)
            activity.musicPlayer?.setPlayWhenReady(true)
            SettingsStore.saveSyncEnabled(activity, true)
        } else {
            view.tag = StringDecoder.decode("", "")
            view.setImageResource(R.drawable.player_music_off)
            activity.musicPlayer?.setPlayWhenReady(false)
            SettingsStore.saveSyncEnabled(activity, false)
        }
    }

    private fun onBackClicked(activity: PoseActivity) = activity.finish()

    private fun onPrevClicked(activity: PoseActivity) {
        activity.isWaiting = false
        activity.isAutoAdvancing = true
        when (activity.showType) {
            11 -> {
                when (activity.stepIndex.value) {
                    1 -> activity.stepIndex.value = activity.stepIndex.value?.minus(1) ?: 0
                    2, 4 -> activity.stepIndex.value = activity.stepIndex.value?.minus(2) ?: 0
                    3, 5 -> activity.stepIndex.value = activity.stepIndex.value?.minus(3) ?: 0
                    6, 8, 12 -> activity.stepIndex.value = activity.stepIndex.value?.minus(4) ?: 0
                    7, 9, 13 -> activity.stepIndex.value = activity.stepIndex.value?.minus(5) ?: 0
                    10, 14 -> activity.stepIndex.value = activity.stepIndex.value?.minus(6) ?: 0
                    11, 15 -> activity.stepIndex.value = activity.stepIndex.value?.minus(7) ?: 0
                }
            }
            0 -> {
                when (activity.stepIndex.value) {
                    1 -> activity.stepIndex.value = activity.stepIndex.value?.minus(1) ?: 0
                    2, 3 -> activity.stepIndex.value = activity.stepIndex.value?.minus(2) ?: 0
                }
            }
            else -> {
                activity.stepIndex.value = activity.stepIndex.value?.minus(1)
            }
        }
    }

    private fun onNextClicked(activity: PoseActivity) {
        activity.isWaiting = false
        if (activity.findImageViewInActivity(R.id.pose_music).tag == StringDecoder.decode("", "")) {
            activity.musicPlayer?.setPlayWhenReady(true)
        }
        if (activity.isAutoAdvancing) {
            if (activity.showType == 11) {
                activity.stepIndex.value = activity.stepIndex.value?.plus(1)
            } else {
                activity.startPlayStatus()
            }
            activity.isAutoAdvancing = false
            return
        }
        activity.isAutoAdvancing = true
        val step = activity.stepIndex.value
        // 最后一个动作结束后进入完成页
        if (step == activity.poseList.size - 1 || (activity.showType == 11 && (step == 12 || step == 13 || step == 14 || step == 15))) {
            val intent = Intent(activity, CompleteActivity::class.java)
            intent.putExtra(EXTRA_TYPE, activity.intent.getIntExtra(EXTRA_TYPE, 0))
            activity.startActivity(intent)
            activity.finish()
            return
        }
        when (activity.showType) {
            11 -> {
                when (activity.stepIndex.value) {
                    0, 2, 6, 10 -> activity.stepIndex.value = activity.stepIndex.value?.plus(2) ?: 0
                    1, 3, 7, 11 -> activity.stepIndex.value = activity.stepIndex.value?.plus(1) ?: 0
                    4, 8 -> activity.stepIndex.value = activity.stepIndex.value?.plus(4) ?: 0
                    5, 9 -> activity.stepIndex.value = activity.stepIndex.value?.plus(3) ?: 0
                }
            }
            0 -> {
                when (activity.stepIndex.value) {
                    0, 2 -> activity.stepIndex.value = activity.stepIndex.value?.plus(1) ?: 0
                    1 -> activity.stepIndex.value = activity.stepIndex.value?.plus(2) ?: 0
                }
            }
            else -> {
                activity.stepIndex.value = activity.stepIndex.value?.plus(1) ?: 0
            }
        }
    }

    private fun onCircleClicked(activity: PoseActivity) {
        val imageView = activity.findImageViewInActivity(R.id.pose_state_view)
        val tag = imageView.tag

        if (tag == StringDecoder.decode("", "")) {
            activity.mediaPlayer.pause()
            if (activity.totalTime != activity.playDuration) {
                activity.playJob?.cancel()
            }
            if (activity.findImageViewInActivity(R.id.pose_music).tag == StringDecoder.decode("", "")) {
                activity.musicPlayer?.setPlayWhenReady(false)
            }
            imageView.tag = StringDecoder.decode("", "")
            imageView.setBackgroundResource(R.drawable.img_pose_play)
        } else if (tag == StringDecoder.decode("", "")) {
            activity.mediaPlayer.start()
            if (activity.isWaiting) {
                activity.startPlay()
            }
            if (activity.findImageViewInActivity(R.id.pose_music).tag == StringDecoder.decode("", "")) {
                activity.musicPlayer?.setPlayWhenReady(true)
            }
            imageView.tag = StringDecoder.decode("", "")
            imageView.setBackgroundResource(R.drawable.img_pose_pause)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pose)
        countdownLabels.add(getString(R.string.free_trial_app))
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //保持屏幕常亮
        initData()
        initStatusBar()
        initView()
        initAnimations()

        if (null != savedInstanceState) {
            isAutoAdvancing = false
            isUiReady = false
            stepIndex.value = savedInstanceState.getInt(StringDecoder.decode("", ""))   //获取当前状态
            totalTime = savedInstanceState.getInt(StringDecoder.decode("", ""))//获取已经播放的总时长
            isWaiting = true
            startPlay() //重新开始计时
            findViewInActivity<MyCircleView>(R.id.pose_trans_view).setCurrent(totalTime - timeOffset)
            //显示初始时间
            val a = totalTime / 1000 / 60
            val b = (totalTime / 1000) % 60
            val showStr = String.format(StringDecoder.decode("", ""), a) + ":" + String.format(StringDecoder.decode("", ""), b)
            setViewText(R.id.pose_running_time, showStr)
        }

        AppState.getInstance().poseScreen = this
        if (SettingsStore.getSavedEnabledFlag(this)) {
            findImageViewInActivity(R.id.pose_music).setImageResource(R.drawable.player_music_on)
            findImageViewInActivity(R.id.pose_music).tag = StringDecoder.decode("", "")
        } else {
            findImageViewInActivity(R.id.pose_music).setImageResource(R.drawable.player_music_off)
            findImageViewInActivity(R.id.pose_music).tag = StringDecoder.decode("", "")
        }
    }

    private fun initAnimations() {
        val sHeightQuarter = ScreenUtils.getScreenWidth(this) / 4
        val fromYDelta1 = -sHeightQuarter.toFloat()

        // 从上方进入的动画
        val slideFromTop = TranslateAnimation(0f, 0f, fromYDelta1, 0f)

        // 淡入动画
        val fadeIn = AlphaAnimation(0f, 1f)

        fadeInSet.apply {
            fillAfter = true
            duration = 400
            addAnimation(slideFromTop)
            addAnimation(fadeIn)
        }

        // 退出动画（向下离开+淡出）
        val fromYDelta2 = sHeightQuarter.toFloat()
        val slideToBottom = TranslateAnimation(0f, 0f, 0f, fromYDelta2)

        val fadeOut = AlphaAnimation(1f, 0f)

        fadeOutSet.apply {
            fillAfter = false
            duration = 400
            addAnimation(slideToBottom)
            addAnimation(fadeOut)
        }
    }
    private fun showStepText(text: String) {
        val textView = findViewInActivity<TextView>(R.id.textViewInfo)
        textView.text = text

        //根据当前的文字数量缩放字体大小
        val dimensionPixelSize = textView.resources.getDimensionPixelSize(R.dimen.cm_sp_24)
        if (text.length > 3) {
            val sizeOfScreenBasedOn3 = 3.0f / text.length * dimensionPixelSize
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfScreenBasedOn3)
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize.toFloat())
        }
        textView.startAnimation(fadeInSet)
        textView.makeVisible()

        fadeInSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                lifecycleScope.launch {
                    playSound(text)
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                // 在动画结束后添加其他操作
                lifecycleScope.launch {
                    startTextAnimationDelayed(textView)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        fadeOutSet.setAnimationListener(HideOnAnimationEnd(textView))
    }

    private fun onStepChanged(activity: PoseActivity, index: Int?) {
        if (!activity.isUiReady) {
            // 恢复状态后只刷新界面，不重新开始播放
            when (activity.showType) {
                0 -> {
                    activity.findImageViewInActivity(R.id.pose_img_view).setImageResource(activity.poseList[activity.stepIndex.value ?: 0].first)
                    when (index) {
                        0 -> {
                            activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                            activity.hideView(R.id.pose_prev)
                        }
                        1 -> {
                            activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                            activity.showView(R.id.pose_prev)
                        }
                        2 -> {
                            activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                            activity.showView(R.id.pose_prev)
                        }
                        3 -> {
                            activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                            activity.showView(R.id.pose_prev)
                        }
                    }
                }
                1 -> {
                    activity.setViewText(R.id.pose_number, "${index!! + 1}/${activity.poseList.size}")
                    activity.findImageViewInActivity(R.id.pose_img_view).setImageResource(activity.poseList[activity.stepIndex.value ?: 0].first)
                    if (index == 0) {
                        activity.hideView(R.id.pose_prev)
                    } else if (index == 1) {
                        activity.showView(R.id.pose_prev)
                    }
                }
                11 -> {
                    when (index) {
                        0 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        2 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        4, 6 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        8, 10 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        12, 14 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                    }
                    if (index == 0 || index == 1) {
                        activity.hideView(R.id.pose_prev)
                    } else {
                        activity.showView(R.id.pose_prev)
                    }
                }
            }
            activity.isUiReady = true
            return
        }
        if (index!! >= activity.poseList.size) return
        //再次播放必须停止上次的所有动画
        activity.hintJob?.cancel()
        activity.mediaPlayer.pause()
        activity.setViewText(R.id.pose_des, activity.poseList[index].second)

        //根据当前的数值设置文字和圆环
        activity.playJob?.cancel()
        activity.totalTime = activity.playDuration
        val a = activity.totalTime / 1000 / 60
        val b = activity.totalTime / 1000 % 60
        val showStr = String.format(StringDecoder.decode("", ""), a) + ":" + String.format(StringDecoder.decode("", ""), b)
        activity.setViewText(R.id.pose_running_time, showStr)

        activity.findViewInActivity<MyCircleView>(R.id.pose_trans_view).setCurrent(activity.totalTime)

        //恢复可点击状态
        activity.findImageViewInActivity(R.id.pose_prev).isClickable = true
        activity.findImageViewInActivity(R.id.pose_next).isClickable = true
        activity.findViewInActivity<MyCircleView>(R.id.pose_trans_view).isClickable = true

        //恢复播放状态
        val imageView = activity.findImageViewInActivity(R.id.pose_state_view)
        imageView.tag = StringDecoder.decode("", "")
        imageView.setBackgroundResource(R.drawable.img_pose_pause)

        when (activity.showType) {
            0 -> {
                activity.findImageViewInActivity(R.id.pose_img_view).setImageResource(activity.poseList[activity.stepIndex.value ?: 0].first)
                when (index) {
                    0 -> {
                        activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        activity.hideView(R.id.pose_prev)
                        activity.hintJob = activity.lifecycleScope.launch { playPoseHint(activity, index) }
                    }
                    1 -> {
                        activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        activity.showView(R.id.pose_prev)
                        activity.hintJob = activity.lifecycleScope.launch { playPoseHint(activity, index) }
                    }
                    2 -> {
                        activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        activity.showView(R.id.pose_prev)
                        activity.hintJob = activity.lifecycleScope.launch { playPoseHint(activity, index) }
                    }
                    3 -> {
                        activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                        activity.showView(R.id.pose_prev)
                        activity.hintJob = activity.lifecycleScope.launch { playPoseHint(activity, index) }
                    }
                }
            }
            1 -> {
                activity.setViewText(R.id.pose_number, "${index + 1}/${activity.poseList.size}")
                activity.findImageViewInActivity(R.id.pose_img_view).setImageResource(activity.poseList[activity.stepIndex.value ?: 0].first)
                if (index == 0) {
                    activity.hideView(R.id.pose_prev)
                    activity.hintJob = activity.lifecycleScope.launch { playPoseHint(activity, index) }
                } else if (index == 1) {
                    activity.showView(R.id.pose_prev)
                    activity.hintJob = activity.lifecycleScope.launch { playPoseHint(activity, index) }
                }
            }
            11 -> {
                when (index) {
                    0, 2, 4, 6, 8, 10, 12, 14 -> activity.hintJob = activity.lifecycleScope.launch { playPoseHint(activity, index) }
                }
                when (index) {
                    0 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                    2 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                    4, 6 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                    8, 10 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                    12, 14 -> activity.setViewText(R.id.pose_number, StringDecoder.decode("", ""))
                }
                // 偶数步骤等待用户操作，奇数步骤直接开始播放
                if (index % 2 == 0) {
                    activity.playJob?.cancel()
                    activity.findImageViewInActivity(R.id.pose_img_view).setImageResource(activity.poseList[activity.stepIndex.value ?: 0].first)
                    activity.findImageViewInActivity(R.id.pose_prev).isClickable = true
                    activity.findImageViewInActivity(R.id.pose_next).isClickable = true
                    activity.findViewInActivity<MyCircleView>(R.id.pose_trans_view).isClickable = true
                } else {
                    activity.startPlayStatus()
                }
                if (index != 0 && index != 1) {
                    activity.showView(R.id.pose_prev)
                } else {
                    activity.hideView(R.id.pose_prev)
                }
            }
        }
    }

    private val playDuration: Int
        get() = if (showType == 11) 10 * 1000 else 3 * 60 * 1000

    ///////////////////////////  倒计时模块
    private fun startPlay() {
        playJob?.cancel()
        playJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                countdownTicker(this@PoseActivity)
            }
        }
    }

    /**
     * 显示开始前的倒数，结束后开始计时
     */
    private fun startPlayStatus() {
        val curStep = stepIndex.value ?: 0
        if (curStep >= poseList.size) return
        isAutoAdvancing = false
        playJob?.cancel()

        //初始化需要播放的状态和相关样式
        val imageView = findImageViewInActivity(R.id.pose_img_view)
        imageView.setImageResource(poseList[stepIndex.value ?: 0].first)

        val imageView1 = findImageViewInActivity(R.id.pose_state_view)
        imageView1.tag = StringDecoder.decode("", "")
        imageView1.setBackgroundResource(R.drawable.img_pose_pause)

        //设置全局按键不可点击
        findImageViewInActivity(R.id.pose_prev).isClickable = false
        findImageViewInActivity(R.id.pose_next).isClickable = false
        findViewInActivity<MyCircleView>(R.id.pose_trans_view).isClickable = false

        lifecycleScope.launch {
            var i = 0
            while (i < countdownLabels.size) {
                // 暂停时不前进，等待继续
                if (findImageViewInActivity(R.id.pose_state_view).tag == StringDecoder.decode("", "")) {
                    showStepText(countdownLabels[i])
                    i++
                }
                delay(1100) // 等待 1.1 秒
            }

            isWaiting = true
            startPlay()
        }
    }

    override fun onDestroy() {
        musicPlayer?.stop()
        musicPlayer?.release()
        playJob?.cancel()
        hintJob?.cancel()
        mediaPlayer.pause()
        mediaPlayer.release()
        super.onDestroy()
        AppState.getInstance().poseScreen = null //释放掉全局引用的对象
    }

    override fun onPause() {
        super.onPause()
        //停止后显示的是运动按钮
        val findButton = findImageViewInActivity(R.id.pose_state_view)
        findButton.tag = StringDecoder.decode("", "")
        findButton.setBackgroundResource(R.drawable.img_pose_play)
        mediaPlayer.pause()
        musicPlayer?.setPlayWhenReady(false)
        playJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        //继续开始后显示的是暂停按钮
        if (!findViewInActivity<MyCircleView>(R.id.pose_trans_view).isClickable) {
            val findButton = findImageViewInActivity(R.id.pose_state_view)
            findButton.tag = StringDecoder.decode("", "")
            findButton.setBackgroundResource(R.drawable.img_pose_pause)
            if (isWaiting) {
                startPlay()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //保存当前的播发状态
        val key = StringDecoder.decode("", "")
        outState.putInt(key, stepIndex.value ?: 0)

        //保存已经播放的总时长
        outState.putInt(StringDecoder.decode("", ""), totalTime)
        super.onSaveInstanceState(outState)
    }

    // playPoseHint, countdownTicker for the pose steps
    private suspend fun playPoseHint(activity: PoseActivity, index: Int) {
        val hint = activity.poseList.getOrNull(index)?.second ?: return
        playSound(activity, activity.mediaPlayer, listOf(hint))
    }

    private suspend fun countdownTicker(activity: PoseActivity) {
        while (activity.totalTime > 0) {
            delay(1000)
            activity.totalTime = maxOf(0, activity.totalTime - 1000)
            val a = activity.totalTime / 1000 / 60
            val b = activity.totalTime / 1000 % 60
            activity.setViewText(R.id.pose_running_time, String.format(StringDecoder.decode("", ""), a) + ":" + String.format(StringDecoder.decode("", ""), b))
            activity.findViewInActivity<MyCircleView>(R.id.pose_trans_view).setCurrent(activity.totalTime - activity.timeOffset)
        }
        activity.isWaiting = false
        onNextClicked(activity)
    }

    /**
     * Back to the ready state once a spoken tip has ended: the controls answer again and the
     * state button shows play.
     */
    internal fun resetPlayStatus() {
        findImageViewInActivity(R.id.pose_prev).isClickable = true
        findImageViewInActivity(R.id.pose_next).isClickable = true
        findViewInActivity<MyCircleView>(R.id.pose_trans_view).isClickable = true
        val stateView = findImageViewInActivity(R.id.pose_state_view)
        stateView.tag = StringDecoder.decode("", "")
        stateView.setBackgroundResource(R.drawable.img_pose_play)
    }

    companion object {
        @JvmField
        val EXTRA_TYPE: String = StringDecoder.decode("", "")

        // for the tip speakers (the *TipSpeaker files, PoseIntro/OutroSpeaker)
        internal fun getMediaPlayer(activity: PoseActivity): MediaPlayer = activity.mediaPlayer
        internal fun getStepIndex(activity: PoseActivity): MutableLiveData<Int> = activity.stepIndex
        internal fun resetPlayStatus(activity: PoseActivity) = activity.resetPlayStatus()
    }
}
