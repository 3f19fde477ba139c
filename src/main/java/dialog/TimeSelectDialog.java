package dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TimePicker;

/**
 * Picks a time of day, in the 12 or 24 hour form the device uses.
 */
public class TimeSelectDialog extends TimePickerDialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(int hour, int minute);
    }

    public TimeSelectDialog(Context context, int hour, int minute, final OnTimeSelectListener listener) {
        super(context, new OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                if (listener != null) {
                    listener.onTimeSelect(hourOfDay, minuteOfHour);
                }
            }
        }, hour, minute, DateFormat.is24HourFormat(context));
    }

    public void setDialogTitle(String title) {
        setTitle(title);
    }
}
