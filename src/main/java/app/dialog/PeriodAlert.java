package app.dialog;

import android.content.Context;
import com.seltavio.dalnolor.R;
import android.text.Html;

import app.common.AppSettings;
import app.log.EventLogger;
import app.text.StringDecoder;

/**
 * Reusable alert dialog that shows the period delay (HTML text) and logs it.
 */
public class PeriodAlert {
    
    /**
     * Shows the period alert dialog.
     */
    public void show(Context context, long nextPeriodDate, long predictionDate, int delay) {
        try {
            ThemedAlertDialog.ThemedBuilder b = new ThemedAlertDialog.ThemedBuilder(context);
            b.setTitle(R.string.menu_predict);
            String title = context.getString(R.string.success);
            String alert = StringDecoder.decode("", "")
                    + context.getString(R.string.demo_prediction_period_title)
                    + StringDecoder.decode("", "") + delay + StringDecoder.decode("", "");
            b.setMessage(Html.fromHtml(title + alert));
            b.setPositiveButton(context.getString(R.string.OK), null);
            b.create();
            b.show();
            EventLogger.getInstance().logText(context, delay + StringDecoder.decode("", "") + AppSettings.cycleCalculator.formatDate(predictionDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
