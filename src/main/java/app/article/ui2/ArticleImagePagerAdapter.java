/*
 * Supplies the pages of a ViewPager, one per article, each with a row of progress bars, two action
 * buttons and a card built by ArticleDetailAdapter.createCardView. The constructor works out
 * sizing values once from display metrics and preferences. instantiateItem inflates a page, builds
 * its bars and calls bindPage, which records the page's views in a map keyed by pager position and
 * then sets button icons, listeners and bar progress through bindActionButtons. refreshCurrentPage
 * reuses that map to rebind the visible page, so it only acts on pages already instantiated.
 */
package app.article.ui2;

import app.ads.AdManager;
import app.ads.AdManagerHolder;
import app.base.BaseActivity;
import app.coroutines.ContentTypeUtils;
import app.screen.ScreenUtils;
import app.coroutines.FeedbackMailer;
import app.coroutines.InsightPrefs;
import app.model2.Article;

import com.seltavio.dalnolor.R;

import transform.ProgressBarView;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.insight.ui.detail.ArticleDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleImagePagerAdapter extends PagerAdapter
{
    /**
     * Maps a pager position to the views of the page instantiated there; bindPage writes entries
     * and refreshCurrentPage reads them.
     */
    private final HashMap<Integer, PageViews>   pageViews = new HashMap<>();
    private final BaseActivity                  context;
    private final ArrayList<Article>            articles;
    private final ViewPager                     viewPager;
    private final float                         density;
    private final float                         dpWidth;
    private final int                           pagePadding;
    private       float                         scaleFactor;

    public ArticleImagePagerAdapter (BaseActivity context, ArrayList<Article> articles, ViewPager viewPager)
    {
        this.context     = context;
        this.articles    = articles;
        this.viewPager   = viewPager;

        float scale      = context.getResources().getDisplayMetrics().density;
        int   width      = context.getResources().getInteger(R.integer.design_width);
        float scaleWidth = width / InsightPrefs.getInstance().getBaseScale(context);
        int   cutout     = ScreenUtils.getStatusBarHeight(context);
        int   height     = ScreenUtils.getScreenHeight(context);
        // Screen height converted from pixels to dp drives scaleFactor below, against a reference
        // of 750.
        float scalef     = ScreenUtils.px2dp(context, height);

        this.density     = scale;
        this.dpWidth     = scaleWidth;
        this.pagePadding = cutout;
        // Heights under 750 dp scale down but not below 0.85: 640 dp gives 640/750 ≈ 0.853, and
        // 600 dp gives 0.8, which is raised to 0.85. Taller screens scale up to at most 1.5: 900
        // dp gives 1.2, and 1200 dp gives 1.6, which is capped to 1.5.
        if (scalef < 750f)
        {
            this.scaleFactor   = Math.max(scalef / 750f, 0.85f);
            // A screen 480 pixels wide and at most 800 high skips the scale-down and keeps 1.
            if (ScreenUtils.getScreenWidth(context) == 480 && ScreenUtils.getScreenHeight(context) <= 800)
                this.scaleFactor = 1f;
        }
        else
        {
            this.scaleFactor = Math.min(scalef / 750f, 1.5f);
        }
    }

    /**
     * Sets the icon from the liked state read before toggling, then flips that state; the status
     * report is sent only when the article was not yet liked.
     */
    private void onLikeClick(Article temp, ImageView imageView, View v)
    {
        if(InsightPrefs.getInstance().isLiked(context, temp.getWidth()))
            imageView.setImageResource(R.drawable.like_selected);
        else
        {
            FeedbackMailer.reportStatus(context, "insight_click", "id_"+temp.getWidth()+"_like");
            imageView.setImageResource(R.drawable.like_unselected);
        }
        InsightPrefs.getInstance().toggleLiked(context, temp.getWidth());
    }

    /**
     * Reads and toggles the same liked state as onLikeClick, choosing between the dislike
     * drawables instead.
     */
    private void onDislikeClick(Article temp, ImageView imageView, View v)
    {
        if(InsightPrefs.getInstance().isLiked(context, temp.getWidth()))
            imageView.setImageResource(R.drawable.dislike_selected);
        else
        {
            FeedbackMailer.reportStatus(context, "insight_click", "id_"+temp.getWidth()+"_like");
            imageView.setImageResource(R.drawable.dislike_unselected);
        }
        InsightPrefs.getInstance().toggleLiked(context, temp.getWidth());
    }

    private static void ignoreLikeClick(View v)
    {
    }

    private static void ignoreDislikeClick(View v)
    {
    }

    /**
     * The ad type from the shared AdManager decides what the second button shows. Type 2 sets an
     * icon from the liked state and attaches a click handler. Type 1 sets an ad icon and attaches
     * nothing. Any other value, including 0 when no manager is held, leaves the button untouched.
     * The first button only marks the page as image or text.
     */
    private void bindActionButtons(Article article, int pageIndex, boolean isImagePage, final ImageView likeButton, final ImageView dislikeButton, final ProgressBarView[] bars)
    {
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        int adType = adManager == null ? 0 : adManager.getAdType(context, article);
        if(isImagePage)
        {
            likeButton.setImageResource(R.drawable.image_icon);
            if(adType == 2)
            {
                if(InsightPrefs.getInstance().isLiked(context, article.getWidth()))
                    dislikeButton.setImageResource(R.drawable.like_unselected);
                else
                    dislikeButton.setImageResource(R.drawable.like_selected);

                dislikeButton.setOnClickListener((view) ->
                {
                    ArticleImagePagerAdapter.this.onLikeClick(article, dislikeButton, view);
                });
            }
            else if(adType == 1)
            {
                dislikeButton.setImageResource(R.drawable.image_ad_icon);
            }
        }
        else
        {
            likeButton.setImageResource(R.drawable.text_icon);
            if(adType == 2)
            {
                if(InsightPrefs.getInstance().isLiked(context, article.getWidth()))
                    dislikeButton.setImageResource(R.drawable.dislike_unselected);
                else
                    dislikeButton.setImageResource(R.drawable.dislike_selected);

                dislikeButton.setOnClickListener((view) ->
                {
                    ArticleImagePagerAdapter.this.onDislikeClick(article, dislikeButton, view);
                });
            }
            else if(adType == 1)
            {
                dislikeButton.setImageResource(R.drawable.text_ad_icon);
            }
        }

        // Bars up to and including pageIndex are filled and the rest emptied; for example,
        // pageIndex 1 with four bars fills the first two. Image pages draw the bars white, text
        // pages in the inactive colour.
        for(int index = 0; index < bars.length; index++)
        {
            ProgressBarView pbv = bars[index];
            pbv.setColor(isImagePage ?
                         Color.WHITE :
                         context.getResources().getColor(R.color.progress_inactive, null));
            if(index <= pageIndex)
                pbv.setTargetProgress(100.0f);
            else
                pbv.setTargetProgress(0.0f);
        }
    }

    /**
     * Registers the views under viewPagerIndex before binding, replacing any earlier entry for
     * that position, so a later refreshCurrentPage finds the same container, buttons and bars.
     */
    private void bindPage (int viewPagerIndex, ViewGroup cardContainer, Article article, int pageIndex, ImageView likeButton, ImageView dislikeButton, ProgressBarView[] bars)
    {
        PageViews pageViews = new PageViews();
        pageViews.container   = cardContainer;
        pageViews.position    = pageIndex;
        pageViews.likeView    = likeButton;
        pageViews.dislikeView = dislikeButton;
        pageViews.progressBars = bars;

        this.pageViews.put(viewPagerIndex, pageViews);        

        // The page type comes from the subtitle of the item at pageIndex, so pageIndex must be a
        // valid index into the article's items.
        boolean isImagePage = ContentTypeUtils.isImageType(article.getItems().get(pageIndex).getSubtitle());

        bindActionButtons(article, pageIndex, isImagePage, likeButton, dislikeButton, bars);

        // The container is emptied first so that rebinding replaces the card rather than stacking
        // a second one.
        cardContainer.removeAllViews();
        cardContainer.addView(ArticleDetailAdapter.createCardView(context,
                                             cardContainer,
                                             context.isRtl,
                                             article,
                                             pageIndex,
                                             density,
                                             dpWidth,
                                             scaleFactor,
                                             pagePadding,
                                             (view) -> ArticleImagePagerAdapter.ignoreLikeClick(view),
                                             (view) -> ArticleImagePagerAdapter.ignoreDislikeClick(view), "guide"));
    }

    @Override
    public void destroyItem (ViewGroup container, int position, Object viewObject)
    {
        container.removeView((View) viewObject);
    }

    @Override
    public int getCount ()
    {
        return articles.size();
    }

    @Override
    public Object instantiateItem (ViewGroup container, int position)
    {
        Article article = articles.get(position);
        View pageView   = View.inflate(context, R.layout.article_page_layout, null);
        try
        {

            RelativeLayout pageRoot = pageView.findViewById(R.id.page_root);
            // Top padding equals the status bar height so the page content starts below it.
            pageRoot.setPadding(0, pagePadding, 0, 0);
            
            ImageView likeButton      = pageView.findViewById(R.id.like_button);
            ImageView adButton      = pageView.findViewById(R.id.ad_button);
            AdManager adManager = AdManagerHolder.getInstance().getAdManager();
            int adType = adManager == null ? 0 : adManager.getAdType(context,article);
            // The second button is shown only for ad types 1 and 2, the same cases in which
            // bindActionButtons sets an icon on it.
            if(adType == 1 || adType == 2 )
            {
                adButton.setVisibility(View.VISIBLE);
            }
            else
            {
                adButton.setVisibility(View.GONE);
            }
            pageView.findViewById(R.id.hidden_top_view).setVisibility(View.GONE);
            pageView.findViewById(R.id.hidden_bottom_view).setVisibility(View.GONE);

            // There is one bar more than the article has items, so an article with no items still
            // gets one bar.
            int itemCount        = 1 + article.getItems().size();
            ProgressBarView[] bars = new ProgressBarView[itemCount];

            LinearLayout progressContainer = pageView.findViewById(R.id.progress_container);
            progressContainer.removeAllViews();

            float fidelity  = context.getResources().getInteger(R.integer.design_width) / InsightPrefs.getInstance().getBaseScale(context);
            int screenWidth   = ScreenUtils.getScreenWidth(context);
            // The screen width, less 32 scaled dp of margin, is split evenly with integer
            // division. For example, 1080 px less 96 px over 4 bars gives 246 px each, and any
            // leftover pixels are dropped.
            int widthPerBar   = (screenWidth - ScreenUtils.dp2px(context, fidelity * 32)) / itemCount;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPerBar, ViewGroup.LayoutParams.WRAP_CONTENT);

            for(int index = 0; index < itemCount; index++)
            {
                View progressItem = View.inflate(context, R.layout.progress_item_layout, null);
                progressItem.setLayoutParams(layoutParams);

                LinearLayout progressHolder = progressItem.findViewById(R.id.progress_holder);

                ProgressBarView progressBarView = new ProgressBarView(context);

                progressHolder.removeAllViews();
                progressHolder.addView(progressBarView);

                bars[index] = progressBarView;
                progressContainer.addView(progressItem);
            }

            LinearLayout cardContainer = pageView.findViewById(R.id.card_container);
            // Binding always starts at item 0, so a new page shows only its first bar filled.
            bindPage(position, cardContainer, article, 0, likeButton, adButton, bars);
        }
        catch (Exception | Error e)
        {
            // Any failure while building the page, including an Error, is only printed. The page
            // view is still added and returned, so the pager always gets a view for the position.
            e.printStackTrace();
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject (View view, Object object)
    {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * Rebinds the current page using the views saved for it. doAnimate selects item 1 instead of
     * 0, so the first two bars fill. A position that was never instantiated returns without
     * change.
     */
    public void refreshCurrentPage(boolean doAnimate)
    {
        int position = viewPager.getCurrentItem();

        PageViews views = pageViews.get(position);
        if (views == null)
            return;

        bindPage(position, views.container, articles.get(position), doAnimate ? 1 : 0, views.likeView, views.dislikeView, views.progressBars);
    }
    
    /**
     * Holds the views of one instantiated page; position records the item index the page was first
     * bound with.
     */
    class  PageViews
    {
        ViewGroup      container;
        int            position;        
        ImageView      likeView;
        ImageView      dislikeView;
        ProgressBarView[] progressBars;
    }

}
