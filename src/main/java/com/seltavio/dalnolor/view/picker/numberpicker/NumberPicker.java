package com.seltavio.dalnolor.view.picker.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * Number wheel of the app's dialogs and date/time pickers. It hosts the platform number wheel and
 * reports value changes and scroll states with itself as the source; the formatter shows numbers
 * in the given locale's digits.
 */
public class NumberPicker extends FrameLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChange(NumberPicker picker, int scrollState);
	}

	public interface Formatter extends android.widget.NumberPicker.Formatter {
	}

	private final android.widget.NumberPicker wheel;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		wheel = new android.widget.NumberPicker(context);
		wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		addView(wheel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Two-digit numbers (00, 01...) written with the locale's digits. */
	public static Formatter getFormatter(final Locale locale) {
		return new Formatter() {
			@Override
			public String format(int value) {
				return String.format(locale, "%02d", value);
			}
		};
	}

	public void setMinValue(int minValue) {
		wheel.setMinValue(minValue);
	}

	public int getMinValue() {
		return wheel.getMinValue();
	}

	public void setMaxValue(int maxValue) {
		wheel.setMaxValue(maxValue);
	}

	public int getMaxValue() {
		return wheel.getMaxValue();
	}

	public void setValue(int value) {
		wheel.setValue(value);
	}

	public int getValue() {
		return wheel.getValue();
	}

	public void setDisplayedValues(String[] displayedValues) {
		wheel.setDisplayedValues(displayedValues);
	}

	public String[] getDisplayedValues() {
		return wheel.getDisplayedValues();
	}

	public void setWrapSelectorWheel(boolean wrap) {
		wheel.setWrapSelectorWheel(wrap);
	}

	public void setFormatter(Formatter formatter) {
		wheel.setFormatter(formatter);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		wheel.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}

	public void setOnScrollListener(final OnScrollListener listener) {
		wheel.setOnScrollListener(listener == null ? null : new android.widget.NumberPicker.OnScrollListener() {
			@Override
			public void onScrollStateChange(android.widget.NumberPicker picker, int scrollState) {
				listener.onScrollStateChange(NumberPicker.this, scrollState);
			}
		});
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		wheel.setEnabled(enabled);
	}
}
