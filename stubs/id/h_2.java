package id;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RatingBar;

import kd.a_2;

/**
 * Stand-in for an outside rating-dialog library (obfuscated as id.h_2): a plain dialog with five
 * stars. Four or five stars report d(stars), fewer report c(stars); closing it unrated reports a().
 */
public class h_2 {
    private final Activity activity;
    private boolean cancelable = true;

    public h_2(Activity activity, boolean first, boolean second) {
        this.activity = activity;
    }

    public void d(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void e(Activity activity, final a_2 listener) {
        try {
            final RatingBar bar = new RatingBar(activity);
            bar.setNumStars(5);
            bar.setStepSize(1f);
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(bar)
                    .setCancelable(cancelable)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            listener.a();
                        }
                    })
                    .create();
            bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (!fromUser || rating < 1) {
                        return;
                    }
                    dialog.dismiss();
                    int stars = (int) rating;
                    if (stars >= 4) {
                        listener.d(stars);
                    } else {
                        listener.c(stars);
                    }
                }
            });
            dialog.show();
            listener.e();
        } catch (RuntimeException e) {
            listener.b(e);
        }
    }
}
