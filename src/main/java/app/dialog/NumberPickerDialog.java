package app.dialog;

import android.content.DialogInterface;
import com.seltavio.dalnolor.R;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.dalnolor.view.picker.numberpicker.NumberPicker;

import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.base2.BaseActivity;
import app.text.StringDecoder;

import java.util.ArrayList;

public class NumberPickerDialog extends ThemedAlertDialog {

	private BaseActivity activity;
	
	private ArrayList<Integer> topItems;
	private RelativeLayout topLayout;
	private TextView topTitle;
	private NumberPicker topPicker;
	private int topValue;
	
	private ArrayList<Integer[]> bottomItems;
	private RelativeLayout bottomLayout;
	private TextView bottomTitle;
	private NumberPicker bottomPicker;
	private int bottomValue;
	
	private int minValue;
	private int selected;
	private int maxValue;
	
	private String title = "";
	
	private int mode = 0;
	
	private PickListener listener;
	public NumberPickerDialog(BaseActivity context, int minValue, int selected, int maxValue, PickListener listener) {
		super(context);
		
		activity = context;
		this.minValue = minValue;
		this.selected = selected;
		this.maxValue = maxValue;
		this.listener = listener;
	}
	
	public void show() {
		createView();
	}
	
	private void updatePickers() {
		switch (mode) {
			case 3:	
			{
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				bottomTitle.setVisibility(View.GONE);
				bottomPicker.setVisibility(View.VISIBLE);
				
				int size = bottomItems.size();
				String[] itemValues = new String[size];
				if (selected > 1) {
					itemValues[0] = activity.getString(bottomItems.get(0)[1]);
					itemValues[1] = activity.getString(bottomItems.get(1)[1]);
				}
				else {
					itemValues[0] = activity.getString(bottomItems.get(0)[0]);
					itemValues[1] = activity.getString(bottomItems.get(1)[0]);
				}
				bottomPicker.setDisplayedValues(itemValues);
				bottomPicker.setMinValue(0);
				bottomPicker.setMaxValue(size - 1);
				bottomPicker.setWrapSelectorWheel(false);
				bottomPicker.setValue(bottomValue);
			}
			break;
			case 4:	
			{
				topLayout.setVisibility(View.VISIBLE);
				topTitle.setVisibility(View.GONE);
				topPicker.setVisibility(View.VISIBLE);
				
				int size = topItems.size();
				String[] itemValues = new String[size];
				itemValues[0] = activity.getString(topItems.get(0));
				itemValues[1] = activity.getString(topItems.get(1));
				topPicker.setMinValue(0);
				topPicker.setMaxValue(size - 1);
				topPicker.setDisplayedValues(itemValues);
				topPicker.setWrapSelectorWheel(false);
				topPicker.setValue(topValue);
				
				bottomLayout.setVisibility(View.VISIBLE);
				bottomTitle.setVisibility(View.VISIBLE);
				bottomTitle.setText(LocaleStrings.getDayWord(selected, activity));
				bottomPicker.setVisibility(View.INVISIBLE);
			}
			break;
			case 5:	
			{
				topLayout.setVisibility(View.VISIBLE);
				topPicker.setVisibility(View.INVISIBLE);
				topTitle.setVisibility(View.VISIBLE);
				
				String lang = activity.locale.getLanguage().toLowerCase();
				if (lang.equals(StringDecoder.decode("", "")))
					topTitle.setText(StringDecoder.decode("", ""));
				else
					topTitle.setText(activity.getString(R.string.day_n));
				
				bottomLayout.setVisibility(View.VISIBLE);
				bottomTitle.setVisibility(View.GONE);
				bottomPicker.setVisibility(View.VISIBLE);
				
				int size = bottomItems.size();
				String[] itemValues = new String[size];
				itemValues[0] = LocaleStrings.getDayWord(selected, activity);
				itemValues[1] = LocaleStrings.getWeekUnit(selected, activity);
				itemValues[2] = LocaleStrings.getMonthUnit(selected, activity);
				bottomPicker.setDisplayedValues(itemValues);
				bottomPicker.setMinValue(0);
				bottomPicker.setMaxValue(size - 1);
				bottomPicker.setWrapSelectorWheel(false);
				bottomPicker.setValue(bottomValue);
			}
			break;
			default:	
			{
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	public void createView() {
		View layoutView;
		if (mode == 4) {
			// these languages get the alternate two-picker layout
			String lang = activity.locale.getLanguage().toLowerCase();
			if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) ||
					lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) ||
					lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) )
			layoutView = LayoutInflater.from(activity).inflate(R.layout.view_number_picker2, null);
			else
			layoutView = LayoutInflater.from(activity).inflate(R.layout.view_number_picker, null);
		}
		else if (mode == 5) {
			layoutView = LayoutInflater.from(activity).inflate(R.layout.view_number_picker3, null);
		}
		else {
			layoutView = LayoutInflater.from(activity).inflate(R.layout.view_number_picker_conform, null);
		}
		
		topLayout = layoutView.findViewById(R.id.picker_top);
		topTitle = layoutView.findViewById(R.id.tv_top_title);
		topPicker = layoutView.findViewById(R.id.np_top);
		final NumberPicker numberPicker = layoutView.findViewById(R.id.np_top_2);
		
		bottomLayout = layoutView.findViewById(R.id.picker_bottom);
		bottomTitle = layoutView.findViewById(R.id.tv_bottom_title);
		if (DisplayUtil.getScreenWidth(activity) <= 480) {
			bottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
		bottomPicker = layoutView.findViewById(R.id.np_bottom);
		
		
		numberPicker.setMinValue(minValue);
		numberPicker.setMaxValue(maxValue);
		if (selected > maxValue) {
			numberPicker.setValue(maxValue);
		} 
		else if (selected < minValue) {
			numberPicker.setValue(minValue);
		}
		else {
			numberPicker.setValue(selected);
		}

		
		topPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				topValue = newVal;
				updatePickers();
			}
			
		});
		
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				selected = newVal;
				updatePickers();
			}
			
		});
		
		bottomPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				bottomValue = newVal;
				updatePickers();
			}
			
		});
		
		updatePickers();
		
		Builder builder = new ThemedBuilder(activity);
		if (!title.equals("")) builder.setTitle(title);
		builder.setView(layoutView);
		
		builder.setPositiveButton(activity.getString(R.string.tracker_menu_profile_dialog_btn_yes).toUpperCase(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPicked(topValue, selected, bottomValue);
			}
		});
		builder.setNegativeButton(activity.getString(R.string.dialog_button_cancle).toUpperCase(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.launching = false;
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.launching = false;
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.launching = false;
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void setTopItems(ArrayList<Integer> values, int value) {
		topItems = values;
		topValue = value;
	}
	
	public void setBottomItems(ArrayList<Integer[]> values, int selected) {
		bottomItems = values;
		bottomValue = selected;
	}
	
	public void setDialogTitle(String title) {
		this.title = title;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public interface PickListener {
		public void onPicked(int value1, int value2, int value3);
	}
}
