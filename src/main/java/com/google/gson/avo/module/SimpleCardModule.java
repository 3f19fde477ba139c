/*
 * Builds a card with a cover image, a header, and an optional name and icon, all from remote JSON
 * config. SimpleCardModuleVo.init parses the config into public fields and succeeds only when a
 * valid cover was parsed, and initData hands that object to the module. onCreateView then inflates
 * the normal or right-to-left layout, applies height and bottom margin to the cover, and binds
 * each piece. The name and icon are shown only when their binding succeeds. The icon size is set
 * after layout through a posted task.
 */
package com.google.gson.avo.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ui.view.CoverView;
import com.google.android.ui.view.IconView;

import com.seltavio.dalnolor.R;

import event.ClickEvent;
import event.ModuleLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import content.ContentParser;
import content.CoverStyle;
import content.IconStyle;
import content.TextContent;

import util.NoDoubleClickListener;
import explore.CardLayoutHelper;
import explore.DensityUtil;
import util.ErrorLogger;
import explore.ExploreAnalytics;

import model.ModuleVoBase;

public final class SimpleCardModule extends ExploreModuleBase<SimpleCardModule.SimpleCardModuleVo> {

    public static final int TYPE = 14;

    private SimpleCardModuleVo baseVo;

    public SimpleCardModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public View onCreateView(ViewGroup viewRoot) {
        // Any missing input yields no view, and no show events are logged.
        if (viewRoot == null || mActivity == null || baseVo == null) {
            return null;
        }

        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);
        ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, 0, -1, -1);

        int resId = R.layout.explore_simple_card;
        if (ErrorLogger.getInstance().isRtl(mActivity)) {
            resId = R.layout.explore_simple_card_rtl;
        }

        View view = LayoutInflater.from(viewRoot.getContext()).inflate(resId, viewRoot, false);
        final IconView icon_iv = view.findViewById(R.id.card_icon);
        TextView name = view.findViewById(R.id.card_name);
        CoverView cover = view.findViewById(R.id.card_cover);

        // cardHeight comes from style.cardheight in the config, and is 88 when that key is absent.
        CardLayoutHelper.applyCoverStyle(mActivity, cover, baseVo.cardHeight, false, baseVo.marginBottom);

        CardLayoutHelper.bindHeader(view, baseVo.modName, baseVo.modContent);

        // The boolean from bindTo decides visibility, so a name whose binding fails is hidden just
        // like a missing one.
        if (baseVo.name != null && baseVo.name.bindTo(name)) {
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
        }

        if (baseVo.iconStyle != null && baseVo.iconStyle.bindTo(icon_iv)) {
            icon_iv.setVisibility(View.VISIBLE);
            // 0 is a fully transparent color, which clears any background the layout set.
            icon_iv.setBackgroundColor(0);
            // The size is applied after layout, when layout params exist. The width and height are
            // set on the params object, which is then reapplied to the view.
            icon_iv.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (icon_iv == null || baseVo == null) {
                            return;
                        }
                        ViewGroup.LayoutParams lp = icon_iv.getLayoutParams();
                        if (lp == null) {
                            return;
                        }
                        // Width and height get the same value, so the icon is square: iconSize dp,
                        // which is 24 by default or the icon's size key.
                        lp.width = lp.height = DensityUtil.dpToPx(mActivity, baseVo.iconSize);
                        icon_iv.setLayoutParams(lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            icon_iv.setVisibility(View.GONE);
        }

        // A missing cover style leaves the cover as applyCoverStyle set it.
        if (baseVo.coverStyle != null) {
            baseVo.coverStyle.bindTo(cover);
        }
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (baseVo != null) {
                }
            }
        });

        return view;
    }

    @Override
    public void initData(SimpleCardModuleVo moduleVo) {
        baseVo = moduleVo;
    }

    public static class SimpleCardModuleVo extends ModuleVoBase {

        public ClickEvent event;
        public TextContent modName;
        public TextContent modContent;
        public CoverStyle coverStyle;
        public TextContent name;
        public IconStyle iconStyle;
        public int moduleId;
        /**
         * These dp values hold when the config omits icon.size or style.cardheight.
         */
        public int iconSize = 24;
        public int cardHeight = 88;
        public int marginBottom = 0;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject remoteConfig, ModuleLoadListener moduleLoadListener, Object o) {
            // A null config fails before any field is set.
            if (remoteConfig == null) {
                return false;
            }
            this.moduleId = moduleId;
            try {
                marginBottom = CardLayoutHelper.parseMarginBottom(remoteConfig);
                {
                    // style is optional. optInt falls back to the current cardHeight when
                    // cardheight is not a number.
                    if (remoteConfig.has("style")) {
                        JSONObject templateJson = remoteConfig.getJSONObject("style");
                        if (templateJson.has("cardheight")) {
                            cardHeight = templateJson.optInt("cardheight", cardHeight);
                        }
                    }
                }
                // data is required: getJSONObject throws JSONException when it is missing or not
                // an object. That ends init with false, while moduleId, marginBottom and
                // cardHeight stay set.
                JSONObject dataJson = remoteConfig.getJSONObject("data");
                {
                    if (dataJson.has("modname")) {
                        modName = ContentParser.parseModName(dataJson.getJSONObject("modname"));
                    }
                    if (dataJson.has("modcontent")) {
                        modContent = ContentParser.parseModContent(dataJson.getJSONObject("modcontent"));
                    }
                    if (dataJson.has("name")) {
                        name = ContentParser.parseName(dataJson.getJSONObject("name"));
                    }
                    {
                        if (dataJson.has("icon")) {
                            final JSONObject json = dataJson.getJSONObject("icon");
                            iconStyle = ContentParser.parseIconStyle(json);
                            // size is read from the same icon object that yields the style.
                            // Without it, iconSize keeps 24.
                            iconSize = json.optInt("size", iconSize);
                        }
                        if (dataJson.has("coverimage")) {
                            coverStyle = ContentParser.parseCoverStyle(dataJson.getJSONObject("coverimage"));
                        }

                    }
                }

                // The cover is the one required piece: with no cover image, or one that isValid
                // rejects, init fails even if every other field parsed.
                if (coverStyle == null || !coverStyle.isValid()) {
                    return false;
                }

                // clickevent is optional, but a value that is not a JSON object throws and makes
                // init fail even after the cover check passed.
                if (remoteConfig.has("clickevent")) {
                    event = new ClickEvent(remoteConfig.getJSONObject("clickevent"));
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

    }
}
