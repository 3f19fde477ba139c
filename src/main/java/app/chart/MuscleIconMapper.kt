@file:JvmName("MuscleIconMapper")

package app.chart

import android.content.Context
import app.model.Reminder
import app.text.StringDecoder
import ovulation.scan.OvulationTestScanType
import testresult.TestResult
import com.seltavio.dalnolor.R

// Drawable resource for a scan type and its test result.
fun getIconRes(scanType: Int, testResult: Int): Int {
    if (scanType == OvulationTestScanType.OVULATION.code) {
        if (testResult == TestResult.FAINT.code) {
            return R.drawable.ic_muscle_icon_mapper
        }
        if (testResult == TestResult.POSITIVE.code) {
            return R.drawable.ic_muscle_icon_mapper_3
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return R.drawable.ic_muscle_icon_mapper_2
        }
        if (testResult == TestResult.POSITIVE.code) {
            return R.drawable.ic_muscle_icon_mapper_3
        }
    } else if (scanType == OvulationTestScanType.OVULATION_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return R.drawable.ic_muscle_icon_mapper_5
        }
        if (testResult == TestResult.FAINT.code) {
            return R.drawable.ic_muscle_icon_mapper_4
        }
        if (testResult == TestResult.POSITIVE.code) {
            return R.drawable.ic_muscle_icon_mapper_6
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return R.drawable.ic_muscle_icon_mapper_5
        }
        if (testResult == TestResult.POSITIVE.code) {
            return R.drawable.ic_muscle_icon_mapper_6
        }
    }
    return R.drawable.ic_muscle_icon_mapper_2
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
            return context.getString(R.string.muscle_icon_mapper_text_3)
        }
        if (testResult == TestResult.FAINT.code) {
            return context.getString(R.string.muscle_icon_mapper_text)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(R.string.muscle_icon_mapper_text_5)
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return context.getString(R.string.muscle_icon_mapper_text_6)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(R.string.muscle_icon_mapper_text_7)
        }
    } else if (scanType == OvulationTestScanType.OVULATION_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return context.getString(R.string.muscle_icon_mapper_text_3)
        }
        if (testResult == TestResult.FAINT.code) {
            return context.getString(R.string.muscle_icon_mapper_text)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(R.string.muscle_icon_mapper_text_5)
        }
    } else if (scanType == OvulationTestScanType.PREGNANCY_DIGITAL.code) {
        if (testResult == TestResult.NEGATIVE.code) {
            return context.getString(R.string.muscle_icon_mapper_text_4)
        }
        if (testResult == TestResult.POSITIVE.code) {
            return context.getString(R.string.muscle_icon_mapper_text_2)
        }
    }
    return ""
}
