// Stand-in for the Ximalaya audio SDK (com.ximalaya): the albums recommended for one category.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class CategoryRecommendAlbums {
    private final List<Album> albumList = new ArrayList<>();

    public List<Album> getAlbumList() {
        return albumList;
    }
}
