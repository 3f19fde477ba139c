package app.dialog;

import android.content.DialogInterface;
import com.seltavio.dalnolor.R;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.dalnolor.view.picker.numberpicker.NumberPicker;

import app.base2.BaseActivity;

public class StringPickerDialog extends ThemedAlertDialog {

	private BaseActivity activity;
	
	private String title;
	
	private String[] items;
	
	private int selectedIndex;
	
	private IndexListener listener;
	
	public StringPickerDialog(BaseActivity context, String title, String[] items, int selectedIndex, IndexListener listener) {
		super(context);
		
		activity = context;
		this.title = title;
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.listener = listener;
	}
	
	public void show() {
		buildDialog();
	}
	
	public void buildDialog() {
		View layoutView = LayoutInflater.from(activity).inflate(R.layout.view_string_picker, null);
		
		final NumberPicker numberPicker = layoutView.findViewById(R.id.np_top_2);
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				selectedIndex = newVal;
			}
			
		});
		
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(items.length - 1);
		numberPicker.setDisplayedValues(items);
		numberPicker.setWrapSelectorWheel(false);
		numberPicker.setValue(selectedIndex);
		
		Builder builder = new ThemedBuilder(activity);
		if (!title.equals("")) builder.setTitle(title);
		builder.setView(layoutView);
		builder.setPositiveButton(activity.getString(R.string.tracker_menu_profile_dialog_btn_yes).toUpperCase(), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onSelected(selectedIndex);
			}
		});
		builder.setNegativeButton(activity.getString(R.string.dialog_button_cancle).toUpperCase(), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.launching = false;
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.launching = false;
			}
		});
		builder.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.launching = false;
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public interface IndexListener {
		public void onSelected(int index);
	}
	
}
