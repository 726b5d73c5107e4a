// Stand-in for the Baidu map SDK (com.baidu.mapapi): a place search with no map data; each search is answered,
// on the main thread, with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answer(option != null && option.location != null);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answer(option != null && option.city != null);
    }

    private boolean answer(boolean valid) {
        if (listener == null || !valid) {
            return false;
        }
        final OnGetPoiSearchResultListener target = listener;
        handler.post(() -> target.onGetPoiResult(new PoiResult()));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
