package com.seltavio.dalnolor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.backup2.LocaleStrings;
import app.common.AppSettings;

/**
 * Base of the toolbar screens and of the views drawn for them. onCreate loads the chosen locale,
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
		locale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this));
		initTitle();
		setPageName();
		initPageName();
		setToolbarTitle();
		if (pageName.equals("")) {
			pageName = screenName;
		}
		applyTheme();
		super.onCreate(savedInstanceState);
	}
}
