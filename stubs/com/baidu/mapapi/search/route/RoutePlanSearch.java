// Stand-in for the Baidu map SDK (com.baidu.mapapi): a route search with no map data; each search is answered,
// on the main thread, with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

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
                l -> l.onGetDrivingRouteResult(new DrivingRouteResult()));
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null,
                l -> l.onGetWalkingRouteResult(new WalkingRouteResult()));
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null,
                l -> l.onGetBikingRouteResult(new BikingRouteResult()));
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
