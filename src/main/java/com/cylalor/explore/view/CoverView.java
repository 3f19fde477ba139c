/*
 * Transparent, rounded card that stacks a full-size image view and a background view, and can
 * paint the background with a gradient. Radius changes go through the overridden setRadius, which
 * passes the radius on to the image view and rebuilds the gradient so their corners match the
 * card. Max-radius mode turns the card into a circle or pill for a given size. Shadow switches
 * between zero and an elevation read once at construction.
 */
package com.cylalor.explore.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;

import com.seltavio.dalnolor.R;

import explore.ImageLoader;
import utils.GradientUtils;

import widget.RoundImageView;

public class CoverView extends CardView {
    private RoundImageView imageView;
    private View backgroundView;
    /**
     * Last colors given to setGradient, kept so a radius change can rebuild the drawable; when
     * null, no background is set.
     */
    private int[] gradientColors;
    private boolean maxRadius;
    /**
     * Whole pixels, truncated from the dimension resource in init, and applied only by
     * setShowShadow(true).
     */
    private int shadowElevation;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Makes the card fully rounded (radius = half of the shorter side) when enabled.
    private void updateMaxRadius(int w, int h) {
        if (!this.maxRadius || w <= 0 || h <= 0) {
            return;
        }
        // Integer half of the shorter side, so 101x60 gives 30; going through setRadius keeps
        // image and gradient corners in step.
        setRadius(Math.min(w, h) / 2);
    }

    private void init(Context context) {
        this.shadowElevation = (int) context.getResources().getDimension(R.dimen.cover_shadow_elevation);
        // Runs before initViews, so imageView is still null here and only the card's own radius is
        // reset.
        setRadius(0.0f);
        super.setCardElevation(0.0f);
        super.setCardBackgroundColor(Color.TRANSPARENT);
        initViews(context);
        super.setPreventCornerOverlap(false);
        super.setUseCompatPadding(false);
    }

    protected void initBackground(Context context) {
        this.backgroundView = new View(context);
        this.backgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(this.backgroundView);
    }

    protected void initImage(Context context) {
        this.imageView = new RoundImageView(context);
        this.imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.imageView);
    }

    protected void initViews(Context context) {
        initImage(context);
        // The background is added last, so the FrameLayout draws it over the image; IconView
        // reverses this order.
        initBackground(context);
    }

    public void setAutoRadius(boolean ismax, int width, int height) {
        this.maxRadius = ismax;
        updateMaxRadius(width, height);
    }

    public void setGradient(int[] colors) {
        GradientDrawable drawable;
        this.gradientColors = colors;
        if (this.gradientColors != null && this.backgroundView != null && (drawable = GradientUtils.createGradient(colors)) != null) {
            float radius = getRadius();
            // Eight values are x/y pairs for the four corners, all set to the current card radius.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            this.backgroundView.setBackground(drawable);
        }

    }

    public void setImage(String url) {
        if (!TextUtils.isEmpty(url) && this.imageView != null) {
            try {
                ((RequestBuilder) ImageLoader.load(getContext(), url).centerCrop()).into(this.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setMaxRadius(boolean ismax) {
        this.maxRadius = ismax;
        if (!ismax) {
            return;
        }
        // Layout params sizes are negative for MATCH_PARENT or WRAP_CONTENT, and updateMaxRadius
        // then leaves the radius alone; turning the flag off keeps the current radius.
        updateMaxRadius(getLayoutParams().width, getLayoutParams().height);
    }

    @Override
    public void setRadius(float radius) {
        float oldRadius = getRadius();
        super.setRadius(radius);
        if (this.imageView != null) {
            this.imageView.setRadus(radius);
        }
        // The drawable is rebuilt only on a real change; with null colors, setGradient just stores
        // null.
        if (oldRadius != radius) {
            setGradient(this.gradientColors);
        }
    }

    public void setShowShadow(boolean showShadow) {
        if (showShadow) {
            super.setCardElevation(this.shadowElevation);
        } else {
            super.setCardElevation(0.0f);
        }
    }
}
