// Stand-in for the AMap map SDK (com.amap.api.maps): a circle on the map, kept in memory.
package com.amap.api.maps.model;

public final class Circle extends Overlay {
    LatLng center;
    double radius;
    int fillColor;
    int strokeColor;
    float strokeWidth;

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
