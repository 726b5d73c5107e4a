/*
 * Three fixed strategy objects answer four yes/no questions a caller asks while deciding what to
 * store: whether to keep raw data, how a given source is judged by isNonCacheSource, whether
 * encoded output is kept, and whether the decoded resource is kept. NONE answers false to every
 * question. ALL keeps raw data and accepts any source except the two cache sources, but never
 * keeps encoded or decoded output. RESOURCE keeps raw data and decoded resources, accepts only
 * REMOTE, and keeps encoded output only in the TRANSFORMED cases traced below. None of the objects
 * holds state, so each instance can be shared freely.
 */
package com.welderex.wear;

import com.jd.ad.sdk.jad_ju.jad_an;
import com.jd.ad.sdk.jad_ju.jad_cp;

/**
 * 指定缓存内容的策略。
 */
public abstract class CacheStrategy {
    /**
     * 缓存原始数据，但不缓存来自磁盘缓存或内存缓存的数据。
     */
    public static final CacheStrategy ALL =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return true;
                }

                @Override
                public boolean isNonCacheSource(jad_an dataSource) {
                    // True for every source except DATA_DISK_CACHE and MEMORY_CACHE, so REMOTE or
                    // LOCAL gives true and MEMORY_CACHE gives false.
                    return dataSource != jad_an.DATA_DISK_CACHE && dataSource != jad_an.MEMORY_CACHE;
                }

                @Override
                public boolean isEncodedCacheable(boolean requestEncoded, jad_an dataSource,
                        jad_cp encodedImageClass) {
                    return false;
                }

                @Override
                public boolean isResourceCacheable() {
                    return false;
                }
            };
    /**
     * 不缓存策略。
     */
    public static final CacheStrategy NONE =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return false;
                }

                @Override
                public boolean isNonCacheSource(jad_an dataSource) {
                    return false;
                }

                @Override
                public boolean isEncodedCacheable(boolean requestEncoded, jad_an dataSource,
                        jad_cp encodedImageClass) {
                    return false;
                }

                @Override
                public boolean isResourceCacheable() {
                    return false;
                }
            };
    /**
     * 缓存远程数据及变换后的资源。
     */
    public static final CacheStrategy RESOURCE =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return true;
                }

                @Override
                public boolean isNonCacheSource(jad_an dataSource) {
                    // Only REMOTE gives true; LOCAL or either cache source gives false.
                    return dataSource == jad_an.REMOTE;
                }

                @Override
                public boolean isEncodedCacheable(boolean requestEncoded, jad_an dataSource,
                        jad_cp encodedImageClass) {
                    // Both branches also need encodedImageClass to be TRANSFORMED. DATA_DISK_CACHE
                    // passes only when requestEncoded is true, LOCAL passes whatever
                    // requestEncoded is, and REMOTE never passes. Example: (false, LOCAL,
                    // TRANSFORMED) gives true, while (false, DATA_DISK_CACHE, TRANSFORMED) gives
                    // false.
                    return ((requestEncoded && dataSource == jad_an.DATA_DISK_CACHE)
                            || dataSource == jad_an.LOCAL) && encodedImageClass == jad_cp.TRANSFORMED;
                }

                @Override
                public boolean isResourceCacheable() {
                    return true;
                }
            };

    /**
     * @return 是否缓存原始数据。
     */
    public abstract boolean isDataCacheable();

    /**
     * @return 给定数据源的数据是否应被缓存。
     */
    public abstract boolean isNonCacheSource(jad_an dataSource);

    /**
     * @return 是否缓存编码后的数据。
     */
    public abstract boolean isEncodedCacheable(
            boolean requestedCacheWithoutTransformations,
            jad_an dataSource,
            jad_cp returnedImageType);

    /**
     * @return 是否缓存解码后的资源。
     */
    public abstract boolean isResourceCacheable();
}
