// Stand-in for the Baidu map SDK (com.baidu.mapapi): an area-of-interest search with no map data; each request
// is answered, on the main thread, with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.aoi;

import android.os.Handler;
import android.os.Looper;

public class AoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetAoiSearchResultListener listener;

    public static AoiSearch newInstance() {
        return new AoiSearch();
    }

    public void setOnGetAoiSearchResultListener(OnGetAoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean requestAoi(AoiSearchOption option) {
        if (listener == null || option == null || option.points == null || option.points.isEmpty()) {
            return false;
        }
        final OnGetAoiSearchResultListener target = listener;
        handler.post(() -> target.onGetAoiResult(new AoiResult()));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
