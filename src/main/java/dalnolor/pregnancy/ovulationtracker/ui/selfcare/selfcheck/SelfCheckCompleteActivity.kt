package dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck

import android.os.Bundle
import android.view.View
import app.base2.BaseActivity
import dalnolor.pregnancy.ovulationtracker.R
import app.common.AppState

/**
 * Shown when the breast self-check found no change: the check is done.
 */
class SelfCheckCompleteActivity : BaseActivity() {

    override fun initContent() {
        tag = "SelfCheckCompleteActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_check_complete)
        setEdgeToEdge(false, false)
        findViewById<View>(R.id.iv_close)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_done)!!.setOnClickListener { finish() }
        AppState.getInstance().selfCheckCompleteScreen = this
    }

    override fun onDestroy() {
        super.onDestroy()
        AppState.getInstance().selfCheckCompleteScreen = null
    }
}
