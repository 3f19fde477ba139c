package com.seltavio.dalnolor;

import android.os.Bundle;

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

	public void initViews() {
		setupViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		locale = getResources().getConfiguration().locale;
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
