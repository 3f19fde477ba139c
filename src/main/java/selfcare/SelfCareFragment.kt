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
import dalnolor.pregnancy.ovulationtracker.R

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
            rootView.findTextViewInView(R.id.self_care_fragment_view_2).apply {
                setBackgroundResource(R.drawable.ic_self_care_fragment_2)
                setTextColor(resources.getColor(R.color.text_primary_color))
                typeface = ResourcesCompat.getFont(requireContext(), R.font.self_care_fragment_font_2)
            }
            // 第二个 Tab 取消背景
            rootView.findTextViewInView(R.id.self_care_fragment_view_3).apply {
                setBackgroundResource(0)
                setTextColor(resources.getColor(R.color.self_care_fragment_color))
                typeface = ResourcesCompat.getFont(requireContext(), R.font.self_care_fragment_font)
            }
            rootView.findViewInView<View>(R.id.recycler_view_3)?.showView()
            rootView.findViewInView<View>(R.id.recycler_2)?.hideView()
        } else {
            // 第二个 Tab 选中带背景
            rootView.findTextViewInView(R.id.self_care_fragment_view_3).apply {
                setBackgroundResource(R.drawable.ic_self_care_fragment_2)
                setTextColor(resources.getColor(R.color.text_primary_color))
                typeface = ResourcesCompat.getFont(requireContext(), R.font.self_care_fragment_font_2)
            }
            // 第一个 Tab 取消背景
            rootView.findTextViewInView(R.id.self_care_fragment_view_2).apply {
                setBackgroundResource(0)
                setTextColor(resources.getColor(R.color.self_care_fragment_color))
                typeface = ResourcesCompat.getFont(requireContext(), R.font.self_care_fragment_font)
            }
            rootView.findViewInView<View>(R.id.recycler_view_3)?.hideView()
            rootView.findViewInView<View>(R.id.recycler_2)?.showView()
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
            SelfCareCategory(getString(R.string.self_care_fragment_text_8), listOf(2026, 2022, 2034, 2023, 2024, 2025, 2027, 2028, 2029, 2035, 2036, 2037), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_5), listOf(2002, 2003, 2004, 2021, 2038, 2039), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_11), listOf(2058, 2008, 2017, 2040, 2041, 2042), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_4), listOf(2016, 2043, 2053, 2055), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text), listOf(2015, 2010, 2011, 2012, 2013, 2014), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_6), listOf(2006, 2005, 2007, 2009), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_9), listOf(2030, 2031, 2032, 2033), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_2), listOf(2001, 2044, 2045, 2046, 2054), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_12), listOf(2048, 2047, 2049, 2050), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_7), listOf(2051, 2052), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
            SelfCareCategory(getString(R.string.self_care_fragment_text_10), listOf(2056, 2057), listOf(StringDecoder.decode("", ""), StringDecoder.decode("", "")))
        )
        categoryAdapter = CategoryAdapter((requireActivity() as TabActivity), cats).also { adapter ->
            val recycler = rootView.findViewInView(R.id.recycler_2) as androidx.recyclerview.widget.RecyclerView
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
        rootView = inflater.inflate(R.layout.self_care_fragment_root, null)
        val context = requireContext()
        ActivityInitializer.initialize(requireActivity())
        ActivityInitializer.setup(requireActivity())
        return rootView
    }

    override fun onResume() {
        super.onResume()

        val lastPeriodDate = AppSettings.getLastPeriodStart(requireContext())
        val sectionTitle = getString(R.string.self_care_fragment_section_title)
        val dataTitle = getString(R.string.reminder_notifier_channel_name)
        val dataContent = if (lastPeriodDate == 0L) {
            ""
        } else getString(R.string.self_care_fragment_text_3)
            .format(AppUtils.formatDate(requireContext(), lastPeriodDate!!))
        val dataItemList = listOf(
            SelfCareItem(
                title = dataTitle,
                subtitle = dataContent,
                resId = R.drawable.ic_icon_res_2,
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

        val firstSectionTitle = getString(R.string.self_care_fragment_first_section_title)
        val firstItemList = listOf(
            SelfCareItem(
                title = getString(R.string.self_care_fragment_title_4),
                subtitle = getString(R.string.self_care_fragment_content),
                resId = R.drawable.ic_icon_res_4,
                showType = 0,
            ),
            SelfCareItem(
                title = getString(R.string.self_care_fragment_title_3),
                subtitle = getString(R.string.self_care_fragment_content),
                resId = R.drawable.ic_icon_res_5,
                showType = 2,
            ),
            SelfCareItem(
                title = getString(R.string.self_care_fragment_title_5),
                subtitle = getString(R.string.self_care_fragment_content),
                resId = R.drawable.ic_icon_res_9,
                showType = 1,
            ),
            SelfCareItem(
                title = getString(R.string.self_care_fragment_title),
                subtitle = getString(R.string.self_care_fragment_content),
                resId = R.drawable.ic_icon_res,
                showType = 3,
            ),
        )
        firstSection = SelfCareData(firstSectionTitle, firstItemList)


        val secondSectionTitle = getString(R.string.self_care_fragment_second_section_title)
        val secondItemList = listOf(
            SelfCareItem(
                title = getString(R.string.self_care_fragment_title_6),
                resId = R.drawable.ic_icon_res_10,
                startColor = StringDecoder.decode("", ""),
                dataNotExists = true,
            ),
            SelfCareItem(
                title = getString(R.string.self_care_fragment_title_2),
                resId = R.drawable.ic_icon_res_3,
                startColor = StringDecoder.decode("", ""),
                dataNotExists = true,
            ),
        )
        secondSection = SelfCareData(secondSectionTitle, secondItemList)

        val thirdSectionTitle = getString(R.string.self_care_fragment_third_section_title)
        val thirdItemList = listOf(
            SelfCareItem(
                title = getString(R.string.sport_notification_set_title_3),
                resId = R.drawable.ic_icon_res_8,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
            SelfCareItem(
                title = getString(R.string.sport_notification_set_title),
                resId = R.drawable.ic_icon_res_6,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
            SelfCareItem(
                title = getString(R.string.sport_notification_set_title_2),
                resId = R.drawable.ic_icon_res_7,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
            SelfCareItem(
                title = getString(R.string.sport_notification_set_title_6),
                resId = R.drawable.ic_icon_res_11,
                startColor = StringDecoder.decode("", ""),
                loadingTint = StringDecoder.decode("", ""),
            ),
        )
        thirdSection = SelfCareData(thirdSectionTitle, thirdItemList)

        val lastPeriodDate = AppSettings.getLastPeriodStart(requireContext())
        val fourthSectionTitle = getString(R.string.self_care_fragment_section_title)
        val fourthItemList = listOf(
            SelfCareItem(
                title = getString(R.string.reminder_notifier_channel_name),
                subtitle = if (lastPeriodDate == 0L) {
                    ""
                } else
                    getString(R.string.self_care_fragment_text_3)
                        .format(AppUtils.formatDate(requireContext(), lastPeriodDate!!)),
                resId = R.drawable.ic_icon_res_2,
            )
        )
        fourthSection = SelfCareData(fourthSectionTitle, fourthItemList)

        sectionList.clear()
        sectionList.addAll(listOf(secondSection, firstSection, thirdSection, fourthSection))

        progressDialog = ProgressDialog(requireContext()).apply {
            setMessage(getString(R.string.base_progress_dialog))
        }
        if (AppSettings.isPaidUser(Locale.getDefault()))
            stageMap = linkedMapOf(
                0 to 0,
                1 to 1,
                2 to 4
            )
        mainAdapter =
            SelfCareAdapter(requireActivity(), stageMap, sectionList, progressDialog).also {
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view_3)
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
        val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)!!
        toolbar.setTitle(R.string.self_care_fragment_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_self_care_fragment)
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
            rootView.findViewInView<View>(R.id.self_care_fragment_view)?.showView()
            rootView.findTextViewInView(R.id.self_care_fragment_view_2).setDebouncedClickListener {
                selectedTab = 0
                updateTabHighlight()
            }
            rootView.findTextViewInView(R.id.self_care_fragment_view_3).setDebouncedClickListener {
                selectedTab = 1
                updateTabHighlight()
            }
        } else {
            rootView.findViewInView<View>(R.id.self_care_fragment_view)?.hideView()
        }
    }
}
