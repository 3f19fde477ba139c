/*
 * Tints drawables through the compat wrapper, either a given drawable or one loaded from a
 * resource id; a null drawable is returned unchanged.
 */
package explore;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    public static Drawable tintDrawable(Drawable drawable, int tintColor) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, tintColor);
        }
        return drawable;
    }

    public static Drawable getTintedDrawable(Context context, int drawableResId, int tintColor) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        return drawable != null ? tintDrawable(drawable, tintColor) : drawable;
    }
}
