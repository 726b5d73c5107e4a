// Stand-in for the AMap map SDK (com.amap.api.maps): the description of a polygon.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 10;
    private float zIndex;

    public PolygonOptions addAll(Iterable<LatLng> more) {
        for (LatLng point : more) {
            points.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /** Makes the polygon these options describe (for the stand-in map). */
    public Polygon toPolygon() {
        Polygon polygon = new Polygon();
        polygon.points = new ArrayList<>(points);
        polygon.zIndex = zIndex;
        return polygon;
    }
}
