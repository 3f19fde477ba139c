package alpha;

import android.view.View;

/**
 * Dims a view while it is pressed or disabled; the alpha views hand their state changes to it.
 */
public interface AlphaViewHelper {
    void setChangeAlphaWhenPress(boolean changeAlphaWhenPress);

    void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable);

    void onEnabledChanged(View current, boolean enabled);

    void onPressedChanged(View current, boolean pressed);
}
