// Stand-in for the Baidu map SDK (com.baidu.mapapi): a polygon on the map, kept in memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Overlay {
    List<LatLng> points = new ArrayList<>();
    int fillColor;
    Stroke stroke;

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }
}
