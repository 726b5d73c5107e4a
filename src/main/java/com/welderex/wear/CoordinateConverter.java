package com.welderex.wear;

import android.content.Context;

import com.evdevan.mapadapter.bean.XunLatLng;

/**
 * Converts a GPS (WGS-84) position to the Baidu map's BD-09: {lat, lng}.
 */
public class CoordinateConverter {
    public static double[] convert(Context context, double lat, double lng) {
        double[] gcj = XunLatLng.wgs84ToGcj02(lat, lng);
        return XunLatLng.gcj02ToBd09(gcj[0], gcj[1]);
    }
}
