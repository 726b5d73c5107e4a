// Stand-in for the Baidu location SDK (com.baidu.location): one location result (a fix, or the reason for none).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(int locType, double latitude, double longitude, float radius) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** The stand-in has no reverse geocoding: no address, city or description. */
    public String getAddress() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }
}
