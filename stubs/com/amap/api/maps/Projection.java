// Stand-in for the AMap map SDK (com.amap.api.maps): turns points into screen pixels and back (Web Mercator
// around the camera's centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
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
        double dx = worldX(bounds.northeast.longitude, 256) - worldX(bounds.southwest.longitude, 256);
        double dy = worldY(bounds.southwest.latitude, 256) - worldY(bounds.northeast.latitude, 256);
        double zx = dx <= 0 ? 20 : Math.log(w / dx) / Math.log(2);
        double zy = dy <= 0 ? 20 : Math.log(h / dy) / Math.log(2);
        return (float) Math.min(zx, zy);
    }

    double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng point) {
        double ws = worldSize();
        double x = worldX(point.longitude, ws) - worldX(camera.target.longitude, ws) + width / 2.0;
        double y = worldY(point.latitude, ws) - worldY(camera.target.latitude, ws) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    public LatLng fromScreenLocation(Point point) {
        double ws = worldSize();
        double x = point.x - width / 2.0 + worldX(camera.target.longitude, ws);
        double y = point.y - height / 2.0 + worldY(camera.target.latitude, ws);
        double n = Math.PI - 2 * Math.PI * y / ws;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / ws * 360 - 180);
    }
}
