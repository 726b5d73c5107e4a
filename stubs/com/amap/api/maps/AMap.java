// Stand-in for the AMap map SDK (com.amap.api.maps): a map with no renderer. It holds its markers, circles,
// lines, polygons and camera in memory and reports camera changes, load and taps to the app's listeners.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.IndoorBuildingInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Overlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_SHOW;
    private LocationSource locationSource;
    private boolean loaded;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Point down;

    AMap(MapView view) {
        this.view = view;
    }

    private <T extends Overlay> T hold(T overlay) {
        overlays.add(overlay);
        overlay.remover = () -> overlays.remove(overlay);
        return overlay;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = hold(options.toMarker());
        marker.pixelsToPoint = point -> getProjection().fromScreenLocation(point);
        return marker;
    }

    public final ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        for (MarkerOptions option : options) {
            markers.add(addMarker(option));
        }
        return markers;
    }

    public final Circle addCircle(CircleOptions options) {
        return hold(options.toCircle());
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return hold(options.toPolyline());
    }

    public final Polygon addPolygon(PolygonOptions options) {
        return hold(options.toPolygon());
    }

    /** Every overlay now on the map, in the order they were added (a stand-in's own view of its state). */
    public final List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public final List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.remover = null;
        }
        overlays.clear();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public final void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public final void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void changeCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        camera = update.change.apply(camera, width(), height());
        if (cameraChangeListener != null) {
            // as the map's render loop does, the change is reported on the main thread after the call returns
            final CameraPosition moved = camera;
            final OnCameraChangeListener listener = cameraChangeListener;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onCameraChange(moved);
                listener.onCameraChangeFinish(moved);
            });
        }
        if (view != null) {
            view.invalidate();
        }
    }

    private int width() {
        return view == null ? 0 : view.getWidth();
    }

    private int height() {
        return view == null ? 0 : view.getHeight();
    }

    public final Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    /** Metres one screen pixel spans at the camera's centre. */
    public final float getScalePerPixel() {
        double ws = 256 * Math.pow(2, camera.zoom);
        return (float) (2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(camera.target.latitude)) / ws);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(location -> { });
            } else {
                locationSource.deactivate();
            }
        }
    }

    public final void setMyLocationType(int type) {
        myLocationType = type;
    }

    public final void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public final void showIndoorMap(boolean show) {
    }

    public final void setIndoorBuildingInfo(IndoorBuildingInfo info) {
    }

    public final void setOnIndoorBuildingActiveListener(OnIndoorBuildingActiveListener listener) {
    }

    public final void setAMapGestureListener(Object listener) {
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /** Held only: the stand-in draws no info windows. */
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null && view != null) {
            view.post(listener::onMapLoaded);
        }
    }

    /** The screenshot is the map view's own (empty) picture. */
    public final void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.draw(new Canvas(bitmap));
        }
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    /** A tap on the map view: the marker drawn there, or else the map; a drag (down, then up further off) moves the camera. */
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
        if (down != null && Math.abs(down.x - tap.x) + Math.abs(down.y - tap.y) > 16) {
            // a drag: the map moves with the finger, its centre to where the point now under the centre was
            Point from = down;
            down = null;
            changeCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(
                    new Point(width() / 2 + from.x - tap.x, height() / 2 + from.y - tap.y))));
            return;
        }
        down = null;
        if (markerClickListener != null) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i) instanceof Marker) {
                    Marker marker = (Marker) overlays.get(i);
                    Point at = projection.toScreenLocation(marker.getPosition());
                    if (Math.abs(at.x - tap.x) <= 48 && tap.y <= at.y + 16 && at.y - tap.y <= 96
                            && markerClickListener.onMarkerClick(marker)) {
                        return;
                    }
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(tap));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnIndoorBuildingActiveListener {
        void OnIndoorBuilding(IndoorBuildingInfo info);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
