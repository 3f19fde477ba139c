package com.seltavio.dalnolor;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Base of the toolbar screens and of the views drawn for them. onCreate keeps the screen's locale,
 * lets the subclass name its page and applies the theme before the content is set. Subclasses
 * build their views in initViews() (or setupViews()) after setContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {
	public Locale locale;
	public int themeMode = 0;
	public String pageName = "";
	public String screenName = "";
	/**
	 * True when the screen is created again from a saved state (after a configuration change or a
	 * process restore): the intent it was started with was already handled the first time.
	 */
	public boolean recreated = false;

	/** Sets the page name used by the analytics events; the subclasses name it in one of these. */
	public void initTitle() {
	}

	public void setPageName() {
	}

	public void initPageName() {
	}

	public void setToolbarTitle() {
	}

	public void setScreenName() {
	}

	/** Sets the theme; runs before super.onCreate so the theme reaches the content. */
	public void applyTheme() {
	}

	public void setupViews() {
	}

	/**
	 * Brings what the base keeps up to date when the screen comes back: the locale, whose language
	 * may have been changed on another screen meanwhile.
	 */
	public void refresh() {
		locale = getResources().getConfiguration().locale;
	}

	/** Lets go of what the screen holds before the app is ended from it; the base holds nothing. */
	public void cleanup() {
	}

	public void initViews() {
		setupViews();
	}

	/**
	 * Window of a screen drawn over others: the status bar takes the given color (0 transparent)
	 * and, with drawBehind, the content reaches under it.
	 */
	public void setupWindow(int statusBarColor, boolean drawBehind) {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(statusBarColor);
		if (drawBehind) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	/** Looks up the screen's views; the screens that build them this way call it after setContentView. */
	public void findViews() {
	}

	/** The screen's own back step (its back arrow calls it). */
	public void onBack() {
	}

	/** True while a step animation runs; markAnimating sets it for the 300 ms the steps take. */
	public boolean isAnimating = false;

	public void markAnimating() {
		isAnimating = true;
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				isAnimating = false;
			}
		}, 300);
	}

	/** True while a screen's export runs: onExportStart sets it, the screen clears it when done. */
	public boolean isExporting = false;

	public void onExportStart() {
		isExporting = true;
	}

	/** 0: dark status-bar icons (light screens); 1: light icons (screens with a dark top). */
	public int statusBarStyle = 0;

	public void applyStatusBarStyle() {
		View decor = getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		if (statusBarStyle == 0) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		locale = getResources().getConfiguration().locale;
		recreated = savedInstanceState != null;
		initTitle();
		setPageName();
		initPageName();
		setToolbarTitle();
		setScreenName();
		if (pageName.equals("")) {
			pageName = screenName;
		}
		applyTheme();
		super.onCreate(savedInstanceState);
	}
}
