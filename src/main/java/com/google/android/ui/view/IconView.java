/*
 * A cover card whose image view is added after the gradient view, so the image draws above the
 * gradient.
 */
package com.google.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class IconView extends CoverView {
  public IconView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  protected void createChildViews(Context context) {
    createBackgroundView(context);
    createImageView(context);
  }
}
