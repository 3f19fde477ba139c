package app.coroutines;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

/**
 * Looks of the article pages: whether a page shows a picture rather than a colour, whether a
 * colour is dark (so the text and bars over it are light), and rounded covers.
 */
public class ContentTypeUtils {

    /** A page background given as a picture name rather than a "#rrggbb" colour. */
    public static boolean isImageType(String type) {
        return !TextUtils.isEmpty(type) && !type.trim().startsWith("#");
    }

    public static boolean isDarkRgb(int red, int green, int blue) {
        return 0.299 * red + 0.587 * green + 0.114 * blue < 128;
    }

    /** A colour that doesn't parse counts as light. */
    public static boolean isDarkColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            int value = Color.parseColor(color.trim());
            return isDarkRgb(Color.red(value), Color.green(value), Color.blue(value));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isDarkBackground(String color) {
        return isDarkColor(color);
    }

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        return roundCorners(bitmap, (float) radius);
    }

    /** A copy of the bitmap with rounded corners; null stays null. */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }
}
