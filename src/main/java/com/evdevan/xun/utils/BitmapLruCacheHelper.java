package com.evdevan.xun.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's memory cache of pictures by key (an eighth of the heap).
 */
public class BitmapLruCacheHelper {
    private static final BitmapLruCacheHelper INSTANCE = new BitmapLruCacheHelper();

    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static BitmapLruCacheHelper getInstance() {
        return INSTANCE;
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && cache.get(key) == null) {
            cache.put(key, bitmap);
        }
    }
}
