package com.seltavio.dalnolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the settings screens: the back key while typing drops the focus, so the screen's
 * focus listeners run and save the text.
 */
public class SettingEditText extends AppCompatEditText {

	public SettingEditText(Context context) {
		super(context);
	}

	public SettingEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearFocus();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
