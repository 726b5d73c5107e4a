// Stand-in for the AMap map SDK (com.amap.api.maps): the description of a marker.
package com.amap.api.maps.model;

import android.graphics.Point;

import java.util.ArrayList;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float zIndex;
    private boolean visible = true;
    private boolean draggable;
    private boolean flat;
    private Point screenPosition;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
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

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public MarkerOptions fixedScreenPosition(Point point) {
        screenPosition = point;
        return this;
    }

    /** Makes the marker these options describe (for the stand-in map). */
    public Marker toMarker() {
        Marker marker = new Marker();
        marker.position = position;
        marker.title = title;
        marker.snippet = snippet;
        marker.icon = icon;
        if (icons != null) {
            marker.setIcons(icons);
        }
        marker.anchorU = anchorU;
        marker.anchorV = anchorV;
        marker.zIndex = zIndex;
        marker.visible = visible;
        marker.screenPosition = screenPosition;
        return marker;
    }
}
