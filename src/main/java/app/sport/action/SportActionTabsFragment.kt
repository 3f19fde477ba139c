/*
 * Hosts an action screen as a two-page ViewPager with tabs. onCreateView inflates both page
 * layouts and binds the base fragment's view fields, and onActivityCreated then wires the pager,
 * the tab styling and the toolbar in that order. Choosing page 0 refreshes the action state and
 * resumes music. Choosing page 1 pauses music and logs an event built from the workout id, the
 * step position, the action id and a session summary. Event-bus Show and Hide events toggle page
 * visibility, and the host activity must be a SportDoActionActivity because several paths cast to
 * it without a check.
 */
package app.sport.action

import app.backup2.DisplayUtil
import app.text.StringDecoder
import app.ui.action.BaseSportFragment
import app.util2.TabStyler
import app.util2.setDebouncedNavigationClickListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.analytics.EventLogger
import events.FragmentEvent
import events.HideEvent
import events.ShowEvent
import app.common.SessionInfo
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action.SportDoActionActivity

/** 动作过程中带tab的页面 1.建立最基础的viewpager切换的slideTabs的环境 2.实现和actionStateListener联动效果 */
open class SportActionTabsFragment : BaseSportFragment() {

  /**
   * Both pages are assigned in onCreateView, and setupViewPager reads them, so it must run
   * afterwards.
   */
  protected lateinit var firstPageView: View
  protected lateinit var secondPageView: View
  private var viewPager: ViewPager? = null
  private var tabLayout: TabLayout? = null
  /**
   * Backs the adapter, with index 0 as the first page and 1 as the second, so getCount is 2 once
   * setup has run.
   */
  protected val pageViews: MutableList<View> = ArrayList()

  private val pagerAdapter = TabPagerAdapter()


  private fun setupViewPager() {
    if (!isAdded) return
    // Clearing first keeps exactly two entries even if setup runs more than once.
    pageViews.clear()
    pageViews.add(0, firstPageView)
    pageViews.add(1, secondPageView)
    viewPager?.let {
      it.adapter = pagerAdapter
    }
    viewPager?.let {
      // Sets a 16dp gap between pages, converted to pixels for the activity's density.
      it.pageMargin = DisplayUtil.dpToPx(activity, 16.0f)
    }
    viewPager?.addOnPageChangeListener(
        object : ViewPager.OnPageChangeListener {

          override fun onPageScrolled(
              position: Int,
              positionOffset: Float,
              positionOffsetPixels: Int
          ) {}

          // Position 0 is the first tab, and every other position is handled as the second.
          override fun onPageSelected(position: Int) {
            if (position == 0) {
              pageIndex = 0
              onFirstTabSelected()
              actionState?.refresh()
              (activity as SportDoActionActivity).resumeMusicIfEnabled()
            } else {
              (activity as SportDoActionActivity).pauseMusicIfEnabled()
              // The !! accesses can throw when no plan is set, so the logging is wrapped to keep
              // pageIndex and the second-tab callbacks running. currentIndex + 1 gives a 1-based
              // step number, so index 2 logs 3.
              try {
                EventLogger.log(activity, StringDecoder.decode("CXgOcBBlHWkidxxjX2kJaz12E2Qkbw==", "SqyWr692"),
                    "${resolveActionName()}->${actionPlan!!.currentIndex + 1}->${actionPlan!!.currentAction.actionId}->${SessionInfo.summary()}")
              } catch (e: Exception) {
                e.printStackTrace()
              }
              pageIndex = 1
              onSecondTabSelected()
              resetTabs()
            }
          }

          override fun onPageScrollStateChanged(state: Int) {}
        })
  }


  open fun setupTabLayout() {
    if (!isAdded) return
    // Tab text is 18dp expressed in pixels, set before any tab is styled.
    TabStyler.setTextSize(DisplayUtil.dpToPx(requireActivity(), 18.0f).toFloat())

    tabLayout?.let {
      it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab) {}

        override fun onTabUnselected(tab: TabLayout.Tab) {
          if (!isAdded) return
          TabStyler.styleUnselectedTab(activity!!, tab)
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
          if (!isAdded) return
          TabStyler.styleSelectedTab(activity!!, tab)
        }
      })
    }

    tabLayout?.let {
      val tab = it.getTabAt(0)
      tab?.select()
    }
    // This runs after tab 0 is selected, and it rebuilds the tabs from the adapter's page titles.
    tabLayout?.setupWithViewPager(viewPager)

    // Posted to the main looper so the styling runs after this call returns, once the tabs built
    // by setupWithViewPager exist.
    Handler(Looper.getMainLooper()).post { applyTabStyle() }
  }

  /**
   * Returns an empty string when the host is not a SportDoActionActivity or has no workout id.
   */
  fun Fragment.resolveActionName(): String = (activity as? SportDoActionActivity)?.getWorkoutIdString() ?: ""

  override fun onSecondTabSelected() {}

  override fun onFirstTabSelected() {}

  override fun getLayoutId(): Int {
    return R.layout.fragment_action_status
  }

  override fun onCreateView() {

    // The pages are inflated without a parent because the adapter's instantiateItem attaches them
    // to the pager.
    secondPageView =
        LayoutInflater.from(activity).inflate(R.layout.page_action_second, null)
    firstPageView = LayoutInflater.from(activity).inflate(R.layout.page_action_first, null)

    // The play view comes from the first page and the play container from the second page, while
    // the remaining views come from the fragment layout.
    actionPlayView = firstPageView.findViewById(R.id.action_play_view)
    playContainer = secondPageView.findViewById(R.id.play_container)
    headerView = findView(R.id.headerView)
    titleText = findView(R.id.titleText) as TextView
    subtitleText = findView(R.id.subtitleText) as TextView
    bottomContainer = findView(R.id.bottomContainer) as ViewGroup
    footerView = findView(R.id.footerView)
    infoContainer = findView(R.id.info_container) as ConstraintLayout
    viewPager = findView(R.id.viewPager) as ViewPager?
    tabLayout = findView(R.id.tabLayout) as TabLayout?
  }

  override fun onHeaderBound(container: ViewGroup) {}

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // A zero indicator height hides the underline, leaving the selection look to TabStyler.
    tabLayout?.setSelectedTabIndicatorHeight(0)
    setupViewPager()
    setupTabLayout()

    activity?.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
      val layoutParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
      // The top margin equals the status bar height, which keeps the toolbar below the status bar.
      layoutParams.setMargins(0, DisplayUtil.getStatusBarHeight(requireContext()), 0, 0)
      toolbar.layoutParams = layoutParams

      toolbar.menu.clear()

      toolbar.setNavigationIcon(R.drawable.button_top_close)

      // Music is resumed before the page closes, undoing the pause applied when page 1 was
      // selected.
      toolbar.setDebouncedNavigationClickListener {
        (activity as SportDoActionActivity).resumeMusicIfEnabled()
        closePage()
      }
    }
  }

  private fun applyTabStyle() {
    // Guards the posted runnable, which may run after the fragment has detached.
    if (activity != null && isAdded) {
      TabStyler.styleTabs(requireActivity(),tabLayout,0)
    }
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
  fun onSwitchFragEvent(event: FragmentEvent) {
    if (event is ShowEvent) {
      setPageVisible(true)
    } else if (event is HideEvent) {
      setPageVisible(false)
    }
  }

  /**
   * Each page View is its own key object, so isViewFromObject is a plain equality check.
   */
  inner class TabPagerAdapter : PagerAdapter() {
    override fun getCount(): Int = pageViews.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getPageTitle(position: Int): CharSequence? {
      if (!isAdded) return ""
      return if (position == 0) activity!!.getString(R.string.tab_title_first)
      else activity!!.getString(R.string.tab_title_second)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      (container as ViewPager).addView(pageViews[position])
      return pageViews[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      (container as ViewPager).removeView(pageViews[position])
    }
  }
}
