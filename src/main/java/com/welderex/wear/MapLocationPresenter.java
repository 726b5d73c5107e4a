/*
 * Drives the watch-location map screen. It draws phone and watch markers through a MapAdapterApi,
 * sends position, history, navigation and health requests, and reports results to a
 * LocationCallback. Replies to its own cloud messages return through doCallBack, which updates
 * WatchData and LocationCache before calling the callback, so the screen can redraw with
 * showWatchMarkers. Navigation mode is filled by startNavigation and drawn when a sub_action 524
 * reply succeeds; it draws a route with start, end and moving markers, and while it lasts
 * showWatchMarkers draws nothing. setMapOverlayManager and setLocationCallback must run first,
 * because several paths use both fields without a null check.
 */
package com.welderex.wear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.MapConstant.CoordinateType;
import com.evdevan.mapadapter.MapConstant.MapProvider;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.mapadapter.indoor.IndoorFloorListAdapter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.activitys.HealthSportMainActivity;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LocationAnimalBitmap;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Passed as the CloudCallback of each request it sends, so their replies come back through
 * doCallBack on this instance.
 */
public class MapLocationPresenter implements CloudCallback {
    /**
     * Supplies the user, the watch list, the offline and power-state maps, config switches, stored
     * preferences and the NetService; the constructor reads it at once, so it must be non-null.
     */
    private BralalorApp app;
    private Context context;
    // 网络服务对象
    private NetService netService;
    // 手机定位提供者
    private LocationProvider phoneLocationProvider;
    // 地图覆盖层管理器
    private MapAdapterApi mapOverlayManager;
    // 位置回调
    private LocationCallback locationCallback;
    // 手机位置图标
    public XunMarker phoneMarker;
    // 手表地卟点管理Map
    private Map<String, XunMarker> watchMarkers;
    // 手表地卟点位置
    private List<XunLatLng> watchLatLngs;
    // 最近一次绘制时的关注手表
    private WatchData lastFocusWatch;
    // 手机定位开启标志
    private boolean locationEnabled;
    // 权限对话框
    Dialog permissionDialog;
    // 存储每个手表新数据请求发出时的时间戳
    private HashMap<String, Long> lastRequestTimes = new HashMap<>();
    // 缓存健康信息，避免频繁请求
    private HashMap<String, String> healthInfoCache = new HashMap<>();
    // 健康信息缓存的时间戳
    private HashMap<String, Long> healthCacheTimes = new HashMap<>();
    // 手机位置图标任务
    private LocationTask locationTracker = null;
    // 路线规划点
    private ArrayList<XunLatLng> routePoints = new ArrayList<>();
    // 路线规划导航ID
    private String routeKey;
    /**
     * 导航状态绘制
     */
    private XunPolyline routePolyline;
    /**
     * Start, end and moving-watch markers of the active route. Each redraw removes and replaces
     * them, and stopNavigation removes all three together with the polyline.
     */
    private XunMarker navStartMarker;
    private XunMarker navEndMarker;
    private XunMarker navWatchMarker;
    /**
     * Position of the moving navigation marker. startNavigation resets it to null, drawWatchMarker
     * sets it to the first route point while it is still null, and updatePhoneLocation moves it.
     */
    private XunLatLng watchLatLng;
    /**
     * 室内地图相关变量
     */
    public IndoorMapInfo indoorInfo = null; // 当前室内地图信息

    // 恢复导航覆盖物
    private void refreshNavigationOverlays() {
        // 清除所有手表标记，避免重叠
        for (Map.Entry<String, XunMarker> entry : watchMarkers.entrySet()) {
            // Plain watch markers are removed and forgotten so only the navigation markers stay on
            // the map. showWatchMarkers returns early while the focus watch navigates, so these
            // markers come back only after navigation ends.
            mapOverlayManager.removeMarker(entry.getValue());
        }
        watchMarkers.clear();

        // Needs at least one entry in routePoints, as filled by startNavigation, because the
        // start, end and moving markers read its first element.
        drawRoutePolyline();
        drawStartEndMarkers();
        drawWatchMarker();
        zoomToRoute();
    }

    /**
     * 绘制折线
     */
    private void drawRoutePolyline() {
        // 删除现有折线
        XunPolyline route = this.routePolyline;
        // The old line is removed first so repeated redraws do not stack routes; on the first draw
        // the field is null and nothing is removed.
        if (route != null) mapOverlayManager.removePolyline(route);

        // 构建新折线
        this.routePolyline = new XunPolyline(context)
                .setXunLatLngList(routePoints)
                .setWidth(24)
                .setColorId(context.getResources().getColor(R.color.color_99C1522));

        // 添加到地图
        mapOverlayManager.addPolyline(routePolyline);
    }

    /**
     * 绘制导航的开始结束点
     */
    private void drawStartEndMarkers() {
        // 计算开始结束点
        int size = routePoints.size();
        // Start and end are the first and last route points. With a single point both markers sit
        // on it, and an empty list throws IndexOutOfBoundsException here.
        XunLatLng xunLatLngStart = routePoints.get(0);
        XunLatLng xunLatLngEnd = routePoints.get(size - 1);

        // 地图绘制开始点
        if (navStartMarker != null) {
            // The old start marker is replaced rather than joined by a second one. Anchor 0.5,
            // 0.89 places the icon's lower middle, not its centre, on the point.
            mapOverlayManager.removeMarker(navStartMarker);
            navStartMarker = null;
        }
        // 生成新图标
        navStartMarker = new XunMarker(context)
                .setXunLatLng(xunLatLngStart)
                .setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_map_navi_start))
                .setAnchor(0.5F, 0.89f)
                .setTag("navi_start_marker");
        mapOverlayManager.buildMarkerInfo(context, navStartMarker, false);

        // 地图绘制结束点
        if (navEndMarker != null) {
            mapOverlayManager.removeMarker(navEndMarker);
            navEndMarker = null;
        }
        // 生成新图标
        navEndMarker = new XunMarker(context)
                .setXunLatLng(xunLatLngEnd)
                .setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_map_navi_end))
                .setAnchor(0.5F, 0.89f)
                .setTag("navi_end_marker");
        mapOverlayManager.buildMarkerInfo(context, navEndMarker, false);
    }

    /**
     * 绘制手表图标
     */
    private void drawWatchMarker() {
        // 生成移动点位置，初始化为开始点
        if (this.watchLatLng == null) watchLatLng = routePoints.get(0);

        // 地图绘制移动点
        if (navWatchMarker != null) {
            // Before any position update the marker starts on the first route point; later calls
            // reuse the position set by updatePhoneLocation. The old marker is removed so only one
            // moving marker exists.
            mapOverlayManager.removeMarker(navWatchMarker);
            navWatchMarker = null;
        }
        // 生成新图标
        Bitmap bitmap = createWatchBitmap(context, app.getCurUser().getFocusWatch(), true);
        // The avatar pin of the focus watch is rebuilt on every call, so each position update also
        // redraws the icon.
        navWatchMarker = new XunMarker(context).setXunLatLng(watchLatLng).setBitmap(bitmap).setAnchor(0.5F, 0.89f).setTag("navi_watch_marker");
        mapOverlayManager.buildMarkerInfo(context, navWatchMarker, false);
    }

    /**
     * 缩放到路线
     */
    private void zoomToRoute() {
        // Fits the camera to every route point, including the start and the end.
        mapOverlayManager.zoomToPoints(routePoints, 100);
    }

    /**
     * Only stores references and creates empty marker state; the map manager and the callback come
     * later through their setters. netService may be null here, and the request methods then try
     * to start the service.
     */
    public MapLocationPresenter(BralalorApp app, Context context){
        this.app = app;
        this.netService = app.getNetService();
        this.context = context;
        this.watchMarkers = new HashMap<>();
        this.watchLatLngs = new ArrayList<>();
    }

    /**
     * 创建手表位置标记的位图
     */
    private Bitmap createWatchBitmap(Context context, WatchData watchData, boolean isFocusOnly) {
        // Masks the head drawable from getHeadDrawableByFile into the point background, then
        // combines the result with the pin image. The resources are decoded again on every call.
        Bitmap originBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_watch_count_point);
        Drawable headerBitmap = app.getHeadDrawableByFile(context.getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.header_icon_gray);
        Bitmap resizedBmp = ImageUtil.getMaskBitmap(originBmp, headerBitmap);
        return isFocusOnly
                ? ImageUtil.getLocationBitmap(resizedBmp, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watch_point))
                : ImageUtil.getLocationBitmap(resizedBmp, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watch_point));
    }

    /**
     * 显示手表位置标记
     */
    private void showWatchMarker(WatchData watchData, XunLatLng xunLatLng, Bitmap[] icons,
                                 float anchorX, float anchorY, String description, boolean isFlat, int watchState, String healthInfo) {

        LogUtil.e("gan--- showWatchMarker: actionWatchLocationChanged=:time:" + TimeUtil.getTimeStampGMT());
        // Tapping the info window makes a stat call, then opens HealthSportMainActivity from the
        // stored context.
        View.OnClickListener infoWindowClickLister = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiDuStatCollect.onBaiDuStatHandlerById(context, 153);
                Intent intent = new Intent(context, HealthSportMainActivity.class);
                context.startActivity(intent);
            }
        };

        // An existing marker for the EID is updated in place, raised to z-index 10 above new
        // markers at 6, and refreshed with showInfoWindow. A new marker goes through
        // buildInfoWindow and is stored under the EID. More than one icon means an animated frame
        // set, and an empty healthInfo is passed on as null.
        if (watchMarkers.containsKey(watchData.getEid()) && watchMarkers.get(watchData.getEid()) != null) {
            XunMarker xunMarker = watchMarkers.get(watchData.getEid());
            xunMarker.setXunLatLng(xunLatLng).setBitmap(icons[0]).setBitmapArray(icons)
                    .setAnchor(anchorX, anchorY).setzIndex(10f).setPeriod(10).setIsFlat(false);
            // Runs before the bubble is shown so that hasHealth and healthText already match this
            // healthInfo.
            showMood(xunMarker, healthInfo);
            mapOverlayManager.showInfoWindow(context, xunMarker, icons.length > 1, isFlat, watchState, TextUtils.isEmpty(healthInfo) ? null : healthInfo,null, infoWindowClickLister);
        } else {
            XunMarker xunMarker = new XunMarker(context)
                    .setXunLatLng(xunLatLng).setBitmap(icons[0]).setBitmapArray(icons)
                    .setAnchor(anchorX, anchorY).setzIndex(6f).setPeriod(10).setIsFlat(false);
            showMood(xunMarker, healthInfo);

            mapOverlayManager.buildInfoWindow(context, xunMarker, icons.length > 1, isFlat, watchState, TextUtils.isEmpty(healthInfo) ? null : healthInfo,null, infoWindowClickLister);
            watchMarkers.put(watchData.getEid(), xunMarker);
        }
    }

    /**
     * The marker's bubble shows the health line from the marker (hasHealth, healthText): today's mood of the health
     * snapshot (data.emotion: value 1 to 4, dateTime in epoch milliseconds), none without one.
     */
    private static void showMood(XunMarker marker, String healthInfo) {
        // The nested casts need healthInfo to parse to an object holding data.emotion. Any missing
        // level, wrong type or unparsable number throws a RuntimeException such as
        // NullPointerException, ClassCastException or NumberFormatException, which leaves mood
        // null.
        String mood = null;
        try {
            JSONObject emotion = (JSONObject) ((JSONObject) ((JSONObject) JSONValue.parse(healthInfo)).get("data")).get("emotion");
            // value and dateTime must arrive as JSON strings; a numeric field fails the String
            // cast and counts as no mood.
            int value = Integer.parseInt((String) emotion.get("value"));
            String day = TimeUtil.getDayTimeStrFromDate(new java.util.Date(Long.parseLong((String) emotion.get("dateTime"))));
            // Only a mood dated today, compared as day strings, with a value from 1 to 4 is shown.
            // For example, value "3" with today's dateTime picks index 2, the third text, while
            // the same value from yesterday shows nothing.
            if (day.equals(TimeUtil.getDay()) && value >= 1 && value <= 4) {
                mood = new String[]{"宝贝心情愉悦", "宝贝心情平静", "宝贝心情紧张", "宝贝心情低落"}[value - 1];
            }
        } catch (RuntimeException noMood) {
            // no snapshot, or one without today's mood
        }
        // Both fields are always overwritten, so an older mood is cleared when the new snapshot
        // has none.
        marker.hasHealth = mood != null;
        marker.healthText = mood;
    }

    /**
     * 显示室内楼层标记图标
     */
    private void showFloorWatchMarker(WatchData watchData, XunLatLng xunLatLng, Bitmap[] icons, float anchorX, float anchorY, String description, boolean isFlat, int watchState) {
        // 备注名
        String remarkName = watchData.getNickname();
        // Stays empty, so the marker has no floor label, unless the check below finds and shows a
        // floor.
        String floorStr = "";

        // 手表当前位置
        LocationData loc = watchData.getCurLocation();
        /***************************** 楼层显示开始 ***********************************************/
        // 定位的楼层信息
        String floor = null;
        // The location's own floor is used except on a 779 device or when it is empty. Otherwise
        // the ptFloorInfo floor is used, and null means no floor is known. Example: a non-779
        // watch with floor "2F" uses "2F"; a 779 device uses its ptFloorInfo floor even when
        // getFloor is set.
        if (!watchData.isDevice779() && loc.getFloor() != null && !loc.getFloor().isEmpty()) {
            floor = loc.getFloor();
        } else if (loc.getPtFloorInfo() != null && loc.getPtFloorInfo().floor != null && !loc.getPtFloorInfo().floor.isEmpty()) {
            floor = loc.getPtFloorInfo().floor;
        }

        // A floor label appears only when watchState is not 1, no position request is pending and
        // a floor is known. The marker is then drawn flat with a 0.95 bottom anchor and later gets
        // animation type 3.
        if (watchState != 1 && !watchData.isReqLocation && !TextUtils.isEmpty(floor)) {
            floorStr = context.getString(R.string.map_fct_watch_multi_floor, remarkName, floor);
            isFlat = true;
            anchorX = 0.5f;
            anchorY = 0.95f;
        }
        /***************************** 楼层显示结束 ***********************************************/

        // 更新手表地卟点位置
        if (watchMarkers.containsKey(watchData.getEid()) && watchMarkers.get(watchData.getEid()) != null) {
            // The old marker is always removed and a new one built, so the label, flatness and
            // animation type match the current call. This differs from showWatchMarker, which
            // updates in place.
            XunMarker xunMarker = watchMarkers.get(watchData.getEid());
            mapOverlayManager.removeMarker(xunMarker);
            watchMarkers.remove(watchData.getEid());
        }

        // Only the first icon is set, so activity frame sets show their first frame. Period 20
        // differs from the 10 used for other watch markers.
        XunMarker newXunMarker = new XunMarker(context).setXunLatLng(xunLatLng).setAnchor(anchorX, anchorY).setzIndex(6f).setPeriod(20).setIsFlat(false).setBitmap(icons[0]).setTitle(floorStr);
        if (isFlat) {
            newXunMarker.setMarkerAnimationType(3);
        }
        mapOverlayManager.buildMarkerLabel(context, newXunMarker, isFlat, watchState);
        watchMarkers.put(watchData.getEid(), newXunMarker);
    }

    /**
     * 清理过期的健康信息缓存
     */
    private void clearExpiredHealthCache() {
        long currentTime = System.currentTimeMillis();
        // Removes entries through the iterator, which walking healthCacheTimes needs to avoid
        // ConcurrentModificationException, and drops the cached info under the same EID.
        Iterator<Map.Entry<String, Long>> timeIter = healthCacheTimes.entrySet().iterator();
        while (timeIter.hasNext()) {
            Map.Entry<String, Long> entry = timeIter.next();
            String eid = entry.getKey();
            Long cacheTime = entry.getValue();

            // 如果缓存时间超过1分钟，清理该缓存
            if (cacheTime != null && (currentTime - cacheTime) > 60 * 1000) {
                timeIter.remove();
                healthInfoCache.remove(eid);
                LogUtil.d("清理过期健康信息缓存: " + eid);
            }
        }
    }

    /**
     * 请求手表位置
     */
    private void requestWatchLocations(boolean includeAllWatches) {
        // With includeAllWatches false, only the focus watch is asked; each request passes false
        // for both flags.
        List<WatchData> diffMsgWatchList = new ArrayList<>();
        if (includeAllWatches) {
            diffMsgWatchList.addAll(app.getWatchList());
        } else {
            diffMsgWatchList.add(app.getCurUser().getFocusWatch());
        }
        for (WatchData data : diffMsgWatchList) {
            requestWatchLocation(data, false, false);
        }
    }

    /**
     * Asks one watch for a fresh position (sub_action 100, 20 s timeouts); the reply comes to doCallBack.
     * Returns whether the request went out (the caller then marks the watch as locating).
     */
    public boolean requestWatchLocation(WatchData data, boolean isBySelf, boolean isNeedPlayAnim) {
        // Message 30011 carries sub_action 100 for this one EID. The reply is handled in
        // doCallBack under CID 30012, which reads sub_action and TEID back from the request.
        final MyMsgData dismsg = new MyMsgData();
        dismsg.setCallback(this);
        dismsg.setTimeout(20 * 1000);
        dismsg.setFinalTimeout(20 * 1000);
        dismsg.setNeedNetTimeout(true);
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 100);
        dismsg.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, TimeUtil.generateMsgSN(),
                app.getToken(), null, new String[]{data.getEid()}, pl));
        // A held NetService is used without checking readiness. Only when none is held is the
        // service started if needed and fetched again; it is then used only if its websocket is
        // ready, and otherwise false is returned and no time is recorded.
        if (netService != null) {
            // The send time is stored per EID so updateCurrentLocation can work out how long the
            // fix took; a later request overwrites it.
            netService.sendMessage2(dismsg);
            // 记录本次请求的时间戳
            lastRequestTimes.put(data.getEid(), System.currentTimeMillis());
            return true;
        } else {
            if (app.getNetService() == null) {
                app.startNetStervice();
            }
            netService = app.getNetService();
            if (netService != null && netService.isWebsocketReady()) {
                netService.sendMessage2(dismsg);
                // 记录本次请求的时间戳
                lastRequestTimes.put(data.getEid(), System.currentTimeMillis());
                return true;
            }
            return false;
        }
    }

    /**
     * 请求云端位置列表
     */
    private void requestCloudLocations(boolean includeAllWatches) {
        List<WatchData> diffMsgWatchList = new ArrayList<>();
        if (includeAllWatches) {
            diffMsgWatchList.addAll(app.getWatchList());
        } else {
            diffMsgWatchList.add(app.getCurUser().getFocusWatch());
        }
        for (WatchData data : diffMsgWatchList) {
            // Message 50031 asks the history for one entry (Size 1) per watch, keyed with
            // getReversedOrderTime of a fixed time string. The reply is handled in doCallBack as
            // CID 50032.
            MyMsgData omsg = new MyMsgData();
            omsg.setCallback(this);
            final JSONObject pl = new JSONObject();
            pl.put("EID", data.getEid());
            pl.put("Key", TimeUtil.getReversedOrderTime("21000101010101001"));
            pl.put("Size", 1);
            omsg.setReqMsg(app.obtainCloudMsgContent(50031, pl));
            // Same sending rule as requestWatchLocation, but a message that cannot be sent is
            // dropped without any result.
            if (netService != null) {
                netService.sendMessage2(omsg);
            } else {
                if (app.getNetService() == null) {
                    app.startNetStervice();
                }
                netService = app.getNetService();
                if (netService != null && netService.isWebsocketReady()) {
                    netService.sendMessage2(omsg);
                }
            }
        }
    }

    /**
     * 根据楼层角标切换地图室内地图图层
     */
    public void switchIndoorFloor(int index, RecyclerView recyclerView, IndoorFloorListAdapter indoorFloorListAdapter, boolean isNeedUpdUi) {
        /************************************************* 切楼层开始 ******************************************************/
        // 更新樓層信息
        if (indoorInfo.floorIds != null) {
            // The floor list runs opposite to floorIds and floorNames, so list position index maps
            // to array element itemCount - index - 1. With 5 items, index 0 gives element 4 and
            // index 1 gives element 3. indoorInfo and floorNames must be non-null; floorIds may be
            // absent.
            indoorInfo.floorId = indoorInfo.floorIds[indoorFloorListAdapter.getItemCount() - index - 1];
        }
        indoorInfo.floorName = indoorInfo.floorNames[indoorFloorListAdapter.getItemCount() - index - 1];
        // After the id and name are set, the whole indoorInfo goes to setProjection, which
        // switches the drawn floor.
        LogUtil.e("xlk setMapIndoorByFloor mMapIndoorInfo = " + indoorInfo.toString());
        // 切换楼层
        mapOverlayManager.setProjection(indoorInfo);
        /************************************************* 切楼层结束 ******************************************************/

        /************************************************* UI展示开始 ****************************************************/
        if (isNeedUpdUi) {
            // Both branches select the position. Only calls not started by a tap (isNeedUpdUi
            // false), such as updateIndoorFloorByLocation, also call refreshSelectedPosition; taps
            // from setupIndoorFloorList pass true.
            indoorFloorListAdapter.setSelectedPosition(index);
        } else {
            indoorFloorListAdapter.setSelectedPosition(index);
            indoorFloorListAdapter.refreshSelectedPosition(index);
        }
        recyclerView.smoothScrollToPosition(index);
        /************************************************* UI展示结束 ****************************************************/
    }

    /**
     * 根据定位楼层切换地图室内地图图层
     */
    public void updateIndoorFloorByLocation(LocationData loc, RecyclerView recyclerView, IndoorFloorListAdapter indoorFloorListAdapter) {
        String floor = null;
        boolean  isDevice779 = false;
        // 手表数据
        WatchData nowWatch = app.getCurUser().getFocusWatch();

        // The 779 check uses the focus watch, not the owner of the location passed in.
        if (nowWatch != null && nowWatch.isDevice779()) {
            isDevice779 = true;
        }
        if (!isDevice779 && loc.getFloor() != null && !loc.getFloor().isEmpty()) {
            floor = loc.getFloor();
        } else if (loc.getPtFloorInfo() != null && loc.getPtFloorInfo().floor != null && !loc.getPtFloorInfo().floor.isEmpty()) {
            floor = loc.getPtFloorInfo().floor;
        }

        // The floor switches only for an indoor fix (pt_outdoor 0 or indoor "1") with a known
        // floor. The floor is upper-cased for the list lookup, so "b1" becomes "B1", and
        // indoorInfo must be non-null. switchIndoorFloor then overwrites floorName from
        // floorNames.
        if ((loc.getPt_outdoor() == 0 || (loc.getIndoor() != null && loc.getIndoor().equals("1")))
                && floor != null) {
            String newFloor = floor.toUpperCase();
            app.sdcardLog("setMapIndoorByLocation floor : " + newFloor + ", isDevice779: " + isDevice779);
            int index = indoorFloorListAdapter.getFloorPosition(newFloor);
            this.indoorInfo.floorName = floor;
            switchIndoorFloor(index, recyclerView, indoorFloorListAdapter, false);
        }
    }

    /**
     * 处理手机定位变化的回调
     */
    public interface LocationCallback {
        /**
         * Called from the phone location provider's listener with its success flag and position.
         */
        void onPhoneLocationChange(boolean success, XunLatLng xunLatLng);

        /**
         * state as sent here: 2 for a live fix or success reply, 1 for a history entry, and -1 or
         * -2 for failures, with an optional message.
         */
        void onWatchLocationChange(String eid, int state, String description);

        /**
         * Used instead of onWatchLocationChange when the payload has a trip key; the full payload
         * is passed along.
         */
        void onGuardLocationChange(String eid, int state, String description, JSONObject payload);
    }

    /**
     * 设置地图管理器
     */
    public void setMapOverlayManager(MapAdapterApi mapOverlayManager) {
        // showWatchMarkers and stopNavigation check this for null; the other drawing methods use
        // it directly.
        this.mapOverlayManager = mapOverlayManager;
    }

    /**
     * 显示手机位置
     */
    public void showPhoneMarker(XunLatLng xunLatLng) {
        // The phone icon is decoded again on every update.
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_phone_point);

        // The first fix creates a flat marker at z-index 0, below watch markers at 6 and 10,
        // through getMarkerSnippet. Later fixes move the same marker with updateMarkerPosition.
        if (phoneMarker == null) {
            phoneMarker = new XunMarker(context).setXunLatLng(xunLatLng).setBitmap(iconBitmap).setAnchor(0.5F, 0.65f).setzIndex(0f).setPeriod(10).setIsFlat(true);
            mapOverlayManager.getMarkerSnippet(context, phoneMarker);
        } else {
            phoneMarker.setXunLatLng(xunLatLng).setBitmap(iconBitmap).setAnchor(0.5F, 0.65f).setzIndex(0f).setPeriod(10).setIsFlat(true);
            mapOverlayManager.updateMarkerPosition(context, phoneMarker, xunLatLng);
        }

        // The view fits the watch points from the last showWatchMarkers plus this phone point;
        // copying keeps the phone point out of watchLatLngs. The bindMarker call that follows
        // needs locationTracker, so this only works between startPhoneLocation and
        // stopPhoneLocation.
        List<XunLatLng> phonePointList = new ArrayList<>(watchLatLngs);
        phonePointList.add(xunLatLng);

        // 缩放适配所有点（包含手机和手表）
        // 执行地图移动动画
        mapOverlayManager.zoomToPoints(phonePointList, 500);

        // 绑定手机图标
        locationTracker.bindMarker(mapOverlayManager , phoneMarker);
    }

    /** Draws every authorised watch around the focus last drawn, the map fitted to them all. */
    public void showAllWatchMarkers() {
        // Passes no provider; showWatchMarkers draws nothing while no focus has been drawn yet.
        showWatchMarkers(true, lastFocusWatch, null, "show all watches");
    }

    /**
     * 显示手表位置标记
     */
    public synchronized void showWatchMarkers(boolean showAllWatches, WatchData focusWatch, MapProvider mapProvider, String description) {
        // Stored before the checks below, so showAllWatchMarkers reuses this focus even when this
        // call draws nothing. The method is synchronized, so concurrent callers on one presenter
        // run one after another.
        lastFocusWatch = focusWatch;
        LogUtil.e("gan--- showWatchMarker: showAllWatchFlag=" + showAllWatches + ":time:" + TimeUtil.getTimeStampGMT() + "source:" + description);
        // Nothing is drawn without a focus watch, during navigation, or before the map manager is
        // set.
        if (focusWatch == null) return;

        if (focusWatch.isNavigating) {
            // 导航中不刷新手表标记
            return;
        }

        if (mapOverlayManager == null) {
            return;
        }

        // 清空手表位置缓存列表，避免位置累积
        watchLatLngs.clear();

        // 显示关注手表位置
        Iterator<WatchData> watchDataIterator;
        // watchLatLngs was just cleared, so it holds only this pass's points; showPhoneMarker also
        // fits the view to it later.
        List<WatchData> diffMsgWatchList = new ArrayList<>();
        // All mode keeps only watches with authorised map data and leaves markers of unauthorised
        // watches in place. Single mode removes every other watch's marker, and the focus marker
        // too when the focus is not authorised.
        if (showAllWatches) { // 所有手表位置
            // 列表遍历
            for (WatchData data : app.getWatchList()) {
                if (PersonalAuth.isMapDataAuthorised(app, data.getEid())) {
                    diffMsgWatchList.add(data);
                }
            }
        } else { // 仅仅当前关注手表
            // 清除非关注手表
            for (WatchData watchData : app.getWatchList()) {
                if (!watchData.getEid().equals(focusWatch.getEid())
                        && watchMarkers.containsKey(watchData.getEid())) {
                    // 隐藏手表图标
                    mapOverlayManager.removeMarker(watchMarkers.get(watchData.getEid()));
                    watchMarkers.remove(watchData.getEid());
                }
            }

            if (PersonalAuth.isMapDataAuthorised(app, focusWatch.getEid())) {
                diffMsgWatchList.add(focusWatch);
            } else if (watchMarkers.containsKey(focusWatch.getEid())) {
                mapOverlayManager.removeMarker(watchMarkers.get(focusWatch.getEid()));
                watchMarkers.remove(focusWatch.getEid());
            }
        }

        watchDataIterator = diffMsgWatchList.iterator();
        while (watchDataIterator.hasNext()) {
            WatchData watchData = watchDataIterator.next();

            LocationData loc = watchData.getCurLocation();
            // A watch without a location or coordinates is skipped and keeps whatever marker it
            // had.
            if (loc == null) continue;
            XunLatLng xunLatLng = loc.getXunLatLng();
            if (xunLatLng == null) continue;
            watchLatLngs.add(xunLatLng);

            // 更新时间状态
            String showTs = TimeUtil.getLocationTimeIntervalDescInCard(context, loc.getTimestamp());
            // While a request is pending, the time text becomes the requesting text and the avatar
            // icon is used.
            if (watchData.isReqLocation) {
                showTs = context.getString(R.string.location_is_requesting);
            }
            boolean is_show_floor = false;
            if (loc.getPtFloorInfo() != null) {
                is_show_floor = loc.getPtFloorInfo().is_show_floor;
            }

            LogUtil.i("MapFctFragmentLocationPresenter  showWatchMarkerNormal watch.isReqLocation = " + watchData.isReqLocation);

            // 更新图标
            Bitmap[] iconBitmaps;
            // Icon choice: a pending request gives the avatar. Otherwise a known activity status
            // picks an animated frame set, for example "3" gives the running frames. Statuses 1, 8
            // and 10, unknown values and a missing status fall back to the avatar.
            if (watchData.isReqLocation) {
                iconBitmaps = new Bitmap[]{
                        createWatchBitmap(context, watchData, watchData.getEid().equals(focusWatch.getEid()))
                };
            } else if (loc.getPtActive() != null && loc.getPtActive().status != null) {
                // 动物图标显示
                switch (loc.getPtActive().status) {
                    case "2":// 骑行
                        iconBitmaps = LocationAnimalBitmap.getBikeAnimalBitmapsByState(context);
                        break;
                    case "3":// 跑步
                        iconBitmaps = LocationAnimalBitmap.getRunAnimalBitmapsByState(context);
                        break;
                    case "4":// 徒步
                        iconBitmaps = LocationAnimalBitmap.getWalkAnimalBitmapsByState(context);
                        break;
                    case "5":// 静坐
                        iconBitmaps = LocationAnimalBitmap.getStaticSitDownAnimalBitmapsByState(context);
                        break;
                    case "6":// 上楼
                        iconBitmaps = LocationAnimalBitmap.getUpFloorAnimalBitmapsByState(context);
                        break;
                    case "7":// 下楼
                        iconBitmaps = LocationAnimalBitmap.getDownFloorAnimalBitmapsByState(context);
                        break;
                    case "9":// 乘车
                        iconBitmaps = LocationAnimalBitmap.getTakeCarAnimalBitmapsByState(context);
                        break;
                    case "11":// 乘坐地铁
                        iconBitmaps = LocationAnimalBitmap.getTakeSubwayAnimalBitmapsByState(context);
                        break;
                    case "1":
                    case "8":
                    case "10":
                    default:
                        iconBitmaps = new Bitmap[]{
                                createWatchBitmap(context, watchData, watchData.getEid().equals(focusWatch.getEid()))
                        };
                        break;
                }
            } else {
                iconBitmaps = new Bitmap[]{
                        createWatchBitmap(context, watchData, watchData.getEid().equals(focusWatch.getEid()))
                };
            }

            // 查询离线状态
            Integer watchState = app.getmWatchOfflineState().get(watchData.getEid());
            // An EID with no recorded state counts as 1, which this method handles as offline.
            if (watchState == null) {
                watchState = 1;
            }

            // 规避手表未开启的状态
            Integer isOn = app.getmWatchIsOn().get(watchData.getEid());
            // A power value of 2 also forces state 1. In state 1 the offline prompt replaces the
            // time text and the avatar replaces any animation, so a running watch with isOn 2
            // shows the still avatar and the offline text.
            if (1 == watchState || (isOn != null && isOn == 2)) {
                watchState = 1;
                showTs = PromptUtils.getOfflinePrompt5(app, watchData.getEid());
            }
            if (watchState == 1) {
                iconBitmaps = new Bitmap[]{
                        createWatchBitmap(context, watchData, watchData.getEid().equals(focusWatch.getEid()))
                };
            }
            try {
                // The log line calls getCurLocation again; any exception it throws is caught, so
                // logging cannot stop the drawing.
                app.sdcardLog("showWatchMarker watchState0" + description + ":" + showTs + ":" + watchState + ":" + isOn + ":" + watchData.getEid() + ":" + watchData.isReqLocation + ":" + watchData.getCurLocation().getTimestamp() + ":" + loc.getTimestamp() + ":" + TimeUtil.getTimeStampLocal());
                LogUtil.e("showWatchMarker watchState0" + description + ":" + showTs + ":" + watchState + ":" + isOn + ":" + watchData.getEid() + ":" + watchData.isReqLocation + ":" + watchData.getCurLocation().getTimestamp() + ":" + loc.getTimestamp() + ":" + TimeUtil.getTimeStampLocal());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 健康信息
            String healthInfo = healthInfoCache.get(watchData.getEid());

            /***************************************绘制手表图标************************************************************/

            // 定位展示方式
            if (app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSwitch_608_floor_marker()) {
                // The floor-marker switch comes from the focus watch's device config and sets the
                // style for every watch in this pass. That style shows floors but no mood; the
                // other style shows the mood from healthInfoCache, which requestWatchHealthInfo
                // fills.
                showFloorWatchMarker(watchData, xunLatLng, iconBitmaps, 0.5f, 0.95f, showTs, false, watchState);
            } else {
                showWatchMarker(watchData, xunLatLng, iconBitmaps, 0.5f, 0.95f, showTs, false, watchState, healthInfo);
            }
        }
        /***************************************绘制手表图标************************************************************/

        XunMarker phoneMarker = this.phoneMarker;
        // The phone point is added after the watch loop only for framing. With no drawable watch,
        // a lone phone point still takes the single-point camera move below.
        if (phoneMarker != null) {
            XunLatLng markerXunLat =  phoneMarker.xunLatLng;
            if (markerXunLat != null) {
                watchLatLngs.add(markerXunLat);
            }
        }

        /***************************************同时显示多个点位的时候************************************************************/
        // 地图视野自适应
        if (watchLatLngs.size() > 1) {
            // 执行地图移动动画
            mapOverlayManager.zoomToPoints(watchLatLngs,500);
            // Two or more points, watches and phone together, are fitted into one view.
            LogUtil.i("MapFctFragmentLocationPresenter  zoom = "+mapOverlayManager.getZoomLevel());
        }
        // 单个点位缩放世界点
        else if (watchLatLngs.size() == 1) {
            // For one point, zoom rules apply in order, each later one overriding: 18 by default,
            // 17 when the focus accuracy exceeds 100, 19 for an indoor fix while an indoor map is
            // up, and otherwise 20 when hasIndoorFloorData holds. Example: accuracy 150 outdoors
            // without floor data gives 17; the same fix indoors with indoorInfo set gives 19.
            int zoom = 18;

            // 室内外判断更改
            if (focusWatch.getCurLocation() != null && focusWatch.getCurLocation().getAccuracy() > 100f) {
                zoom = 17;
            }

            if (focusWatch.getCurLocation() != null && (focusWatch.getCurLocation().getPt_outdoor() == 0 ||
                    (focusWatch.getCurLocation().getIndoor() != null && focusWatch.getCurLocation().getIndoor().equals("1")) )
                    && indoorInfo != null) {
                zoom = 19;
            } else if (BuildInfoAssistLoction.hasIndoorFloorData(app, focusWatch.getCurLocation())) {
                zoom = 20;
            }

            // 执行地图移动动画
            mapOverlayManager.moveCamera(watchLatLngs.get(0), zoom, 500);
        }
        /***************************************同时显示多个点位的时候************************************************************/
    }

    /**
     * 启动手机定位
     */
    public void startPhoneLocation(MapProvider mapProvider) {
        // Gets the provider for this map type and starts it. Each fix goes straight to
        // locationCallback, which must already be set.
        phoneLocationProvider = MapProviderManager.getInstance().getLocationProvider(mapProvider);
        phoneLocationProvider.init(app);

        phoneLocationProvider.setOnLocationChangeListener(new LocationProvider.OnLocationChangeListener() {
            @Override
            public void onLocationChanged(boolean success, XunLatLng xunLatLng) {
                locationCallback.onPhoneLocationChange(success, xunLatLng);
            }
        });

        phoneLocationProvider.start();

        // 清除已有任务
        if (locationTracker != null) {
            // A running tracker is stopped and unbound before its replacement is made, so two
            // trackers never hold the phone marker. showPhoneMarker binds the new tracker later.
            locationTracker.stop();
            locationTracker.bindMarker(null,null);
            locationTracker = null;
        }

        // 创建新的定位任务实例
        locationTracker = new LocationTask(app);
        locationTracker.start();
    }

    /**
     * 停止手机定位
     */
    public void stopPhoneLocation() {
        // The provider object is kept and only stopped; the next startPhoneLocation replaces it.
        if (phoneLocationProvider != null) { // 停止定位
            phoneLocationProvider.stop();
        }

        if (locationTracker != null) {
            locationTracker.stop();
            locationTracker.bindMarker(null,null);
            locationTracker = null;
        }
    }

    /**
     * 更新手表位置数据
     */
    public void updateCurrentLocation(JSONObject payload) {
        LogUtil.e("gan--- updateCurrentLocation: " + payload + ":time:" + TimeUtil.getTimeStampGMT());
        // Payloads for an EID not in the current user's watches or pens are ignored.
        String eid = (String) payload.get("EID");
        // Watches are looked up first, then pens, by the same EID.
        WatchData watchData = app.getCurUser().queryWatchDataByEid(eid) != null ? app.getCurUser().queryWatchDataByEid(eid)
                : app.getCurUser().queryPenDataByEid(eid);
        if (watchData == null) {
            return;
        }

        // The fix is parsed with the previous location as its base and stored on the WatchData and
        // in LocationCache before the callback fires, so listeners read the new value.
        LocationData loc = LocationData.parseLocation(app, payload, watchData.getCurLocation());
        watchData.setCurLocation(loc);
        // 更新进缓存
        LocationCache cache = LocationCache.getInstance(app);
        cache.putLocation(watchData.getEid(),loc);

        // 计算本次请求耗时
        if (lastRequestTimes.containsKey(eid) && lastRequestTimes.get(eid) != null) {
            // Elapsed time is cut to whole seconds: a request at 1000 ms answered at 13500 ms
            // gives 12. The request time is not cleared, so a later payload for the same watch
            // also counts from that request.
            long requestTime = lastRequestTimes.get(eid);
            long currentTime = System.currentTimeMillis();
            long timeDiffInSeconds = (currentTime - requestTime) / 1000;
            loc.setUse_time((int) timeDiffInSeconds);
        }

        // Both branches report state 2; only a trip payload goes to the guard callback.
        if (payload.containsKey("trip")) {
            locationCallback.onGuardLocationChange(watchData.getEid(), 2, null, payload);
        } else {
            locationCallback.onWatchLocationChange(watchData.getEid(), 2, null);
        }
    }

    /**
     * 切换定位图标状态并返回新状态
     */
    public boolean toggleLocationIcon(ImageView locationIcon, boolean currentState) {
        // Only swaps the icon and returns the flipped value; callers store it in locationEnabled.
        boolean newState = !currentState;
        int iconRes = newState ? R.drawable.layers_ic_locationon_blue : R.drawable.layers_ic_locationon_gray;
        locationIcon.setBackgroundResource(iconRes);
        return newState;
    }

    /** Flips between the focus watch alone and all watches on the map; the choice is kept. */
    public boolean toggleAllWatches(ImageView allWatchIcon, boolean currentState) {
        // The choice is stored under flag_show_allwatch and returned to the caller for the redraw.
        boolean newState = !currentState;
        allWatchIcon.setBackgroundResource(newState ? R.mipmap.map_ico_signal : R.mipmap.map_ico_nosignal);
        app.setValue("flag_show_allwatch", newState);
        return newState;
    }

    /** Flips between the plain and the satellite map; the choice is kept. */
    public MapConstant.MapType toggleMapType(ImageView mapTypeIcon, MapConstant.MapType currentType) {
        // Normal switches to satellite, and any other type, satellite included, switches to
        // normal. The stored value is 1 for satellite and 0 otherwise.
        boolean satellite = currentType == MapConstant.MapType.MAP_TYPE_NORMAL;
        mapTypeIcon.setBackgroundResource(satellite ? R.mipmap.map_ico_map : R.mipmap.map_ico_satellite);
        app.setValue("is_show_satellite", satellite ? 1 : 0);
        return satellite ? MapConstant.MapType.MAP_TYPE_SATELLITE : MapConstant.MapType.MAP_TYPE_NORMAL;
    }

    /**
     * 更新导航中的手表位置
     */
    public void updatePhoneLocation(String locationData) {
        // Moves the navigation watch marker. cur_point lat and lng must be JSON doubles, because
        // the casts throw ClassCastException for integers or strings. The point is built as
        // GCJ-02.
        JSONObject root = (JSONObject) JSONValue.parse(locationData);
        JSONObject curPoint = (JSONObject) root.get("cur_point");

        double lat = (double) curPoint.get("lat");
        double lng = (double) curPoint.get("lng");

        watchLatLng = new XunLatLng(context, lat, lng, CoordinateType.COORDINATE_GCJ02);
        // drawWatchMarker removes the marker and rebuilds it at the new point.
        drawWatchMarker();
    }

    @Override
    public void doCallBack(JSONObject json1, JSONObject json2) {
        LogUtil.i("MapFctFragmentLocationPresenter  reqMsg : " + json1);
        LogUtil.i("MapFctFragmentLocationPresenter  respMsg : " + json2);

        // CID must arrive as an Integer. 30012 is handled as the control reply and 50032 as the
        // history reply; other CIDs are ignored.
        int CIDcode = (int) json2.get("CID");

        switch (CIDcode) {
            case 30012: // 定位控制

                JSONObject pl = (JSONObject) json1.get("PL");
                int sub_action = (int) pl.get("sub_action");
                String eid = ((String[]) json1.get("TEID"))[0];
                WatchData watchData = app.getCurUser().queryWatchDataByEid(eid);

                int errCode = CloudBridgeUtil.getCloudMsgRC(json2);

                // 导航接口事件处理
                if (sub_action == 524) {
                    if (watchData == null) {
                        break;
                    }
                    if (errCode == 1) {
                        watchData.isNavigating = true;
                        // 处理导航时的恢复逻辑（类似showWatchMarker）
                        refreshNavigationOverlays();
                    } else {
                        // 结束导航：移除标记和路线
                        watchData.isNavigating = false;
                        stopNavigation();
                    }
                    LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.watch.navi.state"));
                } else if (sub_action == 100) {
                    // For a position request: -201 or -202 report no permission; -160 or 0 report
                    // the watch as off with the offline prompt; -200 reports state -2 only while a
                    // request is still marked pending; 1 reports state 2; anything else reports
                    // state -1 with no text.
                    if (errCode == -201 || errCode == -202) {
                        locationCallback.onWatchLocationChange(eid, -1, context.getString(R.string.watch_location_no_permission));
                    } else if (errCode == -160 || errCode == 0) {
                        // 当前手表关机中
                        locationCallback.onWatchLocationChange(eid, -1, PromptUtils.getOfflinePrompt1(app, eid));
                    } else if (errCode == -200) { // code_poslose
                        if (watchData != null && watchData.isReqLocation) {
                            locationCallback.onWatchLocationChange(eid, -2, context.getString(R.string.request_loc_fail_prompt_text));
                        }
                    }else if(errCode == 1){
                        locationCallback.onWatchLocationChange(eid ,2,null);
                    }else {
                        locationCallback.onWatchLocationChange(eid, -1, null);
                    }
                }
                break;

            // Each List entry is keyed by its time, which is copied into the entry as timestamp
            // before parsing. Every entry updates the watch, LocationCache and the callback with
            // state 1.
            case 50032:
                if (1 == CloudBridgeUtil.getCloudMsgRC(json2)) {
                    JSONObject locationInfo = (JSONObject) json2.get("PL");
                    if (locationInfo != null) {
                        JSONObject locationMap = (JSONObject) locationInfo.get("List");
                        if (locationMap != null) {
                            try {
                                Iterator iterator = locationMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    JSONObject entryValue = (JSONObject) entry.getValue();
                                    entryValue.put("timestamp", entry.getKey());
                                    String cloudLocationEid = (String) entryValue.get("EID");
                                    WatchData watchElement = app.getCurUser().queryWatchDataByEid(cloudLocationEid);
                                    // An EID not among the user's watches gives a null
                                    // watchElement. The exception ends the loop for the remaining
                                    // entries, while earlier entries stay applied.
                                    LocationData newLocation = LocationData.parseLocation(app, entryValue, watchElement.getCurLocation());
                                    watchElement.setCurLocation(newLocation);
                                    LocationCache cache = LocationCache.getInstance(app);
                                    cache.putLocation(watchElement.getEid(), newLocation);
                                    locationCallback.onWatchLocationChange(cloudLocationEid , 1 ,null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * 通知位置变化
     */
    public void notifyWatchLocationChange(WatchData watchData, int state) {
        // Sends no description; state is passed through unchanged.
        locationCallback.onWatchLocationChange(watchData.getEid(), state, null);
    }

    /**
     * 检查并显示手机位置
     */
    public void checkPhoneLocation(Activity mainActivity, WatchData watchData, ImageView locationIcon,
                                   MapProvider mapProvider, boolean isMultiWatch) {
        // Without location permission, a usage explanation dialog opens, the permissions are
        // requested with request code 3, and this call does nothing more. With permission, any
        // explanation dialog still open is dismissed.
        String[] permissions = PermissionUtils.locationPermissions;

        // 检查位置权限
        if (!PermissionUtils.hasPermissions(mainActivity, permissions)) {
            String authUseDescription = mainActivity.getString(2131886580, mainActivity.getString(2131890014), mainActivity.getString(2131889979))
                    + mainActivity.getString(2131889985, mainActivity.getString(2131889889));
            permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(mainActivity, authUseDescription);

            ActivityCompat.requestPermissions(mainActivity, permissions, 3);
            return;
        } else {
            ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
        }

        // 检查是否需要显示提示对话框
        if (!locationEnabled) {
            // While phone location is off, this call turns it on; otherwise it turns it off. A
            // prompt is chosen when a source is disabled, checked in order: both off, then Wi-Fi
            // off, then GPS off.
            String tipMessage = "";
            // True only when both Wi-Fi and GPS are off.
            boolean isWifiAndGpsOpen = !SystemUtils.isWifiOpen(mainActivity) && !SystemUtils.isGpsOpen(mainActivity);

            if (isWifiAndGpsOpen) {
                tipMessage = mainActivity.getString(R.string.phone_phone_location_check_setting_prompt_text3);
            } else if (!SystemUtils.isWifiOpen(mainActivity)) {
                tipMessage = mainActivity.getString(R.string.phone_phone_location_check_setting_prompt_text4);
            } else if (!SystemUtils.isGpsOpen(mainActivity)) {
                tipMessage = mainActivity.getString(R.string.phone_phone_location_check_setting_prompt_text2);
            }

            // With no prompt, or with prompts turned off in the stored preference, location starts
            // at once. Otherwise the dialog is shown and location starts only from its OK button.
            if (TextUtils.isEmpty(tipMessage)) {
                // 启动手机位置
                locationEnabled = toggleLocationIcon(locationIcon, locationEnabled);
                startPhoneLocation(mapProvider);
            } else if (!app.getBoolValue("share_pref_vphone_location_show_tips", false)) {
                DialogUtil.CustomCheckDialog(mainActivity,
                        mainActivity.getString(R.string.phone_phone_location_check_setting_prompt_title),
                        tipMessage,
                        mainActivity.getString(R.string.phone_phone_location_check_setting_prompt_option_text),
                        new DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        },
                        mainActivity.getString(R.string.ok),
                        new DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 启动手机位置
                                locationEnabled = toggleLocationIcon(locationIcon, locationEnabled);
                                startPhoneLocation(mapProvider);
                            }
                        },
                        mainActivity.getString(R.string.w_offline_alarm_no_prompt_option_text),
                        new DialogUtil.OnSelectorDialogLister() {
                            @Override
                            public Boolean onClick(View view) {
                                // The third option flips the stored no-prompt preference and
                                // returns the new value to the dialog.
                                boolean newState = !app.getBoolValue("share_pref_vphone_location_show_tips", false);
                                app.setValue("share_pref_vphone_location_show_tips", newState);
                                return newState;
                            }
                        }).show();
                return;
            } else {
                // 启动手机位置
                locationEnabled = toggleLocationIcon(locationIcon, locationEnabled);
                startPhoneLocation(mapProvider);
            }
        } else {
            // 停止手机位置
            locationEnabled = toggleLocationIcon(locationIcon, locationEnabled);
            // Turning off stops the provider and the tracker, removes the phone marker, and
            // redraws the watches so the view refits without the phone point.
            stopPhoneLocation();

            // 移除手机图标
            mapOverlayManager.removeMarker(phoneMarker);
            phoneMarker = null;

            // 重新显示手表图标
            showWatchMarkers(isMultiWatch, watchData, mapProvider,"checkPhoneLocation");
        }
    }

    /** An indoor map came up (show) or went away: its info is kept and the floor list shown only while it is up. */
    public void onIndoorMapChange(boolean show, IndoorMapInfo mapIndoorInfo, WatchData focusedWatch, MapProvider mapProvider,
                                  RecyclerView recyclerView, IndoorFloorListAdapter indoorFloorListAdapter) {
        // Clearing indoorInfo also turns off indoor zoom 19, hides the floor label in
        // onCameraZoomChange, and makes floor taps ignored.
        indoorInfo = show ? mapIndoorInfo : null;
        recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The floor follows the watch only when the list has floors; updateIndoorFloorByLocation
        // writes into the indoorInfo set above.
        if (show && focusedWatch != null && focusedWatch.getCurLocation() != null && indoorFloorListAdapter.getItemCount() > 0) {
            updateIndoorFloorByLocation(focusedWatch.getCurLocation(), recyclerView, indoorFloorListAdapter);
        }
    }

    /** The camera moved: the indoor floor's name and arrow show while an indoor map is up and the map is zoomed in to it. */
    public void onCameraZoomChange(Context context, float zoomLevel, ImageView arrowView, TextView floorNameView) {
        // Name and arrow show from zoom 17 up, so zoom 16.5 hides them even on an indoor map.
        boolean showFloor = indoorInfo != null && zoomLevel >= 17;
        arrowView.setVisibility(showFloor ? View.VISIBLE : View.GONE);
        floorNameView.setVisibility(showFloor ? View.VISIBLE : View.GONE);
        if (showFloor) {
            floorNameView.setText(indoorInfo.floorName);
        }
    }

    /**
     * 隐藏地图室内楼层列表图层
     */
    public void hideIndoorLayout(boolean isMultiWatch, IndoorMapInfo mapIndoorInfo, WatchData focusedWatch,
                                 MapProvider mapProvider, ConstraintLayout indoorRelativeLayout,
                                 ImageView locationIcon, ImageView showAllWatchesIcon, RecyclerView recyclerView,
                                 IndoorFloorListAdapter indoorFloorListAdapter) {

        // 隐藏室内地图信息
        indoorRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * 清空手表位置标记缓存
     */
    public void clearWatchMarkers() {
        // Only forgets the markers and makes no removeMarker call, so the next showWatchMarkers
        // builds new ones.
        watchMarkers.clear();
    }

    /**
     * 停止导航
     */
    public void stopNavigation() {
        // Clears the flag on the current focus watch. The marker and polyline fields and
        // routePoints are kept.
        app.getCurUser().getFocusWatch().isNavigating = false;

        // 移除开始终点、移动点标记、折线
        if (mapOverlayManager != null) {
            mapOverlayManager.removeMarker(navStartMarker);
            mapOverlayManager.removeMarker(navEndMarker);
            mapOverlayManager.removeMarker(navWatchMarker);
            mapOverlayManager.removePolyline(routePolyline);
        }
    }


    public void stopNavigationIfMatch(String eid, String key) {
        // Ends navigation only for the focus watch, only while it navigates, and only when key
        // equals the routeKey from startNavigation; key must be non-null. Clearing routeKey stops
        // the same key from matching again.
        if (app.getCurUser().getFocusWatch().getEid().equals(eid)
                && app.getCurUser().getFocusWatch().isNavigating
                && key.equals(routeKey)) {
            app.getCurUser().getFocusWatch().isNavigating = false;
            routeKey = "";
            stopNavigation();
        }
    }

    public void requestNavigationState() {
        // Without a held NetService nothing is sent. The request passes this presenter as the
        // callback for the reply.
        if (netService != null) {
            String eid = app.getCurUser().getFocusWatch().getEid();
            netService.requestNavigationState(eid, this);
        }
    }

    /**
     * 开始导航
     */
    public void startNavigation(JSONObject payload) {
        // 透传Key，路线ID
        routeKey = (String) payload.get("Key");

        // 解析路线点位
        JSONObject routePlan = (JSONObject) payload.get("route_plan");
        // route_plan.points must be a JSON array of objects with double lat and lng, read as
        // BD-09. The old route and the moving-marker position are reset, so the next draw starts
        // at the first new point.
        JSONArray points = (JSONArray) routePlan.get("points");
        routePoints.clear();
        watchLatLng = null;
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = (JSONObject) points.get(i);
            double lat = (double) point.get("lat");
            double lng = (double) point.get("lng");
            XunLatLng xunLatLng = new XunLatLng(context, lat, lng, CoordinateType.COORDINATE_BD09);
            routePoints.add(xunLatLng);

        }

        // 解析电子围栏名，可以作为消息标题
        JSONObject EFENCE = (JSONObject) routePlan.get("EFENCE");
        // EFENCE.Name fills the navigation title on the focus watch. Nothing is drawn here;
        // drawing waits for a sub_action 524 reply with result 1.
        String efenceName = (String) EFENCE.get("Name");
        app.getCurUser().getFocusWatch().mNavigationDescription = context.getString(R.string.in_navigation_title_text, app.getCurUser().getFocusWatch().getNickname(), efenceName);
    }

    //手表位置刷新
    public void refreshWatchLocations() {
        // 主动定位
        requestWatchLocations(false);

        // 主动请求云位置
        requestCloudLocations(false);
    }

    /**
     * 获取手表健康信息
     * 添加了缓存机制，避免频繁请求相同的健康数据
     */
    public void requestWatchHealthInfo(String eid, ResultCallback<String> callback) {
        // Snapshots are fetched only when health v2 is on and the heart-rate switch is off. Both
        // come from the current watch config, not from this eid's config.
        if (!app.getCurWatchConfigData().getSwitch_health_v2() || app.getCurWatchConfigData().getSwitch_health_v2_heartrate()) {
            LogUtil.d("健康功能未开启或心率功能已开启，跳过健康信息请求: " + eid);
            return;
        }

        WatchData watchData = app.getCurUser().queryWatchDataByEid(eid);

        // 正在请求定位或数据为空,不请求健康信息
        if (watchData != null && !watchData.isReqLocation) {
            // An unknown watch, a watch with a pending position request, or a watch in offline
            // state 1 gets no request, and the callback is not called.
            Integer offlineState = app.getmWatchOfflineState().get(eid);
            if (offlineState != null && offlineState == 1) {
                LogUtil.d("手表离线状态，跳过健康信息请求: " + eid);
                return;
            }

            // 清理过期缓存
            clearExpiredHealthCache();

            long currentTime = System.currentTimeMillis();
            Long cacheTime = healthCacheTimes.get(eid);
            String cachedHealthInfo = healthInfoCache.get(eid);

            // 检查缓存是否有效
            if (cacheTime != null && (currentTime - cacheTime) < 60 * 1000 && cachedHealthInfo != null) {
                LogUtil.d("位置变化回调-使用健康信息缓存数据: " + eid);
                if (callback != null) {
                    // 使用缓存数据
                    callback.onCallBack(cachedHealthInfo);
                }
            } else {
                LogUtil.d("位置变化回调-发起新的健康信息请求: " + eid);
                // 更新缓存时间
                healthCacheTimes.put(eid, currentTime);

                // The reply fills healthInfoCache, which showWatchMarkers reads on its next pass,
                // and is also passed to the callback. NetService must be non-null here for the
                // session id.
                new CloudApi2.Builder().setShowLoading(false).build().getHealthSnapInfoV2ByCloud(
                        eid,
                        app.getCurUser().getEid(),
                        app.getNetService().getSessionId(),
                        app.getToken(),
                        new ResultCallback<String>() {
                            @Override
                            public void onCallBack(String healthInfo) {
                                // 更新缓存
                                healthInfoCache.put(eid, healthInfo);
                                LogUtil.d("位置变化回调-健康信息请求成功并缓存: " + eid);
                                if (callback != null) {
                                    callback.onCallBack(healthInfo);
                                }
                            }
                        },
                        null);
            }
        } else {
            LogUtil.d("手表数据为空或正在定位中，跳过健康信息请求: " + eid);
        }
    }

    //楼层菜单按钮等设置
    public void setupIndoorFloorList(RecyclerView recyclerView, IndoorFloorListAdapter indoorFloorListAdapter) {
        // 室内地图切换楼层初始化
        LinearLayoutManager floorLinearLayoutManager = new LinearLayoutManager(context);
        floorLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(floorLinearLayoutManager);
        recyclerView.setAdapter(indoorFloorListAdapter);

        // indoorFloorListAdapter切换地图楼层
        indoorFloorListAdapter.setOnFloorClickListener(new IndoorFloorListAdapter.OnFloorClickListener() {
            @Override
            public void onFloorClick(int index) {
                // Taps are ignored while no indoor map is up; a tap passes true, so only
                // setSelectedPosition runs.
                if (indoorInfo == null) return;
                switchIndoorFloor(index, recyclerView, indoorFloorListAdapter, true);
            }
        });
    }

    //发送手机定位到服务端
    public void sendLocationToService(JSONObject pl, String source) {
        MyMsgData dismsg = new MyMsgData();
        dismsg.setNeedNetTimeout(true);
        dismsg.setCallback(this);
        try {
            // Adds the focus watch's family id as GID to the caller's payload object and sends
            // message 50011. Any exception, including a missing NetService or focus watch, is only
            // written to the log.
            pl.put("GID", app.getCurUser().getFocusWatch().getFamilyId());
            app.sdcardLog("sendLocationToService,pl=" + pl.toString());
            dismsg.setReqMsg(app.obtainCloudMsgContent(50011, pl));
            netService.sendMessage2(dismsg);
        } catch (Exception e) {
            app.sdcardLog("sendLocationToService,error=" + e.getMessage());
        }
    }

    /**
     * 设置手表信息窗口标题
     */
    public void updateWatchTitle(String floor, WatchData watchData) {
        // 显示手表位置
        XunMarker xunMarker = watchMarkers.get(watchData.getEid());
        // Sets the marker's title, then calls hideMarkerInfo; a watch without a marker is skipped.
        if (xunMarker != null) {
            xunMarker.setTitle(floor);
            mapOverlayManager.hideMarkerInfo(context, xunMarker, false);
        }
    }

    /**
     * 设置位置接口交互监听
     */
    public void setLocationCallback(LocationCallback locationCallback) {
        // Must be set before phone location starts or any reply arrives; every report path calls
        // it without a null check.
        this.locationCallback = locationCallback;
    }
}
