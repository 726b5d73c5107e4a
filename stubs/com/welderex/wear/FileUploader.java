// Stand-in for the Xiaomi cloud SDK's file uploader (shrunk into com.welderex.wear): the cloud is not available here, so an upload fails.
package com.welderex.wear;

import android.content.Context;

import com.xiaomi.opensdk.exception.UnretriableException;

import java.io.File;

public class FileUploader<T> {
    private final GalleryUploadController controller;

    public FileUploader(Context context, GalleryUploadController controller) {
        this.controller = controller;
    }

    public T upload(Object request, File file, DownloadProgressListener listener) throws UnretriableException {
        throw new UnretriableException("Xiaomi cloud not available: " + file.getName() + " to album " + controller.getAlbumId());
    }
}
