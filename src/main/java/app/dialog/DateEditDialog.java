package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base2.BaseActivity;
import com.seltavio.dalnolor.R;
import app.common.AppSettings;
import app.log.EventLogger;
import app.text.StringDecoder;
import app.util2.ViewExtensionsKt;
import app.backup2.LocaleStrings;
import app.backup2.NumberPickerTinter;
import app.backup2.RequestCodes;

import java.util.Calendar;
import java.util.Locale;

public class DateEditDialog extends ThemedAlertDialog {

    public interface DateSetListener {
        void onDateSet(DatePicker view, int year, int month, int day);
    }

    private DatePicker datePicker;
    private TextView summaryView;
    private TextView alternateView;
    private final Context context;
    private final Locale locale;
    private DateSetListener listener;
    private int initialYear;
    private int initialMonth;
    private int initialDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private String title;
    private String positiveText;
    private String negativeText;
    private AlertDialog alertDialog;
    private long lowerLimit;
    private long upperLimit;
    private int reminderType;
    private int eventType;
    private DialogInterface.OnClickListener negativeListener;
    private int offsetDays;
    private boolean allowFuture;
    private long maxDate;
    private long minDate;
    private boolean suppressDateChange;

    protected DateEditDialog(Context context) {
        super(context);
        this.context = context;
        this.locale = context.getResources().getConfiguration().locale;
    }

    private void showCycleInfo(long dateSelected, int offsetDays) {
        try {
            ThemedBuilder builder = new ThemedBuilder(context);
            builder.setTitle(R.string.note);
            RequestCodes reqcodes = RequestCodes.getInstance();
            String about;
            String referenceDate;

            switch (eventType) {
                case 1:
                    about = context.getString(R.string.menses_begins);
                    referenceDate = AppSettings.dateMath.formatDate(context, AppSettings.getPeriods(context).get(0).getMenses_start(), locale);
                    offsetDays += reqcodes.symptomLogCode;
                    break;
                case 3:
                    about = context.getString(R.string.end_pregnancy);
                    referenceDate = AppSettings.dateMath.formatDate(context,
                            AppSettings.dateMath.calculateDate(AppSettings.getPeriods(context).get(0).getMenses_start(),
                                    AppSettings.getPeriods(context).get(0).getPregnancyDate()), locale);
                    offsetDays += reqcodes.pregnancyCode;
                    break;
                case 4:
                    about = context.getString(R.string.end_period);
                    referenceDate = AppSettings.dateMath.formatDate(context, AppSettings.getPeriods(context).get(0).getMenses_start(), locale);
                    offsetDays += reqcodes.periodLogCode;
                    break;
                default:
                    about = "";
                    referenceDate = "";
                    break;
            }

            String calculation = AppSettings.dateMath.formatDate(context, dateSelected, locale);
            String style = String.format(about,
                    StringDecoder.decode("", "") + referenceDate +
                            StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + calculation +
                            StringDecoder.decode("", ""))
                    .replace("\n", StringDecoder.decode("", ""));

            String message = StringDecoder.decode("", "") + context.getString(R.string.about_academic_title) + StringDecoder.decode("", "") + offsetDays +
                    StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(style + message));
            builder.setPositiveButton(context.getString(R.string.fix_date), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DateEditDialog dialog2 = new DateEditDialog(context, listener, initialYear, initialMonth,
                            initialDay, lowerLimit, upperLimit, DateEditDialog.this.offsetDays);
                    dialog2.setAllowFuture(allowFuture);
                    dialog2.setLabels(title, positiveText, negativeText);
                    dialog2.setEventType(eventType);
                    dialog2.setReminderType(reminderType);
                    if (negativeListener != null) {
                        dialog2.setNegativeListener(negativeListener);
                    }
                    dialog2.show();
                }
            });
            builder.setNegativeButton(context.getString(R.string.CANCEL), null);
            AlertDialog cc = builder.create();
            cc.show();
            EventLogger.getInstance().writeEntry(context, offsetDays + "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void showReminderInfo(long dateSelected, int offsetDays) {
        try {
            ThemedBuilder builder = new ThemedBuilder(context);
            builder.setTitle(R.string.note);
            String calculation = AppSettings.dateMath.formatDate(context, dateSelected, locale);
            RequestCodes reqcodes = RequestCodes.getInstance();
            String message;

            switch (reminderType) {
                case 6:
                    String about = context.getString(R.string.about_missed_period2);
                    about = about.replace("\n", StringDecoder.decode("", ""));
                    String nextPeriod = AppSettings.dateMath.formatDate(context,
                            AppSettings.dateMath.calculateDate(AppSettings.getPeriods(context).get(0).getMenses_start(),
                                    AppSettings.getPeriods(context).get(0).getPeriod_length()), locale);
                    AppSettings.dateMath.setCurrentTime(
                            AppSettings.dateMath.calculateDate(AppSettings.getPeriods(context).get(0).getMenses_start(),
                                    AppSettings.getPeriods(context).get(0).getPeriod_length()));
                    message = String.format(about,
                            StringDecoder.decode("", "") + nextPeriod + StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + calculation + StringDecoder.decode("", ""));
                    offsetDays += reqcodes.missedPeriodCode;
                    break;
                case 7:
                    String pillText = context.getString(R.string.about_take_pill);
                    AppSettings.dateMath.setCurrentTime(System.currentTimeMillis());
                    message = String.format(pillText);
                    offsetDays += reqcodes.takePillCode;
                    break;
                case 8:
                    message = context.getString(R.string.about_missed_ovulation);
                    offsetDays += reqcodes.missedOvulationCode;
                    break;
                default:
                    message = "";
            }

            String style = StringDecoder.decode("", "") + context.getString(R.string.about_academic_title) + StringDecoder.decode("", "") + offsetDays +
                    StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(message + style));
            builder.setPositiveButton(context.getString(R.string.fix_date), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DateEditDialog dialog2 = new DateEditDialog(context, listener, initialYear, initialMonth,
                            initialDay, lowerLimit, upperLimit, DateEditDialog.this.offsetDays);
                    dialog2.setAllowFuture(allowFuture);
                    dialog2.setLabels(title, positiveText, negativeText);
                    dialog2.setEventType(eventType);
                    dialog2.setReminderType(reminderType);
                    if (negativeListener != null) {
                        dialog2.setNegativeListener(negativeListener);
                    }
                    dialog2.show();
                }
            });
            builder.setNegativeButton(context.getString(R.string.CANCEL), null);
            AlertDialog cc = builder.create();
            cc.show();
            EventLogger.getInstance().writeEntry(context, offsetDays + "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    private void updateSummary() {
        long currentDate = AppSettings.dateMath.toMillis(selectedYear, selectedMonth, selectedDay);
        int dayDiff = AppSettings.dateMath.daysBetween(currentDate, System.currentTimeMillis());
        String days = LocaleStrings.getMinuteWord(Math.abs(dayDiff), context).toLowerCase();
        String message1 = context.getResources().getString(R.string.future_date_message, String.valueOf(Math.abs(dayDiff)), days);
        String message2 = context.getResources().getString(R.string.past_date_message, String.valueOf(Math.abs(dayDiff)), days);
        if (dayDiff == 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView
                    .setText(context.getString(R.string.today_date_message) + StringDecoder.decode("", "")
                            + AppSettings.dateMath.formatDateShort(context, currentDate));
            alternateView.setVisibility(View.GONE);
        } else if (dayDiff == 1) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView
                    .setText(context.getString(R.string.tomorrow_date_message) + StringDecoder.decode("", "")
                            + AppSettings.dateMath.formatDateShort(context, currentDate));
            alternateView.setVisibility(View.GONE);
        } else if (dayDiff < 0) {
            if (locale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", "")) || locale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", ""))) {
                summaryView.setText(message2 + StringDecoder.decode("", "") + AppSettings.dateMath.formatDateShort(context, currentDate));
                summaryView.setVisibility(View.VISIBLE);
                alternateView.setVisibility(View.GONE);
            }
            else {
                summaryView.setVisibility(View.GONE);
                alternateView.setVisibility(View.VISIBLE);
                alternateView.setText(AppSettings.dateMath.formatDateShort(context, currentDate));
            }
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(message1 + StringDecoder.decode("", "") + AppSettings.dateMath.formatDateShort(context, currentDate));
            alternateView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    public void buildDialog() {

        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogview = inflater.inflate(R.layout.datechooser, null);

        datePicker = dialogview.findViewById(R.id.chooser);
        NumberPickerTinter.tintPickers(context, datePicker, context.getResources().getColor(R.color.light_bright_sea_green), context.getResources().getColor(R.color.soft_alert_bg_red));
        datePicker.setSaveFromParentEnabled(false);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        summaryView = dialogview.findViewById(R.id.summary);
        alternateView = dialogview.findViewById(R.id.alt_view);

        long maxAllowedDate = AppSettings.dateMath.calculateDate(AppSettings.dateMath.getToday(), 1);
        try {
            if (minDate > 0) {
                datePicker.setMinDate(minDate);
            }
            if (maxDate > 0) {
                datePicker.setMaxDate(maxDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.init(selectedYear, selectedMonth, selectedDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker arg0, int year, int month, int day) {

                if (suppressDateChange) {
                    suppressDateChange = false;
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;
                    updateSummary();
                } else {
                    long test = AppSettings.dateMath.toMillis(selectedYear, selectedMonth, selectedDay);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(test);
                    int dd = c.getActualMaximum(Calendar.DATE);
                    if (selectedDay == 1 && day == dd && selectedMonth == month) {
                        if (selectedMonth == 0) {
                            selectedDay = AppSettings.dateMath.getDaysInMonth(selectedYear, 11);
                            suppressDateChange = true;
                            datePicker.updateDate(selectedYear - 1, 11, AppSettings.dateMath.getDaysInMonth(selectedYear, 11));
                        } else {
                            selectedDay = AppSettings.dateMath.getDaysInMonth(selectedYear, selectedMonth - 1);
                            suppressDateChange = true;
                            datePicker.updateDate(selectedYear, selectedMonth - 1, AppSettings.dateMath.getDaysInMonth(selectedYear, selectedMonth - 1));
                        }
                    } else if (selectedDay == dd && day == 1 && selectedMonth == month) {
                        if (selectedMonth == 11) {
                            suppressDateChange = true;
                            datePicker.updateDate(selectedYear + 1, 0, 1);
                            selectedDay = 1;
                        } else {
                            suppressDateChange = true;
                            datePicker.updateDate(selectedYear, selectedMonth + 1, 1);
                            selectedDay = 1;
                        }
                    } else {
                        if (selectedMonth == 0 && month == 11) {
                            if (selectedYear == year) {
                                suppressDateChange = true;
                                datePicker.updateDate(selectedYear - 1, month, day);

                                return;
                            }
                        } else if (selectedMonth == 11 && month == 0) {
                            if (selectedYear == year) {
                                suppressDateChange = true;
                                datePicker.updateDate(selectedYear + 1, month, day);
                                return;
                            }
                        }
                        if (!allowFuture && AppSettings.dateMath.toMillis(year, month, day) > maxAllowedDate) {
                            Calendar nc = Calendar.getInstance();
                            nc.setTimeInMillis(maxAllowedDate);
                            suppressDateChange = true;
                            try {
                                datePicker.updateDate(nc.get(Calendar.YEAR), nc.get(Calendar.MONTH), nc.get(Calendar.DATE));
                            } catch (Exception e) {
                                // ignored
                            }
                        } else if (AppSettings.dateMath.toMillis(year, month, day) < lowerLimit) {
                            Calendar nc = Calendar.getInstance();
                            nc.setTimeInMillis(lowerLimit);
                            suppressDateChange = true;
                            try {
                                datePicker.updateDate(nc.get(Calendar.YEAR), nc.get(Calendar.MONTH), nc.get(Calendar.DATE));
                            } catch (Exception e) {
                                // ignored
                            }
                        } else {
                            selectedYear = year;
                            selectedMonth = month;
                            selectedDay = day;
                            updateSummary();
                        }
                    }
                }
            }
        });
        updateSummary();
        alertDialog = new ThemedBuilder(context).create();
        if (!title.equals("")) {
            alertDialog.setTitle(title);
        }
        alertDialog.setView(dialogview);
        alertDialog.setButton(Dialog.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                datePicker.requestFocus();
                long test = AppSettings.dateMath.toMillis(selectedYear, selectedMonth, selectedDay);
                if (test < lowerLimit) {
                    if (AppSettings.getPeriods(context).size() > 0) {
                        showCycleInfo(test, offsetDays);
                    }
                } else if (upperLimit != 0 && test > upperLimit) {
                    if (reminderType != 6 || AppSettings.getPeriods(context).size() > 0) {
                        showReminderInfo(test, offsetDays);
                    }
                } else
                    listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
        if (negativeListener == null) {
            negativeListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        arg0.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, negativeText, negativeListener);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                ((BaseActivity) context).launching = false;
            }

        });

    }

    public void setLabels(String title, String positive, String negative) {
        this.title = title;
        this.positiveText = positive;
        this.negativeText = negative;
    }

    public void setAllowFuture(boolean allowFuture) {
        this.allowFuture = allowFuture;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;

    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
    }

    @Override
    public void show() {
        try {
            if (!(((BaseActivity) context).launching)) {
                ((BaseActivity) context).markLaunching();
                if (alertDialog != null) {

                    alertDialog.show();
                    ViewExtensionsKt.applyImmersiveFlags(getContext(), alertDialog.getWindow(), true);

                } else {
                    buildDialog();
                    alertDialog.show();
                    ViewExtensionsKt.applyImmersiveFlags(getContext(), alertDialog.getWindow(), true);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public DateEditDialog(Context ct, DateSetListener dsl, int year, int month, int day, long min, long max, int offsetDays) {
        this(ct);
        listener = dsl;
        // fall back to today's values when the given ones are out of range
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        if (year < 1900 || year > 2100)
            year = c.get(Calendar.YEAR);
        if (month < 0 || month > 11)
            month = c.get(Calendar.MONTH);
        if (day < 1 || day > 31)
            day = c.get(Calendar.DATE);
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        this.initialYear = this.selectedYear;
        this.initialMonth = this.selectedMonth;
        this.initialDay = this.selectedDay;
        this.lowerLimit = min;
        this.upperLimit = max;
        this.offsetDays = offsetDays;
    }

}
