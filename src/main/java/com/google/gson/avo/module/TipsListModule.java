/*
 * Shows a header and a vertical list of tips from a TipsListModuleVo. The adapter gives each older
 * tip its own row and folds the newest subListSize tips into one summary row at the end, filled
 * with SubTipView children. The adapter is an inner class that reads subListSize, the summary
 * title and description, and moduleId from the module's current baseVo, so initData must run
 * before the list binds. TipsListModuleVo.init needs a non-empty item list, starts loading it, and
 * reports false.
 */
package com.google.gson.avo.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import imagecache.DiskCachePolicy;

import java.util.List;

import com.seltavio.dalnolor.R;

import event.ModuleLoadListener;

import provider.TipsListData;

import org.json.JSONObject;

import content.ContentParser;
import content.TextContent;

import explore.CardLayoutHelper;
import explore.DensityUtil;
import util.ErrorLogger;
import explore.ExploreAnalytics;

import model.ModuleVoBase;
import model.TipsInfo;

import widget.SubTipView;

import likes.LikeButton;

public class TipsListModule extends ExploreModuleBase<TipsListModule.TipsListModuleVo> {

    public static final int TYPE = 16;

    private TipsListModuleVo baseVo;

    /**
     * Both fields are reassigned each time onCreateView builds a view, so they refer to the latest
     * one.
     */
    private RecyclerView explore_recycler;
    private TipsListAdapter mAdapter;

    public TipsListModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public View onCreateView(ViewGroup viewRoot) {
        // Without data or an activity, no view is built and no show event is logged.
        if (baseVo == null || mActivity == null) {
            return null;
        }
        int resId = R.layout.explore_tips_list;
        if (ErrorLogger.getInstance().isRtl(mActivity)) {
            resId = R.layout.explore_tips_list_rtl;
        }
        View view = LayoutInflater.from(viewRoot.getContext()).inflate(resId, viewRoot, false);
        CardLayoutHelper.bindHeader(view, baseVo.moduleName, baseVo.moduleContent);

        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);

        explore_recycler = view.findViewById(R.id.explore_recycler);
        explore_recycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        explore_recycler.setLayoutManager(layoutManager);
        // The adapter holds the value object's list itself, and a null list gives an item count of
        // 0.
        mAdapter = new TipsListAdapter(mActivity, baseVo.mTipsInfoList);
        explore_recycler.setAdapter(mAdapter);

        // Margins are applied only when there is a list. Each side is 4 dp less than the
        // configured side margin, so a side margin of 16 gives 12 dp left and right.
        if (baseVo != null && baseVo.mTipsInfoList != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginSide = ContentParser.getConfig().sideMargin;
            layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, marginSide - 4);
            layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, marginSide - 4);
            layoutParams.bottomMargin = DensityUtil.dpToPx(mActivity, baseVo.marginBottom);
            explore_recycler.setLayoutParams(layoutParams);
        }

        return view;
    }

    @Override
    public void initData(TipsListModuleVo moduleVo) {
        baseVo = moduleVo;
    }

    public static class TipsListModuleVo extends ModuleVoBase<TipsListData> {
        @Override
        public int getModuleType() {
            return TYPE;
        }


        private TextContent moduleName;
        private TextContent moduleContent;

        public int moduleId;

        private TipsListData.TipsListActionListener tipsListActionListener;
        public int marginBottom = 0;
        /**
         * The number of newest tips shown inside the summary row instead of as their own rows.
         */
        public int subListSize = 4;
        public String subListTitle;
        public String subListDes;
        private List<TipsInfo> mTipsInfoList;

        @Override
        public boolean init(int moduleId, JSONObject remoteConfig, ModuleLoadListener moduleLoadListener, TipsListData tipsListData) {
            // A null or empty item list fails at once. Otherwise load is started, and init still
            // reports false.
            if (tipsListData == null || tipsListData.getItems() == null || tipsListData.getItems().size() == 0) {
                return false;
            } else {
                tipsListData.load();
            }
            return false;
        }
    }

    class TipsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type of the summary row. Other rows use the default type from super, which is 0.
         */
        private static final int TYPE_TIPS_LIST = 2;

        private Activity activity;
        private List<TipsInfo> tipsInfoList;

        public TipsListAdapter(Activity activity, List<TipsInfo> tipsInfoList) {
            this.activity = activity;
            this.tipsInfoList = tipsInfoList;
        }

        /**
         * The summary row is always counted. With 6 tips and subListSize 4 this gives 6 - 4 + 1 =
         * 3 rows: tips 0 and 1, then the summary. With 4 or fewer tips it gives 1. A null list
         * gives 0.
         */
        @Override
        public int getItemCount() {
            if (tipsInfoList == null) {
                return 0;
            }
            // Relies on baseVo being set, since subListSize is read from it.
            if (tipsInfoList.size() <= baseVo.subListSize) {
                return 1;
            } else {
                return tipsInfoList.size() - baseVo.subListSize + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the summary row, so with one item the whole list is the
            // summary.
            if (position == getItemCount() - 1) {
                return TYPE_TIPS_LIST;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_TIPS_LIST) {
                TipsListHolder tipsListHolder = (TipsListHolder) viewHolder;
                // The title and description come from the value object, not from any one tip.
                ContentParser.titleContent(baseVo.subListTitle).bindTo(tipsListHolder.subListTitleTv);
                ContentParser.descContent(baseVo.subListDes).bindTo(tipsListHolder.subListdesTv);
                // Walks from the newest tip backwards, up to subListSize of them, skipping
                // negative indexes when the list is shorter. Each view is inserted at child index
                // 2, so later, older tips land above earlier ones. Sub tip views left from an
                // earlier bind are removed first.
                for (int j = tipsListHolder.container.getChildCount() - 1; j >= 0; j--) {
                    if (tipsListHolder.container.getChildAt(j) instanceof SubTipView) {
                        tipsListHolder.container.removeViewAt(j);
                    }
                }
                for (int i = 0; i < baseVo.subListSize; i++) {
                    // With 3 tips and subListSize 4, i runs 0 to 3 and index takes 2, 1, 0 and -1.
                    // Only the -1 is skipped.
                    int index = tipsInfoList.size() - i - 1;
                    if (index < 0)
                        continue;
                    final TipsInfo info = tipsInfoList.get(index);
                    SubTipView subTipView = new SubTipView(activity);
                    // ViewGroup.addView throws when the index exceeds the child count, so the
                    // container must already hold at least two other children.
                    tipsListHolder.container.addView(subTipView, 2);
                    subTipView.setData(info);
                    subTipView.setOnSubTipClickListener(new SubTipView.OnSubTipClickListener() {
                        @Override
                        public void onClick(int position) {
                        }

                        @Override
                        public void onLiked(int position, int state) {
                        }
                    });
                    // Logged on every bind of the summary row, once for each tip shown in it.
                    ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, info.tipId, -1, -1);
                }
            } else {
                final TipsItemHolder realHolder = (TipsItemHolder) viewHolder;
                // Plain rows use position as the list index. Positions stop before the last
                // subListSize tips, which belong to the summary.
                final TipsInfo info = tipsInfoList.get(position);
                ContentParser.titleContent(info.title).bindTo(realHolder.tvTitle);
                // Visibility is set on both branches because holders are reused between tips.
                if (TextUtils.isEmpty(info.excerpt)) {
                    realHolder.tvExcerpt.setVisibility(View.GONE);
                } else {
                    realHolder.tvExcerpt.setVisibility(View.VISIBLE);
                    ContentParser.descContent(info.excerpt).bindTo(realHolder.tvExcerpt);
                }
                // Only likeState 1 counts as liked.
                realHolder.likeButton.setLiked(info.likeState == 1, false);
                realHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles likeState on the shared TipsInfo, so a later bind of this tip
                        // shows the new state. Any value other than 1 becomes 1.
                        if (info.likeState == 1) {
                            info.likeState = 0;
                        } else {
                            info.likeState = 1;
                        }

                        realHolder.likeButton.setLiked(info.likeState == 1, true);
                    }
                });
                realHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // An image is loaded only for a non-empty URL.
                if (!TextUtils.isEmpty(info.imageUrl)) {
                    Glide.with(activity)
                            .load(info.imageUrl)
                            .g(DiskCachePolicy.DEFAULT)
                            .U(R.drawable.tip_cover_default)
                            .d()
                            .into(realHolder.ivCover);
                }

                // Logged on every bind, so a row that scrolls back into view is logged again.
                ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, info.tipId, -1, -1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Both view types inflate a mirrored layout when the activity is right-to-left.
            if (i == TYPE_TIPS_LIST) {
                int resId = R.layout.explore_tips_sub_list;
                if (ErrorLogger.getInstance().isRtl(mActivity)) {
                    resId = R.layout.explore_tips_sub_list_rtl;
                }
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                return new TipsListHolder(view);
            } else {
                int resId = R.layout.explore_tips_item;
                if (ErrorLogger.getInstance().isRtl(mActivity)) {
                    resId = R.layout.explore_tips_item_rtl;
                }
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                return new TipsItemHolder(view);
            }
        }

        class TipsItemHolder extends RecyclerView.ViewHolder {
            ImageView ivCover;
            //title
            TextView tvTitle;
            TextView tvExcerpt;

            LikeButton likeButton;

            public TipsItemHolder(View root) {
                super(root);
                ivCover = root.findViewById(R.id.tip_cover);
                tvTitle = root.findViewById(R.id.tip_title);
                tvExcerpt = root.findViewById(R.id.tip_excerpt);
                likeButton = root.findViewById(R.id.tip_like);
            }
        }

        class TipsListHolder extends RecyclerView.ViewHolder {
            TextView subListTitleTv;
            TextView subListdesTv;

            LinearLayout container;


            public TipsListHolder(View root) {
                super(root);
                // The summary's sub tip views are inserted into this container during binding.
                container = root.findViewById(R.id.sub_list_container);
                subListTitleTv = root.findViewById(R.id.sub_list_title);
                subListdesTv = root.findViewById(R.id.sub_list_des);
            }
        }
    }
}
