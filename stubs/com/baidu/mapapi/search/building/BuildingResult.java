// Stand-in for the Baidu map SDK (com.baidu.mapapi): the buildings found (none here).
package com.baidu.mapapi.search.building;

import com.baidu.mapapi.search.core.BuildingInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BuildingResult extends SearchResult {
    public List<BuildingInfo> getBuildingList() {
        return new ArrayList<>();
    }
}
