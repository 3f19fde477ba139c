/*
 * Shows a native ad inside a card container whose bottom margin and optional background gradient
 * come from a module's JSON config. AdsCardModuleVo.init reads that config and starts loading the
 * ad handle, initData copies the parsed values into the module, and onCreateView builds the
 * container. checkShowAds then keeps the container hidden and re-checks every second through
 * mHandler until the container has a child view. onStop, onRecycledView and onDistory cancel the
 * queued checks, and onStart and onUpdateView restart them.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltavio.dalnolor.R;

import ads.NativeAdHandle;

import style.GradientParser;

import util.DimensionUtils;
import util.ExploreLogger;
import util.ModuleViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import config.ExploreConfig;

import vo.ExploreModuleVo;

public final class AdsCardModule extends ExploreModuleBase<AdsCardModule.AdsCardModuleVo> {

    public static final int TYPE = 4;

    private NativeAdHandle adsCardNative;

    private int marginBottom = 0;
    private LinearLayout explore_ads_ll;
    private int[] elementGradientValue;
    private int moduleId;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the module. Each HANDLER_UPDATEADS message runs checkShowAds again, which can
     * queue the next message, forming the polling loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HANDLER_UPDATEADS:
                    checkShowAds();
                    break;
            }
        }
    };

    public AdsCardModule(Activity activity) {
        super(activity);
    }

    private static final int HANDLER_UPDATEADS = 1;

    /**
     * A null vo leaves the defaults in place: margin 0, no ad handle, no gradient and module id 0.
     */
    @Override
    public void initData(AdsCardModuleVo baseVo) {
        if (baseVo != null) {
            marginBottom = baseVo.marginBottom;
            adsCardNative = baseVo.adsCardNative;
            moduleId = baseVo.moduleId;
            elementGradientValue = baseVo.elementGradientValue;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        checkShowAds();
    }

    /**
     * Only the pending poll is dropped here; onStart calls checkShowAds, which starts polling
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null){
            mHandler.removeMessages(HANDLER_UPDATEADS);
        }

    }

    @Override
    public void onRecycledView() {
        super.onRecycledView();
        if (mHandler != null){
            mHandler.removeMessages(HANDLER_UPDATEADS);
        }
    }

    /**
     * Passing null removes every callback and message queued on this handler, not just the poll.
     */
    @Override
    public void onDistory() {
        super.onDistory();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Without an activity no view is built, so explore_ads_ll stays null and checkShowAds does
        // nothing.
        if (mActivity == null) {
            return null;
        }
        ExploreLogger.logModule(mActivity, moduleId);
        ExploreLogger.logEvent(mActivity, moduleId, 0, -1, -1);
        View adsCardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_card_layout, parent, false);
        explore_ads_ll = (LinearLayout) adsCardView.findViewById(R.id.ads_container_id);
        //布局定制
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) explore_ads_ll.getLayoutParams();
        // marginBottom from the config goes through dp2px before it becomes the bottom margin in
        // pixels.
        params.bottomMargin = DimensionUtils.dp2px(mActivity, marginBottom);
        if (elementGradientValue != null) {
            ModuleViewUtils.applyGradient(explore_ads_ll, elementGradientValue, 0);
        }
        // The ad handle was already told to load in AdsCardModuleVo.init, and load is called again
        // here when the view is created.
        if (adsCardNative != null) {
            adsCardNative.load();
        }
        checkShowAds();
        return adsCardView;
    }

    /**
     * The pending message is removed first so at most one poll is queued at a time. Once the
     * container has a child it is shown and no new check is scheduled. While it is empty it is
     * GONE and another check runs after 1000 ms. Before onCreateView sets explore_ads_ll, nothing
     * happens and nothing is scheduled.
     */
    private void checkShowAds() {
        if (mHandler != null){
            mHandler.removeMessages(HANDLER_UPDATEADS);
        }

        if (explore_ads_ll != null) {
            if (explore_ads_ll.getChildCount() > 0) {
                explore_ads_ll.setVisibility(View.VISIBLE);

            } else {
                explore_ads_ll.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(HANDLER_UPDATEADS, 1000);
                }
            }

        }
    }

    @Override
    public void onUpdateView() {
        super.onUpdateView();
        checkShowAds();
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    /**
     * Holds the values parsed from one module's JSON, which initData then copies into the module.
     */
    public static class AdsCardModuleVo extends ExploreModuleVo<NativeAdHandle> {
        private int moduleId = 0;
        private NativeAdHandle adsCardNative;
        private int[] elementGradientValue;
        private int marginBottom = 0;

        @Override
        public boolean init(int moduleId, JSONObject jsonModule, ExploreConfig config, NativeAdHandle adsCardNative) {
            // Without an ad handle none of the config is read and the fields keep their defaults.
            if (adsCardNative == null) {
                return false;
            }
            this.moduleId = moduleId;
            marginBottom = ModuleViewUtils.getMarginBottom(jsonModule);
            // A malformed "style" entry is printed and leaves the gradient null, but setup goes on
            // and the ad handle is still stored and loaded.
            if (jsonModule.has("style")) {
                try {
                    JSONObject style = jsonModule.getJSONObject("style");
                    if (style.has("bggradientcolor")) {
                        elementGradientValue = GradientParser.parse(style.getString("bggradientcolor"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.adsCardNative = adsCardNative;
            this.adsCardNative.load();
            return false;
        }

        @Override
        public int getModuleType() {
            return TYPE;
        }
    }

}
