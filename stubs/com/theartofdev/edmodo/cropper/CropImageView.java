package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in (Android Image Cropper is not served by Maven Central): the option types and the
 * crop result that the crop screen stand-in (CropImageActivity) uses.
 */
public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    /** The cropped picture: a file when it was written to one, else the bitmap. */
    public static class CropResult {
        private final Uri uri;
        private final Bitmap bitmap;

        public CropResult(Uri uri, Bitmap bitmap) {
            this.uri = uri;
            this.bitmap = bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
