package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Menu shown over a paused workout: its action is reported, and so is every dismissal.
 */
public class MenuDialog {

    public interface MenuDismissListener {
        void onAction();

        void onDismiss();
    }

    private final Context context;
    private MenuDismissListener listener;

    public MenuDialog(Context context) {
        this.context = context;
    }

    public void setListener(MenuDismissListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
    }
}
