package app.dialog;

import android.app.Dialog;
import com.seltavio.dalnolor.R;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.common.AppSettings;
import app.log.EventLogger;
import app.period.PeriodEntry;
import app.text.StringDecoder;
import app.util2.ViewExtensionsKt;

public class ResetDialogHelper {
  public interface OnChangedListener {
    void onChanged();
  }

  private OnChangedListener callback;


  public void setCallback(OnChangedListener callback) {
    this.callback = callback;
  }

  private ChangeListener changeListener;

  public void showResetDialog(final Context context, int pregError) {

    AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(context);
    builder.setTitle(context.getString(R.string.dialog_info_title));

    switch (pregError) {

      case 0:
        builder.setMessage(context.getString(R.string.dial_delete));
        break;
      case 1:
        builder.setMessage(context.getString(R.string.reset_calendar_message));
        break;
    }


    builder.setPositiveButton(context.getString(R.string.cancel_period_now), new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dlg, int wh) {

        if (AppSettings.getCycles(context).size() > 0) {

          PeriodEntry selectedCycle = AppSettings.getCycles(context).get(0);

          AppSettings.setPregnancyMode(context, false);

          selectedCycle.setPregnancy(false);
          selectedCycle.setPeriod_length(AppSettings.calculator.calculatePeriodLength(context, selectedCycle));
          AppSettings.calculator.updateEntry(context, selectedCycle);


          if (callback != null) {
            callback.onChanged();
          }

          if (changeListener != null) {
            changeListener.onChanged();
          }

          EventLogger.getInstance().writeEntry(context, StringDecoder.decode("",""));

        }

      }
    });


    builder.setNegativeButton(context.getString(R.string.cancel), null);
    Dialog dlg = builder.show();
    ViewExtensionsKt.applyImmersiveFlags(dlg.getContext(), dlg.getWindow(), true);
  }
}
