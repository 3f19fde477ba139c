package app.chart;

import android.content.Context;

import com.seltavio.dalnolor.R;

import java.util.Locale;

import testresult.TestResult;
import testresult.TestResultMapper;

/**
 * Text of an ovulation-test record on the daily log: the test's type is kept in the record's
 * repeat type and its result (a TestResult value) in its sound id.
 */
class IntentHelper {

    static String formatNumber(int number) {
        return String.format(Locale.getDefault(), "%d", number);
    }

    static String formatTime(int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    static String describeReminder(Context context, int testType, int result) {
        switch (TestResultMapper.fromSoundId(result)) {
            case POSITIVE:
                return context.getString(R.string.result_positive);
            case FAINT:
                return context.getString(R.string.result_faint);
            case NEGATIVE:
                return context.getString(R.string.result_negative);
            default:
                return context.getString(R.string.data_not_set);
        }
    }

    /** A positive result is shown highlighted. */
    static boolean isActive(int testType, int result) {
        return TestResultMapper.fromSoundId(result) == TestResult.POSITIVE;
    }
}
