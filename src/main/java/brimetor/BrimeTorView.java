/*
 * Wires an icon view to an outside companion app. Tapping the icon launches that app when its
 * fixed package is installed. Otherwise it opens a promo dialog, whose install button logs an
 * event, opens the store page for the package with a referrer string and closes the dialog. The
 * icon can be shown or hidden, and the dialog's width comes from a dimension resource.
 */
package brimetor;

import apps.AppLauncher;
import app.analytics.EventLogger;
import app.backup2.AppUtils;
import holder.AppContextHolder;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.dalnolor.R;

public class BrimeTorView implements View.OnClickListener {

    private ImageView iconView;
    private Context context;

    /**
     * Icon setup and click handling happen only when a view is passed; with a null view nothing
     * ever calls onClick on this instance.
     */
    public BrimeTorView(ImageView iconView, Context context) {
        this.iconView = iconView;
        this.context = context;
        if (iconView != null) {
            iconView.setImageResource(R.drawable.icon);
            iconView.setOnClickListener(this);
        }
    }

    public static boolean isSupported(Context context) {
        return true;
    }

    private void showInstallDialog() {
        View dialogLayout = LayoutInflater.from(context)
                .inflate(R.layout.cast_ad_dialog, null, false);
        // The dialog is shown first and its window sized afterwards; both buttons close this same
        // dialog instance.
        final Dialog dialog = new AlertDialog.Builder(context)
                .setView(dialogLayout)
                .show();

        dialogLayout.findViewById(R.id.install_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("XBrimeTor", "Detail/Install");
                AppLauncher.openStorePage(v.getContext(), "cast.video.screenmirroring.casttotv", "&referrer=utm_source%3DXPlayer%26utm_medium%3DPlayPage");
                dialog.dismiss();
            }
        });

        dialogLayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Window width is the dialog_width dimension plus the decor view's left and right padding,
        // so the content keeps that width: 300px with 16px of padding per side gives 332px.
        int width = context.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        View decorView = dialog.getWindow().getDecorView();
        if (decorView != null) {
            width += decorView.getPaddingLeft() + decorView.getPaddingRight();
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        EventLogger.logEvent("XBrimeTor", "Detail/Show");
    }

    public void setIconVisible(boolean visible) {
        if (iconView != null) {
            if (visible) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the installed check and the launch use the application context from the holder, not
        // the context stored in the field.
        if (AppUtils.isPackageInstalled(AppContextHolder.app, "cast.video.screenmirroring.casttotv")) {
            AppLauncher.launchApp(AppContextHolder.app, "cast.video.screenmirroring.casttotv");
        } else {
            this.showInstallDialog();
        }
    }

}
