/*
 * Turns the wrapper's Xun* description objects (markers, circles, polygons, polylines, buildings)
 * into Baidu map SDK overlays, and passes SDK events back as wrapper types. One of the attach
 * methods must run first, because it stores the BaiduMap that every other public method reads.
 * Each marker added here is tracked by its SDK id in several maps (RichView bubble, expanded flag,
 * owning XunMarker, icon signature), and removeMarker and clear update them together. A bubble is
 * redrawn only when a signature string built from the marker's fields differs from the one stored
 * on the XunMarker. Frame-animated icons reuse descriptors through a weakly keyed cache.
 */
package com.welderex.wear;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Building;
import com.baidu.mapapi.map.Building3DListener;
import com.baidu.mapapi.map.BuildingOptions;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleDottedStrokeType;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.EncodePointType;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayUtil;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Prism;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.bmsdk.ui.BaseUI;
import com.baidu.mapapi.map.bmsdk.ui.RichView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bdmapimpl.BDRichViewBubbleBuilder;
import com.evdevan.mapadapter.bean.XunBuilding;
import com.evdevan.mapadapter.bean.XunCircle;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolygon;
import com.evdevan.mapadapter.bean.XunPolyline;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 百度地图 MapAdapterApi 实现：把 Xun* 描述对象翻译为百度 SDK 覆盖物调用。
 */
public class BaiduMapAdapter implements MapAdapterApi {
    private static final String TAG = "BaiduMapAdapter";
    /**
     * Set only by attachSupportMapFragment, while mapView is set by the other attach methods.
     * Keeping the two apart lets setupMap and ensureBubbleBuilder use whichever view was attached.
     */
    private TextureMapView textureMapView;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * SDK markers added by the build, label and snippet methods. removeMarker drops one entry and
     * clear empties the list; the overlays themselves are cleared on the map by baiduMap.clear().
     */
    private List<Marker> markers = new ArrayList<>();
    private Context context;
    /**
     * Read at click time by the SDK listener that installMapListeners registers, so replacing it
     * takes effect without registering a new SDK listener.
     */
    private MarkerClickListener markerClickListener;
    /**
     * Becomes true once installMapListeners has registered its SDK listeners and is never set
     * back, so that registration happens at most once per adapter.
     */
    private boolean clickListenerInstalled = false;
    /**
     * Created lazily by ensureBubbleBuilder and then kept. It stays null when no Context could be
     * found, so every user must call ensureBubbleBuilder first.
     */
    private BDRichViewBubbleBuilder bubbleBuilder;
    /**
     * The RichView currently attached to each SDK marker id. Holding the old view is what lets a
     * rebuild detach it from the marker after the new one has been added.
     */
    private final Map<String, RichView> richViews = new HashMap<>();
    // markerId -> 是否处于展开态
    private final Map<String, Boolean> bubbleExpanded = new HashMap<>();
    // markerId -> XunMarker 反向引用，供气泡 action 回调使用
    private final Map<String, XunMarker> markersById = new HashMap<>();
    // markerId -> 上次设置的 icon 指纹，避免重复 setIcon
    private final Map<String, String> iconSignatures = new HashMap<>();
    // 位图 → BitmapDescriptor 缓存，避免重复生成描述符
    private static final Map<Bitmap, WeakReference<BitmapDescriptor>> bitmapDescriptorCache =
            Collections.synchronizedMap(new WeakHashMap<Bitmap, WeakReference<BitmapDescriptor>>());

    /**
     * Puts the frame list into the options with interval 40 and period 20 and returns the same
     * options object, so it can sit in a builder chain. applyFrameIcons sets the same two values
     * again on the created Marker.
     */
    private static com.baidu.mapapi.map.MarkerOptions withFrameIcons(
            com.baidu.mapapi.map.MarkerOptions options,
            ArrayList<BitmapDescriptor> frames) {
        return options
                .icons(frames)
                .interval(40)
                .period(20);
    }

    /**
     * 通过反射把 Marker 内部的 F（帧间隔）字段设为 intervalMs；
     * I 字段未设置（<=0）且多帧时设为帧数。
     */
    private static void ensureMarkerIntervalFields(Marker mapMarker, int frameCount, int intervalMs) {
        // A null marker is ignored. Both field accesses share one catch for any Throwable, so a
        // missing field or refused access is only logged. If F was written before a failure on I,
        // that write stays.
        if (mapMarker == null) return;
        try {
            java.lang.reflect.Field fField = Marker.class.getDeclaredField("F");
            fField.setAccessible(true);
            fField.setInt(mapMarker, intervalMs);

            java.lang.reflect.Field iField = Marker.class.getDeclaredField("I");
            iField.setAccessible(true);
            int currentI = iField.getInt(mapMarker);
            if (currentI <= 0 && frameCount > 1) {
                iField.setInt(mapMarker, frameCount);
            }
        } catch (Throwable t) {
            Log.d("BaiduMapAdapter", "ensureMarkerIntervalFields reflect failed: " + t.getMessage());
        }
    }

    /**
     * 创建 {@link BDRichViewBubbleBuilder}（若未创建），依次取 context、TextureMapView、MapView 的 Context。
     */
    private void ensureBubbleBuilder() {
        // The builder is made once. Later calls return at once, even if the context fields have
        // changed since.
        if (bubbleBuilder != null) return;
        // The Context is tried in order: the stored context, then the TextureMapView's, then the
        // MapView's. With none of them, bubbleBuilder stays null.
        Context carrier = context;
        if (carrier == null && textureMapView != null) {
            carrier = textureMapView.getContext();
        }
        if (carrier == null && mapView != null) {
            carrier = mapView.getContext();
        }
        if (carrier != null) {
            bubbleBuilder = new BDRichViewBubbleBuilder(carrier);
        }
    }

    public static void initSdk(Context context, String appKey) {
        // Passes the application context rather than the given one, so the SDK receives a context
        // that is not tied to the caller's Activity.
        SDKInitializer.initialize(appKey, context.getApplicationContext());
    }

    /**
     * Records privacy consent for both the map SDK and the location SDK before initialize is
     * called. It then turns on overlay upgrade and sets BD09LL as the coordinate type, which
     * matches the latitudeBD09/longitudeBD09 values that every LatLng in this class is built from.
     */
    public static void agreePrivacyAndInit(Context context) {
        SDKInitializer.setAgreePrivacy(context, true);
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.initialize(context);
        OverlayUtil.setOverlayUpgrade(true);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener listener) {
        // Until installMapListeners has run, each call registers a new SDK listener bound to this
        // call's listener. After that, only the field changes and the installed listener reads it.
        markerClickListener = listener;
        if (!clickListenerInstalled) {
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return listener.onMarkerClick(marker.getId());
                }
            });
        }
    }

    @Override
    public void attachMapView(View mapView, MapReadyListener listener) {
        // The view must be a Baidu MapView, or the cast fails. Unlike the fragment variants, the
        // listener is told at once on the calling thread.
        this.mapView = (MapView) mapView;
        this.context = mapView.getContext();
        baiduMap = this.mapView.getMap();
        listener.onMapReady(this);
    }

    @Override
    public void attachMapFragment(Fragment mapFragment, MapReadyListener listener, XunLatLng target) {
        // The fragment must be a Baidu MapFragment. The context is taken from its Activity only
        // when one is already attached.
        MapFragment fragment = (MapFragment) mapFragment;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            BaiduMapAdapter.this.context = activity;
        }
        // The map is read 200 ms later on the main thread, not immediately. The fragment can be
        // detached by then, and in that case the listener gets null instead of this adapter.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    mapView = fragment.getMapView();
                    baiduMap = fragment.getBaiduMap();
                    // A fragment that has no BaiduMap also reports null, and the camera and
                    // map-type steps are skipped.
                    if (baiduMap == null) {
                        listener.onMapReady(null);
                        return;
                    }
                    // When a target is given, the camera animates to it at zoom 19 over 500 ms.
                    // The other status fields come from a fresh MapStatus.Builder, not from the
                    // current status.
                    if (target != null) {
                        LatLng latLng = new LatLng(target.latitudeBD09, target.longitudeBD09);
                        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(19).build();
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                        baiduMap.animateMapStatus(mapStatusUpdate, 500);
                    }
                    try {
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            // Mode 0 opens the preferences privately. A stored 1 chooses
                            // satellite; any other value, or a missing key (default 0), chooses
                            // the normal map.
                            SharedPreferences spPrivate = activity.getSharedPreferences("bralalor_share", 0);
                            int flag = spPrivate.getInt("is_show_satellite", 0);
                            if (flag == 1) {
                                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                            } else {
                                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                            }
                        }
                    } catch (Exception e) {
                        // A failure to read the preference is only logged, and the listener below
                        // is still told the map is ready.
                        Log.d(TAG, "createMap(MapFragment): 读取地图类型设置失败: " + e.getMessage());
                    }
                    listener.onMapReady(BaiduMapAdapter.this);
                } else {
                    listener.onMapReady(null);
                }

            }
        }, 200);
    }

    @Override
    public void attachSupportMapFragment(androidx.fragment.app.Fragment mapFragment, MapReadyListener listener, XunLatLng target) {
        // Same flow as attachMapFragment, but it fills textureMapView instead of mapView and takes
        // the context from the fragment at once rather than from its Activity.
        SupportMapFragment fragment = (SupportMapFragment) mapFragment;
        BaiduMapAdapter.this.context = mapFragment.getContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    textureMapView = fragment.getMapView();
                    baiduMap = fragment.getBaiduMap();
                    Log.d(TAG, "createMap: textureMapView = " + textureMapView + " , mBDMap = " + baiduMap);
                    if (baiduMap == null) {
                        listener.onMapReady(null);
                        return;
                    }
                    if (target != null) {
                        LatLng latLng = new LatLng(target.latitudeBD09, target.longitudeBD09);
                        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(19).build();
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                        baiduMap.animateMapStatus(mapStatusUpdate, 500);
                    }
                    try {
                        // getActivity() was checked non-null when the task started. Any exception
                        // here is caught below and only logged.
                        SharedPreferences spPrivate = mapFragment.getActivity().getSharedPreferences("bralalor_share", 0);
                        int flag = spPrivate.getInt("is_show_satellite", 0);
                        if (flag == 1) {
                            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        } else {
                            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "createMap: 读取地图类型设置失败: " + e.getMessage());
                    }
                    listener.onMapReady(BaiduMapAdapter.this);
                } else {
                    listener.onMapReady(null);
                }

            }
        }, 200);
    }

    @Override
    public void setupMap(Context context) {
        // Hides scale and zoom controls on whichever map view was attached. baiduMap must already
        // be set, so this must run after an attach method has reported ready.
        if (mapView != null) {
            mapView.showScaleControl(false);
            mapView.showZoomControls(false);
        }
        if (textureMapView != null) {
            textureMapView.showScaleControl(false);
            textureMapView.showZoomControls(false);
        }
        // Compass and rotate gestures are off while tilt gestures stay on, so the user can produce
        // the negative overlook that the 3D marker placement in buildInfoWindow and showInfoWindow
        // checks for.
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(true);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.setIndoorEnable(true);
        baiduMap.showMapIndoorPoi(true);
        baiduMap.setBuildingsEnabled(true);
    }

    @Override
    public void setMapType2(MapConstant.MapType mapType) {
        // Any mapType other than the two listed falls back to the normal map.
        switch (mapType) {
            case MAP_TYPE_SATELLITE:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            case MAP_TYPE_NORMAL:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            default:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
        }
    }

    /** mapModeType is the Baidu map type (1 normal, 2 satellite). */
    @Override
    public void setMapMode(int mapModeType) {
        baiduMap.setMapType(mapModeType);
    }


    @Override
    public void animateRotation(float zoom, int bearing) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
        baiduMap.animateMapStatus(mapStatusUpdate, bearing);
    }

    @Override
    public String buildMarkerInfo(Context context, XunMarker xunMarker, boolean isOnline) {
        // The icon comes from MarkerBitmapFactory.createIcon with the title, bitmap and online
        // flag. The marker is placed at the BD09 coordinate with the bean's anchor, zIndex
        // truncated to int, rotation and flat flag.
        BitmapDescriptor bitmap = MarkerBitmapFactory.createIcon(context, xunMarker.title, xunMarker.bitmap, isOnline);
        LatLng point = new LatLng(xunMarker.xunLatLng.latitudeBD09, xunMarker.xunLatLng.longitudeBD09);
        com.baidu.mapapi.map.MarkerOptions markerOptions = new com.baidu.mapapi.map.MarkerOptions();
        markerOptions.position(point).icon(bitmap).anchor(xunMarker.anchorU, xunMarker.anchorV)
                .zIndex((int) xunMarker.zIndex)
                .rotate(xunMarker.rotateAngle)
                .flat(xunMarker.isFlat);
        Overlay overlay = baiduMap.addOverlay(markerOptions);
        // When the SDK returns an overlay, the bean gets the Marker and its id. That id is what
        // the click callbacks report later.
        if (overlay != null) {
            Marker marker = (Marker) overlay;
            xunMarker.mapMarker = marker;
            xunMarker.mapMarkerId = marker.getId();
            markers.add(marker);
            return marker.getId();
        }
        // With no overlay, nothing is stored on the bean. The method returns a made-up id built
        // from the current time in ms, an underscore and this adapter's hash code, and no marker
        // carries that id.
        return System.currentTimeMillis() + "_" + hashCode();
    }

    @Override
    public boolean isMapReady() {
        return baiduMap.isBaseIndoorMapMode();
    }

    @Override
    public void moveCamera(XunLatLng latLng, float level, int rotation) {
        // Starts from the current map status, so overlook and rotation are kept and only the
        // target and zoom are replaced.
        LatLng point = new LatLng(latLng.latitudeBD09, latLng.longitudeBD09);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).target(point).zoom(level).build());
        baiduMap.animateMapStatus(mapStatusUpdate, rotation);

    }


    @Override
    public void zoomToPoints(List<XunLatLng> points, int padding) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Every point is included in a single bounds box that covers all of them.
        for (XunLatLng xunPoint : points) {
            builder.include(new LatLng(xunPoint.latitudeBD09, xunPoint.longitudeBD09));
        }
        LatLngBounds bounds = builder.build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, 300, 500, 300, 500), padding);
    }

    @Override
    public void hideMarkerInfo(Context context, XunMarker m, boolean isOnline) {
        // Works only on a marker that is already on the map. It rebuilds the plain icon from
        // createIcon and applies it both as the single icon and as a one-frame icon list, which
        // replaces any frame animation set earlier.
        if (m != null && m.mapMarker != null) {
            BitmapDescriptor bitmap = MarkerBitmapFactory.createIcon(context, m.title, m.bitmap, isOnline);
            ArrayList<BitmapDescriptor> iconList = new ArrayList<>();
            iconList.add(bitmap);
            LatLng point = new LatLng(m.xunLatLng.latitudeBD09, m.xunLatLng.longitudeBD09);
            Marker bdMarker = (Marker) m.mapMarker;
            bdMarker.setPosition(point);
            bdMarker.setAnchor(m.anchorU, m.anchorV);
            bdMarker.setZIndex((int) m.zIndex);
            bdMarker.setIcon(bitmap);
            bdMarker.setIcons(iconList);
            // Rotation is applied only when shouldRotate() holds. Otherwise it is reset to 0, so
            // an angle from an earlier update does not stay on the marker.
            if (m.shouldRotate()) {
                bdMarker.setRotate(m.rotateAngle);
            } else {
                bdMarker.setRotate(0);
            }
        }
    }


    @Override
    public void showMarkerInfo(Context context, XunMarker m, boolean isOnline) {
        if (m != null && m.mapMarker != null) {
            // Same steps as hideMarkerInfo, except that the icon comes from createInfoIcon.
            BitmapDescriptor bitmap = MarkerBitmapFactory.createInfoIcon(context, m.title, m.bitmap, isOnline);
            ArrayList<BitmapDescriptor> iconList = new ArrayList<>();
            iconList.add(bitmap);
            LatLng point = new LatLng(m.xunLatLng.latitudeBD09, m.xunLatLng.longitudeBD09);
            Marker bdMarker = (Marker) m.mapMarker;
            bdMarker.setPosition(point);
            bdMarker.setAnchor(m.anchorU, m.anchorV);
            bdMarker.setZIndex((int) m.zIndex);
            bdMarker.setIcon(bitmap);
            bdMarker.setIcons(iconList);
            if (m.shouldRotate()) {
                bdMarker.setRotate(m.rotateAngle);
            } else {
                bdMarker.setRotate(0);
            }
        }

    }

    @Override
    public void showMarkerPopup(Context context, XunMarker marker) {
        // Always treats the marker as online.
        showMarkerInfo(context, marker, true);
    }

    /**
     * 添加标记点并挂上 RichView 气泡；满足 3D 条件时按建筑高度换算显示坐标。
     */
    @Override
    public String buildInfoWindow(Context context, XunMarker marker, boolean animate, boolean is3d, int priority,
            String snippet, String aoiPoints, View.OnClickListener listener) {
        Log.d(TAG, "添加标记点并显示气泡: " + marker.title);
        // originalLatLng is filled only once, from xunLatLng. Later calls keep using that first
        // position, and all 3D conversion in this method and in showInfoWindow starts from it
        // rather than from xunLatLng.
        if (marker.originalLatLng == null) {
            marker.originalLatLng = new XunLatLng(context, marker.xunLatLng.latitudeBD09,
                    marker.xunLatLng.longitudeBD09, MapConstant.CoordinateType.COORDINATE_BD09);
        }
        LatLng point = new LatLng(marker.originalLatLng.latitudeBD09, marker.originalLatLng.longitudeBD09);
        Log.d(TAG, "3D Marker判断开始: is3d=" + is3d + ", buildingHeight=" + marker.buildingHeight
                + ", shouldApply3DTransform=" + marker.shouldApply3DTransform + ", mBDMap=" + (baiduMap != null)
                + ", projection=" + (baiduMap != null && baiduMap.getProjection() != null));

        // apply3D stays false unless four things hold: the marker asks for the transform,
        // buildingHeight is positive, and both the map and its projection exist.
        boolean apply3D = false;
        double finalHeight = 0.0;
        if (marker.shouldApply3DTransform && marker.buildingHeight > 0.0
                && baiduMap != null && baiduMap.getProjection() != null) {
            try {
                MapStatus mapStatus = baiduMap.getMapStatus();
                // 俯视角小于 -5 度才视为 3D 状态
                boolean isMap3DMode = mapStatus != null && mapStatus.overlook < 0.0F
                        && Math.abs(mapStatus.overlook) > 5.0F;
                // Worked cases for the overlook test: -30 counts as 3D. -5 and -3 count as 2D
                // because the magnitude must exceed 5. 0 or any positive value counts as 2D, and
                // so does a null map status.
                if (!isMap3DMode) {
                    float overlook = mapStatus != null ? mapStatus.overlook : 0.0F;
                    String reason = "overlook=" + overlook;
                    if (overlook >= 0.0F) {
                        reason = reason + " (水平视角，2D模式)";
                    } else if (Math.abs(overlook) <= 5.0F) {
                        reason = reason + " (俯视角度太小，<5度，视为2D模式)";
                    }
                    Log.d(TAG, "3D Marker条件不满足: 地图处于2D状态(" + reason + ")，使用原始坐标");
                } else {
                    // The height used is the smaller of floor height and building total height,
                    // e.g. 45 and 30 give 30. Without a positive total height, the floor height is
                    // used as is and the conversion below is still applied.
                    if (marker.buildingTotalHeight > 0.0) {
                        finalHeight = Math.min(marker.buildingHeight, marker.buildingTotalHeight);
                        Log.d(TAG, "3D Marker高度计算: buildingHeight=" + marker.buildingHeight
                                + ", buildingTotalHeight=" + marker.buildingTotalHeight + ", finalHeight=" + finalHeight);
                    } else {
                        finalHeight = marker.buildingHeight;
                    }
                    apply3D = true;
                    Log.d(TAG, "3D Marker条件满足: isMap3DMode=" + isMap3DMode + ", overlook="
                            + (mapStatus != null ? (Object) mapStatus.overlook : "null") + ", is3d=" + is3d
                            + ", buildingHeight=" + marker.buildingHeight + ", buildingTotalHeight="
                            + marker.buildingTotalHeight + ", finalHeight=" + finalHeight);
                }
            } catch (Exception e) {
                // Any exception while reading the map status leaves apply3D false, so the
                // unconverted coordinate is used.
                Log.d(TAG, "3D Marker条件判断失败: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // finalHeight is cast to int before projecting. For example, 30.7 is used as 30, and a
        // positive height below 1 becomes 0.
        if (apply3D && finalHeight > 0.0) {
            try {
                // geoPoint3toScreenLocation gives the screen position of the point raised by that
                // height. fromScreenLocation then maps that screen position back to a ground
                // coordinate, so the marker is placed where the raised point appears on screen.
                Projection projection = baiduMap.getProjection();
                LatLng converted = projection.fromScreenLocation(
                        projection.geoPoint3toScreenLocation(point, (int) finalHeight));
                Log.d(TAG, "3D Marker坐标转换完成: finalHeight=" + finalHeight + ", 原始坐标=" + point
                        + ", 转换后坐标=" + converted);
                point = converted;
            } catch (Exception e) {
                // If projection fails, point still holds the unconverted coordinate.
                Log.d(TAG, "3D Marker坐标转换失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (marker.shouldApply3DTransform && marker.buildingHeight <= 0.0) {
            Log.d(TAG, "3D Marker不满足条件: buildingHeight=" + marker.buildingHeight + "，使用原始坐标");
        }

        com.baidu.mapapi.map.MarkerOptions markerOptions = new com.baidu.mapapi.map.MarkerOptions();
        // perspective(false) is set on every marker built here, whatever the value of is3d.
        markerOptions.position(point).anchor(marker.anchorU, marker.anchorV).zIndex((int) marker.zIndex)
                .flat(marker.isFlat).perspective(false);
        // More than one bitmap means a frame animation. A single bitmap, or none, uses a bubble
        // icon built from the title and bitmap instead, with rotation forced to 0.
        if (marker.bitmapArray != null && marker.bitmapArray.length > 1) {
            ArrayList<BitmapDescriptor> frames = toBitmapDescriptors(marker.bitmapArray);
            withFrameIcons(markerOptions, frames);
            if (marker.shouldRotate()) {
                markerOptions.rotate(marker.rotateAngle);
                Log.d(TAG, "添加帧动画marker - 帧数: " + frames.size() + ", 运动状态: " + marker.motionStatus
                        + ", 旋转: " + marker.rotateAngle + "°");
            } else {
                markerOptions.rotate(0);
                Log.d(TAG, "添加帧动画marker - 帧数: " + frames.size() + ", 运动状态: " + marker.motionStatus
                        + ", 无旋转");
            }
        } else {
            markerOptions.icon(MarkerBitmapFactory.createBubbleIcon(context, marker.title, marker.bitmap, is3d));
            markerOptions.rotate(0);
        }
        // The frames are applied a second time on the created Marker, because applyFrameIcons
        // needs the Marker instance to write its interval fields. toBitmapDescriptors reuses
        // descriptors still held in the cache for the second conversion.
        Marker bdMarker = (Marker) baiduMap.addOverlay(markerOptions);
        if (marker.bitmapArray != null && marker.bitmapArray.length > 1) {
            applyFrameIcons(bdMarker, toBitmapDescriptors(marker.bitmapArray));
        }
        marker.mapMarker = bdMarker;
        String markerId = marker.mapMarkerId = bdMarker.getId();
        markers.add(bdMarker);

        // Markers tagged phone_marker_richview keep their own icon and get no bubble. Every other
        // marker gets a RichView bubble, and its signature is stored so the next refreshBubble can
        // skip a redraw when nothing has changed.
        String tag = marker.getTag() != null ? marker.getTag().toString() : "";
        if (!"phone_marker_richview".equals(tag)) {
            try {
                attachRichViewBubble(bdMarker, marker);
                recordInfoWindowState(marker, point, buildBubbleSignature(marker));
                Log.d(TAG, "已添加RichView气泡: " + marker.title);
            } catch (Exception e) {
                Log.d(TAG, "创建RichView气泡失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "跳过手机位置标记的气泡创建，使用自定义图标显示: " + marker.title);
        }
        // An AOI outline polygon is drawn only when aoiPoints is non-empty. The overlay is stored
        // on the marker so that removeMarker and showInfoWindow can remove it.
        if (aoiPoints != null && !TextUtils.isEmpty(aoiPoints)) {
            marker.mapAoiPolygonMarker = getMarkerExtra(marker, aoiPoints);
        }
        return markerId;
    }

    /**
     * 更新已有标记点的位置、图标与 RichView 气泡；满足 3D 条件时按建筑高度换算显示坐标。
     */
    @Override
    public void showInfoWindow(Context context, XunMarker marker, boolean animate, boolean is3d, int priority,
            String snippet, String aoiPoints, View.OnClickListener listener) {
        Log.d(TAG, "更新标记点: " + (marker.title == null ? "" : marker.title));
        // Updates only markers that an add method has already placed. With no map marker, the call
        // does nothing.
        if (marker.mapMarker == null) {
            return;
        }
        Marker bdMarker = (Marker) marker.mapMarker;
        if (marker.originalLatLng == null) {
            marker.originalLatLng = new XunLatLng(context, marker.xunLatLng.latitudeBD09,
                    marker.xunLatLng.longitudeBD09, MapConstant.CoordinateType.COORDINATE_BD09);
        }
        LatLng point = new LatLng(marker.originalLatLng.latitudeBD09, marker.originalLatLng.longitudeBD09);
        Log.d(TAG, "updateMarker 3D Marker判断开始: is3d=" + is3d + ", buildingHeight=" + marker.buildingHeight
                + ", shouldApply3DTransform=" + marker.shouldApply3DTransform + ", mBDMap=" + (baiduMap != null)
                + ", projection=" + (baiduMap != null && baiduMap.getProjection() != null));

        // Same 3D decision as in buildInfoWindow: it needs a positive building height, a map and
        // projection, and an overlook below -5 degrees. A failure at any step falls back to the
        // unconverted coordinate.
        boolean apply3D = false;
        double finalHeight = 0.0;
        if (marker.shouldApply3DTransform && marker.buildingHeight > 0.0
                && baiduMap != null && baiduMap.getProjection() != null) {
            try {
                MapStatus mapStatus = baiduMap.getMapStatus();
                boolean isMap3DMode = mapStatus != null && mapStatus.overlook < 0.0F
                        && Math.abs(mapStatus.overlook) > 5.0F;
                if (isMap3DMode) {
                    if (marker.buildingTotalHeight > 0.0) {
                        finalHeight = Math.min(marker.buildingHeight, marker.buildingTotalHeight);
                        Log.d(TAG, "updateMarker 3D Marker高度计算: buildingHeight=" + marker.buildingHeight
                                + ", buildingTotalHeight=" + marker.buildingTotalHeight + ", finalHeight=" + finalHeight);
                    } else {
                        finalHeight = marker.buildingHeight;
                        Log.d(TAG, "updateMarker 3D Marker使用楼层高度（无建筑物总高度数据）: buildingHeight="
                                + marker.buildingHeight);
                    }
                    apply3D = true;
                    Log.d(TAG, "updateMarker 3D条件满足: isMap3DMode=" + isMap3DMode + ", overlook="
                            + (mapStatus != null ? (Object) mapStatus.overlook : "null") + ", is3d=" + is3d
                            + ", buildingHeight=" + marker.buildingHeight + ", buildingTotalHeight="
                            + marker.buildingTotalHeight + ", finalHeight=" + finalHeight);
                } else {
                    float overlook = mapStatus != null ? mapStatus.overlook : 0.0F;
                    String reason = "overlook=" + overlook;
                    if (overlook >= 0.0F) {
                        reason = reason + " (水平视角，2D模式)";
                    } else if (Math.abs(overlook) <= 5.0F) {
                        reason = reason + " (俯视角度太小，<5度，视为2D模式)";
                    }
                    Log.d(TAG, "updateMarker 3D条件不满足: 地图处于2D状态(" + reason + ")，使用原始坐标");
                }
            } catch (Exception e) {
                Log.d(TAG, "updateMarker 3D条件判断失败: " + e.getMessage());
                e.printStackTrace();
            }
        }

        LatLng displayPoint;
        if (apply3D && finalHeight > 0.0) {
            try {
                Projection projection = baiduMap.getProjection();
                displayPoint = projection.fromScreenLocation(
                        projection.geoPoint3toScreenLocation(point, (int) finalHeight));
                Log.d(TAG, "updateMarker 3D坐标转换完成: finalHeight=" + finalHeight + ", 原始坐标=" + point
                        + ", 转换后坐标=" + displayPoint);
            } catch (Exception e) {
                Log.d(TAG, "updateMarker 3D坐标转换失败: " + e.getMessage());
                e.printStackTrace();
                // On projection failure the unconverted point is used, so displayPoint is assigned
                // on every path before setPosition.
                displayPoint = point;
            }
        } else {
            if (marker.shouldApply3DTransform && marker.buildingHeight <= 0.0) {
                Log.d(TAG, "updateMarker 3D Marker不满足条件: buildingHeight=" + marker.buildingHeight + "，使用原始坐标");
            }
            displayPoint = point;
        }
        bdMarker.setPosition(displayPoint);
        bdMarker.setAnchor(marker.anchorU, marker.anchorV);
        bdMarker.setZIndex((int) marker.zIndex);
        // Worked case: animate is true and there are three bitmaps, two of them recycled.
        // toBitmapDescriptors drops the recycled ones and returns one frame. The inner else then
        // sets bitmapArray[0] as a single icon (or leaves the icon unchanged if that bitmap is
        // recycled) and resets rotation to 0.
        if (animate && marker.bitmapArray != null && marker.bitmapArray.length > 1) {
            ArrayList<BitmapDescriptor> frames = toBitmapDescriptors(marker.bitmapArray);
            if (frames.size() > 1) {
                setFrameIconsIfChanged(bdMarker, frames);
                bdMarker.setRotate(marker.shouldRotate() ? marker.rotateAngle : 0);
            } else {
                setIconIfChanged(bdMarker, marker.bitmapArray[0]);
                bdMarker.setRotate(0);
            }
        } else {
            // Without animation, only the first bitmap is used and rotation is always reset. A
            // null or empty array leaves the current icon in place.
            if (marker.bitmapArray != null && marker.bitmapArray.length > 0) {
                setIconIfChanged(bdMarker, marker.bitmapArray[0]);
            }
            bdMarker.setRotate(0);
        }
        // The phone location marker is skipped here too, so it never gets a bubble created or
        // refreshed.
        try {
            String tag = marker.getTag() != null ? marker.getTag().toString() : "";
            if (!"phone_marker_richview".equals(tag)) {
                refreshBubble(bdMarker, marker);
            }
        } catch (Exception e) {
            Log.d(TAG, "更新RichView气泡失败: " + e.getMessage());
            e.printStackTrace();
        }
        // The AOI polygon is rebuilt from scratch on every call with non-empty aoiPoints, and
        // removed when aoiPoints is empty, so the stored overlay follows the last call.
        if (aoiPoints != null && !TextUtils.isEmpty(aoiPoints)) {
            if (marker.mapAoiPolygonMarker != null) {
                ((Overlay) marker.mapAoiPolygonMarker).remove();
                marker.mapAoiPolygonMarker = null;
            }
            marker.mapAoiPolygonMarker = getMarkerExtra(marker, aoiPoints);
        } else {
            if (marker.mapAoiPolygonMarker != null) {
                ((Overlay) marker.mapAoiPolygonMarker).remove();
                marker.mapAoiPolygonMarker = null;
            }
        }
    }

    @Override
    public void refreshMarkerBubble(Context context, XunMarker marker) {
        // Redraws only when refreshBubble finds that the marker's signature has changed.
        if (marker != null && marker.mapMarker != null) {
            refreshBubble((Marker) marker.mapMarker, marker);
        }
    }

    @Override
    public void moveMarker(Context context, XunMarker m, XunLatLng latLng, MarkerEventCallback callback) {
        // The bean's position is updated even when it has no map marker.
        m.xunLatLng = latLng;
        Marker bdMarker = (Marker) m.mapMarker;
        if (bdMarker != null) {
            LatLng point = new LatLng(latLng.latitudeBD09, latLng.longitudeBD09);
            bdMarker.setPosition(point);

            // 为手机位置标记更新图标
            String tag = m.getTag() == null ? "" : m.getTag().toString();
            // Only the phone location marker gets its icon rebuilt from m.bitmap on each move. A
            // new descriptor is made every time, without going through the descriptor cache.
            if ("phone_marker_richview".equals(tag)) {
                try {
                    Bitmap phoneIcon = m.bitmap;
                    if (phoneIcon != null) {
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(phoneIcon);
                        bdMarker.setIcon(bitmap);
                        Log.d(TAG, "已更新手机位置标记的图标和位置: " + m.title);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "更新手机位置标记图标失败: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void addCircle(XunCircle c) {
        LatLng center = new LatLng(c.xunLatLng.latitudeBD09, c.xunLatLng.longitudeBD09);
        Bundle extraInf = c.extraInf;
        // 未设置 ExtraInfo 时生成带时间戳的 id
        if (extraInf == null) {
            extraInf = new Bundle();
            extraInf.putString("id", "circle_" + System.currentTimeMillis());
        }
        // setClickable(true) lets the circle reach the listener set by setOnCicleClickListener,
        // which hands the extraInfo Bundle, and so this id, back to the caller.
        CircleOptions circleOptions = new CircleOptions().center(center)
                .fillColor(c.fillColorId)
                .extraInfo(extraInf)
                .stroke(new Stroke(c.strokeWidth, c.strokeColorId))
                .radius(c.radius)
                .zIndex(c.zIndex)
                .setClickable(true);
        circleOptions.dottedStroke(c.dottedStroke);
        // The dash style is fixed; c.dottedStroke only turns dashing on or off.
        circleOptions.dottedStrokeType(CircleDottedStrokeType.DOTTED_LINE_RECTANGLE);
        Overlay overlay = baiduMap.addOverlay(circleOptions);
        Circle circle = (Circle) overlay;
        if (circle.getExtraInfo() != null) {
            Log.d(TAG, "addCircle = " + circle.getExtraInfo().getString("id"));
        }
        // The SDK Circle is kept on the bean so that the move, style and remove calls can reach
        // it.
        c.mapCircle = circle;
    }

    @Override
    public void moveCircle(Context context, XunCircle circle, XunLatLng latLng) {
        // The bean's own position is updated first, then the overlay's center. A bean without an
        // overlay is left unchanged.
        if (circle != null && circle.mapCircle != null) {
            circle.setPosition(latLng);
            Circle c = ((Circle) circle.mapCircle);
            c.setCenter(new LatLng(latLng.latitudeBD09, latLng.longitudeBD09));
        }
    }

    @Override
    public void updateCirclePosition(Context context, XunCircle circle, XunLatLng latLng) {
        moveCircle(context, circle, latLng);
    }

    @Override
    public void removeCircle(XunCircle circle) {
        if (circle != null && circle.mapCircle != null) {
            ((Circle) circle.mapCircle).remove();
            // Clearing mapCircle makes a second removeCircle call do nothing.
            circle.mapCircle = null;
        }
    }


    @Override
    public void setCircleStyle(Context context, XunCircle circle, int radius) {
        if (circle != null && circle.mapCircle != null) {
            // Keeps the bean's radius and the overlay's radius equal.
            circle.setRadius(radius);
            ((Circle) circle.mapCircle).setRadius(radius);
        }
    }

    @Override
    public void removePolygon(XunPolygon polygon) {
        if (polygon != null) {
            if (polygon.xunLatLngList != null) {
                ((Polygon) polygon.polygon).remove();
                polygon.xunLatLngList = null;
            }
        }

    }

    @Override
    public void addPolygon(XunPolygon polygon) {
        List<LatLng> pts = new ArrayList<>();
        // A null polygon or a null point list adds nothing and leaves polygon.polygon as it was.
        if (polygon != null && polygon.xunLatLngList != null) {
            for (XunLatLng xunLatLng : polygon.xunLatLngList) {
                LatLng pt = new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09);
                pts.add(pt);
            }
            PolygonOptions polygonOption = new PolygonOptions()
                    .points(pts)
                    .fillColor(polygon.fillColorId)
                    .stroke(new Stroke(polygon.strokeWidth, polygon.strokeColorId))
                    .dottedStroke(polygon.dotted)
                    .dottedStrokeType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE)
                    .extraInfo(polygon.extraInf)
                    .zIndex(polygon.zIndex)
                    .setClickable(true);
            // The SDK Polygon is stored on the bean, and that field is the bean's only link to the
            // overlay.
            polygon.polygon = ((Polygon) baiduMap.addOverlay(polygonOption));
        }
    }

    @Override
    public void addPolyline(XunPolyline polyline) {
        List<LatLng> pts = new ArrayList<>();
        // The polyline and its point list must be non-null here.
        for (XunLatLng xunLatLng : polyline.xunLatLngList) {
            pts.add(new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09));
        }
        // Width is the bean's width cast to int and then halved with integer division: 10.0 gives
        // 5, and 9.8 gives 9 / 2 = 4.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width((int) polyline.width / 2)
                .points(pts)
                .zIndex(polyline.zIndex)
                .color(polyline.colorId);
        polyline.mapPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
    }

    @Override
    public void removePolyline(XunPolyline polyline) {
        if (polyline != null) {
            // 百度的說法清空 就是刪除
            if (polyline.mapPolyline != null) {
                ((Polyline) polyline.mapPolyline).remove();
                // Nulling mapPolyline makes repeat calls do nothing, and it makes addPolylinePoint
                // and addPolylinePoints ignore this line.
                polyline.mapPolyline = null;
            }
        }

    }

    @Override
    public void addPolylinePoint(Context context, XunPolyline line, XunLatLng xunLatLng) {
        // Appends to the bean's list and sends the whole list to the overlay again, so each added
        // point costs a copy of every point.
        if (line != null && line.mapPolyline != null) {
            Polyline polyline = (Polyline) line.mapPolyline;
            line.xunLatLngList.add(xunLatLng);
            List<LatLng> pts = new ArrayList<>();
            for (XunLatLng xunLatLng1 : line.xunLatLngList) {
                LatLng pt = new LatLng(xunLatLng1.latitudeBD09, xunLatLng1.longitudeBD09);
                pts.add(pt);
            }
            polyline.setPoints(pts);
        }
    }

    @Override
    public void setPolylinePoints(Context context, XunPolyline line, List<XunLatLng> points) {
        // Clears the bean's list before adding, so when the line has an overlay it ends up with
        // exactly the given points.
        if (line != null) {
            line.xunLatLngList.clear();
            addPolylinePoints(context, line, points);
        }
    }

    @Override
    public void addPolylinePoints(Context context, XunPolyline line, List<XunLatLng> points) {
        // Does nothing for a line without an overlay. Otherwise the new points are appended and
        // the full list is sent again.
        if (line != null && line.mapPolyline != null) {
            Polyline polyline = (Polyline) line.mapPolyline;
            line.xunLatLngList.addAll(points);
            List<LatLng> pts = new ArrayList<>();
            for (XunLatLng xunLatLng : line.xunLatLngList) {
                pts.add(new LatLng(xunLatLng.latitudeBD09, xunLatLng.longitudeBD09));
            }
            polyline.setPoints(pts);
        }
    }

    @Override
    public void updateMarkerPosition(Context context, XunMarker marker, XunLatLng latLng) {
        if (marker != null && marker.mapMarker != null) {
            Marker bdMarker = (Marker) marker.mapMarker;
            LatLng point = new LatLng(latLng.latitudeBD09, latLng.longitudeBD09);
            bdMarker.setPosition(point);

            // 更新旋转角度
            float rotateAngle = marker.shouldRotate() ? marker.rotateAngle : 0;
            // The angle is 0 unless shouldRotate() holds, so a marker for which it is false is
            // drawn unrotated.
            bdMarker.setRotate(rotateAngle);
            Log.d(TAG, "updateMarkerPosition: 运动状态=" + marker.motionStatus + ", 原始角度=" + marker.rotateAngle + "°, 最终角度=" + rotateAngle + "°");
        }
    }

    @Override
    public void highlightBuilding(XunBuilding building) {
        // Raises the given building with a custom side texture, slow floor animation, rounded
        // corners and show level 16. The returned Building is stored on the bean.
        BuildingOptions buildingOptions = new BuildingOptions();
        buildingOptions.setBuildingInfo(building.info);
        buildingOptions.setSideFaceColor(building.sideFaceColor);
        buildingOptions.setTopFaceColor(building.topFaceColor);
        buildingOptions.customSideImage(BitmapDescriptorFactory.fromBitmap(building.floorSideTextureImg));
        buildingOptions.setBuildingFloorAnimateType(Prism.AnimateType.AnimateSlow);
        buildingOptions.setFloorHeight(building.floorHeight);
        buildingOptions.setFloorColor(building.floorColor);
        buildingOptions.setAnimation(true);
        buildingOptions.setShowLevel(16);
        buildingOptions.setRoundedCornerEnable(true);
        building.building = (Building) baiduMap.addOverlay(buildingOptions);
    }


    @Override
    public String buildMarkerLabel(Context context, XunMarker singleMarker, boolean isOnline, int priority) {
        // Animation types 0 and 3 both add the same plain marker from createIcon. Any other type
        // adds nothing and returns null.
        if (singleMarker.markerAnimationType == 0) {

            BitmapDescriptor bitmap = MarkerBitmapFactory.createIcon(context, singleMarker.title, singleMarker.bitmap, isOnline);
            LatLng point = new LatLng(singleMarker.xunLatLng.latitudeBD09, singleMarker.xunLatLng.longitudeBD09);
            com.baidu.mapapi.map.MarkerOptions markerOptions = new com.baidu.mapapi.map.MarkerOptions();
            markerOptions.position(point).icon(bitmap).anchor(singleMarker.anchorU, singleMarker.anchorV)
                    .zIndex((int) singleMarker.zIndex);
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            singleMarker.mapMarker = marker;
            singleMarker.mapMarkerId = marker.getId();
            markers.add(marker);
            return marker.getId();
        } else if (singleMarker.markerAnimationType == 3) {
            BitmapDescriptor bitmap = MarkerBitmapFactory.createIcon(context, singleMarker.title, singleMarker.bitmap, isOnline);
            LatLng point = new LatLng(singleMarker.xunLatLng.latitudeBD09, singleMarker.xunLatLng.longitudeBD09);
            com.baidu.mapapi.map.MarkerOptions markerOptions = new com.baidu.mapapi.map.MarkerOptions();
            markerOptions.position(point).icon(bitmap).anchor(singleMarker.anchorU, singleMarker.anchorV)
                    .zIndex((int) singleMarker.zIndex);
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            singleMarker.mapMarker = marker;
            singleMarker.mapMarkerId = marker.getId();
            markers.add(marker);
            return marker.getId();
        }
        return null;
    }

    @Override
    public void removeMarker(XunMarker m) {
        // The SDK id is read before marker.remove(). The bubble view, expanded flag, bean link and
        // icon signature stored under that id are all dropped, so no state for this id is left in
        // the maps.
        if (m != null && m.mapMarker != null) {
            Marker marker = (Marker) m.mapMarker;
            String markerId = marker.getId();
            String tag = m.getTag() == null ? "" : m.getTag().toString();
            Log.d(TAG, "removeMarker : " + tag);

            // 清理RichView气泡
            RichView richView = richViews.remove(markerId);
            if (richView != null) {
                marker.removeRichView(richView);
            }
            bubbleExpanded.remove(markerId);
            markersById.remove(markerId);
            iconSignatures.remove(markerId);

            // The attached circle and AOI polygon overlays are removed along with the marker. The
            // bean's three overlay fields are nulled at the end, so a repeat call does nothing.
            if (m.mapCircleMarker != null) {
                ((Circle) m.mapCircleMarker).remove();
            }
            if (m.mapAoiPolygonMarker != null) {
                ((Polygon) m.mapAoiPolygonMarker).remove();
            }
            marker.remove();
            markers.remove(marker);
            m.mapMarker = null;
            m.mapCircleMarker = null;
            m.mapAoiPolygonMarker = null;
        }
    }

    @Override
    public IndoorMapInfo getProjection() {
        // Returns the focused indoor building's current floor, id and floor list, with a null
        // floor or id turned into an empty string. Returns null when no indoor building has focus.
        if (baiduMap.getFocusedBaseIndoorMapInfo() != null) {
            MapBaseIndoorMapInfo indoorMapInfo = baiduMap.getFocusedBaseIndoorMapInfo();
            IndoorMapInfo info = new IndoorMapInfo();
            info.curFloor = indoorMapInfo.getCurFloor() == null ? "" : indoorMapInfo.getCurFloor();
            info.buildingId = indoorMapInfo.getID() == null ? "" : indoorMapInfo.getID();
            List<String> floors = indoorMapInfo.getFloors();
            info.floors = floors == null ? null : floors.toArray(new String[0]);
            return info;
        }
        return null;
    }

    /**
     * 标记点点击通知
     */
    private void installMapListeners() {
        // Runs at most once, and only when the map exists. attachRichViewBubble calls it after the
        // first bubble has been added.
        if (clickListenerInstalled || baiduMap == null) return;
        clickListenerInstalled = true;
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // With no wrapper listener set, the SDK callback still returns true.
                if (markerClickListener != null) {
                    return markerClickListener.onMarkerClick(marker.getId());
                }
                return true;
            }
        });
        baiduMap.setOnMarkerWithBaseUIClickListener(new BaiduMap.OnMarkerWithBaseUIClickListener() {
            @Override
            public void onMarkerClick(Marker startSelectPoint) {

            }

            @Override
            public void onMarkerClick(Marker marker, BaseUI baseUI) {
                // Clicks on a RichView element carry an action string. Elements without one are
                // ignored, and the rest go to handleMarkerAction.
                if (baseUI == null) return;
                String action = baseUI.getClickAction();
                if (action == null || action.isEmpty()) return;
                handleMarkerAction(marker, action);
            }

        });
    }

    @Override
    public void setIndoorMapFloor(IndoorMapInfo mapInfo) {
        Log.d(TAG, "setIndoorMapFloor floor=" + mapInfo.curFloor + " id=" + mapInfo.buildingId);
        // The floor is switched by name within the building id. setProjection simply calls this
        // method.
        baiduMap.switchBaseIndoorMapFloor(mapInfo.curFloor, mapInfo.buildingId);
    }

    @Override
    public void setProjection(IndoorMapInfo projection) {
        setIndoorMapFloor(projection);
    }

    /**
     * 设置地图状态监听
     *
     * @param mapStatusListener
     */
    @Override
    public void setOnMapStatusListener(MapStatusListener mapStatusListener) {
        // Only overlook changes and the end of a status change are forwarded; every other gesture
        // callback returns false.
        baiduMap.setOnMapGestureListener(new BaiduMap.onMapGestureListener() {
            @Override
            public boolean onMapDoubleTouch(Point point, MapStatus mapStatus) {
                return false;
            }

            @Override
            public boolean onMapFling(MotionEvent motionEvent, float v, float v1, MapStatus mapStatus) {
                return false;
            }

            @Override
            public boolean onMapKneading(Point point, Point point1, MapStatus mapStatus) {
                return false;
            }

            @Override
            public boolean onMapOverLooking(Point point, Point point1, MapStatus mapStatus) {
                mapStatusListener.onMapOverLooking(mapStatus.overlook);
                return false;
            }

            @Override
            public boolean onMapScroll(Point point, Point point1, MapStatus mapStatus) {
                return false;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The map centre is passed on as a BD09 XunLatLng, together with zoom, overlook
                // and rotation.
                XunLatLng bdLatLng = new XunLatLng(context, mapStatus.target.latitude, mapStatus.target.longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                mapStatusListener.onMapStatusChangeFinish(mapStatus.zoom, mapStatus.overlook, mapStatus.rotate, bdLatLng);
            }

            @Override
            public boolean onMapTwoClick(Point point, Point point1, MapStatus mapStatus) {
                return false;
            }
        });
    }

    @Override
    public void setOnCicleClickListener(CircleClickListener listener) {
        baiduMap.setOnCircleClickListener(new BaiduMap.OnCircleClickListener() {
            @Override
            public boolean onCircleClick(Circle circle) {
                Log.d(TAG, "onCircleClick center = " + circle.getCenter().toString());
                // A new XunCircle is built from the clicked overlay rather than reusing the bean
                // passed to addCircle. The extraInfo Bundle, which carries the id set in
                // addCircle, is how a caller can match the two.
                XunLatLng xunLatLng = new XunLatLng(context, circle.getCenter().latitude, circle.getCenter().longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                XunCircle xunCircle = new XunCircle(context)
                        .setExtraInf(circle.getExtraInfo())
                        .setRadius(circle.getRadius())
                        .setPosition(xunLatLng)
                        .setFillColor(circle.getFillColor())
                        .setStrokeColor(circle.getStroke().color)
                        .setStrokeWidth(circle.getStroke().strokeWidth);
                listener.onCircleClick(xunCircle);
                return false;
            }
        });
    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                XunLatLng xunLatLng = new XunLatLng(context, latLng.latitude, latLng.longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                listener.onMapClick(xunLatLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                XunLatLng xunLatLng = new XunLatLng(context, mapPoi.getPosition().latitude, mapPoi.getPosition().longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                listener.onMapClick(xunLatLng);
            }
        });
    }

    @Override
    public void setOnPolygonClickListener(PolygonClickListener listener) {
        baiduMap.setOnPolygonClickListener(new BaiduMap.OnPolygonClickListener() {
            @Override
            public boolean onPolygonClick(Polygon polygon) {
                // The listener receives a new XunPolygon rebuilt from the clicked overlay's
                // points, extraInfo, fill and stroke, not the bean that was passed to addPolygon.
                List<XunLatLng> xunlatlngList = new ArrayList<>();
                for (int i = 0; i < polygon.getPoints().size(); i++) {
                    XunLatLng xunLatLng = new XunLatLng(context, polygon.getPoints().get(i).latitude, polygon.getPoints().get(i).longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                    xunlatlngList.add(xunLatLng);
                }
                XunPolygon xunPolygon = new XunPolygon(context)
                        .setXunLatLngList(xunlatlngList)
                        .setExtraInf(polygon.getExtraInfo())
                        .setFillColorId(polygon.getFillColor())
                        .setStrokeColorId(polygon.getStroke().color)
                        .setStrokeWidth(polygon.getStroke().strokeWidth);
                listener.onPolygonClick(xunPolygon);
                return false;
            }
        });
    }

    @Override
    public String getMarkerSnippet(Context context, XunMarker singleMarker) {
        // Adds a marker using the bean's bitmap directly, without MarkerBitmapFactory, and returns
        // the SDK id. With no overlay, it returns the same time-plus-hash id as buildMarkerInfo.
        LatLng point = new LatLng(singleMarker.xunLatLng.latitudeBD09, singleMarker.xunLatLng.longitudeBD09);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(singleMarker.bitmap);
        com.baidu.mapapi.map.MarkerOptions markerOptions = new com.baidu.mapapi.map.MarkerOptions();
        markerOptions.position(point).anchor(singleMarker.anchorU, singleMarker.anchorV).icon(bitmap)
                .zIndex((int) singleMarker.zIndex).flat(singleMarker.isFlat);
        Overlay overlay = baiduMap.addOverlay(markerOptions);
        if (overlay != null) {
            Marker marker = (Marker) overlay;
            singleMarker.mapMarker = marker;
            singleMarker.mapMarkerId = marker.getId();
            markers.add(marker);
            return marker.getId();
        }
        long tick = System.currentTimeMillis();
        return tick + "_" + hashCode();
    }

    @Override
    public void setOverlookAngle(float angle) {
        // Only the overlook changes; the rest of the current status is copied into the builder.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).overlook(angle).build());
        baiduMap.animateMapStatus(mapStatusUpdate);

    }

    @Override
    public float getZoomLevel() {
        // Reports 0 when the map has no status.
        return baiduMap.getMapStatus() != null ? baiduMap.getMapStatus().zoom : 0;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        baiduMap.setTrafficEnabled(enabled);
    }

    @Override
    public void snapShot(SnapshotListener snapshotListener) {
        // The snapshot bitmap is passed straight through from the SDK callback.
        baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap1) {
                snapshotListener.onSnapshot(bitmap1);
            }
        });
    }

    @Override
    public void zoomIn(int i) {
        // The argument is used as the animation duration; zoomOut below works the same way.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), i);
    }

    @Override
    public void zoomOut(int i) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(), i);
    }

    @Override
    public void destroy() {
        // Removes all overlays first, then clears the SDK fields through releaseSdkReferences.
        if (baiduMap != null) {
            baiduMap.clear();
        }
        releaseSdkReferences();
    }

    /**
     * 通过反射把 NetworkUtil.d 静态字段与 BaiduMap.b 字段置为 null，释放 SDK 持有的引用。
     */
    private void releaseSdkReferences() {
        // The two reflective writes sit in separate try blocks, so a failure on the first still
        // lets the second run. NetworkUtil.d is static, so null is passed as the target object.
        try {
            Field ctxField = NetworkUtil.class.getDeclaredField("d");
            ctxField.setAccessible(true);
            ctxField.set(null, null);
        } catch (Exception e) {
            Log.d(TAG, "Failed to clear NetworkUtil.d via reflection: " + e.getMessage());
        }
        try {
            // Looks the field up on baiduMap's runtime class, so the field must be declared on
            // that class itself and not on a superclass.
            if (baiduMap != null) {
                Field bContextField = baiduMap.getClass().getDeclaredField("b");
                bContextField.setAccessible(true);
                bContextField.set(baiduMap, null);
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to clear BaiduMap.b via reflection: " + e.getMessage());
        }
    }

    @Override
    public void clear() {
        // Overlays and every per-marker map are reset together, so no bubble or icon state
        // outlives its marker. Nothing happens while baiduMap is null.
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap.hideInfoWindow();
            markers.clear();
            richViews.clear();
            bubbleExpanded.clear();
            markersById.clear();
            iconSignatures.clear();
        }
    }

    /**
     * 创建 RichView 气泡并挂到 marker 上，按可展开/单点/离线状态选择展开或折叠样式。
     */
    private void attachRichViewBubble(Marker mapMarker, XunMarker xunMarker) {
        if (mapMarker == null || xunMarker == null) return;
        ensureBubbleBuilder();
        if (bubbleBuilder == null) {
            Log.e(TAG, "richViewBubbleBuilder is null, cannot create bubble. context=" + context
                    + ", mapView=" + mapView + ", textureMapView=" + textureMapView);
            return;
        }
        String markerId = mapMarker.getId();
        // The bean is registered before its view is built, so action callbacks can resolve the id
        // back to it.
        markersById.put(markerId, xunMarker);

        boolean canExpand = bubbleBuilder.canExpand(xunMarker);
        boolean isOnePointMode = canExpand && bubbleBuilder.isOnePointMode(xunMarker);
        boolean isOffline = bubbleBuilder.isOffline(xunMarker);
        // Worked cases: an expandable marker in one-point mode gets the expanded view. An
        // expandable marker with isBubbleExpandedByUser true also expands. Any other expandable
        // marker collapses. A marker that cannot expand always collapses and has its user flag
        // cleared.
        boolean expand = canExpand && (isOnePointMode || xunMarker.isBubbleExpandedByUser);

        RichView bubbleUI;
        if (expand) {
            if (isOffline) {
                bubbleUI = bubbleBuilder.buildOfflineExpandedView(xunMarker);
            } else {
                bubbleUI = bubbleBuilder.buildExpandedView(xunMarker);
            }
        } else {
            bubbleUI = bubbleBuilder.buildCollapsedView(xunMarker);
            // 不可展开时重置用户展开状态
            if (!canExpand) xunMarker.isBubbleExpandedByUser = false;
        }

        if (bubbleUI == null) {
            Log.e(TAG, "RichView creation returned null for marker: " + markerId);
            return;
        }

        Log.d(TAG, "Adding RichView to marker: " + markerId + ", expanded=" + expand + ", isOffline=" + isOffline);
        // A null view has already returned above without touching richViews or bubbleExpanded.
        // Here the view is attached first and then recorded.
        mapMarker.addRichView(bubbleUI);
        richViews.put(markerId, bubbleUI);
        bubbleExpanded.put(markerId, expand);
        // The SDK listeners are registered when the first bubble is added, not at attach time.
        // Until then, marker clicks go only through listeners set by setOnMarkerClickListener.
        if (!clickListenerInstalled) installMapListeners();
    }

    /**
     * 分发气泡内控件的点击 action。
     */
    private void handleMarkerAction(Marker marker, String action) {
        // BDRichViewBubbleBuilder splits the action string into a marker id and an operation. If
        // either part is missing, or the id is unknown, the click is dropped.
        String markerId = BDRichViewBubbleBuilder.parseMarkerId(action);
        String op = BDRichViewBubbleBuilder.parseAction(action);
        if (markerId == null || op == null) return;
        XunMarker xunMarker = markersById.get(markerId);
        if (xunMarker == null) return;
        // Prefers the bean's stored Marker over the one the SDK reported.
        Marker targetMarker = xunMarker.mapMarker != null ? (Marker) xunMarker.mapMarker : marker;
        switch (op) {
            case "_alert":
                // Bean listeners are called with a null View.
                if (xunMarker.alertClickListener != null) xunMarker.alertClickListener.onClick(null);
                break;
            case "_movement":
                if (xunMarker.movementClickListener != null) xunMarker.movementClickListener.onClick(null);
                break;
            case "_normal":
            case "_offline_location":
                if (xunMarker.normalClickListener != null) xunMarker.normalClickListener.onClick(null);
                break;
            case "_health":
                if (xunMarker.healthClickListener != null) xunMarker.healthClickListener.onClick(null);
                break;
            case "_toggle":
                toggleBubble(targetMarker, xunMarker);
                break;
            case "_collapse":
                collapseBubble(targetMarker, xunMarker);
                break;
            case "_collapsed_click":
                // 折叠气泡点击复用 alertClickListener
                if (xunMarker.alertClickListener != null) xunMarker.alertClickListener.onClick(null);
                break;
            // _offline_poweroff also goes to alertClickListener.
            case "_offline_poweroff":
                if (xunMarker.alertClickListener != null) xunMarker.alertClickListener.onClick(null);
                break;
            default:
                break;
        }
    }

    private void toggleBubble(Marker marker, XunMarker xunMarker) {
        if (marker == null || xunMarker == null) return;
        ensureBubbleBuilder();
        // This path only expands the bubble; collapsing goes through collapseBubble. A marker that
        // cannot expand is left as it is.
        if (!bubbleBuilder.canExpand(xunMarker)) {
            Log.d(TAG, "ignore expand: canExpand=false, marker=" + marker.getId());
            return;
        }
        String currentId = marker.getId();

        // 遍历所有其他展开的 RichView 气泡，收起它们
        Map<String, Boolean> expandedCopy = new java.util.HashMap<>(bubbleExpanded);
        // The loop walks a copy of bubbleExpanded because collapseBubbleById writes into that map
        // during the loop. Another marker is collapsed only when its bean can still expand.
        for (Map.Entry<String, Boolean> entry : expandedCopy.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue()) && !entry.getKey().equals(currentId)) {
                // 收起其他展开的气泡
                XunMarker otherXunMarker = markersById.get(entry.getKey());
                if (otherXunMarker != null && bubbleBuilder.canExpand(otherXunMarker)) {
                    collapseBubbleById(entry.getKey());
                }
            }
        }
        RichView oldRv = richViews.get(currentId);
        RichView newUI;
        if (bubbleBuilder.isOffline(xunMarker)) {
            newUI = bubbleBuilder.buildOfflineExpandedView(xunMarker);
        } else
            newUI = bubbleBuilder.buildExpandedView(xunMarker);
        // The new view is added before the old one is removed, so the marker carries a bubble at
        // every step.
        if (newUI != null) {
            marker.addRichView(newUI);
            if (oldRv != null) marker.removeRichView(oldRv);
            richViews.put(currentId, newUI);
        }

        bubbleExpanded.put(currentId, true);
        xunMarker.isBubbleExpandedByUser = true;
        // Recording the new signature, which now includes the user-expanded flag, lets the next
        // refreshBubble skip redrawing the same state.
        recordInfoWindowState(xunMarker, marker.getPosition(), buildBubbleSignature(xunMarker));
    }

    private void collapseBubble(Marker marker, XunMarker xunMarker) {
        // Swaps in the collapsed view and clears both expanded flags. Unlike toggleBubble, it does
        // not check canExpand.
        if (marker == null || xunMarker == null) return;
        ensureBubbleBuilder();
        String currentId = marker.getId();
        RichView oldRv = richViews.get(currentId);
        RichView newUI = bubbleBuilder.buildCollapsedView(xunMarker);
        if (newUI != null) {
            marker.addRichView(newUI);
            if (oldRv != null) marker.removeRichView(oldRv);
            richViews.put(currentId, newUI);
        }
        bubbleExpanded.put(currentId, false);
        xunMarker.isBubbleExpandedByUser = false;
        recordInfoWindowState(xunMarker, marker.getPosition(), buildBubbleSignature(xunMarker));
    }

    private void collapseBubbleById(String markerId) {
        XunMarker xunMarker = markersById.get(markerId);
        if (xunMarker == null) return;
        // A bean whose marker has been removed is skipped.
        Marker marker = xunMarker.mapMarker != null ? (Marker) xunMarker.mapMarker : null;
        if (marker == null) return;
        collapseBubble(marker, xunMarker);
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (baiduMap != null) {
            // Padding is ignored until a map exists.
            baiduMap.setViewPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setOnIndoorMapListener(IndoorMapListener listener) {
        baiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean mode, MapBaseIndoorMapInfo info) {
                // On entering indoor mode with info, floor, id and floor list are passed as the
                // SDK gives them, without the empty-string substitution that getProjection
                // applies. Leaving indoor mode, or missing info, passes false and null.
                if (mode && info != null) {
                    IndoorMapInfo indoorMapInfo = new IndoorMapInfo();
                    indoorMapInfo.curFloor = info.getCurFloor();
                    indoorMapInfo.buildingId = info.getID();
                    List<String> floors = info.getFloors();
                    indoorMapInfo.floors = floors == null ? null : floors.toArray(new String[0]);
                    listener.onIndoorBuildingActive(true, indoorMapInfo);
                } else {
                    listener.onIndoorBuildingActive(false, null);
                }
            }
        });
    }

    @Override
    public void setOn3DBuildingAnimationListener(BuildingAnimationListener listener) {
        baiduMap.setOn3DBuildingListener(new Building3DListener() {
            @Override
            public void onBuildingFloorAnimationStop(Building building) {
                // Only the building's id is passed on when its floor animation stops.
                listener.onAnimationFinish(building.getBuildingId());
            }
        });
    }

    @Override
    public void setOnCameraChangeListener(CameraChangeListener listener) {
        // Both start callbacks and every change go to onCameraChange, so the listener cannot tell
        // a start from a change in progress; only the finish has its own callback.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mapStatus != null) {
                    listener.onCameraChange(mapStatus.zoom, mapStatus.target.latitude, mapStatus.target.longitude);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatus != null) {
                    listener.onCameraChangeFinish(mapStatus.zoom, mapStatus.target.latitude, mapStatus.target.longitude);
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (mapStatus != null) {
                    listener.onCameraChange(mapStatus.zoom, mapStatus.target.latitude, mapStatus.target.longitude);
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                if (mapStatus != null) {
                    listener.onCameraChange(mapStatus.zoom, mapStatus.target.latitude, mapStatus.target.longitude);
                }
            }
        });
    }

    @Override
    public Object getMarkerExtra(XunMarker m, String aoiPointsStr) {
        // The SDK decodes the string as AOI-encoded points. The outline is 9 wide, opaque, dashed
        // and at zIndex 0, and the fill has alpha 0, so only the outline shows. An empty string
        // adds nothing and returns null.
        if (!TextUtils.isEmpty(aoiPointsStr)) {
            PolygonOptions polygonOption = new PolygonOptions();
            polygonOption.points(aoiPointsStr, EncodePointType.AOI);
            polygonOption.stroke(new Stroke(9, Color.argb(255, 53, 165, 240)));
            polygonOption.fillColor(Color.argb(0, 53, 165, 240));
            polygonOption.zIndex(0);
            polygonOption.dottedStroke(true);
            polygonOption.dottedStrokeType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
            return baiduMap.addOverlay(polygonOption);
        }
        return null;
    }


    private static ArrayList<BitmapDescriptor> toBitmapDescriptors(Bitmap[] bitmaps) {
        // Null input returns an empty list. Null or recycled bitmaps are skipped, so the result
        // can be shorter than the array, which is why callers check its size again.
        ArrayList<BitmapDescriptor> frames = new ArrayList<>();
        if (bitmaps == null) {
            return frames;
        }
        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null || bitmap.isRecycled()) {
                Log.d(TAG, "帧 " + i + " 无效或已回收");
                continue;
            }
            BitmapDescriptor descriptor = getCachedDescriptor(bitmap);
            if (descriptor != null) {
                frames.add(descriptor);
            }
        }
        return frames;
    }

    private static BitmapDescriptor getCachedDescriptor(Bitmap bitmap) {
        // A cache hit needs both the map entry and its referent. If the descriptor has been
        // collected, a new one is made and stored again. An entry drops out once its Bitmap key is
        // no longer strongly reachable elsewhere.
        WeakReference<BitmapDescriptor> ref = bitmapDescriptorCache.get(bitmap);
        BitmapDescriptor descriptor = ref != null ? ref.get() : null;
        if (descriptor == null) {
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            if (descriptor != null) {
                bitmapDescriptorCache.put(bitmap, new WeakReference<>(descriptor));
            }
        }
        return descriptor;
    }

    /**
     * 给 Marker 设置多帧图标（每帧 40ms）；带 durations 的 setIcons 失败时退回普通 setIcons。
     */
    private static void applyFrameIcons(Marker marker, ArrayList<BitmapDescriptor> descriptors) {
        // One frame or fewer is ignored, and the current icon stays.
        if (marker == null || descriptors == null || descriptors.size() <= 1) return;
        int frameCount = descriptors.size();
        int intervalMs = 40;
        // The interval fields are written both before and after setIcons, so when this method ends
        // F holds intervalMs whatever setIcons did to it.
        ensureMarkerIntervalFields(marker, frameCount, intervalMs);
        try {
            // Worked case: 4 frames at 40 ms pass the durations {40, 40, 40, 40}, together with
            // Integer.MAX_VALUE as the third argument.
            marker.setIcons(descriptors, createDurations(frameCount, intervalMs), Integer.MAX_VALUE);
        } catch (Throwable t) {
            Log.d(TAG, "setIcons(icons,durations) failed, fallback setIcons: " + t.getMessage());
            marker.setIcons(descriptors);
        }
        ensureMarkerIntervalFields(marker, frameCount, intervalMs);
        marker.setInterval(40);
        marker.setPeriod(20);
        Log.d(TAG, "applyFrameIcons: frames=" + frameCount
                + ", intervalMs=" + intervalMs
                + ", overlayUpgrade=" + OverlayUtil.isOverlayUpgrade());
    }

    /**
     * 生成 frameCount 个、每个都为 intervalMs 的时长数组。
     */
    private static int[] createDurations(int frameCount, int intervalMs) {
        // A negative frameCount yields an empty array instead of throwing. createDurations(3, 40)
        // gives {40, 40, 40}.
        int[] durations = new int[Math.max(frameCount, 0)];
        Arrays.fill(durations, intervalMs);
        return durations;
    }

    /**
     * 签名变化时重建 RichView 气泡并替换旧的气泡。
     */
    private void refreshBubble(Marker marker, XunMarker xunMarker) {
        if (marker == null || xunMarker == null) return;
        ensureBubbleBuilder();
        String markerId = marker.getId();
        // The signature and position are taken before any state changes, and both are recorded
        // only after a successful swap.
        String signature = buildBubbleSignature(xunMarker);
        LatLng oldPosition = marker.getPosition();

        // A match with the last recorded signature means nothing that affects the bubble has
        // changed, so the bubble is left as it is.
        if (isInfoWindowUnchanged(xunMarker, signature)) {
            Log.d(TAG, "skip RichView redraw (unchanged): " + xunMarker.title);
            return;
        }

        boolean canExpand = bubbleBuilder != null && bubbleBuilder.canExpand(xunMarker);
        boolean wasExpanded = Boolean.TRUE.equals(bubbleExpanded.get(markerId));
        boolean isOffline = bubbleBuilder.isOffline(xunMarker);
        boolean isOnePointMode = canExpand && bubbleBuilder.isOnePointMode(xunMarker);
        boolean expand;
        // Worked cases: a marker that cannot expand collapses and has its user flag cleared. A
        // one-point-mode marker that is not yet expanded switches to expanded. In every other case
        // the previous expanded state is kept, so a user's expansion survives data refreshes.
        if (!canExpand) {
            // 不可展开时强制折叠
            expand = false;
            bubbleExpanded.put(markerId, false);
            xunMarker.isBubbleExpandedByUser = false;
        } else if (isOnePointMode && !wasExpanded) {
            // 单点模式自动展开
            expand = true;
            bubbleExpanded.put(markerId, true);
        } else {
            expand = wasExpanded;
        }

        RichView newUI;
        if (expand) {
            newUI = isOffline
                    ? bubbleBuilder.buildOfflineExpandedView(xunMarker)
                    : bubbleBuilder.buildExpandedView(xunMarker);
        } else {
            newUI = bubbleBuilder.buildCollapsedView(xunMarker);
        }
        if (newUI == null) {
            Log.e(TAG, "RichView refresh create null: " + markerId);
            return;
        }
        // The new view is attached before the old one is removed. A null view has already returned
        // before any change, leaving the old bubble and the old signature in place.
        marker.addRichView(newUI);
        RichView old = richViews.get(markerId);
        if (old != null) marker.removeRichView(old);
        richViews.put(markerId, newUI);
        // The recorded position is the one read from the marker at the start of this method.
        recordInfoWindowState(xunMarker, oldPosition, signature);
    }



    private void setIconIfChanged(Marker marker, Bitmap bitmap) {
        if (marker == null || bitmap == null || bitmap.isRecycled()) return;
        String markerId = marker.getId();
        // The signature is the Bitmap's identity hash. Passing the same Bitmap instance again
        // skips setIcon, while a different instance with the same pixels still replaces the icon.
        String sig = "icon|" + System.identityHashCode(bitmap);
        if (sig.equals(iconSignatures.get(markerId))) {
            return;
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        iconSignatures.put(markerId, sig);
    }

    private void setFrameIconsIfChanged(Marker marker, ArrayList<BitmapDescriptor> descriptors) {
        if (marker == null || descriptors == null || descriptors.size() <= 1) return;
        String markerId = marker.getId();
        StringBuilder sig = new StringBuilder(descriptors.size() * 12);
        for (int i = 0; i < descriptors.size(); i++) {
            BitmapDescriptor d = descriptors.get(i);
            Bitmap b = d != null ? d.getBitmap() : null;
            // Worked case: frames whose bitmaps have identity hashes 11 and 22 give the signature
            // 11|22|, and a descriptor without a bitmap adds 0|.
            sig.append(b != null ? System.identityHashCode(b) : 0).append('|');
        }
        String sigStr = sig.toString();
        if (sigStr.equals(iconSignatures.get(markerId))) {
            Log.d(TAG, "setMarkerIconsIfChanged skip (unchanged): id=" + markerId);
            return;
        }
        // Single-icon signatures start with icon| and frame signatures do not, so switching
        // between the two kinds always counts as a change.
        applyFrameIcons(marker, descriptors);
        iconSignatures.put(markerId, sigStr);
    }

    /**
     * 把影响 RichView 渲染的字段拼成签名。
     * 包含标题/状态/文本/bubbleContent 指纹/可展开状态等，任一变化都触发重建。
     */
    private String buildBubbleSignature(XunMarker m) {
        if (m == null) return "";
        // Worked case: title Home, every flag and text unset, no bubble content, and canExpand,
        // isMarkerSelected and hasExpandableContent all false gives
        // Home|0|0|0|0|0||||||exp:0|ms:0|hec:0.
        StringBuilder sb = new StringBuilder();
        sb.append(m.title == null ? "" : m.title).append('|');
        sb.append(m.isBubbleExpandedByUser ? '1' : '0').append('|');
        sb.append(m.hasAlert != null && m.hasAlert ? '1' : '0').append('|');
        sb.append(m.hasMovement != null && m.hasMovement ? '1' : '0').append('|');
        sb.append(m.hasNormal != null && m.hasNormal ? '1' : '0').append('|');
        sb.append(m.hasHealth != null && m.hasHealth ? '1' : '0').append('|');
        sb.append(m.alertText == null ? "" : m.alertText).append('|');
        sb.append(m.movementText == null ? "" : m.movementText).append('|');
        sb.append(m.normalText == null ? "" : m.normalText).append('|');
        sb.append(m.healthText == null ? "" : m.healthText).append('|');
        Object bubble = m.getBubbleContent();
        if (bubble instanceof BubbleContent) {
            BubbleContent bc = (BubbleContent) bubble;
            boolean isHealth = bc.isHealth();
            sb.append("bcm:").append(bc.getMode()).append(',').append(bc.getState()).append(',')
                    .append(bc.getText() != null ? bc.getText() : "").append(',').append(bc.getLevel()).append(',')
                    .append(bc.isAlert() ? '1' : '0').append(',')
                    .append(isHealth ? '1' : '0').append(',')
                    .append(bc.isMovement() ? '1' : '0').append(',')
                    .append(bc.isOffline() ? '1' : '0');
        } else if (bubble != null) {
            // Bubble content of any other type is fingerprinted by class name and identity hash,
            // so a new instance forces a rebuild even if it holds equal data.
            sb.append("obj:").append(bubble.getClass().getName()).append(':').append(System.identityHashCode(bubble));
        }
        // Both values come from bubbleBuilder and are written as 0 when it is null.
        boolean expandableNow = bubbleBuilder != null && bubbleBuilder.canExpand(m);
        boolean markerSelected = bubbleBuilder != null && bubbleBuilder.isMarkerSelected(m);
        sb.append("|exp:").append(expandableNow ? '1' : '0');
        sb.append("|ms:").append(markerSelected ? '1' : '0');
        sb.append("|hec:").append(m.hasExpandableContent() ? '1' : '0');
        return sb.toString();
    }

    private boolean isInfoWindowUnchanged(XunMarker m, String signature) {
        if (m == null) return false;
        // A null signature compares as empty. A marker that has never had a state recorded has a
        // null last signature, so its first check always reports a change.
        String sigToCheck = signature == null ? "" : signature;
        String lastSig = m.lastInfoWindowSignature;
        return sigToCheck.equals(lastSig);
    }

    private void recordInfoWindowState(XunMarker m, LatLng position, String signature) {
        if (m == null) return;
        m.lastInfoWindowSignature = signature;
        // A null position keeps the coordinates stored earlier, while the signature is still
        // updated.
        if (position != null) {
            m.lastInfoWindowLat = position.latitude;
            m.lastInfoWindowLng = position.longitude;
        }
    }

}
