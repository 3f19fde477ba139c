package com.seltavio.dalnolor.subnote.ovulation.manual.widget

import app.model.DayRecord
import app.analytics.EventLogger
import Te.StringDecoder
import testresult.TestResult
import ovulation.scan.OvulationTestScanType
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.subnote.ovulation.OvulationTestTypeActivity
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestAddActivity
import app.backup2.AdEventHandler
import app.common.SettingsStore

class OvulationTestTypeResultView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, int: Int = 0
) : FrameLayout(context, attributeSet, int) {

    private var cell: DayRecord? = null

    init {
        View.inflate(context, R.layout.hct_result_type, this)

        bindClickListeners()
    }

    private fun openResultEditor(testResult: TestResult) {
        val useNewRdNoteEditorView = SettingsStore.useNewRdNoteEditorView(context)

        if (useNewRdNoteEditorView) {
            OvulationTestTypeActivity.start(context, cell, false, testResult)
        } else {
            OvulationTestAddActivity.start(context, cell, testResult)
        }
    }

    private fun bindClickListeners() {
        AdEventHandler.bindClick(findViewById<View>(R.id.ll_pos)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.POSITIVE)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_smile_pos)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.FAINT)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_sad_pos)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.NEGATIVE)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_positive)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.POSITIVE)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_sad_positive)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.NEGATIVE)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_negative)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.NEGATIVE)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_low_point)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.FAINT)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_high_point)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.NEGATIVE)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_posi)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.POSITIVE)
        }

        AdEventHandler.bindClick(findViewById<View>(R.id.ll_negi)!!) {
            val ctx = context
            EventLogger.logEvent(
                ctx,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            openResultEditor(TestResult.NEGATIVE)
        }
    }

    fun setCell(cell: DayRecord) {
        this.cell = cell
    }

    fun selectResult(selectThe: Int) {
        findViewById<View>(R.id.fl_hct_select_result)!!.visibility = View.GONE
        findViewById<View>(R.id.fl_ht_select_result)!!.visibility = View.GONE
        findViewById<View>(R.id.fl_hti_select_result)!!.visibility = View.GONE
        findViewById<View>(R.id.fl_eht_select_result)!!.visibility = View.GONE
        if (selectThe == OvulationTestScanType.HCT.value) {
            findViewById<View>(R.id.fl_hct_select_result)!!.visibility = View.VISIBLE
        } else if (selectThe == OvulationTestScanType.HT.value) {
            findViewById<View>(R.id.fl_ht_select_result)!!.visibility = View.VISIBLE
        } else if (selectThe == OvulationTestScanType.HTI.value) {
            findViewById<View>(R.id.fl_hti_select_result)!!.visibility = View.VISIBLE
        } else if (selectThe == OvulationTestScanType.EHT.value) {
            findViewById<View>(R.id.fl_eht_select_result)!!.visibility = View.VISIBLE
        }
    }
}
