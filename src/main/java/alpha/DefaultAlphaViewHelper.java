package alpha;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The alpha helper of one view: pressed or disabled, the view is drawn at half opacity (each
 * change can be switched off); otherwise fully opaque.
 */
public class DefaultAlphaViewHelper implements AlphaViewHelper {
    private static final float NORMAL_ALPHA = 1f;
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    private final WeakReference<View> target;
    private boolean changeAlphaWhenPress = true;
    private boolean changeAlphaWhenDisable = true;

    public DefaultAlphaViewHelper(View target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
        View view = target.get();
        if (view != null) {
            onPressedChanged(view, view.isPressed());
        }
    }

    @Override
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        this.changeAlphaWhenDisable = changeAlphaWhenDisable;
        View view = target.get();
        if (view != null) {
            onEnabledChanged(view, view.isEnabled());
        }
    }

    @Override
    public void onEnabledChanged(View current, boolean enabled) {
        View view = target.get();
        if (view == null) {
            return;
        }
        float alpha = changeAlphaWhenDisable && !enabled ? DISABLED_ALPHA : NORMAL_ALPHA;
        view.setAlpha(alpha);
    }

    @Override
    public void onPressedChanged(View current, boolean pressed) {
        View view = target.get();
        if (view == null || !view.isEnabled()) {
            return;
        }
        view.setAlpha(changeAlphaWhenPress && pressed && current.isClickable() ? PRESSED_ALPHA : NORMAL_ALPHA);
    }
}
