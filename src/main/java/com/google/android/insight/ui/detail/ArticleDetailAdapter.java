/*
 * Builds the pages of a paged article reader, where each pager position shows one article as a run
 * of content sub-pages followed by a finish page, topped by one progress bar per sub-page plus one
 * for the finish page. instantiateItem inflates the frame and calls bindContentPage, which, like
 * bindFinishPage, stores a PageHolder for the position, repaints icons and bars through
 * updateFeedbackIcons, and replaces the container's child with a view from createCardView or
 * createFinishView. Tap zones in those views call goPrevious, goNext or goToLast to rebind the
 * same container, while refresh and advancePage let the hosting activity drive the current
 * position. feedbackStates keeps each finish page's button choice across rebinds.
 */
package com.google.android.insight.ui.detail;

import app.ads.AdManagerHolder;

import app.model2.Article;
import app.model2.ArticlePage;
import app.model2.ContentItem;
import app.model2.SourceInfo;

import app.ads.AdManager;

import app.coroutines.ContentTypeUtils;
import app.coroutines.FeedbackMailer;
import app.coroutines.FileStorage2;
import app.coroutines.InsightPrefs;
import app.screen.ScreenUtils;
import app.coroutines.TypefaceCache;
import coroutines.AnimationHelper;

import com.seltavio.dalnolor.R;

import transform.ProgressBarView;
import transform.CapsuleView;
import transform.LocaleColorSpan;
import transform.SizedColorSpan;
import android.text.style.TypefaceSpan;

import stream.SafeInputStream;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.insight.ui.feedack.InsightFeedbackDialogActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Pager adapter that builds one full-screen page per article; within a page it swaps sub-page
 * views itself instead of creating more pager items.
 */
public class ArticleDetailAdapter extends PagerAdapter {
    /**
     * Host activity; the adapter reads and writes its fields (pageProgress, pageFrom, themeMode,
     * canAutoScroll and others) and calls back into it for navigation, sharing and ads.
     */
    private final ArticleDetailActivity activity;
    /**
     * One entry per pager position; getCount and every lookup by position index into this list.
     */
    private final ArrayList<Article> articles;
    /**
     * Sub-page index at which every page opens when it is first instantiated.
     */
    private final int startIndex;
    /**
     * Passed to the ad manager's unlock checks and to the feedback dialog so they can tell which
     * source opened the reader.
     */
    private final String sourceId;
    private final ViewPager pager;
    /**
     * Display density; multiplied with page scales and pageWidthRatio to turn layout values into
     * pixels.
     */
    private final float density;
    /**
     * Status bar height in pixels; used as top padding for the frame and subtracted from cover
     * heights when placing text below an image.
     */
    private final int statusBarHeight;
    /**
     * Integer page-width resource divided by the stored base scale, recomputed by updateScale;
     * with a resource of 375 and a base scale of 375 it is 1.
     */
    private float pageWidthRatio;
    /**
     * Screen-height factor from updateScale, kept between 0.85 and 1.5 except on 480x800 screens
     * where it is 1.
     */
    private float scale = 1f;
    /**
     * Latest PageHolder per pager position; each bind replaces the entry, so it always reflects
     * the last sub-page drawn into that position.
     */
    private final HashMap<Integer, PageHolder> holders = new HashMap<>();
    /**
     * Finish-page answer per position: -1 means none, 0 is set by toggleHelp and 1 by
     * toggleUnhelp.
     */
    private final HashMap<Integer, Integer> feedbackStates;

    /**
     * Stores the arguments, measures density and status bar, computes the scale factors and seeds
     * feedbackStates with -1 for every article present at construction time.
     */
    public ArticleDetailAdapter(ArticleDetailActivity activity, ArrayList<Article> articles, int startIndex,
                                ViewPager pager, String sourceId) {
        this.activity = activity;
        this.articles = articles;
        this.sourceId = sourceId;

        this.startIndex = startIndex;
        this.pager = pager;

        density = activity.getResources().getDisplayMetrics().density;
        statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        // Must run before any page is built, because instantiateItem and createCardView read
        // pageWidthRatio and scale.
        updateScale();
        feedbackStates = new HashMap<>();
        // Filling every index up front lets later get calls unbox without a null check for these
        // positions.
        for (int i = 0; i < articles.size(); i++) {
            feedbackStates.put(i, -1);
        }
    }

    /**
     * Returns the live map itself, so callers see and may change the adapter's current holders.
     */
    public HashMap<Integer, PageHolder> getHolders() {
        return holders;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Article article = articles.get(position);
        View rlRoot = View.inflate(activity, R.layout.insight_activity_detail, null);

        try {
            RelativeLayout llTop = rlRoot.findViewById(R.id.ll_top);
            // Pushes the top bar below the status bar.
            llTop.setPadding(0, statusBarHeight, 0, 0);
            ImageView ivNext = rlRoot.findViewById(R.id.iv_next);
            // The top-right arrow leaves the reader via onDetailNextClick.
            ivNext.setOnClickListener(this::onDetailNextClick);

            ImageView ivNavigation = rlRoot.findViewById(R.id.iv_navigation);
            AdManager adManager = AdManagerHolder.getInstance().getAdManager();
            // Action type picks the navigation icon: 1 shows it and wires share, 2 shows it
            // without a click handler, anything else (including no ad manager, which yields 0)
            // hides it.
            int unlockType = adManager == null ? 0 : adManager.getActionType(activity, article);
            switch (unlockType) {
                case 1:
                    ivNavigation.setVisibility(View.VISIBLE);
                    ivNavigation.setOnClickListener(this::onNavigateClick);
                    break;
                case 2:
                    ivNavigation.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivNavigation.setVisibility(View.GONE);
                    break;
            }

            ImageView ivExtra = rlRoot.findViewById(R.id.iv_extra);
            // The question-mark button opens the intro screen through onQuestionMarkClick.
            rlRoot.findViewById(R.id.b_question).setOnClickListener(this::onQuestionMarkClick);
            View vExtra = rlRoot.findViewById(R.id.v_extra);
            // The overlay shows only for an article whose height is 1 and which is not unlocked
            // (or when there is no ad manager); tapping it shows an ad.
            vExtra.setVisibility(adManager != null && adManager.isUnlocked(activity, article, sourceId) || article.getHeight() != 1 ? View.GONE : View.VISIBLE);
            vExtra.setOnClickListener(this::onExtraClick);
            // One bar for each content sub-page plus one for the finish page, e.g. 3 items give 4
            // bars.
            int pageCount = article.getItems().size() + 1;
            ProgressBarView[] progressBars = new ProgressBarView[pageCount];
            LinearLayout llProgress = rlRoot.findViewById(R.id.ll_progress);
            llProgress.removeAllViews();
            // Same formula as pageWidthRatio in updateScale, computed locally because the bars are
            // laid out here.
            float ratio = activity.getResources().getInteger(R.integer.insight_default_page_width) / InsightPrefs.getInstance().getBaseScale(activity);
            // Screen width minus a 32-unit margin scaled by ratio, split evenly; at 1080 px, ratio
            // 1 and density 3 the margin is 96 px, so 4 bars are (1080 - 96) / 4 = 246 px each.
            int width = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, ratio * 32f)) / pageCount;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each slot wraps a fresh ProgressBarView; the array keeps them in order so bar i
            // matches sub-page i.
            for (int i = 0; i < pageCount; i++) {
                View item = View.inflate(activity, R.layout.include_progress, null);
                item.setLayoutParams(params);
                LinearLayout llChart = item.findViewById(R.id.ll_chart);
                ProgressBarView progressView = new ProgressBarView(activity);
                llChart.removeAllViews();
                llChart.addView(progressView);
                progressBars[i] = progressView;
                llProgress.addView(item);
            }
            // Binds the opening sub-page; the next arrow, navigation icon and extra icon fill
            // bindContentPage's placeholder, help and feedback parameters.
            bindContentPage(position, (LinearLayout) rlRoot.findViewById(R.id.ll_container), article, startIndex, ivNext, ivNavigation, ivExtra, vExtra, progressBars);
        } catch (Exception | Error error) {
            error.printStackTrace();
        }

        // The pager needs the view attached to the container and returned as the key object for
        // isViewFromObject.
        container.addView(rlRoot);
        return rlRoot;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Recomputes the scale factors, then redraws the current page at its stored sub-page; does
     * nothing if that position has no holder yet.
     */
    public void refresh() {
        updateScale();
        int currentItem = pager.getCurrentItem();
        PageHolder holder = holders.get(currentItem);
        if (holder == null) {
            return;
        }
        // Posted to the UI thread so refresh can be called from any thread.
        activity.runOnUiThread(() -> refreshPage(holder, currentItem));
    }

    /**
     * Moves the current page one step, or with next false only resyncs its bars; returns false
     * when no holder exists or when already on the finish page and next is true, otherwise
     * schedules the work and returns true.
     */
    public boolean advancePage(boolean next) {
        int currentItem = pager.getCurrentItem();
        PageHolder holder = holders.get(currentItem);
        if (holder == null) {
            return false;
        }
        // progressIndex equals the item count only on the finish page, since bindFinishPage stores
        // it that way.
        if (next && holder.progressIndex == articles.get(currentItem).getItems().size()) {
            return false;
        }
        activity.runOnUiThread(() -> advanceProgress(next, holder, currentItem));
        return true;
    }

    /**
     * Derives pageWidthRatio and scale from resources, preferences and the screen height in dp.
     */
    private void updateScale() {
        pageWidthRatio = activity.getResources().getInteger(R.integer.insight_default_page_width) / InsightPrefs.getInstance().getBaseScale(activity);
        // Screen height converted to dp, so the 750 threshold is density independent.
        float H = ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity));
        if (H < 750) {
            // Short screens shrink but not below 0.85: 640 dp gives 640/750 = 0.853, 600 dp gives
            // 0.8 and is raised to 0.85.
            scale = Math.max(H / 750f, 0.85f);
            // A 480x800-pixel screen keeps full size instead of the shrunk factor.
            if (ScreenUtils.getScreenWidth(activity) == 480 && ScreenUtils.getScreenHeight(activity) <= 800) {
                scale = 1;
            }
        } else {
            // Tall screens grow up to 1.5: 900 dp gives 1.2, 1200 dp gives 1.6 and is capped at
            // 1.5.
            scale = Math.min(H / 750f, 1.5f);
        }
    }

    /**
     * Redraws whichever kind of sub-page the holder points at, content below the item count and
     * the finish page otherwise, reusing the holder's views.
     */
    private void refreshPage(PageHolder holder, int position) {
        if (holder.progressIndex < articles.get(position).getItems().size())
            bindContentPage(position, holder.container, articles.get(position), holder.progressIndex, holder.ivPlaceholder, holder.ivHelp, holder.ivFeedback,
                    holder.vHelp, holder.progressBars);
        else
            bindFinishPage(position, holder.container, articles.get(position), holder.progressIndex, holder.ivPlaceholder, holder.ivHelp, holder.ivFeedback, holder.vHelp, holder.progressBars);
    }

    /**
     * With next false only the bar targets are reset from the stored index; with next true it
     * advances to the following content sub-page, or to the finish page when the current index is
     * the last item.
     */
    private void advanceProgress(boolean next, PageHolder holder, int position) {
        if (!next) {
            // Bars before the current one are full, bars after it empty, and the current one
            // tracks the activity's elapsed time for this pager position.
            for (int i = 0; i < holder.progressBars.length; i++) {
                if (i < holder.progressIndex) {
                    holder.progressBars[i].setTargetProgress(100);
                } else if (i > holder.progressIndex) {
                    holder.progressBars[i].setTargetProgress(0);
                } else {
                    holder.progressBars[i].setTargetProgress(activity.pageProgress[pager.getCurrentItem()] / InsightPrefs.getInstance().getAutoSecond(activity));
                }
            }
        } else if (holder.progressIndex < articles.get(position).getItems().size() - 1) {
            // Passes holder.ivPlaceholder, ivHelp, ivFeedback in the parameter order
            // bindContentPage expects.
            bindContentPage(position, holder.container, articles.get(position), holder.progressIndex + 1, holder.ivPlaceholder, holder.ivHelp, holder.ivFeedback,
                    holder.vHelp, holder.progressBars);
        } else {
            // From the last content item the next step is index items.size(), the finish page.
            bindFinishPage(position, holder.container, articles.get(position), holder.progressIndex + 1, holder.ivPlaceholder, holder.ivHelp, holder.ivFeedback,
                    holder.vHelp, holder.progressBars);
        }
    }

    /**
     * Tap handler for the left zone of a content card: steps back one sub-page with the timer
     * reset, or at index 0 asks the activity to go to the previous article.
     */
    private void goPrevious(int progressIndex, int position, ViewGroup container, Article article, ImageView ivPlaceholder,
                            ImageView ivExtra, ImageView ivHelp, View vHelp, ProgressBarView[] progressBars, View view) {
        if (progressIndex > 0) {
            // Resets elapsed time so the earlier sub-page's bar starts from zero.
            activity.pageProgress[pager.getCurrentItem()] = 0;
            bindContentPage(position, container, article, progressIndex - 1, ivPlaceholder, ivExtra, ivHelp, vHelp,
                    progressBars);
        } else {
            activity.goPrevious();
        }
    }

    /**
     * Tap handler for the right zone: resets elapsed time and shows the next content sub-page, or
     * the finish page after the last item.
     */
    private void goNext(int progressIndex, Article article, int position, ViewGroup container, ImageView ivPlaceholder,
                        ImageView ivExtra, ImageView ivHelp, View vHelp, ProgressBarView[] progressBars, View view) {
        activity.pageProgress[pager.getCurrentItem()] = 0;
        if (progressIndex < article.getItems().size() - 1) {
            bindContentPage(position, container, article, progressIndex + 1, ivPlaceholder, ivExtra, ivHelp, vHelp,
                    progressBars);
        } else {
            bindFinishPage(position, container, article, progressIndex + 1, ivPlaceholder, ivExtra, ivHelp, vHelp,
                    progressBars);
        }
    }

    /**
     * Used from the finish page's back zone: returns to the last content item with elapsed time
     * reset.
     */
    private void goToLast(int position, ViewGroup container, Article article, ImageView ivPlaceholder,
                          ImageView ivExtra, ImageView ivHelp, View vHelp, ProgressBarView[] progressBars, View view) {
        activity.pageProgress[pager.getCurrentItem()] = 0;
        bindContentPage(position, container, article, article.getItems().size() - 1, ivPlaceholder, ivExtra, ivHelp, vHelp,
                progressBars);
    }

    /**
     * Close action on the finish page; 0 is passed as the animation resource.
     */
    private void onCloseClick(View view) {
        activity.finishWithAnimation(0);
    }

    /**
     * Draws the finish page into the container, reports its display when this position is the
     * pager's current item, stores a holder and derives the background color.
     */
    private void bindFinishPage(int position, ViewGroup container, Article article, int progressIndex, ImageView ivPlaceholder,
                                ImageView ivHelp, ImageView ivFeedback, View vHelp, ProgressBarView[] progressBars) {
        // Pages prepared off-screen by the pager are drawn but not reported.
        if (pager.getCurrentItem() == position) {
            FeedbackMailer.reportStatus(activity, "insight_finishpage_enter",
                    "id_" + article.getWidth() + "_" + activity.pageFrom);
            AdManager adManager = AdManagerHolder.getInstance().getAdManager();
            if (adManager != null) {
                adManager.onPageShown(activity, article, progressIndex, activity.pageFrom, activity.navigationSource);
            }
        }
        PageHolder holder = new PageHolder();
        holder.container = container;
        // The finish page is recorded as index items.size(), which advancePage and refreshPage use
        // to recognise it.
        holder.progressIndex = article.getItems().size();
        holder.ivPlaceholder = ivPlaceholder;
        holder.ivHelp = ivHelp;
        holder.ivFeedback = ivFeedback;
        holder.progressBars = progressBars;
        holder.vHelp = vHelp;
        holders.put(position, holder);
        // The feedback icon follows the intro flag, which onQuestionMarkClick turns off.
        ivFeedback.setVisibility(InsightPrefs.getInstance().isShowIntro(activity) ? View.VISIBLE : View.GONE);
        String colorStr = InsightPrefs.getInstance().getFeedbackColor(activity);
        // Default color used when the parse below fails.
        int primaryColor = activity.getResources().getColor(R.color.insight_activity_bg_color_default, null);
        try {
            // Uses the stored feedback color when set, otherwise the last item's subtitle string
            // as a color; a malformed value leaves the default in place.
            primaryColor = Color.parseColor(TextUtils.isEmpty(colorStr) ?
                    article.getItems().get(article.getItems().size() - 1).getSubtitle() : colorStr);
        } catch (Exception | Error error) {
            error.printStackTrace();
        }
        // Decides light or dark icons from the chosen background's RGB.
        boolean dark = ContentTypeUtils.isDarkRgb(Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        updateFeedbackIcons(article, position, article.getItems().size(), dark, ivPlaceholder, ivHelp, progressBars);
        // Removing the previous child keeps one sub-page view in the container.
        container.removeAllViews();
        container.addView(createFinishView(
                activity,
                position,
                article,
                primaryColor,
                dark,
                view -> goToLast(position, container, article, ivPlaceholder, ivHelp, ivFeedback, vHelp,
                        progressBars, view),
                this::onCloseClick));
    }

    /**
     * Draws content sub-page progressIndex into the container, reporting display events only for
     * the current pager position, then stores a holder, updates icons and bars, and installs the
     * card with previous and next handlers bound to this index.
     */
    private void bindContentPage(int position, ViewGroup container, Article article, int progressIndex, ImageView ivPlaceholder,
                                 ImageView ivHelp, ImageView ivFeedback, View vHelp, ProgressBarView[] progressBars) {
        if (pager.getCurrentItem() == position) {
            if (progressIndex == 0) {
                // Unlock situation for reporting: 1 when the article's height is not 1, otherwise
                // 2 if unlocked and 3 if not.
                int unlockSituation = article.getHeight() == 1 ? (
                        AdManagerHolder.getInstance().getAdManager() != null && AdManagerHolder.getInstance().getAdManager().isUnlocked(activity, article, sourceId) ? 2 : 3
                ) : 1;
                FeedbackMailer.reportStatus(activity, "insight_unlocksituation",
                        "id_" + article.getWidth() + "_" + activity.pageFrom + "_" + unlockSituation);
                FeedbackMailer.reportStatus(activity, "insight_titlepage",
                        "id_" + article.getWidth() + "_" + activity.pageFrom);
                FeedbackMailer.reportStatus(activity, "insight_titlepage_enter",
                        "id_" + article.getWidth() + "_" + activity.pageFrom + "_3");
            } else {
                // Reports the item's own index plus one, so item index 0 is reported as 1.
                FeedbackMailer.reportStatus(activity, "insight_contentshow_enter",
                        "id_" + article.getWidth() + "_" + (article.getItems().get(progressIndex).getIndex() + 1) + "_" + activity.pageFrom);
            }
            AdManager adManager = AdManagerHolder.getInstance().getAdManager();
            if (adManager != null) {
                adManager.onPageShown(activity, article, progressIndex, activity.pageFrom, activity.navigationSource);
            }
        }
        // A new holder replaces the old one so refresh and advancePage act on the sub-page just
        // drawn.
        PageHolder holder = new PageHolder();
        holder.container = container;
        holder.progressIndex = progressIndex;
        holder.ivPlaceholder = ivPlaceholder;
        holder.ivHelp = ivHelp;
        holder.ivFeedback = ivFeedback;
        holder.progressBars = progressBars;
        holder.vHelp = vHelp;
        holders.put(position, holder);
        ivFeedback.setVisibility(InsightPrefs.getInstance().isShowIntro(activity) ? View.VISIBLE : View.GONE);
        // Dark mode is taken from this item's subtitle color string.
        boolean isDark = ContentTypeUtils.isDarkColor(article.getItems().get(progressIndex).getSubtitle());
        updateFeedbackIcons(article, position, progressIndex, isDark, ivPlaceholder, ivHelp, progressBars);
        container.removeAllViews();
        // The previous and next lambdas capture progressIndex, so each card knows which sub-page
        // it is.
        container.addView(createCardView(
                activity,
                container,
                activity.isRtl,
                article,
                progressIndex,
                density,
                pageWidthRatio,
                scale,
                statusBarHeight,
                view -> goPrevious(progressIndex, position, container, article, ivPlaceholder, ivHelp, ivFeedback,
                        vHelp, progressBars, view),
                view -> goNext(progressIndex, article, position, container, ivPlaceholder, ivHelp, ivFeedback,
                        vHelp, progressBars, view),
                sourceId
        )
        );
    }

    /**
     * Swaps icons to white or black variants for the background, wires the like or dislike toggle
     * when the action type is 2, sets the system bar style for the current page and sets every
     * bar's color and target.
     */
    private void updateFeedbackIcons(Article article, int position, int progressIndex, boolean isDark, ImageView ivPlaceholder,
                                     ImageView ivHelp, ProgressBarView[] progressBars) {
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        // Same action-type lookup as in instantiateItem; 0 when there is no ad manager.
        int unlockSituation = adManager == null ? 0 : adManager.getActionType(activity, article);
        if (isDark) {
            ivPlaceholder.setImageResource(R.drawable.insight_img_next_white);
            switch (unlockSituation) {
                case 2:
                    // On dark backgrounds the help icon toggles through onLikeClick, showing the
                    // checked image when the article is already liked.
                    ivHelp.setImageResource(InsightPrefs.getInstance().isLiked(activity, article.getWidth()) ? R.drawable.insight_ic_like_check : R.drawable.insight_ic_like_uncheck);
                    ivHelp.setOnClickListener(view -> onLikeClick(article, ivHelp, view));
                    break;
                case 1:
                    ivHelp.setImageResource(R.drawable.insight_ic_ads_white);
                    break;
                // Other action types leave the help icon's image and listener unchanged.
                default:
                    break;
            }
        } else {
            ivPlaceholder.setImageResource(R.drawable.insight_img_next_black);
            switch (unlockSituation) {
                case 2:
                    // On light backgrounds the same liked flag drives the unlike images and
                    // onDislikeClick.
                    ivHelp.setImageResource(InsightPrefs.getInstance().isLiked(activity, article.getWidth()) ? R.drawable.insight_ic_unlike_check : R.drawable.insight_ic_unlike_uncheck);
                    ivHelp.setOnClickListener(view -> onDislikeClick(article, ivHelp, view));
                    break;
                case 1:
                    ivHelp.setImageResource(R.drawable.insight_ic_ads_black);
                    break;
                default:
                    break;
            }
        }

        // Only the visible page may change the activity's theme mode, since neighbouring pages are
        // bound off-screen.
        if (pager.getCurrentItem() == position) {
            activity.themeMode = isDark ? 1 : 0;
            activity.applySystemBarStyle();
        }
        for (int i = 0; i < progressBars.length; i++) {
            // Bars are white on dark pages and a half-transparent resource color on light ones.
            progressBars[i].setColor(isDark ? Color.WHITE : activity.getResources().getColor(R.color.insight_half_transparent, null));
            if (i < progressIndex) {
                progressBars[i].setTargetProgress(100);
            } else if (i > progressIndex) {
                progressBars[i].setTargetProgress(0);
            } else {
                // The current bar's target is elapsed time divided by the auto-advance setting;
                // pageProgress is indexed by the pager's current item, not by position.
                progressBars[i].setTargetProgress(activity.pageProgress[pager.getCurrentItem()] / InsightPrefs.getInstance().getAutoSecond(activity));
            }
        }
    }

    /**
     * Delegates to the activity to show an ad.
     */
    private void onExtraClick(View view) {
        activity.showAd();
    }

    /**
     * Opens the intro screen after stopping the auto timer; the first time it also clears the
     * intro flag and hides the feedback icon on every stored page.
     */
    private void onQuestionMarkClick(View view) {
        // Ignores taps while the activity's skipResume flag is set.
        if(activity.skipResume) return;
        activity.stopAutoTimer();
        FeedbackMailer.reportStatus(activity, "insight_question_mark_click", "");
        if(InsightPrefs.getInstance().isShowIntro(activity)){
            InsightPrefs.getInstance().setShowIntro(activity, false);
            // Holders for pages not currently shown are updated too, so they match once swiped to.
            for (Integer key : holders.keySet()) {
                PageHolder holder = holders.get(key);
                if(holder != null){
                    holder.ivFeedback.setVisibility(View.GONE);
                }
            }
        }
        // Opens the intro with the full article list at index 0.
        DetailIntroActivity.start(activity, articles, 0);
    }

    /**
     * Delegates to the activity's share action.
     */
    private void onNavigateClick(View view) {
        activity.share();
    }

    /**
     * Records a quit with 0, then closes with the popup animation.
     */
    private void onDetailNextClick(View view) {
        activity.trackQuit(0);
        activity.finishWithAnimation(R.anim.insight_anim_popup);
    }

    /**
     * Sets the icon to the state after toggling, read before the toggle; reports only when turning
     * the like on.
     */
    private void onLikeClick(Article article, ImageView ivHelp, View view) {
        if (InsightPrefs.getInstance().isLiked(activity, article.getWidth())) {
            ivHelp.setImageResource(R.drawable.insight_ic_like_uncheck);
        } else {
            FeedbackMailer.reportStatus(activity, "insight_like", "id_" + article.getWidth());
            ivHelp.setImageResource(R.drawable.insight_ic_like_check);
        }
        InsightPrefs.getInstance().toggleLiked(activity, article.getWidth());
    }

    /**
     * Mirror of onLikeClick using the unlike images; it toggles and reports the same liked flag.
     */
    private void onDislikeClick(Article article, ImageView ivHelp, View view) {
        if (InsightPrefs.getInstance().isLiked(activity, article.getWidth())) {
            ivHelp.setImageResource(R.drawable.insight_ic_unlike_uncheck);
        } else {
            FeedbackMailer.reportStatus(activity, "insight_like", "id_" + article.getWidth());
            ivHelp.setImageResource(R.drawable.insight_ic_unlike_check);
        }
        InsightPrefs.getInstance().toggleLiked(activity, article.getWidth());
    }


    // splits highlighted runs into single characters so each one gets its own background span
    private static void splitCharacterRuns(ArrayList<ArrayList<ContentItem>> paragraphs, boolean rtl) {
        // The backup holds the same row lists as paragraphs, so on failure only the outer list is
        // restored.
        ArrayList<ArrayList<ContentItem>> backup = new ArrayList<>(paragraphs);
        try {
            for (int i = 0; i < paragraphs.size(); i++) {
                ArrayList<ContentItem> line = paragraphs.get(i);
                int size = line.size();
                // A page made of one highlighted item gets an extra plain space item with display
                // mode TYPE_BOTH appended.
                if (paragraphs.size() == 1 && size == 1) {
                    ContentItem item = line.get(0);
                    if (!TextUtils.isEmpty(item.getBackgroundColor()) && item.getCenterPoint() == 0) {
                        ContentItem item1 = item.copy();
                        item1.setBackgroundColor(null);
                        item1.setValue(" ");
                        item1.setDisplayMode(LocaleColorSpan.SpanType.TYPE_BOTH);
                        line.add(item1);
                    }
                }
                // size is read before the append above and grows only with inserted characters, so
                // the appended space item is not visited.
                for (int j = 0; j < size; j++) {
                    ContentItem itemInner = line.get(j);
                    // Only runs with a background, a zero center point, no truncation and
                    // left-to-right text are split.
                    if (TextUtils.isEmpty(itemInner.getBackgroundColor()) || itemInner.getCenterPoint() != 0 || itemInner.isTruncate() || rtl)
                        continue;
                    String textInner = itemInner.getValue();
                    int len = textInner.length();

                    // Single-character items keep their existing display mode.
                    if (len > 1) {
                        for (int n = 0; n < len; n++) {
                            if (n == 0) {
                                // The original item is reused for the first character as
                                // TYPE_START; for "abc" it becomes "a", then copies "b"
                                // (TYPE_NONE) and "c" (TYPE_END) follow it.
                                itemInner.setValue(String.valueOf(textInner.charAt(n)));
                                itemInner.setDisplayMode(LocaleColorSpan.SpanType.TYPE_START);
                            } else if (n == len - 1) {
                                ContentItem newItem = itemInner.copy();
                                newItem.setValue(String.valueOf(textInner.charAt(n)));
                                newItem.setDisplayMode(LocaleColorSpan.SpanType.TYPE_END);
                                // Growing size and j together inserts each copy right after the
                                // previous one and stops the loop from splitting the copies again.
                                size++;
                                ++j;
                                line.add(j, newItem);
                            } else {
                                ContentItem newItem = itemInner.copy();
                                newItem.setValue(String.valueOf(textInner.charAt(n)));
                                newItem.setDisplayMode(LocaleColorSpan.SpanType.TYPE_NONE);
                                size++;
                                ++j;
                                line.add(j, newItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Puts back the rows as they were listed before the split started.
            paragraphs.clear();
            paragraphs.addAll(backup);
        }
    }

    /**
     * Builds one content card: custom pages come from the ad manager, weight 0 pages get a cover
     * image and one text block, and other weights get a two-part text layout around images; any
     * exception or error is printed and the card is returned as far as it was built.
     */
    public static View createCardView(Activity activity, ViewGroup container, boolean rtl, Article article,
                                      int index, float density, float pageWidthRatio, float scale, int statusBarHeight, View.OnClickListener onPreviousClicked,
                                      View.OnClickListener onNextClicked, String sourceId) {
        ArticlePage page = article.getItems().get(index);
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        // Custom pages are created by the ad manager, getting this page's name and both navigation
        // listeners, and only receive a background color here.
        if (page.getType() == ArticlePage.ItemType.TYPE_CUSTOMIZE) {
            View view = adManager.createCustomView(activity, article, index, page.getName(), container, onPreviousClicked,
                    onNextClicked);
            if (view != null) {
                view.setBackgroundColor(Color.parseColor(page.getSubtitle()));
            }
            return view;
        }

        // compatible 480*800
        if (ScreenUtils.getScreenWidth(activity) == 480 && ScreenUtils.getScreenHeight(activity) <= 800) {
            // On 480x800 screens at density 1.5, a page with no style, scale below 120 and height
            // outside 1 to 4 is raised to scale 120; this changes the page object itself.
            if (page.getStyle() == null && page.getScale() < 120 &&
                    page.getHeight() != 1
                    && page.getHeight() != 2
                    && page.getHeight() != 3
                    && page.getHeight() != 4 && density == 1.5F)
                page.setScale(120);
        }

        // Buckets the screen ratio into layout types 0 to 3, e.g. 0.7 gives 1 and 0.78 gives 2;
        // later size factors vary by this value.
        int cardLayoutType = ScreenUtils.getScreenRatio(activity) > 0.80 ? 3 : (
                ScreenUtils.getScreenRatio(activity) > 0.75 ? 2 : (
                        ScreenUtils.getScreenRatio(activity) > 0.65 ? 1 : 0
                )
        );

        // Inflated fresh for every bind, so views carry no state from earlier cards.
        View card = View.inflate(activity, R.layout.insight_feed_card, null);
        try {
            ImageView cardImageView = card.findViewById(R.id.iv_card_image);
            // load placeholder
            try {
                // A dark or light placeholder image is picked from the subtitle color before real
                // images load.
                cardImageView.setImageResource(ContentTypeUtils.isDarkColor(page.getSubtitle()) ?
                        R.drawable.insight_img_card_image_dark : R.drawable.insight_img_card_image_white);
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }

            TextView tvLabel = card.findViewById(R.id.tv_label);
            // debug mode
            if (InsightPrefs.getInstance().isDebugMode(activity)) {
                // In debug mode the label shows article and page ids, and the style is logged.
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(article.getWidth() + "_" + page.getWidth());
                Log.e("ArticleAdapter", page.getWidth() + "_tpl:" + page.getStyle());
            } else {
                tvLabel.setVisibility(View.GONE);
            }

            // load the image box
            String dirPath = FileStorage2.getItemDir(activity, page.getWidth()).getAbsolutePath();
            // Labelled pages load their image from the item's images folder, falling back to the
            // item folder itself; a missing file leaves the placeholder.
            ImageView ivImageBox = card.findViewById(R.id.iv_image_box);
            if (!TextUtils.isEmpty(page.getLabel())) {
                File imageFile = new File(dirPath + "/images/" + page.getLabel());
                if (!imageFile.exists()) {
                    imageFile = new File(dirPath + "/" + page.getLabel());
                }
                try {
                    if (!imageFile.isDirectory() && imageFile.exists()) {
                        ivImageBox.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        try (FileInputStream fis = new FileInputStream(imageFile)) {
                            // Decoding goes through SafeInputStream; the try-with-resources closes
                            // the file stream.
                            ivImageBox.setImageBitmap(BitmapFactory.decodeStream(new SafeInputStream(fis)));
                        }
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }

            RelativeLayout rlContainer = card.findViewById(R.id.rl_container);
            View ivCardCover = card.findViewById(R.id.iv_card_cover);
            View llCardText = card.findViewById(R.id.ll_card_text);

            // Notifies the ad manager each time a card is built.
            if (adManager != null) {
                adManager.onCardCreated(activity, article, index);
            }

            // Weight 0 is the cover layout with one text block; other weights use the two-part
            // layout in the else branch.
            if (page.getWeight() == 0) {
                int imageHeight = 0;
                // A spacer as tall as the status bar sits above the content.
                RelativeLayout.LayoutParams statusBarParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight
                );
                card.findViewById(R.id.v_top_spacing).setLayoutParams(statusBarParams);
                View ss = card.findViewById(R.id.ss);
                ViewGroup.LayoutParams params = ss.getLayoutParams();
                // Starts at twice the screen height; the global layout listeners below or the
                // centered and bottom cases with a title set the final height.
                params.height = ScreenUtils.getScreenHeight(activity) * 2;
                ss.setLayoutParams(params);
                ImageView ivCover = card.findViewById(R.id.iv_cover);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
                // The hint names the cover image, found with the same two-folder lookup as the
                // label image.
                if (!TextUtils.isEmpty(page.getHint())) {
                    File imageFile = new File(dirPath + "/images/" + page.getHint());
                    if (!imageFile.exists()) {
                        imageFile = new File(dirPath + "/" + page.getHint());
                    }
                    try {
                        if (!imageFile.isDirectory() && imageFile.exists()) {
                            Bitmap bm;
                            try (FileInputStream fis = new FileInputStream(imageFile)) {
                                bm = BitmapFactory.decodeStream(new SafeInputStream(fis));
                            }
                            // Height over width of the cover, used to size the image at full
                            // screen width; a 1000x500 image gives 0.5.
                            float HWRatio = (float) bm.getHeight() / bm.getWidth();
                            imageParams.width = ScreenUtils.getScreenWidth(activity);
                            switch (page.getHeight()) {
                                case 1: // top
                                    // Top layout: height comes from the page scale minus 4, e.g.
                                    // scale 120, density 3 and ratio 1 give 116 * 3 = 348 px.
                                    imageParams.height = (int) ((page.getScale() - 4) * density * pageWidthRatio);
                                    ivCover.setScaleType(ImageView.ScaleType.FIT_START);
                                    break;
                                case 2: // center
                                    if (article.getTitle() != null) {
                                        if (cardLayoutType == 0) {
                                            // With a title and layout type 0 the image fills the
                                            // width at its natural aspect and is cropped.
                                            imageParams.height = (int) (imageParams.width * HWRatio);
                                            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {
                                            switch (cardLayoutType) {
                                                case 1:
                                                case 2:
                                                    // Wider layout types shrink the cover: 0.8 of its
                                                    // natural height for type 1, 0.7 for type 2 and 0.5
                                                    // otherwise.
                                                    imageParams.height = (int) (imageParams.width * HWRatio * (cardLayoutType == 1 ? 0.8f : 0.7f));
                                                    break;
                                                default:
                                                    imageParams.height = (int) (imageParams.width * HWRatio * 0.5f);
                                                    break;
                                            }
                                            ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        }

                                        ViewGroup.LayoutParams llCardTextParams = ss.getLayoutParams();
                                        // With a title the content height is set to one screen.
                                        llCardTextParams.height = ScreenUtils.getScreenHeight(activity);
                                        ss.setLayoutParams(llCardTextParams);
                                    } else {
                                        imageParams.height = (int) (imageParams.width * HWRatio);
                                        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                    break;
                                case 3: // end
                                    imageParams.height = (int) ((page.getScale() - 4) * density * pageWidthRatio);
                                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    ivCover.setScaleType(ImageView.ScaleType.FIT_END);
                                    break;
                                case 4: // auto height and center_crop
                                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    imageParams.height = (int) (imageParams.width * HWRatio);
                                    ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    break;
                                case 5: // auto height and bottom
                                    // Bottom layouts use 0.36 of the screen height, or 0.5 when
                                    // the image is more than twice as tall as wide.
                                    imageParams.height = (int) (ScreenUtils.getScreenHeight(activity) * (HWRatio > 2 ? 0.5f : 0.36f));
                                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    ivCover.setScaleType(ImageView.ScaleType.FIT_START);
                                    break;
                                case 6: // bottom
                                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    if (article.getTitle() != null) {
                                        if (cardLayoutType == 0) {
                                            imageParams.height = (int) (imageParams.width * HWRatio);
                                            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {
                                            // Bottom cover with a title shrinks by 0.8, 0.7 or 0.4
                                            // for layout types 1, 2 and 3.
                                            int k = cardLayoutType == 1 ?
                                                    (int) (imageParams.width * HWRatio * 0.8f) :
                                                    (cardLayoutType == 2 ? (int) (imageParams.width * HWRatio * 0.7f) :
                                                            (int) (imageParams.width * HWRatio * 0.4f));
                                            imageParams.height = k;
                                            ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        }
                                        ViewGroup.LayoutParams llCardTextParams = ss.getLayoutParams();
                                        llCardTextParams.height = ScreenUtils.getScreenHeight(activity);
                                        ss.setLayoutParams(llCardTextParams);
                                    } else {
                                        imageParams.height = (int) (imageParams.width * HWRatio);
                                        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        if (cardLayoutType != 0) {
                                            ViewGroup.LayoutParams llCardTextParams = ss.getLayoutParams();
                                            // Without a title, non-zero layout types add extra
                                            // height from 0.2, 0.3 or 0.6 of the screen width
                                            // times the aspect ratio.
                                            int k = cardLayoutType == 1 ? (int) (ScreenUtils.getScreenWidth(activity) * HWRatio * 0.2f) :
                                                    (cardLayoutType == 2 ? (int) (ScreenUtils.getScreenWidth(activity) * HWRatio * 0.3f) :
                                                            (int) (ScreenUtils.getScreenWidth(activity) * HWRatio * 0.6f));
                                            llCardTextParams.height = ScreenUtils.getScreenHeight(activity) + k;
                                            ss.setLayoutParams(llCardTextParams);
                                        }
                                    }
                                    break;
                                case 7: // auto height and bottom right
                                    imageParams.height = (int) (ScreenUtils.getScreenHeight(activity) * (HWRatio > 2 ? 0.5f : 0.36f));
                                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    ivCover.setScaleType(ImageView.ScaleType.FIT_END);
                                    break;
                                default:
                                    imageParams.height = (int) (imageParams.width * HWRatio);
                                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    break;
                            }
                            // Kept so text margins can start below the cover.
                            imageHeight = imageParams.height;
                            ivCover.setLayoutParams(imageParams);
                            // The bitmap is applied 5 ms later on a new Handler, after the new
                            // layout params are set.
                            new Handler().postDelayed(() -> {
                                setBitmapImage(ivCover, bm);
                            }, 5);
                        }
                    } catch (Exception | Error ex) {
                        ex.printStackTrace();
                    }
                }

                // Left and right zones handle navigation; long press pauses the timer and lifting
                // the finger resumes it.
                View ivPrevious2 = card.findViewById(R.id.v_previous_2);
                ivPrevious2.setOnLongClickListener(view -> onHelpLongClick(activity, view));
                ivPrevious2.setOnClickListener(view -> onHelpClick(activity, article, sourceId, onPreviousClicked, view));
                ivPrevious2.setOnTouchListener((view, motionEvent) -> onHelpTouch(activity, view, motionEvent));
                View ivNext2 = card.findViewById(R.id.v_next_2);
                ivNext2.setOnLongClickListener(view -> onFeedbackLongClick(activity, view));
                ivNext2.setOnClickListener(view -> onFeedbackClick(activity, article, sourceId, onNextClicked, view));
                ivNext2.setOnTouchListener((view, motionEvent) -> onFeedbackTouch(activity, view, motionEvent));
                // Cover cards use the subtitle color as background, while two-part cards below use
                // the color field.
                rlContainer.setBackgroundColor(Color.parseColor(page.getSubtitle()));
                ivCardCover.setVisibility(View.VISIBLE);
                llCardText.setVisibility(View.GONE);
                TextView tvCard2 = card.findViewById(R.id.tv_card_2);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tvCard2.getLayoutParams();
                View ivUnderLine2 = card.findViewById(R.id.iv_under_line);
                ivUnderLine2.setVisibility(View.GONE);
                TextView tvCard2_2 = card.findViewById(R.id.tv_card_2_2);
                tvCard2_2.setLineSpacing(0, InsightPrefs.getInstance().getLineSpacingMult(activity));
                LinearLayout.LayoutParams layoutParams2_2 = (LinearLayout.LayoutParams) tvCard2_2.getLayoutParams();
                // right2 and right3 swap left and right padding resources in right-to-left mode.
                int left = activity.getResources().getDimensionPixelOffset(R.dimen.insight_card_padding_symmetric);
                int right2 = activity.getResources().getDimensionPixelOffset(rtl ? R.dimen.insight_card_padding_left : R.dimen.insight_card_padding_right);
                int right3 = activity.getResources().getDimensionPixelOffset(rtl ? R.dimen.insight_card_padding_right : R.dimen.insight_card_padding_left);
                // Copied into a final local so the layout listeners can read it.
                final int coverHeight = imageHeight;
                // Centered and bottom layouts with a title already got a fixed content height
                // above, so no listener is added.
                if (page.getHeight() == 2 && article.getTitle() != null || page.getHeight() == 6 && article.getTitle() != null) {
                    // no height adjustment when a tip is shown with these layouts
                } else if (page.getHeight() == 5 || page.getHeight() == 7 || page.getHeight() == 6) {
                    // Waits for the text to be measured, then sets the content height to fit
                    // status bar, text, a small gap and the cover, never shorter than the
                    // container or screen; the listener removes itself after one call.
                    tvCard2_2.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int rootHeight = Math.max(rlContainer.getMeasuredHeight(), ScreenUtils.getScreenHeight(activity));
                                    int ivHeight = 0;
                                    if (page.getStyle() != null) {
                                        ivHeight = layoutParams2.topMargin + tvCard2.getMeasuredHeight();
                                    } else {
                                        ivHeight = layoutParams2_2.topMargin + tvCard2_2.getMeasuredHeight();
                                    }
                                    // For example status bar 72, text top margin plus height 900,
                                    // gap 4 * 3 * 1 = 12 and cover 600 give 1584, used if larger
                                    // than the root height.
                                    params.height = Math.max(statusBarHeight + ivHeight + (int) (density * 4f * pageWidthRatio)
                                            + coverHeight, rootHeight);
                                    ss.setLayoutParams(params);
                                    tvCard2_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                } else {
                    tvCard2_2.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int rootHeight = Math.max(rlContainer.getMeasuredHeight(), ScreenUtils.getScreenHeight(activity));
                                    int ivHeight = layoutParams2_2.topMargin + tvCard2_2.getMeasuredHeight();
                                    // Other layouts have the cover behind the text, so only text
                                    // height and a 20-unit gap count.
                                    params.height = Math.max(statusBarHeight + ivHeight + (int) (density * 20f * pageWidthRatio),
                                            rootHeight);
                                    ss.setLayoutParams(params);
                                    tvCard2_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                }

                // Without a style only the body text shows, placed below the cover or at a minimum
                // offset.
                if (page.getStyle() == null) {
                    tvCard2.setVisibility(View.GONE);
                    if (page.getHeight() == 2) {
                        // Centered layout: top margin is the larger of the scaled page offset and
                        // cover height minus status bar.
                        layoutParams2_2.setMargins(right2,
                                Math.max((int) (page.getScale() * density * pageWidthRatio * scale), imageHeight - statusBarHeight),
                                right3, 0);
                    } else if (page.getHeight() != 1 && page.getHeight() != 3)
                        layoutParams2_2.setMargins(right2,
                                Math.max((int) (page.getScale() * density * pageWidthRatio * scale), (int) (73 * density * pageWidthRatio)),
                                right3, 0);
                    else
                        layoutParams2_2.setMargins(right2, Math.max((int) (page.getScale() * density * pageWidthRatio),
                                        imageHeight - statusBarHeight),
                                right3, 0);
                } else {
                    tvCard2.setVisibility(View.VISIBLE);
                    // Alignment 1 is end, 2 is center, anything else start; left and right are
                    // swapped for right-to-left text.
                    switch (page.getStyle().getAlignment()) {
                        case 1:
                            tvCard2.setGravity(rtl ? Gravity.LEFT : Gravity.RIGHT);
                            break;
                        case 2:
                            tvCard2.setGravity(Gravity.CENTER);
                            break;
                        default:
                            tvCard2.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
                            break;
                    }

                    tvCard2.setText(page.getStyle().getValue());
                    tvCard2.setTextColor(Color.parseColor(page.getStyle().getColor()));
                    // Styled text size scales with page width and screen height factors.
                    tvCard2.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.getStyle().getFontSize() * pageWidthRatio * scale);
                    tvCard2.setTypeface(TypefaceCache.getInstance().getTypeface(page.getStyle()));

                    switch (page.getHeight()) {
                        // Height 4 centers the styled text over the whole screen below the status
                        // bar.
                        case 4:
                            // Horizontal and vertical centering, line spacing is invalid
                            tvCard2.setGravity(Gravity.CENTER);
                            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams2.height = ScreenUtils.getScreenHeight(activity) - statusBarHeight;
                            layoutParams2.setMargins(left, 0, left, 0);
                            break;
                        case 2:
                            // Centered cover layout pulls the offset in by 0.8, 0.7 or 0.5 for
                            // layout types 1 to 3.
                            float k_ = 1f;
                            if (cardLayoutType == 1) {
                                k_ = 0.8f;
                            } else if (cardLayoutType == 2) {
                                k_ = 0.7f;
                            } else if (cardLayoutType == 3) {
                                k_ = 0.5f;
                            }

                            // Set different layouts according to different card heights
                            layoutParams2.setMargins(left,
                                    Math.max((int) (page.getScale() * density * pageWidthRatio * scale * k_),
                                            imageHeight - statusBarHeight),
                                    left, 0);
                            break;
                        case 1:
                        case 3:
                            layoutParams2.setMargins(left, Math.max((int) (page.getScale() * density * pageWidthRatio),
                                            imageHeight - statusBarHeight),
                                    left, 0);
                            break;
                        default:
                            layoutParams2.setMargins(left, Math.max((int) (page.getScale() * density * pageWidthRatio * scale),
                                            (int) (73 * density * pageWidthRatio)),
                                    left, 0);
                            break;
                    }
                    // On the first sub-page of an article with a title, a white rounded box shows
                    // the title from HTML in grey.
                    if (article.getTitle() != null && index == 0) {
                        ivUnderLine2.setVisibility(View.VISIBLE);
                        TextView tvTitle = (TextView) card.findViewById(R.id.tv_title);
                        tvTitle.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
                        GradientDrawable gdBg = new GradientDrawable();
                        gdBg.setCornerRadius(16 * density * pageWidthRatio);
                        gdBg.setColor(Color.WHITE);
                        ivUnderLine2.setBackground(gdBg);
                        tvTitle.setText(Html.fromHtml(article.getTitle()));
                        tvTitle.setTextColor(Color.parseColor("#6E6E6E"));
                    }
                    // The body text sits a fixed 32 units below the styled text.
                    layoutParams2_2.setMargins(right2, (int) (32 * density * pageWidthRatio * scale), right3, 0);
                }
                tvCard2.setLayoutParams(layoutParams2);
                tvCard2_2.setLayoutParams(layoutParams2_2);

                // Rows become one spannable string with paragraph breaks; with no rows the body
                // text is hidden.
                if (page.getRows() != null && page.getRows().size() > 0) {
                    // Highlighted runs are split per character first, so each character gets its
                    // own span.
                    splitCharacterRuns(page.getRows(), rtl);
                    tvCard2_2.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builderQuote = new SpannableStringBuilder();
                    // startIndex and endIndex are the current item's span bounds in builderQuote.
                    int startIndex = 0;
                    int endIndex = 0;
                    int gravityFlag = 0;
                    for (int j = 0; j < page.getRows().size(); j++) {
                        ArrayList<ContentItem> lineItem = page.getRows().get(j);
                        for (int k = 0; k < lineItem.size(); k++) {
                            ContentItem item = lineItem.get(k);
                            String text = item.getValue();
                            // Image items contribute no text, so they add nothing to the offsets.
                            endIndex += item.getValueType() != 2 ? text.length() : 0;
                            // Type 2 items (images) add nothing to this builder, so their text
                            // length is not added to endIndex above.
                            if (item.getValueType() != 2) {
                                // The first text item sets the gravity for the whole block.
                                if (gravityFlag == 0) {
                                    switch (item.getAlignment()) {
                                        case 1:
                                            tvCard2_2.setGravity(rtl ? Gravity.LEFT : Gravity.RIGHT);
                                            break;
                                        case 2:
                                            tvCard2_2.setGravity(Gravity.CENTER);
                                            break;
                                        default:
                                            tvCard2_2.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
                                            break;
                                    }
                                    gravityFlag = 1;
                                }
                                // Plain items get color spans, highlighted ones a background span,
                                // and items with a center point start on a new line with a sized,
                                // colored span.
                                if (TextUtils.isEmpty(item.getBackgroundColor())) {
                                    builderQuote.append(text);
                                    builderQuote.setSpan(new ForegroundColorSpan(Color.parseColor(item.getColor())),
                                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else if (item.getCenterPoint() == 0) {
                                    builderQuote.append(text);
                                    // API 28 gets a plain BackgroundColorSpan; other versions get
                                    // LocaleColorSpan, which also takes the display mode set by
                                    // the split.
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        builderQuote.setSpan(
                                                new BackgroundColorSpan(Color.parseColor(item.getBackgroundColor())),
                                                startIndex,
                                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        Locale locale = activity.getResources().getConfiguration().locale;
                                        builderQuote.setSpan(
                                                new LocaleColorSpan(locale,
                                                        Color.parseColor(item.getBackgroundColor()),
                                                        Color.parseColor(item.getColor()),
                                                        (int) (density * pageWidthRatio * scale * 4),
                                                        item.getDisplayMode()),
                                                startIndex,
                                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    builderQuote.setSpan(
                                            new ForegroundColorSpan(Color.parseColor(item.getColor())),
                                            startIndex,
                                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    // The extra newline shifts both bounds by one so the span
                                    // covers only the text: after "ab", item "cd" gives "ab\ncd"
                                    // with span 3 to 5.
                                    endIndex += 1;
                                    startIndex += 1;
                                    builderQuote.append("\n");
                                    builderQuote.append(text);
                                    builderQuote.setSpan(
                                            new SizedColorSpan(Color.parseColor(item.getBackgroundColor()),
                                                    Color.parseColor(item.getColor()),
                                                    ScreenUtils.sp2px(activity, item.getFontSize() * pageWidthRatio * scale),
                                                    TypefaceCache.getInstance().getBoldTypeface()),
                                            startIndex,
                                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                // Typeface and size spans apply to every text item, whichever
                                // branch set its color.
                                builderQuote.setSpan(
                                        new TypefaceSpan(TypefaceCache.getInstance().getTypeface(item)),
                                        startIndex,
                                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builderQuote.setSpan(
                                        new AbsoluteSizeSpan(ScreenUtils.sp2px(activity, item.getFontSize() * pageWidthRatio * scale), false),
                                        startIndex,
                                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // After the last item of each row except the final one, two newlines
                            // are added and counted in endIndex.
                            if (k == lineItem.size() - 1 && j != page.getRows().size() - 1) {
                                endIndex += 2;
                                builderQuote.append("\n\n");
                            }
                            // The next item starts where this one ended.
                            startIndex = endIndex;
                        }
                    }
                    tvCard2_2.setText(builderQuote);
                } else {
                    tvCard2_2.setVisibility(View.GONE);
                }
            } else {
                // Two-part layout: a status-bar-high spacer in the subtitle color sits on top.
                View vTopSpacing = card.findViewById(R.id.v_top_spacing_1);
                vTopSpacing.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight));
                vTopSpacing.setBackgroundColor(Color.parseColor(page.getSubtitle()));
                ((LinearLayout) card.findViewById(R.id.ll_card_text_1)).setMinimumHeight(ScreenUtils.getScreenHeight(activity));
                // Navigation zones for this layout work like those on the cover layout.
                View ivPrevious = card.findViewById(R.id.v_previous);
                ivPrevious.setOnLongClickListener(view -> onCardLongClick(activity, view));
                ivPrevious.setOnClickListener(view -> onCardClick(activity, article, sourceId, onPreviousClicked, view));
                ivPrevious.setOnTouchListener((view, motionEvent) -> onCardTouch(activity, view, motionEvent));
                View ivNext = card.findViewById(R.id.v_next);
                ivNext.setOnLongClickListener(view -> onDetailLongClick(activity, view));
                ivNext.setOnClickListener(view -> onDetailClick(activity, article, sourceId, onNextClicked, view));
                ivNext.setOnTouchListener((view, motionEvent) -> onDetailTouch(activity, view, motionEvent));
                // Background comes from the color field here, unlike the cover layout.
                rlContainer.setBackgroundColor(Color.parseColor(page.getColor()));
                ivCardCover.setVisibility(View.GONE);
                llCardText.setVisibility(View.VISIBLE);
                View vDivider = card.findViewById(R.id.v_divider);
                vDivider.setBackgroundColor(Color.parseColor(page.getSubtitle()));
                TextView tvCardText1 = card.findViewById(R.id.tv_card_text_1);
                tvCardText1.setLineSpacing(0, InsightPrefs.getInstance().getLineSpacingMult(activity));
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvCardText1.getLayoutParams();
                // Text starts at the larger of the scaled page offset and a 73-unit minimum.
                layoutParams1.setMargins(0, Math.max((int) (page.getScale() * density * pageWidthRatio * scale),
                        (int) (73 * density * pageWidthRatio)), 0, 0);
                tvCardText1.setLayoutParams(layoutParams1);

                ImageView ivHead1 = card.findViewById(R.id.iv_head);
                LinearLayout.LayoutParams headParams1 = (LinearLayout.LayoutParams) ivHead1.getLayoutParams();
                ImageView ivContent1 = card.findViewById(R.id.iv_content);
                RelativeLayout.LayoutParams ivContentParams1 = (RelativeLayout.LayoutParams) ivContent1.getLayoutParams();
                TextView tvCardText1_1 = card.findViewById(R.id.tv_card_text_1_1);
                tvCardText1_1.setLineSpacing(0, InsightPrefs.getInstance().getLineSpacingMult(activity));
                ImageView ivContent2 = card.findViewById(R.id.iv_content_2);
                LinearLayout.LayoutParams ivContentParams2 = (LinearLayout.LayoutParams) ivContent2.getLayoutParams();
                View vTitleTop = card.findViewById(R.id.v_title_top);
                RelativeLayout.LayoutParams vTitleTopParams = (RelativeLayout.LayoutParams) vTitleTop.getLayoutParams();
                View vTitleBottom = card.findViewById(R.id.v_title_bottom);
                LinearLayout llTitleBg = card.findViewById(R.id.ll_title_bg);
                RelativeLayout.LayoutParams llTitleBgParams = (RelativeLayout.LayoutParams) llTitleBg.getLayoutParams();
                // Capsule height is 32/375 of the screen width: 1080 px gives 92.
                llTitleBgParams.height = (int) ((ScreenUtils.getScreenWidth(activity) / 375f) * 32);
                llTitleBg.setLayoutParams(llTitleBgParams);
                llTitleBg.removeAllViews();

                // Weight 1 uses a taller top spacer, hides the bottom spacer and builds the
                // capsule with subtitle and color in one order; other weights reverse the colors
                // and use variant 2.
                if (page.getWeight() == 1) {
                    vTitleTopParams.height = (int) ((ScreenUtils.getScreenWidth(activity) / 375f) * 32);
                    vTitleTop.setLayoutParams(vTitleTopParams);
                    vTitleBottom.setVisibility(View.GONE);
                    int J = Color.parseColor(page.getSubtitle());
                    int K = Color.parseColor(page.getColor());
                    llTitleBg.addView(new CapsuleView(activity, J, K, 1));
                } else {
                    vTitleTopParams.height = (int) ((ScreenUtils.getScreenWidth(activity) / 375f) * 16);
                    vTitleTop.setLayoutParams(vTitleTopParams);
                    vTitleBottom.setVisibility(View.VISIBLE);
                    int J = Color.parseColor(page.getColor());
                    int K = Color.parseColor(page.getSubtitle());
                    llTitleBg.addView(new CapsuleView(activity, J, K, 2));
                }

                // Number of rows; null rows count as 0.
                final int cl = page.getRows() == null ? 0 : page.getRows().size();
                if (cl > 0) {
                    // Same per-character split as the cover layout.
                    splitCharacterRuns(page.getRows(), rtl);
                    SpannableStringBuilder builderLeft = new SpannableStringBuilder();
                    SpannableStringBuilder builderRight = new SpannableStringBuilder();
                    int startIndexLeft = 0;
                    int startIndexRight = 0;
                    int gravityFlagLeft = 0;
                    int gravityFlagRight = 0;
                    // Items before the first image go to the left builder, the first image into
                    // ivContent1, and everything after into the right builder and ivContent2.
                    boolean isFirstImageItem = true;
                    for (int j = 0; j < cl; j++) {
                        ArrayList<ContentItem> lineItem = page.getRows().get(j);
                        for (int k = 0; k < lineItem.size(); k++) {
                            ContentItem item = lineItem.get(k);
                            String text = item.getValue();

                            // Left bounds are always computed, though they are used only before
                            // the first image.
                            int endIndexLeft = startIndexLeft + text.length();
                            int endIndexRight = 0;
                            // Before the first image endIndexRight stays 0, so the first image's
                            // pass leaves startIndexRight at 0.
                            if (!isFirstImageItem) {
                                endIndexRight = startIndexRight + (item.getValueType() == 2 ? 0 : text.length());
                            }
                            if (item.getValueType() == 2) {
                                // Image items name a file, looked up in the images folder and then
                                // the item folder.
                                File imageFile = new File(dirPath + "/images/" + text);
                                if (!imageFile.exists()) {
                                    imageFile = new File(dirPath + "/" + text);
                                }
                                Resources res = activity.getResources();
                                BitmapDrawable ivImageDrawable;
                                try (FileInputStream fis = new FileInputStream(imageFile)) {
                                    ivImageDrawable = new BitmapDrawable(res, new SafeInputStream(fis));
                                }

                                // Image width factor shrinks on wider layout types: 0.55, 0.5,
                                // 0.45, 0.4.
                                float k_ = 0.55f;
                                if (cardLayoutType == 1) {
                                    k_ = 0.5f;
                                } else if (cardLayoutType == 2) {
                                    k_ = 0.45f;
                                } else if (cardLayoutType == 3) {
                                    k_ = 0.4f;
                                }

                                // For a 1080 px screen, 80 px padding, factor 0.5 and scale 1 the
                                // width is 500 px.
                                int width = (int) ((ScreenUtils.getScreenWidth(activity) -
                                        activity.getResources().getDimensionPixelSize(R.dimen.insight_card_padding)) * k_ * scale);
                                // Keeps the aspect ratio: a 400x300 image at 500 px wide is 375 px
                                // tall.
                                int height = (int) (1f * width / ivImageDrawable.getIntrinsicWidth()
                                        * ivImageDrawable.getIntrinsicHeight());

                                if (isFirstImageItem) {
                                    // A paragraph break before the first image is trimmed to a
                                    // single newline.
                                    if (builderLeft.toString().endsWith("\n\n")) {
                                        builderLeft.delete(startIndexLeft - 1, startIndexLeft);
                                    }
                                    // Head spacer and content image take the same size.
                                    ivContentParams1.width = width;
                                    ivContentParams1.height = height;
                                    headParams1.width = width;
                                    headParams1.height = height;
                                    ivHead1.setLayoutParams(headParams1);

                                    switch (item.getAlignment()) {
                                        case 1:
                                            ivContentParams1.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
                                            break;
                                        case 2:
                                            ivContentParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            break;
                                        default:
                                            ivContentParams1.addRule(rtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
                                            break;
                                    }
                                    ivContent1.setLayoutParams(ivContentParams1);
                                    ivContent1.setImageDrawable(ivImageDrawable);
                                    isFirstImageItem = false;
                                } else {
                                    // On the right, a trailing break is trimmed and both bounds
                                    // move back by one.
                                    if (builderRight.toString().endsWith("\n\n")) {
                                        builderRight.delete(startIndexRight - 1, startIndexRight);
                                        startIndexRight--;
                                        endIndexRight--;
                                    }
                                    // Each later image replaces the previous one in ivContent2, so
                                    // only the last is shown.
                                    ivContentParams2.width = width;
                                    ivContentParams2.height = height;
                                    switch (item.getAlignment()) {
                                        case 1:
                                            ivContentParams2.gravity = rtl ? Gravity.LEFT : Gravity.RIGHT;
                                            break;
                                        case 2:
                                            ivContentParams2.gravity = Gravity.CENTER;
                                            break;
                                        default:
                                            ivContentParams2.gravity = rtl ? Gravity.RIGHT : Gravity.LEFT;
                                            break;
                                    }
                                    ivContent2.setLayoutParams(ivContentParams2);
                                    ivContent2.setImageDrawable(ivImageDrawable);
                                }
                            } else {
                                // Text before the first image follows the same span rules as the
                                // cover layout, applied to the left builder.
                                if (isFirstImageItem) {
                                    if (gravityFlagLeft == 0) {
                                        switch (item.getAlignment()) {
                                            case 1:
                                                tvCardText1.setGravity(rtl ? Gravity.LEFT : Gravity.RIGHT);
                                                break;
                                            case 2:
                                                tvCardText1.setGravity(Gravity.CENTER);
                                                break;
                                            default:
                                                tvCardText1.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
                                                break;
                                        }
                                        gravityFlagLeft = 1;
                                    }
                                    if (TextUtils.isEmpty(item.getBackgroundColor())) {
                                        builderLeft.append(text);
                                        builderLeft.setSpan(new ForegroundColorSpan(Color.parseColor(item.getColor())),
                                                startIndexLeft, endIndexLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else if (item.getCenterPoint() == 0) {
                                        builderLeft.append(text);
                                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            builderLeft.setSpan(
                                                    new BackgroundColorSpan(Color.parseColor(item.getBackgroundColor())),
                                                    startIndexLeft,
                                                    endIndexLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        } else {
                                            Locale locale = activity.getResources().getConfiguration().locale;
                                            builderLeft.setSpan(
                                                    new LocaleColorSpan(locale,
                                                            Color.parseColor(item.getBackgroundColor()),
                                                            Color.parseColor(item.getColor()),
                                                            (int) (density * pageWidthRatio * scale * 4),
                                                            item.getDisplayMode()),
                                                    startIndexLeft,
                                                    endIndexLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        builderLeft.setSpan(
                                                new ForegroundColorSpan(Color.parseColor(item.getColor())),
                                                startIndexLeft,
                                                endIndexLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        // Center-point items start on a new line; the shift keeps
                                        // the span off the newline.
                                        endIndexLeft += 1;
                                        startIndexLeft += 1;
                                        builderLeft.append("\n");
                                        builderLeft.append(text);
                                        builderLeft.setSpan(
                                                new SizedColorSpan(Color.parseColor(item.getBackgroundColor()),
                                                        Color.parseColor(item.getColor()),
                                                        ScreenUtils.sp2px(activity, item.getFontSize() * pageWidthRatio * scale),
                                                        TypefaceCache.getInstance().getBoldTypeface()),
                                                startIndexLeft,
                                                endIndexLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    builderLeft.setSpan(
                                            new TypefaceSpan(TypefaceCache.getInstance().getTypeface(item)),
                                            startIndexLeft,
                                            endIndexLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builderLeft.setSpan(
                                            new AbsoluteSizeSpan(ScreenUtils.sp2px(activity, item.getFontSize() * pageWidthRatio * scale), false),
                                            startIndexLeft,
                                            endIndexLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    // Text after the first image is styled identically into the
                                    // right builder.
                                    if (gravityFlagRight == 0) {
                                        switch (item.getAlignment()) {
                                            case 1:
                                                tvCardText1_1.setGravity(rtl ? Gravity.LEFT : Gravity.RIGHT);
                                                break;
                                            case 2:
                                                tvCardText1_1.setGravity(Gravity.CENTER);
                                                break;
                                            default:
                                                tvCardText1_1.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
                                                break;
                                        }
                                        gravityFlagRight = 1;
                                    }
                                    if (TextUtils.isEmpty(item.getBackgroundColor())) {
                                        builderRight.append(text);
                                        builderRight.setSpan(new ForegroundColorSpan(Color.parseColor(item.getColor())),
                                                startIndexRight, endIndexRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else if (item.getCenterPoint() == 0) {
                                        builderRight.append(text);
                                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            builderRight.setSpan(
                                                    new BackgroundColorSpan(Color.parseColor(item.getBackgroundColor())),
                                                    startIndexRight,
                                                    endIndexRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        } else {
                                            Locale locale = activity.getResources().getConfiguration().locale;
                                            builderRight.setSpan(
                                                    new LocaleColorSpan(locale,
                                                            Color.parseColor(item.getBackgroundColor()),
                                                            Color.parseColor(item.getColor()),
                                                            (int) (density * pageWidthRatio * scale * 4),
                                                            item.getDisplayMode()),
                                                    startIndexRight,
                                                    endIndexRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        builderRight.setSpan(
                                                new ForegroundColorSpan(Color.parseColor(item.getColor())),
                                                startIndexRight,
                                                endIndexRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        endIndexRight += 1;
                                        startIndexRight += 1;
                                        builderRight.append("\n");
                                        builderRight.append(text);
                                        builderRight.setSpan(
                                                new SizedColorSpan(Color.parseColor(item.getBackgroundColor()),
                                                        Color.parseColor(item.getColor()),
                                                        ScreenUtils.sp2px(activity, item.getFontSize() * pageWidthRatio * scale),
                                                        TypefaceCache.getInstance().getBoldTypeface()),
                                                startIndexRight,
                                                endIndexRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    builderRight.setSpan(
                                            new TypefaceSpan(TypefaceCache.getInstance().getTypeface(item)),
                                            startIndexRight,
                                            endIndexRight,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builderRight.setSpan(
                                            new AbsoluteSizeSpan(ScreenUtils.sp2px(activity, item.getFontSize() * pageWidthRatio * scale), false),
                                            startIndexRight,
                                            endIndexRight,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            // Break and offset bookkeeping goes to whichever builder is active
                            // after this item.
                            if (isFirstImageItem) {
                                if (k == lineItem.size() - 1 && j != cl - 1) {
                                    endIndexLeft += 2;
                                    builderLeft.append("\n\n");
                                }
                                startIndexLeft = endIndexLeft;
                            } else {
                                // No break is added while endIndexRight is 0.
                                if (endIndexRight != 0 && k == lineItem.size() - 1 && j != cl - 1) {
                                    endIndexRight += 2;
                                    builderRight.append("\n\n");
                                }
                                startIndexRight = endIndexRight;
                            }
                        }
                    }
                    tvCardText1.setText(builderLeft);
                    tvCardText1_1.setText(builderRight);
                    // Without right-hand text the divider is made transparent and the capsule
                    // hidden.
                    if (TextUtils.isEmpty(builderRight)) {
                        vDivider.setBackgroundColor(Color.TRANSPARENT);
                        llTitleBg.setVisibility(View.GONE);
                    } else {
                        llTitleBg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No rows: both text views are cleared and the capsule hidden.
                    tvCardText1.setText("");
                    tvCardText1_1.setText("");
                    llTitleBg.setVisibility(View.GONE);
                }
            }
        } catch (Exception | Error ex) {
            // The card returns even when building failed partway.
            ex.printStackTrace();
        }
        return card;
    }

    /**
     * Sets the decoded cover once the delayed post runs.
     */
    private static void setBitmapImage(ImageView imageView, Bitmap bm) {
        imageView.setImageBitmap(bm);
    }

    /**
     * Long press pauses auto-advance; returning true keeps the click from firing.
     */
    private static boolean onHelpLongClick(Activity a, View v) {
        if (a instanceof ArticleDetailActivity) {
            ((ArticleDetailActivity) a).setTimerPaused(true);
        }
        return true;
    }

    /**
     * Forwards the tap only when the article is unlocked or its height is not 1, and a listener
     * exists.
     */
    private static void onHelpClick(Activity a, Article article, String sourceId, View.OnClickListener listener, View view) {
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        if ((adManager != null && adManager.isUnlocked(a, article, sourceId) || article.getHeight() != 1) && (listener != null))
            listener.onClick(view);
    }

    /**
     * Finger lift resumes the timer paused by the long press; returning false lets the click still
     * be handled.
     */
    private static boolean onHelpTouch(Activity a, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ((ArticleDetailActivity) a).setTimerPaused(false);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Pauses auto-advance on the right zone's long press and consumes the event.
     */
    private static boolean onFeedbackLongClick(Activity a, View v) {
        if (a instanceof ArticleDetailActivity) {
            ((ArticleDetailActivity) a).setTimerPaused(true);
        }
        return true;
    }

    /**
     * Same unlock rule as onHelpClick, but starts loading an ad before forwarding.
     */
    private static void onFeedbackClick(Activity a, Article article, String sourceId, View.OnClickListener listener, View view) {
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        if ((adManager != null && adManager.isUnlocked(a, article, sourceId)) || (article.getHeight() != 1)) {
            if (a instanceof ArticleDetailActivity) {
                ((ArticleDetailActivity) a).loadAdAsync();
            }
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    /**
     * Resumes the timer on finger lift and does not consume the event.
     */
    private static boolean onFeedbackTouch(Activity a, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ((ArticleDetailActivity) a).setTimerPaused(false);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Long press on the two-part layout's left zone pauses the timer.
     */
    private static boolean onCardLongClick(Activity a, View v) {
        if (a instanceof ArticleDetailActivity) {
            ((ArticleDetailActivity) a).setTimerPaused(true);
        }
        return true;
    }

    /**
     * Same unlock rule as onHelpClick for the two-part layout.
     */
    private static void onCardClick(Activity a, Article article, String sourceId, View.OnClickListener listener, View view) {
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        if ((adManager != null && adManager.isUnlocked(a, article, sourceId) || article.getHeight() != 1) && (listener != null))
            listener.onClick(view);
    }

    /**
     * Resumes the timer on lift for the two-part left zone.
     */
    private static boolean onCardTouch(Activity a, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ((ArticleDetailActivity) a).setTimerPaused(false);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Long press on the two-part layout's right zone pauses the timer.
     */
    private static boolean onDetailLongClick(Activity a, View v) {
        if (a instanceof ArticleDetailActivity) {
            ((ArticleDetailActivity) a).setTimerPaused(true);
        }
        return true;
    }

    /**
     * Same as onFeedbackClick for the two-part layout: ad loading starts before forwarding.
     */
    private static void onDetailClick(Activity a, Article article, String sourceId, View.OnClickListener listener, View view) {
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        if ((adManager != null && adManager.isUnlocked(a, article, sourceId)) || (article.getHeight() != 1)) {
            if (a instanceof ArticleDetailActivity) {
                ((ArticleDetailActivity) a).loadAdAsync();
            }
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    /**
     * Resumes the timer on lift for the two-part right zone.
     */
    private static boolean onDetailTouch(Activity a, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ((ArticleDetailActivity) a).setTimerPaused(false);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Views and sub-page index of the last bind at one pager position, so pages can be redrawn
     * without rebuilding the frame.
     */
    class PageHolder {
        /**
         * Receives the sub-page view; its child is replaced on each bind.
         */
        ViewGroup container;
        /**
         * Current sub-page, or the item count for the finish page.
         */
        int progressIndex;
        ImageView ivFeedback;
        ImageView ivPlaceholder;
        ImageView ivHelp;
        ProgressBarView[] progressBars;
        View vHelp;
    }

    /**
     * Finish page back zone: forwards the tap without any unlock check.
     */
    private static void onImageClick(View.OnClickListener listener, View view) {
        if (listener != null)
            listener.onClick(view);
    }

    /**
     * Finish page: resumes the timer on finger lift.
     */
    private static boolean onImageTouch(ArticleDetailActivity activity, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.setTimerPaused(false);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Finish page: long press on the back zone pauses the timer.
     */
    private static boolean onImageLongClick(ArticleDetailActivity activity, View v) {
        activity.setTimerPaused(true);
        return true;
    }

    /**
     * Finish page: long press on the forward zone pauses the timer.
     */
    private static boolean onTextLongClick(ArticleDetailActivity activity, View v) {
        activity.setTimerPaused(true);
        return true;
    }

    /**
     * Finish page forward zone: forwards the tap if a listener exists.
     */
    private static void onTextClick(View.OnClickListener listener, View view) {
        if (listener != null)
            listener.onClick(view);
    }

    /**
     * Finish page forward zone: resumes the timer on lift.
     */
    private static boolean onTextTouch(ArticleDetailActivity activity, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.setTimerPaused(false);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Undoes what openFeedback set once the feedback flow reports completion.
     */
    class FeedbackListener implements AdManager.UnlockListener {
        @Override
        public void onFeedbackSubmitted() {
            activity.canAutoScroll = true;
            activity.skipResume2 = false;
        }
    }

    /**
     * Static entry point that runs toggleUnhelp on the given adapter.
     */
    public static void toggleHelpFromAnimation(ArticleDetailAdapter that, int finalI, LottieAnimationView animationView,
                                               ArticleDetailActivity activity, Article article, ImageView ivHelp,
                                               ImageView ivNoHelp, TextView tvHelp, View vHelp) {
        that.toggleUnhelp(finalI, animationView, activity, article, ivHelp, ivNoHelp, tvHelp, vHelp);
    }

    /**
     * Selecting sets state 0, plays the animation, marks the matching button and shows the thanks
     * text; a second tap resets to -1 and hides the animation.
     */
    private void toggleHelp(int position, ArticleDetailActivity activity, Article article,
                            LottieAnimationView animationView, ImageView ivHelp, ImageView ivNoHelp,
                            TextView tvHelp, View vHelp) {
        // Any state other than 0, including 1, switches to 0.
        if (feedbackStates.get(position) != 0) {
            FeedbackMailer.reportStatus(activity, "insight_finishpage_click",
                    "id_" + article.getWidth() + "_help");
            feedbackStates.put(position, 0);
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
            ivHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_uncheck);
            ivNoHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_check);
            tvHelp.setText(activity.getString(R.string.insight_finish_page_thanks_feedback));
            AnimationHelper.pulse(ivNoHelp);
        } else {
            feedbackStates.put(position, -1);
            ivHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_uncheck);
            ivNoHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_uncheck);
            tvHelp.setText(activity.getString(R.string.insight_finish_page_help));
            animationView.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    /**
     * Selecting sets state 1, stops the animation, marks the button and opens the feedback dialog;
     * tapping again resets to -1.
     */
    private void toggleUnhelp(int position, LottieAnimationView animationView,
                              ArticleDetailActivity activity, Article article, ImageView ivHelp, ImageView ivNoHelp,
                              TextView tvHelp, View vHelp) {
        if (feedbackStates.get(position) != 1) {
            animationView.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
            FeedbackMailer.reportStatus(activity, "insight_finishpage_click",
                    "id_" + article.getWidth() + "_unhelp");
            feedbackStates.put(position, 1);
            ivHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_check);
            ivNoHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_uncheck);
            tvHelp.setText(activity.getString(R.string.insight_finish_page_thanks_feedback));
            AnimationHelper.pulse(ivHelp);
            // The dialog opens on each switch into state 1.
            InsightFeedbackDialogActivity.start(activity, article, sourceId);
        } else {
            feedbackStates.put(position, -1);
            ivHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_uncheck);
            ivNoHelp.setBackgroundResource(R.drawable.insight_ic_finish_help_uncheck);
            tvHelp.setText(activity.getString(R.string.insight_finish_page_help));
        }
    }

    /**
     * Reports the tap and, when an ad manager exists, stops auto-scroll and resume handling until
     * FeedbackListener restores them.
     */
    private void openFeedback(ArticleDetailActivity activity, Article article, View view) {
        FeedbackMailer.reportStatus(activity, "insight_finishpage_click",
                "id_" + article.getWidth() + "_feedback");
        if (AdManagerHolder.getInstance().getAdManager() != null) {
            // Uses the adapter's own activity field for the flags, not the parameter.
            this.activity.canAutoScroll = false;
            this.activity.skipResume2 = true;
            AdManagerHolder.getInstance().getAdManager().showFeedback(activity, article, new FeedbackListener());
        }
    }

    /**
     * Builds the finish page: navigation zones, the two answer buttons with their animation, a
     * source line and texts colored for the background.
     */
    private View createFinishView(ArticleDetailActivity activity, int position, Article article, int primaryColor,
                                  boolean isDark, View.OnClickListener onPreviousClicked,
                                  View.OnClickListener onNextClicked) {
        View card = View.inflate(activity, R.layout.insight_feed_finish, null);
        try {
            View llFinishTop = card.findViewById(R.id.ll_finish_top);
            // Top padding is applied only if the layout has this view.
            if (llFinishTop != null) {
                llFinishTop.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
            }
            // Both zones use the finish page handlers: long press pauses, lift resumes.
            View ivPrevious1 = card.findViewById(R.id.v_previous_1);
            ivPrevious1.setOnLongClickListener(view -> onImageLongClick(activity, view));
            ivPrevious1.setOnClickListener(view -> onImageClick(onPreviousClicked, view));
            ivPrevious1.setOnTouchListener((view, motionEvent) -> onImageTouch(activity, view, motionEvent));
            View vNext1 = card.findViewById(R.id.v_next_1);
            vNext1.setOnLongClickListener(view -> onTextLongClick(activity, view));
            vNext1.setOnClickListener(view -> onTextClick(onNextClicked, view));
            vNext1.setOnTouchListener((view, motionEvent) -> onTextTouch(activity, view, motionEvent));
            ImageView ivLike= card.findViewById(R.id.iv_like);
            ImageView ivDislike= card.findViewById(R.id.iv_dislike);
            // The animation stays hidden until toggleHelp plays it and hides itself when it ends.
            LottieAnimationView animationView = card.findViewById(R.id.lottie);
            animationView.setVisibility(View.INVISIBLE);
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            TextView tvHelp= card.findViewById(R.id.tv_help);
            tvHelp.setTypeface(TypefaceCache.getInstance().getMediumTypeface());
            TextView tvUnhelp= card.findViewById(R.id.tv_unhelp);
            tvUnhelp.setTypeface(TypefaceCache.getInstance().getMediumTypeface());
            final ImageView ivExtra= card.findViewById(R.id.iv_extra_2);
            LinearLayout llSource= card.findViewById(R.id.ll_source);
            llSource.setVisibility(View.GONE);
            TextView tvSource= card.findViewById(R.id.tv_source);
            tvSource.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
            TextView tvSource1= card.findViewById(R.id.tv_source_1);
            tvSource1.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
            tvSource1.setVisibility(View.GONE);
            TextView tvSource2= card.findViewById(R.id.tv_card_2);
            tvSource2.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
            tvSource2.setVisibility(View.GONE);
            // White text and tint on dark backgrounds, black on light.
            int color = activity.getResources().getColor(isDark ? R.color.insight_white : R.color.insight_black);
            tvHelp.setTextColor(color);
            tvUnhelp.setTextColor(color);
            ivExtra.setColorFilter(color);
            tvSource.setTextColor(color);
            tvSource1.setTextColor(color);
            tvSource2.setTextColor(color);
            // Scans items for source text: a non-empty tertiary value is shown (a later one
            // overwrites an earlier one), and the first non-empty primary value is shown and ends
            // the scan.
            for (int i = 0; i < article.getItems().size(); i++) {
                SourceInfo sourceInfo = article.getItems().get(i).getDecoration();
                if (!TextUtils.isEmpty(sourceInfo.getTertiary())) {
                    llSource.setVisibility(View.VISIBLE);
                    tvSource2.setVisibility(View.VISIBLE);
                    tvSource2.setText(sourceInfo.getTertiary());
                }
                if (!TextUtils.isEmpty(sourceInfo.getPrimary())) {
                    llSource.setVisibility(View.VISIBLE);
                    tvSource1.setVisibility(View.VISIBLE);
                    tvSource1.setText(sourceInfo.getPrimary());
                    break;
                }
            }
            // Background is the color chosen in bindFinishPage.
            card.setBackgroundColor(primaryColor);
            // Restores the earlier answer: any recorded state shows the thanks text.
            tvHelp.setText(activity.getString(feedbackStates.get(position) != -1 ?
                    R.string.insight_finish_page_thanks_feedback : R.string.insight_finish_page_help));
            // ivLike is marked for state 1 and ivDislike for state 0, matching the toggles wired
            // below.
            ivLike.setBackgroundResource(feedbackStates.get(position) == 1 ?
                    R.drawable.insight_ic_finish_help_check : R.drawable.insight_ic_finish_help_uncheck);
            ivDislike.setBackgroundResource(feedbackStates.get(position) == 0 ?
                    R.drawable.insight_ic_finish_help_check : R.drawable.insight_ic_finish_help_uncheck);
            // ivLike drives toggleUnhelp and ivDislike drives toggleHelp, each receiving both
            // buttons in that order.
            ivLike.setOnClickListener((v)->toggleUnhelp(position, animationView, activity, article, ivLike, ivDislike, tvHelp, v));
            ivDislike.setOnClickListener((v)->toggleHelp(position, activity, article, animationView, ivLike, ivDislike, tvHelp, v));
            tvUnhelp.setText(Html.fromHtml("<u>" + activity.getString(R.string.insight_feedback_title_webview) + "</u>"));
            // The underlined link opens the feedback flow.
            card.findViewById(R.id.v_unhelp).setOnClickListener((v)->this.openFeedback(activity, article, v));
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return card;
    }
}
