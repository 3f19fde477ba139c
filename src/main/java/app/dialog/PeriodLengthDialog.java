package app.dialog;

import com.seltavio.dalnolor.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.backup2.LocaleStrings;
import app.backup2.RequestCodes;
import app.common.AppSettings;
import app.log.EventLogger;
import app.period.PeriodEntry;
import app.text.StringDecoder;
import app.util2.ViewExtensionsKt;

/**
 * Dialog for editing the cycle length.
 * Asks for confirmation when the chosen value is outside 21..36 days.
 */
public class PeriodLengthDialog extends ThemedAlertDialog {
    
    public interface LengthListener {
        void onConfirm();
    }
    
    private final Context context;
    private final LengthListener listener;
    private AlertDialog dialog;
    private int length;
    private TextView lengthText;
    
    public PeriodLengthDialog(Context context, LengthListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    
    private void showConfirmDialog(int length) {
        try {
            ThemedAlertDialog.ThemedBuilder b = new ThemedAlertDialog.ThemedBuilder(context);
            String alert = context.getString(
                    LocaleStrings.choosePluralValueAlt(context, length, R.string.days_plural, R.string.days, R.string.days_plural_type2),
                    StringDecoder.decode("", "") + length + StringDecoder.decode("", ""));
            RequestCodes r = RequestCodes.getInstance();
            String info = StringDecoder.decode("", "")
                    + context.getString(R.string.demo_prediction_period_title)
                    + StringDecoder.decode("", "") + (r.codeB + r.codeAC) + StringDecoder.decode("", "");
            b.setMessage(Html.fromHtml((alert.replace("\n", StringDecoder.decode("", ""))
                    + info)));
            b.setNegativeButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    applyPeriodLength(length);
                }
            });
            b.setPositiveButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    PeriodLengthDialog.this.length = 28;
                    lengthText.setText(LocaleStrings.formatCountWithNoun(PeriodLengthDialog.this.context, PeriodLengthDialog.this.length));
                    show();
                }
            });
            b.create();
            b.show();
            EventLogger.getInstance().logText(context, r.codeB + r.codeAC + StringDecoder.decode("", "") + length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @SuppressLint("NewApi")
    private void createDialog() {
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_cycle_length_edit, null);
        lengthText = v.findViewById(R.id.length);
        AppSettings.setFlag(context, 0);
        length = AppSettings.cycleCalculator.calculatePeriodLength(context, new PeriodEntry());
        lengthText.setText(LocaleStrings.formatCountWithNoun(context, length));
        v.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (length < 250) {
                    length++;
                    lengthText.setText(LocaleStrings.formatCountWithNoun(context, length));
                }
            }
        });
        v.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (length > 1) {
                    length--;
                    lengthText.setText(LocaleStrings.formatCountWithNoun(context, length));
                }
            }
        });
        ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(context);
        dialog = builder.create();
        dialog.setTitle(context.getString(R.string.edit_cycle_length));
        dialog.setView(v);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.simple_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                if (length <= 20 || length >= 37) {
                    showConfirmDialog(length);
                } else {
                    applyPeriodLength(length);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }
    
    private void applyPeriodLength(int length) {
        AppSettings.setCycleLength(context, length);
        if (AppSettings.getPeriods(context).size() > 0) {
            if (!AppSettings.getPeriods(context).get(0).isPregnancy()) {
                // Recalculate the period_length field on the latest period and save it.
                AppSettings.getPeriods(context).get(0).setPeriod_length(
                        AppSettings.cycleCalculator.calculatePeriodLength(context, AppSettings.getPeriods(context).get(0)));
                AppSettings.cycleCalculator.savePeriod(context, AppSettings.getPeriods(context).get(0));
            }
        }
        try {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void show() {
        try {
            if (dialog != null) {
                dialog.show();
                ViewExtensionsKt.applyImmersiveFlags(getContext(), dialog.getWindow(), true);
            } else {
                createDialog();
                dialog.show();
                ViewExtensionsKt.applyImmersiveFlags(getContext(), dialog.getWindow(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
