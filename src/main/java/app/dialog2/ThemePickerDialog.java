package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.base2.BaseActivity;
import com.seltavio.dalnolor.R;

public class ThemePickerDialog
extends BaseDialog {
    private View customOption;
    private ImageView imageFour;
    private ImageView imageOne;
    private ImageView imageThree;
    private int selected = 0;

    public ThemePickerDialog(BaseActivity activity, final OnSelectListener onSelectListener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_theme_picker_dialog, null);
        this.setView(view);
        this.imageOne = (ImageView)view.findViewById(R.id.image_one);
        view.findViewById(R.id.theme_picker_dialog_view).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ThemePickerDialog.this.selected = 1;
                ThemePickerDialog.this.updateSelection();
            }
        });
        this.imageThree = (ImageView)view.findViewById(R.id.image_three);
        view.findViewById(R.id.theme_picker_dialog_view_2).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ThemePickerDialog.this.selected = 3;
                ThemePickerDialog.this.updateSelection();
            }
        });
        this.imageFour = (ImageView)view.findViewById(R.id.image_four);
        view.findViewById(R.id.theme_picker_dialog_view_3).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                ThemePickerDialog.this.selected = 4;
                ThemePickerDialog.this.updateSelection();
            }
        });
        this.customOption = view.findViewById(R.id.custom_option);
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
            this.imageOne.setImageResource(R.drawable.ic_image_one);
            this.imageThree.setImageResource(R.drawable.ic_image_one);
            this.imageFour.setImageResource(R.drawable.ic_image_one);
            this.customOption.setBackgroundResource(R.drawable.ic_custom_option_2);
        } else {
            this.imageOne.setImageResource(selected == 1 ? R.drawable.ic_image_one_2 : R.drawable.ic_image_one);
            this.imageThree.setImageResource(selected == 3 ? R.drawable.ic_image_one_2 : R.drawable.ic_image_one);
            this.imageFour.setImageResource(selected == 4 ? R.drawable.ic_image_one_2 : R.drawable.ic_image_one);
            this.customOption.setBackgroundResource(R.drawable.ic_custom_option);
        }
    }

    public static interface OnSelectListener {
        public void onSelected(int option);
    }

}
