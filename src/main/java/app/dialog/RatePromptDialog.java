package app.dialog;

import com.seltavio.dalnolor.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.common.AppSettings;
import app.text.StringDecoder;

public class RatePromptDialog {

  public AlertDialog showRateDialog(final Activity activity) {

    if (AppSettings.getUsageCount(activity) > 0) {

      try {

        AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(activity);

        builder.setTitle(R.string.dialog_info_title);
        builder.setMessage(R.string.share_content);
        builder.setPositiveButton(activity.getString(R.string.dialog_button_close), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dlg, int which) {
            try {
              dlg.dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        });

        builder.setNegativeButton(activity.getString(R.string.share), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dlg, int which) {

            try {
              Uri uri = Uri.parse(StringDecoder.decode("","")
                  + activity.getPackageName());
              Intent link = new Intent(StringDecoder.decode("",""), uri);
              activity.startActivity(link);
            } catch (Exception e) {
              e.printStackTrace();
            }
            try {
              dlg.dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        });

        builder.create();
        return builder.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
