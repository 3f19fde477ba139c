package app.backup2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.analytics.EventLogger;
import app.common.AppSettings;
import app.common.RemoteConfig;
import app.dialog.ThemedAlertDialog;
import reminder.model.PillRecord;
import app.text.StringDecoder;
import app.util2.ViewExtensionsKt;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.pill.ContraceptiveSetActivity;

public class ContraceptivePicker {

    public interface PickerCallback {

    }

    public PillRecord createRecord(Activity activity, int type) {
        PillRecord record = new PillRecord();
        record.setPillType(type);
        record.setUid(AppSettings.currentUserId(activity));
        switch (type) {
            case 3:
                record.setPillName(activity.getString(R.string.birth));
                break;
            case 5:
                record.setPillName(activity.getString(R.string.sales));
                break;
            case 6:
                record.setPillName(activity.getString(R.string.starack));
                break;
            case 7:
                record.setPillName(activity.getString(R.string.nuvaring));
                break;
            case 8:
                record.setPillName(activity.getString(R.string.sinyl));
                break;
            case 9:
                record.setPillName(activity.getString(R.string.annual));
                break;
        }
        int showNum = RemoteConfig.isTimerEnabled(activity) ? 0 : 1;
        record.setShowNum(showNum);
        record.setPillCategory(type);
        record.setStartDate(AppSettings.dateMath.dayStart(System.currentTimeMillis()));
        return record;
    }

    public void openSetActivity(Activity activity, PillRecord record, boolean isNew, boolean isPillTaken, boolean isFromCreateNew) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("", ""), record);
        intent.putExtra(StringDecoder.decode("", ""), isNew);
        intent.putExtra(StringDecoder.decode("", ""), isPillTaken);
        intent.putExtra(StringDecoder.decode("", ""), isFromCreateNew);
        intent.setClass(activity, ContraceptiveSetActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public void showSetDialog(final Activity activity, String title, final boolean isFromCreateNew, PickerCallback pickerCallback) {
        final AlertDialog dialog = new ThemedAlertDialog.ThemedBuilder(activity).create();

        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_contraceptive_picker, null);
        dialog.setTitle(activity.getString(R.string.ac_choose_contraceptive));

        view.findViewById(R.id.typePill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openSetActivity(activity, createRecord(activity, 3), true, false, isFromCreateNew);
            }
        });

        view.findViewById(R.id.typeSlicker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openSetActivity(activity, createRecord(activity, 5), true, false, isFromCreateNew);
            }
        });

        view.findViewById(R.id.typePatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openSetActivity(activity, createRecord(activity, 6), true, false, isFromCreateNew);
            }
        });

        view.findViewById(R.id.typeRing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openSetActivity(activity, createRecord(activity, 7), true, false, isFromCreateNew);
            }
        });

        view.findViewById(R.id.typeShots).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openSetActivity(activity, createRecord(activity, 8), true, false, isFromCreateNew);
            }
        });

        view.findViewById(R.id.typeImplants).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openSetActivity(activity, createRecord(activity, 9), true, false, isFromCreateNew);
            }
        });

        dialog.setView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        ViewExtensionsKt.applyImmersiveFlags(dialog.getContext(), dialog.getWindow(), true);
    }
}
