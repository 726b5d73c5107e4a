// Stand-in for the Baidu map SDK (com.baidu.mapapi): the description of a polygon.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor = 0xFF000000;
    private Stroke stroke;

    public PolygonOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    /** Points in the encoded form the stand-in's own AOI search writes ("lat,lng;lat,lng;..."). */
    public PolygonOptions points(String encoded, EncodePointType type) {
        return points(com.baidu.mapapi.util.EncryptSpatialRelationUtil.decode(encoded));
    }

    public PolygonOptions setClickable(boolean clickable) {
        return this;
    }

    public PolygonOptions dottedStroke(boolean dotted) {
        return this;
    }

    public PolygonOptions dottedStrokeType(PolylineDottedLineType type) {
        return this;
    }

    public PolygonOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points.size() < 3) {
            throw new IllegalArgumentException("points count can not less than three");
        }
        Polygon polygon = new Polygon();
        polygon.points = new ArrayList<>(points);
        polygon.fillColor = fillColor;
        polygon.stroke = stroke;
        return polygon;
    }
}
