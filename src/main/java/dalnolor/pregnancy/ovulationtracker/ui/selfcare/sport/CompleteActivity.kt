package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import ads.AdManager
import app.ads2.AdFactory
import app.analytics.EventLogger
import app.backup2.DisplayUtil
import app.backup2.FilterConfig
import app.backup2.LocaleStrings
import app.base2.BaseActivity2
import app.common.AppSettings
import app.common.AppState
import app.text.StringDecoder
import app.util2.LogUtils
import app.util2.createPlayer
import app.util2.findButton
import app.util2.findImageViewInActivity
import app.util2.findTextViewInActivity
import app.util2.findViewInActivity
import app.util2.hideViewInActivity
import app.util2.setDebouncedClickListener
import app.util2.setDebouncedNavigationClickListener
import app.util2.setupPlayer
import com.google.android.exoplayer2.ExoPlayer
import java.io.File
import java.util.Locale
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action.SportDoActionActivity

class CompleteActivity : BaseActivity2() {

    private var nextStep: Int = 0
    private var showType: Int = 0
    private var cheerPlayer: ExoPlayer? = null
    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun applyToolbarAndBackground() {
        setEdgeToEdge(false, true)
    }

    fun finishIfLocaleUnsupported(locale: Locale) {
        when (showType) {
            0, 1 -> {
                if (!AppSettings.isPoseSupportedLocale(locale) && !AppSettings.isFullySupportedLocale(locale)) {
                    LogUtils.logErrorWithTag(
                        "CompleteActivity finishWithShowType$showType",
                        StringDecoder.decode("", "")
                    )
                    finish()
                }
            }

            11, 12, 13, 14 -> {
                if (!AppSettings.isFullySupportedLocale(locale)) {
                    LogUtils.logErrorWithTag(
                        "CompleteActivity finishWithShowType$showType",
                        StringDecoder.decode("", "")
                    )
                    finish()
                }
            }
        }
    }

    fun initData() {
        val mediaPlayer =
            createPlayer(this)
        cheerPlayer = mediaPlayer
        setupPlayer(
            false,
            mediaPlayer,
            Uri.fromFile(File(filesDir.absolutePath + File.separator + "selfcare/cheer.mp3"))
        )
        showType = intent.getIntExtra(EXTRA_SHOW_TYPE, 0)
        when (showType) {
            0 -> {
                nextStep = 1
                hideViewInActivity(this, R.id.iv_notification)
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
            1 -> {
                nextStep = 0
                hideViewInActivity(this, R.id.iv_notification)
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
            11 -> {
                nextStep = 12
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
            12 -> {
                nextStep = 13
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
            13 -> {
                nextStep = 14
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
            14 -> {
                nextStep = 11
                EventLogger.logEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
        }

        startConfetti()

        val nextAdType = when (AppSettings.getAdConfigType(this)) {
            2 -> {
                Log.e(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AdFactory.buildSecondAdList(
                    this,
                    FilterConfig.buildSecondaryList(this),
                    !AppSettings.isAdFreeUser(this)
                )
            }

            3 -> {
                Log.e(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AdFactory.buildThirdAdList(
                    this,
                    FilterConfig.buildSecondaryList(this),
                    !AppSettings.isAdFreeUser(this)
                )
            }

            else -> {
                Log.e(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AdFactory.buildDefaultAdList(
                    this,
                    FilterConfig.buildSecondaryList(this),
                    !AppSettings.isAdFreeUser(this)
                )
            }
        }
        AdManager.getInstance().loadAd(
            this,
            nextAdType
        ) {}
    }


    private fun startConfetti() {
        val konfettiView = findViewInActivity(this, R.id.viewKonfetti) as KonfettiView
        konfettiView.build()
            .addColors(
                resources.getColor(R.color.confetti1),
                resources.getColor(R.color.confetti2),
                resources.getColor(R.color.confetti3),
                resources.getColor(R.color.confetti4)
            )
            .setDirection(0.0, 359.0)
            .setSpeed(4f, 9f)
            .setFadeOutEnabled(true)
            .setTimeToLive(1800L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(12, 6f))
            .setPosition(
                -50f,
                resources.displayMetrics.widthPixels + 50f,
                -50f,
                -50f
            )
            .streamFor(if (resources.displayMetrics.widthPixels > 720) 200 else 100, 2000L)

    }

    override fun initViews() {
        val toolbar = findViewInActivity(this, R.id.toolbar) as Toolbar
        toolbar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0)
        toolbar.menu.clear()
        toolbar.setNavigationIcon(R.drawable.vector_back_dark)
        toolbar.setDebouncedNavigationClickListener {
            showInterstitial(StringDecoder.decode("", ""))
            finish()
        }
        (findButton(this, R.id.btn_home)).setDebouncedClickListener {
            showInterstitial(StringDecoder.decode("", ""))
            finish()
        }
        (findTextViewInActivity(this, R.id.tv_again)).setDebouncedClickListener {
            openActivityForType(showType)
        }
        (findTextViewInActivity(this, R.id.tv_complete)).text =
            getString(R.string.vd_completed_now).uppercase(Locale.getDefault())
        (findTextViewInActivity(this, R.id.btn_home)).text = getString(R.string.vd_home).uppercase(
            Locale.getDefault()
        )
        (findTextViewInActivity(this, R.id.tv_again)).text =
            getString(R.string.vd_train_again).uppercase(Locale.getDefault())
        (findImageViewInActivity(this, R.id.iv_notification)).setDebouncedClickListener {
            val intent = Intent(this, SportNotificationSetActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), true)
            when (showType) {
                11 -> intent.putExtra(EXTRA_SHOW_TYPE, 13)
                12 -> intent.putExtra(EXTRA_SHOW_TYPE, 14)
                13 -> intent.putExtra(EXTRA_SHOW_TYPE, 15)
                14 -> intent.putExtra(EXTRA_SHOW_TYPE, 16)
            }
            startActivity(intent)
            finish()
        }
    }


    private fun openActivityForType(showType: Int) {
        when (showType) {
            0, 1, 11 -> {
                val intent = Intent(this, PoseActivity::class.java)
                intent.putExtra(EXTRA_SHOW_TYPE, this.showType)
                startActivity(intent)
                finish()
            }

            12, 13, 14 -> {
                val intent = Intent(this, SportDoActionActivity::class.java)

                when (showType) {
                    12 -> intent.putExtra(
                        StringDecoder.decode(
                            "",
                            ""
                        ), 71L
                    )

                    13 -> intent.putExtra(
                        StringDecoder.decode(
                            "",
                            ""
                        ), 55L
                    )

                    14 -> intent.putExtra(
                        StringDecoder.decode(
                            "",
                            ""
                        ), 56L
                    )
                }
                intent.putExtra(StringDecoder.decode("", ""), 0)
                intent.putExtra(EXTRA_SHOW_TYPE, showType)
                startActivity(intent)
                finish()
            }

            else -> {
                finish()
            }
        }


    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppSettings.getLanguageIndex(this).let {
            LocaleStrings.loadLocale(this, it).let {
                if (!AppSettings.isFullySupportedLocale(it)) {
                    finishIfLocaleUnsupported(it)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        initData()
        applyToolbarAndBackground()
        initViews()
        AppState.getInstance().completeScreen = this

    }

    override fun onDestroy() {
        super.onDestroy()
        cheerPlayer?.release()
        AppState.getInstance().completeScreen = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInterstitial(StringDecoder.decode("", ""))
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showInterstitial(requestFrom: String): Boolean {
        return if (AdManager.getInstance().hasAd(this)) {
            AdManager.getInstance().showAd(this) {

            }
        } else {
            false
        }
    }


    companion object {
        @JvmField
        val EXTRA_SHOW_TYPE = StringDecoder.decode("", "")

    }

}
