// Stand-in for the Baidu map SDK (com.baidu.mapapi): receives area-of-interest answers.
package com.baidu.mapapi.search.aoi;

public interface OnGetAoiSearchResultListener {
    void onGetAoiResult(AoiResult result);
}
