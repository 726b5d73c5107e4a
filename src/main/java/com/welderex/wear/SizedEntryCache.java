/*
 * Wraps a SizeLimitedCache keyed by a pooled CacheKey that pairs a key object with a width and
 * height. Keys come from CacheKey.obtain, which reuses instances from a shared static pool, and
 * the cache's entryRemoved callback returns each removed key to that pool. A caller must not keep
 * a key after its entry leaves the cache, because a later obtain may overwrite it.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayDeque;
import java.util.Queue;

public class SizedEntryCache<A, B> {
    public final SizeLimitedCache<CacheKey<A>, B> cache;

    /** @param size the size limit of the underlying cache */
    public SizedEntryCache(final long size) {
        this.cache = new SizeLimitedCache<CacheKey<A>, B>(size) {
            @Override
            public void entryRemoved(
                    @NonNull
                    CacheKey<A> key,
                    @Nullable B oldValue) {
                // Return the evicted key to the pool for reuse.
                synchronized (CacheKey.entryPool) {
                    // Synchronized on the queue itself, the same lock obtain uses when polling it.
                    CacheKey.entryPool.offer(key);
                }
            }
        };
    }

    @VisibleForTesting
    public static final class CacheKey<A> {
        /** Pool of released keys, reused by {@link #obtain}. */
        public static final Queue<CacheKey<?>> entryPool = new ArrayDeque<>(0);
        public A key;
        public int width;
        public int height;

        /**
         * Example: with an empty pool a new key is created; otherwise a released key is
         * overwritten with the new key, width and height.
         */
        public static <A> CacheKey<A> obtain(A key, int width, int height) {
            CacheKey<A> result;
            synchronized (entryPool) {
                result = (CacheKey<A>) entryPool.poll();
            }
            if (result == null) {
                result = new CacheKey<>();
            }
            result.key = key;
            result.width = width;
            result.height = height;
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CacheKey) {
                CacheKey<?> other = (CacheKey<?>) o;
                // Width, height and key all take part, so one key at two sizes makes two distinct
                // entries; a null key throws here.
                return width == other.width && height == other.height && key.equals(other.key);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = 31 * height + width;
            return 31 * result + key.hashCode();
        }
    }
}
