/*
 * Prepares a section of ad items for display by collecting their images and video media into two
 * lists that are handed off for preloading. process casts the incoming AdFormat and delegates to
 * processSection. processSection uses the container's preload mode to decide what to queue for
 * each item, and it passes all items with the section timestamp to the shared helper. An empty
 * section is either returned unchanged, with bindTimestamp deferring the helper call until its
 * event source delivers a batch, or rejected with NO_ADS.
 */
package app.ads;

import media.Caption;
import media.VideoMediaInfo;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Обработчик секции: предзагружает картинки и видео её элементов.
 */
public class AdBatchProcessor extends BatchProcessor {

    /**
     * Used both by processSection and by the listener from bindTimestamp, so items from direct and
     * deferred batches reach the same object.
     */
    public final com.my.target.a_2 helper = com.my.target.a_2.e;

    public static AdBatchProcessor createBatch() {
        return new AdBatchProcessor();
    }

    @Override
    @Nullable
    public AdFormat process(AdFormat section, AdContainer adContainer, ResultHolder errorHolder, Context context) {

        // The cast throws ClassCastException if the section is not an AdBatch.
        return processSection((AdBatch) section, adContainer, errorHolder, context);
    }

    /**
     * Обрабатывает одну секцию. Если секция пуста и ждать от источника нечего, записывает ошибку в errorHolder и
     * возвращает null
     */
    @Nullable
    public AdBatch processSection(AdBatch section, AdContainer
            adContainer, ResultHolder errorHolder, Context context) {

        List<AdItem> itemList = section.getItems();

        // With an active source the empty section is kept and returned so that later deliveries
        // can still be handled. With no source, or an inactive one, NO_ADS is recorded and the
        // caller gets null.
        if (itemList.isEmpty()) {
            AdEventSource source = section.getSource();
            if (source != null && source.isActive()) {
                bindTimestamp(source, section.getTimestamp());
                return section;
            } else {
                errorHolder.setError(ErrorType.NO_ADS);
                return null;
            }
        }

        List<ShowItem> showList = new ArrayList<>();
        List<ShowItem> mediaList = new ArrayList<>();
        // Example: mode 1 queues images but no video, and mode 2 does the reverse. Any value other
        // than 0, 1 or 2 queues only the extra images.
        int type = adContainer.getPreloadMode();
        // картинки предзагружаются в режимах 0 и 1, видео — в режимах 0 и 2
        boolean enable = type == 0 || type == 1;

        helper.e(itemList, section.getTimestamp());

        for (AdItem adItem : itemList) {

            AdData adData = adItem.getAdData();

            if (adData != null) {
                // The cast assumes the media data is a VideoMediaInfo. A null adData, or a video
                // that is not cacheable, adds nothing to mediaList.
                VideoMediaInfo mediaInfo = (VideoMediaInfo) adData.getMediaData();

                boolean isMediaEnabled = type == 0 || type == 2;
                if (mediaInfo != null && isMediaEnabled && mediaInfo.isCacheable()) {
                    mediaList.add(new ShowItem(mediaInfo, adItem.getCacheKey()));
                }

            }

            Caption vsCaption = adItem.getImage();

            if (vsCaption != null) {
                // Caching is turned on even when the mode skips image preloading.
                vsCaption.setUseCache(true);
                if (enable) {
                    showList.add(new ShowItem(vsCaption, adItem.getCacheKey()));
                }
            }

            Caption rsCaption = adItem.getIcon();

            if (rsCaption != null) {
                rsCaption.setUseCache(true);
                if (enable) {
                    showList.add(new ShowItem(rsCaption, adItem.getCacheKey()));
                }
            }

            List<AdSubItem> subItems = adItem.getSubItems();
            for (AdSubItem subItem : subItems) {
                Caption vcCaption = subItem.getImage();

                if (vcCaption != null) {
                    vcCaption.setUseCache(true);
                    if (enable) {
                        // Sub-item images use the parent item's cache key.
                        showList.add(new ShowItem(vcCaption, adItem.getCacheKey()));
                    }
                }
            }

            com.my.target.n_2 debugLogger = adItem.getDebugLogger();

            if (debugLogger != null) {
                Caption debugCaption = debugLogger.e();

                debugCaption.setUseCache(true);
                if (enable) {
                    showList.add(new ShowItem(debugCaption, adItem.getCacheKey()));
                }
            }

            // эта картинка добавляется всегда, независимо от режима
            Caption socialCaption = adItem.getExtraImage();

            // Unlike the other images, this one does not get setUseCache(true).
            if (socialCaption != null) {
                showList.add(new ShowItem(socialCaption, adItem.getCacheKey()));
            }
        }

        // Nothing is started for an empty list. Images get the container's load timeout, while the
        // video call is given no timeout.
        if (showList.size() > 0) {
            com.my.target.b_2.o(showList).a(adContainer.getLoadTimeout(), null).h(context);
        }

        if (mediaList.size() > 0) {
            com.my.target.L0_2.b(mediaList).c(context);
        }

        return section;
    }

    /**
     * Когда источник вернёт секцию, передаёт её элементы хелперу вместе с таймстампом
     */
    public final void bindTimestamp(AdEventSource source, final long timestamp) {
        // The timestamp is captured when the listener is registered, so a later delivery still
        // uses the section's original timestamp. Failed results and results that are not an
        // AdBatch are ignored.
        source.addListener(eventSource -> {
            AdSlot2 eventAdSlot = (AdSlot2) eventSource;

            if (eventAdSlot.isSuccess() && eventAdSlot.getResult() instanceof AdBatch) {
                AdBatch eventAdBatch = (AdBatch) eventAdSlot.getResult();
                helper.e(eventAdBatch.getItems(), timestamp);
            }
        });
    }
}
