/*
 * Declares the operations a map backend offers over the Xun model types: attaching to a fragment,
 * support fragment or view with a ready callback, and adding, moving and removing markers,
 * circles, polygons and polylines. It also covers camera and zoom control, indoor and 3D building
 * features, snapshots and listener registration. The three default methods only forward to other
 * declared methods, so an implementation supplies all behaviour.
 */
package com.welderex.wear;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunBuilding;
import com.evdevan.mapadapter.bean.XunCircle;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolygon;
import com.evdevan.mapadapter.bean.XunPolyline;

import java.util.List;

public interface MapManager {
    void setupMap(Context mContext);

    void setTrafficEnabled(boolean enabled);

    void setMapType2(MapConstant.MapType mapType);

    void setMapMode(int mapModeType);

    void addPolyline(XunPolyline polyline);

    void showMarkerPopup(Context context, XunMarker marker);


    void setOverlookAngle(float degree);

    String getMarkerSnippet(Context context, XunMarker marker);


    void showMarkerInfo(Context context, XunMarker marker, boolean visible);

    void hideMarkerInfo(Context context, XunMarker marker, boolean visible);


    void moveMarker(Context context, XunMarker marker, XunLatLng markerLatlng, MarkerEventCallback markerEventCallback);


    void animateRotation(float rotation, int duration);
    boolean isMapReady();

    void addPolylinePoint(Context context, XunPolyline polyline, XunLatLng point);



    void addCircle(XunCircle circle);

    void setOnMapClickListener(MapClickListener  listener);

    void clear();

    void removeCircle(XunCircle circle);

    void removePolygon(XunPolygon polygon);

    void removePolyline(XunPolyline polyline);

    void destroy();



    void removeMarker(XunMarker marker);
    void setCircleStyle(Context context, XunCircle circle, int color);

    void updateMarkerPosition(Context context, XunMarker marker,XunLatLng latLng);

    void updateCirclePosition(Context context, XunCircle circle, XunLatLng latLng);

    void moveCircle(Context context, XunCircle circle, XunLatLng latLng);

    void addPolygon(XunPolygon polygon);

    /**
     * The result is a plain Object that callers must cast; drawPolygon reuses this lookup.
     */
    Object getMarkerExtra(XunMarker marker, String key);

    /** Draws an encoded AOI outline (getMarkerExtra under the main map's name); null when there is none. */
    default Object drawPolygon(XunMarker marker, String aoiPoints) {
        // Passes aoiPoints as the key and returns whatever getMarkerExtra returns.
        return getMarkerExtra(marker, aoiPoints);
    }

    void moveCamera(XunLatLng centerLatLng, float zoom, int duration);

    void setOnCicleClickListener(CircleClickListener circleClickListener);

    void setOnPolygonClickListener(PolygonClickListener polygonClickListener);

    void setOnIndoorMapListener(IndoorMapListener indoorMapListener);

    void setOnCameraChangeListener(CameraChangeListener cameraChangeListener);


    void zoomToPoints(List<XunLatLng> allPoints, int i);

    float getZoomLevel();


    void zoomOut(int i);

    void zoomIn(int i);


    void snapShot(SnapshotListener OnSnapshotListener);

    void highlightBuilding(XunBuilding XunBuilding);

    void setProjection(IndoorMapInfo projection);

    void setIndoorMapFloor(IndoorMapInfo mapInfo);

    IndoorMapInfo getProjection();

    /**
     * Callback given to each attach method; its single method receives a MapManager.
     */
    interface MapReadyListener {
        void onMapReady(MapManager mapManager);
    }

    interface MapClickListener {
        void onMapClick(XunLatLng latLng);
    }

    interface CircleClickListener {
        void onCircleClick(XunCircle circle);
    }

    interface PolygonClickListener {
        void onPolygonClick(XunPolygon polygon);
    }

    interface MarkerClickListener {
        /**
         * Receives the marker's id string rather than the XunMarker, and returns a boolean.
         */
        boolean onMarkerClick(String markerId);
    }

    interface MapStatusListener {
        void onMapStatusChangeFinish(float rotateX, float rotateY, float zoomLevel, XunLatLng target);

        void onMapOverLooking(float v);
    }

    interface CameraChangeListener {
        /**
         * Both callbacks pass a zoom level plus a latitude and longitude as separate doubles,
         * unlike MapStatusListener, which passes a XunLatLng.
         */
        void onCameraChange(float zoomLevel, double latitude, double longitude);

        void onCameraChangeFinish(float zoomLevel, double latitude, double longitude);
    }

    interface SnapshotListener {
        void onSnapshot(Bitmap Bitmap);
    }

    interface IndoorMapListener {
        void onIndoorBuildingActive(boolean active, IndoorMapInfo baseIndoorMapInfo);
    }

    interface BuildingAnimationListener {
        void onAnimationFinish(int bKillProcess);
    }

    void setOn3DBuildingAnimationListener(BuildingAnimationListener buildingAnimationListener);

    void setOnMarkerClickListener(MarkerClickListener markerClickListener);

    void setOnMapStatusListener(MapStatusListener mapStatusListener);


    /**
     * There are three attach variants, taking a platform Fragment, an androidx Fragment or a plain
     * View; only the two fragment variants also take a XunLatLng.
     */
    void attachMapFragment(Fragment mapFragment, MapReadyListener mapReadyListener, XunLatLng XunLatLng);

    void attachMapView(View mapView, MapReadyListener mapReadyListener);

    void attachSupportMapFragment(androidx.fragment.app.Fragment fragment, MapReadyListener mapReadyListener, XunLatLng XunLatLng);

    void setPolylinePoints(Context context,XunPolyline marker, List<XunLatLng> points);

    void addPolylinePoints(Context context, XunPolyline line, List<XunLatLng> points);

    String buildMarkerInfo(Context context, XunMarker marker, boolean needIcon);

    /** A plain marker: buildMarkerInfo under the name the ad panel uses. */
    default String addMarker(Context context, XunMarker marker, boolean needIcon) {
        // Forwards the same arguments and returns buildMarkerInfo's string unchanged.
        return buildMarkerInfo(context, marker, needIcon);
    }

    /** Moves and redraws a plain marker (hideMarkerInfo: the icon without its info). */
    default void updateMarker(Context context, XunMarker marker, boolean needIcon) {
        // needIcon is passed on as hideMarkerInfo's visible flag.
        hideMarkerInfo(context, marker, needIcon);
    }

    /** Draws the marker's bubble again from its fields (expanded or not). */
    void refreshMarkerBubble(Context context, XunMarker marker);

    /**
     * showInfoWindow and buildInfoWindow take identical parameters; this one returns nothing,
     * while buildInfoWindow returns a String.
     */
    void showInfoWindow(Context context,XunMarker marker, boolean needIcon, boolean expandLimitEnable, int offsetDp, String tip, String subTip, View.OnClickListener listener);

    String buildInfoWindow(Context context, XunMarker marker, boolean needIcon, boolean expandLimitEnable, int offsetDp, String tip,  String subTip, View.OnClickListener listener);

    void setMapPadding(int i, int i1, int i2, int i3);

    String buildMarkerLabel(Context context, XunMarker marker, boolean locatingStyle, int offsetDp);
}
