/*
 * Adapts an ImageData to the Google Mobile Ads NativeAd.Image contract. When the image has a
 * bitmap, it is wrapped in a BitmapDrawable; otherwise getDrawable returns null. The image URL is
 * always parsed into a Uri.
 */
package com.my.target.nativeads.mediation;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;
import com.my.target.nativeads.models.ImageData;

public class MyTargetAdmobNativeImage extends NativeAd.Image {

    private Drawable drawable;
    private final Uri uri;

    public MyTargetAdmobNativeImage(ImageData image, Resources resources) {
        if (image.getBitmap() != null) {
            drawable = new BitmapDrawable(resources, image.getBitmap());
        }
        uri = Uri.parse(image.getUrl());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public double getScale() {
        // A fixed scale of 1 is reported for every image.
        return 1;
    }
}
