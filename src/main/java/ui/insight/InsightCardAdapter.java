/*
 * Shows one article as a strip of cards, where each item is a map whose "type" key selects either
 * a content card (0, with an ArticlePage stored under "page") or a placeholder (1).
 * onBindViewHolder empties the recycled holder's container and adds a freshly built view for that
 * type. The static createPageView paints a rounded background from the page's strings, loads a
 * local image file into the card, reports a show event and attaches a click handler that reports a
 * click and calls ArticleDetailActivity.launch. Density and grid scale are read once in the
 * constructor and reused for every corner radius and margin.
 */
package ui.insight;

import com.seltavio.dalnolor.R;

import app.coroutines.ContentTypeUtils;
import app.coroutines.FeedbackMailer;
import app.coroutines.InsightPrefs;
import app.coroutines.FileStorage2;

import app.model2.Article;
import app.model2.ArticlePage;

import android.app.Activity;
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

import stream.SafeInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class InsightCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final String tag;
    private final Article insight;
    /**
     * Each map must hold an Integer under "type"; getItemViewType casts and unboxes it, so a
     * missing key throws.
     */
    private final ArrayList<HashMap<String, Object>> items;
    private final float density;
    private final float gridScale;

    public InsightCardAdapter(Activity activity, Article article, ArrayList<HashMap<String, Object>> items, String tag) {
        this.activity = activity;
        this.insight = article;
        this.items = items;
        this.tag = tag;
        density = activity.getResources().getDisplayMetrics().density;
        // Every pixel size below is a dp value times density times this factor, which is the
        // grid_size integer resource divided by the base scale from InsightPrefs.
        gridScale = activity.getResources().getInteger(R.integer.grid_size) / InsightPrefs.getInstance().getBaseScale(activity);
    }

    /**
     * 绘制内容卡片或响应点击事件
     */
    public static View createPageView(Activity activity, Article article, ArticlePage page, String tag, float density, float gridScale, boolean showTip) {
        try {
            // 引入卡片布局
            View pageView = LayoutInflater.from(activity).inflate(R.layout.insight_card, null);
            // 设置背景色
            RelativeLayout contentLayout = pageView.findViewById(R.id.card_content);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // With density 2 and gridScale 1.5 this is 10 * 2 * 1.5 = 30 px. The same radius
            // rounds the background and the bitmap, so the image corners match the card.
            float radius = 10.0f * density * gridScale;
            gradientDrawable.setCornerRadius(radius);
            // Color.parseColor throws on a malformed string, which the outer catch turns into a
            // null return, and the card is then left out.
            gradientDrawable.setColor(Color.parseColor(page.getSubtitle()));
            contentLayout.setBackground(gradientDrawable);
            // 设置标题
            TextView titleView = pageView.findViewById(R.id.card_title);
            titleView.setText(page.getStyle().getValue());
            titleView.setTextColor(Color.parseColor(page.getStyle().getColor()));
            // 设置卡片图片
            ImageView imageView = pageView.findViewById(R.id.card_image);
            // 获取图片布局
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // 获取图片路径
            String path = FileStorage2.getItemDir(activity, page.getWidth()).getAbsolutePath();
            // A non-empty hint names a full-card image. It is looked up under images/ first and
            // then directly in the directory.
            if (!TextUtils.isEmpty(page.getHint())) {
                File file = new File(path + "/images/" + page.getHint());
                if (!file.exists()) {
                    file = new File(path + "/" + page.getHint());
                }
                // 设置图片（卡片填充）
                if (!file.isDirectory() && file.exists()) {
                    try {
                        // -1 is MATCH_PARENT, so the image fills the card, and CENTER_CROP crops
                        // it to fit instead of leaving bars.
                        params.width = -1;
                        params.height = -1;
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // 实时加个圆角
                        try (FileInputStream imageStream = new FileInputStream(file)) {
                            imageView.setImageBitmap(ContentTypeUtils.roundCorners(BitmapFactory.decodeStream(new SafeInputStream(imageStream)), radius));
                        }
                    } catch (Exception | Error except) {
                        // A missing or undecodable image only logs, and the card still shows its
                        // background and title.
                        except.printStackTrace();
                    }
                }
            } else {
                // Without a hint, the label names the image, using the same two-location lookup.
                File file = new File(path + "/images/" + page.getLabel());
                if (!file.exists()) {
                    file = new File(path + "/" + page.getLabel());
                }
                if (!file.isDirectory() && file.exists()) {
                    int imageMargin = page.getMargin();
                    // Margin values 5, 6 and 7 keep the layout's own margins. Any other value gets
                    // a bottom margin of 20 dp scaled, e.g. density 2 and gridScale 1 give 40 px.
                    if (imageMargin != 5 && imageMargin != 6 && imageMargin != 7) {
                        params.setMargins(0, 0, 0, (int) ((20.0f * density) * gridScale));
                        imageView.setLayoutParams(params);
                    }
                    // 实时加个圆角
                    try (FileInputStream imageStream = new FileInputStream(file)) {
                        imageView.setImageBitmap(ContentTypeUtils.roundCorners(BitmapFactory.decodeStream(new SafeInputStream(imageStream)), radius));
                    } catch (Exception | Error except) {
                        except.printStackTrace();
                    }
                }
            }
            // 记录卡片展现指标
            if (showTip) {
                // The event id joins "id_", the article width, the tag, "_random_" or "_manual_"
                // depending on isLocked, and the page height offset by 1, or by 2 when the article
                // has a visible header.
                FeedbackMailer.reportStatus(activity, "insight_show", "id_" + article.getWidth() + "_" + tag + (article.isLocked() ? "_random_" : "_manual_") + (page.getHeight() + ((article.getHeader() == null || !article.isVisible()) ? 1 : 2)));
            }
            // 加入点击事件
            pageView.setOnClickListener(view -> onCardClicked(activity, article, tag, page, view));
            return pageView;
        } catch (Exception | Error except) {
            except.printStackTrace();
            // Any failure yields null, and onBindViewHolder then adds nothing for this position.
            return null;
        }
    }

    /**
     * 绘制占位元素
     */
    public static View createPlaceholderView(Activity activity) {
        try {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            return LayoutInflater.from(activity).inflate(R.layout.insight_placeholder, null);
        } catch (Exception except) {
            except.printStackTrace();
            return null;
        }
    }

    /**
     * 卡片点击事件
     */
    private static void onCardClicked(Activity activity, Article article, String tag, ArticlePage page, View view) {
        // Built exactly like the show event's id, so show and click reports for a card carry the
        // same key.
        FeedbackMailer.reportStatus(activity, "insight_click", "id_" + article.getWidth() + "_" + tag + (article.isLocked() ? "_random_" : "_manual_") + (page.getHeight() + ((article.getHeader() == null || !article.isVisible()) ? 1 : 2)));
        ArrayList<Article> insights = new ArrayList<>();
        insights.add(article);
        // The list holds only this article, at position 0. The page index is the page height, plus
        // one when a visible header occupies the first slot.
        ArticleDetailActivity.launch(activity, insights, 0, (article.getHeader() == null || !article.isVisible()) ? page.getHeight() : page.getHeight() + 1, "list");
    }

    @Override
    public int getItemCount() {
        // The count includes the leading and trailing placeholder items.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (Integer) this.items.get(position).get("type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 获取容器
        LinearLayout container = ((CardViewHolder) holder).getContainer();
        if (container != null) {
            // Holders are recycled, so the previous card must be removed or views would pile up in
            // the container.
            container.removeAllViews();
            // Types other than 0 and 1 leave the container empty.
            int viewType = getItemViewType(position);
            // 内容元素
            if (viewType == 0) {
                ArticlePage page = (ArticlePage) this.items.get(position).get("page");
                // showTip is true here, so every bind, including a rebind after scrolling back,
                // reports another show event.
                View pageView = createPageView(this.activity, this.insight, page, this.tag, this.density, this.gridScale, true);
                if (pageView != null) {
                    container.addView(pageView);
                }
            }
            // 占位元素
            else if (viewType == 1) {
                View placeView = createPlaceholderView(this.activity);
                if (placeView != null) {
                    container.addView(placeView);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type shares this item layout, and the type only decides what onBindViewHolder
        // puts into it.
        return new CardViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.insight_list_item, null));
    }

    private static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        CardViewHolder(View itemView) {
            super(itemView);
            // This is null if the layout lacks item_container, and binding then does nothing.
            this.container = itemView.findViewById(R.id.item_container);
        }

        public LinearLayout getContainer() {
            return this.container;
        }
    }
}
