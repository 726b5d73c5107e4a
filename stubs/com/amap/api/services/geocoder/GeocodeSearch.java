// Stand-in for the AMap search SDK (com.amap.api.services): a geocoder with no service behind it; a reverse geocoding
// is answered, on the main thread, with a plain address made from the query's coordinates (no city or province).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws com.amap.api.services.core.AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target != null) {
            String address = String.format(java.util.Locale.US, "%.6f, %.6f",
                    query.point.getLatitude(), query.point.getLongitude());
            handler.post(() -> target.onRegeocodeSearched(new RegeocodeResult(query,
                    new RegeocodeAddress(address, "", "", "")), AMapException.CODE_AMAP_SUCCESS));
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
