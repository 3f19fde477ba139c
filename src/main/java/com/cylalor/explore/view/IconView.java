/*
 * Cover card that adds its background before its image, so the image draws above the gradient.
 */
package com.cylalor.explore.view;

import android.content.Context;
import android.util.AttributeSet;

public class IconView extends CoverView {
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        initBackground(context);
        initImage(context);
    }
}
