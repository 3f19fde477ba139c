package app.common;

import app.text.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapCache {
    private static HashMap<Integer, Bitmap> resourceCache = new HashMap<>();
    private static HashMap<Integer, Bitmap> resourceOptionsCache = new HashMap<>();
    private static HashMap<String, Bitmap> resourceOptionsKeyCache = new HashMap<>();
    private static HashMap<String, Bitmap> fileCache = new HashMap<>();

    public static Bitmap loadResourceBitmap(Context context, int resId) {
        Bitmap bitmap = resourceCache.get(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // a failed decode is retried once
            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            resourceCache.put(resId, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadResourceBitmapWithOptions(Context context, int resId, BitmapFactory.Options options) {
        String key = resourceOptionsKey(resId, options);
        Bitmap bitmap = resourceOptionsKeyCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            resourceOptionsKeyCache.put(key, bitmap);
        }
        return bitmap;
    }

    private static String resourceOptionsKey(int resId, BitmapFactory.Options options) {
        if (options == null)
            return String.valueOf(resId);
        return resId + ":" + options.inSampleSize + ":" + options.inPreferredConfig + ":" + options.inScaled
                + ":" + options.inDensity + ":" + options.inTargetDensity + ":" + options.inMutable;
    }

    public static Bitmap loadFileBitmap(String filePath) {
        Bitmap bitmap = fileCache.get(filePath);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null)
                bitmap = BitmapFactory.decodeFile(filePath);
            fileCache.put(filePath, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadFileBitmapWithOptions(String filePath, BitmapFactory.Options options) {
        // the cache key includes the sample size
        String key = filePath + StringDecoder.decode("Xw==", "ekpGp6CM") + options.inSampleSize;
        Bitmap bitmap = fileCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null)
                bitmap = BitmapFactory.decodeFile(filePath, options);
            fileCache.put(key, bitmap);
        }
        return bitmap;
    }
}
