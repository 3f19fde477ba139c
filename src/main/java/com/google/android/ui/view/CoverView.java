/*
 * Stacks a URL-loaded image and a gradient-filled view as full-size layers in a card that starts
 * transparent, shadowless and square-cornered; the image is added first, so the gradient draws
 * over it. Radius changes reach the image view and rebuild the gradient with matching corners,
 * circular mode uses half the shorter side, and the shadow toggles between zero and a dimension
 * resource.
 */
package com.google.android.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;

import jc.IntentHelper;

import explore.ImageLoader;
import explore.CardLayoutHelper;

import u6.ChartHeaderView;

public class CoverView extends CardView {
  private ChartHeaderView imageView;
  private View backgroundView;
  /**
   * Kept so that a later radius change can rebuild the gradient with new corners.
   */
  private int[] gradientColors;
  private boolean circular;
  private int elevation;

  public CoverView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    initView(context);
  }

  /**
   * Integer halving of the shorter side, e.g. 101 by 80 gives 40; zero or negative sizes leave the
   * radius as is.
   */
  private void applyCircleRadius(int width, int height) {
    if (this.circular && width > 0 && height > 0) {
      setRadius(Math.min(width, height) / 2);
    }
  }

  private void initView(Context context) {
    elevation = (int) context.getResources().getDimension(IntentHelper.cardElevation);
    // Runs before any child exists, so the override skips the image view.
    setRadius(0);
    setCardElevation(0);

    setCardBackgroundColor(0);
    createChildViews(context);

    setPreventCornerOverlap(false);
    setUseCompatPadding(false);
  }

  protected void createBackgroundView(Context context) {
    backgroundView = new View(context);
    backgroundView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    addView(backgroundView);
  }

  protected void createImageView(Context context) {
    imageView = new ChartHeaderView(context);
    imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(imageView);
  }

  /**
   * Called from the constructor, so an override runs before the subclass's own field initializers.
   */
  protected void createChildViews(Context context) {
    createImageView(context);
    createBackgroundView(context);
  }

  public void setCircular(boolean circular, int width, int height) {
    this.circular = circular;
    applyCircleRadius(width, height);
  }

  public void setGradient(int[] gradient) {
    this.gradientColors = gradient;
    if (gradient != null && backgroundView != null) {
      GradientDrawable gradientDrawable = CardLayoutHelper.createDrawable(this.gradientColors);
      if (gradientDrawable != null) {
        float radius = getRadius();
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        this.backgroundView.setBackground(gradientDrawable);
      }
    }
  }

  public void setImage(String imageUrl) {
    if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
      try {
        RequestBuilder requestBuilder = (RequestBuilder) ImageLoader.load(getContext(), imageUrl)
            .d();
        requestBuilder.into(imageView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setMaxRadius(boolean circular) {
    this.circular = circular;
    if (!circular) {
      return;
    }
    // Layout params must be set; their MATCH_PARENT or WRAP_CONTENT values are negative and so are
    // skipped by applyCircleRadius.
    applyCircleRadius(getLayoutParams().width, getLayoutParams().height);
  }

  @Override
  public void setRadius(float radius) {
    float oldRadius = getRadius();
    super.setRadius(radius);
    if (imageView != null) {
      imageView.setRadus(radius);
    }
    // The gradient is rebuilt only when the radius actually changes.
    if (oldRadius != radius) {
      setGradient(this.gradientColors);
    }
  }

  public void setShowShadow(boolean showShadow) {
    if (showShadow) {
      setCardElevation(elevation);
      return;
    }
    setCardElevation(0);
  }
}
