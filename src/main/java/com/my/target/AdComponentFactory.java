/*
 * Builds the ad UI pieces (controllers, banner view holders, carousel items, layouts, end cards,
 * containers and handlers) from one shared set of collaborators. The AdManager, event handler and
 * Context are fixed at construction. An AdSdkHelper is derived from the Context once and passed to
 * each layout, tracker and end card that needs it. The only mutable state is the autoPlay flag. It
 * is read each time a banner view holder is built, so setAutoPlay must run before
 * createBannerViewHolder to affect that holder.
 */
package com.my.target;

import app.ads.AdController;
import app.ads.AdData;
import app.ads.AdManager;
import app.ads.AdSdkHelper;
import app.ads.AdBanner;
import app.ads.AdCard;
import app.ads.AdSlot;
import app.ads.BannerItemHolder;
import app.ads.CardAdapter;
import app.ads.DeviceCheck;
import app.ads.NativeEndCardView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Фабрика (паттерн) для создания компонентов ad.
 */
public class AdComponentFactory {
    public final AdSdkHelper sdkHelper;
    public final AdManager adManager;
    public final AdEventHandler eventHandler;
    public final Context context;
    /**
     * Starts true and is read by createBannerViewHolder when it builds a DeviceCheck; as a
     * primitive it is passed by value, so holders built earlier keep the value they got.
     */
    public boolean autoPlay = true;

    public AdComponentFactory(AdManager adManager, AdEventHandler eventHandler, Context context) {
        this.adManager = adManager;
        this.eventHandler = eventHandler;
        this.context = context;
        // Derived from the context once here and shared by every layout, interaction tracker and
        // end card this factory creates.
        this.sdkHelper = AdSdkHelper.from(context);
    }

    /**
     * Создаёт экземпляр фабрики
     */
    public static AdComponentFactory create(AdManager adManager, AdEventHandler eventHandler, Context context) {
        return new AdComponentFactory(adManager, eventHandler, context);
    }

    /**
     * Создаёт контроллер для данных баннера
     */
    public AdController createBannerRenderer(AdData adData) {
        return AdController.create(adData, eventHandler, context);
    }

    /**
     * Создаёт холдер баннера для контейнера
     */
    public BannerItemHolder createBannerViewHolder(AdData adData, AdContainer container, BannerViewBuilder.BannerViewListener listener) {
        // DeviceCheck gets the container's own context, not the factory's, together with the
        // current autoPlay value.
        return BannerViewBuilder.create(adData, container, listener, this, DeviceCheck.create(autoPlay, container.getContext()));
    }

    /**
     * Конструктор отдельного компонента ad mediacard
     */
    public AdCarouselItem createCard(AdCard card, final AdCarouselItem.CardListener listener) {
        return CarouselItemFactory.create(card, listener);
    }

    /**
     * Создаёт трекер взаимодействий
     */
    public AdInteractionTracker createInteractionTracker(AdInteractionTracker.InteractionListener listener) {
        return new AdInteractionTrackerImpl(sdkHelper, context, listener);
    }

    /**
     * Создаёт контроллер карусели и подключает адаптер к списку
     */
    public AdRecyclerController createCarousel(BannerRecyclerView recyclerView,
                                               List<AdCard> cards, AdRecyclerController.RecyclerListener listener) {

        // The controller is created first because each card item built below takes it as its
        // CardListener, so card events are reported back to this controller.
        AdRecyclerController carouselController = CacheRefresher.create(recyclerView, cards, listener);
        List<AdCarouselItem> mediaRenderers = new ArrayList<>();

        for (AdCard card : cards) {
            mediaRenderers.add(createCard(card, carouselController));
        }

        // The adapter receives the items in the same order as the cards list; an empty list gives
        // an adapter with no items.
        recyclerView.setAdapter(new CardAdapter(mediaRenderers, this));

        return carouselController;
    }

    /**
     * Создаёт разметку по типу баннера
     */
    public BannerLayout createLayout(AdBanner banner, View panel, View contentView, View infoView, BannerLayout.LayoutListener resultListener) {
        // cards
        if (!banner.getCards().isEmpty()) {
            // Cards take precedence over video, and only the first card decides whether the layout
            // is fullscreen.
            boolean fullscreen = ((AdCard) banner.getCards().get(0)).isFullscreen();
            return new VideoBannerLayoutImpl(fullscreen, panel, contentView, resultListener, infoView, sdkHelper, context);
        }

        // video
        if (banner.getVideoBanner() != null) {
            // Without cards, a non-null video banner selects the video layout; otherwise the image
            // layout is used.
            return new VideoBannerLayout(panel, contentView, resultListener, infoView, sdkHelper, context);
        } else {
            return new ImageBannerLayout(panel, contentView, resultListener, infoView, sdkHelper, context);
        }
    }

    /**
     * Создаёт конечную карточку
     */
    public AdEndCard createEndCard() {
        return new AdEndCardImpl(context, adManager, sdkHelper);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public AdContainer createContainer() {
        return new AdContainer(context);
    }

    public BannerRecyclerView createRecyclerView() {
        return new BannerRecyclerView(context);
    }

    /**
     * Each call returns a new Handler bound to the main thread's looper, so anything posted to it
     * runs on the UI thread.
     */
    public Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public AdSlot createAdSlot() {
        return new NativeEndCardView(context);
    }
}
