package app.dialog2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;

import app.backup2.EdgeToEdge;
import app.backup2.SystemBarStyle;
import app.screen.ScreenUtils;

import java.util.Objects;
import com.seltavio.dalnolor.R;

public class BaseDialog
extends androidx.appcompat.app.AlertDialog {
    protected ImageView contentImage;

    public BaseDialog(Context context) {
        super(context, R.style.base_dialog_style);
    }

    protected void applyWindowInsets() {
        try {
            ViewGroup group = (ViewGroup)this.findViewById(16908290);
            if (group == null) {
                return;
            }
            this.contentImage = (ImageView)group.findViewById(R.id.content_image);
            if (this.contentImage == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < 26) {
                this.contentImage.setBackgroundColor(-16777216);
            }
            Window window = this.getWindow();
            Objects.requireNonNull(window);
            View view = window.getDecorView().getRootView();
            if (group.getChildCount() == 0) {
                return;
            }
            WindowCompat.getInsetsController(this.getWindow(), view).setSystemBarsBehavior(2);
            View child = group.getChildAt(0);
            // Keeps the image clear of the bottom system bars
            ViewCompat.setOnApplyWindowInsetsListener(child, new OnApplyWindowInsetsListener(){

                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    BaseDialog.this.contentImage.setPadding(0, 0, 0, bars.bottom);
                    return insets;
                }
            });
            ViewCompat.requestApplyInsets(child);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public void setSystemBarStyle() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        try {
            boolean showing = this.isShowing();
            if (!showing) {
                return;
            }
            SystemBarStyle statusBarStyle = SystemBarStyle.single(0);
            SystemBarStyle navigationBarStyle = SystemBarStyle.pair(0, -16777216);
            EdgeToEdge.apply(window, statusBarStyle, navigationBarStyle);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(-1, -1);
        window.setGravity(81);
        window.setBackgroundDrawable(ContextCompat.getDrawable(this.getContext(), R.color.base_dialog_color));
        ScreenUtils.setStatusBarColor(window, this.getContext().getResources().getColor(R.color.status_text_color_3));
    }

    public void show() {
        super.show();
        this.applyWindowInsets();
        this.setSystemBarStyle();
    }
}
