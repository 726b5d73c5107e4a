/*
 * Serves a slot's ad from the response cached in AdCacheRoot. It marks the slot loading, then
 * reads the entry stored under the key prefix plus the slot id. If that entry is present, it marks
 * the slot loaded and hands the raw response to the slot's template helper. It then copies the
 * first item's paged-result values onto the slot and stores the response under adKey through
 * AdManager. Finally it notifies the listener on the main thread.
 */
package com.welderex.wear;

import android.text.TextUtils;
import android.util.Log;

import com.jd.ad.sdk.dl.model.JADSlot;

/**
 * Loads a preloaded ad for a slot from the cache.
 */
public class PreloadAdTask implements Runnable {
    public final AdManager adManager;
    public final JADSlot slot;
    public final String adKey;
    public final LoadCallback listener;

    public PreloadAdTask(AdManager adManager, JADSlot slot, String adKey, LoadCallback listener) {
        this.adManager = adManager;
        this.slot = slot;
        this.adKey = adKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            AdManager.markLoading(adManager, slot);
            String cachedAdKey = AdKeys.getKeyPrefix() + slot.getSlotID();
            String response = AdCacheRoot.store.cache.read(cachedAdKey);
            // An empty or missing entry ends the task after markLoading, with no markLoaded,
            // caching or callback.
            if (TextUtils.isEmpty(response)) {
                return;
            }

            AdManager.markLoaded(adManager, slot);
            if (slot.getDynamicRenderTemplateHelper() != null) {
                slot.getDynamicRenderTemplateHelper().a(response);
            }

            AdResponse adResponse = AdResponse.parse(response);
            // Only the first item is read; a missing section, an empty item list or a null
            // pagedResult leaves the slot settings untouched.
            if (adResponse.section != null && adResponse.section.items != null && adResponse.section.items.size() > 0) {
                AdItem adItem = adResponse.section.items.get(0);
                if (adItem != null && adItem.pagedResult != null) {
                    // Values are copied across as written: pageSize to template id, pageIndex to
                    // media spec set type, totalPages to interaction type and totalCount to click
                    // area type.
                    slot.setTemplateId(adItem.pagedResult.pageSize);
                    slot.setMediaSpecSetType(adItem.pagedResult.pageIndex);
                    slot.setEventInteractionType(adItem.pagedResult.totalPages);
                    slot.setModelClickAreaType(adItem.pagedResult.totalCount);
                }
            }

            AdManager.cacheAd(adManager, adKey, response);
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // With a null listener the response is still cached; only the notification is
                    // skipped.
                    if (listener == null) {
                        return;
                    }

                    AdManager.notifyListener(adManager, listener, slot.getAdDataRequestSourceType());
                }
            });
        } catch (Exception e) {
            AppLogger2.error(StringBuilders.of("Exception while preload ad load from cache failed:").append(Log.getStackTraceString(e))
                    .toString());
        }

    }
}
