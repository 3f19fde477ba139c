package com.seltavio.dalnolor.ui.prompt;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.dalnolor.R;

import app.dialog.ResultDialog;
import app.dialog.ThemedAlertDialog;

/**
 * Asks the user to back up the records by signing in. Confirming hands on to the listener (the
 * main screen opens the sign-in there); cancelling only closes the dialog.
 */
public class BackupDialog {

    private final Context context;
    private final ResultDialog.ConfirmListener listener;

    public BackupDialog(Context context, ResultDialog.ConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(context);
        builder.setTitle(context.getString(R.string.backup_dialog_title));
        builder.setMessage(context.getString(R.string.backup_dialog_message));
        builder.setPositiveButton(context.getString(R.string.backup), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }
}
