package app.util2

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import dalnolor.pregnancy.ovulationtracker.R
import com.google.android.material.tabs.TabLayout

/**
 * TabStyler - A helper class for styling TabLayout tabs
 *
 * Usage:
 *    TabStyler.styleTabs(context, tabLayout, selectedTabPosition)
 */
object TabStyler {

    // Text size
    private var textSize: Float = 0f

    /**
     * Store the text size for tabs
     * @param size Text size
     */
    fun setTextSize(size: Float) {
        this.textSize = size
    }

    /**
     * Apply styling to all tabs based on selection state
     * @param context Context for resources
     * @param tabLayout The TabLayout to style
     * @param selectedPosition Position of the selected tab
     */
    fun styleTabs(context: Context, tabLayout: TabLayout?, selectedPosition: Int) {
        // A null layout is ignored so callers can pass a binding field before it is set.
        if (tabLayout == null) return

        val tabCount = tabLayout.tabCount

        // Style each tab based on its selection state
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (i == selectedPosition) {
                styleSelectedTab(context, tab)
            } else {
                styleUnselectedTab(context, tab)
            }
        }

        // Set listener to handle tab selection changes
        tabLayout.addOnTabSelectedListener(TabSelectionListener(context))
    }

    /**
     * Style a selected tab
     */
    fun styleSelectedTab(context: Context, tab: TabLayout.Tab?) {
        if (tab == null) return

        // The custom layout is inflated only once per tab and reused on later restyling.
        var tabView = tab.customView
        if (tabView == null) {
            tab.setCustomView(R.layout.custom_tab)
            tabView = tab.customView
        }

        // custom_tab must contain a TextView with android.R.id.text1, otherwise setTextColor
        // throws.
        val textView = tabView!!.findViewById<TextView>(android.R.id.text1)!!
        textView.setTextColor(context.resources.getColor(R.color.tg_secondary))
        textView.setTypeface(Typeface.DEFAULT_BOLD)
    }

    /**
     * Style an unselected tab
     */
    fun styleUnselectedTab(context: Context, tab: TabLayout.Tab?) {
        // Applies a normal typeface, so the bold selected tab is visibly distinguished.
        if (tab == null) return

        var tabView = tab.customView
        if (tabView == null) {
            tab.setCustomView(R.layout.custom_tab)
            tabView = tab.customView
        }

        val textView = tabView!!.findViewById<TextView>(android.R.id.text1)!!
        textView.setTextColor(context.resources.getColor(R.color.tg_secondary))
        textView.setTypeface(Typeface.DEFAULT)
    }

    /**
     * Tab selection listener
     */
    private class TabSelectionListener(private val context: Context) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            styleSelectedTab(context, tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            styleUnselectedTab(context, tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            // Not used
        }
    }
}
