package dalnolor.pregnancy.ovulationtracker.ui.iosdownload

import app.text.StringDecoder
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.base2.BaseActivity2
import app.util2.findTextViewInActivity
import app.util2.findViewInActivity
import util.getLanguageCode
import app.util2.setDebouncedClickListener
import app.util2.setTextOfView
import androidx.appcompat.widget.Toolbar
import ads.AdsInitializer
import init.ActivityInitializer
import dalnolor.pregnancy.ovulationtracker.R

class IosDownloadActivity : BaseActivity2() {

    private var downloadButton: TextView? = null
    private var infoView: TextView? = null

    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_download)
        applyToolbarAndBackground()
        initView()
        initData()
        AdsInitializer.init(this)
        ActivityInitializer.attach(this)
    }

    fun initData() {
        
    }

    fun initView() {
        downloadButton = findTextViewInActivity(this, R.id.tvDownload)
        infoView = findTextViewInActivity(this, R.id.tvInfo)
        setTextOfView(this, R.id.tv_info_1, getString(R.string.info_1).format(getString(R.string.l_windows)))
        setTextOfView(this, R.id.tv_info_2, getString(R.string.info_2).format(StringDecoder.decode("", "")))
        setTextOfView(this, R.id.tv_info_3, getString(R.string.info_3).format(getString(R.string.s_device), getString(R.string.l_iphone), getString(R.string.l_ipad)))
        setTextOfView(this, R.id.tv_info_4, getString(R.string.info_4).format(getString(R.string.nav_settings)))
        setTextOfView(this, R.id.tv_info_5, getString(R.string.info_5).format(getString(R.string.menu_import_poui)))

        infoView?.text = if (locale.getLanguageCode() == StringDecoder.decode("", "")) {
            getString(R.string.interact_email_ios_1)
        } else {
            getString(R.string.interact_email_ios).format(locale.getLanguageCode())
        }

        val toolbar = findViewInActivity(this, R.id.toolbar) as Toolbar
        supportActionBar?.setTitle("")

        downloadButton?.setDebouncedClickListener {
            openDownloadIntent()
        }
    }

    private fun openDownloadIntent() {
        val intent = Intent()
        intent.action = StringDecoder.decode("", "")
        intent.putExtra(StringDecoder.decode("", ""), infoView?.text)
        intent.type = StringDecoder.decode("", "")
        startActivity(intent)
    }
}
