package com.seltavio.dalnolor.calendar;

/**
 * What a calendar day cell (DayView) draws: the day of the month (0 or less: a blank cell),
 * whether it is the highlighted day (today: larger, bold), dimmed (a day outside the month) and
 * whether it shows the check mark ring.
 */
public class DayData {
	public int day;
	public boolean highlighted;
	public boolean dimmed;
	public boolean showMark;

	public DayData(int day, boolean highlighted, boolean dimmed, boolean showMark) {
		this.day = day;
		this.highlighted = highlighted;
		this.dimmed = dimmed;
		this.showMark = showMark;
	}
}
