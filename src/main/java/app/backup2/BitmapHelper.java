package app.backup2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.seltavio.dalnolor.R;

import java.io.File;
import java.util.Calendar;

import widgets.TextDrawable;

/** Bitmaps and icons: scaling, tinting, rounding, view captures and the "today" menu icon. */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    public static void loadImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /** The drawable resource as a bitmap (drawn at its own size when it is no bitmap file). */
    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The bitmap with its corners rounded by the radius (a circle at half the width). */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    public static Drawable tintedDrawable(Context context, int drawableRes, int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Bitmap tintedDrawableBitmap(Context context, int drawableRes, int color) {
        Drawable drawable = tintedDrawable(context, drawableRes, color);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The view drawn at its measured size (laid out first when it has no size yet). */
    public static Bitmap captureView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Adds the "back to today" item (menu_today) showing today's day of the month. */
    public static void setCalendarMenuIcon(Context context, Menu menu, long todayMillis, int color) {
        addDayItem(context, menu, R.id.menu_today, todayMillis, color);
    }

    /** Adds the "back to today" item (action_today) showing today's day of the month. */
    public static void addTodayMenuItem(Context context, Menu menu, long todayMillis, int color) {
        addDayItem(context, menu, R.id.action_today, todayMillis, color);
    }

    private static void addDayItem(Context context, Menu menu, int itemId, long millis, int color) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        item.setIcon(new TextDrawable(context, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), color));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
