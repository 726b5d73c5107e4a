// Stand-in for the Baidu map SDK (com.baidu.mapapi): a geocoder with no address data; a reverse geocoding is answered,
// on the main thread, with a plain address made from the query's coordinates (no city or province, no POI).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option == null || option.location == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.address = String.format(java.util.Locale.US, "%.6f, %.6f",
                option.location.latitude, option.location.longitude);
        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        result.error = ReverseGeoCodeResult.ERRORNO.NO_ERROR;
        handler.post(() -> target.onGetReverseGeoCodeResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
