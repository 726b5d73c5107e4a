// Stand-in for the Baidu map SDK (com.baidu.mapapi): receives building-search answers.
package com.baidu.mapapi.search.building;

public interface OnGetBuildingSearchResultListener {
    void onGetBuildingResult(BuildingResult result);
}
