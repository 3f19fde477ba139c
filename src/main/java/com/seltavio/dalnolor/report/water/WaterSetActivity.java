/*
 * Shows and edits water-tracking settings: an on/off toggle, metric or imperial units, a daily
 * goal, a cup size, one of three container types and a notification row. loadSettings copies the
 * stored values from AppSettings into fields. onCreate then calls applyToolbarAndBackground to
 * bind the views and setupListeners to attach click handlers, which need those views to exist.
 * Each handler changes a field and calls updateViews to redraw. The toggle is stored at once,
 * while unit, goal, cup and container are written only by saveSettings, from the Save menu item or
 * the back-press dialog.
 */
package com.seltavio.dalnolor.report.water;

import app.text.StringDecoder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.MenuItemCompat;

import app.base2.BaseActivity2;

import app.assetcache.ThemeUtils;
import app.backup2.LocaleStrings;
import app.backup2.PermissionHelper;

import app.common.AppSettings;
import app.dialog.ListPopup;
import app.dialog.ThemedAlertDialog;
import app.util2.StatusBarStyle;

import com.seltavio.dalnolor.R;

public class WaterSetActivity extends BaseActivity2 {
	
	private View toggleRow;
	private ImageView toggleIcon;
	private View unitRow;
	private TextView unitLabel;
	private View goalRow;
	private TextView goalLabel;
	private TextView goalHintLabel;
	private View cupRow;
	private TextView cupLabel;
	private View containerRowOne;
	private ImageView containerIconOne;
	private View containerRowTwo;
	private ImageView containerIconTwo;
	private View containerRowThree;
	private ImageView containerIconThree;
	private View notificationRow;
	private ImageView notificationIcon;
	/**
	 * Written to AppSettings on every click instead of in saveSettings, so it is kept even when
	 * the user later discards.
	 */
	private boolean toggleOn;
	/**
	 * 0 selects the metric labels and value grid, 1 the imperial ones; updateViews treats any
	 * value other than 1 as metric.
	 */
	private int unitIndex;
	/**
	 * Kept on a grid of 17 steps: metric 1000 + k*250, imperial 32 + k*8, with k from 0 to 16.
	 */
	private int dailyGoal;
	/**
	 * 0, 1 or 2; updateViews highlights the first container row for any other value.
	 */
	private int containerType;
	/**
	 * Kept on a grid of 19 steps: metric 100 + k*50, imperial 6 + k, with k from 0 to 18.
	 */
	private int cupSize;
	/**
	 * Only drives the notification icon; this screen never writes it back.
	 */
	private boolean notificationsOn;
	private final int defaultMode = 0;
	/**
	 * Set as soon as the unit, goal, cup or container row is clicked, even if the popup then picks
	 * the same value. The toggle does not set it.
	 */
	private boolean changed = false;
	
	/**
	 * Must run before setupListeners, because setupListeners ends in updateViews, which reads
	 * these fields.
	 */
	public void loadSettings() {
		unitIndex = AppSettings.getWaterUnit(this);
		dailyGoal = AppSettings.getWaterGoal(this);
		containerType = AppSettings.getWaterContainerType(this);
		cupSize = AppSettings.getWaterCupSize(this);
		notificationsOn = AppSettings.isWaterNotificationOn(this);
		toggleOn = AppSettings.isWaterToggleOn(this);
		// Reminders count as off while the app may not post notifications
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionHelper.hasPermission(this, StringDecoder.decode("", "")) ||
				Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			notificationsOn = false;
		} 
	}
	
	public void setupListeners() {
		setTitle(getString(R.string.water));
		toggleIcon.setClickable(false);
		// The icon is made non-clickable so a tap on it falls through to toggleRow's listener.
		toggleIcon.setImageResource(toggleOn ? R.drawable.ui_switch_on : ThemeUtils.getSwitchOffIcon(this));
		toggleRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleOn = !toggleOn;
				// This does not set changed, so toggling alone never triggers the back-press
				// dialog.
				AppSettings.setWaterToggleOn(WaterSetActivity.this, toggleOn);
				toggleIcon.setImageResource(toggleOn ? R.drawable.ui_switch_on : ThemeUtils.getSwitchOffIcon(WaterSetActivity.this));
			}
		});
		unitRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				changed = true;
				String[] options = new String[] {getString(R.string.metric), getString(R.string.imperial)};
				ListPopup.showListPopup(WaterSetActivity.this, unitLabel, options, unitIndex, new ListPopup.ItemClickListener() {
					@Override
					public void onClick(int index) {
						// Convert the stored amounts to the newly chosen unit system
						if (index == 0) {
							// Choosing the unit already in use does nothing, which stops the same
							// values being converted twice.
							if (unitIndex != 0) {
								unitIndex = 0;
								// The conversion keeps the grid step k. Imperial goal 64 is k=4,
								// giving 1000 + 4*250 = 2000. Cup 8 is k=2, giving 100 + 2*50 =
								// 200. Integer division cuts any value that is off the grid down
								// to a step.
								dailyGoal = 1000 + (dailyGoal - 32) / 8 * 250;
								cupSize = 100 + (cupSize - 6) * 50;
								updateViews();
							}
						} else {
							if (unitIndex != 1) {
								unitIndex = 1;
								// This is the inverse of the metric conversion. A goal of 2000
								// gives 32 + (1000/250)*8 = 64, and a cup of 200 gives 6 + 100/50
								// = 8.
								dailyGoal = 32 + (dailyGoal - 1000) / 250 * 8;
								cupSize = 6 + (cupSize - 100) / 50;
								updateViews();
							}
						}
					}
				});
			}
		});
		goalRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changed = true;
				// The 17 entries run 1000 to 5000 in steps of 250 (metric) or 32 to 160 in steps
				// of 8 (imperial).
				String[] options = new String[17];
				for (int i = 0; i < options.length; i++) {
					if (unitIndex == 0)
						options[i] = LocaleStrings.formatCountWithUnit(WaterSetActivity.this, 1000 + i * 250);
					else  {
						options[i] = LocaleStrings.formatCountWithSuffix(WaterSetActivity.this, 32 + i * 8);
					}
				}
				// Preselects the current goal, e.g. metric 2000 gives (2000-1000)/250 = 4. This
				// relies on dailyGoal lying on the grid.
				int index = unitIndex == 0 ? (dailyGoal - 1000) / 250 : (dailyGoal - 32) / 8;
				ListPopup.showListPopup(WaterSetActivity.this, goalLabel, options, index, new ListPopup.ItemClickListener() {
					@Override
					public void onClick(int index) {
						if (unitIndex == 0)
							dailyGoal = 1000 + index * 250;
						else
							dailyGoal = 32 + index * 8;						
						updateViews();
					}
				});
			}
		});	
		cupRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changed = true;
				// The 19 entries run 100 to 1000 in steps of 50 (metric) or 6 to 24 (imperial).
				String[] options = new String[19];
				for (int i = 0; i < options.length; i++) {
					if (unitIndex == 0)
						options[i] = LocaleStrings.formatCountWithUnit(WaterSetActivity.this, 100 + i * 50);
					else  {
						options[i] = LocaleStrings.formatCountWithSuffix(WaterSetActivity.this, 6 + i);
					}
				}
				// Current cup as a list position, e.g. metric 200 gives 2 and imperial 8 gives 2.
				int index = unitIndex == 0 ? (cupSize - 100) / 50 : cupSize - 6;
				ListPopup.showListPopup(WaterSetActivity.this, cupLabel, options, index, new ListPopup.ItemClickListener() {
					@Override
					public void onClick(int index) {
						if (unitIndex == 0)
							cupSize = 100 + index * 50;
						else
							cupSize = 6 + index;						
						updateViews();
					}
				});
			}
		});	
		containerRowOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changed = true;
				containerType = 0;
				updateViews();
			}
		});
		containerRowTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changed = true;
				containerType = 1;
				updateViews();
			}
		});
		containerRowThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changed = true;
				containerType = 2;
				updateViews();
			}
		});
		notificationRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns early while the inherited launching flag is set, and calls markLaunching
				// before starting the screen, so a second quick tap does not open it again.
				if (launching)
					return;
				markLaunching();
				Intent i = new Intent(WaterSetActivity.this,
						WaterNotificationSetActivity.class);
				// Request code 0 is the one onActivityResult matches to refresh the notification
				// icon.
				startActivityForResult(i, 0);
			}
		});
		// Draws the initial state once all listeners are attached.
		updateViews();
	}
	
	private void updateViews() {
		// The goal hint shows a fixed reference amount per unit: 2000 for metric, 64 for imperial.
		if (unitIndex != 1) {
			unitLabel.setText(getString(R.string.metric));
			goalLabel.setText(LocaleStrings.formatCountWithUnit(this, dailyGoal));
			goalHintLabel.setText(getString(R.string.setting_hint, LocaleStrings.formatCountWithUnit(this, 2000)));
			cupLabel.setText(LocaleStrings.formatCountWithUnit(this, cupSize));
		} else {
			unitLabel.setText(getString(R.string.imperial));	
			goalLabel.setText(LocaleStrings.formatCountWithSuffix(this, dailyGoal));
			goalHintLabel.setText(getString(R.string.setting_hint, LocaleStrings.formatCountWithSuffix(this, 64)));
			cupLabel.setText(LocaleStrings.formatCountWithSuffix(this, cupSize));
		}
		// The default branch covers 0 and any value outside 1 and 2, so exactly one row is always
		// marked selected.
		switch (containerType) {
		default:
			containerRowOne.setBackgroundResource(R.drawable.ui_setting_item_selected);
			containerIconOne.setVisibility(View.VISIBLE);
			containerRowTwo.setBackgroundResource(R.drawable.ui_setting_item);
			containerIconTwo.setVisibility(View.INVISIBLE);
			containerRowThree.setBackgroundResource(R.drawable.ui_setting_item);
			containerIconThree.setVisibility(View.INVISIBLE);
			break;
		case 1:
			containerRowOne.setBackgroundResource(R.drawable.ui_setting_item);
			containerIconOne.setVisibility(View.INVISIBLE);
			containerRowTwo.setBackgroundResource(R.drawable.ui_setting_item_selected);
			containerIconTwo.setVisibility(View.VISIBLE);
			containerRowThree.setBackgroundResource(R.drawable.ui_setting_item);
			containerIconThree.setVisibility(View.INVISIBLE);
			break;
		case 2:
			containerRowOne.setBackgroundResource(R.drawable.ui_setting_item);
			containerIconOne.setVisibility(View.INVISIBLE);
			containerRowTwo.setBackgroundResource(R.drawable.ui_setting_item);
			containerIconTwo.setVisibility(View.INVISIBLE);
			containerRowThree.setBackgroundResource(R.drawable.ui_setting_item_selected);
			containerIconThree.setVisibility(View.VISIBLE);
			break;
		}
		notificationIcon.setImageResource(notificationsOn ? R.drawable.ui_switch_on : ThemeUtils.getSwitchOffIcon(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// The result code is ignored. The state is reread from AppSettings and put through the
		// same permission check as loadSettings, so the icon is right however the user left that
		// screen.
		case 0:
			notificationsOn = AppSettings.isWaterNotificationOn(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionHelper.hasPermission(this, StringDecoder.decode("", "")) ||
					Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
				notificationsOn = false;
			}
			updateViews();
			break;
		default:
			break;	
		}		
	}
	
	@Override
	public void setActivityTag() {
		tag = StringDecoder.decode("", "");
	}
	
	@Override
	public void handleBackPress() {
		// With unsaved edits the user chooses Save or Discard; otherwise the screen closes at
		// once.
		if (changed) {
			final AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
			builder.setMessage(getString(R.string.msg_abort));
			// saveSettings writes the values and finishes, so no separate finish is needed here.
			builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					saveSettings();
				}
			});
			builder.setNegativeButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			});
			builder.create();
			builder.show();
		} else {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when the base class's
		// onCreate runs.
		systemUiMode = 1;
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before views are found, and fields must be loaded
		// before setupListeners draws them.
		setContentView(R.layout.simple_list);
		loadSettings();
		applyToolbarAndBackground();
		setupListeners();
	}
	
	@Override
	protected void beforeCreate() {
		super.beforeCreate();
		setTheme(R.style.PopupDialogTheme);
	}
	
	@Override
	public void applyToolbarAndBackground() {
		// Binds every row and icon used by the listeners and updateViews; it must follow
		// setContentView.
		super.applyToolbarAndBackground();
		StatusBarStyle.setLightStatusBar(this, false);
		toggleRow = findViewById(R.id.toggle_row);
		toggleIcon = (ImageView) findViewById(R.id.toggle_icon);
		unitRow = findViewById(R.id.unit_row);
		unitLabel = (TextView) findViewById(R.id.unit_label);
		goalRow = findViewById(R.id.goal_row);
		goalLabel = (TextView) findViewById(R.id.goal_label);
		goalHintLabel = (TextView) findViewById(R.id.goal_hint_label);
		cupRow = findViewById(R.id.cup_row);
		cupLabel = (TextView) findViewById(R.id.cup_label);
		containerRowOne = findViewById(R.id.container_row_one);
		containerIconOne = (ImageView) findViewById(R.id.container_icon_one);
		containerRowTwo = findViewById(R.id.container_row_two);
		containerIconTwo = (ImageView) findViewById(R.id.container_icon_two);
		containerRowThree = findViewById(R.id.container_row_three);
		containerIconThree = (ImageView) findViewById(R.id.container_icon_three);
		notificationRow = findViewById(R.id.notification_row);
		notificationIcon = (ImageView) findViewById(R.id.notification_icon);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is what onOptionsItemSelected matches; 2 is SHOW_AS_ACTION_ALWAYS, so Save
		// stays in the toolbar.
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.save).toUpperCase()), 2);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			saveSettings();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * RESULT_OK is set only when something was edited, but all four values are written either way.
	 * The toggle and notification state are not part of this save.
	 */
	private void saveSettings() {
		if (changed) {
			setResult(Activity.RESULT_OK);
		}
		AppSettings.setWaterUnit(WaterSetActivity.this, unitIndex);
		AppSettings.setWaterGoal(WaterSetActivity.this, dailyGoal);
		AppSettings.setWaterContainerType(WaterSetActivity.this, containerType);
		AppSettings.setWaterCupSize(WaterSetActivity.this, cupSize);
		finish();
	}
}
