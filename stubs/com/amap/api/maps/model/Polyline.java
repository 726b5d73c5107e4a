// Stand-in for the AMap map SDK (com.amap.api.maps): a polyline on the map, kept in memory.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points = new ArrayList<>();

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }
}
