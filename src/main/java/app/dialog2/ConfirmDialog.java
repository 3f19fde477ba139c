package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.dialog.ChangeListener;
import com.seltavio.dalnolor.R;

public class ConfirmDialog
extends BaseDialog {
    public ConfirmDialog(Context context, ChangeListener changeListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_confirm_dialog, null);
        View button = view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ConfirmDialog.this.dismiss();
            }
        });
        button = view.findViewById(R.id.button_2);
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
