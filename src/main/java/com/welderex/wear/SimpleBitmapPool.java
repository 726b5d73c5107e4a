/*
 * Satisfies BitmapPool2 without pooling: every get allocates a fresh Bitmap, put recycles it, and
 * the memory hooks do nothing.
 */
package com.welderex.wear;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class SimpleBitmapPool implements BitmapPool2 {
    @Override
    public void clearMemory() {}

    @Override
    @NonNull
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    @NonNull
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is unusable once recycled.
        bitmap.recycle();
    }

    @Override
    public void trimMemory(int i) {}
}
