/*
 * An activity that shows its content as a bottom sheet. onCreate sets the sheet layout and the
 * window. Subclasses then call setupDialogLayout, which makes a tap on the top space close the
 * screen, slides the panel up and empties it so the subclass can fill it.
 */
package com.seltavio.dalnolor.dialog.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.seltavio.dalnolor.ToolbarActivity;
import app.analytics.EventLogger;

import dalnolor.pregnancy.ovulationtracker.R;

public abstract class BottomCustomDialogActivity extends ToolbarActivity {

	/**
	 * This starts empty after setupDialogLayout and is filled by subclasses.
	 */
	protected LinearLayout bottomLayout;

	public void setupDialogLayout(){
		View topSpaceView = findViewById(R.id.ll_top);
		topSpaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventLogger.logEvent(BottomCustomDialogActivity.this, pageName, "click-close-space");
				closeScreen();
			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.ll_bg);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
		bottomLayout.startAnimation(anim);

		// Views are cleared after the animation starts, so the empty panel animates and children
		// added later appear inside it.
		bottomLayout.removeAllViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dialog_bottom_sheet_custom);
		setupWindow(0, true);
	}
}
