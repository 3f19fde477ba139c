/*
 * Lays out an ad banner whose media is a video, choosing a portrait or landscape arrangement from
 * the current width and height. setBanner records the video's width and height, taken from the
 * first source that gives positive values. onMeasure uses that ratio to fit the media into the
 * available space before it measures the orientation-specific children. onLayout then places the
 * media, panel, text, toggles and close button, and reports a maximized flag through
 * resultHandler.setMaximized. Measuring and layout both treat a square area as landscape, since
 * each tests width less than height strictly.
 */
package com.my.target;

import app.ads.AdData;
import app.ads.AdSdkHelper;
import app.ads.AdBanner;
import app.ads.AdSettings2;
import app.ads.MediaSize;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class VideoBannerLayout extends BaseBannerLayout {

    /**
     * Adds the sound toggle, frame image, AdChoices view, progress bar and bottom view after the
     * base class setup, so they draw above any children added before them.
     */
    public VideoBannerLayout(View panel, View bottomView, final BannerLayout.LayoutListener resultListener, View infoView, AdSdkHelper sdkHelper, Context context) {
        super(panel, bottomView, resultListener, infoView, sdkHelper, context);

        addView(this.soundToggle);
        addView(this.bitmapFrameView);
        addView(this.adChoicesView);
        addView(this.progressBar);
        addView(bottomView);
    }

    /**
     * Arranges children when the view is at least as wide as tall: a wide screen puts the media on
     * the left with the panel beside it, otherwise the media fills the area and the panel and
     * content lie over its bottom.
     */
    private void layoutLandscape(int l, int t, int r, int b) {
        // layout replay toggle or media placeholder
        if (replayToggle.getVisibility() == VISIBLE) {
            // Toggles are measured as buttonSize plus innerPadding on each side, so subtracting
            // innerPadding lines the visible icon, not the touch area, up with sideMargin.
            int rightPadding = sideMargin - this.innerPadding;
            AdSettings2.layoutTopRight(replayToggle, t + rightPadding, r - l - rightPadding);
        } else {
            AdSettings2.layoutTopRight(mediaPlaceholder, t + sideMargin, r - l - sideMargin);
        }

        if (isWideScreen(r - l)) {
            // layout image and media
            AdSettings2.layoutCenter(this.imageView, l, t, l + this.imageView.getMeasuredWidth(), b);
            AdSettings2.layoutCenter(this.overlayView, l, t, l + (overlayView != null ? overlayView.getMeasuredWidth() : 0), b);

            // The panel starts where the media ends; when both overlay and image exist, the larger
            // right edge wins.
            int panelLeft = AdSettings2.max((this.overlayView == null ? this.imageView : this.overlayView).getRight(), this.imageView.getRight());

            AdSettings2.layoutStack(sideMargin, panelLeft + sideMargin, AdSettings2.max(iconView.getMeasuredHeight(), mediaView.getMeasuredHeight()) + innerPadding,
                    this.innerPadding, iconView, mediaView);

            // The touch overlay copies the bounds of the overlay view, or of the image when there
            // is no overlay, so taps on the media reach the click listener set in setBanner.
            touchOverlay.layout((this.overlayView == null ? this.imageView : this.overlayView).getLeft(),
                    (this.overlayView == null ? this.imageView : this.overlayView).getTop(),
                    (this.overlayView == null ? this.imageView : this.overlayView).getRight(),
            (this.overlayView == null ? this.imageView : this.overlayView).getBottom());

            panel.layout(panelLeft, t, r, b);
            // The info view is collapsed to an empty rectangle because measureLandscape hides it.
            infoView.layout(0, 0, 0, 0);

            panelLeft = Math.max(this.imageView.getRight(), (this.overlayView == null ? this.imageView : this.overlayView).getRight());
            AdSettings2.layoutBottomRight(soundToggle, b - (sideMargin - innerPadding), panelLeft - (sideMargin - innerPadding));

            resultHandler.setMaximized(false);

            AdSettings2.layoutTopLeft(contentView, b, panel.getLeft());
            // The close button goes left of whichever top-right control is showing: the replay
            // toggle, else a visible placeholder, else the right margin.
            if (replayToggle.getVisibility() == VISIBLE) {
                panelLeft = replayToggle.getLeft() - this.padding + innerPadding;
            } else {
                panelLeft = mediaPlaceholder.getVisibility() == View.VISIBLE ? mediaPlaceholder.getLeft() - padding : r - sideMargin;
            }
            AdSettings2.layoutTopRight(closeButton, sideMargin, panelLeft);
            return;
        }

        // Not wide: the icon goes in the top-left corner and the panel runs along the bottom from
        // the left edge.
        AdSettings2.layoutTopLeft(iconView, sideMargin, sideMargin);
        AdSettings2.layoutBottomLeft(panel, b - t, l);

        // layout image
        AdSettings2.layoutCenter(this.imageView, l, t, r, b);
        AdSettings2.layoutCenter(this.overlayView, l, t, r, b);
        touchOverlay.layout(this.imageView.getLeft(), this.imageView.getTop(), this.imageView.getRight(), this.imageView.getBottom());
        infoView.layout(0, 0, 0, 0);
        AdSettings2.layoutTopLeft(this.contentView, panel.getTop(), panel.getLeft());
        // The sound toggle sits just above the panel at the right and the close button just above
        // the toggle, so the panel and toggle must be placed before them.
        AdSettings2.layoutBottomRight(this.soundToggle, panel.getTop() - (this.padding - innerPadding), r - (sideMargin - innerPadding));
        AdSettings2.layoutBottomRight(this.closeButton, this.soundToggle.getTop() - (this.padding - innerPadding), r - this.sideMargin);
        this.resultHandler.setMaximized(true);
    }

    /**
     * Arranges children when the view is taller than wide: media from the top, the bottom view
     * above bottomMargin, title and description in the gap, content above the text, and the close
     * button and icon in the lower corners.
     */
    private void layoutPortrait(int l, int t, int r, int b) {
        int top, left;

        if (replayToggle.getVisibility() == VISIBLE) {
            int topOffset = this.padding - innerPadding;
            AdSettings2.layoutTopRight(replayToggle, t + topOffset, r - l - topOffset);
        } else {
            AdSettings2.layoutTopRight(this.mediaPlaceholder, t + this.padding, r - l - this.padding);
        }

        AdSettings2.layoutTopLeft(this.panel, t, l);
        AdSettings2.layoutCenter(this.bottomView, 0, b - this.bottomMargin - this.bottomView.getMeasuredHeight(), r, b - this.bottomMargin);
        AdSettings2.layoutCenter(this.overlayView, l, t, r, b);

        // The image is positioned only when it has a measured size; otherwise it keeps its earlier
        // bounds.
        if (this.imageView.getMeasuredWidth() > 0 && this.imageView.getMeasuredHeight() > 0) {
            AdSettings2.layoutCenter(this.imageView, l, t, r, b);
        }

        // The touch overlay spans from the overlay's top-left corner to the larger right and
        // bottom edges of overlay and image, using zero for a missing overlay.
        this.touchOverlay.layout(overlayView != null ? overlayView.getLeft() : 0,
                overlayView != null ? overlayView.getTop() : 0,
                AdSettings2.max(overlayView != null ? overlayView.getRight() : 0, this.imageView.getRight()),
                AdSettings2.max(overlayView != null ? overlayView.getBottom() : 0, this.imageView.getBottom()));

        // Height the text needs: the description plus half a padding, plus one padding and the
        // title when the title is shown.
        int descriptionHeight = this.descriptionView.getMeasuredHeight() + (this.padding / 2);

        if (this.titleView.getVisibility() == VISIBLE) {
            descriptionHeight += this.padding + this.titleView.getMeasuredHeight();
        }

        // Each text is centred in the width less one padding per side; e.g. width 1080, padding 20
        // and a title 400 wide give 20 + (1040 - 400) / 2 = 340.
        int titleX = this.padding + ((r - l - this.padding * 2) - this.titleView.getMeasuredWidth()) / 2;
        int descriptionX = this.padding + ((r - l - this.padding * 2) - this.descriptionView.getMeasuredWidth()) / 2;


        // Text may start no higher than the lowest media edge.
        int minTextY = AdSettings2.max(this.imageView.getBottom(), overlayView != null ? this.overlayView.getBottom() : 0);

        // When the text fits between the media and the bottom view it is centred there: media
        // bottom 600, bottom view top 1500 and text height 300 give a title top of 600 + (900 -
        // 300) / 2 = 900, with the description at least textGap below the title.
        if (descriptionHeight < this.bottomView.getTop() - minTextY) {
            top = minTextY + (this.bottomView.getTop() - minTextY - descriptionHeight) / 2;
            left = titleX;

            AdSettings2.layoutTopLeft(this.titleView, top, left);
            top = AdSettings2.max(top, this.titleView.getBottom() + this.textGap);
            left = descriptionX;
            AdSettings2.layoutTopLeft(this.descriptionView, top, left);
        } else {
            // If it does not fit, only the description is kept, with its bottom one padding above
            // the bottom view, and the title is collapsed to a zero rectangle.
            top = this.bottomView.getTop() - this.padding;
            left = descriptionX;
            AdSettings2.layoutBottomLeft(this.descriptionView, top, left);

            this.titleView.layout(0, 0, 0, 0);
        }

        // Content goes one padding above the first placed text; a collapsed view reports a top of
        // 0, so the check falls back to the description and then to the bottom view.
        top = this.titleView.getTop() > 0 ? this.titleView.getTop()
                : (this.descriptionView.getTop() > 0 ? this.descriptionView.getTop() : this.bottomView.getTop());
        top -= this.padding;

        AdSettings2.layoutTopLeft(this.infoView, panel.getTop(), panel.getLeft());
        left = l;

        AdSettings2.layoutTopLeft(this.contentView, top, left);

        // The sound toggle's bottom sits above the higher of the content top and the media's lower
        // edge, less the toggle's inner padding.
        top = Math.min(this.contentView.getTop(), Math.max(overlayView != null ? this.overlayView.getBottom() : 0, this.imageView.getBottom()));
        top -= this.padding - innerPadding;

        AdSettings2.layoutBottomRight(this.soundToggle, top, r - (this.padding - innerPadding));

        // Maximized means the content overlaps the image by more than a tenth of its height: an
        // image 600 high ending at 600 with content top 520 overlaps by 80, which is above 60, so
        // the flag is true.
        boolean maximizedPortrait = this.imageView.getBottom() - this.contentView.getTop() > this.imageView.getMeasuredHeight() * 0.1;
        this.resultHandler.setMaximized(maximizedPortrait);

        // With the fullscreen view showing, the bottom corners are measured from its top, which
        // onLayout sets before calling this method.
        if (this.fullscreenView.getVisibility() == VISIBLE) {
            b = this.fullscreenView.getTop();
        }
        AdSettings2.layoutBottomRight(this.closeButton, b - this.padding, r - this.padding);
        AdSettings2.layoutBottomLeft(this.iconView, b - this.padding, this.padding);
    }

    /**
     * Places the fullscreen view first because layoutPortrait reads its top, runs the orientation
     * layout, then centres the progress bar and frame image over the media rectangle.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.fullscreenView.getVisibility() == VISIBLE) {
            AdSettings2.layoutBottomLeft(this.fullscreenView, b - t, l);
        }

        // A square area takes the landscape branch, matching the test in onMeasure.
        if (r - l < b - t) {
            layoutPortrait(l, t, r, b);
        } else {
            layoutLandscape(l, t, r, b);
        }

        // Media rectangle: top-left from the overlay, or from the image when there is no overlay,
        // and bottom-right from the larger edges of the two.
        int imageLeft = (this.overlayView == null ? this.imageView : this.overlayView).getLeft();
        int imageTop = (this.overlayView == null ? this.imageView : this.overlayView).getTop();
        int imageRight = AdSettings2.max(this.overlayView != null ? this.overlayView.getRight() : 0, this.imageView.getRight());
        int imageBottom = AdSettings2.max(this.overlayView != null ? this.overlayView.getBottom() : 0, this.imageView.getBottom());

        if (progressBar.getVisibility() == VISIBLE) {
            AdSettings2.layoutCenter(progressBar, imageLeft, imageTop, imageRight, imageBottom);
        }

        // The AdChoices view is placed only next to a visible frame image.
        if (this.bitmapFrameView.getVisibility() != VISIBLE) {
            return;
        }

        // layout bitmap frame and adChoices
        if (this.adChoicesView.getVisibility() != VISIBLE) {
            AdSettings2.layoutCenter(this.bitmapFrameView, imageLeft, imageTop, imageRight, imageBottom);
            return;
        }

        // Frame and AdChoices are centred as one row with a padding between them: media 0 to 1080,
        // frame 96, padding 20 and AdChoices 120 give a frame left of (1080 - 236) / 2 = 422.
        imageLeft = imageLeft + (imageRight - imageLeft -
                (this.bitmapFrameView.getMeasuredWidth() + this.padding + this.adChoicesView.getMeasuredWidth())) / 2;
        imageTop = imageTop + (imageBottom - imageTop - this.bitmapFrameView.getMeasuredHeight()) / 2;
        AdSettings2.layoutTopLeft(this.bitmapFrameView, imageTop, imageLeft);
        AdSettings2.layoutTopLeft(this.adChoicesView, imageTop, this.bitmapFrameView.getRight() + this.padding);
    }

    /**
     * Reports the full spec size, but measures the media children at the largest size that keeps
     * the video's ratio.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = w;
        int height = h;
        // With a known video size the media is fitted along the tighter axis: a 1920x1080 video in
        // a 1080x1920 space gives dw 0.5625 below dh 1.78, so width stays 1080 and height is (int)
        // 607.5 = 607; with no size the media gets the whole space.
        if (videoWidth > 0 && videoHeight > 0) {
            float a = videoWidth / (float) videoHeight;
            float dw = w / (float) videoWidth;
            float dh = h / (float) videoHeight;
            if (Math.min(dw, dh) == dw && a > 0) {
                width = w;
                height = (int) (width / a);
            } else {
                height = h;
                width = (int) (height * a);
            }
        }

        // measure background
        AdSettings2.measure(this.overlayView, width, height, Integer.MIN_VALUE);
        // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST; overlay and image must be
        // measured before the orientation helpers, which read their measured sizes.
        AdSettings2.measure(this.imageView, width, height, Integer.MIN_VALUE);
        AdSettings2.measure(this.touchOverlay, width, height, MeasureSpec.EXACTLY);

        AdSettings2.measure(this.iconView, this.iconSize, this.iconSize, Integer.MIN_VALUE);

        // measure toggles and placeholder
        AdSettings2.measure(this.soundToggle, this.buttonSize + 2 * this.innerPadding, this.buttonSize + 2 * this.innerPadding, MeasureSpec.EXACTLY);
        // Toggles and the close button get buttonSize plus innerPadding on both sides, which the
        // layout code subtracts again to align icons; the placeholder gets just buttonSize.
        AdSettings2.measure(this.replayToggle, this.buttonSize + 2 * this.innerPadding, this.buttonSize + 2 * this.innerPadding, MeasureSpec.EXACTLY);
        AdSettings2.measure(this.mediaPlaceholder, this.buttonSize, this.buttonSize, MeasureSpec.EXACTLY);


        // The close button is measured before measurePortrait because the bottom view's width is
        // reduced by it.
        AdSettings2.measure(this.closeButton, this.buttonSize + 2 * this.innerPadding, this.buttonSize + 2 * this.innerPadding, MeasureSpec.EXACTLY);

        if (w < h) {
            measurePortrait(w, h);
        } else {
            measureLandscape(w, h);
        }

        if (bitmapFrameView.getVisibility() == VISIBLE) {
            AdSettings2.measure(this.bitmapFrameView, this.smallSize, this.smallSize, MeasureSpec.EXACTLY);

            if (this.adChoicesView.getVisibility() == VISIBLE) {
                this.adChoicesView.measure(
                        View.MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(this.bitmapFrameView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }

        AdSettings2.measure(this.progressBar, smallSize, smallSize, MeasureSpec.EXACTLY);

        AdSettings2.measure(fullscreenView, w, this.mediaHeight, MeasureSpec.EXACTLY);

        // The view itself always takes the spec sizes, whatever size the media was fitted to.
        setMeasuredDimension(w, h);
    }

    /**
     * Hides title, description and info; a wide screen shows the media view and limits the panel
     * to the width left after the wider of overlay and image, otherwise the content view is shown
     * and the panel may use the whole area. The content is then sized exactly to the panel, so the
     * panel must be measured first.
     */
    private void measureLandscape(int w, int h) {
        this.titleView.setVisibility(GONE);
        this.descriptionView.setVisibility(GONE);
        this.infoView.setVisibility(GONE);
        panel.setVisibility(VISIBLE);

        if (isWideScreen(w)) {
            mediaView.setVisibility(VISIBLE);
            this.contentView.setVisibility(GONE);

            // measure media
            AdSettings2.measure(mediaView, w, h, Integer.MIN_VALUE);

            // measure panel
            w = w - AdSettings2.max(
                    this.overlayView != null ? this.overlayView.getMeasuredWidth() : 0,
                    this.imageView.getMeasuredWidth());

            // The panel gets the width left after the media and the full height as limits.
            AdSettings2.measure(panel, w, h, Integer.MIN_VALUE);
        } else {
            mediaView.setVisibility(GONE);
            this.contentView.setVisibility(VISIBLE);

            // measure panel
            AdSettings2.measure(panel, w, h, Integer.MIN_VALUE);
        }

        // measure content
        AdSettings2.measure(this.contentView, this.panel.getMeasuredWidth(), this.panel.getMeasuredHeight(), MeasureSpec.EXACTLY);
    }

    /**
     * Shows panel, info and content, hides the media view, and decides title and description
     * visibility from their text and the room the media leaves.
     */
    private void measurePortrait(int w, int h) {
        panel.setVisibility(VISIBLE);
        this.infoView.setVisibility(VISIBLE);
        this.contentView.setVisibility(VISIBLE);
        mediaView.setVisibility(View.GONE);


        // measure panel
        AdSettings2.measure(panel, w - buttonSize, h, Integer.MIN_VALUE);

        // measure info
        AdSettings2.measure(this.infoView, w, this.panel.getMeasuredHeight(), MeasureSpec.EXACTLY);

        // measure title and description
        if (AdSettings2.max(this.overlayView != null ? this.overlayView.getMeasuredHeight() : 0, this.imageView.getMeasuredHeight()) * 1.6 > h) {
            // The title is dropped when media height times 1.6 exceeds the view height: h 1920
            // with media 1250 gives 2000 > 1920, while media 1200 gives exactly 1920 and keeps the
            // title.
            this.titleView.setVisibility(GONE);
            if (!TextUtils.isEmpty(this.descriptionView.getText())) {
                this.descriptionView.setVisibility(VISIBLE);
            }
        } else {

            if (!TextUtils.isEmpty(titleView.getText())) {
                this.titleView.setVisibility(VISIBLE);
            } else {
                this.titleView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(descriptionView.getText())) {
                this.descriptionView.setVisibility(VISIBLE);
            } else {
                this.descriptionView.setVisibility(GONE);
            }
        }

        // measure bottom
        this.bottomView.measure(
                View.MeasureSpec.makeMeasureSpec(w - this.padding * 4 - closeButton.getMeasuredWidth() - iconView.getMeasuredWidth(), MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(bottomHeight, MeasureSpec.EXACTLY));

        // Title and description may use the size less one padding per side; the bottom view above
        // leaves room for four paddings, the close button and the icon, which is why those are
        // measured earlier in onMeasure.
        int w2 = w - this.padding * 2;
        int h2 = h - this.padding * 2;

        // measure title
        AdSettings2.measure(this.titleView, w2, h2, MeasureSpec.AT_MOST);

        // measure description
        AdSettings2.measure(this.descriptionView, w2, h2, MeasureSpec.AT_MOST);

        // measure content
        AdSettings2.measure(this.contentView, w, h, MeasureSpec.EXACTLY);
    }

    /**
     * Applies the base setup, then, only for banners that carry video, shows the fullscreen view
     * and sound toggle, resets playedPosition to 0, sends clicks to this view and records the
     * video size that onMeasure fits to.
     */
    @Override
    public void setBanner(final AdBanner banner) {
        super.setBanner(banner);

        AdData videoBanner = banner.getVideoBanner();

        // Banners without video keep only the base setup.
        if (videoBanner == null) {
            return;
        }

        fullscreenView.setVisibility(VISIBLE);

        soundToggle.setVisibility(VISIBLE);
        soundToggle.setOnClickListener(this);

        // The toggle's icon and content description follow the muted state of the video data.
        if (videoBanner.isMuted()) {
            soundToggle.setImage(soundOffIcon, false);
            soundToggle.setContentDescription("sound_off");
        } else {
            soundToggle.setImage(soundOnIcon, false);
            soundToggle.setContentDescription("sound_on");
        }

        bitmapFrameView.setImageBitmap(placeholderBitmap);
        playedPosition = 0;

        if (this.overlayView != null) {
            this.overlayView.setOnClickListener(this);
        }
        this.touchOverlay.setOnClickListener(this);

        MediaSize videoData = (media.VideoMediaInfo) videoBanner.getMediaData();
        MediaSize videoSize = videoBanner.getPreview();

        // Size sources are tried in order, each only while width or height is still not positive:
        // media data, then preview, then the banner image's stated size, then its bitmap.
        if (videoData != null) {
            videoWidth = videoData.getWidth();
            videoHeight = videoData.getHeight();
        }

        if ((videoWidth <= 0 || videoHeight <= 0) && videoSize != null) {
            videoWidth = videoSize.getWidth();
            videoHeight = videoSize.getHeight();
        }

        if (videoWidth <= 0 || videoHeight <= 0) {
            media.Caption captionData = banner.getImage();
            if (captionData != null) {
                videoWidth = captionData.getWidth();
                videoHeight = captionData.getHeight();
                if (videoWidth <= 0 || videoHeight <= 0) {
                    Bitmap bitmap = captionData.getBitmap();
                    if (bitmap != null) {
                        videoWidth = bitmap.getWidth();
                        videoHeight = bitmap.getHeight();
                    }
                }
            }
        }
    }

}
