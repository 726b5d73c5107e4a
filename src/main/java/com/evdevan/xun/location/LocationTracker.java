package com.evdevan.xun.location;

import android.content.Context;
import android.hardware.SensorEvent;

import com.welderex.wear.OrientationSensorHelper;

/**
 * Turns the phone's own marker on the all-watches map to the way the phone faces (its azimuth), on
 * an AMap or a Baidu map, while started.
 */
public class LocationTracker extends OrientationSensorHelper {
    private final Context context;
    private com.amap.api.maps.model.Marker amapMarker;
    private com.baidu.mapapi.map.Marker baiduMarker;

    public LocationTracker(Context context) {
        this.context = context;
    }

    public void start() {
        register(context);
    }

    public void stop() {
        unregister();
    }

    public void setMarker(com.amap.api.maps.model.Marker marker) {
        amapMarker = marker;
    }

    public void setAmapMarker(com.amap.api.maps.model.Marker marker) {
        setMarker(marker);
    }

    public void setBaiduMarker(com.baidu.mapapi.map.Marker marker) {
        baiduMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);
        float azimuth = getOrientation()[0];
        // AMap turns markers counter-clockwise, Baidu clockwise.
        if (amapMarker != null) {
            amapMarker.setRotateAngle(360 - azimuth);
        }
        if (baiduMarker != null) {
            baiduMarker.setRotate(azimuth);
        }
    }
}
