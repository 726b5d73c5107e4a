// Stand-in for the Ximalaya audio SDK (com.ximalaya): recommendations by category.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class CategoryRecommendAlbumsList {
    private final List<CategoryRecommendAlbums> categoryRecommendAlbumses = new ArrayList<>();

    public List<CategoryRecommendAlbums> getCategoryRecommendAlbumses() {
        return categoryRecommendAlbumses;
    }
}
