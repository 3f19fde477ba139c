package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import app.backup2.DisplayUtil;
import app.log.EventLogger;
import app.period.PeriodEntry;

public class SnackbarHelper {
    private PeriodEntry dismissAction;
    private PeriodEntry undoAction;
    private PeriodEntry pendingAction;
    private long pendingTime = -1;
    private long savedTime = -1;

    // Applies every change that was held back while the snackbar was shown.
    private void cleanup(Context context) {
        removeUndoAction(context);
        removeDismissAction(context);
        commitPendingAction(context);
        if (pendingTime != -1) {
            AppSettings.DateMath.setPendingTime(context, AppSettings.noteRepository, pendingTime);
            pendingTime = -1;
        }
        if (savedTime != -1) {
            AppSettings.DateMath.setSavedTime(context, AppSettings.noteRepository, savedTime);
            savedTime = -1;
        }
        EventLogger.getInstance().logStart(context);
    }

    private void removeUndoAction(Context context) {
        if (undoAction != null) {
            AppSettings.DateMath.restorePeriod(context, AppSettings.noteRepository, undoAction);
            undoAction = null;
        }
    }

    private void commitPendingAction(Context context) {
        if (pendingAction != null) {
            PeriodEntry removal = new PeriodEntry(pendingAction);
            AppSettings.DateMath.savePeriod(context, AppSettings.noteRepository, pendingAction, true, false);
            AppSettings.DateMath.removePeriod(context, removal);
            AppSettings.refreshCycle(context);
            AppSettings.refreshReminders(context);
            pendingAction = null;
        }
    }

    private void removeDismissAction(Context context) {
        if (dismissAction != null) {
            AppSettings.DateMath.removePeriod(context, dismissAction);
            dismissAction = null;
        }
    }

    public void setUndoAction(PeriodEntry p) {
        undoAction = new PeriodEntry(p);
    }

    public void setPendingTime(long ov) {
        pendingTime = ov;
    }

    public void setPendingAction(PeriodEntry p) {
        pendingAction = new PeriodEntry(p);
    }

    public Snackbar makeSnackbar(Activity activity, int view_resource_id, int text_resource_id, int offset_y, final SnackbarCallback callback) {
        try {
            Snackbar snackbar = Snackbar.make(activity.findViewById(view_resource_id), text_resource_id, Snackbar.LENGTH_LONG);
            snackbar.setAction((activity.getString(R.string.prompt_undo).toUpperCase()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cleanup(activity);
                    if (callback != null) {
                        callback.onAction();
                    }
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(activity.getResources().getColor(R.color.white));
            View snack_bar_view = snackbar.getView();
            ViewGroup.MarginLayoutParams snack_params = (ViewGroup.MarginLayoutParams) snack_bar_view.getLayoutParams();
            if (RemoteConfig.shouldUseNewFlow(activity)) {
                snack_params.setMargins(0, 0, 0, offset_y - DisplayUtil.getNavBarHeight(activity));
            } else {
                snack_params.setMargins(0, 0, 0, (offset_y + DisplayUtil.dpToPx(activity, 10f)));
            }
            snack_bar_view.setLayoutParams(snack_params);
            snackbar.show();
            return snackbar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface SnackbarCallback {
        void onAction();
    }
}
