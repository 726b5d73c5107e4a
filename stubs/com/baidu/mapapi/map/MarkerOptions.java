// Stand-in for the Baidu map SDK (com.baidu.mapapi): the description of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private String title;
    private String snippet;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private float rotate;
    private boolean flat;
    private boolean draggable;
    private InfoWindow infoWindow;
    private int interval = 20;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public MarkerOptions infoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        return this;
    }

    public MarkerOptions interval(int interval) {
        this.interval = interval;
        return this;
    }

    public MarkerOptions period(int period) {
        this.interval = period;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public MarkerOptions fixedScreenPosition(android.graphics.Point point) {
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return flat(flat);
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        Marker marker = new Marker();
        marker.position = position;
        marker.icon = icon;
        if (icons != null) {
            marker.setIcons(icons);
        }
        marker.title = title;
        marker.anchorX = anchorX;
        marker.anchorY = anchorY;
        marker.rotate = rotate;
        marker.flat = flat;
        marker.period = interval;
        return marker;
    }
}
