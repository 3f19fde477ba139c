package basedialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.seltavio.dalnolor.BaseActivity;

/**
 * Screen shown as a dialog: a dimmed page with the content in a centred box. configurePage says
 * whether a tap outside the box closes the screen and whether the box takes the full width;
 * initContentView builds the page, after which subclasses add their views to contentContainer.
 */
public abstract class BaseDialogActivity extends BaseActivity {
	protected LinearLayout contentContainer;
	private boolean closeOnOutside = true;
	private boolean fullWidth = false;

	public void configurePage(boolean closeOnOutside, boolean fullWidth) {
		this.closeOnOutside = closeOnOutside;
		this.fullWidth = fullWidth;
	}

	public void initContentView() {
		FrameLayout page = new FrameLayout(this);
		page.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeOnOutside) {
					handleBackPress();
				}
			}
		});
		contentContainer = new LinearLayout(this);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		// a tap inside the box is not a tap on the page
		contentContainer.setClickable(true);
		int margin = fullWidth ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.leftMargin = margin;
		params.rightMargin = margin;
		page.addView(contentContainer, params);
		setContentView(page);
	}

	public void handleBackPress() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
