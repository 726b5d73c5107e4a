/*
 * Receives a loaded bitmap, scales it to the stored target width and height, and puts the result
 * in slot 0 of the caller's array; load failures and clears change nothing.
 */
package com.welderex.wear;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BitmapTarget extends SimpleTarget2<Bitmap> {
    public final TargetSize targetSize;
    public final Bitmap[] bitmapHolder;

    public BitmapTarget(ImageContext imageContext, TargetSize targetSize, Bitmap[] bitmapHolder) {
        super();
        this.targetSize = targetSize;
        this.bitmapHolder = bitmapHolder;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable EmptyGenericMarker<? super Bitmap> transition) {
        Bitmap bitmap = BitmapScaler.scaleBitmap(resource, targetSize.width, targetSize.height);
        // Callers read the scaled bitmap from index 0, so the array needs at least one slot.
        bitmapHolder[0] = bitmap;
    }
}
