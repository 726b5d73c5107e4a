// Stand-in for the Ximalaya audio SDK (com.ximalaya): the genres offered at first start.
package com.ximalaya.ting.android.opensdk.model.coldboot;

import java.util.ArrayList;
import java.util.List;

public class GenreList {
    private final List<String> genreList = new ArrayList<>();

    public List<String> getGenreList() {
        return genreList;
    }
}
