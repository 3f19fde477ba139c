package app.dialog;

import android.app.Activity;
import com.seltavio.dalnolor.R;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import app.backup2.RequestCodes;
import app.common.AppState;
import app.log.EventLogger;
import app.text.StringDecoder;

public class NoticeDialog {

  public boolean showNotice(Activity activity, String version_name, int code) {
    try {
      final AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialog.ThemedBuilder(activity);
      alertDialogBuilder.setTitle(activity.getString(R.string.dialog_info_title));
      String messageBody = activity.getString(R.string.dial_7_notice, version_name).replace("\n", StringDecoder.decode("",""));
      final String cancelGroup = StringDecoder.decode("","") + activity.getString(R.string.dialog_button_cancel) +
          StringDecoder.decode("","")
          + (RequestCodes.getInstance().codeAE + code) + StringDecoder.decode("","");
      messageBody = messageBody + cancelGroup;

      alertDialogBuilder.setMessage(Html.fromHtml(messageBody));

      alertDialogBuilder.setPositiveButton(activity.getString(R.string.dialog_button_close), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int wh) {
          AppState.getInstance().isCompleted = false;
          activity.finish();
        }
      });
      alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
          AppState.getInstance().isCompleted = false;
          AppState.getInstance().musicEnabled = false;
          activity.finish();
        }
      });

      alertDialogBuilder.create();
      alertDialogBuilder.show();

      EventLogger.getInstance().writeEntry(activity, "" + (code + RequestCodes.getInstance().codeAE));

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

}
