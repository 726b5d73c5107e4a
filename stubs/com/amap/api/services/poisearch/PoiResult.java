// Stand-in for the AMap search SDK (com.amap.api.services): the places a search found (none here).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;

    PoiResult(PoiSearch.Query query) {
        this.query = query;
    }

    public ArrayList<PoiItem> getPois() {
        return new ArrayList<>();
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public List<Object> getSearchSuggestionCitys() {
        return new ArrayList<>();
    }
}
