package com.evdevan.mapadapter.bean;

import android.content.Context;

import com.evdevan.mapadapter.MapConstant;

/**
 * A position held in both coordinate systems the maps draw in: GCJ-02 (AMAP) and BD-09 (BDMAP).
 * A position given in WGS-84 (a GPS fix) is converted to both.
 */
public class XunLatLng {
    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double EARTH_RADIUS = 6378137.0;

    public double latitudeGCJ02;
    public double longitudeGCJ02;
    public double latitudeBD09;
    public double longitudeBD09;

    public XunLatLng(double latitudeGCJ02, double longitudeGCJ02, double latitudeBD09, double longitudeBD09) {
        this.latitudeGCJ02 = latitudeGCJ02;
        this.longitudeGCJ02 = longitudeGCJ02;
        this.latitudeBD09 = latitudeBD09;
        this.longitudeBD09 = longitudeBD09;
    }

    public XunLatLng(Context context, double latitude, double longitude, MapConstant.CoordinateType type) {
        double[] gcj;
        switch (type) {
            case COORDINATE_BD09:
                latitudeBD09 = latitude;
                longitudeBD09 = longitude;
                gcj = bd09ToGcj02(latitude, longitude);
                latitudeGCJ02 = gcj[0];
                longitudeGCJ02 = gcj[1];
                return;
            case COORDINATE_WGS84:
                gcj = wgs84ToGcj02(latitude, longitude);
                break;
            default:
                gcj = new double[]{latitude, longitude};
                break;
        }
        latitudeGCJ02 = gcj[0];
        longitudeGCJ02 = gcj[1];
        double[] bd = gcj02ToBd09(gcj[0], gcj[1]);
        latitudeBD09 = bd[0];
        longitudeBD09 = bd[1];
    }

    public static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** GPS positions outside China are the same in GCJ-02. */
    public static double[] wgs84ToGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    /** Great-circle distance in metres between two positions of the same system. */
    public static double calculateDistanceByLatlng(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XunLatLng)) {
            return false;
        }
        XunLatLng other = (XunLatLng) o;
        return Double.compare(latitudeBD09, other.latitudeBD09) == 0
                && Double.compare(longitudeBD09, other.longitudeBD09) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitudeBD09) * 31 + Double.hashCode(longitudeBD09);
    }

    @Override
    public String toString() {
        return "XunLatLng{gcj02=" + latitudeGCJ02 + "," + longitudeGCJ02
                + ", bd09=" + latitudeBD09 + "," + longitudeBD09 + "}";
    }
}
