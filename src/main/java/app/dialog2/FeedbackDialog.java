package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import app.analytics.EventLogger;
import app.text.StringDecoder;
import com.seltavio.dalnolor.R;

public class FeedbackDialog
extends BaseDialog {
    private boolean actionTaken = false;

    public FeedbackDialog(final Context context, final OnActionListener onActionListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_feedback_dialog, null);
        View button = view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                FeedbackDialog.setActionTaken(FeedbackDialog.this, true);
                String eventName = StringDecoder.decode("", "");
                String eventValue = StringDecoder.decode("", "");
                EventLogger.log(context, eventName, eventValue);
                FeedbackDialog.this.dismiss();
            }
        });
        button = view.findViewById(R.id.button_4);
        button.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                FeedbackDialog.setActionTaken(FeedbackDialog.this, true);
                String eventName = StringDecoder.decode("", "");
                String eventValue = StringDecoder.decode("", "");
                EventLogger.log(context, eventName, eventValue);
                FeedbackDialog.this.dismiss();
                onActionListener.onConfirm();
            }
        });
        button = view.findViewById(R.id.button_3);
        button.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                FeedbackDialog.setActionTaken(FeedbackDialog.this, true);
                String eventName = StringDecoder.decode("", "");
                String eventValue = StringDecoder.decode("", "");
                EventLogger.log(context, eventName, eventValue);
                FeedbackDialog.this.dismiss();
            }
        });
        this.setView(view);
        this.setOnDismissListener(new DialogInterface.OnDismissListener(){

            public void onDismiss(DialogInterface dialogInterface) {
                if (!FeedbackDialog.isActionTaken(FeedbackDialog.this)) {
                    String eventName = StringDecoder.decode("", "");
                    String eventValue = StringDecoder.decode("", "");
                    EventLogger.log(context, eventName, eventValue);
                }
                FeedbackDialog.setActionTaken(FeedbackDialog.this, false);
            }
        });
    }

    static boolean isActionTaken(FeedbackDialog feedbackDialog) {
        return feedbackDialog.actionTaken;
    }

    static void setActionTaken(FeedbackDialog feedbackDialog, boolean actionTaken) {
        feedbackDialog.actionTaken = actionTaken;
    }

    public static interface OnActionListener {
        public void onConfirm();
    }
}
