// Stand-in for the AMap search SDK (com.amap.api.services): a geocoder with no service behind it; each query is
// answered, on the main thread, with a network error and no address.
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
            handler.post(() -> target.onRegeocodeSearched(new RegeocodeResult(query, null),
                    AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION));
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
