/*
 * Decoder that accepts every source and wraps a Drawable source in a DrawableCallbackTask,
 * returning null for a null source; width, height and options are not used.
 */
package com.welderex.wear;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableResourceDecoder implements SourceDecoder {

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) {
        return true;
    }

    @Override
    @Nullable
    public CallbackTask decode(@NonNull Object source, int width, int height, @NonNull Options options) {
        Drawable drawable = (Drawable) source;
        if (drawable != null) {
            return new DrawableCallbackTask(drawable);
        }
        return null;
    }
}
