package calendar.view;

/** Told which day of the month calendar was tapped (month counted from 0, as Calendar does). */
public interface OnDateClickListener {
	void onDateClicked(int year, int month, int day);
}
