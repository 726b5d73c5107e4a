// Stand-in for the Ximalaya audio SDK (com.ximalaya): albums a query returned.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class SearchAlbumList {
    private final List<Album> albums = new ArrayList<>();

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalCount() {
        return albums.size();
    }
}
