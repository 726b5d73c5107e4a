/*
 * Decodes by casting the object to File and wrapping it in FileResource, ignoring the int
 * arguments and options; handles accepts any File.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import java.io.File;

public class FileResourceDecoder implements ResourceDecoder {
    @Override
    public CallbackTask decode(@NonNull Object object, int i, int i2, @NonNull Options options) {
        File file = (File)object;
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull Object object, @NonNull Options options) {
        File file = (File)object;
        return true;
    }
}
