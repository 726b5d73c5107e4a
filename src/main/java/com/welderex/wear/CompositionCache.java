/*
 * Keeps up to 20 LottieComposition entries by string key in an LruCache that evicts the least
 * recently used one, and DEFAULT is one shared instance for the whole process.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class CompositionCache {
    public static final CompositionCache DEFAULT = new CompositionCache();
    // With the default sizeOf, LruCache counts each entry as one, so 20 is an entry count.
    public final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    @VisibleForTesting
    public CompositionCache() {
    }

    public void put(@Nullable String key, LottieComposition lottieComposition) {
        // LruCache.put throws on a null key, so a null key is skipped here instead.
        if (key == null) {
            return;
        }
        this.cache.put(key, lottieComposition);
    }
}
