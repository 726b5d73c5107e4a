// Stand-in for the AMap map SDK (com.amap.api.maps): builds camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    private static CameraPosition with(CameraPosition c, LatLng target, float zoom, float tilt) {
        return new CameraPosition(target, zoom, tilt, c.bearing);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> with(c, target, c.zoom, c.tilt));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> with(c, target, zoom, c.tilt));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> with(c, c.target, zoom, c.tilt));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((c, w, h) -> with(c, c.target, c.zoom + 1, c.tilt));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((c, w, h) -> with(c, c.target, c.zoom - 1, c.tilt));
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate((c, w, h) -> with(c, c.target, c.zoom, tilt));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> with(c,
                new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2),
                Projection.zoomToFit(bounds, w - 2 * padding, h - 2 * padding), c.tilt));
    }
}
