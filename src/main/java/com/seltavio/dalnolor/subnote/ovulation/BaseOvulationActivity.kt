package com.seltavio.dalnolor.subnote.ovulation

import android.os.Bundle
import app.base2.BaseActivity2

/** Base of the ovulation test screens: each builds its views in onCreateView. */
abstract class BaseOvulationActivity : BaseActivity2() {

    abstract fun onCreateView(state: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateView(savedInstanceState)
    }
}
