// Stand-in for the Ximalaya audio SDK (com.ximalaya): albums a query returned.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class BatchAlbumList {
    private final List<Album> albums = new ArrayList<>();
    private int totalCount;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
