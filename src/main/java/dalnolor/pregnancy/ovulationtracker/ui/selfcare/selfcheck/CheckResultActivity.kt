package dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base2.BaseActivity
import dalnolor.pregnancy.ovulationtracker.R
import app.common.AppState

/**
 * Shown when the breast self-check found a change: advises to see a doctor, and offers to check
 * again or close.
 */
class CheckResultActivity : BaseActivity() {

    override fun initContent() {
        tag = "CheckResultActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_result)
        setEdgeToEdge(false, false)
        findViewById<View>(R.id.iv_close)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_done)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_check_again)!!.setOnClickListener {
            startActivity(Intent(this, SelfCheckActivity::class.java))
            finish()
        }
        AppState.getInstance().checkResultScreen = this
    }

    override fun onDestroy() {
        super.onDestroy()
        AppState.getInstance().checkResultScreen = null
    }
}
