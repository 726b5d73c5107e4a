// Stand-in for the Baidu map SDK (com.baidu.mapapi): the areas of interest found (none here).
package com.baidu.mapapi.search.aoi;

import com.baidu.mapapi.search.core.AoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class AoiResult extends SearchResult {
    public List<AoiInfo> getAoiList() {
        return new ArrayList<>();
    }
}
