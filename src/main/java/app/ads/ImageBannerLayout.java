/*
 * Shows one image inside a FrameLayout, with the view created in the constructor and bitmaps
 * forwarded to it.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageBannerLayout extends FrameLayout {
    public final ImageView imageView;

    public ImageBannerLayout(Context context) {
        super(context);
        imageView = new ImageView(context);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // With WRAP_CONTENT, centre gravity keeps the image at its own size in the middle of the
        // frame.
        lp.gravity = Gravity.CENTER;
        addView(imageView, lp);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
