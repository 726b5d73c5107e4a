// Stand-in for the Baidu map SDK (com.baidu.mapapi): the description of a circle.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor = 0xFF000000;
    private Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions setClickable(boolean clickable) {
        return this;
    }

    public CircleOptions dottedStroke(boolean dotted) {
        return this;
    }

    public CircleOptions dottedStrokeType(CircleDottedStrokeType type) {
        return this;
    }

    public CircleOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (center == null) {
            throw new IllegalArgumentException("circle's center can not be null");
        }
        Circle circle = new Circle();
        circle.center = center;
        circle.radius = radius;
        circle.fillColor = fillColor;
        circle.stroke = stroke;
        return circle;
    }
}
