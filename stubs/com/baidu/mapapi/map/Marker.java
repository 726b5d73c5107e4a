// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map, kept in memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.map.bmsdk.ui.RichView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class Marker extends Overlay {
    private static int nextId;

    private final String id = "marker_" + (++nextId);
    LatLng position;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    String title;
    float anchorX = 0.5f;
    float anchorY = 1f;
    float rotate;
    int period = 20;
    boolean flat;
    private final ArrayList<RichView> richViews = new ArrayList<>();

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.overlayChanged(this);
        }
    }

    public void setPositionByPixels(int x, int y) {
        if (map != null) {
            setPosition(map.getProjection().fromScreenLocation(new android.graphics.Point(x, y)));
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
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

    public void setIcons(ArrayList<BitmapDescriptor> icons, int[] order, int interval) {
        setIcons(icons);
        period = interval;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setInterval(int interval) {
        this.period = interval;
    }

    public String getTitle() {
        return title;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRotateAngle() {
        return rotate;
    }

    public void setRotateAngle(float rotate) {
        this.rotate = rotate;
    }

    public void setZIndex(float zIndex) {
        setZIndex((int) zIndex);
    }

    public void setToTop() {
        if (map != null) {
            map.toTop(this);
        }
    }

    public void showInfoWindow() {
        if (map != null && position != null) {
            map.markerWithInfo = this;
        }
    }

    public void hideInfoWindow() {
        if (map != null && map.markerWithInfo == this) {
            map.markerWithInfo = null;
        }
    }

    public void addRichView(RichView view) {
        richViews.add(view);
    }

    public void removeRichView(RichView view) {
        richViews.remove(view);
    }

    public void clearRichViews() {
        richViews.clear();
    }

    public void destroy() {
        remove();
        richViews.clear();
    }
}
