// Stand-in for the Baidu map SDK (com.baidu.mapapi): turns points into screen pixels and back (Web Mercator
// around the camera's centre, at Baidu's scale: at level 18 one pixel is one unit of its Mercator, about a metre
// at the equator).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double worldX(double lng, double worldSize) {
        return (lng + 180) / 360 * worldSize;
    }

    static double worldY(double lat, double worldSize) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
    }

    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double w = width > 0 ? width : 256;
        double h = height > 0 ? height : 256;
        double ws = worldSize(0);
        double dx = worldX(bounds.northeast.longitude, ws) - worldX(bounds.southwest.longitude, ws);
        double dy = worldY(bounds.southwest.latitude, ws) - worldY(bounds.northeast.latitude, ws);
        double zx = dx <= 0 ? 21 : Math.log(w / dx) / Math.log(2);
        double zy = dy <= 0 ? 21 : Math.log(h / dy) / Math.log(2);
        return (float) Math.min(zx, zy);
    }

    static double worldSize(float zoom) {
        return Math.pow(2, zoom - 18) * 2 * Math.PI * 6378137.0;
    }

    private double worldSize() {
        return worldSize(status.zoom);
    }

    /** Pixels that the given distance along the equator spans at the current zoom. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters * worldSize() / (2 * Math.PI * 6378137.0));
    }

    public Point toScreenLocation(LatLng point) {
        double ws = worldSize();
        double x = worldX(point.longitude, ws) - worldX(status.target.longitude, ws) + width / 2.0;
        double y = worldY(point.latitude, ws) - worldY(status.target.latitude, ws) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public Point geoPoint3toScreenLocation(LatLng point, int z) {
        return toScreenLocation(point);
    }

    public LatLng fromScreenLocation(Point point) {
        double ws = worldSize();
        double x = point.x - width / 2.0 + worldX(status.target.longitude, ws);
        double y = point.y - height / 2.0 + worldY(status.target.latitude, ws);
        double lng = x / ws * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / ws;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
