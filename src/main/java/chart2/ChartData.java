package chart2;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;

import app.model.DayRecord;
import app.backup2.SingletonHolder;
import app.backup2.CycleCalendarBuilder;
import app.backup2.DisplayUtil;
import app.common.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ChartData {
	private int columnWidth;
	private LinkedHashMap<Integer, Float> intimacyScores;
	private long endMillis;
	private int columnsPerRow;
	private LinkedHashMap<Integer, Note> notes;
	private LinkedHashMap<Integer, Integer> dayStatuses;
	private LinkedHashMap<Integer, Integer> dayValues;
	private long startMillis;
	private float density;
	private float maxValue;
	private float minValue;
	private int leftWidth;
	private int dayCount;
	private int todayIndex;
	private long periodCutoff;
	private HashMap<Integer, Integer> cycleDays;

	public ChartData(Context context, long targetTime, boolean includeEntries) {
		this.maxValue = 65F;
		this.minValue = 51F;
		this.periodCutoff = Long.MAX_VALUE;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(targetTime);
		calendar.add(Calendar.MONTH, -10);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		this.startMillis = calendar.getTimeInMillis();
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(targetTime);
		calendar.add(Calendar.MONTH, 2);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		this.endMillis = calendar.getTimeInMillis();
		this.dayCount = AppSettings.dateUtil.daysBetween(this.startMillis,
				this.endMillis) + 1;
		long todayMillis = AppSettings.dateUtil.today();
		if (todayMillis >= this.startMillis && todayMillis <= this.endMillis) {
			Calendar todayCalendar = Calendar.getInstance();
			todayCalendar.setTimeInMillis(todayMillis);
			this.todayIndex = AppSettings.dateUtil.daysBetween(this.startMillis,
					todayMillis) + 1;
		} else if (todayMillis < this.startMillis) {
			this.todayIndex = -2;
		} else {
			this.todayIndex = -1;
		}
		CycleCalendarBuilder buidl = new CycleCalendarBuilder();
		ArrayList<DayRecord> dayRecords;
		if (includeEntries) {
			dayRecords = buidl.buildCalendarDays(
					context,
					AppSettings.dateUtil,
					AppSettings.NoteRepository, this.startMillis, this.endMillis);
		} else {
			dayRecords = new ArrayList();
		}
		if (AppSettings.getPeriods(context).size() > 0) {
			Period latestPeriod = AppSettings
					.getPeriods(context).get(0);
			this.periodCutoff = AppSettings.dateUtil.addDays(
					latestPeriod.getMenses_start(),
					latestPeriod.getPeriod_length());
		}
		this.cycleDays = buidl.periodDayByIndex;
		this.dayStatuses = new LinkedHashMap();
		this.dayValues = new LinkedHashMap();
		this.intimacyScores = new LinkedHashMap();
		this.notes = new LinkedHashMap();
		boolean isShowCycle = AppSettings.isShowCycle(context);
		boolean isShowMark = AppSettings.isShowMark(context);
		for (int i = 0; i < dayRecords.size(); i++) {
			DayRecord dr = dayRecords.get(i);
			long date = dr.getNote().getDate();
			int dayIndex = AppSettings.dateUtil.daysBetween(
					this.startMillis, date) + 1;
			if (dr.isSkipped()) {
				if (date <= this.endMillis && date >= this.startMillis) {
					if (dr.isSexRecorded()) {
						this.dayStatuses.put(dayIndex, 8);
					} else {
						this.dayStatuses.put(dayIndex, 9);
					}

					this.dayValues.put(dayIndex, dr.getMood());
				}
			} else if ((dr.isLocked() || dr.isSexRecorded())
					&& date <= this.endMillis && date >= this.startMillis) {
				if (date >= this.periodCutoff) {
					if (isShowCycle) {
						if (!dr.isSexRecorded()) {
							this.dayStatuses.put(dayIndex, 5);
						} else {
							this.dayStatuses.put(dayIndex, 4);
						}
					}
				} else if (!dr.isSexRecorded()) {
					this.dayStatuses.put(dayIndex, 1);
				} else {
					this.dayStatuses.put(dayIndex, 0);
				}
			}

			if (dr.isTested() && isShowMark && date <= this.endMillis
					&& date >= this.startMillis) {
				if (date >= this.periodCutoff) {
					if (isShowCycle) {
						this.dayStatuses.put(dayIndex, 6);
					}
				} else {
					this.dayStatuses.put(dayIndex, 2);
				}
			}

			if (dr.isMarked() && isShowMark && date <= this.endMillis
					&& date >= this.startMillis) {
				if (date >= this.periodCutoff) {
					if (isShowCycle) {
						this.dayStatuses.put(dayIndex, 7);
					}
				} else {
					this.dayStatuses.put(dayIndex, 3);
				}
			}
			Note note = dr.getNote();
			switch (dr.getPhase()) {
			case 0:
				this.intimacyScores.put(dayIndex, note.isIntimate() ? 2F : -2F);

				break;
			case 1:
				this.intimacyScores.put(dayIndex, note.isIntimate() ? 3F : -3F);

				break;
			case 2:
				this.intimacyScores.put(dayIndex, note.isIntimate() ? 4F : -4F);

				break;
			default:
				this.intimacyScores.put(dayIndex, note.isIntimate() ? 1F : -1F);
			}
			this.notes.put(dayIndex, note);
		}
		this.maxValue = 5F;
		this.minValue = 0F;
		this.columnsPerRow = 35;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.density = dm.density;
		Paint paint = new Paint();
		paint.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
		paint.setTextSize(DisplayUtil.sp2px(context, 10F));
		String topLabel = context.getString(R.string.cal_light);
		String secondLabel = context.getString(R.string.month_range_1);
		String thirdLabel = context.getString(R.string.month_range_2);
		String bottomLabel = context.getString(R.string.marked_text);
		float maxLabelWidth = Math.max(paint.measureText(topLabel), paint.measureText(secondLabel));
		maxLabelWidth = Math.max(maxLabelWidth, paint.measureText(thirdLabel));
		maxLabelWidth = Math.max(maxLabelWidth, paint.measureText(bottomLabel));
		this.leftWidth = (int) (maxLabelWidth + 7F * this.density + 9.5D * this.density);
		this.columnWidth = (dm.widthPixels - this.leftWidth)
				/ this.columnsPerRow;
	}

	public LinkedHashMap<Integer, Float> getIntimacyScores() {
		return this.intimacyScores;
	}

	public float getDensity() {
		return this.density;
	}

	public long getEndMillis() {
		return this.endMillis;
	}

	public int getColumnsPerRow() {
		return this.columnsPerRow;
	}

	public int getColumnWidth() {
		return this.columnWidth;
	}

	public float getMaxValue() {
		return this.maxValue;
	}

	public HashMap<Integer, Integer> getCycleDays() {
		return this.cycleDays;
	}

	public float getMinValue() {
		return this.minValue;
	}

	public LinkedHashMap<Integer, Note> getNotes() {
		return this.notes;
	}

	public LinkedHashMap<Integer, Integer> getDayStatuses() {
		return this.dayStatuses;
	}

	public LinkedHashMap<Integer, Integer> getDayValues() {
		return this.dayValues;
	}

	public long getStartMillis() {
		return this.startMillis;
	}

	public int getLeftWidth() {
		return this.leftWidth;
	}

	public int getTodayIndex() {
		return this.todayIndex;
	}

	public int getDayCount() {
		return this.dayCount;
	}
}
