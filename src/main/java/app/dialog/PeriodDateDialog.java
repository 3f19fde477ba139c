package app.dialog;

import android.annotation.SuppressLint;
import com.seltavio.dalnolor.R;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import app.backup2.NumberPickerTinter;
import app.backup2.RequestCodes;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.CycleCalculator;
import app.log.EventLogger;
import app.period.PeriodEntry;
import app.text.StringDecoder;

import java.util.ArrayList;

public class PeriodDateDialog extends ThemedAlertDialog {
  private DatePicker datePicker;

  private BaseActivity activity;
  private AlertDialog dialog;

  private int index;
  private PeriodEntry selectedCycle;
  private ArrayList<PeriodEntry> cycles;
  private long cycleStart = 0;
  private long maxDate = 0;

  private boolean canSave = true;

  public PeriodDateDialog(BaseActivity activity, ArrayList<PeriodEntry> cycles, int index) {
    super(activity);
    this.activity = activity;
    this.index = index;
    this.cycles = cycles;
  }

  private int day;
  private int month;
  private int year;

  @SuppressLint("NewApi")
  private void showDatePickerDialog() {

    View dialogView = LayoutInflater.from(activity).inflate(R.layout.date_picker_layout, null);
    datePicker = dialogView.findViewById(R.id.datePicker);
    NumberPickerTinter.tintPickers(activity, datePicker, activity.getResources().getColor(R.color.g), activity.getResources().getColor(R.color.logo_icon));

    datePicker.setSaveFromParentEnabled(false);
    datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

    selectedCycle = cycles.get(index);
    java.util.Calendar calendar = java.util.Calendar.getInstance();
    calendar.setTimeInMillis(selectedCycle.getPeriodEnd());

    year = calendar.get(java.util.Calendar.YEAR);
    month = calendar.get(java.util.Calendar.MONTH);
    day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

    cycleStart = cycles.get(index).getMenses_start();
    maxDate = AppSettings.calculator.addDays(cycles.get(index).getMenses_start(), 349);

    if ((index) != 0) {
      final long earlierStart = cycles.get((index) - 1).getMenses_start();
      if (maxDate > earlierStart) {
        maxDate = earlierStart;
      }
    }

    datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

      @Override
      public void onDateChanged(DatePicker view, int chosen_year, int chosen_month, int chosen_day) {
        year = chosen_year;
        month = chosen_month;
        day = chosen_day;

      }
    });
    ThemedAlertDialog.ThemedBuilder alertDialogBuilder = new ThemedAlertDialog.ThemedBuilder(activity);

    dialog = alertDialogBuilder.create();
    dialog.setTitle(activity.getString(R.string.select_last_day));
    dialog.setView(dialogView);
    dialog.setButton(dialog.BUTTON_POSITIVE, activity.getString(R.string.save), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        datePicker.requestFocus();
        long chosenTimeMillis = AppSettings.calculator.dateToMillis(year, month, day);
        if (chosenTimeMillis < cycleStart) {
          showEarlierDateDialog(chosenTimeMillis);
        } else {

          if (maxDate != 0 && chosenTimeMillis > maxDate) {
            showOverlapDialog(chosenTimeMillis);
          } else {

            selectedCycle = cycles.get(index);

            selectedCycle.setPeriod_length(AppSettings.calculator.daysBetween(selectedCycle.getMenses_start(), AppSettings.calculator.dateToMillis(year, month, day)) + 1);

            if (!(selectedCycle.getPeriod_length() >= Math.abs(selectedCycle.getMensesLength(true)))) {
              selectedCycle.setMenses_length(selectedCycle.getMensesLength(true) > 0 ? selectedCycle.getPeriod_length() - 1 : -selectedCycle.getPeriod_length() + 1);
            }

            AppSettings.calculator.updateEntry(activity, selectedCycle);
            if (changeListener != null) {
              changeListener.onChanged();
            }
          }
        }
      }
    });

    dialog.setButton(dialog.BUTTON_NEGATIVE, activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        showDeleteDialog();
      }
    });

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        activity.launching = false;
        canSave = true;
      }
    });

  }

  private void showDeleteDialog() {
    AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialog.ThemedBuilder(activity);
    alertDialogBuilder.setTitle(R.string.dialog_info_title);
    alertDialogBuilder.setMessage(R.string.dialog_confirm_reset);

    alertDialogBuilder.setPositiveButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {

        if (index <= cycles.size() - 1) {
          selectedCycle = cycles.get(index);
          selectedCycle.setPregnancy(false);

          if (index == 0) {
            selectedCycle.setPeriod_length(AppSettings.calculator.calculatePeriodLength(activity, selectedCycle));
          } else {
            selectedCycle.setPeriod_length(AppSettings.calculator.daysBetween(selectedCycle.getMenses_start(), cycles.get(index - 1).getMenses_start()));
          }
          AppSettings.calculator.updateEntry(activity, selectedCycle);

          if (changeListener != null) {
            changeListener.onChanged();
          }
        }

      }
    });

    alertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null);

    alertDialogBuilder.create().show();
  }


  private void showEarlierDateDialog(long chosenTimeMillis) {
    try {
      AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialog.ThemedBuilder(activity);
      alertDialogBuilder.setTitle(R.string.dialog_info_title);

      CycleCalculator _dateMath = AppSettings.calculator;
      String dateString = _dateMath.formatDate(activity, chosenTimeMillis, activity.locale);
      String periodString = _dateMath.formatDate(activity, cycles.get(index).getMenses_start(), activity.locale);

      final String newMarker = StringDecoder.decode("","") + periodString + StringDecoder.decode("","");

      final String oldMarker = StringDecoder.decode("","") + dateString + StringDecoder.decode("","");

      String alertMessage = String.format(activity.getString(R.string.dialog_warning_date_earlier), newMarker, oldMarker).replace("\n", StringDecoder.decode("",""));

      RequestCodes codes = RequestCodes.getInstance();
      final String cancelString = StringDecoder.decode("","") + activity.getString(R.string.dialog_button_cancel) + StringDecoder.decode("","")
          + (codes.codeE + codes.codeR) + StringDecoder.decode("","");

      alertMessage = alertMessage + cancelString;

      alertDialogBuilder.setMessage(Html.fromHtml(alertMessage));

      alertDialogBuilder.setPositiveButton(activity.getString(R.string.dialog_button_edit), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

          if (canSave) {

            canSave = false;

            showDatePickerDialog();
            dialog.show();
          }
        }
      });

      alertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null);

      alertDialogBuilder.create().show();

      EventLogger.getInstance().logText(activity, codes.codeE + codes.codeR + StringDecoder.decode("","") + AppSettings.calculator.formatLogDate(chosenTimeMillis));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  // overlaps existing dates
  private void showOverlapDialog(long chosenTimeMillis) {
    try {
      AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialog.ThemedBuilder(activity);
      alertDialogBuilder.setTitle(R.string.dialog_info_title);

      RequestCodes codes = RequestCodes.getInstance();
      String alertMessage;
      if (index != 0 && AppSettings.calculator.addDays(cycles.get(index).getMenses_start(), 350) >= cycles.get(index - 1).getMenses_start()) {

        String previousCycleEnd_str = AppSettings.calculator.formatDate(activity, cycles.get(index - 1).getMenses_start(), activity.locale);
        CycleCalculator _dateMath = AppSettings.calculator;
        String chosenDate_str = _dateMath.formatDate(activity, chosenTimeMillis, activity.locale);

        final String cancelString = StringDecoder.decode("","") + activity.getString(R.string.dialog_button_cancel) + StringDecoder.decode("","")
            + (codes.codeE + codes.codeS) + StringDecoder.decode("","");

        alertMessage = String.format(activity.getString(R.string.dialog_warning_overlap),
            StringDecoder.decode("","") + previousCycleEnd_str + StringDecoder.decode("",""),
            StringDecoder.decode("","") + chosenDate_str + StringDecoder.decode("","")).replace("\n", StringDecoder.decode("","")) + cancelString;
        EventLogger.getInstance().logText(activity, codes.codeE + codes.codeS + StringDecoder.decode("","") + AppSettings.calculator.formatLogDate(chosenTimeMillis));

      } else {

        final String cancelString = StringDecoder.decode("","") + activity.getString(R.string.dialog_button_cancel) + StringDecoder.decode("","")
            + (codes.codeE + codes.codeV) + StringDecoder.decode("","");

        alertMessage = activity.getString(R.string.dialog_warning_date_later) + cancelString;
        EventLogger.getInstance().logText(activity, codes.codeE + codes.codeV + StringDecoder.decode("","") + AppSettings.calculator.formatLogDate(chosenTimeMillis));
      }

      alertDialogBuilder.setMessage(Html.fromHtml(alertMessage));

      alertDialogBuilder.setPositiveButton(activity.getString(R.string.dialog_button_edit), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

          if (canSave) {

            canSave = false;
            showDatePickerDialog();
            dialog.show();
          }
        }
      });


      alertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null);

      alertDialogBuilder.create().show();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private ChangeListener changeListener;

  public void setChangeListener(ChangeListener chg) {
    this.changeListener = chg;
  }

  @Override
  public void show() {
    try {

      if (!activity.launching) {

        activity.markLaunching();
        if (dialog != null) {
          dialog.show();
        } else {
          showDatePickerDialog();
          dialog.show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
