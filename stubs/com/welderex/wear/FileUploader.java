// Stand-in for the Xiaomi cloud SDK's file transfer (shrunk into com.welderex.wear): fetches a gallery picture (the controller's
// id) from the cloud gallery into the file, through the SDK's request helper.
package com.welderex.wear;

import android.content.Context;

import com.xiaomi.micloudsdk.request.utils.a_2;
import com.xiaomi.opensdk.exception.UnretriableException;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

public class FileUploader<T> {
    private final GalleryUploadController controller;

    public FileUploader(Context context, GalleryUploadController controller) {
        this.controller = controller;
    }

    /** The picture's address (the gallery's storage answer), then its bytes into file; the listener hears the size. */
    public T upload(Object request, File file, DownloadProgressListener listener) throws UnretriableException {
        try {
            String storage = String.format("https://micpdc.openapi.xiaomi.net/mic/open/pdc/gallery/%s/storage", controller.getUserId());
            JSONObject reply = new JSONObject(a_2.g(storage, Collections.singletonMap("id", controller.getAlbumId())));
            CloudResponseChecker.check(reply);
            byte[] picture = a_2.download(reply.getJSONObject("data").getString("url"), Collections.emptyMap());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            }
            listener.onProgress(picture.length, picture.length);
            listener.onComplete(picture.length, picture.length);
            return null;
        } catch (Exception e) {
            throw new UnretriableException("Xiaomi cloud: picture " + controller.getAlbumId() + ": " + e);
        }
    }
}
