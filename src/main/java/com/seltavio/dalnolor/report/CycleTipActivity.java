/*
 * Shows a static tips page: a scaled banner image and four title and body text pairs, coloured
 * from the current theme. onCreate sets the layout, then themes the views and sets the title;
 * start is a shortcut for opening it from any Context.
 */
package com.seltavio.dalnolor.report;

import android.content.Context;
import android.content.Intent;

import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.base2.BaseActivity2;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;

public class CycleTipActivity extends BaseActivity2 {

	public CycleTipActivity() {
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, CycleTipActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void setActivityTag() {
		tag = StringDecoder.decode("", "");
	}

	@Override
	public void applyToolbarAndBackground() {
		// Theme style 1 is set before the base toolbar setup is called.
		themeStyle = 1;
		super.applyToolbarAndBackground();
		android.widget.ImageView banner = findViewById(R.id.banner_img);
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) banner.getLayoutParams();
		// The banner fills the content width and its height is 31% of that width, so 1000 px wide
		// gives 310 px tall.
		params.width = DisplayUtil.getContentWidth(this);
		params.height = (int) (params.width * 0.31F);
		banner.setLayoutParams(params);


		android.widget.TextView title1 = findViewById(R.id.title_txt5);
		android.widget.TextView title2 = findViewById(R.id.title_txt6);
		android.widget.TextView title3 = findViewById(R.id.title_txt7);
		android.widget.TextView title4 = findViewById(R.id.title_txt8);
		// Titles take the primary text colour and body texts take the tertiary one.
		android.widget.TextView content1 = findViewById(R.id.txt_1);
		android.widget.TextView content2 = findViewById(R.id.txt_2);
		android.widget.TextView content3 = findViewById(R.id.txt_3);
		android.widget.TextView content4 = findViewById(R.id.txt_4);

		int primaryColor = ThemeUtils.getPrimaryTextColor(this);
		title1.setTextColor(primaryColor);
		title2.setTextColor(primaryColor);
		title3.setTextColor(primaryColor);
		title4.setTextColor(primaryColor);
		int tertiaryColor = ThemeUtils.getTertiaryTextColor(this);
		content1.setTextColor(tertiaryColor);
		content2.setTextColor(tertiaryColor);
		content3.setTextColor(tertiaryColor);
		content4.setTextColor(tertiaryColor);

	}

	public void initState() {
	}

	public void applyTitle() {
		setTitle(getString(R.string.period_17));
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// setContentView runs before applyToolbarAndBackground, because that method looks up the
		// banner and text views in this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cycletip);
		initState();
		applyToolbarAndBackground();
		applyTitle();
	}
}
