/*
 * Builds a horizontally scrolled list of article cards for one section, styling each card from the
 * article's header page (or its first page) and from image files in that page's item directory.
 * Rows are plain HashMaps: a "type" of 0 carries an "articleIndex" into the article list and
 * becomes a card, and a "type" of 1 becomes a loading view. Every row uses the same holder, whose
 * container is emptied and refilled on each bind. Showing a card and clicking it each send a
 * status report, and a click opens the detail screen at that article.
 */
package app.article.ui;

import com.seltavio.dalnolor.R;

import app.ads.AdManager;
import app.ads.AdManagerHolder;

import app.model2.Article;
import app.model2.ArticlePage;

import app.coroutines.ContentTypeUtils;
import app.coroutines.DisplayUtils;
import app.coroutines.FeedbackMailer;
import app.coroutines.InsightPrefs;
import app.coroutines.FileStorage2;

import stream.SafeInputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.insight.ui.detail.ArticleDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ArticleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Display density; every pixel size below is this times a dp value times cardWidthDp.
     */
    private final float density;
    private final float cardWidthDp;
    /**
     * The binder's row list itself, not a copy; position indexes this list while articleIndex
     * indexes articles.
     */
    private final ArrayList<HashMap<String, Object>> items;
    private final ArrayList<Article> articles;
    private final String sectionName;

    private static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        CardViewHolder(View itemView) {
            super(itemView);
            // Null if the inflated layout lacks card_container; onBindViewHolder then leaves the
            // row empty.
            container = itemView.findViewById(R.id.card_container);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }

    public ArticleCardAdapter(Activity activity, ArrayList<HashMap<String, Object>> items,
                              ArrayList<Article> articles, String sectionName) {
        this.activity = activity;
        this.items = items;
        this.articles = articles;
        this.sectionName = sectionName;
        this.density = activity.getResources().getDisplayMetrics().density;
        // Size factor applied to radii, margins and image sizes, e.g. a resource integer of 300
        // with a base scale of 600 gives 0.5 and halves them.
        this.cardWidthDp = activity.getResources().getInteger(R.integer.card_base_width) / InsightPrefs.getInstance().getBaseScale(activity);
    }

    /**
     * Any exception or Error while building, such as a bad color string or a page-less article, is
     * printed and turns into a null return, which callers must check.
     */
    public static View createCardView(Activity activity, ArrayList<Article> articles, int articleIndex,
                                      String sectionName, float density, float cardWidthDp, boolean reportHasShow) {
        try {
            Article article = articles.get(articleIndex);
            ArticlePage page = article.getHeader();
            // With no header the first page is used; an article with no pages makes get(0) throw,
            // so no card is built.
            if (page == null) page = article.getItems().get(0);

            View cardView = LayoutInflater.from(activity).inflate(R.layout.article_card, null);

            RelativeLayout bgLayout = cardView.findViewById(R.id.card_background);
            GradientDrawable gd = new GradientDrawable();
            // Pixel radius shared by the background shape and both rounded bitmaps, e.g. density 2
            // and factor 0.5 give 10 * 2 * 0.5 = 10 px.
            float radius = 10 * density * cardWidthDp;
            gd.setCornerRadius(radius);
            // The subtitle must be a string Color.parseColor accepts, or the whole card fails.
            gd.setColor(Color.parseColor(page.getSubtitle()));
            bgLayout.setBackground(gd);

            TextView textView = cardView.findViewById(R.id.article_id_text);
            // In debug mode the card shows its getWidth value, the same value used as the id in
            // reports.
            if (InsightPrefs.getInstance().isDebugMode(activity)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(article.getWidth()));
            } else {
                textView.setVisibility(View.GONE);
            }

            TextView titleView = cardView.findViewById(R.id.title_text);
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleView.setText(page.getStyle().getValue());
            titleView.setTextColor(Color.parseColor(page.getStyle().getColor()));

            ImageView lockImageView = cardView.findViewById(R.id.lock_icon);
            AdManager adManager = AdManagerHolder.getInstance().getAdManager();
            // Without an AdManager the locked drawable is set; either drawable is visible only
            // when getHeight returns 1.
            if (adManager != null && adManager.isUnlocked(activity, article, sectionName)) {
                lockImageView.setImageResource(R.drawable.icon_unlocked);
            } else {
                lockImageView.setImageResource(R.drawable.icon_locked);
            }
            lockImageView.setVisibility(article.getHeight() == 1 ? View.VISIBLE : View.GONE);

            ImageView bgImage = cardView.findViewById(R.id.background_image);
            ImageView contentImage = cardView.findViewById(R.id.content_image);
            RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();

            String itemPath = FileStorage2.getItemDir(activity, page.getWidth()).getAbsolutePath();

            int margin = page.getMargin();
            // Codes 1, 2 and 3 push the title down by 120 * density * factor, e.g. 240 px at
            // density 2 and factor 1; every other code centres it.
            if (margin == 1 || margin == 2 || margin == 3) {
                titleLp.setMargins(0, (int) (120 * density * cardWidthDp), 0, 0);
            } else {
                titleLp.setMargins(0, 0, 0, 0);
                titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            String hint = page.getHint();
            if (!TextUtils.isEmpty(hint)) {
                // The file is looked up first in the images subfolder, then directly in the item
                // directory; a directory, or a file in neither place, leaves the background image
                // unset.
                File hintFile = new File(itemPath + "/images/" + hint);
                if (!hintFile.exists()) hintFile = new File(itemPath + "/" + hint);
                if (!hintFile.isDirectory() && hintFile.exists()) {
                    try {
                        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Bitmap bitmap;
                        try (FileInputStream hintStream = new FileInputStream(hintFile)) {
                            bitmap = BitmapFactory.decodeStream(new SafeInputStream(hintStream));
                        }
                        bgImage.setImageBitmap(ContentTypeUtils.roundCorners(bitmap, radius));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }

            String label = page.getLabel();
            if (!TextUtils.isEmpty(label)) {
                File labelFile = new File(itemPath + "/images/" + label);
                if (!labelFile.exists()) labelFile = new File(itemPath + "/" + label);
                if (!labelFile.isDirectory() && labelFile.exists()) {
                    try {
                        Bitmap bitmap;
                        try (FileInputStream labelStream = new FileInputStream(labelFile)) {
                            bitmap = BitmapFactory.decodeStream(new SafeInputStream(labelStream));
                        }
                        // Target size for 132 dp scaled by the factor; ratio is height over width,
                        // e.g. 0.5 for a 400x200 bitmap. A bitmap that fails to decode is null, so
                        // these calls throw and the inner catch drops only the content image.
                        int labelSize = DisplayUtils.dpToPx(activity, 132 * cardWidthDp);
                        float ratio = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                        int lm = page.getMargin();
                        // Codes 0, 5, 6 and 7 align the image to the bottom, 1 and 3 give a top
                        // margin of 30 * density * factor, 2 sizes it labelSize wide and labelSize
                        // * ratio high (264 by 132 for ratio 0.5), and any other code gives a
                        // centred labelSize square.
                        if (lm == 0) {
                            contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            if (lm == 1) {
                                contentLp.setMargins(0, (int) (30 * density * cardWidthDp), 0, 0);
                                contentImage.setScaleType(ImageView.ScaleType.FIT_START);
                            } else if (lm == 2) {
                                contentLp.setMargins(0, 0, 0, 0);
                                contentLp.width = labelSize;
                                contentLp.height = (int) (labelSize * ratio);
                                contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            } else if (lm == 3) {
                                contentLp.setMargins(0, (int) (30 * density * cardWidthDp), 0, 0);
                                contentImage.setScaleType(ImageView.ScaleType.FIT_END);
                            } else if (lm == 5) {
                                contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                contentImage.setScaleType(ImageView.ScaleType.FIT_START);
                            } else if (lm == 7) {
                                contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                contentImage.setScaleType(ImageView.ScaleType.FIT_END);
                            } else {
                                // For code 6 the width-to-height ratio decides: 320x200 gives 1.6
                                // and takes FIT_END, while 310x200 gives exactly 1.55 and stays
                                // centred.
                                if (lm != 6) {
                                    contentLp.width = labelSize;
                                    contentLp.height = labelSize;
                                    contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                } else if (bitmap.getWidth() * 1.0f / bitmap.getHeight() > 1.55f) {
                                    // wide images sit at the end instead of being centred
                                    contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    contentImage.setScaleType(ImageView.ScaleType.FIT_END);
                                } else {
                                    contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }
                        }
                        contentImage.setLayoutParams(contentLp);
                        contentImage.setImageBitmap(ContentTypeUtils.roundCorners(bitmap, radius));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }

            // The adapter always passes true, so a show report goes out on every bind, including a
            // rebind after scrolling back; locked articles get the _random_1 suffix, others
            // _manual_1.
            if (reportHasShow) {
                FeedbackMailer.reportStatus(activity, "insight_show",
                        "id_" + article.getWidth() + "_" + sectionName + (article.isLocked() ? "_random_1" : "_manual_1"));
            }

            cardView.setOnClickListener(view -> onCardClicked(activity, article, sectionName, articles, articleIndex, view));
            return cardView;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on failure, which onBindViewHolder skips.
     */
    public static View createLoadingView(Activity activity) {
        try {
            return LayoutInflater.from(activity).inflate(R.layout.loading_item, null);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same key format as the show report, then opens the detail activity at the clicked
     * index within the full list.
     */
    private static void onCardClicked(Activity activity, Article article, String sectionName, ArrayList articles, int articleIndex, View view) {
        FeedbackMailer.reportStatus(activity, "insight_click",
                "id_" + article.getWidth() + "_" + sectionName + (article.isLocked() ? "_random_1" : "_manual_1"));
        ArticleDetailActivity.launch(activity, articles, articleIndex, 0, "list");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row must hold an Integer under "type"; a missing key unboxes null and throws.
        return (Integer) items.get(position).get("type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout container = ((CardViewHolder) holder).getContainer();
        if (container != null) {
            // Holders are recycled, so the old view is removed first, or cards would stack in one
            // row; types other than 0 and 1 leave the row empty.
            container.removeAllViews();
            int type = getItemViewType(position);
            if (type == 0) {
                // Position is offset by the leading loading row, e.g. position 1 holds
                // articleIndex 0.
                View cardView = createCardView(activity, articles, (Integer) items.get(position).get("articleIndex"), sectionName, density, cardWidthDp, true);
                if (cardView != null) container.addView(cardView);
            } else if (type == 1) {
                View loadingView = createLoadingView(activity);
                if (loadingView != null) container.addView(loadingView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because both row types share this one layout.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.card_item, null);
        return new CardViewHolder(itemView);
    }
}
