package com.welderex.wear;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;

/**
 * The phone's position for the map screens, from the AMap location client (GCJ-02 fixes, turned
 * into a XunLatLng that also holds BD-09): each fix goes to the listener as (true, position), a
 * failed one as (false, the position it holds) until stop; the listeners read the position either way.
 */
public class PhoneLocationProvider implements LocationManager {
    private AMapLocationClient client;
    private OnLocationChangeListener listener;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (client == null) {
            client = new AMapLocationClient(this.context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(5000);
            client.setLocationOption(option);
            client.setLocationListener(this::onLocation);
        }
    }

    private void onLocation(AMapLocation location) {
        if (listener == null) {
            return;
        }
        if (location == null) {
            return;
        }
        listener.onLocationChanged(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS, new XunLatLng(context,
                location.getLatitude(), location.getLongitude(), MapConstant.CoordinateType.COORDINATE_GCJ02));
    }

    @Override
    public void start() {
        if (client != null) {
            client.startLocation();
        }
    }

    @Override
    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    @Override
    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        this.listener = listener;
    }
}
