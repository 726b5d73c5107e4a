package com.welderex.wear;

import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;

/**
 * Hands out the parts that depend on the map service in use; a distance is measured in the
 * coordinates that service draws in (BD-09 for BDMAP, GCJ-02 for AMAP).
 */
public class LocationManagerFactory {
    private static final LocationManagerFactory INSTANCE = new LocationManagerFactory();

    public static LocationManagerFactory getInstance() {
        return INSTANCE;
    }

    public DistanceCalculator getCalculator(MapConstant.MapProvider provider) {
        if (provider == MapConstant.MapProvider.BDMAP) {
            return (a, b) -> XunLatLng.calculateDistanceByLatlng(a.latitudeBD09, a.longitudeBD09, b.latitudeBD09, b.longitudeBD09);
        }
        return (a, b) -> XunLatLng.calculateDistanceByLatlng(a.latitudeGCJ02, a.longitudeGCJ02, b.latitudeGCJ02, b.longitudeGCJ02);
    }

    public DistanceCalculator getDistanceCalculator(MapConstant.MapProvider provider) {
        return getCalculator(provider);
    }
}
