/*
 * Shows a report page with a themed header of average cycle and menses lengths, a log row, up to
 * seven chart tiles that each open a chart screen, and an ad area. onCreate inflates the layout
 * and calls setupViews, which looks up and colors the views and stores them in fields. It then
 * calls setupItems, which wires click handlers and fills the tiles in order from a list of entry
 * type ids. Every onResume rereads the averages and calls loadAd, which keeps, replaces or creates
 * the InterstitialAd controller based on two timestamps. The ad listener updates one of those
 * timestamps and swaps the loaded view into adLayout.
 */
package com.seltavio.dalnolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import adcore.AdRequest;
import app.common.RemoteConfig;
import app.common.AppSettings;
import app.analytics.EventLogger;
import app.backup2.LocaleStrings;
import app.period.PeriodEntry;
import com.seltavio.dalnolor.report.ChartPeriodActivity;
import com.seltavio.dalnolor.report.ChartSexActivity;
import com.seltavio.dalnolor.report.ChartSleepActivity;
import com.seltavio.dalnolor.report.ChartTempActivity;
import com.seltavio.dalnolor.report.ChartWeightActivity;
import com.seltavio.dalnolor.report.breast.ChartBreastListActivity;
import com.seltavio.dalnolor.report.symp.ChartSympListActivity;
import com.seltavio.dalnolor.report.water.ChartWaterActivity;
import app.assetcache.ThemeUtils;

import adcore.AdError2;
import adcore.AdInfo;
import adcore.InterstitialAd;
import adcore.AdListener2;
import adprovider.AdConfigProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Extends ToolbarActivity, which supplies pageName, isAnimating, markAnimating, toolbarStyle and
 * the base setupViews; none of these are declared here.
 */
public class ReportActivity extends ToolbarActivity {
    /**
     * Tapping this row opens the period chart, just as the status block does; it is assigned in
     * setupViews and read in setupItems, so setupViews must run first.
     */
    private View logLayout;

    /**
     * The value views get the number color; refreshCycleInfo writes each unit word to both the
     * unit view and its Temp twin.
     */
    private TextView cycleLengthValue;
    private TextView cycleLengthUnit;
    private TextView cycleLengthUnitTemp;
    private TextView mensesLengthValue;
    private TextView mensesLengthUnit;
    private TextView mensesLengthUnitTemp;

    /**
     * Seven tile slots, each made of a root, an icon and a title; setupItems fills slot i from the
     * i-th id in its list, and the line fields are divider rows shown only when enough tiles are
     * in use.
     */
    private View item1Root;
    private ImageView item1Icon;
    private TextView item1Title;

    private View line2;
    private View item2Root;
    private ImageView item2Icon;
    private TextView item2Title;

    private View item3Root;
    private ImageView item3Icon;
    private TextView item3Title;

    private View line3;
    private View item4Root;
    private ImageView item4Icon;
    private TextView item4Title;

    private View item5Root;
    private ImageView item5Icon;
    private TextView item5Title;

    private View line4;
    private View item6Root;
    private ImageView item6Icon;
    private TextView item6Title;

    private View item7Root;
    private ImageView item7Icon;
    private TextView item7Title;

    private LinearLayout adLayout;
    /**
     * Null until loadAd first runs, and null again after a failed load or after loadAd finds the
     * controller stale; otherwise it is the single controller this page shows.
     */
    private InterstitialAd adController = null;
    /**
     * Time the current controller was asked to load; it is 0 only before the first request.
     */
    private long adRequestTime;
    /**
     * Set when the current controller reports a load and reset to 0 whenever a new one is
     * requested, so the refresh check is skipped until a load arrives.
     */
    private long adLoadTime;

    /**
     * Called from each onResume. For ad-free users nothing is requested and any existing
     * controller is left as it is. Otherwise an existing controller is kept unless one of its age
     * limits has passed, and a new one is requested only when none remains.
     */
    private void loadAd() {
        if (AppSettings.isAdFree(this)) {
            return;
        }
        // drop a stale controller so that a fresh ad is requested
        if (adController != null) {
            // Two limits come from RemoteConfig: the session timeout counts from the request, and
            // the refresh interval counts from the last successful load. Example: with a 10 minute
            // refresh interval, a controller that loaded 12 minutes ago is destroyed even if its
            // request was recent. A controller that has not loaded yet (adLoadTime 0) can only
            // expire through the session timeout.
            if (adRequestTime != 0 && System.currentTimeMillis()  - adRequestTime > RemoteConfig.getSessionTimeoutMillis(this)) {
                adController.destroy(this);
                adController = null;
            } else if (adLoadTime != 0 && System.currentTimeMillis()  - adLoadTime > RemoteConfig.getRefreshMinutesMillis(this)) {
                adController.destroy(this);
                adController = null;
            }
        }
        if (adController == null) {
            // Event names join pageName with a suffix such as -initAD, all under one fixed
            // category string.
            EventLogger.logEvent(this, "广告统计", pageName + "-initAD");
            AdRequest adReqList = new AdRequest(new AdListener2() {
                @Override
                public void onAdLoaded(Context context, View view, AdInfo info) {
                    EventLogger.logEvent(ReportActivity.this, "广告统计", pageName + "-onAdLoad");
                    // The ad-free check is repeated because the load finishes after loadAd has
                    // returned; a null view leaves the ad area's current content in place.
                    if (!AppSettings.isAdFree(ReportActivity.this)) {
                        if (view != null) {
                            // Removing the earlier children leaves only one ad in the area when a
                            // replacement controller loads.
                            adLayout.removeAllViews();
                            adLayout.addView(view);
                        }
                    }
                    // Stamped even when the view is not shown, so the refresh interval counts from
                    // this moment.
                    adLoadTime = System.currentTimeMillis();
                }

                @Override
                public void onAdClicked(Context context, AdInfo info) {
                    EventLogger.logEvent(ReportActivity.this, "广告统计", pageName + "-onAdClick");
                }

                @Override
                public void onAdFailedToLoad(AdError2 adError) {
                    EventLogger.logEvent(ReportActivity.this, "广告统计", pageName + "-onAdLoadFailed");
                    // The failure carries no context: the activity that loaded the ad stands in,
                    // so the failed controller is released and cleared, and the next resume
                    // requests again.
                    Context context = ReportActivity.this;
                    if (adController != null) {
                        if (context instanceof Activity) {
                            adController.destroy((Activity) context);
                            adController = null;
                        }
                    }
                }
            });
            // The requests and their order come as the main page banner's do (AdConfigProvider),
            // on its ad card layouts.
            AdConfigProvider.Config adConfig = AdConfigProvider.getConfig(this);
            // The requests and their order are copied into adReqList before load receives it.
            adReqList.addAll(adConfig.requests());
            adReqList.setOrderList(adConfig.orderList());

            // Reset before the new load so that the refresh check waits for this controller's own
            // load.
            adLoadTime = 0;
            adController = new InterstitialAd();
            adController.load(this, adReqList);
            // Starts the session timeout window for the new controller.
            adRequestTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setPageName() {
        // Used as the prefix of ad event names and as the category of the tile click events.
        pageName = "Report页面";
    }

    @Override
    public void closeScreen() {
        // Releases the ad controller, if there is one, before the page finishes.
        if (adController != null) {
            adController.destroy(this);
        }
        finish();
    }

    @Override
    public void setupViews() {
        toolbarStyle = 1;
        super.setupViews();

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        View statsRoot = findViewById(R.id.rl_status);
        View logRoot = findViewById(R.id.rl_log);
        // These locals hide the item fields of the same names. They hold the rl_item containers,
        // which only get the theme color; the fields are filled further down with the ll_item
        // views through this.
        View item1Root = findViewById(R.id.rl_item1);
        View item2Root = findViewById(R.id.rl_item2);
        View item3Root = findViewById(R.id.rl_item3);
        View item4Root = findViewById(R.id.rl_item4);
        View item5Root = findViewById(R.id.rl_item5);
        View item6Root = findViewById(R.id.rl_item6);
        View item7Root = findViewById(R.id.rl_item7);
        // One theme color paints the toolbar, the status block, the log block and all seven
        // rl_item containers; setupItems also uses it for the status bar.
        int themeColor = ThemeUtils.getThemeColor(this);
        toolbar.setBackgroundColor(themeColor);
        statsRoot.setBackgroundColor(themeColor);
        logRoot.setBackgroundColor(themeColor);
        item1Root.setBackgroundColor(themeColor);
        item2Root.setBackgroundColor(themeColor);
        item3Root.setBackgroundColor(themeColor);
        item4Root.setBackgroundColor(themeColor);
        item5Root.setBackgroundColor(themeColor);
        item6Root.setBackgroundColor(themeColor);
        item7Root.setBackgroundColor(themeColor);

        TextView statusTitle = (TextView) findViewById(R.id.tv_status_title);
        TextView cycleLengthKey = (TextView) findViewById(R.id.cycle_length_key);
        cycleLengthValue = (TextView) findViewById(R.id.cycle_length_value);
        // Numbers use a dark-theme color or the main text color, while the keys, units and titles
        // below use the theme's title color.
        int numberColor = getResources().getColor(
                ThemeUtils.isDarkTheme(this) ?
                        R.color.npc_white_purple_dark:
                        R.color.main_text_1);
        cycleLengthValue.setTextColor(numberColor);
        cycleLengthUnit = (TextView) findViewById(R.id.cycle_length_unit);
        cycleLengthUnitTemp = (TextView) findViewById(R.id.cycle_length_unit_temp);
        TextView mensesLengthKey = (TextView) findViewById(R.id.menses_length_key);
        mensesLengthValue = (TextView) findViewById(R.id.menses_length_value);
        mensesLengthValue.setTextColor(numberColor);
        mensesLengthUnit = (TextView) findViewById(R.id.menses_length_unit);
        mensesLengthUnitTemp = (TextView) findViewById(R.id.menses_length_unit_temp);
        TextView logTitle = (TextView) findViewById(R.id.tv_log);
        // From here on, this. is needed because the locals above hide the fields.
        this.item1Root = findViewById(R.id.ll_item_1);
        item1Icon = (ImageView) findViewById(R.id.iv_item_1);
        item1Title = (TextView) findViewById(R.id.tv_item_1);
        this.line2 = findViewById(R.id.ll_line_2);
        this.item2Root = findViewById(R.id.ll_item_2);
        this.item2Icon = (ImageView) findViewById(R.id.iv_item_2);
        this.item2Title = (TextView) findViewById(R.id.tv_item_2);
        this.item3Root = findViewById(R.id.ll_item_3);
        this.item3Icon = (ImageView) findViewById(R.id.iv_item_3);
        this.item3Title = (TextView) findViewById(R.id.tv_item_3);
        this.line3 = findViewById(R.id.ll_line_3);
        this.item4Root = findViewById(R.id.ll_item_4);
        this.item4Icon = (ImageView) findViewById(R.id.iv_item_4);
        this.item4Title = (TextView) findViewById(R.id.tv_item_4);
        this.item5Root = findViewById(R.id.ll_item_5);
        this.item5Icon = (ImageView) findViewById(R.id.iv_item_5);
        this.item5Title = (TextView) findViewById(R.id.tv_item_5);
        this.line4 = findViewById(R.id.ll_line_4);
        this.item6Root = findViewById(R.id.ll_item_6);
        this.item6Icon = (ImageView) findViewById(R.id.iv_item_6);
        this.item6Title = (TextView) findViewById(R.id.tv_item_6);
        this.item7Root = findViewById(R.id.ll_item_7);
        this.item7Icon = (ImageView) findViewById(R.id.iv_item_7);
        this.item7Title = (TextView) findViewById(R.id.tv_item_7);
        logLayout = findViewById(R.id.log_layout);

        int titleColor = ThemeUtils.getTitleColor(this);
        statusTitle.setTextColor(titleColor);
        cycleLengthKey.setTextColor(titleColor);
        cycleLengthUnit.setTextColor(titleColor);
        mensesLengthKey.setTextColor(titleColor);
        mensesLengthUnit.setTextColor(titleColor);
        logTitle.setTextColor(titleColor);
        item1Title.setTextColor(titleColor);
        item2Title.setTextColor(titleColor);
        item3Title.setTextColor(titleColor);
        item4Title.setTextColor(titleColor);
        item5Title.setTextColor(titleColor);
        item6Title.setTextColor(titleColor);
        item7Title.setTextColor(titleColor);

        // adLayout must be set before any ad loads, because onAdLoaded adds the ad view to it;
        // onResume only runs after onCreate, so this holds.
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setBackgroundResource(ThemeUtils.getDefaultBackground(this));
    }

    /**
     * Called on every resume, so the figures are reread each time the page returns to the
     * foreground.
     */
    public void refreshCycleInfo() {
        //统计信息
        PeriodEntry latestPeriod  = new PeriodEntry();
        // A new PeriodEntry is passed in along with the context; its contents after the call are
        // not used here.
        int average = AppSettings.DateUtils.getCycleLength(this,
                latestPeriod);
        // LocaleStrings chooses the unit word for each count, so different counts can get
        // different word forms.
        String unit0 = LocaleStrings.getDayWord(average, this);
        // The menses figure is shown one above the stored value: a stored 4 is displayed as 5,
        // with the day word for 5.
        int avgMenses = AppSettings.DateUtils.getMensesLength(this) + 1;
        String unit1 = LocaleStrings.getDayWord(avgMenses, this);

        cycleLengthValue.setText(String.valueOf(average));
        cycleLengthUnit.setText(unit0);
        cycleLengthUnitTemp.setText(unit0);
        mensesLengthValue.setText(String.valueOf(avgMenses));
        mensesLengthUnit.setText(unit1);
        mensesLengthUnitTemp.setText(unit1);
    }

    /**
     * Runs once from onCreate after setupViews, whose fields it reads; calling it earlier would
     * find those fields still null.
     */
    public void setupItems() {
        setTitle(getString(R.string.report_center_title));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ThemeUtils.getThemeColor(this));
        }
        // The status block and the log row open the same period chart.
        findViewById(R.id.ll_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap handler returns early while isAnimating is set. It calls
                // markAnimating() before starting the next screen, so only one chart opens per
                // tap burst.
                if (isAnimating) {
                    return;
                }
                markAnimating();
                EventLogger.logEvent(ReportActivity.this, pageName, "click-status");
                Intent intent = new Intent(ReportActivity.this, ChartPeriodActivity.class);
                startActivity(intent);
            }
        });
        logLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                markAnimating();
                EventLogger.logEvent(ReportActivity.this, pageName, "click-log");
                Intent intent = new Intent(ReportActivity.this, ChartPeriodActivity.class);
                startActivity(intent);
            }
        });
        // entry types shown in the report, in display order
        ArrayList<Integer> checkedIds = new ArrayList<>();
        // The list can hold at most seven ids, one per slot, because the loop below indexes
        // itemViews by the same position.
        checkedIds.add(51);
        checkedIds.add(52);
        checkedIds.add(7);
        checkedIds.add(3);
        checkedIds.add(53);
        checkedIds.add(13);
        checkedIds.add(11);
        // The dividers follow the tile count. With 3 ids, line2 shows (3 > 1), while line3 and
        // line4 hide (3 > 3 and 3 > 5 are false). With the seven ids here, all three show.
        line2.setVisibility(checkedIds.size() > 1 ? View.VISIBLE : View.GONE);
        line3.setVisibility(checkedIds.size() > 3 ? View.VISIBLE : View.GONE);
        line4.setVisibility(checkedIds.size() > 5 ? View.VISIBLE : View.GONE);
        // Each map groups one slot's root, icon and title under fixed keys, which the loop reads
        // back and casts.
        ArrayList<LinkedHashMap<String, View>> itemViews = new ArrayList<>();
        LinkedHashMap<String, View> viewsMap1 = new LinkedHashMap<>();
        viewsMap1.put("root", item1Root);
        viewsMap1.put("img", item1Icon);
        viewsMap1.put("title", item1Title);
        itemViews.add(viewsMap1);
        LinkedHashMap<String, View> viewsMap2 = new LinkedHashMap<>();
        viewsMap2.put("root", item2Root);
        viewsMap2.put("img", item2Icon);
        viewsMap2.put("title", item2Title);
        itemViews.add(viewsMap2);
        LinkedHashMap<String, View> viewsMap3 = new LinkedHashMap<>();
        viewsMap3.put("root", item3Root);
        viewsMap3.put("img", item3Icon);
        viewsMap3.put("title", item3Title);
        itemViews.add(viewsMap3);
        LinkedHashMap<String, View> viewsMap4 = new LinkedHashMap<>();
        viewsMap4.put("root", item4Root);
        viewsMap4.put("img", item4Icon);
        viewsMap4.put("title", item4Title);

        itemViews.add(viewsMap4);
        LinkedHashMap<String, View> viewsMap5 = new LinkedHashMap<>();
        viewsMap5.put("root", item5Root);
        viewsMap5.put("img", item5Icon);
        viewsMap5.put("title", item5Title);

        itemViews.add(viewsMap5);
        LinkedHashMap<String, View> viewsMap6 = new LinkedHashMap<>();
        viewsMap6.put("root", item6Root);
        viewsMap6.put("img", item6Icon);
        viewsMap6.put("title", item6Title);

        itemViews.add(viewsMap6);
        LinkedHashMap<String, View> viewsMap7 = new LinkedHashMap<>();
        viewsMap7.put("root", item7Root);
        viewsMap7.put("img", item7Icon);
        viewsMap7.put("title", item7Title);

        itemViews.add(viewsMap7);

        // Only the first checkedIds.size() slots are touched; any later slots keep their layout
        // defaults and get no click handler.
        for (int i = 0; i < checkedIds.size(); i++) {
            LinkedHashMap<String, View> viewsMap = itemViews.get(i);
            View root = viewsMap.get("root");
            ImageView img = (ImageView) viewsMap.get("img");
            TextView title = (TextView) viewsMap.get("title");
            // The id chooses the icon, title and target chart. Following list order, 51 fills slot
            // one as temperature, 52 fills slot two as weight, and so on.
            int entryTpe = checkedIds.get(i);
            switch (entryTpe) {
                case 3: {
                    img.setImageResource(R.drawable.npc_ic_report_symp);
                    title.setText(getString(R.string.notelist_symptom));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAnimating) {
                                return;
                            }
                            markAnimating();
                            EventLogger.logEvent(ReportActivity.this, pageName, "click-symp");
                            Intent intent0 = new Intent(ReportActivity.this, ChartSympListActivity.class);
                            startActivity(intent0);
                        }
                    });
                    break;
                }
                case 52: {
                    img.setImageResource(R.drawable.npc_ic_report_weight);
                    title.setText(getString(R.string.notelist_weight));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAnimating) {
                                return;
                            }
                            markAnimating();
                            EventLogger.logEvent(ReportActivity.this, pageName, "click-weight");
                            Intent intent = new Intent(ReportActivity.this, ChartWeightActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case 51: {
                    img.setImageResource(R.drawable.npc_ic_report_temp);
                    title.setText(getString(R.string.notelist_temp));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAnimating) {
                                return;
                            }
                            markAnimating();
                            EventLogger.logEvent(ReportActivity.this, pageName, "click-temp");
                            Intent intent = new Intent(ReportActivity.this, ChartTempActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case 7: {
                    img.setImageResource(R.drawable.npc_ic_report_intercourse);
                    title.setText(getString(R.string.weekly_entry_sex));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAnimating) {
                                return;
                            }
                            markAnimating();
                            EventLogger.logEvent(ReportActivity.this, pageName, "click-intercourse");
                            Intent intent = new Intent(ReportActivity.this, ChartSexActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case 53: {
                    img.setImageResource(R.drawable.npc_ic_report_sleep);
                    title.setText(getString(R.string.sleep));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAnimating) {
                                return;
                            }
                            markAnimating();
                            EventLogger.logEvent(ReportActivity.this, pageName, "click-sleep");
                            Intent intent = new Intent(ReportActivity.this, ChartSleepActivity.class);
                            // The sleep chart is the only one started with an extra, from set to
                            // 1.
                            intent.putExtra("from", 1);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case 13: {
                    img.setImageResource(R.drawable.ic_report_breast);
                    title.setText(getString(R.string.breast_exam));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAnimating) {
                                return;
                            }
                            markAnimating();
                            EventLogger.logEvent(ReportActivity.this, pageName, "click-breast");
                            Intent intent = new Intent(ReportActivity.this, ChartBreastListActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case 11: {
                    img.setImageResource(R.drawable.npc_ic_report_water);
                    title.setText(getString(R.string.water));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAnimating) {
                                return;
                            }
                            markAnimating();
                            EventLogger.logEvent(ReportActivity.this, pageName, "click-water");
                            Intent intent = new Intent(ReportActivity.this, ChartWaterActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                // An id with no matching case leaves its slot as the layout made it, with no
                // listener.
                default: {
                }
            }
        }
    }

    /**
     * setContentView must come before setupViews, whose findViewById calls need the inflated
     * layout, and setupViews must come before setupItems.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_report);
        setupViews();
        setupItems();
    }

    /**
     * Pauses the ad controller along with the page; the controller stays alive for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The existing controller is resumed first; loadAd may then destroy it and request a new
        // one if it has gone stale.
        if (adController != null) {
            adController.resume();
        }
        loadAd();
        refreshCycleInfo();
    }
}
