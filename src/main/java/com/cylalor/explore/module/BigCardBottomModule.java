/*
 * Builds a large card view from a module config: a cover, a title, short text, an optional icon,
 * and an optional button. BigCardBottomModuleVo.init parses the "style" and "data" objects and
 * returns false for configs missing the imagery their mode needs. initData stores that vo, and
 * onCreateView picks the phone or tablet layout and applies each parsed style to its view. Most
 * views are shown or hidden depending on whether their style exists and its apply call succeeds.
 * The "bgwithicon" flag switches between a cover-image mode and an icon-over-gradient mode.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylalor.explore.view.CoverView;
import com.cylalor.explore.view.IconView;

import com.seltavio.dalnolor.R;

import style.CoverStyle;
import style.ImageStyle;
import style.StyleParser;
import style.TextStyle;

import util.DeviceHelper;
import util.DimensionUtils;
import util.ExploreLogger;
import util.ModuleViewUtils;
import util.NoDoubleClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import config.ExploreConfig;
import config.ExploreEvent;

import vo.ExploreModuleVo;

public final class BigCardBottomModule extends ExploreModuleBase<BigCardBottomModule.BigCardBottomModuleVo> {

    public static final int TYPE = 10;

    /**
     * Null until initData runs; while it is null, onCreateView returns null.
     */
    private BigCardBottomModuleVo baseVo;

    public BigCardBottomModule(Activity activity) {
        super(activity);
    }

    @Override
    public void initData(BigCardBottomModuleVo baseVo) {
        this.baseVo = baseVo;
    }

    @Override
    public View onCreateView(final ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        if (mActivity == null || baseVo == null) {
            return null;
        }
        ExploreLogger.logModule(mActivity, baseVo.moduleId);
        ExploreLogger.logEvent(mActivity, baseVo.moduleId, 0, -1, -1);
        int layoutId = R.layout.big_card_layout;
        // On devices DeviceHelper reports as tablets, the tablet layout is used. Both layouts must
        // contain every id looked up below.
        if (DeviceHelper.getInstance().isTablet(mActivity)) {
            layoutId = R.layout.tablet_big_card_layout;
        }
        View coverView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        CoverView cover = (CoverView) coverView.findViewById(R.id.cover_id);
        TextView title = (TextView) coverView.findViewById(R.id.title_id);
        TextView content = (TextView) coverView.findViewById(R.id.content_id);
        TextView buttonText = (TextView) coverView.findViewById(R.id.button_text_id);
        IconView icon = (IconView) coverView.findViewById(R.id.icon_id);
        IconView buttonBg = (IconView) coverView.findViewById(R.id.button_bg_id);
        // cardHeight is -1 when the config had no "cardheight" entry.
        ModuleViewUtils.setCardLayout(mActivity, cover, baseVo.cardHeight, false, baseVo.marginBottom);
        //添加底部文字
        ModuleViewUtils.setModText(coverView, baseVo.modName, baseVo.modContent);

        // title is set only when the data has "name".
        if (baseVo.title != null) {
            baseVo.title.apply(title);
        }

        // The short text is shown only when its style exists and apply returns true; otherwise it
        // is GONE.
        if (baseVo.shortcontent != null) {
            if (baseVo.shortcontent.apply(content)) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
        } else {
            content.setVisibility(View.GONE);
        }

        // init returns true in this mode only when the cover has an image URL, or the icon has an
        // image URL and a gradient. So for an accepted vo, one of the two branches below always
        // runs.
        boolean isWithbgIcon = baseVo.isBgWithIcon;
        CoverStyle coverStyle = baseVo.coverStyle;
        //走大背景带icon逻辑
        if (isWithbgIcon) {
            //有大背景先载入大背景
            if (coverStyle != null && !TextUtils.isEmpty(coverStyle.imageUrl)) {
                // A cover image takes priority, and the icon view is hidden.
                baseVo.coverStyle.apply(cover);
                icon.setVisibility(View.GONE);
            } else if (baseVo.iconStyle != null && !TextUtils.isEmpty(baseVo.iconStyle.imageUrl) && baseVo.iconStyle.gradient != null) {
                //无大背景，用icon和渐变做背景
                if (baseVo.coverStyle != null) {
                    // The cover style is still applied if present, then the icon is drawn on a
                    // white background, with the icon's gradient filling the cover.
                    baseVo.coverStyle.apply(cover);
                }
                icon.setShowShadow(baseVo.iconStyle.showShadow);
                icon.setImage(baseVo.iconStyle.imageUrl);
                icon.setMaxRadius(baseVo.iconStyle.maxRadius);
                if (!baseVo.iconStyle.maxRadius) {
                    icon.setRadius(DimensionUtils.dp2px(mActivity, baseVo.iconStyle.radius));
                }
                icon.setBackgroundColor(0xffffffff);
                cover.setGradient(baseVo.iconStyle.gradient);
                icon.setVisibility(View.VISIBLE);
            }
        }
        //正常流程
        else {
            // Normal mode: init has already required a valid cover, and the icon is shown only
            // when its style applies.
            if (coverStyle != null) {
                coverStyle.apply(cover);
            }
            if (baseVo.iconStyle != null && baseVo.iconStyle.apply(icon)) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        // Button text is considered only when the button background applied. Without a background
        // the button is INVISIBLE, so it keeps its layout space, and the text view keeps whatever
        // visibility the layout gave it.
        if (baseVo.buttonBg != null && baseVo.buttonBg.apply(buttonBg)) {
            buttonBg.setVisibility(View.VISIBLE);
            if (baseVo.buttonText != null && baseVo.buttonText.apply(buttonText)) {
                buttonText.setVisibility(View.VISIBLE);
            } else {
                buttonText.setVisibility(View.GONE);
            }
        } else {
            buttonBg.setVisibility(View.INVISIBLE);
        }

        coverView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (baseVo != null) {
                }
            }
        });
        return coverView;
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    /**
     * Parsed card config; fields left null mean the matching JSON key was absent.
     */
    public static class BigCardBottomModuleVo extends ExploreModuleVo {
        public TextStyle title;
        public TextStyle modName;
        public TextStyle modContent;
        public ExploreEvent event;
        /**
         * -1 marks a height that was not given in the config.
         */
        public int cardHeight = -1;
        public int moduleId = 0;
        public ImageStyle iconStyle;
        public int marginBottom = 0;
        public CoverStyle coverStyle;
        public TextStyle shortcontent;
        public TextStyle buttonText;
        public ImageStyle buttonBg;
        /**
         * True only when "bgwithicon" is the number 1; any other value, or a non-numeric one,
         * gives false.
         */
        boolean isBgWithIcon = false;
        @Override
        public boolean init(int moduleId, JSONObject jsonModule, ExploreConfig config, Object extra) {
            // A null config is rejected before any field is set.
            if (jsonModule == null) {
                return false;
            }
            this.moduleId = moduleId;
            try {
                marginBottom = ModuleViewUtils.getMarginBottom(jsonModule);
                if (jsonModule.has("style")) {
                    JSONObject style = jsonModule.getJSONObject("style");
                    if (style.has("cardheight")) {
                        // optInt keeps the current -1 when "cardheight" is not a number.
                        cardHeight = style.optInt("cardheight", cardHeight);

                    }
                }
                if (jsonModule.has("bgwithicon")){
                    isBgWithIcon = jsonModule.optInt("bgwithicon",0) == 1;
                }
                // A missing or non-object "data" throws JSONException, which the catch turns into
                // false.
                JSONObject data = jsonModule.getJSONObject("data");
                if (data.has("name")) {
                    title = StyleParser.parseTitle(data.getJSONObject("name"));
                }
                if (data.has("modname")) {
                    modName = StyleParser.parseModName(data.getJSONObject("modname"));
                }
                if (data.has("modcontent")) {
                    modContent = StyleParser.parseModContent(data.getJSONObject("modcontent"));
                }
                if (data.has("shortcontent")) {
                    shortcontent = StyleParser.parseShortContent(data.getJSONObject("shortcontent"));
                }
                if (data.has("icon")) {
                    iconStyle = StyleParser.parseIcon(data.getJSONObject("icon"));
                }
                // "buttontext" is parsed only when the button background is valid, so a card
                // without a usable background has no button text.
                if (data.has("buttonbg")) {
                    buttonBg = new ImageStyle(data.getJSONObject("buttonbg"));
                    if (buttonBg.isValid()) {
                        if (data.has("buttontext")) {
                            buttonText = StyleParser.parseButtonText(data.getJSONObject("buttontext"));
                        }
                    }

                }
                if (data.has("coverimage")) {
                    coverStyle = StyleParser.parseCover(data.getJSONObject("coverimage"));
                }
                // Bg-with-icon mode needs a cover image URL or an icon with both an image URL and
                // a gradient. Normal mode needs a cover that reports isValid.
                if (isBgWithIcon){
                    if (coverStyle == null || TextUtils.isEmpty(coverStyle.imageUrl)) {
                        if (iconStyle == null || TextUtils.isEmpty(iconStyle.imageUrl) || iconStyle.gradient == null) {
                            return false;
                        }
                    }
                }else {
                    if (coverStyle == null || !coverStyle.isValid()) {
                        return false;
                    }
                }
                // A "clickevent" that is not an object throws JSONException, which yields false.
                if (jsonModule.has("clickevent")) {
                    event = new ExploreEvent(jsonModule.getJSONObject("clickevent"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public int getModuleType() {
            return TYPE;
        }

    }
}
