/*
 * Shows a body-weight chart with a summary of the weight change for the month in view and the
 * user's goal, and opens the note and goal screens from it. onCreate binds and themes the views,
 * then initState loads the chart for today, then setupActions wires the buttons. loadChart puts up
 * a quick placeholder ChartData, then builds the full data on a worker thread and hands it to
 * uiHandler. uiHandler calls onChartRefresh, which builds the ChartPagerView once and refreshes
 * the summary. Scrolling the chart feeds dates back into onSummaryDate. Reaching either edge of
 * the chart moves monthStart by a year and loads again.
 */
package com.seltavio.dalnolor.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import app.analytics.EventLogger;
import app.assetcache.ThemeUtils;
import app.backup2.BitmapHelper;
import app.backup2.ContextMessenger;
import app.backup2.DisplayUtil;
import app.backup2.UnitConverter;
import app.base2.BaseActivity2;
import app.calendar.chart.ChartData;
import app.calendar.chart.ChartMarkerView;
import app.calendar.chart.ChartPagerView;
import app.common.AppSettings;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.subnote.NoteWeightActivity;

import java.lang.ref.WeakReference;

public class ChartWeightActivity extends BaseActivity2 {

	/**
	 * Runs on the UI thread and takes the worker-thread result from loadChart. arg1 says whether
	 * any weight notes exist, arg2 carries the load number, and obj is the full ChartData.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the latest load is applied; an earlier one that finishes late is dropped.
			if(msg.what == 1 && msg.arg2 == loadCount) {
				weightData = (ChartData) msg.obj;
				// The header is hidden once at least one weight note exists and shown otherwise.
				boolean hasWeightNote = msg.arg1 == 1;
				if (hasWeightNote) {
					headerView.setVisibility(View.GONE);
				}else{
					headerView.setVisibility(View.VISIBLE);
				}
				onChartRefresh();
			}
		}
	};

	/**
	 * Today's date from the shared date helper, read in initState; the chart never pages past it
	 * on the right.
	 */
	private long todayMillis;

	private ChartData weightData;
	private RelativeLayout chartContainer;
	private ChartPagerView chartView;
	/**
	 * The start of the month the current load was built around; the edge callbacks and reloads
	 * after a result page from here.
	 */
	private long monthStart;
	/**
	 * The date the chart is centred on; addNote writes the note for this date, and the menu uses
	 * it to decide on the today item.
	 */
	private long selectedTime;
	private ScrollView scrollView;
	private View headerView;
	private TextView firstUnitLabel, secondUnitLabel;
	private TextView changeText, countText;
	private View targetView;
	private ImageView trendIcon;

	@Override
	public void setActivityTag() {
		tag = StringDecoder.decode("", "");
	}

	@Override
	public void applyToolbarAndBackground() {
		super.applyToolbarAndBackground();
		scrollView = findViewById(R.id.scroller);
		chartContainer = findViewById(R.id.chart_container);
		headerView = findViewById(R.id.top_head_layout);
		headerView.setBackgroundColor(ThemeUtils.getHeaderColor(this));
		android.widget.TextView titleView = findViewById(R.id.toolbar_title);
		titleView.setTextColor(ThemeUtils.getTitleTextColor(this));
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		android.view.ViewGroup.LayoutParams params = chartContainer.getLayoutParams();
		// The chart is 60% as tall as the screen is wide, so a 1080 px wide screen gives a 648 px
		// tall chart.
		params.height = (int) (DisplayUtil.getScreenWidth(this) * 0.6F);
		chartContainer.setLayoutParams(params);

		View divider = findViewById(R.id.top_head_divider);
		targetView = findViewById(R.id.target_view);
		int dividerColor = ThemeUtils.getDividerColor(this);
		divider.setBackgroundColor(dividerColor);
		targetView.setBackgroundColor(dividerColor);

		firstUnitLabel = findViewById(R.id.unit1_txt);
		secondUnitLabel = findViewById(R.id.unit2_txt);
		changeText = findViewById(R.id.change_txt);
		countText = findViewById(R.id.target_txt);
		int primaryColor = ThemeUtils.getPrimaryTextColor(this);
		changeText.setTextColor(primaryColor);
		firstUnitLabel.setTextColor(primaryColor);
		android.widget.TextView ftLabel = findViewById(R.id.change_info_txt);
		android.widget.TextView ktLabel = findViewById(R.id.goal_txt);
		int tertiaryColor = ThemeUtils.getSecondaryTextColor(this);
		ftLabel.setTextColor(tertiaryColor);
		ktLabel.setTextColor(tertiaryColor);
		trendIcon = findViewById(R.id.arrow_img);
		ImageView goalIcon = findViewById(R.id.target_img);
		// The goal icon, goal count and second unit label share one colour, chosen by whether the
		// dark theme is on.
		int goalColor = ThemeUtils.isDarkTheme(this)
				? Color.parseColor(StringDecoder.decode("", ""))
				: Color.parseColor(StringDecoder.decode("", ""));
		goalIcon.setColorFilter(goalColor);
		countText.setTextColor(goalColor);
		secondUnitLabel.setTextColor(goalColor);
	}

	/**
	 * Must run after applyToolbarAndBackground, because loadChart writes to the unit label and the
	 * chart container bound there.
	 */
	public void initState() {
		todayMillis = AppSettings.dateMath.getTodayMillis();
		selectedTime = todayMillis;
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTimeInMillis(todayMillis);
		// Moves to the first day of the current month at midnight, so monthStart is a month
		// boundary for the edge paging.
		cal.set(java.util.Calendar.DATE, 1);
		cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
		cal.set(java.util.Calendar.MINUTE, 0);
		cal.set(java.util.Calendar.SECOND, 0);
		cal.set(java.util.Calendar.MILLISECOND, 0);
		monthStart = cal.getTimeInMillis();
		loadChart(todayMillis);
	}

	public void setupActions() {
		setTitle(R.string.bodyweight);
		ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
		// Pushes the scroll view down by the status bar height so its content starts below the
		// status bar.
		scrollParams.topMargin += DisplayUtil.getStatusBarHeight(this);
		scrollView.setLayoutParams(scrollParams);
		targetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The launching check returns early, and markLaunching is called before the goal
				// screen starts; request code 1 marks the result as coming from the goal screen.
				if (launching) return;
				markLaunching();
				Intent intent = new Intent(ChartWeightActivity.this, TargetSetActivity.class);
				intent.putExtra(TargetSetActivity.typeExtraKey, 0);
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.add_weight_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNote();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Code 0 comes from the note editor and code 1 from the goal screen. Setting lastYear to 0
		// makes the month check in onSummaryDate fail, so the summary is worked out again after
		// the reload.
		if (requestCode == 0 || requestCode == 1) {
			if (resultCode == RESULT_OK) {
				lastYear = 0;
				loadChart(monthStart);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void addNote() {
		if (launching) return;
		markLaunching();
		// A date after today gets a message instead of the editor, so notes are only made for
		// today or earlier.
		if (selectedTime > AppSettings.dateMath.getTodayMillis()) {
			ContextMessenger.showMessageWithExtra(new WeakReference<>(this), getString(R.string.future_tips),
					StringDecoder.decode("", ""));
		} else {
			android.content.Intent intent = new android.content.Intent(this, NoteWeightActivity.class);
			// Passes the note stored for selectedTime, and request code 0 makes onActivityResult
			// reload the chart.
			intent.putExtra(StringDecoder.decode("", ""), AppSettings.dateMath.getNoteByDate(this, AppSettings.periodDao, selectedTime));
			startActivityForResult(intent, 0);
			EventLogger.logEvent(this, StringDecoder.decode(
				"",
				""), StringDecoder.decode("", ""));
		}
	}

	/**
	 * Opens the editor for a date tapped on the chart, with an extra boolean flag set to true,
	 * even when the selected date is a different one.
	 */
	private void editNote(long millis) {
		if (launching) return;
		markLaunching();
		android.content.Intent intent = new android.content.Intent(this, NoteWeightActivity.class);
		intent.putExtra(StringDecoder.decode("", ""), AppSettings.dateMath.getNoteByDate(this, AppSettings.periodDao, millis));
		intent.putExtra(StringDecoder.decode("", ""), true);
		startActivityForResult(intent, 0);
	}

	/**
	 * The month and year last summarised; onSummaryDate skips the work while the chart is still
	 * inside that month.
	 */
	private int lastMonth = -1;
	private int lastYear = -1;
	private final int initialMode = 1;
	/**
	 * Raised by one on each load and tagged onto that load's message, so only the newest result
	 * reaches uiHandler.
	 */
	private int loadCount;

	private void loadChart(final long millis) {
		// The placeholder data is built on the UI thread and shown at once, so the chart has
		// something to draw until the full load comes back.
		weightData = new ChartData(this, millis, false);
		onChartRefresh();
		// A weight unit of 0 means pounds; any other value means kilograms.
		if (AppSettings.getWeightUnit(this) == 0) {
			firstUnitLabel.setText(getString(R.string.lb));
		} else {
			firstUnitLabel.setText(getString(R.string.kg));
		}
		// async load, then notify UI
		final int load = ++loadCount;
		new Thread(() -> {
			ChartData data = new ChartData(ChartWeightActivity.this, millis, true);
			boolean hasNote = AppSettings.periodDao.hasWeightNotes(ChartWeightActivity.this, AppSettings.getNotes(ChartWeightActivity.this));
			android.os.Message msg = android.os.Message.obtain();
			msg.what = 1;
			msg.obj = data;
			msg.arg1 = hasNote ? 1 : 0;
			msg.arg2 = load;
			uiHandler.sendMessage(msg);
		}).start();
	}

	/**
	 * Sets the selected date, then works out the month's weight change: last entry minus first
	 * entry of the month. If the month has only one entry, the last entry of the month before is
	 * used as the start instead. A start value of 0, meaning no usable entry, shows fixed
	 * placeholder text with no arrow.
	 */
	private void onSummaryDate(long time) {
		selectedTime = time;
		// Rebuilds the menu, so the today item appears or disappears as the selected date moves.
		invalidateOptionsMenu();
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTimeInMillis(time);
		int month = cal.get(java.util.Calendar.MONTH);
		int year = cal.get(java.util.Calendar.YEAR);
		if (month == lastMonth && year == lastYear) return;
		lastMonth = month;
		lastYear = year;
		cal.setTimeInMillis(time);
		// Steps one month back from the selected date, so the previous month's entries can be
		// looked up.
		cal.add(java.util.Calendar.MONTH, -1);
		long previousMonthStart = cal.getTimeInMillis();
		java.util.LinkedHashMap<Long, Float> currentMonthData = weightData.getWeightsInMonth(time);
		java.util.LinkedHashMap<Long, Float> prevMonthData = weightData.getWeightsInMonth(previousMonthStart);
		long firstDate = -1;
		float firstValue = 0.0f;
		long lastDate = -1;
		float lastValue = 0.0f;
		for (java.lang.Long date : currentMonthData.keySet()) {
			if (firstDate == -1 || date.longValue() < firstDate) {
				firstDate = date.longValue();
			}
			if (lastDate == -1 || date.longValue() > lastDate) {
				lastDate = date.longValue();
			}
		}
		if (firstDate != -1 && currentMonthData.containsKey(firstDate)) {
			firstValue = currentMonthData.get(firstDate).floatValue();
		}
		if (lastDate != -1 && currentMonthData.containsKey(lastDate)) {
			lastValue = currentMonthData.get(lastDate).floatValue();
		}
		if (firstDate != -1 && firstDate == lastDate) {
			long prevLastDate = -1;
			for (java.lang.Long date : prevMonthData.keySet()) {
				if (prevLastDate == -1 || date.longValue() > prevLastDate) {
					prevLastDate = date.longValue();
				}
			}
			if (prevLastDate != -1 && prevMonthData.containsKey(prevLastDate)) {
				firstValue = prevMonthData.get(prevLastDate).floatValue();
			} else {
				firstValue = 0.0f;
			}
		}
		if (firstValue != 0.0f) {
			// Both ends are rounded half-up to the weight format's scale before they are
			// subtracted. With one decimal, 60.25 and 59.8 become 60.3 and 59.8, so the difference
			// is -0.5 and the text shows 0.5. The sign of the difference picks the arrow drawable,
			// and zero hides the arrow.
			java.math.BigDecimal start = new java.math.BigDecimal(firstValue).setScale(AppSettings.getWeightFormat(this), java.math.BigDecimal.ROUND_HALF_UP);
			java.math.BigDecimal end = new java.math.BigDecimal(lastValue).setScale(AppSettings.getWeightFormat(this), java.math.BigDecimal.ROUND_HALF_UP);
			java.math.BigDecimal diff = new java.math.BigDecimal(end.floatValue() - start.floatValue()).setScale(AppSettings.getWeightFormat(this), java.math.BigDecimal.ROUND_HALF_UP);
			float diffValue = diff.floatValue();
			if (diffValue > 0.0f) {
				trendIcon.setVisibility(View.VISIBLE);
				trendIcon.setImageResource(R.drawable.ic_down2);
			} else if (diffValue < 0.0f) {
				trendIcon.setVisibility(View.VISIBLE);
				trendIcon.setImageResource(R.drawable.ic_up2);
			} else {
				trendIcon.setVisibility(View.GONE);
			}
			changeText.setText(String.valueOf(Math.abs(diffValue)));
		} else {
			changeText.setText(StringDecoder.decode("", ""));
			trendIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * The first call creates the pager view and puts it in the container, and later calls only
	 * pass it the new data. Every call then redraws the summary and the goal count.
	 */
	private void onChartRefresh() {
		if (chartView != null) {
			chartView.setChartData(weightData);
		} else {
			chartView = new ChartPagerView(this, weightData, new ChartPagerView.ScrollListener() {
				@Override
				public void onScrollStop(long millis) {
					// Scroll callbacks are sent to the UI thread, because onSummaryDate changes
					// views and the menu.
					runOnUiThread(() -> onSummaryDate(millis));
				}

				@Override
				public void onScroll(long millis) {
					runOnUiThread(() -> onSummaryDate(millis));
				}

				@Override
				public void onLeftEdge() {
					Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
					Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
					// Goes twelve months back from monthStart and moves to the last day of that
					// month. Both the new monthStart and the load are centred on that day.
					java.util.Calendar cal = java.util.Calendar.getInstance();
					cal.setTimeInMillis(monthStart);
					cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
					cal.set(java.util.Calendar.MINUTE, 0);
					cal.set(java.util.Calendar.SECOND, 0);
					cal.set(java.util.Calendar.MILLISECOND, 0);
					cal.add(java.util.Calendar.MONTH, -12);
					cal.set(java.util.Calendar.DATE, cal.getActualMaximum(java.util.Calendar.DATE));
					monthStart = cal.getTimeInMillis();
					loadChart(monthStart);
				}

				@Override
				public void onRightEdge() {
					Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
					// Goes twelve months ahead, to the first day of that month. Paging only
					// happens if that day is not after today.
					java.util.Calendar cal = java.util.Calendar.getInstance();
					cal.setTimeInMillis(monthStart);
					cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
					cal.set(java.util.Calendar.MINUTE, 0);
					cal.set(java.util.Calendar.SECOND, 0);
					cal.set(java.util.Calendar.MILLISECOND, 0);
					cal.add(java.util.Calendar.MONTH, 12);
					cal.set(java.util.Calendar.DATE, 1);
					if (cal.getTimeInMillis() <= todayMillis) {
						Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
						monthStart = cal.getTimeInMillis();
						loadChart(monthStart);
					}
				}
			}, new ChartMarkerView.OnDateSelectListener() {
				@Override
				public void onDateSelected(long millis) {
					// Tapping a date on the marker scrolls the pager to it, and the scroll
					// callback then updates the summary.
					if (chartView != null) {
						chartView.scrollToDate(millis);
					}
				}

				@Override
				public void onBubbleClicked(long millis) {
					editNote(millis);
				}
			});
			chartContainer.removeAllViews();
			chartContainer.addView(chartView.createView());
		}
		onSummaryDate(selectedTime);
		updateCountDisplay();
	}

	private void updateCountDisplay() {
		int unitSystem = AppSettings.getWeightUnit(this);
		if (unitSystem == 0) {
			secondUnitLabel.setText(getString(R.string.lb));
		} else {
			secondUnitLabel.setText(getString(R.string.kg));
		}
		// A value of 0 shows fixed placeholder text instead of a number.
		int displayValue = UnitConverter.getClampedDisplayValue(this);
		if (displayValue == 0) {
			countText.setText(StringDecoder.decode("", ""));
		} else {
			countText.setText(String.valueOf(displayValue));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before applyToolbarAndBackground looks up views in it, and that
		// method has to run before initState.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight);
		applyToolbarAndBackground();
		initState();
		setupActions();
		EventLogger.logEvent(this, StringDecoder.decode(
			"",
			""), StringDecoder.decode("", ""));
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// A today shortcut is added only while another date is selected.
		if (selectedTime != todayMillis) {
			BitmapHelper.addTodayMenuItem(this, menu, todayMillis, ThemeUtils.getIconColor(this));
		}
		// The add item has id 2, which onOptionsItemSelected checks for. Show-as-action flag 2
		// keeps it always in the toolbar.
		android.view.MenuItem addItem = menu.add(0, 2, 0, R.string.new_log);
		addItem.setIcon(com.seltavio.dalnolor.R.drawable.ic_add_white);
		MenuItemCompat.setShowAsAction(addItem, 2);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == 2) {
			addNote();
		} else if (itemId == com.seltavio.dalnolor.R.id.action_today) {
			// If today is outside the loaded data's range, the chart is rebuilt around today;
			// otherwise the existing pager just scrolls to it.
			if (weightData == null || todayMillis < weightData.getStartMillis() || todayMillis > weightData.getEndMillis()) {
				initState();
			} else if (chartView != null) {
				chartView.scrollToDate(todayMillis);
			} else {
				initState();
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
