/*
 * Shows one watch alert notice on a Baidu map and offers navigation to the watch's reported
 * position. onCreate reads the notice from the Intent, parses its JSON content into payload, fence
 * and location according to the message type, then calls initMap and initViews. initMap converts
 * the watch position into Baidu coordinates and centres the map on it. It then posts a 200 ms
 * delayed task that draws the fence or guard overlays and the watch marker. That task finally
 * sends message 0 to LocationHandler, which frames the camera around what was drawn. The navigate
 * button hands the map centre and the watch position to startNavigation, which tries the Baidu map
 * app, then the Amap app, then a web page.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welderex.wear.GuardNoticeHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.DisplayUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The activity is its own click listener for the back, zoom and navigate buttons that initViews
 * wires up.
 */
public class SecurityWarnningBaiduActivity extends NormalActivity implements View.OnClickListener{
    /**
     * Baidu MapView whose lifecycle methods are forwarded from onPause, onResume,
     * onSaveInstanceState and onDestroy.
     */
    private MapView mapView;
    /**
     * Watch position in Baidu coordinates. parseLocation sets it at most once, and only while it
     * is still null.
     */
    private LatLng watchLocation;//手表位置
    private LatLng destination;//导航终点
    /**
     * Fence centre in Baidu coordinates, set by drawFenceOverlay or drawGuardOverlay. When it is
     * non-null, LocationHandler calls zoomToFitBounds instead of centring on the watch.
     */
    private LatLng fenceLocation;//围栏中心点
    private String mapType;
    private ImageButton backButton;
    private TextView descView, timeView,titleView;
    /**
     * Handler made in onCreate on the main thread. It receives message 0 from the delayed overlay
     * task in initMap.
     */
    private LocationHandler handler;
    private BaiduMap baiduMap;
    /**
     * Notice taken from the Intent extra. Its message type (2, 3, 20, 23 or 25) selects parsing,
     * overlays and texts throughout.
     */
    private NoticeMsgData noticeMsg;
    private JSONObject payload;
    /**
     * Fence JSON: the "EFence" object for types 2 and 25, the "Guard" object for type 23, and null
     * for types 3 and 20.
     */
    private JSONObject fence;
    /**
     * The "Location" object of the payload. It holds a "lon,lat" string plus region, mapType, desc
     * and timestamp fields.
     */
    private JSONObject location;
    private WatchData watchData;
    private View navigateView;
    /**
     * Options of every marker added to the map. zoomToFitBounds includes each of their positions
     * in the camera bounds.
     */
    private ArrayList<MarkerOptions> markerList = null;
    private MarkerOptions markerOptions = null;
    /**
     * Set only when a circular fence is drawn. zoomToFitBounds uses its radius and centre, and
     * does nothing while it is null.
     */
    CircleOptions circleOptions;
    private Polygon polygon;
    /**
     * Vertical anchor of the watch marker as a fraction of the icon height. buildHeadMarker
     * recomputes it so the pin tip, not the icon centre, sits on the position.
     */
    private float anchorY = 0.5f;

    /**
     * Copies the current map status so rotation and tilt are kept, changes only target and zoom,
     * and animates over 500 ms. It does nothing when the map or the point is null.
     */
    private void animateToLocation(LatLng latLng, float zoom) {
        if (baiduMap != null && latLng != null) {
            MapStatus mapStatus = baiduMap.getMapStatus();
            MapStatus.Builder builder = mapStatus != null ? new MapStatus.Builder(mapStatus) : new MapStatus.Builder();
            MapStatus updateStatus = builder.target(latLng).zoom(zoom).build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(updateStatus), 500);
        }
    }

    /**
     * Returns the given point in Baidu coordinates. The region and mapType fields decide how the
     * input is read: COMMON treats it as GCJ-02, GPS as WGS-84, and mapType "1" passes it through
     * unconverted.
     */
    private LatLng convertCoordinate(JSONObject jsonObject, double latitude, double longitude){
        LatLng src = new LatLng(latitude,longitude);
        CoordinateConverter converter = new CoordinateConverter();
        // With a region field present, only the codes listed below cause a conversion. Any other
        // region code returns the point unchanged.
        if(jsonObject.containsKey("region")){
            // The cast needs the parsed region to be an Integer. Another numeric type would throw
            // here.
            int region = (int)jsonObject.get("region");
            // For these four region codes, mapType "2" is read as GPS. Every other value,
            // including a missing mapType, is read as COMMON. Example: region 460 with mapType "2"
            // goes through the GPS branch.
            if(region == 460||region == 461||region == 454||region == 455){
                if(jsonObject.containsKey("mapType")){
                    String mapType = (String)jsonObject.get("mapType");
                    if(mapType.equals("0")){
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        converter.coord(src);
                        src = converter.convert();
                    }else if(mapType.equals("1")){
                        //不用转换
                    }else if(mapType.equals("2")){
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(src);
                        src = converter.convert();
                    }else{
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        converter.coord(src);
                        src = converter.convert();
                    }
                }else{
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    converter.coord(src);
                    src = converter.convert();
                }
            }else if(region == 466){//中国台湾
                // For region 466, every mapType except "1" goes through the GPS conversion. A
                // missing mapType does as well.
                if(jsonObject.containsKey("mapType")){
                    String mapType = (String)jsonObject.get("mapType");
                    if(mapType.equals("0")){
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(src);
                        src = converter.convert();
                    }else if(mapType.equals("1")){
                        //不用转换
                    }else if(mapType.equals("2")){
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(src);
                        src = converter.convert();
                    }else{
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(src);
                        src = converter.convert();
                    }
                }else{
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(src);
                    src = converter.convert();
                }
            }
        }else{//无region字段
            // Without a region field, mapType must be present, because equals is called on it
            // directly. "0" is read as COMMON, "1" is kept as is, and anything else as GPS.
            String mapType = (String)jsonObject.get("mapType");
            if(mapType.equals("0")){
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(src);
                src = converter.convert();
            }else if(mapType.equals("1")){
                //不用转换
            }else{
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(src);
                src = converter.convert();
            }
        }
        // Example: region 454 with mapType "1" returns the original LatLng object unchanged.
        return src;
    }

    /**
     * Needs handler to exist, so onCreate creates it before calling this method. The map setup
     * runs at once, but overlay drawing and camera framing are deferred.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false); // 隐藏百度地图自带控件
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false); // 隐藏默认指南针
        uiSettings.setRotateGesturesEnabled(false); // 关闭旋转手势,防止误触
        if(markerList == null) markerList = new ArrayList<MarkerOptions>();
        // Emptied so that only the markers of this screen feed the bounds computed later.
        markerList.clear();

        // Converts the watch position first, so the camera can jump to it before any overlay
        // exists.
        parseLocation();
        if(watchLocation != null) {
            // 如果有位置信息，直接设置地图中心和缩放级别
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(watchLocation).zoom(19.0f);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            baiduMap.animateMapStatus(mapStatusUpdate, 500);
        }
        // The runnable goes through the main looper after onCreate has returned, so initViews has
        // already set titleView. drawFenceOverlay reads titleView to pick its icons and colours.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips drawing if the activity is closing or the map is gone. onDestroy also
                // removes this callback.
                if(isFinishing() || isDestroyed() || baiduMap == null){
                    return;
                }
                // 延时绘制围栏覆盖物
                drawFenceOverlay();
                // 如果有守护相关的消息，也绘制守护相关的覆盖物
                drawGuardOverlay();
                
                // 确保围栏覆盖物绘制完成后再设置目的地
                if (noticeMsg.getMsgType() != 3) {
                    // 类型3以外的消息，导航目的地设为手表位置
                    if (watchLocation != null) {
                        destination = watchLocation;
                    }
                }
                // Sent only after all overlays are added, so LocationHandler sees the final
                // markerList and circleOptions.
                handler.sendEmptyMessage(0);
            }
        }, 200);
    }

    /**
     * Draws the type 2 fence: a centre marker, then a polygon when shape is 2, otherwise a circle.
     * With drawGuardOverlay, the watch marker is added exactly once for every message type. Here
     * that happens when fence is null, when the polygon has no points, or at the end for type 2.
     */
    private void drawFenceOverlay() {
        if (fence == null) {
            addWatchMarker();
            return;
        }
        
        // Types 23 and 25 with a fence draw nothing here; drawGuardOverlay handles them.
        if(noticeMsg.getMsgType() == 2){
            // 画出安全区域
            if(fence.get("bdLng") != null && fence.get("bdLat") != null) {
                // bdLat and bdLng are taken to be Baidu coordinates already and are used without
                // conversion.
                fenceLocation = new LatLng((Double) fence.get("bdLat"), (Double) fence.get("bdLng"));
            }else{
                // Plain Lat and Lng must then be present as Doubles, and are converted from COMMON
                // into Baidu coordinates.
                fenceLocation = new LatLng((Double) fence.get("Lat"), (Double) fence.get("Lng"));
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(fenceLocation);
                fenceLocation = converter.convert();
            }
            markerOptions = new MarkerOptions().position(fenceLocation);
            // 根据标题设置不同的图标和颜色
            if(titleView.getText().toString().contains(getString(R.string.zhixun_51_out_curve))){
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_safe_curve_location)));
            } else {
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_class_curve_location)));
            }
            markerOptions.anchor(0.5f, 0.5f);
            markerList.add(markerOptions);
            baiduMap.addOverlay(markerOptions);

            // The cast needs an Integer or null. Null, or any shape other than 2, draws a circle.
            Integer shape = (Integer) fence.get("shape");
            if(shape != null && shape == 2){
                // 多边形圈
                List<LatLng> points = new ArrayList<>();
                Type type = new TypeToken<String[]>(){}.getType();
                // points is turned into JSON text and read as a string array. A missing key
                // becomes the text "null", which Gson returns as null, so the check below catches
                // it.
                String[] pointArr = new Gson().fromJson(String.valueOf(fence.get("points")), type);
                // An empty point list stops here; the watch marker is still added.
                if (pointArr == null || pointArr.length == 0) { addWatchMarker(); return; }

                // Each entry is "lng,lat" with longitude first. Example: "116.39,39.91" becomes
                // LatLng(39.91, 116.39). The points are used without coordinate conversion.
                String[] pp0 = pointArr[0].split(",");
                double lng = Double.parseDouble(pp0[0]);
                double lat = Double.parseDouble(pp0[1]);

                // 初始化边界
                double maxLat = lat;
                double minLat = lat;
                double maxLng = lng;
                double minLng = lng;

                // 计算多边形边界
                for (int i = 0; i < pointArr.length; i++){
                    String[] pp = pointArr[i].split(",");
                    lng = Double.parseDouble(pp[0]);
                    lat = Double.parseDouble(pp[1]);
                    points.add(new LatLng(lat, lng));

                    // 更新边界值
                    if(lat > maxLat) maxLat = lat;
                    if(lat < minLat) minLat = lat;
                    if(lng > maxLng) maxLng = lng;
                    if(lng < minLng) minLng = lng;
                }

                // Vertices keep the order of the points array, and that order defines the outline.
                PolygonOptions polygonOptions = new PolygonOptions().points(points);
                // 根据标题设置不同的颜色
                if(titleView.getText().toString().contains(getString(R.string.zhixun_51_out_curve))){
                    polygonOptions.fillColor(getResources().getColor(R.color.color_fill));
                    polygonOptions.stroke(new com.baidu.mapapi.map.Stroke(2, getResources().getColor(R.color.color_stroke)));
                } else {
                    polygonOptions.fillColor(0x1A12A7E5);
                    polygonOptions.stroke(new com.baidu.mapapi.map.Stroke(2, 0x8012A7E5));
                }
                polygon = (Polygon)baiduMap.addOverlay(polygonOptions);
            } else {
                // 绘制圆形
                circleOptions = new CircleOptions();
                circleOptions.center(fenceLocation);

                // 处理Radius可能是整数或字符串的情况
                int radius = 100; // 默认值
                // Radius may arrive as a number or as text. Example: "300" gives 300 m. A missing
                // value or any other type keeps the 100 m default, and non-numeric text throws
                // NumberFormatException.
                Object radiusObj = fence.get("Radius");
                if (radiusObj instanceof Integer) {
                    radius = (Integer) radiusObj;
                } else if (radiusObj instanceof String) {
                    radius = Integer.parseInt((String) radiusObj);
                }

                circleOptions.radius(radius);// 半径
                // 根据标题设置不同的颜色
                if(titleView.getText().toString().contains(getString(R.string.zhixun_51_out_curve))){
                    circleOptions.fillColor(getResources().getColor(R.color.color_fill));
                    Stroke stroke = new Stroke(2, getResources().getColor(R.color.color_stroke));
                    circleOptions.stroke(stroke);
                } else {
                    circleOptions.fillColor(0x1A12A7E5);
                    Stroke stroke = new Stroke(2, 0x8012A7E5);
                    circleOptions.stroke(stroke);
                }
                circleOptions.visible(true);
                // zIndex 3 puts the circle above base overlays. The watch marker is added
                // afterwards so it stays on top.
                circleOptions.zIndex(3);
                baiduMap.addOverlay(circleOptions);
            }
        }
        
        // 在最后添加手表位置marker，确保它在最上层
        if (noticeMsg.getMsgType() == 2) addWatchMarker();
    }

    /**
     * Draws the guard area for type 23 and the polygon area for type 25. It then adds the watch
     * marker for every type except 2. It returns at once when fence is null, because
     * drawFenceOverlay has already added the marker in that case.
     */
    private void drawGuardOverlay() {
        if (fence == null) return;
        if(noticeMsg.getMsgType() == 23){
            // 画出安全区域
            if(fence.get("bdLng") != null && fence.get("bdLat") != null) {
                fenceLocation = new LatLng((Double) fence.get("bdLat"), (Double) fence.get("bdLng"));
            }else{
                fenceLocation = new LatLng((Double) fence.get("Lat"), (Double) fence.get("Lng"));
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(fenceLocation);
                fenceLocation = converter.convert();
            }

            // GType must be a non-null Integer in the payload. The odd values 1, 3, 5 and 7 take
            // the first icon and the colour resources; every other value takes the second icon and
            // fixed blue.
            int gType = (int)payload.get("GType");
            markerOptions = new MarkerOptions().position(fenceLocation);
            if(gType == 1 || gType == 3 || gType == 5 || gType == 7){
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_safe_curve_location)));
            } else {
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_class_curve_location)));
            }
            markerOptions.anchor(0.5f, 0.5f);
            baiduMap.addOverlay(markerOptions);
            markerList.add(markerOptions);

            // The cast needs points to be a JSON array or absent. A non-empty array draws a
            // polygon; otherwise a circle with the Radius rules of drawFenceOverlay is drawn.
            JSONArray points = (JSONArray) fence.get("points");
            if (points != null && !points.isEmpty()) {
                //多边形圈
                Type type = new TypeToken <String[]>(){}.getType();
                // The non-empty check above guarantees addPolygonFromPoints gets at least one
                // entry.
                String[] pointArr = new Gson().fromJson(String.valueOf(fence.get("points")), type);

                // 复用多边形绘制逻辑
                addPolygonFromPoints(pointArr);

            }else {
                // 绘制圆形
                circleOptions = new CircleOptions();
                circleOptions.center(fenceLocation);

                // 处理Radius可能是整数或字符串的情况
                int radius = 100; // 默认值
                Object radiusObj = fence.get("Radius");
                if (radiusObj instanceof Integer) {
                    radius = (Integer) radiusObj;
                } else if (radiusObj instanceof String) {
                    radius = Integer.parseInt((String) radiusObj);
                }

                circleOptions.radius(radius);// 半径
                // 根据守护类型设置不同的颜色
                if(gType == 1 || gType == 3 || gType == 5 || gType == 7){
                    circleOptions.fillColor(getResources().getColor(R.color.color_fill));
                    Stroke stroke = new Stroke(2, getResources().getColor(R.color.color_stroke));
                    circleOptions.stroke(stroke);
                } else {
                    circleOptions.fillColor(0x1A12A7E5);
                    Stroke stroke = new Stroke(2, 0x8012A7E5);
                    circleOptions.stroke(stroke);
                }
                circleOptions.visible(true);
                circleOptions.zIndex(3);
                baiduMap.addOverlay(circleOptions);
            }
        }else if(noticeMsg.getMsgType() == 25){
            // 多边形区域
            Type type = new TypeToken<String[]>(){}.getType();
            // Type 25 has no centre marker or circle, only the polygon. fenceLocation stays null,
            // so LocationHandler centres on the watch.
            String[] pointArr = new Gson().fromJson(String.valueOf(fence.get("points")), type);

            // Without points the watch marker is still added before returning.
            // addPolygonFromPoints needs a non-empty array.
            if (pointArr == null || pointArr.length == 0) { addWatchMarker(); return; }

            // 复用多边形绘制逻辑
            addPolygonFromPoints(pointArr);
        }
        // 在最后添加手表位置marker，确保它在最上层
        if (noticeMsg.getMsgType() != 2) addWatchMarker();
    }

    /**
     * Adds the watch head marker at watchLocation and records it for framing. It does nothing when
     * no location could be parsed.
     */
    private void addWatchMarker() {
        parseLocation();
        if(watchLocation == null) return;

        // Must run before the anchor is read on the next line, because building the icon sets
        // anchorY for that icon.
        BitmapDescriptor headerMarker = buildHeadMarker(this);
        markerOptions = new MarkerOptions().position(watchLocation).anchor(0.5f, anchorY);
        markerOptions.icon(headerMarker);
        markerList.add(markerOptions);
        baiduMap.addOverlay(markerOptions);
    }

    /**
     * Builds the marker icon. The watch head picture is clipped to the watch-head mask and rounded
     * into a circle, then combined with the pin background and the delivery button background. For
     * type 3 an alert picture is placed above it. Sets anchorY as a side effect.
     */
    private BitmapDescriptor buildHeadMarker(Activity activity) {
        String headerPath = watchData.getHeadPath();
        // Loads the head picture from headerPath for this watch's eid, falling back to the default
        // header drawable.
        Drawable drawable = getMyApp().getHeadDrawableByFile(activity.getResources(), headerPath,
                watchData.getEid(), R.drawable.watch_detail_header_default, true);
        Bitmap headerWatch = BitmapFactory.decodeResource(activity.getResources(), R.drawable.map_watch_head_location);
        Bitmap headBitmap = ImageUtil.getMaskBitmap(headerWatch, drawable);
        // A corner radius of half the width turns a square bitmap into a circle.
        headBitmap = ImageUtil.addCornerRadius(headBitmap, headBitmap.getWidth() / 2.0f);
        // 组合水滴图标和传递按钮背景
        Bitmap bgBitmap =  ImageUtil.decodeBitmapRes(activity.getResources(), R.drawable.map_watch_location_man_new);
        Bitmap deliveryBg = ImageUtil.decodeBitmapRes(activity.getResources(), R.drawable.map_watch_delivery_icon_bg_new);
        Bitmap newBitmap = ImageUtil.getWatchLocationBitmap(headBitmap, bgBitmap, deliveryBg);

        // Scales the drop dimensions against a reference width of 50 px. Each size takes the
        // larger of the scaled fixed size and a fraction of the width.
        float scale = bgBitmap.getWidth() / 50f;
        int dropSize = Math.max(Math.round(12 * scale), Math.round(bgBitmap.getWidth() * 0.24f));
        int dropGap = Math.max(Math.round(4 * scale), Math.round(bgBitmap.getWidth() * 0.08f));
        // anchorTip is the pixel row, counted from the top of the combined icon, where the pin
        // should touch the map. Example: a 100×120 background gives scale 2, dropSize max(24, 24)
        // = 24 and dropGap max(8, 8) = 8, so anchorTip = 120 + 8 + 12 = 140.
        int anchorTip = bgBitmap.getHeight() + dropGap + dropSize / 2;

        // 类型3的通知在头像上方添加提示图标
        if (noticeMsg.getMsgType() == 3) {
            Bitmap alertBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.iv_alert_new);
            if (alertBitmap != null) {
                // The canvas is tall enough for the alert picture, the head icon and a 24 dp
                // margin. The head icon is then drawn overlapping the alert picture by that 24 dp.
                int bitmapHeight = newBitmap.getHeight() + alertBitmap.getHeight() + DensityUtil.dip2px(this, 24f);
                int bitmapWidth = Math.max(newBitmap.getWidth(), alertBitmap.getWidth());
                
                Bitmap finalBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(finalBitmap);
                
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                
                // 绘制alert icon
                int iconLeft = (bitmapWidth - alertBitmap.getWidth()) / 2;
                canvas.drawBitmap(alertBitmap, iconLeft, 0, paint);
                
                // 绘制手表头像
                int newBitmapLeft = (bitmapWidth - newBitmap.getWidth()) / 2;
                int newBitmapTop = alertBitmap.getHeight() - DensityUtil.dip2px(this, 24f);
                canvas.drawBitmap(newBitmap, newBitmapLeft, newBitmapTop, paint);
                // The tip row is shifted by the head icon's top offset. Example: alert height 100
                // and 24 dp = 72 px give top 28; with a 160 px head icon the height is 332, so
                // anchorY = (28 + 140) / 332 ≈ 0.506.
                anchorY = (float) (newBitmapTop + anchorTip) / bitmapHeight;
                return BitmapDescriptorFactory.fromBitmap(finalBitmap);
            }
        }

        // Example: anchorTip 140 on a 160 px tall icon gives anchorY 0.875, near the bottom of the
        // icon.
        anchorY = (float) anchorTip / newBitmap.getHeight();
        return BitmapDescriptorFactory.fromBitmap(newBitmap);
    }

    /**
     * Frames the camera around every recorded marker plus the four compass points on the circle's
     * edge. With no circle fence it leaves the camera where initMap put it.
     */
    private void zoomToFitBounds(double p) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        
        // 添加所有标记点的位置
        if(markerList != null && markerList.size() > 0) {
            // Includes the fence marker and the watch marker, which sit in markerList.
            for (int i = 0; i < markerList.size(); i++) {
                builder.include(markerList.get(i).getPosition());
            }
        }
        
        // 处理圆形围栏
        if(circleOptions != null && watchLocation != null && fenceLocation != null) {
            // 确保在圆形中所有点都在边界内
            builder.include(fenceLocation);
            // Watch and centre are included again here, so the bounds hold both even when
            // markerList is empty.
            builder.include(watchLocation);
            
            // 计算圆形的四个边界点
            double radius = circleOptions.getRadius(); // 获取半径（米）
            
            // 根据半径计算四个方向上的点
            // 在经纬度中，1度大约等于111公里
            double latDistance = radius / 111000.0; // 纬度方向距离（度）
            // Converts the radius from metres into degrees, at about 111 km per degree. A degree
            // of longitude shrinks by cos(latitude). Example: 500 m at latitude 30° gives 0.0045°
            // north-south and 500 / 96129 ≈ 0.0052° east-west.
            double lngDistance = radius / (111000.0 * Math.cos(Math.toRadians(fenceLocation.latitude))); // 经度方向距离（度）
            
            // 添加北、南、东、西四个边界点
            builder.include(new LatLng(fenceLocation.latitude + latDistance, fenceLocation.longitude)); // 北
            builder.include(new LatLng(fenceLocation.latitude - latDistance, fenceLocation.longitude)); // 南
            builder.include(new LatLng(fenceLocation.latitude, fenceLocation.longitude + lngDistance)); // 东
            builder.include(new LatLng(fenceLocation.latitude, fenceLocation.longitude - lngDistance)); // 西
            
            // An 80 dp margin on every side keeps the markers and the circle edge off the screen
            // border.
            int padding = DisplayUtil.INSTANCE.dip2pxCalc(this,80);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                builder.build(), padding, padding, padding, padding));
            return;
        }
        // 无法计算边界时移动到圆形围栏中心
        if(circleOptions != null) {
            // Reached only when watchLocation or fenceLocation is null. Centres on the circle at
            // zoom 19 instead.
            animateToLocation(circleOptions.getCenter(), 19);
        }
    }

    /**
     * Shows a single point when no route origin is known. It tries the Baidu map app, then the
     * Amap app, then a Baidu web page in a browser, and stops at the first one that starts.
     */
    private void openMapMarker(LatLng loc){
        boolean isOpened = false;
        //百度地图
        try {
            // startActivity can throw if no activity handles the URI. The catch leaves isOpened
            // false so the next option is tried.
            if (isBaiduMapInstalled()) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/marker?location=" + loc.latitude + "," + loc.longitude));
                startActivity(intent);
                isOpened = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        //高德地图
        if(!isOpened) {
            if (isAmapInstalled()) {
                try {
                    com.amap.api.maps.model.LatLng latlng1 = new com.amap.api.maps.model.LatLng(loc.latitude, loc.longitude);
                    // The Amap app expects its own coordinate system, so the Baidu point is
                    // converted from BAIDU first.
                    com.amap.api.maps.CoordinateConverter converter1 = new com.amap.api.maps.CoordinateConverter(this);
                    converter1.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
                    converter1.coord(latlng1);
                    latlng1 = converter1.convert();
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("androidamap://viewMap?sourceApplication=" + "bbwatch"
                                    + "&lat=" + latlng1.latitude + "&lon=" + latlng1.longitude + "&poiname=" + getString(R.string.watch_location)));
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                    isOpened = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        //webview打开
        if(!isOpened){
            try {
                // The web fallback uses the Baidu coordinates directly and URI-encodes the title
                // string.
                String sURL = "http://api.map.baidu.com/marker?location=" + loc.latitude + "," + loc.longitude
                        + "&title=" + Uri.encode(getString(R.string.watch_location))+ "&output=html&src="+ getResources().getString(R.string.app_name);
                // 将此地址用手机浏览器打开即可生效
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sURL));
                startActivity(webIntent);
            }catch (Exception e){
                e.printStackTrace();
                // The toast appears only if even the browser intent fails to start.
                ToastUtil3.showToast(this, getString(R.string.watch_location_none));
            }
        }
    }

    /**
     * Fills watchLocation and destination from the "location" string of the Location object,
     * converted by convertCoordinate. It does nothing once watchLocation is set, so repeated calls
     * from initMap and addWatchMarker convert only once.
     */
    private void parseLocation() {
        String locStr;
        // Also does nothing when the payload had no Location object, or when the string is empty
        // or has no comma.
        if(watchLocation == null && location != null) {
            locStr = (String) location.get("location");
            if (!TextUtils.isEmpty(locStr)) {
                if (locStr.contains(",")) {
                    // The order is longitude then latitude. Example: "116.40,39.90" gives lon
                    // 116.40 and lat 39.90.
                    String[] values = locStr.split(",");
                    double lon = Double.valueOf(values[0]);
                    double lat = Double.valueOf(values[1]);
                    watchLocation = convertCoordinate(location,lat,lon);
                    destination = watchLocation;
                    mapType = (String) location.get("mapType");
                }
            }
        }
    }

    /**
     * Checks whether the Amap package is installed. The lookup throws NameNotFoundException when
     * it is absent, which leaves packageInfo null and returns false.
     */
    public boolean isAmapInstalled(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
    /**
     * Checks whether the Baidu map package is installed in the same way.
     */
    public boolean isBaiduMapInstalled(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     调用地图导航
     *sy    源坐标
     *ty    终点坐标
     *policy 网页导航的region参数，可为空
     *type  1:步行，2:驾车
     */
    public void startNavigation(LatLng sy, LatLng ty,String policy,int type){
        // A missing destination only shows a toast. A missing origin shows the destination as a
        // single marker through openMapMarker.
        if(ty == null){
          ToastUtil3.showToast(this, getString(R.string.watch_location_none));
          return;
        }
        if(sy == null){
            openMapMarker(ty);
            return;
        }
        // Shared across the Baidu, Amap and web attempts, so only the first success launches
        // anything.
        Boolean isOpened = false;
        //百度地图
        if(isBaiduMapInstalled()){
            // type 1 and any unknown type use walking; only type 2 uses driving.
            String mode = "walking";
            if(type == 1){
                mode = "walking";
            }else if(type == 2){
                mode = "driving";
            }
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/direction?origin=name:" + getResources().getString(R.string.watch_current_location)
                        + "|latlng:" + sy.latitude + "," + sy.longitude
                        + "&destination=name:" + getResources().getString(R.string.watch_location)
                        + "|latlng:" + ty.latitude
                        + "," + ty.longitude + "&mode=" + mode));

                startActivity(intent);
                isOpened = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //高德地图
        if(isAmapInstalled() && !isOpened){
            // Amap route mode: type 1 and unknown types give 4, type 2 gives 2.
            int t = 4;
            if(type == 1){
                t = 4;
            }else if(type == 2){
                t = 2;
            }
            try{
                //坐标转换成gcj-02
                com.amap.api.maps.model.LatLng latLng1 = new com.amap.api.maps.model.LatLng(sy.latitude,sy.longitude);
                com.amap.api.maps.CoordinateConverter converter1  = new com.amap.api.maps.CoordinateConverter(this);
                // Both endpoints are converted from BAIDU into Amap coordinates before building
                // the route URI.
                converter1.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
                converter1.coord(latLng1);
                latLng1 = converter1.convert();

                com.amap.api.maps.model.LatLng latLng2 = new com.amap.api.maps.model.LatLng(ty.latitude,ty.longitude);
                com.amap.api.maps.CoordinateConverter converter2  = new com.amap.api.maps.CoordinateConverter(this);
                converter2.from(com.amap.api.maps.CoordinateConverter.CoordType.BAIDU);
                converter2.coord(latLng2);
                latLng2 = converter2.convert();
                // A null converted origin leaves slat and slon empty in the URI.
                Uri uri = Uri.parse("androidamap://route?sourceApplication=" + "bbwatch" + "&slat=" + (latLng1==null?"":latLng1.latitude)
                        + "&slon=" + (latLng1==null?"":latLng1.longitude) + "&sname=" + getResources().getString(R.string.watch_current_location)
                        + "&dlat=" + latLng2.latitude + "&dlon=" + latLng2.longitude
                        + "&dname=" + getResources().getString(R.string.watch_location)
                        + "&dev=0&&t=" + t);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
                isOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //使用网页打开
        if (!isOpened) {
            try {
                String mode = "walking";
                if(type == 1){
                    mode = "walking";
                }else if(type == 2){
                    mode = "driving";
                }
                // The web route names its endpoints with the sy and watch_destination strings. The
                // region parameter is left empty when policy is null.
                String sURL = "http://api.map.baidu.com/direction?origin=latlng:" + sy.latitude + "," + sy.longitude
                        + "|name:" + getString(R.string.sy)
                        + "&destination=latlng:" + ty.latitude + "," + ty.longitude
                        + "|name:" + getString(R.string.watch_destination) + "&mode=" + mode +"&output=html&region="+(policy!=null?policy:"")+"&src="+getResources().getString(R.string.app_name);
                // 将此地址用手机浏览器打开即可生效
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(sURL));
                startActivity(webIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws a polygon from "lng,lat" strings and puts an area label at the midpoint of their
     * bounding box. Colours and label come from the fence's etype. The array must have at least
     * one entry, and each entry must hold two numbers separated by a comma.
     */
    private void addPolygonFromPoints(String[] pointArr) {
        List<LatLng> points = new ArrayList<>();

        // The first point seeds the bounds, so the loop can compare every point, including this
        // one, against real values.
        String[] pp0 = pointArr[0].split(",");
        double lng = Double.parseDouble(pp0[0]);
        double lat = Double.parseDouble(pp0[1]);

        // 初始化边界
        double maxLat = lat;
        double minLat = lat;
        double maxLng = lng;
        double minLng = lng;

        // 计算多边形边界
        for (int i = 0; i < pointArr.length; i++) {
            String[] pp = pointArr[i].split(",");
            lng = Double.parseDouble(pp[0]);
            lat = Double.parseDouble(pp[1]);
            points.add(new LatLng(lat, lng));

            // 更新边界值
            if (lat > maxLat) maxLat = lat;
            if (lat < minLat) minLat = lat;
            if (lng > maxLng) maxLng = lng;
            if (lng < minLng) minLng = lng;
        }
        PolygonOptions polygonOptions = new PolygonOptions().points(points);
        // The label sits at the bounding-box centre, which can differ from the area's visual
        // centre. Example: points (116.0, 39.0) and (116.2, 39.4) put it at LatLng(39.2, 116.1).
        LatLng polygonCenter = new LatLng((maxLat + minLat) / 2, (maxLng + minLng) / 2);
        TextOptions textOptions = new TextOptions().fontSize(24).position(polygonCenter);
        // "danger" is drawn in red and "safe" in green, both with 8 px outlines. Any other etype,
        // including a missing one, uses blue and is labelled as a safe area.
        if("danger".equals(fence.get("etype"))){
            polygonOptions.fillColor(0x10FF0000);
            polygonOptions.stroke(new com.baidu.mapapi.map.Stroke(8, 0xFFFF0000));
            textOptions.text("危险区域").fontColor(0xFFFF0000);
        }else if("safe".equals(fence.get("etype"))){
            polygonOptions.fillColor(0x1000BC81);
            polygonOptions.stroke(new com.baidu.mapapi.map.Stroke(8, 0xFF00BC81));
            textOptions.text("安全区域").fontColor(0xFF00BC81);
        }else{
            polygonOptions.fillColor(0x1A12A7E5);
            polygonOptions.stroke(new com.baidu.mapapi.map.Stroke(8, 0x8012A7E5));
            textOptions.text("安全区域").fontColor(0x8012A7E5);
        }
        polygon = (Polygon)baiduMap.addOverlay(polygonOptions);
        baiduMap.addOverlay(textOptions);
    }

    /**
     * Runs the camera framing on the main thread once the delayed overlay task has finished.
     */
    private class LocationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only message handled; the delayed runnable in initMap sends it.
            if(msg.what == 0){
                // 计算地图缩放级别以显示完整圆形
                if (fenceLocation != null) {
                    // 使用百度地图计算器计算两点之间的距离（米）
                    double distance = DistanceUtil.getDistance(watchLocation, fenceLocation);
                    // zoomToFitBounds frames the camera from markerList and circleOptions.
                    zoomToFitBounds(distance);
                } else {
                    // 如果没有围栏信息，直接缩放到显示当前位置
                    animateToLocation(watchLocation, 18);
                }
            }
        }
    }

    /********************* UI事件 **********************/
    @Override
    public void onClick(View v) {
        // Zoom in and zoom out change the zoom level by one step over 500 ms.
        switch(v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.zoomin:
                // 地图放大
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), 500);
                break;
            case R.id.zoomout:
                // 地图缩小
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(), 500);
                break;
            case R.id.navigate:
                // The origin is the current map centre, not the phone's position. The destination
                // is the watch position, and navigation is on foot.
                startNavigation(baiduMap != null ? baiduMap.getMapStatus().target : null, destination, null, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the notice, picks which JSON objects to read for its type, then builds the map and the
     * views. handler must exist before initMap runs, because initMap posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warnning_baidu);
        // The notice must be in the Intent under EXTRA_NOTICE; every later step reads its type and
        // content.
        noticeMsg = getIntent().getParcelableExtra(NoticeMsgData.EXTRA_NOTICE);
        getMyApp().sdcardLog("test : "+noticeMsg.getContent());
        LogUtil.e("water src id = "+noticeMsg.getSrcEid());
        for(int i=0;i< getMyApp().getCurUser().getWatchList().size();i++){
            LogUtil.e("water watch id = "+ getMyApp().getCurUser().getWatchList().get(i).getEid());
        }
        // Looks up the watch that sent the notice. buildHeadMarker and the type 23 titles need it
        // to be found.
        watchData = getMyApp().getCurUser().queryWatchDataByEid(noticeMsg.getSrcEid());
        if (noticeMsg.getMsgType() == 2){
            ((TextView)findViewById(R.id.title_tv)).setText(R.string.curve_warning);
            // The content is JSON text. Types 2 and 25 read the fence from "EFence" and the
            // position from "Location".
            payload = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            fence = (JSONObject) payload.get("EFence");
            location = (JSONObject) payload.get("Location");
        }
        else if (noticeMsg.getMsgType()==25) {
            ((TextView)findViewById(R.id.title_tv)).setText(R.string.curve_warning);
            payload = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            fence = (JSONObject) payload.get("EFence");
            location = (JSONObject) payload.get("Location");
        }
        else if (noticeMsg.getMsgType() == 3){
            ((TextView)findViewById(R.id.title_tv)).setText(R.string.curve_notice);
            payload = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            location = (JSONObject) payload.get("Location");
        }
        else if (noticeMsg.getMsgType() == 20) {
            ((TextView)findViewById(R.id.title_tv)).setText(getString(R.string.sos_warning));
            payload = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            location = (JSONObject) payload.get("Location");
        }
        else if (noticeMsg.getMsgType() == 23){
            ((TextView)findViewById(R.id.title_tv)).setText(R.string.warning_guardaway);
            payload = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            // Guard notices keep their area under "Guard", and drawGuardOverlay and initViews read
            // it through the same fence field.
            fence = (JSONObject) payload.get("Guard");
            location = (JSONObject) payload.get("Location");
            LogUtil.e("jdoe warning loc = "+location.toJSONString());

            // 检查行程信息
            if (payload != null && payload.containsKey("Trip")) {
                JSONObject tripObj = (JSONObject) payload.get("Trip");
                Object tripTypeObj = tripObj.get("tripType");
                int tripType = 0;
                if (tripTypeObj instanceof Integer) {
                    tripType = (Integer) tripTypeObj;
                } else if (tripTypeObj instanceof String) {
                    tripType = Integer.parseInt((String) tripTypeObj);
                }
            }
        }
        else{
            finish();
        }

        handler = new LocationHandler();
        // Sets the Amap offline map directory before any map work begins.
        MapsInitializer.sdcardDir = BralalorApp.getMapOfflineDir().getPath();
        watchData = getMyApp().getCurUser().queryWatchDataByEid(noticeMsg.getSrcEid());
        initMap();
        initViews();
    }


    @Override
    protected void onDestroy() {
        // Removes the pending overlay runnable and any queued message 0, so neither runs against a
        // destroyed map.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The Baidu MapView must receive the activity's pause, resume, save and destroy calls to
     * manage its own resources.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Sets up the white status bar and toolbar, the button listeners, and the title, description
     * and time texts for each message type. Runs after initMap but before the delayed overlay
     * task, which reads titleView.
     */
    private void initViews() {
        // 设置状态栏颜色为白色
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        // 修改toolbar背景为白色
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        }
        backButton = (ImageButton) findViewById(R.id.back_LL);
        backButton.setOnClickListener(this);
        findViewById(R.id.zoomin).setOnClickListener(this);
        findViewById(R.id.zoomout).setOnClickListener(this);
        navigateView = findViewById(R.id.navigate);
        navigateView.setOnClickListener(this);
        navigateView.setVisibility(View.VISIBLE);
        descView = (TextView) findViewById(R.id.tv);
        timeView = (TextView) findViewById(R.id.time_text);
        titleView = (TextView)findViewById(R.id.msg_title_text);
        // The watch nickname fills the name slot of most title formats below.
        String watchName = getMyApp().getCurUser().queryNicknameByEid(noticeMsg.getSrcEid());
        if (noticeMsg.getMsgType() == 2){
            String timestamp = (String) location.get("timestamp");
            int fenceType = 0;
            // Fence Type may be a number or text. 1 selects the "in" strings, 2 the "out" strings,
            // and any other value leaves the title unset.
            Object typeObj = fence.get("Type");
            if (typeObj instanceof Integer) {
                fenceType = (Integer) typeObj;
            } else if (typeObj instanceof String) {
                fenceType = Integer.parseInt((String) typeObj);
            }
            if (fenceType == 1) {
                if (timestamp == null) {
                    titleView.setText(getString(R.string.string_in, watchName, fence.get("Name")));
                } else {
                    titleView.setText(getString(R.string.string_in_time, watchName, TimeUtil.getTimeHHMM(timestamp), fence.get("Name")));
                }
            } else if (fenceType == 2) {
                if (timestamp == null) {
                    titleView.setText(getString(R.string.string_out, watchName, fence.get("Name")));
                } else {
                    titleView.setText(getString(R.string.string_out_time, watchName, TimeUtil.getTimeHHMM(timestamp), fence.get("Name")));
                }
            }
            descView.setText((String) location.get("desc"));
            // A location timestamp takes priority over the notice timestamp and is formatted with
            // mode 1.
            if(timestamp == null){
                timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
            }else {
                timeView.setText(TimeUtil.getTime(timestamp,1));
            }
        } else if (noticeMsg.getMsgType() == 25){
            String msgType = "";
            String event = "";
            // The full content is parsed again here to read msg_type, event and newEvent from its
            // top level.
            JSONObject fenceData = (JSONObject) JSONValue.parse(noticeMsg.getContent());
            msgType = (String) fenceData.get("msg_type");
            event = (String) fenceData.get("event");
            String newEvent = (String) fenceData.get("newEvent");
            // A city notice whose newEvent is "out_in" gets its title from GuardNoticeHelper, and
            // its location fields may be missing.
            if(("city".equals(msgType))
                    && newEvent != null && !TextUtils.isEmpty(newEvent)
                    && "out_in".equals(newEvent)
                    ){
                descView.setText(location != null? (String) location.get("desc"): "");
                String timestamp = location != null? (String) location.get("timestamp"): null;
                if (TextUtils.isEmpty(timestamp)) {
                    timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
                } else {
                    timeView.setText(TimeUtil.getTime(timestamp, 1));
                }
                titleView.setText(GuardNoticeHelper.buildLocationChangeText(this, watchName, fence));
            }else if(!msgType.equals("danger") && !msgType.equals("safe")&& !msgType.equals("city")) {
                if (msgType.equals("water")) {
                    timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
                    String desc = watchName + getString(R.string.move_water_desc);
                    titleView.setText(desc);
                    descView.setText((String) location.get("desc"));
                }else {
                    timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
                    String desc = getString(R.string.move_out, watchName);
                    titleView.setText(desc);
                    descView.setText((String) location.get("desc"));
                }
            }else {
                descView.setText((String) location.get("desc"));
                String timestamp = (String) location.get("timestamp");
                if(timestamp == null){
                    timeView.setText(TimeUtil.getTime4(this, noticeMsg.getTimestamp()));
                }else {
                    timeView.setText(TimeUtil.getTime4(this, timestamp));
                }

                // Maps etype to an area word: danger, safe, or city when etype is blank or
                // missing. Any other etype leaves area empty, which selects the fence-name strings
                // below.
                String etypeStr = (String) fence.get("etype");
                String area = "";
                if("danger".equals(etypeStr)){
                    area = "危险区域";
                }else if("safe".equals(etypeStr)){
                    area = "安全区域";
                }else if (!StrUtil.isNotBlank(etypeStr)) {
                    area = "城市";
                }
                // With area empty, the fence efname is shown, with "..." when it is missing.
                // Danger notices use the danger-area strings with a time; safe and city notices
                // use the moveto strings with the area word.
                if("in".equals(event)){
                    if(TextUtils.isEmpty(area)){
                        String efname = (String) fence.get("efname");
                        if(efname == null){
                            efname = "...";
                        }
                        if(timestamp == null) {
                            titleView.setText(getString(R.string.string_in, watchName, efname));
                        }else {
                            titleView.setText(getString(R.string.string_in_time, watchName, TimeUtil.getTimeHHMM(timestamp), efname));
                        }
                    }else{
                        if(msgType.equals("danger")){
                            if(timestamp == null) {
                                String text = getString(R.string.dangerarea_in, watchName, TimeUtil.getTimeHHMM(noticeMsg.getTimestamp()));
                                titleView.setText(text);
                            }else{
                                String text = getString(R.string.dangerarea_in, watchName, TimeUtil.getTimeHHMM(timestamp));
                                titleView.setText(text);
                            }
                        }else{
                            String text = getString(R.string.moveto_in, watchName,area);
                            titleView.setText(text);
                        }
                    }
                }else if("out".equals(event)){
                    if(TextUtils.isEmpty(area)){
                        String efname = (String) fence.get("efname");
                        if(efname == null){
                            efname = "...";
                        }
                        if(timestamp == null) {
                            titleView.append(getString(R.string.string_out, watchName, efname));
                        }else {
                            titleView.append(getString(R.string.string_out_time, watchName, TimeUtil.getTimeHHMM(timestamp), efname));
                        }
                    }else{
                        if(msgType.equals("danger")){
                            if(timestamp == null) {
                                String text = getString(R.string.dangerarea_out, watchName, TimeUtil.getTimeHHMM(noticeMsg.getTimestamp()));
                                titleView.setText(text);
                            }else{
                                String text = getString(R.string.dangerarea_out,watchName, TimeUtil.getTimeHHMM(timestamp));
                                titleView.setText(text);
                            }
                        }else{
                            String text = getString(R.string.moveto_out, watchName, area);
                            titleView.setText(text);
                        }
                    }
                }
            }
        } else if (noticeMsg.getMsgType() == 3) {
            // The nickname and the notice time (format 2) are passed as the two format arguments
            // of safety_watch.
            Object[] objs = new Object[2];
            objs[0] = getMyApp().getCurUser().queryNicknameByEid(noticeMsg.getSrcEid());
            objs[1] = TimeUtil.getTime(noticeMsg.getTimestamp(),2);
            titleView.setText(getString(R.string.safety_watch, objs));
            descView.setText((String) location.get("desc"));
            timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp(),1));
        }else if (noticeMsg.getMsgType() == 20) {
            String name = getMyApp().getCurUser().queryNicknameByEid(noticeMsg.getSrcEid());
            titleView.setText(getString(R.string.watch_call_sos, name));
            descView.setText((String) location.get("desc"));
            timeView.setText(TimeUtil.getTime(noticeMsg.getTimestamp()));
        }
        else if(noticeMsg.getMsgType() == 23){
            // Trip notices with tripType 1 or 2 use the trip message text; other trip types use
            // the trip guard status text. tripType may be a number or text.
            if (payload.containsKey("Trip")) {
                JSONObject tripObj = (JSONObject) payload.get("Trip");
                Object tripTypeObj = tripObj.get("tripType");
                Integer tripType = null;
                if (tripTypeObj instanceof Integer) {
                    tripType = (Integer) tripTypeObj;
                } else if (tripTypeObj instanceof String) {
                    tripType = Integer.parseInt((String) tripTypeObj);
                }
                // A Trip without a tripType leaves the title unset.
                if (tripType != null) {
                    if(tripType == 1 || tripType == 2){
                        titleView.setText(GuardNoticeHelper.getTripMessageText(getMyApp(), payload, watchData.getEid(), true));
                    }else{
                        titleView.setText(GuardNoticeHelper.getTripGuardStatusText(getMyApp(), payload, watchData.getEid()));
                    }
                }
            }else{
                titleView.setText(GuardNoticeHelper.getGuardMessageText(getMyApp(), payload, watchData.getEid()));
            }
            descView.setText((String) location.get("desc"));
            // Reads the timestamp from the payload's Location object, the same object parsed into
            // location.
            JSONObject loc = (JSONObject) payload.get("Location");
            String timestamp = (String) loc.get("timestamp");
            timeView.setText(TimeUtil.getTime(timestamp));
        }
    }

}
