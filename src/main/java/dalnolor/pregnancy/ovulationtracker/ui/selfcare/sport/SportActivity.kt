package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import workoutdata.ActionRepository
import app.analytics.EventLogger
import app.backup2.DisplayUtil
import app.backup2.LocaleStrings
import app.base2.BaseActivity2
import app.common.AppSettings
import app.common.AppState
import sport.data.ActionAdapter
import sport.data.SportPoseData
import sport.data.TipAdapter
import app.text.StringDecoder
import app.util2.AppUtils
import app.util2.LogUtils
import app.util2.SpaceItemDecoration
import app.util2.findImageViewInActivity
import app.util2.findTextViewInActivity
import app.util2.findViewInActivity
import app.util2.hideView
import app.util2.hideViewInActivity
import app.util2.setDebouncedClickListener
import app.util2.setDebouncedNavigationClickListener
import app.util2.setTextOfView
import app.util2.showViewInActivity
import workout2.WorkoutDownloadTask
import workout2.WorkoutLoadTask
import data.WorkoutRepository
import explore.ExploreAnalytics
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck.SelfCheckActivity
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action.SportDoActionActivity
import selfcare.SelfCareItem
import kotlinx.coroutines.launch
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.google.gson.avo.WorkoutVo
import org.json.JSONObject
import java.util.Locale

/**
 * 运动跟着做
 */
class SportActivity : BaseActivity2() {

    private var showType = 0
    private lateinit var actionAdapter: ActionAdapter
    private lateinit var tipAdapter: TipAdapter
    private var actionItems = mutableListOf<SportPoseData>()
    private var actionIds = mutableListOf<Int>()
    private val extraActionItems = mutableListOf<SportPoseData>()

    private val tipItems = mutableListOf<SelfCareItem>()

    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun applyToolbarAndBackground() {
        setEdgeToEdge(false, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val locale = LocaleStrings.loadLocale(this, AppSettings.getSavedLanguage(this))
        if (AppSettings.isLocaleSupported(locale)) {
            return
        }
        finishIfLocaleUnsupported(locale!!)
    }

    fun finishIfLocaleUnsupported(locale: Locale) {
        when (showType) {
            0, 1 -> {
                if (!AppSettings.isLocaleEnabled(locale) && !AppSettings.isLocaleSupported(locale)) {
                    LogUtils.logErrorWithTag(
                        "SportActivity finishWithShowType" + showType,
                        StringDecoder.decode("", "")
                    )
                    finish()
                }
            }
            11, 12, 13, 14 -> {
                if (!AppSettings.isLocaleSupported(locale)) {
                    LogUtils.logErrorWithTag(
                        "SportActivity finishWithShowType" + showType,
                        StringDecoder.decode("", "")
                    )
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sport)
        initViewData()
        applyToolbarAndBackground()
        initView()
        AppState.getInstance().sportScreen = this
    }

    override fun onDestroy() {
        super.onDestroy()
        loadTask?.cancel()
        workoutTask?.finish()
        AppState.getInstance().sportScreen = null
    }

    fun initViewData() {
        actionItems.clear()
        tipItems.clear()
        showType = intent.getIntExtra(EXTRA_TYPE, 0)
        when (showType) {
            0 -> {
                val tvImgIv = findImageViewInActivity(this, R.id.tv_img_iv)
                tvImgIv.setImageResource(R.drawable.bg_sport_action_3)
                setTextOfView(
                    this,
                    R.id.tv_sport_title_tv,
                    getString(R.string.sport_normal_title)
                )
                setTextOfView(
                    this,
                    R.id.tv_sport_desc_tv,
                    getString(R.string.sport_normal_desc)
                )

                setTextOfView(
                    this,
                    R.id.tv_time_tv,
                    String.format(
                        getString(R.string.min_count),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                )
                showViewInActivity(this, R.id.tv_upgrade_pro_tv)
                setTextOfView(
                    this,
                    R.id.tv_upgrade_pro_tv,
                    getString(R.string.upgrade_large)
                )

                actionItems.addAll(
                    mutableListOf(
                        SportPoseData(R.drawable.bg_sport_action_1, getString(R.string.poses), null),
                        SportPoseData(R.drawable.ic_female_control, getString(R.string.training_action), null),
                        SportPoseData(R.drawable.bg_card_right_ball, getString(R.string.ball_action), null),
                    )
                )

                tipItems.addAll(
                    mutableListOf(
                        SelfCareItem(
                            title = getString(R.string.sport_fe_title),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.bg_self_care_fe,
                            showType = 1
                        )
                    )
                )
            }

            1 -> {
                val tvImgIv = findImageViewInActivity(this, R.id.tv_img_iv)
                tvImgIv.setImageResource(R.drawable.bg_sport_action)
                setTextOfView(
                    this,
                    R.id.tv_sport_title_tv,
                    getString(R.string.sport_fe_title)
                )
                setTextOfView(
                    this,
                    R.id.tv_sport_desc_tv,
                    getString(R.string.sport_fe_desc)
                )
                hideViewInActivity(this, R.id.tv_upgrade_pro_tv)

                setTextOfView(
                    this,
                    R.id.tv_time_tv,
                    String.format(
                        getString(R.string.min_count),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                )

                actionItems.addAll(
                    mutableListOf(
                        SportPoseData(R.drawable.ic_fe_action_1, getString(R.string.fe_action_1), null),
                        SportPoseData(R.drawable.ic_fe_action_2, getString(R.string.fe_action_2), null),
                    )
                )
                tipItems.addAll(
                    mutableListOf(
                        SelfCareItem(
                            title = getString(R.string.sport_normal_title),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.bg_self_care_normal,
                            showType = 0
                        )
                    )
                )
            }

            21 -> {
                val tvImgIv = findImageViewInActivity(this, R.id.tv_img_iv)
                tvImgIv.setImageResource(R.drawable.bg_action_equipment)
                setTextOfView(
                    this,
                    R.id.tv_sport_title_tv,
                    getString(R.string.action_equipment_title)
                )
                setTextOfView(
                    this,
                    R.id.tv_sport_desc_tv,
                    getString(R.string.action_equipment_desc)
                )

                setTextOfView(
                    this,
                    R.id.tv_time_tv,
                    String.format(
                        getString(R.string.slash_count_action),
                        StringDecoder.decode("", ""),
                    )
                )
                hideViewInActivity(this, R.id.tv_upgrade_pro_tv)

                hideViewInActivity(this, R.id.tv_tip_title_tv)
                hideViewInActivity(this, R.id.tv_tip_sub_tv)
                hideViewInActivity(this, R.id.tv_tip_rcv)

                actionItems.addAll(
                    mutableListOf(
                        SportPoseData(R.drawable.ic_action_tier, getString(R.string.resistance_band), null),
                        SportPoseData(R.drawable.ic_action_ball, getString(R.string.exercise_ball), null),
                        SportPoseData(R.drawable.ic_action_others, getString(R.string.others), null),
                    )
                )
            }

            11 -> {
                val tvImgIv = findImageViewInActivity(this, R.id.tv_img_iv)
                tvImgIv.setImageResource(R.drawable.bg_sport_pose)
                setTextOfView(
                    this,
                    R.id.tv_sport_title_tv,
                    getString(R.string.fe_feel).replace("\n", "")
                )
                setTextOfView(
                    this,
                    R.id.tv_sport_desc_tv,
                    getString(R.string.fe_feel_desc)
                )

                hideViewInActivity(this, R.id.tv_upgrade_pro_tv)
                showViewInActivity(this, R.id.tv_start_tv)

                setTextOfView(
                    this,
                    R.id.tv_time_tv,
                    String.format(
                        getString(R.string.min_count),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                )

                actionItems.addAll(
                    mutableListOf(
                        SportPoseData(R.drawable.ic_feel_pose_1, getString(R.string.feel_pose_1), null),
                        SportPoseData(R.drawable.ic_feel_pose_2, getString(R.string.feel_pose_2), null),
                        SportPoseData(R.drawable.ic_feel_pose_3, getString(R.string.feel_pose_3), null),
                    )
                )

                tipItems.addAll(
                    mutableListOf(
                        SelfCareItem(
                            title = getString(R.string.pelvic_floor_muscle),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_pelvic_x,
                            showType = 12
                        ),
                        SelfCareItem(
                            title = getString(R.string.self_care_gyn_problem),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_gyn,
                            showType = 13
                        ),
                        SelfCareItem(
                            title = getString(R.string.action_tips),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.bg_self_care_tips_3,
                            showType = 14
                        )
                    )
                )
            }

            12 -> {
                loadOrStartWorkout(71L, 0)
                val tvImgIv = findImageViewInActivity(this, R.id.tv_img_iv)
                tvImgIv.setImageResource(R.drawable.bg_action_strengt_female)
                setTextOfView(
                    this,
                    R.id.tv_sport_title_tv,
                    getString(R.string.pelvic_floor_muscle)
                )
                setTextOfView(
                    this,
                    R.id.tv_sport_desc_tv,
                    getString(R.string.caring_body)
                )

                hideViewInActivity(this, R.id.tv_upgrade_pro_tv)

                tipItems.addAll(
                    mutableListOf(
                        SelfCareItem(
                            title = getString(R.string.fe_feel),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_feel_1,
                            showType = 11
                        ),
                        SelfCareItem(
                            title = getString(R.string.self_care_gyn_problem),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_gyn,
                            showType = 13
                        ),
                        SelfCareItem(
                            title = getString(R.string.action_tips),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.bg_self_care_tips_3,
                            showType = 14
                        )
                    )
                )
                actionIds.clear()
                actionIds.addAll(
                    mutableListOf(133,141,198,168,239,240,259,260,303,304,11,197,196,305,306,307,308,144)
                )
            }

            13 -> {
                loadOrStartWorkout(55L, 0)
                val tvImgIv = findImageViewInActivity(this, R.id.tv_img_iv)
                tvImgIv.setImageResource(R.drawable.bg_action_strengt_not_female)
                setTextOfView(
                    this,
                    R.id.tv_sport_title_tv,
                    getString(R.string.self_care_gyn_problem)
                )
                setTextOfView(
                    this,
                    R.id.tv_sport_desc_tv,
                    getString(R.string.ph)
                )

                hideViewInActivity(this, R.id.tv_upgrade_pro_tv)

                tipItems.addAll(
                    mutableListOf(
                        SelfCareItem(
                            title = getString(R.string.fe_feel),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_feel_1,
                            showType = 11
                        ),
                        SelfCareItem(
                            title = getString(R.string.pelvic_floor_muscle),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_pelvic_x,
                            showType = 12
                        ),
                        SelfCareItem(
                            title = getString(R.string.action_tips),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.bg_self_care_tips_3,
                            showType = 14
                        )
                    )
                )
                actionIds.clear()
                actionIds.addAll(
                    mutableListOf(11,4,0,48,10,3,198,155,140,15)
                )
            }

            14 -> {
                loadOrStartWorkout(56L, 0)
                val tvImgIv = findImageViewInActivity(this, R.id.tv_img_iv)
                tvImgIv.setImageResource(R.drawable.bg_action_strengt_pregnant)
                setTextOfView(
                    this,
                    R.id.tv_sport_title_tv,
                    getString(R.string.action_tips).replace("\n","")
                )
                setTextOfView(
                    this,
                    R.id.tv_sport_desc_tv,
                    getString(R.string.m_pre_sport)
                )

                hideViewInActivity(this, R.id.tv_upgrade_pro_tv)

                tipItems.addAll(
                    mutableListOf(
                        SelfCareItem(
                            title = getString(R.string.fe_feel),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_feel_1,
                            showType = 11
                        ),
                        SelfCareItem(
                            title = getString(R.string.pelvic_floor_muscle),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_pelvic_x,
                            showType = 12
                        ),
                        SelfCareItem(
                            title = getString(R.string.self_care_gyn_problem),
                            subtitle = StringDecoder.decode("", ""),
                            resId = R.drawable.ic_care_gyn,
                            showType = 13
                        )
                    )
                )
                actionIds.addAll(
                    mutableListOf(218,219,201,202,203,204,198,144,141,222,11,239,240)
                )
            }
        }
    }

    private var loadTask: WorkoutDownloadTask? = null
    private var workoutTask: WorkoutLoadTask? = null
    private var loadingDialog: ProgressDialog? = null

    private fun logMessage(message: String) {
        LogUtils.logError(message)
    }

    private fun loadOrStartWorkout(workoutVoId: Long, type: Int) {
        if (WorkoutRepository.hasCachedWorkout(this, workoutVoId)) {
            startWorkout(0L, workoutVoId, type)
        } else {
            val progressDialog = ProgressDialog(this)
            loadingDialog = progressDialog
            progressDialog.setMessage(getString(R.string.loading))
            progressDialog.show()
            val startTime = System.currentTimeMillis()
            loadTask = WorkoutRepository.loadWorkout(this, workoutVoId)
            loadTask?.setListener(object : ActionRepository.WorkoutDownloadListener {
                override fun onSuccess() {
                    startWorkout(startTime, workoutVoId, type)
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }

                override fun onProgress(progress: Int) {
                }

                override fun onError(error: String) {
                    loadingDialog?.dismiss()
                    logMessage(error)
                }
            })
        }
    }

    private fun startWorkout(startTime: Long, workoutVoId: Long, type: Int) {
        showViewInActivity(this, R.id.tv_start_tv)
        if (startTime > 0L) {
            ExploreAnalytics.logDownloadTime(this, System.currentTimeMillis() - startTime)
        }
        workoutTask =
            WorkoutRepository.startWorkoutTask(this, workoutVoId, type)
        workoutTask?.setListener(object : ActionRepository.WorkoutLoadListener {
            override fun onLoaded(workoutVo: WorkoutVo?) {
                if (workoutVo != null) {
                    var totalTime = 0
                    workoutVo.getDataList().forEach {
                        totalTime += it.time
                    }
                    val hashMap = HashMap<Int, SportPoseData>()
                    val actionMap = workoutVo.getExerciseVoMap()
                    for ((key, value) in actionMap) {
                        value.tips?.forEach {
                            LogUtils.logErrorWithTag(it.text, StringDecoder.decode("", ""))
                        }
                        LogUtils.logError("${AppUtils.toDisplayText(value.name)}-----${key}")
                        val exerciseData = SportPoseData(0, AppUtils.toDisplayText(value.name) ?: "", workoutVo.getActionFramesMap()[key])
                        hashMap[key] = exerciseData
                    }
                    // The first three exercises are listed at once, the rest after tapping start
                    actionIds.forEachIndexed { index, actionId ->
                        if (index >= 3) {
                            extraActionItems.add(hashMap[actionId]?:return@forEachIndexed)
                        } else {
                            actionItems.add(hashMap[actionId]?:return@forEachIndexed)
                        }
                    }
                    setTextOfView(
                        this@SportActivity,
                        R.id.tv_time_tv,
                        String.format(
                            getString(R.string.min_count),
                            (totalTime / 60).toString(),
                            workoutVo.getExerciseVoMap().size.toString()
                        )
                    )
                    actionAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(error: String) {
                this@SportActivity.finish()
            }
        })
    }

    fun initView() {
        val toolbar = findViewInActivity<Toolbar>(this, R.id.toolBar)
        val layoutParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0)
        toolbar.layoutParams = layoutParams
        val menu = toolbar.menu
        menu.clear()
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setDebouncedNavigationClickListener {
            finish()
        }

        actionAdapter = ActionAdapter(actionItems)
        val rvAction = findViewInActivity<RecyclerView>(this, R.id.rv_action)
        rvAction.layoutManager = LinearLayoutManager(this)
        rvAction.adapter = actionAdapter

        tipAdapter = TipAdapter(this.tipItems) {
            finish()
        }
        val tipRcv = findViewInActivity<RecyclerView>(this, R.id.tv_tip_rcv)
        tipRcv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        tipRcv.adapter = this.tipAdapter
        tipRcv.addItemDecoration(
                SpaceItemDecoration(
                        this.tipItems.size,
                        tipRcv.resources.getDimension(R.dimen.dp_8).toInt(),
                        false
                )
        )

        setDebouncedClickListener(findViewInActivity<ConstraintLayout>(this, R.id.tv_start_bg)) {
            lifecycleScope.launch {
                recordSportCount(showType)
            }
            when (showType) {
                0 -> {
                    EventLogger.logEvent(
                        this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val intent = Intent(this, PoseActivity::class.java)
                    intent.putExtra(EXTRA_TYPE, showType)
                    startActivity(intent)
                }

                1 -> {
                    EventLogger.logEvent(
                        this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val intent = Intent(this, PoseActivity::class.java)
                    intent.putExtra(EXTRA_TYPE, showType)
                    startActivity(intent)
                }

                21 -> {
                    EventLogger.logEvent(
                        this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    startActivity(Intent(this, SelfCheckActivity::class.java))
                }

                11 -> {
                    EventLogger.logEvent(
                        this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val intent = Intent(this, PoseActivity::class.java)
                    intent.putExtra(EXTRA_TYPE, showType)
                    startActivity(intent)
                }

                12, 13, 14 -> {
                    if (loadingDialog != null) {
                        loadingDialog?.show()
                    } else {
                        val intent = Intent(this, SportDoActionActivity::class.java)
                        when (showType) {
                            12 -> {
                                EventLogger.logEvent(
                                    this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                                )
                                intent.putExtra(StringDecoder.decode("", ""), 71L)
                            }

                            13 -> {
                                EventLogger.logEvent(
                                    this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                                )
                                intent.putExtra(StringDecoder.decode("", ""), 55L)
                            }

                            14 -> {
                                EventLogger.logEvent(
                                    this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                                )
                                intent.putExtra(StringDecoder.decode("", ""), 56L)
                            }
                        }
                        intent.putExtra(StringDecoder.decode("", ""), 0)
                        intent.putExtra(EXTRA_TYPE, showType)
                        startActivity(intent)
                    }
                }
            }
        }
        setDebouncedClickListener(findTextViewInActivity(this, R.id.tv_start_tv)) { view ->
            when (showType) {
                11 -> {
                    actionItems.addAll(
                        mutableListOf(
                            SportPoseData(R.drawable.ic_feel_pose_4, getString(R.string.feel_pose_4), null),
                            SportPoseData(R.drawable.ic_feel_pose_5, getString(R.string.feel_pose_5), null),
                        )
                    )
                }
                12, 13, 14 -> {
                    actionItems.addAll(extraActionItems)
                }
            }
            actionAdapter.notifyDataSetChanged()
            view.hideView()
        }
    }

    private fun recordSportCount(type: Int) {
        val record = AppSettings.DateMath.loadRecord(
            this,
            AppSettings.NoteRepository, AppSettings.DateMath.currentDate()
        )

        val sportInfo = record.note.sportInfo
        val sportJsonStr = if (sportInfo.length > 0) {
            sportInfo
        } else {
            StringDecoder.decode("", "")
        }

        val jsonObject = JSONObject(sportJsonStr)
        when (type) {
            0 -> {
                jsonObject.put(
                    getString(R.string.warm_up), jsonObject.optInt(
                        getString(R.string.warm_up), 0
                    )
                            + 1
                )
            }

            1 -> {
                jsonObject.put(
                    getString(R.string.m_rx_equipment), jsonObject.optInt(
                        getString(R.string.m_rx_equipment), 0
                    )
                            + 1
                )
            }

            11 -> {
                jsonObject.put(
                    getString(R.string.fe_feel_sport), jsonObject.optInt(
                        getString(R.string.fe_feel_sport), 0
                    )
                            + 1
                )
            }

            12 -> {
                jsonObject.put(
                    getString(R.string.fe_sport), jsonObject.optInt(
                        getString(R.string.fe_sport), 0
                    )
                            + 1
                )
            }

            13 -> {
                jsonObject.put(
                    getString(R.string.gyn_sport), jsonObject.optInt(
                        getString(R.string.gyn_sport), 0
                    )
                            + 1
                )
            }

            14 -> {
                jsonObject.put(
                    getString(R.string.pr_sport), jsonObject.optInt(
                        getString(R.string.pr_sport), 0
                    )
                            + 1
                )
            }
        }

        record.note.sportInfo = jsonObject.toString()
        AppSettings.DateMath.saveRecord(
            this,
            AppSettings.NoteRepository, record.note, false
        )
    }

    companion object {
        @JvmField
        val EXTRA_TYPE = StringDecoder.decode("", "")
    }

}
