// Stand-in for the Baidu map SDK (com.baidu.mapapi): an area of interest; its polygon is "lat,lng;lat,lng;...".
package com.baidu.mapapi.search.core;

public class AoiInfo {
    private final String polygon;
    private final double nearestDistance;

    public AoiInfo(String polygon, double nearestDistance) {
        this.polygon = polygon;
        this.nearestDistance = nearestDistance;
    }

    public String getPolygon() {
        return polygon;
    }

    public String getMPolygon() {
        return polygon;
    }

    public double getNearestDistance() {
        return nearestDistance;
    }
}
