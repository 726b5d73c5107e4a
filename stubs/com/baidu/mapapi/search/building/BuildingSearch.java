// Stand-in for the Baidu map SDK (com.baidu.mapapi): a building search with no map data; each request is
// answered, on the main thread, with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.building;

import android.os.Handler;
import android.os.Looper;

public class BuildingSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBuildingSearchResultListener listener;

    public static BuildingSearch newInstance() {
        return new BuildingSearch();
    }

    public void setOnGetBuildingSearchResultListener(OnGetBuildingSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean requestBuilding(BuildingSearchOption option) {
        if (listener == null || option == null || option.latLng == null) {
            return false;
        }
        final OnGetBuildingSearchResultListener target = listener;
        handler.post(() -> target.onGetBuildingResult(new BuildingResult()));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
