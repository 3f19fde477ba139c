package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.base2.BaseActivity;

public class ThemePickerDialog
extends BaseDialog {
    private View customOption;
    private ImageView imageFour;
    private ImageView imageOne;
    private ImageView imageThree;
    private int selected = 0;

    public ThemePickerDialog(BaseActivity activity, final OnSelectListener onSelectListener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(2131558596, null);
        this.setView(view);
        this.imageOne = (ImageView)view.findViewById(2131362802);
        view.findViewById(2131362973).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ThemePickerDialog.this.selected = 1;
                ThemePickerDialog.this.updateSelection();
            }
        });
        this.imageThree = (ImageView)view.findViewById(2131362804);
        view.findViewById(2131362975).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ThemePickerDialog.this.selected = 3;
                ThemePickerDialog.this.updateSelection();
            }
        });
        this.imageFour = (ImageView)view.findViewById(2131362805);
        view.findViewById(2131362976).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ThemePickerDialog.this.selected = 4;
                ThemePickerDialog.this.updateSelection();
            }
        });
        this.customOption = view.findViewById(2131363737);
        this.customOption.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                if (ThemePickerDialog.this.selected != 0) {
                    onSelectListener.onSelected(ThemePickerDialog.this.selected);
                    ThemePickerDialog.this.dismiss();
                }
            }
        });
        this.updateSelection();
    }

    private void updateSelection() {
        int selected = this.selected;
        if (selected != 1 && selected != 3 && selected != 4) {
            this.imageOne.setImageResource(2131232127);
            this.imageThree.setImageResource(2131232127);
            this.imageFour.setImageResource(2131232127);
            this.customOption.setBackgroundResource(2131231940);
        } else {
            this.imageOne.setImageResource(selected == 1 ? 2131232169 : 2131232127);
            this.imageThree.setImageResource(selected == 3 ? 2131232169 : 2131232127);
            this.imageFour.setImageResource(selected == 4 ? 2131232169 : 2131232127);
            this.customOption.setBackgroundResource(2131231939);
        }
    }

    public static interface OnSelectListener {
        public void onSelected(int option);
    }

}
