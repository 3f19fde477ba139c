package app.calendar2;

/** Told which day of the calendar was tapped (month counted from 0, as Calendar does). */
public interface WeekClickListener {
    void onDayClick(int year, int month, int day);
}
