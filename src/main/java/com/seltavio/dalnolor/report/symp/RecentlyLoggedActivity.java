/*
 * Shows a scrollable summary of what was logged over a recent window of days, grouped into four
 * categories, along with a list of upcoming items. refreshData picks the window from a saved
 * setting. loadItems then turns the notes in that window into four sorted record lists through the
 * build methods. The handler, which runs on the thread that created the activity, turns those
 * lists into typed row maps for RecentlyLoggedAdapter. The record lists and recentEntries are
 * fields written during refreshData, partly on a background thread, and read by the handler;
 * onCreate must set up the list view before setupAdapter starts the first load.
 */
package com.seltavio.dalnolor.report.symp;

import app.analytics.EventLogger;
import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.base2.BaseActivity;
import app.base2.BaseActivity2;
import app.chart.RecentlyLoggedAdapter;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.common.SettingsStore;
import app.model.SettingsRecord;
import app.prediction.PeriodPredictor;
import app.prediction.UpcomingTips;
import app.text.StringDecoder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RecentlyLoggedActivity extends BaseActivity2 {

	private RecyclerView recyclerView;
	/**
	 * Records per category, each sorted by the value stored with setLutealLength, largest first;
	 * they are replaced on every loadItems call.
	 */
	private ArrayList<SettingsRecord> symptomItems;
	private ArrayList<SettingsRecord> emotionItems;
	private ArrayList<SettingsRecord> bodyItems;
	private ArrayList<SettingsRecord> otherItems;
	/**
	 * Filled from UpcomingTips on a background thread and attached to the type-1 row; it starts as
	 * an empty list so the handler's size checks never see null.
	 */
	private ArrayList<SettingsRecord> recentEntries;
	
	private RecentlyLoggedAdapter adapter;
	private ProgressDialog progressDialog;
	
	/**
	 * Request code for the entry screen; onActivityResult reloads everything when a result arrives
	 * with this code.
	 */
	private final int ENTRY_SCREEN = 11;
	
	/**
	 * Cap on how many symptom records get their own row; the header count still sums all of them.
	 */
	public int SYMPTOM_TO_SHOW = 3;
	public int EMOTION_TO_SHOW = 3;
	public int BODY_TO_SHOW = 3;
	
	/**
	 * Message asking the handler to rebuild every row from the current record lists.
	 */
	private final int MSG_GET_FINISHED = 99;
	/**
	 * Message asking the handler to patch only the type-1 row with the current recentEntries,
	 * leaving the other rows untouched.
	 */
	private final int MSG_UPDATE_ENTRIES = 100;
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the creating thread;
	 * this lets background threads post results that are then applied to views on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_GET_FINISHED) {
				// Guarded so that a failure while dismissing, for example after the window is
				// gone, does not stop the rows from being built.
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				// rows handed to the adapter, each tagged with a numeric view type
				ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> item;
				
				// With 5 symptom records and a cap of 3, length is 3: three type-0 rows follow,
				// then a type-4 "more" row. With 2 records, length is 2 and no type-4 row is
				// added.
				int length = Math.min(SYMPTOM_TO_SHOW, symptomItems.size());
				int count = 0;
				item = new HashMap<String, Object>();
				item.put(StringDecoder.decode("", ""), 3);
				item.put(StringDecoder.decode("", ""), getString(R.string.recently_logged_symptom));
				// The header count sums over every record in the category, not just the ones
				// shown.
				for (int i = 0 ; i < symptomItems.size(); i++) {
					count += symptomItems.get(i).getLutealLength();
				}	
				item.put(StringDecoder.decode("", ""), count);
				items.add(item);
				
				// A type-5 row with no payload sits between the symptom header and the symptom
				// rows; only this section gets one.
				item = new HashMap<String, Object>();
				item.put(StringDecoder.decode("", ""), 5);
				items.add(item);
								
				for (int i = 0; i < length; i++) {
					SettingsRecord rec = symptomItems.get(i);
					item = new HashMap<String, Object>();
					item.put(StringDecoder.decode("", ""), 0);
					item.put(StringDecoder.decode("", ""), rec);				
					items.add(item);
				}
				
				if (length < symptomItems.size()) {
					item = new HashMap<String, Object>();
					item.put(StringDecoder.decode("", ""), 4);
					// The 1 passed with a type-4 row tells the adapter which section to expand;
					// the emotion and body sections pass 2 and 3.
					item.put(StringDecoder.decode("", ""), 1);				
					items.add(item);
				}
			
				
				item = new HashMap<String, Object>();
				item.put(StringDecoder.decode("", ""), 1);
				// When there is nothing upcoming, the type-1 row is still added, just without the
				// list.
				if (recentEntries.size() > 0) {
					item.put(StringDecoder.decode("", ""), recentEntries);
				}		
				items.add(item);
				
				
				length = Math.min(EMOTION_TO_SHOW, emotionItems.size());		
				count = 0;
				for (int i = 0 ; i < emotionItems.size(); i++) {
					count += emotionItems.get(i).getLutealLength();
				}
				// The section is shown when any emotion record has a non-zero count or the flag
				// read by isSymptomsEnabled is already set. Setting that flag here keeps the
				// section visible on later loads even after the count falls back to zero.
				if (count > 0 || AppSettings.isSymptomsEnabled(RecentlyLoggedActivity.this)) {
					AppSettings.setSymptomsEnabled(RecentlyLoggedActivity.this, true);
					item = new HashMap<String, Object>();
					item.put(StringDecoder.decode("", ""), 3);
					item.put(StringDecoder.decode("", ""), getString(R.string.recently_logged_emotion));
					item.put(StringDecoder.decode("", ""), count);
					items.add(item);
										
					for (int i = 0; i < length; i++) {
						item = new HashMap<String, Object>();
						item.put(StringDecoder.decode("", ""), 0);
						item.put(StringDecoder.decode("", ""), emotionItems.get(i));				
						items.add(item);
					}
					
					if (length < emotionItems.size()) {
						item = new HashMap<String, Object>();
						item.put(StringDecoder.decode("", ""), 4);
						item.put(StringDecoder.decode("", ""), 2);				
						items.add(item);
					}
				}
				
				
				length = Math.min(BODY_TO_SHOW, bodyItems.size());
				count = 0;
				for (int i = 0 ; i < bodyItems.size(); i++) {
					count += bodyItems.get(i).getLutealLength();
				}
				if (count > 0 || AppSettings.isEmotionsEnabled(RecentlyLoggedActivity.this)) {
					AppSettings.setEmotionsEnabled(RecentlyLoggedActivity.this, true);
					item = new HashMap<String, Object>();
					item.put(StringDecoder.decode("", ""), 3);
					
					// locale comes from the base activity; two language codes get the short body
					// title, and every other language gets the long title plus its appendix.
					String language = locale.getLanguage().toLowerCase();
					if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
						item.put(StringDecoder.decode("", ""), getString(R.string.recently_logged_body_short));
					} else {
						item.put(StringDecoder.decode("", ""), getString(R.string.recently_logged_body) + StringDecoder.decode("", "") + getString(R.string.recently_logged_body_appendix));	
					}
					
					item.put(StringDecoder.decode("", ""), count);

					items.add(item);
					for (int i = 0; i < length; i++) {
						item = new HashMap<String, Object>();
						item.put(StringDecoder.decode("", ""), 0);
						item.put(StringDecoder.decode("", ""), bodyItems.get(i));	
						items.add(item);
					}
					
					if (length < bodyItems.size()) {
						item = new HashMap<String, Object>();
						item.put(StringDecoder.decode("", ""), 4);
						item.put(StringDecoder.decode("", ""), 3);				
						items.add(item);
					}
				}
				
				
				// Unlike the other sections, this one has no display cap and no "more" row, so
				// every record is listed once the section is shown.
				count = 0;
				length = otherItems.size();
				for (int i = 0; i < length; i++) {
					count += otherItems.get(i).getLutealLength();
				}
				
				if (count > 0 || AppSettings.isBodyEnabled(RecentlyLoggedActivity.this)) {
					AppSettings.setBodyEnabled(RecentlyLoggedActivity.this, true);
					item = new HashMap<String, Object>();
					item.put(StringDecoder.decode("", ""), 3);
					item.put(StringDecoder.decode("", ""), getString(R.string.recently_logged_other));
					item.put(StringDecoder.decode("", ""), count);
					items.add(item);
					
					for (int i = 0; i < length; i++) {
						item = new HashMap<String, Object>();
						item.put(StringDecoder.decode("", ""), 0);
						item.put(StringDecoder.decode("", ""), otherItems.get(i));				
						items.add(item);
					}
				}
				
				// A type-2 row with no payload always closes the list.
				item = new HashMap<String, Object>();
				item.put(StringDecoder.decode("", ""), 2);
				items.add(item);

				// The four record lists are passed along with the rows, so the adapter can reach
				// the full lists behind any type-4 row.
				adapter.refreshItems(items, symptomItems, emotionItems, bodyItems, otherItems);
			
			} else if (msg.what == MSG_UPDATE_ENTRIES){
				// Edits the adapter's existing row maps in place instead of rebuilding them; the
				// loop stops at the first type-1 row.
				ArrayList<HashMap<String, Object>> items = adapter.getItems();
				for (int i = 0 ; i < items.size(); i++) {
					HashMap<String, Object> item = items.get(i);
					
					int type = (Integer)item.get(StringDecoder.decode("", ""));
					if (type == 1) {
						if (recentEntries.size() > 0) {
							item.put(StringDecoder.decode("", ""), recentEntries);
						} 
						break;
					} 
				}
							
			}
		}
	};
	
	@SuppressWarnings("unchecked")
	private ArrayList<SettingsRecord> buildSymptomItems(Context context, HashMap<String, Note> entries) {
		ArrayList<SettingsRecord> items = new ArrayList<SettingsRecord>();		
		LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = PeriodPredictor.getTypeResources();
		
		for (Integer key : typeMap.keySet()) {
			int type = key;

			if (type == 24)
				continue;

			HashMap<String, Integer> map = typeMap.get(key);
			SettingsRecord item = new SettingsRecord();
			item.setFertileDays(type);
			item.setCycleLength(R.drawable.moon3_icon);
			item.setReminderText(context.getString(map.get(StringDecoder.decode("", ""))));
			item.setPeriodLength(map.get(StringDecoder.decode("", "")));
			item.setReminderHour(map.get(StringDecoder.decode("", "")));
			// Every record from this builder carries ovulationDay 3 (emotion uses 1, body 8, other
			// 12) before computeLutealLength is run over the note map.
			item.setOvulationDay(3);
			int lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
			item.setLutealLength(lutealLength);
			items.add(item);
		}
		
		// Orders by the computed value, highest first, and breaks ties by reminderHour, lowest
		// first. For example, A(2, hour 5), B(2, hour 1) and C(4, hour 9) sort to C, B, A.
		Collections.sort(items, new Comparator<SettingsRecord>() {
			@Override
			public int compare(SettingsRecord lhs, SettingsRecord rhs) {
				int k1 = lhs.getLutealLength();
				int k2 = rhs.getLutealLength();
				
				int j1 = lhs.getReminderHour();
				int j2 = rhs.getReminderHour();
				
				if (k1 < k2)
					return 1;
				else if (k1 > k2)
					return -1;
				else {
					if (j1 < j2)
						return -1;
					else if (j1 > j2)
						return 1;
					else
						return 0;
				}
			}
		});
		
		return items;
	}
	
	/**
	 * Builds four fixed emotion records that share one icon in cycleLength and ovulationDay 1,
	 * then counts each against the note map.
	 */
	private ArrayList<SettingsRecord> buildEmotionItems(BaseActivity activity, HashMap<String, Note> entries) {
		ArrayList<SettingsRecord> items = new ArrayList<SettingsRecord>();
		String language = activity.locale.getLanguage().toLowerCase();
		
		SettingsRecord item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon8_icon);
		item.setPeriodLength(R.drawable.annoyed_icon);
		item.setFertileDays(R.drawable.annoyed_icon);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_irritated));
		item.setOvulationDay(1);
		int lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
				
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon8_icon);
		item.setPeriodLength(R.drawable.annoyed_icon2);
		item.setFertileDays(R.drawable.annoyed_icon2);
		// For one language, the second record's text is a literal string instead of the string
		// resource.
		if (language.equals(StringDecoder.decode("", ""))) {
			item.setReminderText(StringDecoder.decode("", ""));
		} else {
			item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_depressed));
		}
		item.setOvulationDay(1);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
				
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon8_icon);
		item.setPeriodLength(R.drawable.annoyed_icon3);
		item.setFertileDays(R.drawable.annoyed_icon3);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_frightened));
		item.setOvulationDay(1);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon8_icon);
		item.setPeriodLength(R.drawable.annoyed_icon4);
		item.setFertileDays(R.drawable.annoyed_icon4);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_others));
		item.setOvulationDay(1);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		// Sorts by count only, highest first; Collections.sort is stable, so records with equal
		// counts keep the order they were added in.
		Collections.sort(items, new Comparator<SettingsRecord>() {
			@Override
			public int compare(SettingsRecord lhs, SettingsRecord rhs) {
				int k1 = lhs.getLutealLength();
				int k2 = rhs.getLutealLength();
				
				if (k1 < k2)
					return 1;
				else if (k1 > k2)
					return -1;
				else
					return 0;
			}
		});

		return items;
	}
	
	/**
	 * Builds six fixed body records with ovulationDay 8 and sorts them the same way as the emotion
	 * records, so ties keep their insertion order.
	 */
	private ArrayList<SettingsRecord> buildBodyItems(BaseActivity activity, HashMap<String, Note> entries) {
		ArrayList<SettingsRecord> items = new ArrayList<SettingsRecord>();
		
		SettingsRecord item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon18_icon);
		item.setPeriodLength(R.drawable.tired_icon);
		item.setFertileDays(R.drawable.tired_icon);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_tired));
		item.setOvulationDay(8);
		int lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon18_icon);
		item.setPeriodLength(R.drawable.sleepy_icon);
		item.setFertileDays(R.drawable.sleepy_icon);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_sleeplness));
		item.setOvulationDay(8);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);		
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon18_icon);
		item.setPeriodLength(R.drawable.bloating_icon);
		item.setFertileDays(R.drawable.bloating_icon);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_gas));
		item.setOvulationDay(8);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon18_icon);
		item.setPeriodLength(R.drawable.fasting_icon);
		item.setFertileDays(R.drawable.fasting_icon);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_appetite));
		item.setOvulationDay(8);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon18_icon);
		item.setPeriodLength(R.drawable.thirsty_icon);
		item.setFertileDays(R.drawable.thirsty_icon);
		item.setReminderText(activity.getString(R.string.symptoms_tracker_symptom_item_title_thirsty));
		item.setOvulationDay(8);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.moon18_icon);
		item.setPeriodLength(R.drawable.nope_icon);
		item.setFertileDays(R.drawable.nope_icon);
		item.setReminderText(activity.getString(R.string.symptoms_not_active));
		item.setOvulationDay(8);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		Collections.sort(items, new Comparator<SettingsRecord>() {
			@Override
			public int compare(SettingsRecord lhs, SettingsRecord rhs) {
				int k1 = lhs.getLutealLength();
				int k2 = rhs.getLutealLength();
				
				if (k1 < k2)
					return 1;
				else if (k1 > k2)
					return -1;
				else
					return 0;
			}
		});
		
		return items;
	}
	
	/**
	 * Builds three fixed records with ovulationDay 12, each with its own cycleLength icon, sorted
	 * by count with ties kept in insertion order.
	 */
	private ArrayList<SettingsRecord> buildOtherItems(BaseActivity activity, HashMap<String, Note> entries) {
		ArrayList<SettingsRecord> items = new ArrayList<SettingsRecord>();
		
		SettingsRecord item = new SettingsRecord();
		item.setCycleLength(R.drawable.pillfree_dot_icon);
		item.setPeriodLength(R.drawable.confused4_icon);
		item.setFertileDays(R.drawable.confused4_icon);
		item.setReminderText(activity.getString(R.string.recently_logged_other_item_title_pill_take));
		item.setOvulationDay(12);
		int lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.pill_dot_r_icon);
		item.setPeriodLength(R.drawable.confused3_icon);
		item.setFertileDays(R.drawable.confused3_icon);
		item.setReminderText(activity.getString(R.string.recently_logged_other_item_title_pill));
		item.setOvulationDay(12);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		item = new SettingsRecord();
		item.setCycleLength(R.drawable.iud_dot_icon);
		item.setPeriodLength(R.drawable.confused_icon);
		item.setFertileDays(R.drawable.confused_icon);
		item.setReminderText(activity.getString(R.string.recently_logged_other_item_title_iud));
		item.setOvulationDay(12);
		lutealLength = AppSettings.dateMath.computeLutealLength(entries, item);
		item.setLutealLength(lutealLength);
		items.add(item);
		
		Collections.sort(items, new Comparator<SettingsRecord>() {
			@Override
			public int compare(SettingsRecord lhs, SettingsRecord rhs) {
				int k1 = lhs.getLutealLength();
				int k2 = rhs.getLutealLength();
				
				if (k1 < k2)
					return 1;
				else if (k1 > k2)
					return -1;
				else
					return 0;
			}
		});
		
		return items;
	}
	
	/**
	 * Launches the entry screen for today's date. The start is rebuilt from year, month and day
	 * through dateMath.toMillis, so the time of day is dropped, and ENTRY_SCREEN brings the result
	 * back to onActivityResult.
	 */
	private void openEntryScreen() {	
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		long startMillis = AppSettings.dateMath.toMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		EntryActivity.launch(this, 1, startMillis, 0, 5, StringDecoder.decode("", ""), ENTRY_SCREEN);
		
		EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));	
	}
	


	@Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: applyToolbarAndBackground assigns recyclerView, and setupAdapter
		// dereferences it and then starts the first load.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_symp);

        applyToolbarAndBackground();

		setupAdapter();
		
		setActivityTitle();

		EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
	}
	
	@Override
	public void applyToolbarAndBackground() {
		super.applyToolbarAndBackground();

		findViewById(R.id.zeroView).setBackgroundColor(ThemeUtils.getBackgroundColor(this));
		String themeName = ThemeUtils.getThemeName(this);
		View fullLayout = findViewById(R.id.fullLayout);
		try {
			// Looks up the background for the current theme name. An Integer value is a drawable
			// resource; any other value is cast to a String and loaded as a file bitmap.
			Object img  = AssetPackManager.getSecondaryNameResourceMap(this).get(themeName);
			// If the theme name is unknown, a default name is saved back through ThemeUtils before
			// the lookup is retried, so later screens see the same name.
			if (img == null) {
				themeName = StringDecoder.decode("", "");
				ThemeUtils.setThemeName(this, themeName);
				img = AssetPackManager.getSecondaryNameResourceMap(this).get(themeName);
			}
			
			if (img instanceof Integer) {
				fullLayout.setBackgroundResource((Integer)img);
			} else {
				fullLayout.setBackground(new BitmapDrawable(BitmapCache.loadFileBitmap((String)img)));
			}
		} catch (Exception | Error e) {
			fullLayout.setBackgroundResource(ThemeUtils.getFallbackBackgroundResource(this));
		}

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Turning off the item animator keeps each full row rebuild from animating.
		recyclerView.setItemAnimator(null);
	}
	
	/**
	 * Picks a window that ends today and reaches back 90, 180 or 30 days inclusive: a saved value
	 * of 3 subtracts 89 days, 6 subtracts 179, and anything else subtracts 29.
	 */
	public void refreshData() {
		Calendar calendar = Calendar.getInstance();
        final long now = AppSettings.dateMath.getTodayMillis();
        calendar.setTimeInMillis(now);

		int type = SettingsStore.getSavedTimeout(this);
    	if (type == 3) {
    		calendar.add(Calendar.DATE, -89);
    	} else if (type == 6) {
    		calendar.add(Calendar.DATE, -179);
    	} else {
    		calendar.add(Calendar.DATE, -29);
    	}

        final long start = calendar.getTimeInMillis();
        // When getNotes returns an empty collection, a non-cancelable progress dialog is shown.
        // Both the upcoming list and loadItems then run on one background thread, so a single
        // rebuild message arrives with everything ready.
        if (AppSettings.getNotes(this).size() == 0) {
        	progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
    		progressDialog.setMessage(getString(R.string.loading));
    		progressDialog.setCancelable(false);
    		progressDialog.show();
    		
			new Thread(new Runnable() {
				public void run() {
                    recentEntries = UpcomingTips.getUpcomingTips(RecentlyLoggedActivity.this, now);
					loadItems(start, now);			
				}
			}).start();
        } else {		
    		// Otherwise loadItems runs here and posts one rebuild using whatever recentEntries
    		// holds at that moment. The background thread then refreshes recentEntries and posts a
    		// second rebuild.
    		loadItems(start, now);
    		new Thread(new Runnable() {
				public void run() {
                    recentEntries = UpcomingTips.getUpcomingTips(RecentlyLoggedActivity.this, now);

    				handler.sendEmptyMessage(MSG_GET_FINISHED);
				}
			}).start();
        }		
	}
	
	@SuppressWarnings("unchecked")
	private void loadItems(long start, long end) {		
		LinkedHashMap<String, Note> entries = AppSettings.noteRepository.buildNoteMap(this, AppSettings.getNotes(this), start, end);
		symptomItems = buildSymptomItems(this, entries);

		emotionItems = buildEmotionItems(this, entries);
		
		bodyItems = buildBodyItems(this, entries);
		
		otherItems = buildOtherItems(this, entries);
		
		requestUiRefresh();		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying ENTRY_SCREEN, whatever the result code, reloads the whole window.
		if (requestCode == ENTRY_SCREEN) {
			refreshData();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.recently_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int itemId = item.getItemId();
		if (itemId == R.id.menu_entry_btn) {
	    	openEntryScreen();
	    	return true;
	    }

		return super.onOptionsItemSelected(item);
	}
	
	public void setupAdapter() {
		// Starts the adapter with no rows; the first real rows arrive when refreshData's rebuild
		// message is handled.
		recentEntries = new ArrayList<SettingsRecord>();
		
		ArrayList<HashMap<String, Object>> items =  new ArrayList<HashMap<String, Object>>();
		adapter = new RecentlyLoggedAdapter(this, items);
        recyclerView.setAdapter(adapter);

		refreshData();
	}
	
	public void setActivityTitle() {
		setTitle(getString(R.string.recently_title));
	}	

    /**
     * Posting through the handler moves the rebuild onto its looper thread, so this can be called
     * from the background thread in refreshData.
     */
    public void requestUiRefresh() {
        handler.sendEmptyMessage(MSG_GET_FINISHED);
    }
}
