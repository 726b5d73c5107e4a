/*
 * Overrides three o98 methods for AssetFileDescriptor: b opens the given path with
 * AssetManager.openFd, e closes the descriptor passed in, and K returns AssetFileDescriptor.class.
 * The constructor hands the manager and path straight to o98.
 */
package com.welderex.wear;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;

public class AssetFdDataFetcher extends o98<AssetFileDescriptor> {

    public AssetFdDataFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @NonNull
    @Override
    public Class<AssetFileDescriptor> K() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void e(AssetFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public AssetFileDescriptor b(AssetManager assetManager, String path) throws IOException {
        return assetManager.openFd(path);
    }
}
