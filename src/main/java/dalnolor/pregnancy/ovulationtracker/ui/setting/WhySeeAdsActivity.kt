/*
 * Explains why ads appear and lets the user buy ad removal or restore an earlier purchase through
 * BillingManager. Restoring shows a non-cancelable progress dialog and asks BillingManager for
 * purchase status. A lifecycleScope coroutine then waits half a second, closes the dialog and
 * shows a confirm dialog with either the success or the failure text. After a successful restore,
 * confirming closes the screen. Any progress dialog is dismissed before a new one is made, so at
 * most one is referenced at a time. Other screens open this one through Launcher.start.
 */
package dalnolor.pregnancy.ovulationtracker.ui.setting

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base2.BaseActivity
import app.base2.BaseActivity2
import billing.BillingManager
import app.dialog.ThemedAlertDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.CrashReporter
import dalnolor.pregnancy.ovulationtracker.R
import init.ActivityInitializer
import app.text.StringDecoder
import app.util2.findImageViewInActivity as findImageView
import app.util2.findTextViewInActivity as findTextView
import app.util2.findViewInActivity as findView
import app.util2.setDebouncedClickListener

class WhySeeAdsActivity : BaseActivity2() {

    override fun initContent() {
        tag = StringDecoder.decode("O2gSUwdlKmQ0QSB0WnYDdHk=", "TRkVK0F9")
    }

    override fun applyToolbarAndBackground() {
        super.applyToolbarAndBackground()
    }


    fun initExtras() {}

    override fun initViews() {
        // Forces this layout to draw in software instead of with hardware acceleration.
        findView<View>(R.id.single_layout).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        findImageView(R.id.iv_back).setDebouncedClickListener { finish() }
        findTextView(R.id.tv_remove_ads).setDebouncedClickListener {
            // The purchase callback closes this screen.
            BillingManager.purchaseByCode(
                this,
                10
            ) { this.finish() }
        }
        findTextView(R.id.tv_restore_purchase).setDebouncedClickListener {
            showProgressDialog()
            BillingManager.checkIapStatus(this) { result ->
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so it is cancelled if the activity is destroyed. The
                    // delay keeps the progress dialog up for at least 500 ms after the status
                    // arrives.
                    delay(500L)
                    dismissProgressDialog()
                    // A null or empty result is treated as having nothing to restore.
                    if (result != null && result.isNotEmpty()) {
                        val msg = getString(R.string.restore_success_tip)
                        showConfirmDialog(msg) { finish() }
                    } else {
                        val msg = getString(R.string.restore_failed_tip)
                        showConfirmDialog(msg)
                    }
                }

            }
        }
    }

    private fun dismissProgressDialog() {
        // Exceptions thrown while dismissing are caught and printed. When there is no dialog, the
        // safe call does nothing.
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showProgressDialog() {
        dismissProgressDialog()
        try {
            progressDialog = ProgressDialog(this)
            progressDialog?.setMessage(getString(R.string.loading))
            progressDialog?.isIndeterminate = true
            progressDialog?.setCancelable(false)
            // The dialog is shown only while the activity is alive; otherwise it is created but
            // stays hidden.
            if (!isDestroyed && !isFinishing) {
                progressDialog?.show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object Launcher {
        fun start(activity: BaseActivity) {
            val intent = Intent(activity, WhySeeAdsActivity::class.java)
            activity.startActivity(intent)
        }
    }


    /**
     * The positive button runs callback, which defaults to doing nothing. The log entry is saved
     * only after the dialog has been shown.
     */
    private fun showConfirmDialog(msg: String, callback: () -> Unit = {}) {
        try {
            val builder = ThemedAlertDialog.ThemedBuilder(this)
            builder.setMessage(
                msg
            )
            builder.setPositiveButton(
                R.string.confirm
            ) { dialog: DialogInterface?, which: Int -> callback.invoke() }
            builder.create().show()
            CrashReporter.getInstance().saveLog(this, StringDecoder.decode("H2gbU1ZlImQEQTN0IHYMdAwgC2hWdyFlMWM3aQNsJ2c=", "DgHb3cue"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set first because initViews looks up views in it.
        setContentView(R.layout.activity_why_see_ads)
        applyToolbarAndBackground()
        initViews()
        initExtras()
        ActivityInitializer.onActivityCreated(this)
        ActivityInitializer.onActivityCreated(this)
    }


}
