/*
 * Shows a title view and a container for self-spread content, and makes both visible only while
 * the container holds at least one child view, hiding both otherwise. While hidden it re-checks
 * once a second through a Handler, so content that arrives later makes the section reappear.
 * onCreateView binds the two views and runs the first check. onStart and onUpdateView check again,
 * onStop and onRecycledView cancel the pending re-check, and onDistory drops every queued message.
 * SelfSpreadModuleVo.init records the module id and bottom margin and starts the loader.
 */
package com.google.gson.avo.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.AlarmFallbackManager;
import com.seltavio.dalnolor.R;

import event.ModuleLoadListener;

import provider.SelfSpreadNativeLoader;

import org.json.JSONObject;

import content.ContentParser;
import content.TextContent;

import explore.CardLayoutHelper;
import util.DebugLogger;
import explore.DensityUtil;
import util.ErrorLogger;
import explore.ExploreAnalytics;

import model.ModuleVoBase;

public final class SelfSpreadModule extends ExploreModuleBase<SelfSpreadModule.SelfSpreadModuleVo> {

    public static final int TYPE = 5;

    private TextView head;
    private RelativeLayout explore_selfspread_rl;
    /**
     * Set by initData. onCreateView returns null until it is non-null, and it supplies the module
     * id, the title and the bottom margin.
     */
    private SelfSpreadModuleVo baseVo;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the module. Only HANDLER_UPDATEADS messages trigger work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_UPDATEADS) {
                //定期检测广告是否被刷没；被刷没之后广告视图需要重新隐藏
                checkShowSelfSpread();
            }
        }
    };

    public SelfSpreadModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }



    @Override
    public void onStart() {
        super.onStart();
        checkShowSelfSpread();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping only cancels the pending re-check. onStart runs checkShowSelfSpread again,
        // which resumes polling if the container is still empty.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_UPDATEADS);//不再刷新广告
        }
    }

    @Override
    public void onDistory() {
        DebugLogger.log("onDistory");
        super.onDistory();
        if (mHandler != null) {
            // A null token removes every pending message and callback, not just the re-check.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRecycledView() {
        DebugLogger.log("onRecycledView");
        super.onRecycledView();
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_UPDATEADS);//不再刷新广告
        }
    }

    @Override
    public void onUpdateView() {
        DebugLogger.log("onUpdateView");
        super.onUpdateView();
        checkShowSelfSpread();
    }

    private static final int HANDLER_UPDATEADS = 1;

    private void checkShowSelfSpread() {
        DebugLogger.log("checkShowAds");
        if (mHandler != null) {
            // Cancelling first keeps at most one re-check queued, however often this method is
            // called.
            mHandler.removeMessages(HANDLER_UPDATEADS);//不再刷新广告
        }
        // Before onCreateView has bound the views there is nothing to toggle and no re-check is
        // queued, so polling starts only once the views exist.
        if (head == null || explore_selfspread_rl == null) {
            return;
        }
        if (explore_selfspread_rl.getChildCount() > 0) { //广告存在
            DebugLogger.log("checkShowAds:Visible");
            head.setVisibility(View.VISIBLE);
            explore_selfspread_rl.setVisibility(View.VISIBLE);
        } else { //广告被刷掉
            DebugLogger.log("checkShowAds:Gone");
            head.setVisibility(View.GONE);
            explore_selfspread_rl.setVisibility(View.GONE);
            if (mHandler != null) {
                // Polls every 1000 ms while the container is empty. The visible branch queues
                // nothing, so polling ends as soon as a child appears.
                mHandler.sendEmptyMessageDelayed(HANDLER_UPDATEADS, 1000);
            }
        }
    }

    @Override
    public View onCreateView(ViewGroup viewRoot) {
        if (baseVo == null || mActivity == null) {
            return null;
        }
        ExploreAnalytics.logModuleShow(mActivity, baseVo.moduleId);
        ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId,0, -1, -1);

        int resId = R.layout.explore_self_spread;
        if (ErrorLogger.getInstance().isRtl(mActivity)) {
            resId = R.layout.explore_self_spread_rtl;
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(viewRoot.getContext()).inflate(resId, viewRoot, false);
        head = view.findViewById(R.id.self_spread_head);
        explore_selfspread_rl = view.findViewById(R.id.explore_selfspread_rl);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginSide = ContentParser.getConfig().sideMargin;

        // The side margin goes on the right in right-to-left layouts and on the left otherwise,
        // matching the mirrored layout chosen above.
        if (ErrorLogger.getInstance().isRtl(mActivity))
            layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, marginSide);
        else
            layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, marginSide);
        layoutParams.bottomMargin = DensityUtil.dpToPx(mActivity, baseVo.marginBottom);
        explore_selfspread_rl.setLayoutParams(layoutParams);

        // A missing title object and a title with empty text both fall back to the
        // self_spread_title string.
        if (baseVo.moduleName == null) {
            baseVo.moduleName = new TextContent(mActivity.getString(AlarmFallbackManager.self_spread_title));
        }

        if (TextUtils.isEmpty(baseVo.moduleName.text)) {
            baseVo.moduleName.text = mActivity.getString(AlarmFallbackManager.self_spread_title);
        }
        // Runs after head and the container are bound, so the first check can hide an empty
        // section and start polling.
        checkShowSelfSpread();

        return view;
    }

    @Override
    public void initData(SelfSpreadModuleVo moduleVo) {
        baseVo = moduleVo;
    }


    public static class SelfSpreadModuleVo extends ModuleVoBase<SelfSpreadNativeLoader> {
        @Override
        public int getModuleType() {
            return TYPE;
        }
        public int moduleId;
        private TextContent moduleName;
        private SelfSpreadNativeLoader.ConfigListener selfSpreadNativeConfigListener;
        private int marginBottom = 0;

        @Override
        public boolean init(int moduleId, JSONObject remoteConfig, ModuleLoadListener moduleLoadListener, SelfSpreadNativeLoader selfSpreadNativeLoader) {
            // Without a loader, init fails before storing anything. With one, it stores the id and
            // margin, starts loading, and still reports false.
            if (selfSpreadNativeLoader == null) {
                return false;
            }
            this.moduleId = moduleId;
            marginBottom = CardLayoutHelper.parseMarginBottom(remoteConfig);
            selfSpreadNativeLoader.load();
            return false;
        }

    }
}
