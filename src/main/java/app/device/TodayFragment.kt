package app.device

import android.app.Activity
import com.seltavio.dalnolor.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.assetcache.AssetPackManager
import app.backup2.RecyclerBinder
import app.common.AppSettings
import app.common.AppState
import app.common.SettingsStore
import app.base.BaseFragment
import app.integrity.AppIntegrityChecker
import app.model.SettingsRecord
import app.period.CycleTracker
import app.prediction.UpcomingTips
import adcore.InterstitialAd
import com.seltavio.dalnolor.ads.banner.MainPageBannerAd
import init.ActivityInitializer
import app.text.StringDecoder
import app.util2.ThrottleGate
import com.google.firebase.auth.FirebaseAuth
import com.seltavio.dalnolor.MoreActivity
import com.seltavio.dalnolor.model.Note
import com.seltavio.dalnolor.setting.ReminderActivity
import com.seltavio.dalnolor.setting.RemoveAdActivity
import com.seltavio.dalnolor.view.MainLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dalnolor.pregnancy.ovulationtracker.App
import java.util.StringTokenizer

class TodayFragment : BaseFragment() {
    private var noteMap = LinkedHashMap<Int, Int>()
    private var animationHelper: InterstitialAd? = null
    private var header: CycleTracker? = null
    private var adapter: HomeCardAdapter? = null
    private var adSource: Int = 0
    private var animationStatus: AnimationStatus? = null
    private var reloadPending: Boolean = false
    private val animationTrigger = MutableLiveData(false)

    interface AnimationStatus {
        fun onAnimationChanged(status: Boolean)
    }

    private fun updateList() {
        noteMap.clear()
        noteMap[0] = 17
        var nextIndex = 1
        val deviceId: Boolean = if (this.context != null) AppSettings.isTopCardEnabled(this.context) else false
        if (deviceId) {
            noteMap[nextIndex] = 21
            nextIndex++
        }
        val locale: String = if (this.context != null) AppSettings.getCardSettings(this.context) else ""
        var shouldShow = true
        if (locale != "") {
            val items = StringTokenizer(locale, StringDecoder.decode("", ""))
            while (items.hasMoreElements()) {
                try {
                    val item = Integer.parseInt(items.nextElement().toString())
                    // the last entry with value 5 decides: positive shows the card, negative hides it
                    if (Math.abs(item) == 5) {
                        shouldShow = item > 0
                    }
                } catch (exception: NumberFormatException) {
                    exception.printStackTrace()
                }
            }
        }

        if (shouldShow) {
            noteMap[nextIndex] = 19
            nextIndex++
        }
        if (SettingsStore.getLocaleLevel(activity) != 0) {
            if (SettingsStore.getLocaleLevel(activity) != 4) {
                context
                noteMap[nextIndex] = 20
                nextIndex++
            }
        }
        if (reloadPending) {
            val status = animationStatus
            status?.onAnimationChanged(SettingsStore.getLocaleLevel(activity) == 1)
        }
        reloadPending = true
        run {
            try {
                if (FirebaseAuth.getInstance().currentUser == null) {
                    noteMap[nextIndex] = 10
                    nextIndex++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!AppState.getInstance().showAds) {
            noteMap[nextIndex] = 9
            nextIndex++
        }
        noteMap[nextIndex] = 2
        val existingView = header?.view
        lifecycleScope.launch {
            header = withContext(Dispatchers.Default) {
                context?.let { CycleTracker(it, existingView) }
            }
            if (adapter == null) {
                if (header != null) {
                    adapter = HomeCardAdapter(
                        requireActivity(),
                        noteMap,
                        header!!,
                        recyclerView,
                        removeAdLayout,
                        animationTrigger
                    )
                }
                RecyclerBinder.attachTo(recyclerView, adapter!!)
                recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val maxAlpha = 100.0f
                        val alpha =
                            1.0f - Math.min(layoutManager.getScrollOffset(), maxAlpha) / maxAlpha
                        removeAdLayout.alpha = alpha
                        if (alpha == 0.0f && context != null) {
                            SettingsStore.setRemoveAdShown(context, false)
                        }
                    }
                })
            } else if (header != null) {
                adapter?.updateData(noteMap, header!!)
            }
            val loggedItems = activity?.let { buildWeekItems(it) }
            if (loggedItems != null) {
                adapter?.setLoggedItems(loggedItems)
            }
        }
    }

    lateinit var recyclerView: RecyclerView

    lateinit var layoutManager: MainLinearLayoutManager

    lateinit var removeAdLayout: RelativeLayout

    lateinit var toolbar: Toolbar

    lateinit var rootView: View


    private fun initViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        recyclerView = view.findViewById(R.id.recyclerView)
        layoutManager = MainLinearLayoutManager(this.context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setItemAnimator(null)
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
        removeAdLayout = view.findViewById(R.id.remove_ad_layout)
    }

    private fun buildWeekItems(hostActivity: Activity): ArrayList<SettingsRecord>? {
        var tipList: ArrayList<SettingsRecord>? = null
        val summaries = ArrayList<Note>()
        if (AppSettings.getNotes(
                requireContext()
            ).size == 0
        ) {
            AppSettings.reloadData(hostActivity)
        }
        if (SettingsStore.getLocaleLevel(hostActivity) != 0) {
            if (SettingsStore.getLocaleLevel(hostActivity) != 4) {
                val abstractCycle =
                    AppSettings.dateMath.findCurrentNote(
                        AppSettings.getNotes(
                            requireContext()
                        )
                    )
                if (abstractCycle != null) {
                    val today = AppSettings.dateMath.startOfDay(abstractCycle.getDate())
                    val start = AppSettings.dateMath.addDays(today, -3)
                    val end = AppSettings.dateMath.addDays(today, 3)
                    val savedSummaries = AppSettings.noteRepository.buildNoteMap(
                        hostActivity,
                        AppSettings.getNotes(
                            requireContext()
                        ), start, end
                    )
                    for (i in 0..6) {
                        val date = AppSettings.dateMath.addDays(end, -i)
                        val key = AppSettings.dateMath.formatDateKey(date)
                        if (savedSummaries.containsKey(key)) {
                            summaries.add(savedSummaries[key]!!)
                        } else {
                            val summary =
                                Note()
                            summary.setDate(date)
                            summaries.add(summary)
                        }
                    }
                }
                tipList = UpcomingTips.buildNoteItems(hostActivity, summaries)
            }
        }
        return tipList
    }

    private fun setupToolbar() {
        initViews(rootView)
        toolbar.menu.clear()
        if (AppSettings.getShowReminder(context) || AppSettings.getEnable(
                context
            )
        ) {
            toolbar.inflateMenu(R.menu.home)
            toolbar.setOnMenuItemClickListener { item -> onMenuItemClick(item) }
        }
        toolbar.setNavigationIcon(R.drawable.icon_setting_menu)
        toolbar.setNavigationOnClickListener { v -> onNavigationClick(v) }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_add -> ThrottleGate.runThrottled { onReminderClick() }
        }
        return false
    }

    private fun onReminderClick() {
        reloadPending = false
        adapter?.runTracked(StringDecoder.decode("", "")) { openReminder() }
    }

    private fun openReminder() {
        EventLogger.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        EventLogger.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        activity?.startActivityForResult(Intent(context, ReminderActivity::class.java), 1)
    }

    private fun onNavigationClick(view: View?) {
        reloadPending = false
        adapter?.runTracked(StringDecoder.decode("", "")) { openMore() }
    }

    private fun openMore() {
        EventLogger.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        EventLogger.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val intent = Intent(context, MoreActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), 0)
        activity?.startActivityForResult(intent, 2)
    }

    private fun onRemoveAdClick(view: View) {
        RemoveAdActivity.startForResult(requireActivity(), adSource)
    }

    private fun observeAnimationTrigger() {
        animationTrigger.observe(viewLifecycleOwner) { status -> onAnimationTrigger(status) }
        MainPageBannerAd.instance.loadedState.observe(viewLifecycleOwner) { adapter?.notifyDataSetChanged() }
    }

    private fun onAnimationTrigger(status: Boolean) {
        if (!status) return
        val animationStatus = animationStatus
        animationStatus?.onAnimationChanged(true)
    }

    fun setAnimationStatus(status: AnimationStatus) {
        this.animationStatus = status
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            reloadPending = false
            updateList()
            if (adapter != null) {
                RecyclerBinder.bind(recyclerView, layoutManager, adapter!!)
            }
            return
        }
        if (adapter != null) {
            adapter!!.stop()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_today, null)
        initViews(rootView)
        setupToolbar()
        observeAnimationTrigger()
        reloadPending = true
        AppIntegrityChecker.verifyIntegrity(requireContext())
        ActivityInitializer.init(requireActivity())
        return rootView
    }

    override fun onPause() {
        if (animationHelper != null && animationHelper != null) {
            animationHelper!!.pause()
        }
        if (SettingsStore.getLocaleLevel(activity) ==
            1
        ) SettingsStore.setLocaleLevel(
            activity,
            2
        )
        if (adapter != null) adapter!!.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (AppState.getInstance().isReady || SettingsStore.isCachedRefreshOn(requireContext()) ||
            AssetPackManager.needsUpdate(requireContext())
        ) {
            if (removeAdLayout != null) removeAdLayout.visibility = View.GONE
        } else {
            if (removeAdLayout != null) {
                removeAdLayout.visibility = View.VISIBLE
                removeAdLayout.setOnClickListener { view -> onRemoveAdClick(view) }
            }
        }

        if (animationHelper != null) {
            if (animationHelper != null) animationHelper!!.resume()
        }
        updateList()
        if (adapter != null) RecyclerBinder.bind(recyclerView, layoutManager, adapter!!)
        MainPageBannerAd.instance.load(requireActivity(), false)
    }

    override fun initPageName() {
        setPageName(StringDecoder.decode("", ""))
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (SettingsStore.isCachedRefreshOn(activity)) {
            if (header != null) {
                header!!.view = null
                if (adapter != null) adapter!!.notifyDataSetChanged()
            }
            if (removeAdLayout != null) removeAdLayout.visibility = View.GONE
        }
        if (requestCode == 2 || requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                if (activity != null) {
                    App.startSplashActivity(activity, 0)
                }
            } else {
                updateList()
            }
        } else if (requestCode == 102) {
            updateList()
        } else if (requestCode == 103) {
            updateList()
        }
    }

}
