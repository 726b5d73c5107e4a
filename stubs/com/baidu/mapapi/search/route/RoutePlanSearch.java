// Stand-in for the Baidu map SDK (com.baidu.mapapi): a route search with no map data; each search is answered,
// on the main thread, with the straight way from start to end, timed at a car's, a walker's or a rider's pace.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null,
                l -> {
                    DrivingRouteResult result = new DrivingRouteResult();
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.lines.add(new DrivingRouteLine(option.from.location, option.to.location, 8.3));
                    l.onGetDrivingRouteResult(result);
                });
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null,
                l -> {
                    WalkingRouteResult result = new WalkingRouteResult();
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.lines.add(new WalkingRouteLine(option.from.location, option.to.location, 1.2));
                    l.onGetWalkingRouteResult(result);
                });
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null,
                l -> {
                    BikingRouteResult result = new BikingRouteResult();
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.lines.add(new BikingRouteLine(option.from.location, option.to.location, 4.2));
                    l.onGetBikingRouteResult(result);
                });
    }

    private interface Delivery {
        void deliver(OnGetRoutePlanResultListener listener);
    }

    private boolean answer(boolean valid, Delivery delivery) {
        if (listener == null || !valid) {
            return false;
        }
        final OnGetRoutePlanResultListener target = listener;
        handler.post(() -> delivery.deliver(target));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
