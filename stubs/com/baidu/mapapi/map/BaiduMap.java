// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map with no renderer. It holds its overlays, camera,
// info window and settings in memory and reports changes to the listeners the app sets.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus.Builder().build();
    private InfoWindow infoWindow;
    Marker markerWithInfo;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled;
    private boolean trafficEnabled;
    private boolean loaded;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnCircleClickListener circleClickListener;
    private OnPolygonClickListener polygonClickListener;
    private Point down;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    public final void removeOverLays(List<Overlay> toRemove) {
        for (Overlay overlay : new ArrayList<>(toRemove)) {
            overlay.remove();
        }
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        if (markerWithInfo == overlay) {
            markerWithInfo = null;
        }
    }

    void overlayChanged(Overlay overlay) {
        if (view != null) {
            view.invalidate();
        }
    }

    void toTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
        }
    }

    /** Every overlay now on the map, in the order they were added (a stand-in's own view of its state). */
    public final List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /** The rectangle around a polygon's points; null for other overlays. */
    public final com.baidu.mapapi.model.LatLngBounds getOverlayLatLngBounds(OverlayOptions options) {
        if (!(options instanceof PolygonOptions)) {
            return null;
        }
        return new com.baidu.mapapi.model.LatLngBounds.Builder().include(((PolygonOptions) options).getPoints()).build();
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        markerWithInfo = null;
    }

    /** The camera, with the area the view shows (its bound), as the SDK gives it. */
    public final MapStatus getMapStatus() {
        Projection projection = getProjection();
        status.bound = new com.baidu.mapapi.model.LatLngBounds(projection.fromScreenLocation(new Point(width(), 0)),
                projection.fromScreenLocation(new Point(0, height())));
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    private void changeStatus(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        MapStatus next = update.applyTo(status, width(), height());
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(status);
            mapStatusChangeListener.onMapStatusChangeStart(status, reason);
        }
        status = next;
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChange(status);
            mapStatusChangeListener.onMapStatusChangeFinish(status);
        }
        if (view != null) {
            view.invalidate();
        }
    }

    private int width() {
        return view == null ? 0 : view.getWidth() - paddingLeft - paddingRight;
    }

    private int height() {
        return view == null ? 0 : view.getHeight() - paddingTop - paddingBottom;
    }

    public final Projection getProjection() {
        return new Projection(status, width(), height());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setViewPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public final void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public final void hideInfoWindow() {
        infoWindow = null;
    }

    /** The info window now shown, or null (a stand-in's own view of its state). */
    public final InfoWindow getShownInfoWindow() {
        return infoWindow;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** The stand-in draws no traffic layer; it only keeps the choice. */
    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final void setIndoorEnable(boolean enabled) {
        indoorEnabled = enabled;
    }

    public final void showMapIndoorPoi(boolean show) {
    }

    public final boolean isBaseIndoorMapMode() {
        return false;
    }

    /** The stand-in map shows no indoor maps, so there is no floor to switch to. */
    public final boolean switchBaseIndoorMapFloor(String floor, String buildingId) {
        return false;
    }

    public final MapBaseIndoorMapInfo getFocusedBaseIndoorMapInfo() {
        return null;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public final void setOnCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    public final void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null && view != null) {
            view.post(callback::onMapLoaded);
        }
    }

    public final void setOn3DBuildingListener(Building3DListener listener) {
    }

    public final void setOnBaseIndoorMapListener(OnBaseIndoorMapListener listener) {
    }

    public final void setOnMarkerWithBaseUIClickListener(OnMarkerWithBaseUIClickListener listener) {
    }

    public final void setOnMapGestureListener(onMapGestureListener listener) {
    }

    /** Draws nothing of the map itself: the snapshot is the map view's own (empty) picture. */
    public final void snapshot(SnapshotReadyCallback callback) {
        int w = Math.max(1, view == null ? 1 : view.getWidth());
        int h = Math.max(1, view == null ? 1 : view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.draw(new Canvas(bitmap));
        }
        callback.onSnapshotReady(bitmap);
    }

    /** The part of the snapshot inside rect (clipped to the view). */
    public final void snapshotScope(android.graphics.Rect rect, final SnapshotReadyCallback callback) {
        snapshot(full -> {
            android.graphics.Rect r = new android.graphics.Rect(rect);
            if (!r.intersect(0, 0, full.getWidth(), full.getHeight())) {
                r.set(0, 0, 1, 1);
            }
            callback.onSnapshotReady(Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height()));
        });
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        }
    }

    /**
     * A tap on the map view: the marker drawn there, a circle or polygon that holds the point, or the map; a drag
     * (down, then up further off) moves the camera with the finger, as a gesture.
     */
    void onTap(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        Point tap = new Point((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = tap;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        Projection projection = getProjection();
        Point from = down;
        down = null;
        if (from != null && Math.abs(from.x - tap.x) + Math.abs(from.y - tap.y) > 16) {
            // the centre goes to where the point now under the centre was before the finger moved
            changeStatus(MapStatusUpdateFactory.newLatLng(projection.fromScreenLocation(
                    new Point(width() / 2 + from.x - tap.x, height() / 2 + from.y - tap.y))),
                    OnMapStatusChangeListener.REASON_GESTURE);
            return;
        }
        LatLng point = projection.fromScreenLocation(tap);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && markerClickListener != null) {
                Marker marker = (Marker) overlay;
                Point at = projection.toScreenLocation(marker.position);
                if (Math.abs(at.x - tap.x) <= 48 && tap.y <= at.y + 16 && at.y - tap.y <= 96) {
                    if (markerClickListener.onMarkerClick(marker)) {
                        return;
                    }
                }
            } else if (overlay instanceof Circle && circleClickListener != null) {
                Circle circle = (Circle) overlay;
                if (distance(circle.center, point) <= circle.radius && circleClickListener.onCircleClick(circle)) {
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCircleClickListener {
        boolean onCircleClick(Circle circle);
    }

    public interface OnPolygonClickListener {
        boolean onPolygonClick(Polygon polygon);
    }

    public interface OnMarkerWithBaseUIClickListener {
        void onMarkerClick(Marker marker);

        void onMarkerClick(Marker marker, com.baidu.mapapi.map.bmsdk.ui.BaseUI ui);
    }

    public interface OnBaseIndoorMapListener {
        void onBaseIndoorMapMode(boolean on, MapBaseIndoorMapInfo info);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface onMapGestureListener {
        boolean onMapDoubleTouch(Point point, MapStatus status);

        boolean onMapTwoClick(Point point1, Point point2, MapStatus status);

        boolean onMapKneading(Point point1, Point point2, MapStatus status);

        boolean onMapOverLooking(Point point1, Point point2, MapStatus status);

        boolean onMapScroll(Point point1, Point point2, MapStatus status);

        boolean onMapFling(MotionEvent event, float velocityX, float velocityY, MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
