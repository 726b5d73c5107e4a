// Stand-in for the Baidu map SDK (com.baidu.mapapi): an area of interest; its polygon is "lat,lng;lat,lng;...".
package com.baidu.mapapi.search.core;

public class AoiInfo {
    private final String polygon;
    private final int nearestDistance;

    public AoiInfo(String polygon, int nearestDistance) {
        this.polygon = polygon;
        this.nearestDistance = nearestDistance;
    }

    public String getPolygon() {
        return polygon;
    }

    public String getMPolygon() {
        return polygon;
    }

    public int getNearestDistance() {
        return nearestDistance;
    }
}
