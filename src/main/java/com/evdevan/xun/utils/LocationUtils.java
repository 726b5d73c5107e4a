package com.evdevan.xun.utils;

import android.content.Context;

import com.evdevan.mapadapter.bean.XunLatLng;

/**
 * Converts positions between the coordinate systems: WGS-84 (GPS), GCJ-02 (AMAP) and BD-09
 * (BDMAP).
 */
public class LocationUtils {

    public static com.baidu.mapapi.model.LatLng convertWgs84LatlngToBdLatlng(double lat, double lng) {
        double[] gcj = XunLatLng.wgs84ToGcj02(lat, lng);
        double[] bd = XunLatLng.gcj02ToBd09(gcj[0], gcj[1]);
        return new com.baidu.mapapi.model.LatLng(bd[0], bd[1]);
    }

    public static com.amap.api.maps.model.LatLng convertWgs84LatlngToALatlng(Context context, double lat, double lng) {
        double[] gcj = XunLatLng.wgs84ToGcj02(lat, lng);
        return new com.amap.api.maps.model.LatLng(gcj[0], gcj[1]);
    }

    public static com.baidu.mapapi.model.LatLng convertALatlngToBdLatlng(double lat, double lng) {
        double[] bd = XunLatLng.gcj02ToBd09(lat, lng);
        return new com.baidu.mapapi.model.LatLng(bd[0], bd[1]);
    }

    public static com.amap.api.maps.model.LatLng convertBdLatlngToALatlng(Context context, double lat, double lng) {
        double[] gcj = XunLatLng.bd09ToGcj02(lat, lng);
        return new com.amap.api.maps.model.LatLng(gcj[0], gcj[1]);
    }
}
