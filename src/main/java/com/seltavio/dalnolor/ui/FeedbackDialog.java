package com.seltavio.dalnolor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ThemedAlertDialog;

import com.seltavio.dalnolor.R;

/**
 * The feedback box the main page offers once the rate prompt is answered: a text field in a themed
 * dialog. Send hands the text to the listener; the cancel button, back or a tap outside tell it the
 * box was dropped.
 */
public class FeedbackDialog {

    public interface Listener {
        void onFeedback(String feedback);

        void onCancel();
    }

    private final Listener listener;

    public FeedbackDialog(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final EditText input = new EditText(activity);
        input.setHint(R.string.rate_feedback_hint);
        input.setMinLines(3);
        input.setGravity(Gravity.TOP | Gravity.START);

        AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(activity);
        builder.setTitle(R.string.rate_feedback_title);
        builder.setView(input);
        builder.setPositiveButton(R.string.rate_feedback_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onFeedback(input.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        builder.show();
    }
}
