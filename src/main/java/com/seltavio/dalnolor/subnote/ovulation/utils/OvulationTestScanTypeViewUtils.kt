package com.seltavio.dalnolor.subnote.ovulation.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.backup2.hide
import app.backup2.launch
import app.backup2.setClickListener
import app.backup2.show
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.subnote.ovulation.OvulationScanAction
import com.seltavio.dalnolor.subnote.ovulation.OvulationTestScanResultViewModel
import kotlinx.coroutines.CoroutineScope
import ovulation.scan.OvulationScanResultType
import ovulation.scan.OvulationTestScanType

class OvulationTestScanTypeViewUtils(
    private val context: Context,
    private val scope: CoroutineScope,
    private val container: LinearLayout,
    private val presenter: OvulationTestScanResultViewModel,
) {

    private var scanView: View? = null
    private var scanType: OvulationTestScanType = OvulationTestScanType.NONE
    private var scanSide: OvulationScanResultType = OvulationScanResultType.NONE

    fun showScanType(scanType: OvulationTestScanType, scanSide: OvulationScanResultType) {
        scope.launch {
            bindScanType(scanType, scanSide)
            updateIcons()
            updateLabels()
            updateSelection()
        }
    }

    private fun bindScanType(scanType: OvulationTestScanType, scanSide: OvulationScanResultType) {
        if (scanType == OvulationTestScanType.NONE) {
            return
        }
        if (null == scanView || scanType != this@OvulationTestScanTypeViewUtils.scanType) {
            val newScanView = LayoutInflater.from(context).inflate(
                R.layout.activity_ovulation_test_dialog_scan_type_view,
                null
            )
            scanView = newScanView
            toggleScanViews(scanType)
            bindClicks()
            container.removeAllViews()
            container.addView(newScanView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        this@OvulationTestScanTypeViewUtils.scanType = scanType
        this@OvulationTestScanTypeViewUtils.scanSide = scanSide
    }

    private fun bindClicks() {
        scanView?.findViewById<View>(R.id.scan_type_view_c)?.let {
            it.setClickListener { notifyScanSide(OvulationScanResultType.THREE_LEFT) }
        }
        scanView?.findViewById<View>(R.id.scan_type_view_d)?.let {
            it.setClickListener { notifyScanSide(OvulationScanResultType.THREE_MIDDLE) }
        }
        scanView?.findViewById<View>(R.id.scan_type_view_e)?.let {
            it.setClickListener { notifyScanSide(OvulationScanResultType.THREE_RIGHT) }
        }
        scanView?.findViewById<View>(R.id.scan_type_view_left)?.let {
            it.setClickListener { notifyScanSide(OvulationScanResultType.TWO_LEFT) }
        }
        scanView?.findViewById<View>(R.id.scan_type_view_right)?.let {
            it.setClickListener { notifyScanSide(OvulationScanResultType.TWO_RIGHT) }
        }
    }

    private fun toggleScanViews(scanType: OvulationTestScanType) {
        val containerThree = scanView?.findViewById<View>(R.id.scan_type_view_three_container)
        val containerTwo = scanView?.findViewById<View>(R.id.scan_type_view_two_container)
        when (scanType) {
            OvulationTestScanType.THREE_HIGHLIGHT,
            OvulationTestScanType.THREE_DEFAULT -> {
                containerThree?.show()
                containerTwo?.hide()
            }
            else -> {
                containerThree?.hide()
                containerTwo?.show()
            }
        }
    }

    private fun setDefaultIcons() {
        setIconResources(
            R.drawable.ic_ovulation_scan_type_view_c_default,
            R.drawable.ic_ovulation_scan_type_view_d_default,
            R.drawable.ic_ovulation_scan_type_view_e_default,
        )
    }

    private fun setHighlightIcons() {
        setIconResources(
            R.drawable.ic_ovulation_scan_type_view_c_highlight,
            R.drawable.ic_ovulation_scan_type_view_d_highlight,
            R.drawable.ic_ovulation_scan_type_view_e_highlight,
        )
    }

    private fun updateIcons() {
        when (scanType) {
            OvulationTestScanType.THREE_HIGHLIGHT,
            OvulationTestScanType.TWO_HIGHLIGHT -> setHighlightIcons()
            else -> setDefaultIcons()
        }
    }

    private fun setIconResources(cRes: Int, dRes: Int, eRes: Int) {
        scanView?.findViewById<ImageView>(R.id.scan_type_view_c_img)?.setImageResource(cRes)
        scanView?.findViewById<ImageView>(R.id.scan_type_view_d_img)?.setImageResource(dRes)
        scanView?.findViewById<ImageView>(R.id.scan_type_view_e_img)?.setImageResource(eRes)
        scanView?.findViewById<ImageView>(R.id.scan_type_view_left_img)?.setImageResource(cRes)
        scanView?.findViewById<ImageView>(R.id.scan_type_view_right_img)?.setImageResource(eRes)
    }

    private fun updateLabels() {
        val cTitle = scanView?.findViewById<TextView>(R.id.scan_type_view_d_title)
        val dTitle = scanView?.findViewById<TextView>(R.id.scan_type_view_e_title)
        cTitle?.text = when (scanType) {
            OvulationTestScanType.TWO_HIGHLIGHT -> context.getString(R.string.learn_about)
            OvulationTestScanType.TWO_DEFAULT -> context.getString(R.string.apartment)
            else -> ""
        }
        dTitle?.text = when (scanType) {
            OvulationTestScanType.TWO_HIGHLIGHT -> context.getString(R.string.period)
            OvulationTestScanType.TWO_DEFAULT -> context.getString(R.string.house)
            else -> ""
        }
    }

    private fun notifyScanSide(scanSide: OvulationScanResultType) {
        presenter.sendUiAction(OvulationScanAction.UpdateScanTypeSelectedAction(scanSide))
    }

    private fun updateSelection() {
        scanView?.findViewById<View>(R.id.scan_type_view_c)?.isSelected = scanSide == OvulationScanResultType.THREE_LEFT
        scanView?.findViewById<View>(R.id.scan_type_view_d)?.isSelected = scanSide == OvulationScanResultType.THREE_MIDDLE
        scanView?.findViewById<View>(R.id.scan_type_view_e)?.isSelected = scanSide == OvulationScanResultType.THREE_RIGHT
        scanView?.findViewById<View>(R.id.scan_type_view_left)?.isSelected = scanSide == OvulationScanResultType.TWO_LEFT
        scanView?.findViewById<View>(R.id.scan_type_view_right)?.isSelected = scanSide == OvulationScanResultType.TWO_RIGHT
    }
}
