package app.dialog2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.backup2.EdgeToEdge;
import app.backup2.SystemBarStyle;
import app.text.StringDecoder;

import java.util.Objects;
import com.seltavio.dalnolor.R;

public class MessageSheet {
    public static BottomSheetDialog showSheet(Context context, String title, int backgroundRes, View contentView, boolean cancelable, String primaryText, final View.OnClickListener primaryListener, String secondaryText, final View.OnClickListener secondaryListener) {
        final BottomSheetDialog sheet;
        // One manufacturer's devices and API 26 get the alternative sheet theme
        if (!StringDecoder.decode("", "").equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT != 26) {
            sheet = new BottomSheetDialog(context, R.style.message_sheet_style);
        } else {
            sheet = new BottomSheetDialog(context, R.style.message_sheet_style_2);
        }
        View root = LayoutInflater.from(context).inflate(R.layout.message_sheet_root, null);
        View background = root.findViewById(R.id.background);
        if (backgroundRes != 0) {
            background.setBackgroundResource(backgroundRes);
        }
        TextView titleView = (TextView)root.findViewById(R.id.status_text_3);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ViewGroup container = (LinearLayout)root.findViewById(R.id.container_3);
        container.removeAllViews();
        container.addView(contentView);
        TextView primaryButton = (TextView)root.findViewById(R.id.primary_button);
        if (TextUtils.isEmpty(primaryText)) {
            primaryButton.setVisibility(View.GONE);
        } else {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(primaryText);
            primaryButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    sheet.dismiss();
                    View.OnClickListener listener = primaryListener;
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        TextView secondaryButton = (TextView)root.findViewById(R.id.secondary_button);
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryButton.setVisibility(View.GONE);
        } else {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(secondaryText);
            secondaryButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    sheet.dismiss();
                    View.OnClickListener listener = secondaryListener;
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        sheet.setContentView(root);
        SystemBarStyle statusBarStyle = SystemBarStyle.single(0);
        SystemBarStyle navigationBarStyle = SystemBarStyle.pair(-1, Build.VERSION.SDK_INT < 26 ? -16777216 : -1);
        Window window = sheet.getWindow();
        Objects.requireNonNull(window);
        EdgeToEdge.apply(window, statusBarStyle, navigationBarStyle);
        sheet.setCanceledOnTouchOutside(cancelable);
        sheet.show();
        return sheet;
    }

    public static BottomSheetDialog showView(Context context, int backgroundRes, View contentView) {
        return MessageSheet.showSheet(context, "", backgroundRes, contentView, true, "", null, "", null);
    }

}
