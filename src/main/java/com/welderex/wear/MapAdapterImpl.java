/*
 * Adapts the app's MapManager calls onto one AMap instance. Each add method turns a bean's GCJ-02
 * coordinates into AMap LatLng values, builds options from the bean's fields, adds the overlay,
 * and stores the returned AMap object on the bean; markers also store their id. Later update, move
 * and remove calls find the overlay through that stored handle and return early when it is null,
 * so a bean must be added before it can be changed, and removal nulls the handle again. One of the
 * attach methods must run first, because most methods dereference the map directly. Listener
 * setters wrap AMap callbacks in the app's listener types, and the indoor callback also caches
 * building state that isIndoorActive and setIndoorInfo read.
 */
package com.welderex.wear;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.IndoorBuildingInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunBuilding;
import com.evdevan.mapadapter.bean.XunCircle;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolygon;
import com.evdevan.mapadapter.bean.XunPolyline;

import java.util.ArrayList;
import java.util.List;

public class MapAdapterImpl implements MapManager {
    /**
     * Set by the attach methods and reset to null by destroy; setMapPadding, clear and destroy are
     * the only methods that check it for null, and the other methods that use it dereference it
     * directly.
     */
    private AMap map;
    /**
     * Last building object passed to the indoor callback, or null when the callback reported none;
     * setIndoorInfo edits this same object and hands it back to AMap.
     */
    private IndoorBuildingInfo indoorInfo;
    /**
     * Mirrors whether the last indoor callback carried a building; it stays false until
     * setOnIndoorMapListener has been called and the callback has fired.
     */
    private boolean indoorActive = false;

    /**
     * Static setup to run before a map is used. The privacy flags are recorded before initialize
     * is attempted. An exception from initialize, the directory assignment or the world vector map
     * load is printed and swallowed, so the caller gets no signal that setup failed.
     */
    public static void initSdk(Context context, String sdcardPath) {
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        try {
            MapsInitializer.initialize(context);
            // Inside the try after initialize, so if initialize throws, the storage directory and
            // the world vector map are never set.
            MapsInitializer.sdcardDir = sdcardPath;
            MapsInitializer.loadWorldVectorMap(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void warmUp(Context context) {
    }

    /**
     * Adds a single-icon marker whose descriptor comes from MarkerIconFactory.createMarkerIconAt,
     * stores the marker and its id on the bean, and returns that id; the text argument is not
     * read. In full mode it also adds a companion circle and keeps it in mapCircleMarker; in
     * simple mode that field is left as it was.
     */
    public String addIconMarker(Context context, XunMarker xunMarker,
                                boolean isSimpleMode, int showMode, String text) {

        BitmapDescriptor descriptor = MarkerIconFactory.createMarkerIconAt(
                context, xunMarker.title, xunMarker.bitmap, isSimpleMode, showMode);

        // AMap positions are in GCJ-02, so the GCJ-02 pair of the bean's coordinates is the one
        // handed to AMap here and in every other conversion in this class.
        LatLng p = new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02);

        MarkerOptions options = new MarkerOptions();
        options.position(p)
                .icon(descriptor)
                .anchor(xunMarker.anchorU, xunMarker.anchorV)
                .zIndex(xunMarker.zIndex)
                .rotateAngle(xunMarker.rotateAngle)
                .setFlat(xunMarker.isFlat);

        // This id is also what setOnMarkerClickListener later passes to the app, so the returned
        // value is the key that links a click back to this bean.
        Marker mapMarker = map.addMarker(options);
        xunMarker.mapMarker = mapMarker;
        xunMarker.mapMarkerId = mapMarker.getId();
        // The circle gets a fixed radius of 40, which AMap treats as metres, and zIndex -1, so it
        // starts out below the marker.
        if (!isSimpleMode) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(p);
            circleOptions.radius(40);
            circleOptions.fillColor(0x4D3CA0E6);
            circleOptions.strokeColor(0x4D3CA0E6);
            circleOptions.strokeWidth(2);
            circleOptions.visible(true);
            circleOptions.zIndex(-1);
            Circle circle =  map.addCircle(circleOptions);
            xunMarker.mapCircleMarker = circle;
        }


        return mapMarker.getId();
    }

    /**
     * Rebuilds the icon and reapplies position, anchor, zIndex and rotation to a marker that
     * already exists; it returns silently if the bean was never added or has been removed. isFlat
     * is not reapplied, and no circle is created here, so moving from simple to full mode leaves
     * the marker without a circle until it is added again. text is not read.
     */
    public void updateIconMarker(Context context, XunMarker xunMarker,
                                 boolean isSimpleMode, int showMode, String text) {
        if (xunMarker == null || xunMarker.mapMarker == null) return;

        BitmapDescriptor descriptor = MarkerIconFactory.createMarkerIconAt(
                context, xunMarker.title, xunMarker.bitmap, isSimpleMode, showMode);

        LatLng pos = new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02);

        Marker mapMarker = (Marker) xunMarker.mapMarker;

        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(descriptor);

        mapMarker.setPosition(pos);
        mapMarker.setAnchor(xunMarker.anchorU, xunMarker.anchorV);
        mapMarker.setZIndex(xunMarker.zIndex);
        // setIcon and setIcons both get the same descriptor, so any multi-frame set installed by
        // addInfoWindow is replaced by a one-item list.
        mapMarker.setIcon(descriptor);
        mapMarker.setIcons(icons);
        mapMarker.setRotateAngle(xunMarker.rotateAngle);

        Circle circleMarker = (Circle) xunMarker.mapCircleMarker;

        if (!isSimpleMode && circleMarker != null) {
            circleMarker.setCenter(new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02));
            // The circle now takes the marker's zIndex truncated to int (5.7 becomes 5) in place
            // of the -1 it was given at creation.
            circleMarker.setZIndex((int) xunMarker.zIndex);
        }
    }

    /**
     * With isMultiIcon false this delegates to addIconMarker and passes shortText as its unused
     * text; title and listener are not read in either branch. Otherwise it builds one descriptor
     * per bitmap in bitmapArray, in array order, and gives the whole list to the marker, adding
     * the same companion circle as addIconMarker in full mode.
     */
    @Override
    public String addInfoWindow(Context context, XunMarker xunMarker, boolean isMultiIcon, boolean isSimpleMode,
                                int showMode, String shortText, String title, View.OnClickListener listener) {
        if (!isMultiIcon) {
            return addIconMarker(context, xunMarker, isSimpleMode, showMode, shortText);
        }
        ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
        for (Bitmap bitmap : xunMarker.bitmapArray) {
            BitmapDescriptor descriptor = MarkerIconFactory.createMarkerIconAt(
                    context, xunMarker.title, bitmap, isSimpleMode, showMode);
            icons.add(descriptor);
        }

        LatLng p = new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02);

        MarkerOptions options = new MarkerOptions();
        // The list goes in through icons rather than icon; showInfoWindow later treats a list
        // longer than one entry as an icon set that is already installed.
        options.position(p)
                .icons(icons)
                .anchor(xunMarker.anchorU, xunMarker.anchorV)
                .zIndex(xunMarker.zIndex)
                .rotateAngle(xunMarker.rotateAngle)
                .setFlat(xunMarker.isFlat);

        Marker mapMarker = map.addMarker(options);
        xunMarker.mapMarker = mapMarker;
        xunMarker.mapMarkerId = mapMarker.getId();

        if (!isSimpleMode) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(p);
            circleOptions.radius(40);
            circleOptions.fillColor(0x4D3CA0E6);
            circleOptions.strokeColor(0x4D3CA0E6);
            circleOptions.strokeWidth(2);
            circleOptions.visible(true);
            circleOptions.zIndex(-1);
            Circle circle = map.addCircle(circleOptions);
            xunMarker.mapCircleMarker = circle;
        }
        return mapMarker.getId();
    }

    /**
     * Same flow as addIconMarker, but the descriptor comes from createMarkerIcon, which takes no
     * showMode.
     */
    @Override
    public String addMarker(Context context, XunMarker xunMarker, boolean isSimpleMode) {
        BitmapDescriptor descriptor = MarkerIconFactory.createMarkerIcon(
                context, xunMarker.title, xunMarker.bitmap, isSimpleMode);

        LatLng p = new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02);

        MarkerOptions options = new MarkerOptions();
        options.position(p)
                .icon(descriptor)
                .anchor(xunMarker.anchorU, xunMarker.anchorV)
                .zIndex(xunMarker.zIndex)
                .rotateAngle(xunMarker.rotateAngle)
                .setFlat(xunMarker.isFlat);

        Marker mapMarker = map.addMarker(options);
        xunMarker.mapMarker = mapMarker;
        xunMarker.mapMarkerId = mapMarker.getId();
        if (!isSimpleMode) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(p);
            circleOptions.radius(40);
            circleOptions.fillColor(0x4D3CA0E6);
            circleOptions.strokeColor(0x4D3CA0E6);
            circleOptions.strokeWidth(2);
            circleOptions.visible(true);
            circleOptions.zIndex(-1);
            Circle circle = map.addCircle(circleOptions);
            xunMarker.mapCircleMarker = circle;
        }
        return mapMarker.getId();
    }

    /**
     * The fragment is cast to AMap's MapFragment, so any other Fragment type throws
     * ClassCastException; center is not read. The callback runs synchronously before this method
     * returns, so map is already set inside onMapReady.
     */
    @Override
    public void attachMapFragment(Fragment fragment, MapReadyListener callback, XunLatLng center) {
        this.map = ((MapFragment) fragment).getMap();

        callback.onMapReady(this);
    }

    @Override
    public void attachSupportMapFragment(androidx.fragment.app.Fragment fragment, MapReadyListener callback, XunLatLng center) {
        // Same contract for the androidx SupportMapFragment.
        this.map = ((SupportMapFragment) fragment).getMap();
        callback.onMapReady(this);
    }

    @Override
    public void attachMapView(View mapView, MapReadyListener callback) {
        // Same contract for a MapView passed in as a plain View.
        this.map = ((MapView) mapView).getMap();

        callback.onMapReady(this);
    }

    /**
     * Hides the zoom buttons and scale bar and turns off rotate and tilt gestures. Indoor maps are
     * shown, but AMap's floor switcher is hidden; floor data reaches the app through the indoor
     * listener and goes back to the map through setIndoorInfo.
     */
    @Override
    public void setupMap(Context context) {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.showIndoorMap(true);
        map.getUiSettings().setIndoorSwitchEnabled(false);
        map.getUiSettings().setScaleControlsEnabled(false);
    }

    @Override
    public void moveCamera(XunLatLng latLng, float zoom, int duration) {
        LatLng point = new LatLng(latLng.latitudeGCJ02, latLng.longitudeGCJ02);
        // duration is the animation length in milliseconds; the null callback means nobody is told
        // when the animation ends or is cancelled.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom), duration, null);
    }

    @Override
    public void zoomTo(float zoom, int duration) {
        map.animateCamera(CameraUpdateFactory.zoomTo(zoom), duration, null);
    }

    @Override
    public void setOverlookAngle(float angle) {
        // Uses the animateCamera overload without a duration, so AMap's default animation length
        // applies; with tilt gestures off from setupMap, this is the only tilt path in this class.
        CameraUpdate cu = CameraUpdateFactory.changeTilt(angle);
        map.animateCamera(cu);
    }

    @Override
    public void setMapType(MapConstant.MapType mapType) {
        // AMap: MAP_TYPE_NORMAL=1, MAP_TYPE_SATELLITE=2
        switch (mapType) {
            case MAP_TYPE_NORMAL:
                map.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case MAP_TYPE_SATELLITE:
                map.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            // Any other MapType value falls back to the normal map.
            default:
                map.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
        }
    }

    @Override
    public void setGesturesEnabled(boolean enabled) {
        map.getUiSettings().setAllGesturesEnabled(enabled);
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            map.getUiSettings().setLogoLeftMargin(left);
            map.getUiSettings().setLogoBottomMargin(bottom);
        }
    }

    @Override
    public void zoomIn(int duration) {
        map.animateCamera(CameraUpdateFactory.zoomIn(), duration, null);
    }

    /**
     * Unlike the marker circles, this circle takes its colours, width and radius from the bean and
     * keeps AMap's default zIndex. The handle is stored in mapCircle, which removeCircle,
     * moveCircle and setCircleRadius use to find it.
     */
    @Override
    public void addCircle(XunCircle xunCircle) {
        LatLng center = new LatLng(xunCircle.xunLatLng.latitudeGCJ02, xunCircle.xunLatLng.longitudeGCJ02);
        CircleOptions options = new CircleOptions()
                .center(center)
                .fillColor(xunCircle.fillColorId)
                .strokeWidth(xunCircle.strokeWidth)
                .strokeColor(xunCircle.strokeColorId)
                .radius(xunCircle.radius);
        Circle circle = map.addCircle(options);
        xunCircle.mapCircle = circle;
    }

    @Override
    public void removeCircle(XunCircle xunCircle) {
        // Removal is keyed on mapCircle. Clearing it afterwards makes a repeated call a no-op.
        if (xunCircle != null && xunCircle.mapCircle != null) {
            Circle circle = (Circle) xunCircle.mapCircle;
            circle.remove();
            xunCircle.mapCircle = null;
        }
    }

    /**
     * Only the AMap circle moves; xunCircle.xunLatLng is not updated, so the bean keeps its old
     * center. context is not read.
     */
    @Override
    public void moveCircle(Context context, XunCircle xunCircle, XunLatLng xunLatLng) {
        if (xunCircle == null || xunCircle.mapCircle == null) return;
        Circle circle = (Circle) xunCircle.mapCircle;
        LatLng pos = new LatLng(xunLatLng.latitudeGCJ02, xunLatLng.longitudeGCJ02);
        circle.setCenter(pos);
    }

    /**
     * Updates the bean through its setRadius and the AMap circle together, so the two stay in
     * step, unlike the center handling in moveCircle.
     */
    @Override
    public void setCircleRadius(Context context, XunCircle xunCircle, int radius) {
        if (xunCircle != null && xunCircle.mapCircle != null) {
            xunCircle.setRadius(radius);
            Circle circle = (Circle) xunCircle.mapCircle;
            circle.setRadius(radius);
        }
    }

    @Override
    public void setOnCameraChangeListener(CameraChangeListener listener) {
        // Replaces any camera listener set earlier. Both callbacks pass zoom and the target's
        // latitude and longitude exactly as AMap reports them, which are GCJ-02 values with no
        // conversion back.
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                listener.onCameraChange(cameraPosition.zoom, cameraPosition.target.latitude, cameraPosition.target.longitude);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                listener.onCameraChangeFinish(cameraPosition.zoom, cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        });

    }

    @Override
    public float getZoomLevel() {
        // Returns 0 when AMap has no camera position yet.
        return map.getCameraPosition() != null ? map.getCameraPosition().zoom : 0;
    }

    @Override
    public void setOnCicleClickListener(CircleClickListener listener) {
    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The clicked GCJ-02 point fills the first two constructor arguments and the last
                // two are 0; which XunLatLng fields they end up in depends on that constructor.
                XunLatLng xunLatLng = new XunLatLng(latLng.latitude, latLng.longitude, 0, 0);

                listener.onMapClick(xunLatLng);
            }
        });
    }

    @Override
    public void setOnIndoorMapListener(IndoorMapListener listener) {
        // The cache is updated before the null check, so a null callback also clears indoorInfo.
        // The app listener is called before indoorActive changes, so calling isIndoorActive from
        // inside onIndoorBuildingActive still returns the previous state.
        map.setOnIndoorBuildingActiveListener(new AMap.OnIndoorBuildingActiveListener() {
            @Override
            public void OnIndoorBuilding(IndoorBuildingInfo indoorBuildingInfo) {
                indoorInfo = indoorBuildingInfo;
                if (indoorBuildingInfo != null) {
                    MapIndoorInfo info = new MapIndoorInfo();
                    info.activeFloorName = indoorBuildingInfo.activeFloorName;
                    info.activeFloorIndex = indoorBuildingInfo.activeFloorIndex;
                    info.poiid = indoorBuildingInfo.poiid;
                    // These are reference assignments, so info shares its floor index and name
                    // objects with the cached indoorInfo.
                    info.floorIndexs = indoorBuildingInfo.floor_indexs;
                    info.floorNames = indoorBuildingInfo.floor_names;
                    listener.onIndoorBuildingActive(true, info);
                    indoorActive = true;
                } else {
                    listener.onIndoorBuildingActive(false, null);
                    indoorActive = false;
                }
            }
        });
    }


    @Override
    public void setOn3DBuildingAnimationListener(BuildingAnimationListener listener) {
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener listener) {
        // The boolean from the app's listener goes straight back to AMap, which treats true as the
        // click having been consumed.
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return listener.onMarkerClick(marker.getId());
            }
        });
    }

    /**
     * Removes the marker and, if present, its companion circle, then clears both handles so later
     * update or move calls return early. mapMarkerId keeps its old value.
     */
    @Override
    public void removeMarker(XunMarker xunMarker) {
        if (xunMarker != null && xunMarker.mapMarker != null) {
            Marker marker = (Marker) xunMarker.mapMarker;
            marker.remove();
            Circle circle = (Circle) xunMarker.mapCircleMarker;
            if (circle != null) circle.remove();
            xunMarker.mapMarker = null;
            xunMarker.mapCircleMarker = null;
        }
    }

    /**
     * A second call finds mapPolyline null and does nothing.
     */
    @Override
    public void removePolyline(XunPolyline xunPolyline) {
        if (xunPolyline != null) {
            Polyline mapPolyline = (Polyline) xunPolyline.mapPolyline;
            if (mapPolyline != null) {
                mapPolyline.remove();
                xunPolyline.mapPolyline = null;
            }
        }
    }

    /**
     * Copies every bean point into a new list for AMap; the bean's own list remains the one that
     * addPolylinePoint and addPolylinePoints append to.
     */
    @Override
    public void addPolyline(XunPolyline xunPolyline) {
        List<LatLng> listPoints = new ArrayList<>();

        for (XunLatLng latLng : xunPolyline.xunLatLngList) {
            LatLng pointLatLng = new LatLng(latLng.latitudeGCJ02, latLng.longitudeGCJ02);
            listPoints.add(pointLatLng);
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(listPoints)
                .color(xunPolyline.colorId)
                .width(xunPolyline.width);
        Polyline polyline = map.addPolyline(polylineOptions);
        xunPolyline.mapPolyline = polyline;
    }

    /**
     * Appends to the bean's list, which must therefore be mutable, then rebuilds the full AMap
     * point list and calls setPoints. Each call converts every point, not just the new ones: a
     * 1000-point line plus 2 new points converts 1002.
     */
    @Override
    public void addPolylinePoints(Context context, XunPolyline xunPolyline, List<XunLatLng> addLatLngList) {
        if (xunPolyline == null || xunPolyline.mapPolyline == null) return;

        Polyline polyline = (Polyline) xunPolyline.mapPolyline;
        xunPolyline.xunLatLngList.addAll(addLatLngList);

        List<LatLng> points = new ArrayList<>();
        for (XunLatLng latLng : xunPolyline.xunLatLngList) {
            LatLng pointLatLng = new LatLng(latLng.latitudeGCJ02, latLng.longitudeGCJ02);
            points.add(pointLatLng);
        }

        polyline.setPoints(points);
    }

    /**
     * Single-point form of addPolylinePoints with the same full rebuild.
     */
    @Override
    public void addPolylinePoint(Context context, XunPolyline xunPolyline, XunLatLng xunLatLng) {
        if (xunPolyline == null || xunPolyline.mapPolyline == null) return;

        Polyline polyline = (Polyline) xunPolyline.mapPolyline;
        xunPolyline.xunLatLngList.add(xunLatLng);

        List<LatLng> points = new ArrayList<>();
        for (XunLatLng latLng : xunPolyline.xunLatLngList) {
            LatLng pointLatLng = new LatLng(latLng.latitudeGCJ02, latLng.longitudeGCJ02);
            points.add(pointLatLng);
        }

        polyline.setPoints(points);

    }

    @Override
    public void setOnPolygonClickListener(PolygonClickListener listener) {
    }

    /**
     * The AMap polygon is stored in the bean field named polygon, which removePolygon reads.
     */
    @Override
    public void addPolygon(XunPolygon xunPolygon) {
        List<LatLng> listPoints = new ArrayList<>();

        for (XunLatLng xunLatLng : xunPolygon.xunLatLngList) {
            LatLng pointLatLng = new LatLng(xunLatLng.latitudeGCJ02, xunLatLng.longitudeGCJ02);
            listPoints.add(pointLatLng);
        }

        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(listPoints)
                .fillColor(xunPolygon.fillColorId)
                .strokeColor(xunPolygon.strokeColorId)
                .strokeWidth(xunPolygon.strokeWidth);
        Polygon polygon = map.addPolygon(polygonOptions);
        xunPolygon.polygon = polygon;
    }

    @Override
    public void removePolygon(XunPolygon xunPolygon) {
        // Also returns when xunLatLngList is null, even if a polygon handle is set, so that
        // overlay is not removed on this path.
        if (xunPolygon == null || xunPolygon.xunLatLngList == null || xunPolygon.polygon == null) return;

        Polygon mapPolygon = (Polygon) xunPolygon.polygon;
        mapPolygon.remove();
        xunPolygon.polygon = null;

    }

    @Override
    public void highlightBuilding(XunBuilding hb) {
    }

    /**
     * Removes every overlay from the map but does not null any handle stored on a bean.
     */
    @Override
    public void clear() {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Clears overlays and detaches six listeners, then drops the map reference even if one of
     * those calls threw. After this, a new attach call is needed; until then, setMapPadding, clear
     * and destroy are the methods whose null checks let them be called.
     */
    @Override
    public void destroy() {
        if (map != null) {
            try {
                map.clear();
                map.setOnMapClickListener(null);
                map.setOnMarkerClickListener(null);
                map.setOnCameraChangeListener(null);
                map.setOnIndoorBuildingActiveListener(null);
                map.setOnMapLoadedListener(null);
                map.setAMapGestureListener(null);
            } catch (Exception e) {
                new StringBuilder().append("Error clearing AMap: ").append(e.getMessage());
            }
            map = null;
        }
    }

    @Override
    public MapIndoorInfo getIndoorInfo() {
        return null;
    }

    /**
     * Fits the camera to the bounding box of all points with 100 pixels of padding; for example,
     * two points a few streets apart end up near opposite edges of the view, 100 pixels in.
     */
    @Override
    public void zoomToPoints(List<XunLatLng> points, int duration) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (XunLatLng p : points) {
            builder.include(new LatLng(p.latitudeGCJ02, p.longitudeGCJ02));
        }
        // AMap: newLatLngBounds(bounds, padding)
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), duration, null);
    }

    @Override
    public boolean isIndoorActive() {
        return indoorActive;
    }

    @Override
    public void zoomOut(int duration) {
        map.animateCamera(CameraUpdateFactory.zoomOut(), duration, null);
    }


    @Override
    public void setMapStatusListener(MapStatusListener callback) {
    }

    /**
     * Применяет данные этажей к текущему активному зданию.
     */
    @Override
    public void setIndoorInfo(MapIndoorInfo info) {

        new StringBuilder().append(" mapIndoorInfo = ").append(info.toString());
        // Writes into the object cached by the indoor callback, so that callback must have
        // reported a building first; the same edited object is then passed back to AMap.
        indoorInfo.activeFloorName = info.activeFloorName;
        indoorInfo.activeFloorIndex = info.activeFloorIndex;
        indoorInfo.poiid = info.poiid;
        indoorInfo.floor_indexs = info.floorIndexs;
        indoorInfo.floor_names = info.floorNames;
        map.setIndoorBuildingInfo(indoorInfo);
    }

    @Override
    public void snapShot(SnapshotListener callback) {
        // Only the one-argument callback forwards the bitmap; the overload that also takes a
        // status is empty, so the app hears nothing from that path.
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                callback.onSnapshot(bitmap);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
            }
        });
    }

    /**
     * Sets the position at once with no animation, and context and callback are not read. The new
     * point is not written back to xunMarker.xunLatLng, so a later updateIconMarker, updateMarker
     * or showInfoWindow puts the marker back at the bean's stored position.
     */
    @Override
    public void moveMarker(Context context, XunMarker xunMarker, XunLatLng xunLatLng, MarkerEventCallback callback) {
        if (xunMarker == null || xunMarker.mapMarker == null) return;
        Marker marker = (Marker) xunMarker.mapMarker;
        marker.setPosition(new LatLng(xunLatLng.latitudeGCJ02, xunLatLng.longitudeGCJ02));
    }

    /**
     * Обновляет позицию и угол поворота существующего маркера
     *
     * @param context Контекст
     * @param xunMarker XunMarker с существующим маркером на карте
     * @param xunLatLng Новая позиция маркера
     */
    @Override
    public void updateMarkerPosition(Context context, XunMarker xunMarker, XunLatLng xunLatLng) {
        // Like moveMarker, this does not store the new point on the bean; rotation is read from
        // the bean, so rotateAngle must be set before the call.
        if (xunMarker == null || xunMarker.mapMarker == null) return;

        Marker marker = (Marker) xunMarker.mapMarker;

        LatLng newPosition = new LatLng(xunLatLng.latitudeGCJ02, xunLatLng.longitudeGCJ02);

        marker.setPosition(newPosition);

        marker.setRotateAngle(xunMarker.rotateAngle);
        new StringBuilder().append("updateMarkerPosition: \u8bbe\u7f6e\u65cb\u8f6c\u89d2\u5ea6=")
                .append(xunMarker.rotateAngle).append("\u5ea6");
    }

    /**
     * Refreshes a marker that is already on the map. Single-icon mode delegates to
     * updateIconMarker. Multi-icon mode builds a descriptor for every bitmap in bitmapArray even
     * when the marker's current set is kept, and it does not reapply isFlat; shortText, title and
     * listener are not read.
     */
    @Override
    public void showInfoWindow(Context context, XunMarker xunMarker, boolean isMultiIcon, boolean isSimpleMode, int showMode,
                               String shortText, String title, View.OnClickListener listener) {
        if (!isMultiIcon) {
            updateIconMarker(context, xunMarker, isSimpleMode, showMode, shortText);
        } else {
            if (xunMarker == null || xunMarker.mapMarker == null) return;

            ArrayList<BitmapDescriptor> descArray = new ArrayList<>();
            for (Bitmap bitmap : xunMarker.bitmapArray) {
                descArray.add(MarkerIconFactory.createMarkerIconAt(context, xunMarker.title, bitmap, isSimpleMode, showMode));
            }

            Marker marker = (Marker) xunMarker.mapMarker;
            marker.setPosition(new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02));
            marker.setAnchor(xunMarker.anchorU, xunMarker.anchorV);
            marker.setZIndex(xunMarker.zIndex);

            // Набор иконок заменяется, только если анимация ещё не задана
            if (marker.getIcons() == null || marker.getIcons().size() <= 1) {
                marker.setIcons(descArray);
            }
            marker.setRotateAngle(xunMarker.rotateAngle);

            Circle circleMarker = (Circle) xunMarker.mapCircleMarker;
            if (!isSimpleMode && circleMarker != null) {
                circleMarker.setCenter(new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02));
                circleMarker.setZIndex((int) xunMarker.zIndex);
            }
        }
    }

    /**
     * Same steps as updateIconMarker, but the icon comes from createMarkerIcon with no showMode,
     * and a multi-icon set is replaced by a single descriptor.
     */
    @Override
    public void updateMarker(Context context, XunMarker xunMarker, boolean isSimpleMode) {
        if (xunMarker == null || xunMarker.mapMarker == null) return;

        BitmapDescriptor descriptor = MarkerIconFactory.createMarkerIcon(
                context, xunMarker.title, xunMarker.bitmap, isSimpleMode);

        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(descriptor);

        Marker marker = (Marker) xunMarker.mapMarker;

        marker.setPosition(new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02));
        marker.setAnchor(xunMarker.anchorU, xunMarker.anchorV);
        marker.setZIndex(xunMarker.zIndex);
        marker.setIcon(descriptor);
        marker.setIcons(icons);

        marker.setRotateAngle(xunMarker.rotateAngle);

        Circle circleMarker = (Circle) xunMarker.mapCircleMarker;
        if (!isSimpleMode && circleMarker != null) {
            circleMarker.setCenter(new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02));
            circleMarker.setZIndex((int) xunMarker.zIndex);
        }
    }

    /**
     * Identical steps to updateMarker, so hiding also drops any multi-icon set left by
     * addInfoWindow or showInfoWindow and returns the marker to one createMarkerIcon descriptor.
     */
    @Override
    public void hideInfoWindow(Context context, XunMarker xunMarker, boolean isSimpleMode) {
        if (xunMarker == null || xunMarker.mapMarker == null) return;

        BitmapDescriptor descriptor = MarkerIconFactory.createMarkerIcon(
                context, xunMarker.title, xunMarker.bitmap, isSimpleMode);

        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(descriptor);

        Marker marker = (Marker) xunMarker.mapMarker;

        marker.setPosition(new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02));
        marker.setAnchor(xunMarker.anchorU, xunMarker.anchorV);
        marker.setZIndex(xunMarker.zIndex);
        marker.setIcon(descriptor);
        marker.setIcons(icons);

        marker.setRotateAngle(xunMarker.rotateAngle);

        Circle circleMarker = (Circle) xunMarker.mapCircleMarker;
        if (!isSimpleMode && circleMarker != null) {
            circleMarker.setCenter(new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02));
            circleMarker.setZIndex((int) xunMarker.zIndex);
        }
    }

    /**
     * Uses the raw bitmap as the icon without MarkerIconFactory and adds no circle;
     * mapCircleMarker keeps any value it already had, and removeMarker would remove that circle
     * too.
     */
    @Override
    public String addBitmapMarker(Context context, XunMarker xunMarker) {
        LatLng p = new LatLng(xunMarker.xunLatLng.latitudeGCJ02, xunMarker.xunLatLng.longitudeGCJ02);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(xunMarker.bitmap);

        MarkerOptions options = new MarkerOptions();
        options.position(p)
                .anchor(xunMarker.anchorU, xunMarker.anchorV)
                .zIndex(xunMarker.zIndex)
                .icon(descriptor)
                .rotateAngle(xunMarker.rotateAngle)
                .setFlat(xunMarker.isFlat);

        Marker mapMarker = map.addMarker(options);
        xunMarker.mapMarker = mapMarker;
        xunMarker.mapMarkerId = mapMarker.getId();
        return mapMarker.getId();
    }

    @Override
    public String createMarkerInfo(Context context, XunMarker xunMarker, boolean isSimpleMode, int showMode) {
        return "";
    }

    @Override
    public Object showMarkerInfo(XunMarker xunMarker, String text) {
        return null;
    }

    @Override
    public void hideMarkerInfo(Context context, XunMarker xunMarker) {
    }
}
