/*
 * An abstract base activity that gives screens a half-transparent themed toolbar, a skin-based
 * background and fade transitions. applyTheme chooses the dark or light toolbar style. setupViews
 * must run after the content view is set, because it looks up views by id. It configures the
 * toolbar, then pads each root container it finds below the status bar and sets that container's
 * background. The back key and the toolbar home item both log an event and go through closeScreen,
 * which finishes the activity.
 */
package com.seltavio.dalnolor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.analytics.EventLogger;
import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.common.BitmapCache;

import dalnolor.pregnancy.ovulationtracker.R;

public abstract class ToolbarActivity extends BaseActivity {
	/**
	 * A value of 1 selects close (X) icons in setupViews; any other value selects back-arrow
	 * icons.
	 */
	protected int toolbarStyle;

	@Override
	public void applyTheme(){
		// The toolbar style is set after the base theme is applied, so it is the last theme set.
		super.applyTheme();
		if (ThemeUtils.isDarkTheme(this)){
			setTheme(R.style.ThemeToolBarDark_HalfTransparent);
		}else{
			setTheme(R.style.ThemeToolBarLight_HalfTransparent);
		}
	}

	public void closeScreen(){
		this.finish();
	}

	public void setupViews(){
		// Only toolbar type 1 gets an action bar, and getToolbarType returns 1 unless a subclass
		// overrides it.
		if (getToolbarType() == 1) {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			if (toolbar != null) {
				ImageView ivDivider = (ImageView) findViewById(R.id.iv_divider);

				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				if (toolbarStyle == 1) {
					// Dark title text and purple icons are used only when themeMode is 0 and the
					// theme is light. For example, themeMode 0 with a dark theme gives white text
					// and white icons.
					if (themeMode == 0 && !ThemeUtils.isDarkTheme(this)) {
						toolbar.setTitleTextColor(getResources().getColor(R.color.black_87));
						getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_close_purple);
					} else {
						toolbar.setTitleTextColor(getResources().getColor(R.color.white));
						getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_close_white);
					}
				} else {
					if (themeMode == 0 && !ThemeUtils.isDarkTheme(this)) {
						toolbar.setTitleTextColor(getResources().getColor(R.color.black_87));
						getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_back_purple);
					} else {
						toolbar.setTitleTextColor(getResources().getColor(R.color.white));
						getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_back_white);
					}
				}

				// The toolbar is made transparent so the root background set below shows through
				// it.
				toolbar.setBackgroundResource(R.color.no_color);
				if (ivDivider != null) {
					if (themeMode == 0) {
						ivDivider.setImageResource(R.color.divide);
					} else {
						ivDivider.setImageResource(R.color.white_30);
					}
				}
			}
		}

		// The skin name is read once and shared by the root and root_blur lookups.
		String skname  = ThemeUtils.getSelectedSkin(this);

		View root = findViewById(R.id.root);
		if(root!=null){
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
				// This replaces all padding, leaving only a top inset equal to the status bar
				// height.
				root.setPadding(0, statusBarHeight, 0, 0);
			}

			try {
				// A map value is either an Integer drawable resource id or a String bitmap file
				// path.
				Object obj  = AssetPackManager.getSecondaryNameResourceMap(this).get(skname);
				// An unknown skin falls back to "skin.white.purple", which is also stored as the
				// selected skin. Updating skname lets root_blur below reuse the fallback name.
				if(obj==null){
					skname = "skin.white.purple";
					ThemeUtils.setSkin(this,skname);
					obj = AssetPackManager.getSecondaryNameResourceMap(this).get(skname);
				}
				if(obj instanceof Integer){
					root.setBackgroundResource((int)obj);
				}else{
					Bitmap bg = BitmapCache.loadFileBitmap((String)obj);
					root.setBackground(new BitmapDrawable(bg));
				}
			} catch (Exception | Error e) {
				root.setBackgroundResource(ThemeUtils.getDefaultBackgroundRes(this));
				EventLogger.logEvent(this, "OOM", "ToolbarActivity-root");
			}

		}

		View root_blur = findViewById(R.id.root_blur);
		if(root_blur!=null){
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
				root_blur.setPadding(0, statusBarHeight, 0, 0);
			}
			try {
				Object obj  = AssetPackManager.getSecondaryNameResourceMap(this).get(skname);
				if(obj==null){
					ThemeUtils.setSkin(this,"skin.white.purple");
					obj = AssetPackManager.getSecondaryNameResourceMap(this).get("skin.white.purple");
				}
				if(obj instanceof Integer){
					root_blur.setBackgroundResource((int)obj);
				}else{
					Bitmap bg = BitmapCache.loadFileBitmap((String)obj);
					root_blur.setBackground(new BitmapDrawable(bg));
				}
			} catch (Exception | Error e) {
				root_blur.setBackgroundResource(ThemeUtils.getDefaultBackgroundRes(this));
				EventLogger.logEvent(this, "OOM", "ToolbarActivity-root_blur");
			}

		}

		View root_purple = findViewById(R.id.root_purple);
		if (root_purple != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
				root_purple.setPadding(0, statusBarHeight, 0, 0);
			}
			try {
				root_purple.setBackgroundResource(R.drawable.bg_purple_star);
			} catch (Exception | Error e) {
				root_purple.setBackgroundResource(R.color.npc_white_purple);
				EventLogger.logEvent(this, "OOM", "ToolbarActivity-root_purple");
			}
		}

		View root_water = findViewById(R.id.root_water);
		if (root_water != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
				root_water.setPadding(0, statusBarHeight, 0, 0);
			}
			root_water.setBackgroundResource(R.drawable.shape_bg_water);
		}

		View root_layout = findViewById(R.id.root_layout);
		if (root_layout != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
				root_layout.setPadding(0, statusBarHeight, 0, 0);
			}
		}

		View root_week = findViewById(R.id.root_week);
		if (root_week != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
				root_week.setPadding(0, statusBarHeight, 0, 0);
			}

			// This relies on the action bar set up earlier and replaces the close or back icon
			// chosen there.
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_close_black);
			root_week.setBackgroundResource(ThemeUtils.isDarkTheme(this)?R.color.bg_weekly_report_dark: R.color.bg_weekly_report);
		}
	}

	/**
	 * Subclasses return a value other than 1 to skip the toolbar setup in setupViews.
	 */
	public int getToolbarType(){
		return 1;
	}

	@Override
	public void finish() {
		// MainActivity closes with no animation. Other screens fade out on Lollipop and later. Any
		// exception from the transition is swallowed after finishing.
		super.finish();
		try {
			if(this instanceof MainActivity) {
				overridePendingTransition(0, 0);
			}else{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					overridePendingTransition(0, R.anim.fast_fade_out);
				}
			}
		}catch (Exception | Error e){

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the options menu, but no items are added here.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing through closeScreen lets a subclass override one method and handle both the back
		// key and the toolbar home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventLogger.logEvent(this, this.pageName, "Click-key back");

			closeScreen();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				EventLogger.logEvent(this, this.pageName, "Click-menu back");

				closeScreen();

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// The new screen fades in and the current one stays still.
		super.startActivity(intent);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				overridePendingTransition(R.anim.fast_fade_in, 0);
			}
		}catch (Exception | Error e){

		}
	}

	@Override
	public void startActivityForResult(Intent intent,int requestCode) {
		super.startActivityForResult(intent,requestCode);
		try {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				overridePendingTransition(R.anim.fast_fade_in, 0);
			}
		}catch (Exception | Error e){

		}
	}
}
