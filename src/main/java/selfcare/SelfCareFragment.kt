package selfcare

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.EventLogger
import app.base.BaseFragment
import app.common.AppSettings
import app.coroutines.InsightPrefs
import init.ActivityInitializer
import app.text.StringDecoder
import app.util2.AppUtils
import app.util2.findTextViewInView
import app.util2.findViewInView
import app.util2.hideView
import app.util2.setDebouncedClickListener
import app.util2.setDebouncedNavigationClickListener
import app.util2.showView

import com.seltavio.dalnolor.MoreActivity

import java.util.Locale
import java.util.StringTokenizer

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import dalnolor.pregnancy.ovulationtracker.TabActivity

class SelfCareFragment : BaseFragment() {
    lateinit var rootView: View

    private lateinit var firstSection: SelfCareData
    private lateinit var secondSection: SelfCareData
    private lateinit var thirdSection: SelfCareData
    private lateinit var fourthSection: SelfCareData
    private var progressDialog: ProgressDialog? = null
    private lateinit var mainAdapter : SelfCareAdapter

    // --------  分类 Tab 切换 --------
    /** 当前选中的 Tab：0 或 1 */
    private var selectedTab = 0

    private var categoryAdapter: CategoryAdapter? = null

    private var stageMap = linkedMapOf<Int, Int>(
        0 to 0, 1 to 1,
        2 to 2, 3 to 3,
        4 to 4
    )
    private val sectionList = ArrayList<SelfCareData>()

    /** 是否所有分类 id 都已选中，全部选中后不再轮询 */
    private var allDone = true

    /** 更新 Tab 背景高亮 */
    private fun updateTabHighlight() {
        if (selectedTab == 0) {
            // 第一个 Tab 选中带背景
            rootView.findTextViewInView(2131364318).apply {
                setBackgroundResource(2131231994)
                setTextColor(resources.getColor(2131099719))
                typeface = ResourcesCompat.getFont(requireContext(), 2131296258)
            }
            // 第二个 Tab 取消背景
            rootView.findTextViewInView(2131364406).apply {
                setBackgroundResource(0)
                setTextColor(resources.getColor(2131099714))
                typeface = ResourcesCompat.getFont(requireContext(), 2131296257)
            }
            rootView.findViewInView<View>(2131363831)?.showView()
            rootView.findViewInView<View>(2131363825)?.hideView()
        } else {
            // 第二个 Tab 选中带背景
            rootView.findTextViewInView(2131364406).apply {
                setBackgroundResource(2131231994)
                setTextColor(resources.getColor(2131099719))
                typeface = ResourcesCompat.getFont(requireContext(), 2131296258)
            }
            // 第一个 Tab 取消背景
            rootView.findTextViewInView(2131364318).apply {
                setBackgroundResource(0)
                setTextColor(resources.getColor(2131099714))
                typeface = ResourcesCompat.getFont(requireContext(), 2131296257)
            }
            rootView.findViewInView<View>(2131363831)?.hideView()
            rootView.findViewInView<View>(2131363825)?.showView()
        }
    }

    private fun computeAllDone(
        categories: List<SelfCareCategory>,
        selectedIds: ArrayList<Int>
    ) {
        allDone = true
        for (cat in categories) {
            for (id in cat.ids) {
                if (!selectedIds.contains(id)) {
                    allDone = false; return
                }
            }
        }
    }

    // ========== MORE 页面回调 ==========

    /** MoreActivity 返回后的回调，目前不做处理 */
    fun onMoreReturned() {
    }

    /** requestCode 为 2 时表示从 MoreActivity 返回 */
    fun handleMoreResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2) {
            onMoreReturned()
        }
    }

    // ========== 埋点打点 ==========

    private fun logScreenEvents() {
        EventLogger.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        EventLogger.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        EventLogger.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        EventLogger.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        EventLogger.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        EventLogger.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        if (!AppSettings.isPaidUser(Locale.getDefault())) {
            EventLogger.logEvent(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            EventLogger.logEvent(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            EventLogger.logEvent(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            EventLogger.logEvent(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            EventLogger.logEvent(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
    }

    /**
     * 从 InsightPrefs 中读取已保存的 id 列表；
     * 带分隔符的条目取分割后的第一段。
     */
    private fun loadSelectedIds(): ArrayList<Int> {
        val savedInsight = InsightPrefs.getInstance().getSavedInsight(requireContext())
        val result = ArrayList<Int>()
        val tst = StringTokenizer(savedInsight, StringDecoder.decode("", ""))
        while (tst.hasMoreElements()) {
            val x = tst.nextElement().toString()
            if (x.contains(StringDecoder.decode("", ""))) {
                val y = Regex(StringDecoder.decode("", "")).split(x, 0)
                    .dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                result.add(y.toInt())
            } else {
                result.add(x.toInt())
            }
        }
        return result
    }

    /**
     * 初始化分类列表，并每 2 秒重新读取已选 id，直到所有分类 id 都已选中。
     */
    private fun initCategories() {
        val selectedIds = loadSelectedIds()
        val cats = listOf(
            SelfCareCategory(getString(2131952830), listOf(2026, 2022, 2034, 2023, 2024, 2025, 2027, 2028, 2029, 2035, 2036, 2037), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131952729), listOf(2002, 2003, 2004, 2021, 2038, 2039), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131953339), listOf(2058, 2008, 2017, 2040, 2041, 2042), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131952499), listOf(2016, 2043, 2053, 2055), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131952334), listOf(2015, 2010, 2011, 2012, 2013, 2014), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131952797), listOf(2006, 2005, 2007, 2009), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131953167), listOf(2030, 2031, 2032, 2033), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131952403), listOf(2001, 2044, 2045, 2046, 2054), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131953519), listOf(2048, 2047, 2049, 2050), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131952809), listOf(2051, 2052), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(2131953315), listOf(2056, 2057), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", "")))
        )
        categoryAdapter = CategoryAdapter((requireActivity() as TabActivity), cats).also { adapter ->
            val recycler = rootView.findViewInView(2131363825) as androidx.recyclerview.widget.RecyclerView
            recycler.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireActivity())
            recycler.adapter = adapter
            adapter.updateSelectedIds(selectedIds)
        }
        computeAllDone(cats, selectedIds)
        viewLifecycleOwner.lifecycleScope.launch {
            if (allDone) return@launch
            delay(2000)
            while (true) {
                val currentSelected = loadSelectedIds()
                computeAllDone(cats, currentSelected)
                categoryAdapter?.updateSelectedIds(currentSelected)
                if (allDone) return@launch
                delay(2000)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,  // 用于加载布局文件
        container: ViewGroup?,     // 父容器
        savedInstanceState: Bundle? // Fragment 恢复状态时的保存数据
    ): View {
        // 在这里初始化布局
        rootView = inflater.inflate(2131558676, null)
        val context = requireContext()
        ActivityInitializer.initialize(requireActivity())
        ActivityInitializer.setup(requireActivity())
        return rootView
    }

    override fun onResume() {
        super.onResume()

        val lastPeriodDate = AppSettings.getLastPeriodStart(requireContext())
        val sectionTitle = getString(2131953073)
        val dataTitle = getString(2131951797)
        val dataContent = if (lastPeriodDate == 0L) {
            ""
        } else getString(2131952423)
            .format(AppUtils.formatDate(requireContext(), lastPeriodDate!!))
        val dataItemList = listOf(
            SelfCareItem(
                title = dataTitle,
                subtitle = dataContent,
                resId = 2131231118,
            )
        )
        val dataSection = SelfCareData(sectionTitle, dataItemList)

        fourthSection = dataSection
        sectionList.clear()
        sectionList.addAll(listOf(secondSection, firstSection, thirdSection, fourthSection))
        mainAdapter.notifyItemChanged(3, true)
        categoryAdapter?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSectionData()
        initToolbar()
        initCategories()
    }

    override fun initPageName() {
        setPageName(StringDecoder.decode("", ""))
    }

    private fun initSectionData() {

        val firstSectionTitle = getString(2131953164)
        val firstItemList = listOf(
            SelfCareItem(
                title = getString(2131952535),
                subtitle = getString(2131952694),
                resId = 2131231225,
                showType = 0,
            ),
            SelfCareItem(
                title = getString(2131952224),
                subtitle = getString(2131952694),
                resId = 2131231227,
                showType = 2,
            ),
            SelfCareItem(
                title = getString(2131952536),
                subtitle = getString(2131952694),
                resId = 2131231358,
                showType = 1,
            ),
            SelfCareItem(
                title = getString(2131951778),
                subtitle = getString(2131952694),
                resId = 2131231100,
                showType = 3,
            ),
        )
        firstSection = SelfCareData(firstSectionTitle, firstItemList)


        val secondSectionTitle = getString(2131952528)
        val secondItemList = listOf(
            SelfCareItem(
                title = getString(2131952882),
                resId = 2131231362,
                startColor = StringDecoder.decode("", ""),
                dataNotExists = true,
            ),
            SelfCareItem(
                title = getString(2131952221),
                resId = 2131231222,
                startColor = StringDecoder.decode("", ""),
                dataNotExists = true,
            ),
        )
        secondSection = SelfCareData(secondSectionTitle, secondItemList)

        val thirdSectionTitle = getString(2131952974)
        val thirdItemList = listOf(
            SelfCareItem(
                title = getString(2131952706),
                resId = 2131231300,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
            SelfCareItem(
                title = getString(2131952472),
                resId = 2131231264,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
            SelfCareItem(
                title = getString(2131952617),
                resId = 2131231288,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
            SelfCareItem(
                title = getString(2131953158),
                resId = 2131231423,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
        )
        thirdSection = SelfCareData(thirdSectionTitle, thirdItemList)

        val lastPeriodDate = AppSettings.getLastPeriodStart(requireContext())
        val fourthSectionTitle = getString(2131953073)
        val fourthItemList = listOf(
            SelfCareItem(
                title = getString(2131951797),
                subtitle = if (lastPeriodDate == 0L) {
                    ""
                } else
                    getString(2131952423)
                        .format(AppUtils.formatDate(requireContext(), lastPeriodDate!!)),
                resId = 2131231118,
            )
        )
        fourthSection = SelfCareData(fourthSectionTitle, fourthItemList)

        sectionList.clear()
        sectionList.addAll(listOf(secondSection, firstSection, thirdSection, fourthSection))

        progressDialog = ProgressDialog(requireContext()).apply {
            setMessage(getString(2131952453))
        }
        if (AppSettings.isPaidUser(Locale.getDefault()))
            stageMap = linkedMapOf(
                0 to 0,
                1 to 1,
                2 to 4
            )
        mainAdapter =
            SelfCareAdapter(requireActivity(), stageMap, sectionList, progressDialog).also {
                val recyclerView = rootView.findViewById<RecyclerView>(2131363831)
                recyclerView?.run {
                    layoutManager = LinearLayoutManager(requireContext())
                    adapter = it
                }
            }

        viewLifecycleOwner.lifecycleScope.launch {
            var waiting = true
            while (waiting) {
                if (AppUtils.hasAudioPack(requireContext(), PermissionType.SECOND_SECTION)) {
                    secondSection.itemList[0].dataNotExists = false
                    secondSection.itemList[1].dataNotExists = false
                    mainAdapter.notifyItemChanged(0, true)
                }
                waiting = !AppUtils.hasAudioPack(requireContext(), PermissionType.SECOND_SECTION)
                delay(1000)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            var waiting = true
            while (waiting) {
                if (AppUtils.hasAudioPack(requireContext(), PermissionType.THIRD_SECTION_FIRST)) {
                    thirdSection.itemList[0].dataNotExists = false
                    mainAdapter.notifyItemChanged(2, true)
                }
                waiting = !AppUtils.hasAudioPack(requireContext(), PermissionType.THIRD_SECTION_FIRST)
                delay(1000)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            var waiting = true
            while (waiting) {
                if (AppUtils.hasAudioPack(requireContext(), PermissionType.THIRD_SECTION_REST)) {
                    thirdSection.itemList[1].dataNotExists = false
                    thirdSection.itemList[2].dataNotExists = false
                    thirdSection.itemList[3].dataNotExists = false
                    mainAdapter.notifyItemChanged(2, true)
                }
                waiting = !AppUtils.hasAudioPack(requireContext(), PermissionType.THIRD_SECTION_REST)
                delay(1000)
            }
        }

        // 埋点打点
        logScreenEvents()

    }

    private fun initToolbar() {
        val toolbar: Toolbar = rootView.findViewById(2131364217)!!
        toolbar.setTitle(2131953072)
        toolbar.setNavigationIcon(2131231270)
        toolbar.setDebouncedNavigationClickListener {
            EventLogger.logEvent(
                toolbar.context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            EventLogger.logEvent(
                toolbar.context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            activity?.startActivityForResult(
                Intent(toolbar.context, MoreActivity::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), 0)
                },
                2
            )
        }
        updateTabHighlight()

        if (AppSettings.isTrialUser(Locale.getDefault())) {
            rootView.findViewInView<View>(2131362218)?.showView()
            rootView.findTextViewInView(2131364318).setDebouncedClickListener {
                selectedTab = 0
                updateTabHighlight()
            }
            rootView.findTextViewInView(2131364406).setDebouncedClickListener {
                selectedTab = 1
                updateTabHighlight()
            }
        } else {
            rootView.findViewInView<View>(2131362218)?.hideView()
        }
    }
}
