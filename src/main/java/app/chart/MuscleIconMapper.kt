@file:JvmName("MuscleIconMapper")

package app.chart

import android.content.Context
import app.model.Reminder
import app.text.StringDecoder
import ovulation.scan.OvulationTestScanType
import testresult.TestResult

// Drawable resource for a scan type and its test result.
fun getIconRes(scanType: Int, testResult: Int): Int {
    if (scanType == OvulationTestScanType.OVULATION.code) {
        if (testResult == TestResult.FAINT.code) {
            return 2131231805
        }
        if (testResult == TestResult.POSITIVE.code) {
            return 2131231809
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return 2131231807
        }
        if (testResult == TestResult.POSITIVE.code) {
            return 2131231809
        }
    } else if (scanType == OvulationTestScanType.OVULATION_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return 2131231825
        }
        if (testResult == TestResult.FAINT.code) {
            return 2131231823
        }
        if (testResult == TestResult.POSITIVE.code) {
            return 2131231827
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return 2131231825
        }
        if (testResult == TestResult.POSITIVE.code) {
            return 2131231827
        }
    }
    return 2131231807
}

fun isHighlighted(scanType: Int, testResult: Int): Boolean {
    return if (scanType == OvulationTestScanType.OVULATION.code) {
        testResult == TestResult.POSITIVE.code
    } else if (scanType == OvulationTestScanType.PREGNANCY.code) {
        testResult == TestResult.POSITIVE.code
    } else if (scanType == OvulationTestScanType.OVULATION_DIGITAL.code) {
        testResult == TestResult.POSITIVE.code
    } else {
        scanType == OvulationTestScanType.PREGNANCY_DIGITAL.code && testResult == TestResult.POSITIVE.code
    }
}

fun formatNumber(value: Int): String {
    return "" + (if (value <= 0) StringDecoder.decode("", "") else value.toString())
}

fun formatRange(min: Int, max: Int): String {
    return String.format(StringDecoder.decode("", ""), min) + StringDecoder.decode(
        "",
        ""
    ) + String.format(StringDecoder.decode("", ""), max)
}

fun Reminder.formatSubscription(context: Context): String {
    return if (isEnabled) {
        getLabel(context, repeatType, soundId)
    } else formatRange(hour, minute) + " " + getLabel(
        context,
        repeatType,
        soundId
    )
}

fun getLabel(context: Context, scanType: Int, testResult: Int): String {
    if (scanType == OvulationTestScanType.OVULATION.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return context.getString(2131952469)
        }
        if (testResult == TestResult.FAINT.code) {
            return context.getString(2131952328)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(2131952834)
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return context.getString(2131953025)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(2131953027)
        }
    } else if (scanType == OvulationTestScanType.OVULATION_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return context.getString(2131952469)
        }
        if (testResult == TestResult.FAINT.code) {
            return context.getString(2131952328)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(2131952834)
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return context.getString(2131952752)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(2131952438)
        }
    }
    return ""
}
