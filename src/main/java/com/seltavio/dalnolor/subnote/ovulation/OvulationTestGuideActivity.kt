/*
 * Shows the ovulation-test guide screen with a single button. onCreate sets the layout before
 * initViews and setupViews, because the button is found lazily by id and does not exist until
 * setContentView has run. A click opens either the test-type screen or the manual add screen,
 * chosen by SettingsStore.isBackgroundEnabled, and then leaves this screen through
 * handleBackPress.
 */
package com.seltavio.dalnolor.subnote.ovulation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.backup2.startActivitySafely
import app.backup2.setSafeClickListener
import app.common.SettingsStore
import app.text.StringDecoder
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestAddActivity
import ovulation.ui.BaseToolbarActivity

class OvulationTestGuideActivity : BaseToolbarActivity() {
    /**
     * Resolved on first access, which is bindGuideClick during setupViews.
     */
    private val guideViewLazy = lazy { findGuideView(this) }

    private fun getGuideView() = guideViewLazy.value

    private fun bindGuideClick() {
        getGuideView().setSafeClickListener { onGuideClick(this, it) }
    }

    override fun initContent() {
        tag = StringDecoder.decode("I3YebAN0Am8pVCZzR0cfaQZl", "kY0pmPTX")
    }

    override fun setupViews() {
        super.setupViews()
        bindGuideClick()
        setHeaderVisible(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ovulation_test_guide)
        initViews()
        setupViews()
    }

    companion object {
        private fun findGuideView(activity: OvulationTestGuideActivity): View {
            // The !! throws if the inflated layout has no btn_guide.
            return activity.findViewById<View>(R.id.btn_guide)!!
        }

        private fun onGuideClick(activity: OvulationTestGuideActivity, v: View) {
            if (SettingsStore.isBackgroundEnabled(activity)) {
                OvulationTestTypeActivity.start(activity)
            } else {
                OvulationTestAddActivity.start(activity)
            }
            activity.handleBackPress()
        }

        fun launch(context: Context?) {
            // A null context makes launch do nothing.
            context ?: return
            context.startActivitySafely(Intent(context, OvulationTestGuideActivity::class.java))
        }
    }
}
