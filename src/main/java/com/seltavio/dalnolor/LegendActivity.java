package com.seltavio.dalnolor;

import app.text.StringDecoder;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.chart.RowAdapter;

import app.backup2.CycleCalendarBuilder;

import app.model.DayRecord;

import reminder.CyclePredictor;

import app.assetcache.ThemeUtils;

import app.common.AppSettings;

import app.integrity.AppIntegrityChecker;

import init.ActivityInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class LegendActivity extends BaseActivity2 {
	private RowAdapter adapter;
	private ArrayList<HashMap<String, Object>> rows;
	private ListView listView;

	@Override
	public void initContent() {
		tag = StringDecoder.decode("", "");
	}

	@Override
	public void applyToolbarAndBackground() {
		themeStyle = 1;
		super.applyToolbarAndBackground();

		listView = findViewById(R.id.list_view);

		TextView descView = findViewById(R.id.desc_view);
		descView.setTextColor(ThemeUtils.getPrimaryTextColor(this));
	}

	@SuppressWarnings("unchecked")
	public void loadItems() {
		long today = AppSettings.dateMath.getToday();
		CycleCalendarBuilder builder = new CycleCalendarBuilder();
		ArrayList<DayRecord> days = builder.buildMonthDays(this, AppSettings.dateMath, AppSettings.noteRepository,
				today);
		HashMap<Integer, Integer> pregnancyByIndex = builder.pregnancyDayByIndex;
		Integer noIcon = 0;
		for (DayRecord day : days) {
			if (pregnancyByIndex.containsKey(day.getDayNumber())) {
				day.setMood(pregnancyByIndex.get(day.getDayNumber()).intValue());
			}

			// Read the weight entry (symptom id 24) from the symptoms
			String symptoms = day.getNote().getSymptoms();
			if (symptoms != null) {
				StringTokenizer st = new StringTokenizer(symptoms, StringDecoder.decode("", ""));
				while (st.hasMoreElements()) {
					String s = st.nextElement().toString();
					if (s.contains(StringDecoder.decode("", ""))) {
						int id = Integer.valueOf(s.substring(0, s.lastIndexOf(StringDecoder.decode("", ""))));
						if (id == 24) {
							day.setWeight(Integer.valueOf(s.substring(s.lastIndexOf(StringDecoder.decode("", "")) + 1)));
							break;
						}
					}
				}
			}
		}
		String dayNumber = "";
		String mood = "";
		for (int i = 0, size = days.size(); i < size; i++) {
			DayRecord day = days.get(i);
			if (day.getNote().getDate() == today) {
				dayNumber = String.valueOf(day.getDayNumber());
				mood = String.valueOf(day.getMood());
				if (day.isSkipped() || !mood.equals(""))
					;
				else {
					mood = "";
				}
				break;
			}
		}

		rows = new ArrayList<>();

		HashMap<String, Object> map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.FieldToday));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), String.valueOf(mood));
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), noIcon);
		map.put(StringDecoder.decode("", ""), AppSettings.isSoundEnabled(this));
		map.put(StringDecoder.decode("", ""), new RowAdapter.OnIconClickListener() {

			@Override
			public void onIconClick(ImageView imageView) {
				AppSettings.setSoundEnabled(LegendActivity.this, !AppSettings.isSoundEnabled(LegendActivity.this));
				imageView.setImageResource(AppSettings.isSoundEnabled(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
			}
		});
		rows.add(map);

		RowAdapter.OnIconClickListener reminderListener = new RowAdapter.OnIconClickListener() {
			@Override
			public void onIconClick(ImageView imageView) {
				if (AppSettings.isReminderEnabled(LegendActivity.this)) {
					AppSettings.setReminderEnabled(LegendActivity.this, false);
					int flags = AppSettings.getReminderFlags(LegendActivity.this) & ~0x06;
					AppSettings.setReminderFlags(LegendActivity.this, flags);
				} else {
					// Check exact alarm permission on Android 12+
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							AlarmManager am = (AlarmManager) getSystemService(StringDecoder.decode("", ""));
							if (!am.canScheduleExactAlarms()) {
								Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppSettings.setReminderEnabled(LegendActivity.this, true);
				}
				CyclePredictor.getInstance().recalculate(LegendActivity.this, true);
				imageView.setImageResource(AppSettings.isReminderEnabled(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
				loadItems();
				adapter.setItems(rows);
			}
		};

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.menu_first_run_reminders_title));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.icon_flow);
		map.put(StringDecoder.decode("", ""), AppSettings.isReminderEnabled(this));
		map.put(StringDecoder.decode("", ""), reminderListener);
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.menu_reminders_enable));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.calendar_period);
		map.put(StringDecoder.decode("", ""), AppSettings.isReminderEnabled(this));
		map.put(StringDecoder.decode("", ""), reminderListener);
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.menu_reminders_vibrate));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_true);
		map.put(StringDecoder.decode("", ""), noIcon);
		map.put(StringDecoder.decode("", ""), AppSettings.isVibrateEnabled(this));
		map.put(StringDecoder.decode("", ""), new RowAdapter.OnIconClickListener() {
			@Override
			public void onIconClick(ImageView imageView) {
				AppSettings.setVibrateEnabled(LegendActivity.this, !AppSettings.isVibrateEnabled(LegendActivity.this));
				imageView.setImageResource(AppSettings.isVibrateEnabled(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
			}
		});
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.menu_reminders_led));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_false);
		map.put(StringDecoder.decode("", ""), noIcon);
		map.put(StringDecoder.decode("", ""), AppSettings.isNotificationEnabled(this));
		map.put(StringDecoder.decode("", ""), new RowAdapter.OnIconClickListener() {
			@Override
			public void onIconClick(ImageView imageView) {
				if (AppSettings.isNotificationEnabled(LegendActivity.this)) {
					AppSettings.setNotificationEnabled(LegendActivity.this, false);
					int flags = AppSettings.getReminderFlags(LegendActivity.this) & ~0x47;
					AppSettings.setReminderFlags(LegendActivity.this, flags);
				} else {
					// Check exact alarm permission on Android 12+
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							AlarmManager am = (AlarmManager) getSystemService(StringDecoder.decode("", ""));
							if (!am.canScheduleExactAlarms()) {
								Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppSettings.setNotificationEnabled(LegendActivity.this, true);
				}
				CyclePredictor.getInstance().recalculate(LegendActivity.this, true);
				imageView.setImageResource(AppSettings.isNotificationEnabled(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
			}
		});
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.menu_dash_led));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), String.valueOf(mood));
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.mood_3);
		map.put(StringDecoder.decode("", ""), AppSettings.isLedEnabled(this));
		map.put(StringDecoder.decode("", ""), new RowAdapter.OnIconClickListener() {
			@Override
			public void onIconClick(ImageView imageView) {
				AppSettings.setLedEnabled(LegendActivity.this, !AppSettings.isLedEnabled(LegendActivity.this));
				imageView.setImageResource(AppSettings.isLedEnabled(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
			}
		});
		rows.add(map);

		RowAdapter.OnIconClickListener pinListener = new RowAdapter.OnIconClickListener() {

			@Override
			public void onIconClick(ImageView imageView) {
				AppSettings.setPinEnabled(LegendActivity.this, !AppSettings.isPinEnabled(LegendActivity.this));
				imageView.setImageResource(AppSettings.isPinEnabled(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
				loadItems();
				adapter.setItems(rows);
			}

		};

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.FieldInsights) + " " + getString(R.string.FieldPredictions).toLowerCase());
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.datepicker);
		map.put(StringDecoder.decode("", ""), AppSettings.isPinEnabled(this));
		map.put(StringDecoder.decode("", ""), pinListener);
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.DescPeriodDays));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.icon_period);
		map.put(StringDecoder.decode("", ""), AppSettings.isPinEnabled(this));
		map.put(StringDecoder.decode("", ""), pinListener);
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.DescOvulationDays));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.icon_ovulation);
		map.put(StringDecoder.decode("", ""), AppSettings.isPinEnabled(this));
		map.put(StringDecoder.decode("", ""), pinListener);
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.DescFertileDays));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.icon_fertile);
		map.put(StringDecoder.decode("", ""), AppSettings.isPinEnabled(this));
		map.put(StringDecoder.decode("", ""), pinListener);
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.menu_info_backup));
		map.put(StringDecoder.decode("", ""), String.valueOf(dayNumber));
		map.put(StringDecoder.decode("", ""), "");
		map.put(StringDecoder.decode("", ""), R.drawable.box_typical);
		map.put(StringDecoder.decode("", ""), R.drawable.backup);
		map.put(StringDecoder.decode("", ""), AppSettings.isAutoBackup(this));
		map.put(StringDecoder.decode("", ""), new RowAdapter.OnIconClickListener() {

			@Override
			public void onIconClick(ImageView imageView) {
				AppSettings.setAutoBackup(LegendActivity.this, !AppSettings.isAutoBackup(LegendActivity.this));
				imageView.setImageResource(AppSettings.isAutoBackup(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
			}
		});
		rows.add(map);

		map = new HashMap<>();
		map.put(StringDecoder.decode("", ""), getString(R.string.menu_hints));
		map.put(StringDecoder.decode("", ""), R.drawable.box_blank);
		map.put(StringDecoder.decode("", ""), noIcon);
		map.put(StringDecoder.decode("", ""), AppSettings.isShowHint(this));
		map.put(StringDecoder.decode("", ""), new RowAdapter.OnIconClickListener() {
			@Override
			public void onIconClick(ImageView imageView) {
				AppSettings.setShowHint(LegendActivity.this, !AppSettings.isShowHint(LegendActivity.this));
				imageView.setImageResource(AppSettings.isShowHint(LegendActivity.this) ? R.drawable.check_on : R.drawable.check_off);
			}
		});
		rows.add(map);
	}

	public void setupAdapter() {
		setTitle(getString(R.string.NavLegend));
		adapter = new RowAdapter(this, rows);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legend);

		applyToolbarAndBackground();

		loadItems();
		setupAdapter();

		ActivityInitializer.init(this);
		AppIntegrityChecker.verifyIntegrity(this);
	}

}
