package app.dialog;

import android.app.Activity;
import com.seltavio.dalnolor.R;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class NoticeDialog2 {
    public void showNotice(Activity context) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(context);
            builder.setTitle(R.string.dialog_title_notice);
            builder.setMessage(R.string.permission_request);
            builder.setPositiveButton(context.getString(R.string.tracker_menu_profile_dialog_btn_yes), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
