/*
 * Shows stored and predicted periods in a vertical RecyclerView. loadPeriods fills the PeriodModel
 * from PeriodSettings. With no stored periods it does this at once with empty lists; otherwise a
 * background thread sets the cycle length, the periods and up to twelve predictions, then sends
 * refreshMessage to the handler. refreshAdapter then builds a LogAdapter over the model or
 * notifies the existing one. The adapter's change callback and results for request codes 4 and 5
 * restart the load.
 */
package com.seltavio.dalnolor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.adapter.LogAdapter;
import com.seltavio.dalnolor.adapter.PeriodListSource;
import com.seltavio.dalnolor.helper.PeriodSettings;
import com.seltavio.dalnolor.model_compat.PeriodCompat;
import com.seltavio.dalnolor.model_compat.PeriodModel;

import java.util.ArrayList;
import java.util.Calendar;

import dalnolor.pregnancy.ovulationtracker.R;

public class LogActivity extends ToolbarActivity {

	private ArrayList<Integer> legendModes;
	private PeriodModel periodModel;
	private RecyclerView recyclerView;
	private LogAdapter adapter;
	private boolean adapterDirty;

	private final int refreshMessage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: loadPeriods needs periodModel from initModel, and the refreshAdapter
		// it reaches needs recyclerView from initViews.
		setContentView(R.layout.activity_report_period);
		initViews();
		initModel();
		loadPeriods();
	}

	@Override
	public void initViews() {
		super.initViews();

		recyclerView = (RecyclerView)findViewById(R.id.recycle_view_layout);
		recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(LogActivity.this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(null);

	}


	public void initModel(){
		periodModel = new PeriodModel();
		legendModes = new ArrayList<Integer>();
		legendModes.add(1);
		legendModes.add(0);
		legendModes.add(2);
	}

	public void  refreshAdapter(){
		setTitle(getString(R.string.legend_period));
		// A new adapter is built on the first refresh or when adapterDirty is set; otherwise the
		// adapter already bound to the same periodModel is just told its data changed.
		if(adapter == null || adapterDirty){
			adapterDirty = false;
			adapter = new LogAdapter(LogActivity.this, legendModes, periodModel);
			adapter.setAdapterListener(new LogAdapter.AdapterListener() {
				@Override
				public void onChanged(boolean b) {
					// Any change the adapter reports reloads every period from storage and
					// rebuilds the model.
					loadPeriods();
				}
			});
			recyclerView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setScreenName() {
		screenName = "log经期界面";
	}

	public void loadPeriods(){

		PeriodListSource source = new PeriodListSource(PeriodSettings.getPeriods(this));
		periodModel.setSource(source);

		// With no stored periods, the cycle, periods and predictions all share one empty list, and
		// the refresh runs on the calling thread.
		if (PeriodSettings.getPeriods(this).size() == 0) {

			applyCycleLength(PeriodSettings.getCycleLength(this));
			ArrayList<PeriodCompat> predictedPeriods = new ArrayList<>();
			periodModel.getCycle().setPeriods(predictedPeriods);
			periodModel.setPeriods(predictedPeriods);
			periodModel.setPredictions(predictedPeriods);
			refreshAdapter();

		}else {

			// Non-empty data is processed off the calling thread, and the list is refreshed only
			// through the handler message.
			new Thread() {
				@Override
				public void run() {
					applyCycleLength(PeriodSettings.getCycleLength(LogActivity.this));
					populatePeriods();
					loadCyclePredictions();
					handler.sendEmptyMessage(refreshMessage);
				}
			}.start();

		}

	}

	private void applyCycleLength(String cycleLengthString){
		// 29 is kept when the stored string equals "/" or "\\" or fails to parse; "28" gives 28,
		// "abc" gives 29.
		int cycleLength = 29;
		try {//default cycle length unless a value is stored
			if (!cycleLengthString.equals("/") && !cycleLengthString.equals("\\")) {
				cycleLength = Integer.parseInt(cycleLengthString);
			}
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		periodModel.getCycle().setCycleLength(cycleLength);
	}

	private void populatePeriods(){
		// Each stored entry is cast to PeriodCompat and copied into a new list, which is then
		// handed to both the cycle and the model.
		ArrayList<PeriodCompat> periods = new ArrayList<>();
		if(PeriodSettings.getPeriods(this) != null) {
			int totalPeriodCount = PeriodSettings.getPeriods(this).size();
			for (int index = 0; index < totalPeriodCount; index++) {
				PeriodCompat period = (PeriodCompat) PeriodSettings.getPeriods(this).get(index);
				periods.add(period);
			}
		}
		periodModel.getCycle().setPeriods(periods);
		periodModel.setPeriods(periods);
	}

	public float getCellHeight(){
		// Example: heightPixels 1920 at density 3 leaves 1920 - 900 = 1020 px; 1020 * 5.5 / 7.8 ≈
		// 719.2, and a span of 10 gives cells about 71.9 px high.
		float density = getAvailableHeight() * 5.5f / 7.8f;
		float cellHeight = density / getCycleSpan();
		return cellHeight;
	}

	public int getAvailableHeight(){
		int contentHeight = getResources().getDisplayMetrics().heightPixels;
		float density2 = (300 * getResources().getDisplayMetrics().density);
		return (int) (contentHeight - density2);
	}

	public int getCycleSpan(){
		PeriodCompat emptyPeriod = new PeriodCompat();
		int periodLength = PeriodSettings.cycleCalculator.getPeriodLength(this, emptyPeriod);
		return periodLength * 2;
	}

	private void loadCyclePredictions(){
		ArrayList<PeriodCompat> predictedPeriods = new ArrayList<>();
		// Predictions need stored periods and prediction enabled, and the entry at index 0 must
		// not be a pregnancy; otherwise the model gets an empty prediction list.
		if (PeriodSettings.getPeriods(this).size() > 0 && PeriodSettings.isPredictionEnabled(this)) {
			PeriodCompat latestPeriod = (PeriodCompat) PeriodSettings.getPeriods(this).get(0);
			if (latestPeriod.isPregnancy()) {
				periodModel.setPredictions(predictedPeriods);
				return;
			}

			long lastStart = latestPeriod.getMenses_start();
			int interval = PeriodSettings.cycleCalculator.getMensesLength(this);

			// Each predicted start is the previous start plus this entry's period_length days.
			// With period_length 28, the twelve predictions start 28, 56, ... 336 days after the
			// stored start, and each carries the negated menses length.
			int mensesInterval = latestPeriod.getPeriod_length();
			int dayInterval = -interval;

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(latestPeriod.getMenses_start());

			for (int index = 1; index < 13; index++) {
				PeriodCompat predictedPeriod = new PeriodCompat();
				predictedPeriod.setMenses_start(PeriodSettings.cycleCalculator.addDays(lastStart, mensesInterval));
				predictedPeriod.setMenses_length(dayInterval);
				predictedPeriod.setPeriod_length(mensesInterval);
				calendar = Calendar.getInstance();
				calendar.setTimeInMillis(predictedPeriod.getMenses_start());
				predictedPeriods.add(predictedPeriod);
				lastStart = predictedPeriod.getMenses_start();
			}
			periodModel.setPredictions(predictedPeriods);

		} else {
			periodModel.setPredictions(predictedPeriods);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 4:
				loadPeriods();
				break;
			case 5:
				loadPeriods();
				break;
		}
	}

	/**
	 * Receives the background thread's refreshMessage, so refreshAdapter runs on the thread that
	 * created this handler.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == refreshMessage){
				refreshAdapter();
			}
		}
	};

}
