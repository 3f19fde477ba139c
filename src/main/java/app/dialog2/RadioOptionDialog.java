package app.dialog2;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import com.seltavio.dalnolor.R;

public class RadioOptionDialog extends BaseDialog {
    public RadioOptionDialog(Context context, final int mode, final OptionListener optionListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_radio_option_dialog, null);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                dismiss();
            }
        });
        final RadioButton radioA = (RadioButton)view.findViewById(R.id.radio_a);
        final RadioButton radioB = (RadioButton)view.findViewById(R.id.radio_b);
        final View rowC = view.findViewById(R.id.row_c);
        final RadioButton radioC = (RadioButton)view.findViewById(R.id.radio_c);
        final View confirmButton = view.findViewById(R.id.confirm_button_2);
        final View applyInfo = view.findViewById(R.id.apply_info);
        final View applyButton = view.findViewById(R.id.button_2);
        final View resetButton = view.findViewById(R.id.reset_button);
        radioA.setChecked(true);
        radioB.setChecked(false);
        radioC.setChecked(false);
        if (mode != 2) {
            if (mode != 1 && mode != 6) {
                confirmButton.setVisibility(View.VISIBLE);
                applyInfo.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
                applyInfo.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 30) {
                    rowC.setVisibility(View.GONE);
                } else {
                    rowC.setVisibility(View.VISIBLE);
                }
            }
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            applyInfo.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }
        if (mode == 6) {
            resetButton.setVisibility(View.GONE);
        } else {
            resetButton.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.radio_option_dialog_view_2).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                radioA.setChecked(true);
                radioB.setChecked(false);
                radioC.setChecked(false);
                if (mode == 0) {
                    applyInfo.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.VISIBLE);
                }
            }
        });
        view.findViewById(R.id.radio_option_dialog_view).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                radioA.setChecked(false);
                radioB.setChecked(true);
                radioC.setChecked(false);
                if (mode == 0) {
                    applyInfo.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.VISIBLE);
                }
            }
        });
        rowC.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                radioA.setChecked(false);
                radioB.setChecked(false);
                radioC.setChecked(true);
                if (mode == 0 && Build.VERSION.SDK_INT >= 30) {
                    applyInfo.setVisibility(View.GONE);
                    applyButton.setVisibility(View.GONE);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                if (radioA.isChecked()) {
                    optionListener.onConfirmA();
                } else if (radioB.isChecked()) {
                    optionListener.onConfirmB();
                } else if (radioC.isChecked()) {
                    optionListener.onConfirmC();
                }
                dismiss();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                if (radioA.isChecked()) {
                    optionListener.onApplyA();
                } else if (radioB.isChecked()) {
                    optionListener.onApplyB();
                } else if (radioC.isChecked()) {
                    optionListener.onApplyC();
                }
                dismiss();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                optionListener.onReset();
                dismiss();
            }
        });
        setView(view);
    }

    public static interface OptionListener {
        public void onApplyA();

        public void onApplyB();

        public void onApplyC();

        public void onConfirmA();

        public void onConfirmB();

        public void onConfirmC();

        public void onReset();
    }

}
