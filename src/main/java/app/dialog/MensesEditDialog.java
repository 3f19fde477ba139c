/*
 * Builds and shows a dialog for editing one entry in a list of period entries. A wheel picks the
 * start day, and two views step the length in days, which is held in duration. The picker's range
 * is bounded by the neighbouring entries in the list, and for index 0 by tomorrow. Picker changes
 * move originalStart while currentStart keeps the loaded start, so the OK handler can tell whether
 * the date moved and may show a ResultDialog warning before saveMensesEdit rewrites the entry.
 * Delete removes the entry after a confirmation, and saveCallback, when set, runs after each save
 * or delete.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.view.picker.numberpicker.NumberPicker;

import app.backup2.LocaleStrings;
import app.backup2.PeriodDataManager;
import app.backup2.RequestCodes;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.AppState;
import app.log.EventLogger;
import app.period.PeriodEntry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MensesEditDialog extends ThemedAlertDialog {

    private final BaseActivity activity;
    /**
     * Index into periods of the entry being edited; position + 1 is treated as the older neighbour
     * and position - 1 as the newer one.
     */
    private final int position;
    private final ArrayList<PeriodEntry> periods;

    private PeriodEntry record;

    /**
     * Built on the first show and reused by later calls.
     */
    private androidx.appcompat.app.AlertDialog dialog;

    /**
     * Day count including the first day; it is stored as duration - 1, so a stored length of 4
     * shows as 5.
     */
    private int duration;

    private ChangeListener saveCallback;
    /**
     * Zero means no older neighbour. During buildDialog it first holds the earliest allowed start,
     * then is reassigned to the date of picker index 0, which the picker listener uses to turn an
     * index back into a date.
     */
    private long nextLimit = 0L;
    /**
     * System.nanoTime of the last accepted tap, shared by both debounce checks in changeLength.
     */
    private long lastClickTime = 0L;
    /**
     * Holds the start as loaded; nothing changes it afterwards, so the OK handler compares it
     * against the selected start.
     */
    private long currentStart = 0L;
    private TextView dateLabel;
    private NumberPicker daysPicker;
    /**
     * Holds the currently selected start: it is set to the loaded start and then replaced on every
     * picker change, and saveMensesEdit writes it to the record.
     */
    private long originalStart;

    public void setSaveCallback(ChangeListener listener) {
        saveCallback = listener;
    }

    /**
     * Only stores references; the view and picker are built on the first call to show.
     */
    public MensesEditDialog(BaseActivity ac, ArrayList<PeriodEntry> periods, int i) {
        super(ac);
        activity = ac;
        position = i;
        this.periods = periods;
    }

    @Override
    public void show() {
        try {
            // The activity's launching flag blocks a second show until the dismiss listener clears
            // it; any exception is printed and not rethrown.
            if (!activity.launching) {
                activity.markLaunching();
                if (dialog != null) {
                    dialog.show();
                } else {
                    buildDialog();
                    dialog.show();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void buildDialog() {

        View view = LayoutInflater.from(activity).inflate(R.layout.period_duration_edit, null);
        daysPicker = view.findViewById(R.id.days_picker);
        dateLabel = view.findViewById(R.id.displayed_date);

        record = periods.get(position);

        currentStart = record.getMenses_start();
        originalStart = record.getMenses_start();

        // For example, a stored length of 4 gives a duration of 5 days.
        duration = Math.abs(record.getMensesLength(true)) + 1;

        // With an older neighbour at position + 1, the earliest start is nextLength + 3 days after
        // its start: a start on day D with length 4 gives D + 7.
        if (position != periods.size() - 1) {
            PeriodEntry nextRecord = periods.get(position + 1);
            int nextLength = nextRecord.getMensesLength(true);
            nextLength = Math.abs(nextLength);
            nextLimit = AppSettings.calculator.addDays(nextRecord.getMenses_start(), nextLength + 3);
        }
        long limit;
        // The latest selectable day is 4 days before the newer neighbour's start, or tomorrow for
        // the entry at index 0.
        if (position != 0) {
            PeriodEntry prevRecord = periods.get(position - 1);
            limit = AppSettings.calculator.addDays(prevRecord.getMenses_start(), -4);
        } else {
            limit = AppSettings.calculator.addDays(AppSettings.calculator.today(), 1);
        }
        long pick_start = AppSettings.calculator.dayStart(record.getMenses_start());
        int total;
        // When both bounds exist and are in order, the wheel spans them inclusively: bounds 10
        // days apart give 11 choices.
        if (nextLimit != 0 && nextLimit <= limit) {
            int interval = AppSettings.calculator.daysBetween(nextLimit, limit);
            total = interval + 1;
        } else {
            // at most 180 selectable days
            if (pick_start > AppSettings.calculator.addDays(limit, -179)) {
                nextLimit = AppSettings.calculator.addDays(limit, -179);
                total = 180;
            } else {
                // The window starts 179 days before the entry's own start, so that start remains
                // one of the choices.
                nextLimit = AppSettings.calculator.addDays(pick_start, -179);
                int interval = AppSettings.calculator.daysBetween(nextLimit, limit);
                total = interval + 1;
            }
        }
        String[] choices = new String[total];
        // Falls back to the last choice, the upper bound, when no day equals the entry's start.
        int current_pos = total - 1;
        String todayStr = activity.getString(R.string.today);
        String yestodayStr = activity.getString(R.string.yestoday);
        DateFormat dateFormat = AppSettings.calculator.getDateFormat(activity, activity.locale);
        for (int k = 0; k < total; k++) {
            long temp = AppSettings.calculator.addDays(nextLimit, k);
            if (pick_start == temp) {
                current_pos = k;
            }
            // Exact equality relies on today and addDays producing matching day-start values; the
            // day before today is relabelled yesterday.
            if (AppSettings.calculator.today() == temp) {
                choices[k] = todayStr;
                if (k > 0) {
                    choices[k - 1] = yestodayStr;
                }
            } else {
                choices[k] = dateFormat.format(new Date(AppSettings.calculator.addDays(nextLimit, k)));
            }
        }

        daysPicker.setDisplayedValues(choices);

        daysPicker.setMinValue(0);
        daysPicker.setMaxValue(total - 1);
        // Without wrapping, index order stays tied to date order from nextLimit upward.
        daysPicker.setWrapSelectorWheel(false);
        daysPicker.setValue(current_pos);
        daysPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Maps the index back to a date; for a non-first entry, duration is then clipped
                // to the gap before the newer neighbour.
                originalStart = AppSettings.calculator.addDays(nextLimit, newVal);
                if (position != 0) {
                    PeriodEntry prevRecord = periods.get(position - 1);
                    refreshDuration(prevRecord.getMenses_start());
                }
            }
        });

        dateLabel.setText(LocaleStrings.formatCountWithNoun(activity, duration));

        // The view with id plus_iv lengthens via changeLength, bounded by the gap to the newer
        // neighbour's start, or by the entry's period length at index 0.
        View minusButton = view.findViewById(R.id.plus_iv);

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 0) {
                    PeriodEntry prevRecord = periods.get(position - 1);
                    int interval = AppSettings.calculator.daysBetween(originalStart, prevRecord.getMenses_start());
                    changeLength(interval);
                } else {
                    changeLength(periods.get(position).getPeriod_length());
                }
            }
        });

        // The view with id minus_iv shortens by one day and never goes below 1.
        View addButton = view.findViewById(R.id.minus_iv);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (duration > 1) {
                    duration--;
                    dateLabel.setText(LocaleStrings.formatCountWithNoun(activity, duration));
                }
            }
        });

        androidx.appcompat.app.AlertDialog builder = new ThemedAlertDialog.ThemedBuilder(activity).create();
        dialog = builder;

        dialog.setTitle(activity.getString(R.string.duration));
        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        daysPicker.requestFocus();
                        long oldStart = originalStart;
                        // An unchanged start skips the overlap checks, so length-only edits save
                        // at once.
                        if (currentStart == oldStart) {
                            saveMensesEdit();
                        } else {
                            boolean collision = false;
                            // Warns when the new start falls within the older neighbour's menses
                            // span, counted as its length plus one days from its start.
                            if (periods.size() != 0 && position != periods.size() - 1) {
                                PeriodEntry nextRecord = periods.get(position + 1);
                                int nextLength = nextRecord.getMensesLength(true);
                                nextLength = Math.abs(nextLength);
                                collision = PeriodDataManager.getInstance().isDayInCycle(nextRecord.getMenses_start(), originalStart, nextLength + 1);
                            }
                            if (collision) {
                                PeriodEntry nextRecord = periods.get(position + 1);
                                long nextDate = nextRecord.getMenses_start();

                                // Day count between the older neighbour's start and the new start,
                                // which is shown in the warning.
                                int length = AppSettings.calculator.daysBetween(nextDate, originalStart);

                                int nextLength = nextRecord.getMensesLength(true);
                                nextLength = Math.abs(nextLength);

                                new ResultDialog().showResult(activity, RequestCodes.getInstance().codeE, nextDate, nextLength, length, new ResultDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        saveMensesEdit();
                                    }
                                }, originalStart, false);
                            } else {
                                // Otherwise, for an entry with a newer neighbour, warns when that
                                // neighbour's start lies within the default menses length counted
                                // from the new start.
                                if (periods.size() != 0 && position != 0) {
                                    long lastDate = 0;
                                    Period lastRecord = periods.get(position - 1);
                                    if (lastRecord != null) {
                                        lastDate = lastRecord.getMenses_start();
                                        int diff = AppSettings.calculator.daysBetween(oldStart, lastDate);
                                        boolean repeatCollision = PeriodDataManager.getInstance().isDayInCycle(oldStart, lastDate, AppSettings.calculator.defaultMensesLength(activity));
                                        if (repeatCollision) {
                                            new ResultDialog().showResult(activity, RequestCodes.getInstance().codeE, oldStart, AppSettings.calculator.defaultMensesLength(activity), diff, new ResultDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    saveMensesEdit();
                                                }
                                            }, oldStart, false);
                                        } else {
                                            saveMensesEdit();
                                        }
                                    }
                                } else {
                                    saveMensesEdit();
                                }
                            }
                        }
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(activity);
                        builder.setTitle(activity.getString(R.string.confirm));
                        builder.setMessage(activity.getString(R.string.deleting_confirm));
                        builder.setPositiveButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The start is read before deletion so it can be logged
                                // afterwards.
                                long startDate = record.getMenses_start();
                                boolean deleted = AppSettings.calculator.deletePeriod(activity, AppSettings.database, record);
                                // The callback runs even when deletePeriod returns false; only the
                                // log depends on success.
                                if (saveCallback != null) {
                                    saveCallback.onChanged();
                                }
                                if (deleted)
                                    EventLogger.getInstance().logTime(activity, startDate);
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.cancel), null);
                        androidx.appcompat.app.AlertDialog confirmDialog = builder.create();
                        confirmDialog.show();
                    }
                });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Clears the guard checked in show so the dialog can open again.
                activity.launching = false;
            }
        });
    }

    private void saveMensesEdit() {
        // The old span is captured before the record is mutated, so logTimeSpans gets both the old
        // and the new span.
        long period1 = record.getMenses_start();
        long period2 = AppSettings.calculator.addDays(period1, Math.abs(record.getMensesLength(true)));

        // The new length is set and the record is deleted while it still holds its old start; only
        // then are the new start and a cleared pregnancy date written before saving.
        record.setMenses_length(duration - 1);
        AppSettings.calculator.deletePeriod(activity, AppSettings.database, record);

        record.setMenses_start(originalStart);
        record.setPregnancyDate(0);

        AppState.getInstance().currentName = "Log-Edit";
        if (AppSettings.calculator.savePeriod(activity, AppSettings.database, record, false, false)) {
            // New end is start + duration - 1; a duration of 5 ends 4 days after the start.
            long period3 = AppSettings.calculator.addDays(originalStart, duration - 1);
            AppSettings.calculator.markMensesEnd(activity, AppSettings.database, period3);

            EventLogger.getInstance().logTimeSpans(activity, period1, period2, originalStart, period3);
        }
        // Runs whether or not savePeriod succeeded.
        if (saveCallback != null) {
            saveCallback.onChanged();
        }
    }

    /**
     * Adds one day to duration when it is below length and the end stays within 7 days of now;
     * otherwise it shows a debounced alert instead.
     */
    private void changeLength(int length) {
        // For example, a duration of 5 with a length of 28 checks the date 5 days past the start;
        // if that is at most 7 days ahead, duration becomes 6.
        if (this.duration < length) {
            long startDate = originalStart;
            long endDate = AppSettings.calculator.addDays(startDate, this.duration);
            long futureDays = AppSettings.calculator.daysBetween(System.currentTimeMillis(), endDate);
            // An end more than 7 days in the future opens a PeriodAlert instead of lengthening.
            if (futureDays > 7) {
                // ignore repeated taps within one second
                if (System.nanoTime() - lastClickTime < 1000000000L) {
                    return;
                }
                lastClickTime = System.nanoTime();

                PeriodAlert periodAlert = new PeriodAlert();
                RequestCodes codes = RequestCodes.getInstance();
                periodAlert.show(activity, System.currentTimeMillis(), endDate, codes.codeE + codes.codeAA);
            } else {
                this.duration++;
                dateLabel.setText(LocaleStrings.formatCountWithNoun(activity, this.duration));
            }
        } else {
            // The same one-second guard as above, sharing lastClickTime with the other branch.
            if (System.nanoTime() - lastClickTime < 1000000000L) {
                return;
            }
            lastClickTime = System.nanoTime();

            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(activity);
            builder.setTitle(activity.getString(R.string.confirm));
            RequestCodes codes = RequestCodes.getInstance();
            // At index 0 the message offers duration + 1, and continuing sets the entry's period
            // length to the new duration + 5, so 5 becomes 6 and the period length becomes 11.
            if (position == 0) {
                builder.setMessage(Html.fromHtml(activity.getString(R.string.setting_period_length, this.duration + 1+"").replace("\n", "<br>") + "<br><br>" + activity.getString(R.string.code_ref) + " : <font color='red'>" + (codes.codeE + codes.codeW) + "</font>"));
                builder.setPositiveButton(activity.getString(R.string.continue_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        duration++;
                        dateLabel.setText(LocaleStrings.formatCountWithNoun(activity, duration));
                        periods.get(position).setPeriod_length(duration + 5);
                    }
                });
                // Logged when the dialog is built, before the user picks a button.
                EventLogger.getInstance().logText(activity, codes.codeE + codes.codeW + " set period length " + length);
                builder.setNegativeButton(activity.getString(R.string.cancel), null);
            } else {
                // For other entries, the only button just closes the dialog, leaving duration
                // unchanged.
                builder.setMessage(Html.fromHtml(activity.getString(R.string.pregnancy_suggest).replace("\n", "<br>") + "<br><br>" + activity.getString(R.string.code_ref) + " : <font color='red'>" + (codes.codeE + codes.codeW) + "</font>"));
                EventLogger.getInstance().logText(activity, codes.codeE + codes.codeW + " set period length " + length);
                builder.setNegativeButton(activity.getString(R.string.prgnant_date), null);
            }
            androidx.appcompat.app.AlertDialog dialog1 = builder.create();
            dialog1.show();
        }
    }

    /**
     * Called after a date change. It shrinks duration so the menses does not run past the previous
     * entry's start. A gap of zero or less gives a duration of 0 here, even though the minus view
     * keeps it at one or more.
     */
    private void refreshDuration(long menses_start) {
        int interval = AppSettings.calculator.daysBetween(originalStart, menses_start);
        if (interval <= 0) {
            interval = 0;
        }
        // A gap of 3 with a duration of 5 gives 3, while a duration of 2 stays at 2.
        if (duration >= interval) {
            duration = interval;
        }
        dateLabel.setText(LocaleStrings.formatCountWithNoun(activity, duration));
    }

}
