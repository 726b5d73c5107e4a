package com.welderex.wear;

import com.baidu.mapapi.model.LatLng;

/**
 * One position of the store-location comparison screen: where it comes from (0 the watch, 1 the
 * AMap search, 2 the geek service), the point on the Baidu map and its description.
 */
public class LocationPoint {
    private final int source;
    private final LatLng latLng;
    private final String description;

    public LocationPoint(int source, LatLng latLng, String description) {
        this.source = source;
        this.latLng = latLng;
        this.description = description;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getDescription() {
        return description;
    }
}
