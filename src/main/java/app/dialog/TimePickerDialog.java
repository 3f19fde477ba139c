package app.dialog;

import android.content.Context;
import com.seltavio.dalnolor.R;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import app.backup2.NumberPickerTinter;
import app.base2.BaseActivity;

public class TimePickerDialog extends ThemedAlertDialog {
	private Context context;
	
	private String title = "";
	
	private TimePicker timePicker;
	
	private int hour;
	private int minute;
	
	private TimeSetListener listener;
	public TimePickerDialog(Context context, int hour, int minute, TimeSetListener listener) {
		super(context);
		this.context = context;
		this.hour = hour;
		this.minute = minute;
		this.listener = listener;
	}

	public void show() {
		buildDialog();
	}
	
	public void buildDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_time_picker, null);
		timePicker = view.findViewById(R.id.time_picker);
		NumberPickerTinter.tintPickers(context, timePicker, context.getResources().getColor(R.color.radius_picker_divider_color), context.getResources().getColor(R.color.radius_picker_text_color));
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		
		Builder builder = new ThemedBuilder(context);
		if (!title.equals("")) {
			builder.setTitle(title);
		}
		builder.setView(view);
		builder.setPositiveButton(context.getString(R.string.dialog_button_ok).toUpperCase(), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TimePickerDialog.this.updateTime();
			}
		});
		builder.setNegativeButton(context.getString(R.string.dialog_button_cancle).toUpperCase(), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((BaseActivity)context).launching = false;
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				((BaseActivity)context).launching = false;
			}
		});
		builder.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((BaseActivity)context).launching = false;
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void setDialogTitle(String title) {
		this.title = title;
	}
	
	private void updateTime() {
		if (listener != null) {
			listener.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		}
	}
	
	public interface TimeSetListener {
		public void onTimeSet(int hour, int minute);
	}
	
}
