package app.ads2;

import adnative.NativeRequestAdder;
import adnative.ScreenUtils;

import collector.AdRequestCollector;
import collector.NotificationSender;

import android.content.Context;
import android.text.TextUtils;

import items.RewardedItem;
import items.NativeItem;
import items.BannerItem;
import items.RatioItem;
import items.OffsetItem;
import items.CarouselItemFactory;
import items.CoverItem;
import items.PlacementName;
import items.BannerSlot;
import items.InterstitialItem;
import items.LayoutItem;
import items.AppOpenItem;
import items.ScreenItem;
import items.SidebarItem;
import items.ToastItem;
import items.UserTypeItem;
import items.WarningItem;

import app.ads3.AdOrderDispatcher;
import dispatch.ErrorLogger;

import config.BannerConfig;
import config.AccountConfig;
import config.CoverConfig;
import config.DetailConfig;

import adrequest.OrderRequestParser;
import adrequest.RequestBuilder;

import options.AdOptions;

import network.ConnectivityChecker;
import app.network.NetworkUtils;

import defaults.DefaultItemAppender;
import adcore.AdLoadRequest;
import prefs.PrefsHelper;
import splash.SplashItem;
import url.UrlBuilder;

import java.util.ArrayList;

/**
 * Builds the ad request lists for the app's placements.
 */
public class AdFactory {

    // ---- Common builder steps ----

    /**
     * Full-screen builder; unlike the other builders it never clears the list when offline.
     */
    private static ArrayList<AdLoadRequest> buildFull(
            Context context,
            String referrer,
            UserTypeItem userTypeItem,
            PlacementName placementName,
            RewardedItem rewardedItem1,
            LayoutItem layoutItem,
            RewardedItem rewardedItem2,
            RewardedItem rewardedItem3,
            ToastItem toastItem,
            DetailConfig detailConfig) {
        AdOptions adOptions = new AdOptions();
        adOptions.setUserType(userTypeItem);
        ArrayList<AdLoadRequest> results = new ArrayList<>();
        AdRequestCollector.addRewardedItems(results, rewardedItem1, "", adOptions);
        AdRequestCollector.addRewardedItems(results, rewardedItem2, "", adOptions);
        ScreenUtils.addLayoutItem(results, layoutItem, "", adOptions);
        RequestBuilder.addDetailRequest(results, detailConfig);
        ErrorLogger.addToastItems(results, toastItem);
        AdRequestCollector.addRewardedItems(results, rewardedItem3, "", adOptions);
        String key = PrefsHelper.resolveFullKey(context, placementName.getValue());
        AdOrderDispatcher.scheduleOrdersDeferred(context, results, key);
        NotificationSender.sendAdNotifications(context, results, key, adOptions, getRegion(context));
        NativeRequestAdder.addNativeAd(context, results, key, adOptions);
        OrderRequestParser.enqueueServerOrdersDefault(context, results, key, "");
        if (TextUtils.isEmpty(referrer)) {
            return AdResultFactory.buildBaseResult(key, results);
        }
        return AdResultFactory.buildBaseResult(UrlBuilder.buildUrl(referrer, key), results);
    }

    /**
     * Builder for the reward placements with width, offset and ratio options.
     */
    private static ArrayList<AdLoadRequest> buildSimple(
            Context context,
            int width,
            String referrer,
            RatioItem ratioItem,
            PlacementName placementName,
            OffsetItem offsetItem,
            NativeItem nativeItem1,
            CoverItem coverItem,
            NativeItem nativeItem2,
            NativeItem nativeItem3,
            CarouselItemFactory carouselItemFactory,
            CoverConfig coverConfig) {
        AdOptions adOptions = new AdOptions();
        adOptions.setWidth(width);
        adOptions.setOffset(offsetItem);
        adOptions.setRatio(ratioItem);
        ArrayList<AdLoadRequest> results = new ArrayList<>();
        AdRequestCollector.addNativeItems(results, nativeItem1, "", adOptions);
        AdRequestCollector.addNativeItems(results, nativeItem2, "", adOptions);
        ScreenUtils.addCoverItemSimple(results, coverItem, "", adOptions);
        ErrorLogger.addCarouselItemsDefault(results, carouselItemFactory, adOptions);
        RequestBuilder.addCoverRequest(results, coverConfig, adOptions);
        AdRequestCollector.addNativeItems(results, nativeItem3, "", adOptions);
        String key = PrefsHelper.resolveSimpleKey(context, placementName.getValue());
        AdOrderDispatcher.scheduleAdOrders(context, results, key, adOptions);
        NotificationSender.sendNotifications(context, results, key, adOptions, getRegion(context));
        NativeRequestAdder.addNativeSplash(context, results, key, adOptions);
        OrderRequestParser.enqueueServerOrdersWithAd(context, results, key, "", adOptions);
        DefaultItemAppender.addDefaultItems(results, adOptions);
        if (TextUtils.isEmpty(referrer)) {
            if (ConnectivityChecker.isOffline(context)) {
                results.clear();
            }
            return AdResultFactory.buildSimpleResult(key, results);
        }
        return AdResultFactory.buildSimpleResult(UrlBuilder.buildUrl(referrer, key), results);
    }

    /**
     * Builder for the interstitial placements.
     */
    private static ArrayList<AdLoadRequest> buildInterstitial(
            Context context,
            String referrer,
            UserTypeItem userTypeItem,
            PlacementName placementName,
            InterstitialItem interstitialItem1,
            BannerItem bannerItem,
            InterstitialItem interstitialItem2,
            InterstitialItem interstitialItem3,
            WarningItem warningItem,
            BannerConfig bannerConfig) {
        AdOptions adOptions = new AdOptions();
        adOptions.setUserType(userTypeItem);
        ArrayList<AdLoadRequest> results = new ArrayList<>();
        AdRequestCollector.addInterstitialItems(results, interstitialItem1, "", placementName, adOptions);
        AdRequestCollector.addInterstitialItems(results, interstitialItem2, "", placementName, adOptions);
        RequestBuilder.addOtherRequest(results, bannerConfig);
        ErrorLogger.addWarningItems(results, warningItem);
        ScreenUtils.addBannerItem(results, bannerItem, "", placementName, adOptions);
        AdRequestCollector.addInterstitialItems(results, interstitialItem3, "", placementName, adOptions);
        String key = PrefsHelper.resolveInterstitialKey(context, placementName.getValue());
        AdOrderDispatcher.scheduleOrdersNow(context, results, key);
        NotificationSender.sendAdNotificationsWithPlacement(context, results, key, placementName, adOptions, getRegion(context));
        NativeRequestAdder.addNativeWithPlacement(context, results, key, placementName, adOptions);
        OrderRequestParser.enqueueAccountOrders(context, results, key, "");
        if (TextUtils.isEmpty(referrer)) {
            if (ConnectivityChecker.isOffline(context)) {
                results.clear();
            }
            return AdResultFactory.buildInterstitialResult(key, results);
        }
        return AdResultFactory.buildInterstitialResult(UrlBuilder.buildUrl(referrer, key), results);
    }

    /**
     * Builder for the splash placements.
     */
    private static ArrayList<AdLoadRequest> buildSplash(
            Context context,
            String referrer,
            PlacementName placementName,
            AppOpenItem appOpenItem1,
            AppOpenItem appOpenItem2,
            AppOpenItem appOpenItem3,
            SplashItem splashItem) {
        AdOptions adOptions = new AdOptions();
        ArrayList<AdLoadRequest> results = new ArrayList<>();
        AdRequestCollector.addAppOpenItems(results, appOpenItem1, "", adOptions);
        AdRequestCollector.addAppOpenItems(results, appOpenItem2, "", adOptions);
        ScreenUtils.addChartItemSimple(results, splashItem, "", adOptions);
        AdRequestCollector.addAppOpenItems(results, appOpenItem3, "", adOptions);
        String key = PrefsHelper.resolveSplashKey(context, placementName.getValue());
        NotificationSender.sendSplashNotifications(context, results, key, adOptions, getRegion(context));
        NativeRequestAdder.addNativeSplashSimple(context, results, key, adOptions);
        if (TextUtils.isEmpty(referrer)) {
            if (ConnectivityChecker.isOffline(context)) {
                results.clear();
            }
            return AdResultFactory.buildSplashResult(key, results);
        }
        return AdResultFactory.buildSplashResult(UrlBuilder.buildUrl(referrer, key), results);
    }

    /**
     * Builder for the main page and rate page banner placements.
     */
    private static ArrayList<AdLoadRequest> buildMainPage(
            Context context,
            int width,
            int height,
            String referrer,
            RatioItem ratioItem,
            PlacementName placementName,
            NativeItem nativeItem1,
            CoverItem coverItem,
            ScreenItem screenItem,
            NativeItem nativeItem2,
            BannerSlot bannerSlot1,
            BannerSlot bannerSlot2,
            BannerSlot bannerSlot3,
            NativeItem nativeItem3,
            CarouselItemFactory carouselItemFactory,
            SidebarItem sidebarItem,
            CoverConfig coverConfig,
            AccountConfig accountConfig) {
        AdOptions adOptions = new AdOptions();
        adOptions.setWidth(width);
        adOptions.setHeight(height);
        adOptions.setRatio(ratioItem);
        ArrayList<AdLoadRequest> results = new ArrayList<>();
        AdRequestCollector.addNativeItemsWithOptions(results, nativeItem1, "", adOptions);
        AdRequestCollector.addBannerSlots(results, bannerSlot1, "", adOptions);
        AdRequestCollector.addNativeItemsWithOptions(results, nativeItem2, "", adOptions);
        AdRequestCollector.addBannerSlots(results, bannerSlot2, "", adOptions);
        RequestBuilder.addLayoutRequest(results, coverConfig, adOptions);
        RequestBuilder.addAccountRequest(results, accountConfig);
        AdRequestCollector.addNativeItemsWithOptions(results, nativeItem3, "", adOptions);
        AdRequestCollector.addBannerSlots(results, bannerSlot3, "", adOptions);
        ErrorLogger.addCarouselItems(results, carouselItemFactory, adOptions);
        ErrorLogger.addSidebarItems(results, sidebarItem);
        ScreenUtils.addCoverItem(results, coverItem, "", adOptions);
        ScreenUtils.addScreenItem(results, screenItem, "", adOptions);
        String key = PrefsHelper.resolveMainPageKey(context, placementName.getValue());
        AdOrderDispatcher.scheduleAdOrdersNow(context, results, key, adOptions);
        AdOrderDispatcher.scheduleOrders(context, results, key);
        NotificationSender.sendAdNotificationsWithOptions(context, results, key, adOptions, getRegion(context));
        NotificationSender.sendAdNotificationsDefault(context, results, key, adOptions, getRegion(context));
        NativeRequestAdder.addNativeWithOptions(context, results, key, adOptions);
        NativeRequestAdder.addNativeSimple(context, results, key, adOptions);
        OrderRequestParser.enqueueAccountOrdersWithAd(context, results, key, "", adOptions);
        OrderRequestParser.enqueueServerOrders(context, results, key, "");
        DefaultItemAppender.addItemsWithOptions(results, adOptions);
        if (TextUtils.isEmpty(referrer)) {
            if (ConnectivityChecker.isOffline(context)) {
                results.clear();
            }
            return AdResultFactory.buildGridResult(key, results);
        }
        return AdResultFactory.buildGridResult(UrlBuilder.buildUrl(referrer, key), results);
    }

    // =========================================================================
    // REWARD  (R_N_Reward03_* keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> rewardPeriod(Context context, int width, String referrer) {
        return rewardPeriodWithScale(context, width, referrer, -1.0f, 0.0f);
    }

    public static ArrayList<AdLoadRequest> rewardPeriodWithScale(Context context, int width, String referrer,
            float scale, float offset) {
        return buildSimple(
                context, width, referrer,
                new RatioItem(scale),
                new PlacementName("R_N_Reward03_Period"),
                new OffsetItem(offset),
                new NativeItem(context, ""),
                new CoverItem(context, "/NETWORK_CODE/FPC/10183_R_N_Reward03_Period_R"),
                null,
                new NativeItem(context, ""),
                new CarouselItemFactory(context, ""),
                new CoverConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> rewardPregnant(Context context, int width, String referrer) {
        return rewardPregnantWithScale(context, width, referrer, -1.0f, 0.0f);
    }

    public static ArrayList<AdLoadRequest> rewardPregnantWithScale(Context context, int width, String referrer,
            float scale, float offset) {
        return buildSimple(
                context, width, referrer,
                new RatioItem(scale),
                new PlacementName("R_N_Reward03_Pregnant"),
                new OffsetItem(offset),
                new NativeItem(context, ""),
                new CoverItem(context, "/NETWORK_CODE/FPC/10183_R_N_Reward03_Pregnant_R"),
                null,
                new NativeItem(context, ""),
                new CarouselItemFactory(context, ""),
                new CoverConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> rewardPrepare(Context context, int width, String referrer) {
        return rewardPrepareWithScale(context, width, referrer, -1.0f, 0.0f);
    }

    public static ArrayList<AdLoadRequest> rewardPrepareWithScale(Context context, int width, String referrer,
            float scale, float offset) {
        return buildSimple(
                context, width, referrer,
                new RatioItem(scale),
                new PlacementName("R_N_Reward03_Prepare"),
                new OffsetItem(offset),
                new NativeItem(context, ""),
                new CoverItem(context, "/NETWORK_CODE/FPC/10183_R_N_Reward03_Prepare_R"),
                null,
                new NativeItem(context, ""),
                new CarouselItemFactory(context, ""),
                new CoverConfig("", "")
        );
    }

    // =========================================================================
    // INTERSTITIAL  (I_sNw03S_* keys, country switch)
    // =========================================================================

    public static ArrayList<AdLoadRequest> interstitialPeriod(Context context, String referrer, boolean isNewUser) {
        String countryCode = NetworkUtils.getCountryCode(context);
        switch (countryCode) {
            case "CA": case "US":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "IN":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        null,
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "JP": case "KR":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            default:
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_sNw03S_Period"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        new WarningItem(context, ""),
                        new BannerConfig("", "")
                );
        }
    }

    public static ArrayList<AdLoadRequest> interstitialPregnant(Context context, String referrer, boolean isNewUser) {
        String countryCode = NetworkUtils.getCountryCode(context);
        switch (countryCode) {
            case "CA": case "US":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "IN":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        null,
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "JP": case "KR":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            default:
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_sNw03S_Pregnant"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        new WarningItem(context, ""),
                        new BannerConfig("", "")
                );
        }
    }

    public static ArrayList<AdLoadRequest> interstitialPrepare(Context context, String referrer, boolean isNewUser) {
        String countryCode = NetworkUtils.getCountryCode(context);
        switch (countryCode) {
            case "CA": case "US":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "IN":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        null,
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "JP": case "KR":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName(""),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            default:
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_sNw03S_Prepare"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        new WarningItem(context, ""),
                        new BannerConfig("", "")
                );
        }
    }

    // =========================================================================
    // SPLASH PREGNANT  (O_Splash03_*_Pregnant keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> splashPregnant(Context context, String referrer) {
        String countryCode = NetworkUtils.getCountryCode(context);
        String chartCode;
        switch (countryCode) {
            case "IN":
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_yd_Pregnant_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_yd_Pregnant"),
                        null,
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
            case "JP": case "KR":
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_rbhg_Pregnant_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_rbhg_Pregnant"),
                        new AppOpenItem(context, ""),
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
            default:
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_Pregnant_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_Pregnant"),
                        new AppOpenItem(context, ""),
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
        }
    }

    // =========================================================================
    // SPLASH PREPARE  (O_Splash03_*_Prepare keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> splashPrepare(Context context, String referrer) {
        String countryCode = NetworkUtils.getCountryCode(context);
        String chartCode;
        switch (countryCode) {
            case "IN":
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_yd_Prepare_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_yd_Prepare"),
                        null,
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
            case "JP": case "KR":
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_rbhg_Prepare_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_rbhg_Prepare"),
                        new AppOpenItem(context, ""),
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
            default:
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_Prepare_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_Prepare"),
                        new AppOpenItem(context, ""),
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
        }
    }

    // =========================================================================
    // NEW USER INTERSTITIAL  (I_SplashNewUserTest03_mgjnd_* keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> newUserInterstitialPeriod(Context context, String referrer, boolean isNewUser) {
        return buildInterstitial(
                context, referrer, new UserTypeItem(isNewUser),
                new PlacementName("I_SplashNewUserTest03_mgjnd_Period"),
                new InterstitialItem(context, ""),
                new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_SplashNewUserTest03_mgjnd_Period_R"),
                null,
                new InterstitialItem(context, ""),
                null,
                new BannerConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> newUserInterstitialPregnant(Context context, String referrer, boolean isNewUser) {
        return buildInterstitial(
                context, referrer, new UserTypeItem(isNewUser),
                new PlacementName("I_SplashNewUserTest03_mgjnd_Pregnant"),
                new InterstitialItem(context, ""),
                new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_SplashNewUserTest03_mgjnd_Pregnant_R"),
                null,
                new InterstitialItem(context, ""),
                null,
                new BannerConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> newUserInterstitialPrepare(Context context, String referrer, boolean isNewUser) {
        return buildInterstitial(
                context, referrer, new UserTypeItem(isNewUser),
                new PlacementName("I_SplashNewUserTest03_mgjnd_Prepare"),
                new InterstitialItem(context, ""),
                new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_SplashNewUserTest03_mgjnd_Prepare_R"),
                null,
                new InterstitialItem(context, ""),
                null,
                new BannerConfig("", "")
        );
    }

    // =========================================================================
    // SPLASH TEST  (O_SplashTest03_* keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> splashTestPeriod(Context context, String referrer) {
        String chartCode = "/NETWORK_CODE/FPC/10187_O_SplashTest03_MgJnd_Period_R";
        return buildSplash(context, referrer,
                new PlacementName("O_SplashTest03_MgJnd_Period"),
                new AppOpenItem(context, ""),
                null,
                new AppOpenItem(context, ""),
                new SplashItem(context, chartCode));
    }

    public static ArrayList<AdLoadRequest> splashTestPregnant(Context context, String referrer) {
        String chartCode = "/NETWORK_CODE/FPC/10187_O_SplashTest03_MgJnd_Pregnant_R";
        return buildSplash(context, referrer,
                new PlacementName("O_SplashTest03_MgJnd_Pregnant"),
                new AppOpenItem(context, ""),
                null,
                new AppOpenItem(context, ""),
                new SplashItem(context, chartCode));
    }

    public static ArrayList<AdLoadRequest> splashTestPrepare(Context context, String referrer) {
        String chartCode = "/NETWORK_CODE/FPC/10187_O_SplashTest03_MgJnd_Prepare_R";
        return buildSplash(context, referrer,
                new PlacementName("O_SplashTest03_MgJnd_Prepare"),
                new AppOpenItem(context, ""),
                null,
                new AppOpenItem(context, ""),
                new SplashItem(context, chartCode));
    }

    // =========================================================================
    // SPLASH PERIOD  (O_Splash03_*_Period keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> splashPeriod(Context context, String referrer) {
        String countryCode = NetworkUtils.getCountryCode(context);
        String chartCode;
        switch (countryCode) {
            case "IN":
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_yd_Period_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_yd_Period"),
                        null,
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
            case "JP": case "KR":
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_rbhg_Period_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_rbhg_Period"),
                        new AppOpenItem(context, ""),
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
            default:
                chartCode = "/NETWORK_CODE/FPC/10187_O_Splash03_Period_R";
                return buildSplash(context, referrer,
                        new PlacementName("O_Splash03_Period"),
                        new AppOpenItem(context, ""),
                        null,
                        new AppOpenItem(context, ""),
                        new SplashItem(context, chartCode));
        }
    }

    // =========================================================================
    // UNLOCK PET  (R_V_UnlockPet03_* keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> unlockPetPeriod(Context context, String referrer, boolean isNewUser) {
        return buildFull(
                context, referrer, new UserTypeItem(isNewUser),
                new PlacementName("R_V_UnlockPet03_Period"),
                new RewardedItem(context, ""),
                new LayoutItem(context, ""),
                null,
                new RewardedItem(context, ""),
                new ToastItem(context, ""),
                new DetailConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> unlockPetPregnant(Context context, String referrer, boolean isNewUser) {
        return buildFull(
                context, referrer, new UserTypeItem(isNewUser),
                new PlacementName("R_V_UnlockPet03_Pregnant"),
                new RewardedItem(context, ""),
                new LayoutItem(context, "/NETWORK_CODE/FPC/10186_R_V_UnlockPet03_Pregnant_R"),
                null,
                new RewardedItem(context, ""),
                new ToastItem(context, ""),
                new DetailConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> unlockPetPrepare(Context context, String referrer, boolean isNewUser) {
        return buildFull(
                context, referrer, new UserTypeItem(isNewUser),
                new PlacementName("R_V_UnlockPet03_Prepare"),
                new RewardedItem(context, ""),
                new LayoutItem(context, ""),
                null,
                new RewardedItem(context, ""),
                new ToastItem(context, ""),
                new DetailConfig("", "")
        );
    }

    /**
     * Region passed to the notification and native ad helpers; always empty.
     */
    public static String getRegion(Context context) {
        return "";
    }

    // =========================================================================
    // SPLASH INTERSTITIAL  (I_Splash03_* keys, country switch)
    // =========================================================================

    public static ArrayList<AdLoadRequest> splashInterstitialPeriod(Context context, String referrer, boolean isNewUser) {
        String countryCode = NetworkUtils.getCountryCode(context);
        switch (countryCode) {
            case "CA": case "US":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_mgjnd_Period"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "IN":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_yd_Period"),
                        null,
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_yd_Period_R"),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "JP": case "KR":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_rbhg_Period"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_rbhg_Period_R"),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            default:
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_Period"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_Period_R"),
                        null,
                        new InterstitialItem(context, ""),
                        new WarningItem(context, ""),
                        new BannerConfig("", "")
                );
        }
    }

    public static ArrayList<AdLoadRequest> splashInterstitialPregnant(Context context, String referrer, boolean isNewUser) {
        String countryCode = NetworkUtils.getCountryCode(context);
        switch (countryCode) {
            case "CA": case "US":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_mgjnd_Pregnant"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_mgjnd_Pregnant_R"),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "IN":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_yd_Pregnant"),
                        null,
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_yd_Pregnant_R"),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "JP": case "KR":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_rbhg_Pregnant"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_rbhg_Pregnant_R"),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            default:
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_Pregnant"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_Pregnant_R"),
                        null,
                        new InterstitialItem(context, ""),
                        new WarningItem(context, ""),
                        new BannerConfig("", "")
                );
        }
    }

    public static ArrayList<AdLoadRequest> splashInterstitialPrepare(Context context, String referrer, boolean isNewUser) {
        String countryCode = NetworkUtils.getCountryCode(context);
        switch (countryCode) {
            case "CA": case "US":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_mgjnd_Prepare"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, ""),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "IN":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_yd_Prepare"),
                        null,
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_yd_Prepare_R"),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            case "JP": case "KR":
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_rbhg_Prepare"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_rbhg_Prepare_R"),
                        null,
                        new InterstitialItem(context, ""),
                        null,
                        new BannerConfig("", "")
                );
            default:
                return buildInterstitial(
                        context, referrer, new UserTypeItem(isNewUser),
                        new PlacementName("I_Splash03_Prepare"),
                        new InterstitialItem(context, ""),
                        new BannerItem(context, "/NETWORK_CODE/FPC/10182_I_Splash03_Prepare_R"),
                        null,
                        new InterstitialItem(context, ""),
                        new WarningItem(context, ""),
                        new BannerConfig("", "")
                );
        }
    }

    // =========================================================================
    // MAIN PAGE NEW USER  (B_MainPageNewUser03_* keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> mainPageNewUserPeriod(
            Context context, int width, int height, String referrer) {
        return mainPageNewUserPeriodWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> mainPageNewUserPeriodWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_MainPageNewUser03_Period"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_MainPageNewUser03_Period_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> mainPageNewUserPregnant(
            Context context, int width, int height, String referrer) {
        return mainPageNewUserPregnantWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> mainPageNewUserPregnantWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_MainPageNewUser03_Pregnant"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_MainPageNewUser03_Pregnant_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> mainPageNewUserPrepare(
            Context context, int width, int height, String referrer) {
        return mainPageNewUserPrepareWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> mainPageNewUserPrepareWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_MainPageNewUser03_Prepare"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_MainPageNewUser03_Prepare_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    // =========================================================================
    // MAIN PAGE UP  (B_MainPageUp03_* keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> mainPageUpPeriod(
            Context context, int width, int height, String referrer) {
        return mainPageUpPeriodWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> mainPageUpPeriodWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_MainPageUp03_Period"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_MainPageUp03_Period_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> mainPageUpPregnant(
            Context context, int width, int height, String referrer) {
        return mainPageUpPregnantWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> mainPageUpPregnantWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_MainPageUp03_Pregnant"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_MainPageUp03_Pregnant_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> mainPageUpPrepare(
            Context context, int width, int height, String referrer) {
        return mainPageUpPrepareWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> mainPageUpPrepareWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_MainPageUp03_Prepare"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_MainPageUp03_Prepare_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    // =========================================================================
    // RATE PAGE  (B_RatePage03_* keys)
    // =========================================================================

    public static ArrayList<AdLoadRequest> ratePagePeriod(
            Context context, int width, int height, String referrer) {
        return ratePagePeriodWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> ratePagePeriodWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_RatePage03_Period"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_RatePage03_Period_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> ratePagePregnant(
            Context context, int width, int height, String referrer) {
        return ratePagePregnantWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> ratePagePregnantWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_RatePage03_Pregnant"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_RatePage03_Pregnant_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    public static ArrayList<AdLoadRequest> ratePagePrepare(
            Context context, int width, int height, String referrer) {
        return ratePagePrepareWithRatio(context, width, height, referrer, -1.0f);
    }

    public static ArrayList<AdLoadRequest> ratePagePrepareWithRatio(
            Context context, int width, int height, String referrer, float ratio) {
        return buildMainPage(
                context, width, height, referrer,
                new RatioItem(ratio),
                new PlacementName("B_RatePage03_Prepare"),
                null,
                null,
                new ScreenItem(context, "/NETWORK_CODE/FPC/10181_B_RatePage03_Prepare_R"),
                null,
                new BannerSlot(context, ""),
                null,
                new BannerSlot(context, ""),
                null,
                null,
                new SidebarItem(context, ""),
                null,
                new AccountConfig("", "")
        );
    }

    // =========================================================================
    // SPLASH APP OPEN AND FULL  (the splash's new-user, old-user and North America lists)
    // =========================================================================

    public static ArrayList<AdLoadRequest> newUserUcPeriodAds(Context context, String referrer, boolean isNewUser) {
        return splashInterstitialPeriod(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> newUserUcPregnancyAds(Context context, String referrer, boolean isNewUser) {
        return splashInterstitialPregnant(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> newUserUcConceiveAds(Context context, String referrer, boolean isNewUser) {
        return splashInterstitialPrepare(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> newUserPeriodAds(Context context, String referrer, boolean isNewUser) {
        return newUserInterstitialPeriod(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> newUserPregnancyAds(Context context, String referrer, boolean isNewUser) {
        return newUserInterstitialPregnant(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> newUserConceiveAds(Context context, String referrer, boolean isNewUser) {
        return newUserInterstitialPrepare(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> oldUserUcPeriodAds(Context context, String referrer) {
        return splashPeriod(context, referrer);
    }

    public static ArrayList<AdLoadRequest> oldUserUcPregnancyAds(Context context, String referrer) {
        return splashPregnant(context, referrer);
    }

    public static ArrayList<AdLoadRequest> oldUserUcConceiveAds(Context context, String referrer) {
        return splashPrepare(context, referrer);
    }

    public static ArrayList<AdLoadRequest> oldUserPeriodAds(Context context, String referrer) {
        return splashTestPeriod(context, referrer);
    }

    public static ArrayList<AdLoadRequest> oldUserPregnancyAds(Context context, String referrer) {
        return splashTestPregnant(context, referrer);
    }

    public static ArrayList<AdLoadRequest> oldUserConceiveAds(Context context, String referrer) {
        return splashTestPrepare(context, referrer);
    }

    public static ArrayList<AdLoadRequest> fullOldUserPeriodAds(Context context, String referrer, boolean isNewUser) {
        return interstitialPeriod(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> fullOldUserPregnancyAds(Context context, String referrer, boolean isNewUser) {
        return interstitialPregnant(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> fullOldUserConceiveAds(Context context, String referrer, boolean isNewUser) {
        return interstitialPrepare(context, referrer, isNewUser);
    }

    /**
     * Ad list settings handed to the ad code at start; none beyond the lists built here.
     */
    public static String defaultAdConfig(Context context) {
        return "";
    }

    // =========================================================================
    // WORKOUT COMPLETE  (by ad config type: 2, 3, other)
    // =========================================================================

    public static ArrayList<AdLoadRequest> buildSecondAdList(Context context, String referrer, boolean isNewUser) {
        return unlockPetPrepare(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> buildThirdAdList(Context context, String referrer, boolean isNewUser) {
        return unlockPetPregnant(context, referrer, isNewUser);
    }

    public static ArrayList<AdLoadRequest> buildDefaultAdList(Context context, String referrer, boolean isNewUser) {
        return unlockPetPeriod(context, referrer, isNewUser);
    }

    // =========================================================================
    // BASE SCREEN  (by ad platform: 2, 3, other)
    // =========================================================================

    public static ArrayList<AdLoadRequest> createBannerListFallback(
            Context context, int width, int height, String referrer) {
        return mainPageUpPrepare(context, width, height, referrer);
    }

    public static ArrayList<AdLoadRequest> createBannerListAlt(
            Context context, int width, int height, String referrer) {
        return mainPageUpPregnant(context, width, height, referrer);
    }

    public static ArrayList<AdLoadRequest> createBannerList(
            Context context, int width, int height, String referrer) {
        return mainPageUpPeriod(context, width, height, referrer);
    }
}
