// Stand-in for the Baidu map SDK (com.baidu.mapapi): builds camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((current, w, h) -> status);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).target(target).build());
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).target(target).zoom(zoom).build());
    }

    /** Centres on the bounds and zooms so that they fit inside the given paddings. */
    public static MapStatusUpdate newLatLngZoom(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return newLatLngBounds(bounds, left, top, right, bottom);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(zoom).build());
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(current.zoom + 1).build());
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(current.zoom - 1).build());
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0, 0, 0);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).target(bounds.getCenter())
                .zoom(Projection.zoomToFit(bounds, width, height)).build());
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).target(bounds.getCenter())
                .zoom(Projection.zoomToFit(bounds, w - left - right, h - top - bottom)).build());
    }
}
