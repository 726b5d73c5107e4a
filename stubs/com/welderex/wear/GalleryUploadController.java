// Stand-in for the Xiaomi cloud SDK's gallery transfer settings (shrunk into com.welderex.wear): the item (the app passes a picture's id as albumId) and the user a transfer is for.
package com.welderex.wear;

import android.content.Context;

public class GalleryUploadController {
    private final String albumId;
    private final long userId;

    public GalleryUploadController(Context context, String albumId, long userId) {
        this.albumId = albumId;
        this.userId = userId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public long getUserId() {
        return userId;
    }
}
