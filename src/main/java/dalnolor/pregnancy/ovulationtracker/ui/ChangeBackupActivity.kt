package dalnolor.pregnancy.ovulationtracker.ui

import auth.GoogleSignInBuilder
import app.cloud.AskConceiveLauncher
import banner.BannerLoader
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import app.base2.BaseActivity2
import app.text.StringDecoder
import app.util2.findTextViewInActivity
import app.util2.hideViewInActivity
import app.util2.setDebouncedClickListener
import app.util2.setTextOfView
import app.util2.showViewInActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dalnolor.pregnancy.ovulationtracker.R
import init.ActivityInitializer

class ChangeBackupActivity : BaseActivity2() {

    private var backupMode: Int = 0
    private lateinit var items: List<GoogleSignInBuilder.IdpConfig>
    private val requestCode = 123

    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_backup)
        themeStyle = 1

        backupMode = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        applyToolbarAndBackground()
        initListeners()
        initView()
        BannerLoader.init(this)
        ActivityInitializer.attach(this)

    }

    fun initView() {
        this.title = ""
        val providers = listOf(
            GoogleSignInBuilder.IdpConfig.GoogleBuilder().build(),
            GoogleSignInBuilder.IdpConfig.EmailBuilder().build()
        )
        items = providers
        when (backupMode) {
            0 -> {

                showViewInActivity(this, R.id.tv_backup)
                showViewInActivity(this, R.id.tv_close)

                showViewInActivity(this, R.id.tv_replace_backup)
                val title = getString(R.string.th_backup_now)
                setTextOfView(this, R.id.tv_tips, title)

                hideViewInActivity(this, R.id.tv_restore)
                hideViewInActivity(this, R.id.ll_layout_0)
            }

            1 -> {
                hideViewInActivity(this, R.id.tv_backup)
                hideViewInActivity(this, R.id.tv_close)
                hideViewInActivity(this, R.id.tv_replace_backup)
                val title = getString(R.string.it_looks_like_you_have_a_backup_that_was_made_before___back_up_now_to_replace_it)
                setTextOfView(this, R.id.tv_tips, title)

                showViewInActivity(this, R.id.tv_restore)
                showViewInActivity(this, R.id.ll_layout_0)
            }
        }

        val tvShowNotice = findTextViewInActivity(this, R.id.tv_show_notice)
        tvShowNotice.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.about_automatic_backups), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(getString(R.string.about_automatic_backups))
        }
    }

    fun initListeners() {
        hideViewInActivity(this, R.id.layout_years_tool)

        val tvBackup = findTextViewInActivity(this, R.id.tv_backup)
        tvBackup.setDebouncedClickListener {
            val signInIntent: Intent =
                GoogleSignInBuilder.getInstance().createSignInIntentBuilder().setProviders(items)
                    .setSmartLockEnabled(false)
                    .setLogo(R.drawable.ic_th_google_drive)
                    .setAlwaysShowProviderScreen(false)
                    .setTheme(0)
                    .setTitle(getString(R.string.th_your_data_wont_be_deleted))
                    .setMessage(getString(R.string.this_will_back_up_only_th_data))
                    .setConfirmText(getString(R.string.agree)).build()
            startActivityForResult(signInIntent, this.requestCode)
            // Hide the loading view shortly after the sign-in screen is opened
            lifecycleScope.launch {
                delay(1000)
                hideViewInActivity(this@ChangeBackupActivity, R.id.loading)
            }
        }

        val tvClose = findTextViewInActivity(this, R.id.tv_close)
        tvClose.setDebouncedClickListener {
            finish()
        }

        val tvRestore = findTextViewInActivity(this, R.id.tv_restore)
        tvRestore.setDebouncedClickListener {
            val registry = AskConceiveLauncher.getInstance()
            registry.restore(this)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        }
        finish()
    }
}
