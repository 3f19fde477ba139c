package dalnolor.pregnancy.ovulationtracker

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.backup.BackupCallback
import app.backup.BackupManager
import app.base.BaseFragment
import app.base2.BaseActivity2
import app.common.AppSettings
import app.device.TodayFragment
import app.report.adapter.ReportsFragment
import app.restore.DataRestoreManager
import app.restore.RestoreListener
import app.settings.OverviewFragment
import com.seltavio.dalnolor.ads.banner.MainPageBannerAd
import com.seltavio.dalnolor.activity.guide.welcomenew.NewWelcomeActivity
import kotlinx.coroutines.launch
import selfcare.SelfCareFragment

/**
 * The main screen: four tabs (today, reports, self-care, settings) under one bottom bar, each a
 * fragment kept alive and shown or hidden. On start it brings a new user to the restore, the
 * language choice or the welcome guide, and brings an existing user's data up to date.
 */
class TabActivity : BaseActivity2() {

    private val tabIds = intArrayOf(R.id.tab_today, R.id.tab_report, R.id.tab_selfcare, R.id.tab_setting)
    private val fragments = arrayOfNulls<Fragment>(tabIds.size)
    private var currentTab = -1

    override fun initContent() {
        tag = "TabActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab)
        for (i in tabIds.indices) {
            findViewById<View>(tabIds[i])?.setOnClickListener { selectTab(i) }
        }
        selectTab(savedInstanceState?.getInt(KEY_TAB, 0) ?: 0)

        lifecycleScope.launch {
            if (hasDataChecker(this@TabActivity)) {
                periodLengthUpdater(this@TabActivity)
            }
            newUserSetup(this@TabActivity, this@TabActivity, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MainPageBannerAd.instance.reset(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    private fun createTab(index: Int): Fragment = when (index) {
        0 -> TodayFragment()
        1 -> ReportsFragment()
        2 -> SelfCareFragment()
        else -> OverviewFragment()
    }

    fun selectTab(index: Int) {
        if (index == currentTab) return
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        for (i in fragments.indices) {
            val existing = fragments[i] ?: manager.findFragmentByTag(TAB_TAG + i)
            fragments[i] = existing
            if (existing != null && i != index) transaction.hide(existing)
        }
        val fragment = fragments[index]
        if (fragment == null) {
            val created = createTab(index)
            fragments[index] = created
            transaction.add(R.id.fl_container, created, TAB_TAG + index)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        for (i in tabIds.indices) {
            findViewById<View>(tabIds[i])?.isSelected = i == index
        }
        currentTab = index
    }

    fun currentFragment(): BaseFragment? = fragments.getOrNull(currentTab) as? BaseFragment

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Lets the next screen start at once, without waiting for the launch guard to clear. */
    fun resetStartFlag() {
        launching = false
    }

    companion object {
        private const val KEY_TAB = "tab"
        private const val TAB_TAG = "tab_"

        /** Backs the data up to the signed-in account. */
        @JvmStatic
        fun startBackupStatic(activity: TabActivity) {
            BackupManager.getInstance().startBackup(activity, object : BackupCallback {
                override fun onSuccess() {}

                override fun onError(error: String) {}
            })
        }

        /** Restores the automatic backup; the screen starts again once the data is back. */
        @JvmStatic
        fun startDriveRestoreStatic(activity: TabActivity) {
            DataRestoreManager().autoRestore(activity, object : RestoreListener {
                override fun onStart() {}

                override fun onError(code: Int) {
                    redirectIfNeeded(activity)
                }

                override fun onSuccess() {
                    activity.finish()
                    activity.startActivity(Intent(activity, TabActivity::class.java))
                }
            })
        }

        /** An existing user's notes are loaded for the tabs. */
        @JvmStatic
        fun startDataSync(activity: TabActivity) {
            AppSettings.reloadData(activity)
        }

        /** A user with no data yet goes through the welcome guide. */
        @JvmStatic
        fun redirectIfNeeded(activity: TabActivity) {
            if (!AppSettings.noteRepository.hasData(activity)) {
                activity.startActivity(Intent(activity, NewWelcomeActivity::class.java))
                activity.finish()
            }
        }

        /**
         * Offers the regional language (the first name, stored as languageIndex) or the default
         * one; either choice opens the screen again in that language, cancelling closes it.
         */
        @JvmStatic
        fun showLanguageDialog(activity: TabActivity, languageIndex: Int, names: Array<String>) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.set_language)
                .setSingleChoiceItems(names, 0) { dialog, item ->
                    AppSettings.setLanguageIndex(activity, if (item == 0) languageIndex else 0)
                    dialog.dismiss()
                    activity.finish()
                    activity.startActivity(Intent(activity, TabActivity::class.java))
                }
                .setOnCancelListener { activity.finish() }
                .show()
        }
    }
}
