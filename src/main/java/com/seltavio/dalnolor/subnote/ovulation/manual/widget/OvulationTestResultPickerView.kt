/*
 * Lets the user pick one ovulation test result from tappable rows whose number, labels and icons
 * depend on the strip type. The layout holds two row groups: three rows for HIGH, MIDDLE and LOW,
 * and two rows for HIGH and LOW. updateStrip shows one group, hides the other and rebinds the
 * visible rows so that only the row matching the current result looks selected. Taps toggle the
 * result and pass through updateStrip, which then tells the listener. setRecord seeds both the
 * strip type and the result from a stored record.
 */
package com.seltavio.dalnolor.subnote.ovulation.manual.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestResultItemView
import app.model.Reminder
import ovulation.scan.OvulationTestScanType
import ovulation.scan.OvulationTestScanTypes
import testresult.TestResult
import testresult.TestResultMapper
import ui.ViewFinder

class OvulationTestResultPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Starts as the straight three-level strip and changes only through updateStrip.
     */
    var stripType: OvulationTestScanType = OvulationTestScanType.STRAIGHT_THREE_LEVEL
        private set

    /**
     * NONE means no row is selected; the view starts that way.
     */
    var result: TestResult = TestResult.NONE
        private set


    var onResultPickerListener: OnResultPickerListener? = null

    /**
     * Containers for the three-row and two-row sets. Both lookups are nullable, so the ?. calls
     * below skip a group the layout lacks instead of failing.
     */
    private var group1: View? = null
    private var group2: View? = null

    init {
        inflate(context, R.layout.view_ovulation_test_result_picker, this)
        group1 = findViewById(R.id.group_1)
        group2 = findViewById(R.id.group_2)
        bindClickListeners()
        // Runs once so the default type shows the three-row group with nothing selected. It also
        // reaches onResultPickerListener, which is still null at this point.
        updateStrip(stripType, result)
    }

    /**
     * Row views are shared between strip types: item1 to item3 serve both three-level types, and
     * tdi_item1 and tdi_item2 serve both two-level types, so these listeners are set only once.
     * The casts fail if the layout puts another view type at these ids.
     */
    private fun bindClickListeners() {
        (ViewFinder.find(this, R.id.item1) as OvulationTestResultItemView).setOnClickListener { onFirstResultClick(it) }
        (ViewFinder.find(this, R.id.item2) as OvulationTestResultItemView).setOnClickListener { onSecondResultClick(it) }
        (ViewFinder.find(this, R.id.item3) as OvulationTestResultItemView).setOnClickListener { onThirdResultClick(it) }

        (ViewFinder.find(this, R.id.tdi_item1) as OvulationTestResultItemView).setOnClickListener { onFourthResultClick(it) }
        (ViewFinder.find(this, R.id.tdi_item2) as OvulationTestResultItemView).setOnClickListener { onFifthResultClick(it) }
    }

    /**
     * Tapping the selected row clears the result to NONE, and tapping another row selects it. HIGH
     * followed by a HIGH tap gives NONE; MIDDLE followed by a HIGH tap gives HIGH.
     */
    private fun onFirstResultClick(view: View) {
        result =  if (result == TestResult.HIGH) TestResult.NONE else  TestResult.HIGH
        updateStrip(stripType, result)
    }

    private fun onSecondResultClick(view: View) {
        result = if (result == TestResult.MIDDLE) TestResult.NONE else TestResult.MIDDLE
        updateStrip(stripType, result)
    }

    private fun onThirdResultClick(view: View) {
        result = if (result == TestResult.LOW) TestResult.NONE else TestResult.LOW
        updateStrip(stripType, result)
    }

    /**
     * The two-level rows map onto the same HIGH and LOW values as the three-level rows, so
     * switching strip type keeps a HIGH or LOW result selected. MIDDLE has no row in the two-row
     * group.
     */
    private fun onFourthResultClick(v: View?) {
        result = if (result == TestResult.HIGH) TestResult.NONE else TestResult.HIGH
        updateStrip(stripType, result)
    }

    private fun onFifthResultClick(v: View?) {
        result = if (result == TestResult.LOW) TestResult.NONE else TestResult.LOW
        updateStrip(stripType, result)
    }


    /**
     * A null result keeps the current one, so callers can change only the strip type. The listener
     * is told after every call, including taps that clear the result and types in the else branch,
     * which leave the views as they were.
     */
    fun updateStrip(stripType: OvulationTestScanType, result: TestResult?) {
        this.stripType = stripType
        result?.let { this.result = it }
        when (stripType) {
            OvulationTestScanType.STRAIGHT_THREE_LEVEL -> {
                group1?.visibility = VISIBLE
                group2?.visibility = GONE
                (ViewFinder.find(this, R.id.item1) as OvulationTestResultItemView).bind(R.string.high,R.drawable.ic_strip_straight_plus, this.result == TestResult.HIGH)
                (ViewFinder.find(this, R.id.item2) as OvulationTestResultItemView).bind(R.string.middle,R.drawable.ic_strip_straight, this.result == TestResult.MIDDLE)
                (ViewFinder.find(this, R.id.item3) as OvulationTestResultItemView).bind(R.string.low,R.drawable.ic_strip_straight_minus, this.result == TestResult.LOW)
            }
            OvulationTestScanType.STRAIGHT_TWO_LEVEL -> {
                group1?.visibility = GONE
                group2?.visibility = VISIBLE
                (ViewFinder.find(this, R.id.tdi_item1) as OvulationTestResultItemView).bind(R.string.positive_result,R.drawable.ic_strip_straight_plus, this.result == TestResult.HIGH)
                (ViewFinder.find(this, R.id.tdi_item2) as OvulationTestResultItemView).bind(R.string.negative_result,R.drawable.ic_strip_straight_minus, this.result == TestResult.LOW)
            }
            OvulationTestScanType.DIGITAL_THREE_LEVEL -> {
                group1?.visibility = VISIBLE
                group2?.visibility = GONE
                (ViewFinder.find(this, R.id.item1) as OvulationTestResultItemView).bind(R.string.high,R.drawable.ic_strip_digital_plus, this.result == TestResult.HIGH)
                (ViewFinder.find(this, R.id.item2) as OvulationTestResultItemView).bind(R.string.middle,R.drawable.ic_strip_digital, this.result == TestResult.MIDDLE)
                (ViewFinder.find(this, R.id.item3) as OvulationTestResultItemView).bind(R.string.low,R.drawable.ic_strip_digital_minus, this.result == TestResult.LOW)
            }
            OvulationTestScanType.DIGITAL_TWO_LEVEL -> {
                group1?.visibility = GONE
                group2?.visibility = VISIBLE
                (ViewFinder.find(this, R.id.tdi_item1) as OvulationTestResultItemView).bind(R.string.lh_surge_detected,R.drawable.ic_strip_digital_plus, this.result == TestResult.HIGH)
                (ViewFinder.find(this, R.id.tdi_item2) as OvulationTestResultItemView).bind(R.string.lh_surge_not_detected,R.drawable.ic_strip_digital_minus, this.result == TestResult.LOW)
            }
            else -> {

            }
        }
        onResultPickerListener?.onResultChanged()
    }


    /**
     * The strip type comes from the record's repeatType and the result from its soundId, through
     * the shown mappers. A null from the result mapper keeps the previous result.
     */
    fun setRecord(ovulationTestRecordItem: Reminder) {
        updateStrip(
            OvulationTestScanTypes.fromIndex(ovulationTestRecordItem.repeatType),
            TestResultMapper.fromSoundId(ovulationTestRecordItem.soundId)
        )
    }

    /**
     * Carries no data; read result and stripType from the view when notified.
     */
    interface OnResultPickerListener {
        fun onResultChanged()
    }

}
