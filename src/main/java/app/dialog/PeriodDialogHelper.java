package app.dialog;

import com.seltavio.dalnolor.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import app.backup2.RequestCodes;
import app.common.AppSettings;
import app.log.EventLogger;
import app.period.PeriodEntry;
import app.text.StringDecoder;
import app.util2.ViewExtensionsKt;

import java.util.Calendar;

/**
 * Helper for PeriodDialog-related dialogs.
 */
public class PeriodDialogHelper {

    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Checks a new period start date against the latest period.
     *
     * @return true if a warning should be shown (the date is after the end of the latest period
     * and that period's length is at least 15 days), false otherwise
     */
    public boolean shouldWarn(Context context, long menses_start) {
        // Calculate the end of the latest period
        long lastEnd = 0;
        int lastLength = 0;
        if (AppSettings.getPeriods(context).size() > 0) {
            PeriodEntry lp = AppSettings.getPeriods(context).get(0);
            if (lp != null) {
                int periodLength;
                if (lp.isPregnancy()) {
                    lp.setPregnancy(false);
                    periodLength = AppSettings.cycleCalculator.calculatePeriodLength(context, lp);
                    lp.setPregnancy(true);
                } else {
                    periodLength = lp.getPeriod_length();
                }
                lastEnd = AppSettings.cycleCalculator.addDays(lp.getMenses_start(), periodLength - 1);
                lastLength = lp.getPeriod_length();
            }
        }

        // Warn if the new date is after the latest period's end and that period length >= 15 days
        if (lastEnd != 0 && menses_start > lastEnd && lastLength >= 15) {
            return true;
        }
        
        return false;
    }

    /**
     * Shows the dialog asking about the current day of the period.
     */
    public void showNextPeriodDialog(final Context context, final DateEditDialog.DateSetListener dl, final CompletionCallback callback,
                                      final long mainMillis, final int reminderType) {
        try {
            ThemedAlertDialog.ThemedBuilder b = new ThemedAlertDialog.ThemedBuilder(context);
            
            b.setTitle(R.string.menu_predict);
            
            int delay = 0;
            if (AppSettings.getPeriods(context).size() > 0) {
                delay = AppSettings.cycleCalculator.daysBetween(AppSettings.getPeriods(context).get(0).getMenses_start(), mainMillis);
                delay += 1;
            }
            String alert = context.getString(R.string.button_day_detail, delay + "")
                    .replace("\n", StringDecoder.decode("", ""));
            RequestCodes r = RequestCodes.getInstance();
            String info = StringDecoder.decode("", "")
                    + context.getString(R.string.demo_prediction_period_title)
                    + StringDecoder.decode("", "") + (r.codeW + reminderType) + StringDecoder.decode("", "");
            b.setMessage(Html.fromHtml(alert + info));
            b.setNegativeButton(context.getString(R.string.edit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dl != null) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(System.currentTimeMillis());
                        long main = 0;
                        if (AppSettings.getPeriods(context).size() > 0) {
                            main = AppSettings.getPeriods(context).get(0).getMenses_start();
                        }
                        DateEditDialog dialog2 = new DateEditDialog(context, dl, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH), main, 0, reminderType);
                        dialog2.setLabels(context.getString(R.string.ovulation_next_day),
                                context.getString(R.string.button_month),
                                context.getString(R.string.button_year));
                        dialog2.setEventType(1);
                        dialog2.show();
                    }
                }
            });
            b.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
            b.create();
            Dialog d = b.show();
            ViewExtensionsKt.applyImmersiveFlags(d.getContext(), d.getWindow(), true);
            EventLogger.getInstance().logText(context, reminderType + r.codeW + StringDecoder.decode("", "") + delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
