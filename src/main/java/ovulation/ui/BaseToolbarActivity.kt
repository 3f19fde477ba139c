/*
 * Base activity that, once a subclass calls setupViews, pads the main layout and sizes an optional
 * banner to the status bar height. It then installs a toolbar as the action bar with a custom
 * title view. Both steps find views by id, so setupViews must run after the content view is set,
 * and any missing view is skipped. The back key is routed through handleBackPress, which finishes
 * the activity.
 */
package ovulation.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import app.backup2.DisplayUtil
import app.base2.BaseActivity2
import com.seltavio.dalnolor.R

abstract class BaseToolbarActivity : BaseActivity2() {

    private var headerView: TextView? = null

    private fun setupToolbar() {

        // Without a toolbar in the layout, the back indicator and custom title are skipped.
        // headerView then stays null and setHeaderVisible does nothing.
        val toolbar: Toolbar = findViewById(R.id.toolbar) ?: return

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // themeStyle comes from the base class, and any value other than 0 or 1 keeps the default
        // up indicator.
        when (themeStyle) {
            0 -> {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.white_back_btn)
            }

            1 -> {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.gray_back_btn)
            }
        }

        setupCustomActionBar()
    }

    private fun setupCustomActionBar() {
        val customTitleView =
            LayoutInflater.from(this).inflate(R.layout.action_just_header, null)
        headerView = customTitleView.findViewById(R.id.tv_title)

        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val layoutParams = ActionBar.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        supportActionBar?.setCustomView(customTitleView,layoutParams)
    }

    /**
     * Looked up once on first access; the banner is optional and is resized only when it is
     * present.
     */
    private val bannerView: View? by lazy { findViewById<View>(R.id.iv_banner) }

    private fun applyInsets() {

        applyTopPadding()
        applyBannerHeight()

    }

    private fun applyBannerHeight() {
        bannerView?.let {
            val params = it.layoutParams
            params.height = DisplayUtil.getStatusBarHeight(this)
            it.layoutParams = params
        }
    }

    private fun applyTopPadding() {
        val mainLayout = findViewById<View?>(R.id.mainLayout) ?: return
        mainLayout.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0)
    }

    override fun handleBackPress() {
        if (isFinishing || isDestroyed) return
        finish()
    }

    open fun setupViews() {

        this.applyInsets()

        this.setupToolbar()
    }

    protected fun setHeaderVisible(visible: Boolean) {
        headerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
