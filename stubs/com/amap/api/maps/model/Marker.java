// Stand-in for the AMap map SDK (com.amap.api.maps): a marker on the map, kept in memory.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class Marker extends Overlay {
    private static int nextId;

    private final String id = "Marker" + (++nextId);
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    float anchorU = 0.5f;
    float anchorV = 1f;
    float rotateAngle;
    android.graphics.Point screenPosition;
    private Object object;
    private boolean infoWindowShown;
    /** Set by the map: turns screen pixels into a point, for setPositionByPixels. */
    public java.util.function.Function<android.graphics.Point, LatLng> pixelsToPoint;

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        if (pixelsToPoint != null) {
            position = pixelsToPoint.apply(new android.graphics.Point(x, y));
        }
        screenPosition = new android.graphics.Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons == null ? new ArrayList<>() : icons;
        if (!this.icons.isEmpty()) {
            icon = this.icons.get(0);
        }
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setToTop() {
        zIndex = Float.MAX_VALUE;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void destroy() {
        remove();
    }
}
