/*
 * Module of type 2 whose value object takes its tips from TipsCardData. TipsModuleVo.init needs
 * data whose getTips is non-null, calls show on it, and reports false in every case. onCreateView
 * returns null whether or not initData has supplied a value object, so the module adds no view of
 * its own.
 */
package com.google.gson.avo.module;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import event.ModuleLoadListener;

import provider.TipsCardData;

import org.json.JSONObject;

import content.TextContent;

import model.ModuleVoBase;
import model.TipsInfo;

public final class TipsCardModule extends ExploreModuleBase<TipsCardModule.TipsModuleVo> {

    public static final int TYPE = 2;

    /**
     * Package-private so the two tips card click listeners in this package can read it.
     */
    TipsModuleVo baseVo;

    public TipsCardModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }


    @Override
    public View onCreateView(ViewGroup viewRoot) {
        if (baseVo == null) {
            return null;
        }

        return null;
    }


    @Override
    public void initData(TipsModuleVo moduleVo) {
        baseVo = moduleVo;
    }


    public static class TipsModuleVo extends ModuleVoBase<TipsCardData> {
        @Override
        public int getModuleType() {
            return TYPE;
        }


        private TextContent moduleName;
        private TextContent moduleContent;

        private TextContent moreLink;

        public int moduleId;

        private TipsCardData.TipsActionListener tipsActionListener;
        private TipsInfo mTipsInfo;
        public int marginBottom = 0;

        @Override
        public boolean init(int moduleId, JSONObject remoteConfig, ModuleLoadListener moduleLoadListener,TipsCardData tipsCardData) {
            if (tipsCardData == null || tipsCardData.getTips() == null) {
                return false;
            }

            // Reached only when tips exist, so show never runs on data without tips.
            tipsCardData.show();

            return false;
        }

    }


}
