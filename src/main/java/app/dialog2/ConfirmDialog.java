package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.dialog.ChangeListener;

public class ConfirmDialog
extends BaseDialog {
    public ConfirmDialog(Context context, ChangeListener changeListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(2131558566, null);
        View button = view.findViewById(2131362768);
        button.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ConfirmDialog.this.dismiss();
            }
        });
        button = view.findViewById(2131363733);
        button.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ChangeListener listener = changeListener;
                if (listener != null) {
                    listener.onChanged();
                }
                ConfirmDialog.this.dismiss();
            }
        });
        this.setView(view);
    }
}
