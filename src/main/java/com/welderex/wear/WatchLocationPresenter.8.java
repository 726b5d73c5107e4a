/*
 * Draws the watch markers on the map and frames the camera around them. showWatchMarker first
 * applies a per-watch 1000 ms debounce, skipped for a fixed set of caller strings. It then picks
 * the watches to show: every authorised watch on an init pass, otherwise only the focused watch,
 * with the other watches' markers removed. For each watch it works out the position, caption, icon
 * frames and anchor, and passes them to addWatchMarker or updateWatchMarker. Finally it moves the
 * camera over the collected points. For subway status "11" it moves the marker to the pt_geekData
 * point and keeps the last point and the last direction per eid in two maps, so later fixes can
 * supply a missing heading.
 */
package com.welderex.wear;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.LocationAnimalBitmap;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XiaomiOsUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minidev.json.JSONObject;

public class WatchLocationPresenter implements CloudCallback {
    private BralalorApp app;
    private Context context;
    private MapAdapterApi mapController;
    private HealthDataManager2 healthService;
    private LocationProvider locationManager;
    private LocationProvider.Listener locationListener;
    private TextView addressView;

    /**
     * Watch eid to the marker currently on the map. An entry is removed in the same step as its
     * marker is removed from mapController, so the map and this field stay in step.
     */
    private Map<String, XunMarker> markers;
    /**
     * When this marker has a position, it is framed together with the watch points: always on init
     * passes, and also on non-init passes that end with a single watch point.
     */
    public XunMarker phoneMarker;
    /**
     * Cleared at the start of every display pass and refilled with one point per shown watch, plus
     * the phone point on init. Its size decides how the camera moves.
     */
    private List<XunLatLng> locationPoints;

    /**
     * Watch eid to the time in milliseconds of the last debounced call that went through. Callers
     * on the bypass list neither read nor write their entry.
     */
    private Map<String, Long> lastUpdateTimes = new HashMap<>();

    /**
     * Set to true and stamped with the current time on every call that passes the debounce check,
     * including calls with a null watch.
     */
    private boolean active = false;
    private long lastEmotionTime = 0;

    private String currentEid;
    /**
     * Per eid, the last subway reference point built by buildLocationJson, read back through
     * parseLatLng and getStationName. It is dropped whenever the watch is not in subway status or
     * has no usable geek point.
     */
    private Map<String, JSONObject> cachedJsonParams = new HashMap<>();
    /**
     * Per eid, the last direction string worked out for subway status, used when no previous point
     * exists. It is cleared only when the status is something other than "11".
     */
    private Map<String, String> deviceStatusCache = new HashMap<>();
    private HashMap<String, Long> eidStartTimes = new HashMap<>();

    /**
     * Joins the indoor tests in the single-point zoom choice. A null value alone does not force
     * zoom 20, because floor data found through BuildInfoAssistLoction still selects 19.
     */
    public IndoorMapInfo indoorMap = null;

    /**
     * caller is compared against literal source names to decide whether to debounce. isInit
     * chooses between all authorised watches and the focused watch only. mapProvider is used only
     * to ask whether the map can show its own indoor floors.
     */
    public synchronized void showWatchMarker(boolean isInit, WatchData curWatch, MapConstant.MapProvider mapProvider, String caller) {
        MapConstant.MapProvider mapProvider2 = mapProvider;
        long currentTime = System.currentTimeMillis();
        // A null watch is keyed under the literal "null", so even aborted calls take part in the
        // debounce bookkeeping before the null check below stops them.
        String eid = curWatch != null ? curWatch.getEid() : "null";
        Long lastUpdateTime = this.lastUpdateTimes.get(eid);
        // Calls from these sources always run; all others are debounced per watch
        if (caller.equals("map init finish") || caller.equals("device_change") || caller.equals("device_info_updated") || caller.equals("headimg_downloaded") || caller.equals("type=2") || caller.equals("aoiinfo on refresh") || caller.equals("offline_location_query") || caller.equals("building_lock_success")) {
            LogUtil.d("MapFctFragmentLocationPresenter  showWatchMarker: " + caller + " 跳过防抖，直接执行");
        } else if (lastUpdateTime != null && currentTime - lastUpdateTime.longValue() < 1000) {
            LogUtil.e("MapFctFragmentLocationPresenter ", " showWatchMarker: 防抖跳过，距离上次调用仅 " + (currentTime - lastUpdateTime.longValue()) + "ms, source=" + caller);
            return;
        } else {
            this.lastUpdateTimes.put(eid, Long.valueOf(currentTime));
        }
        this.active = true;
        this.lastEmotionTime = currentTime;
        // Pruning is handed to cleanupExpiredDebounce once more than 10 eids are tracked.
        if (this.lastUpdateTimes.size() > 10) {
            cleanupExpiredDebounce();
        }
        // Both failure cases only log. Markers and camera are left untouched, but the debounce
        // stamp and active flag have already been updated.
        if (curWatch == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  焦点手表为空，终止显示操作");
        } else if (this.mapController == null) {
            LogUtil.e("MapFctFragmentLocationPresenter  地图对象为空，终止显示操作");
        } else {
            LogUtil.e("MapFctFragmentLocationPresenter ", " =====开始显示手表位置=====  " + curWatch.getNickname() + ", source=" + caller + ", 时间 = " + TimeUtil.getTimeStampLocal());
            this.mapController.prepareRefresh();
            // Emptied here so the camera framing at the end covers only the points gathered in
            // this pass.
            this.locationPoints.clear();
            List<WatchData> tempWatchList = new ArrayList<>();
            if (isInit) {
                for (WatchData watch : this.app.getWatchList()) {
                    if (PersonalAuth.isMapDataAuthorised(this.app, watch.getEid())) {
                        tempWatchList.add(watch);
                        LogUtil.d("MapFctFragmentLocationPresenter  添加手表到显示列表: " + watch.getNickname() + " (eid=" + watch.getEid() + ")");
                    } else {
                        LogUtil.d("MapFctFragmentLocationPresenter  手表无位置权限，跳过: " + watch.getNickname() + " (eid=" + watch.getEid() + ")");
                    }
                }
            } else {
                // Removes the marker of every watch other than the focused one, so a non-init pass
                // leaves at most one watch marker on the map.
                for (WatchData watch2 : this.app.getWatchList()) {
                    if (!watch2.getEid().equals(curWatch.getEid()) && this.markers.containsKey(watch2.getEid())) {
                        this.mapController.removeMarker(this.markers.get(watch2.getEid()));
                        this.markers.remove(watch2.getEid());
                        LogUtil.d("MapFctFragmentLocationPresenter  移除非焦点手表标记: " + watch2.getNickname() + " (eid=" + watch2.getEid() + ")");
                    }
                }
                if (PersonalAuth.isMapDataAuthorised(this.app, curWatch.getEid())) {
                    tempWatchList.add(curWatch);
                } else if (this.markers.containsKey(curWatch.getEid())) {
                    this.mapController.removeMarker(this.markers.get(curWatch.getEid()));
                    this.markers.remove(curWatch.getEid());
                }
            }
            LogUtil.e("MapFctFragmentLocationPresenter  =====处理每个手表的标记显示=====  " + curWatch.getNickname() + ", source=" + caller + ", tempWatchList.size=" + tempWatchList.size() + ", 时间 = " + TimeUtil.getTimeStampLocal());
            for (WatchData watch3 : tempWatchList) {
                LocationData displayLocationData = watch3.getDisplayLocation();
                // A watch with no display location or no coordinate adds no point and no marker,
                // and its existing marker is left as it is.
                if (displayLocationData != null) {
                    XunLatLng xunLatlng = displayLocationData.getXunLatLng();
                    if (xunLatlng != null) {
                        LocationData.PtActive ptActive = displayLocationData.getPtActive();
                        LocationData.PtGeekData ptGeekData = displayLocationData.getPtGeekData();
                        LogUtil.i("MapFctFragmentLocationPresenter ", " 地铁定位检查: ptActive=" + (ptActive != null ? "非空,status=" + ptActive.status : "null") + ", ptGeekData=" + (ptGeekData != null ? "非空,bdLocation=" + ptGeekData.bdLocation : "null") + ", timestamp=" + displayLocationData.getTimestamp());
                        // Any status other than "11" clears both caches. Status "11" without a
                        // usable bdLocation clears only the point cache, so the last direction can
                        // still be restored later.
                        if (displayLocationData.getPtActive() == null || !"11".equals(displayLocationData.getPtActive().status)) {
                            this.cachedJsonParams.remove(watch3.getEid());
                            this.deviceStatusCache.remove(watch3.getEid());
                        } else if (displayLocationData.getPtGeekData() == null || displayLocationData.getPtGeekData().bdLocation == null || displayLocationData.getPtGeekData().bdLocation.isEmpty()) {
                            this.cachedJsonParams.remove(watch3.getEid());
                        } else {
                            // Subway: place the marker at the pt_geekData point and derive the direction from the previous point
                            String eid2 = watch3.getEid();
                            JSONObject cachedJsonParams2 = this.cachedJsonParams.get(eid2);
                            try {
                                // bdLocation is "lng,lat"
                                String[] latlngArray = displayLocationData.getPtGeekData().bdLocation.split(",");
                                // Any part count other than two only logs and keeps the original
                                // coordinate. A NumberFormatException from parseDouble is caught
                                // below with the same result.
                                if (latlngArray.length == 2) {
                                    double originBd09LngDouble = Double.parseDouble(latlngArray[0].trim());
                                    double originBd09LatDouble = Double.parseDouble(latlngArray[1].trim());

                                    LogUtil.d("MapFctFragmentLocationPresenter  地铁定位：使用pt_geekData坐标 (" + originBd09LatDouble + ", " + originBd09LngDouble + ")");
                                    // The string holds lng then lat, while the constructor takes
                                    // lat then lng, so the two parsed values are passed in swapped
                                    // order.
                                    xunLatlng = new XunLatLng(this.context, originBd09LatDouble, originBd09LngDouble, MapConstant.CoordinateType.COORDINATE_BD09);
                                    // A direction is only worked out locally when the server sent
                                    // none. A server-supplied direction is kept as it is.
                                    if (TextUtils.isEmpty(displayLocationData.getPtActive().direction)) {
                                        double[] lastLatLng = parseLatLng(cachedJsonParams2);
                                        if (lastLatLng != null && lastLatLng.length == 2) {
                                            double deltaLat = Math.abs(originBd09LatDouble - lastLatLng[0]);
                                            double deltaLng = Math.abs(originBd09LngDouble - lastLatLng[1]);
                                            // Direction is computed when either axis moved at
                                            // least 1e-6 degrees. Last (39.9, 116.4) and new
                                            // (39.9, 116.4005): deltaLat is 0 and deltaLng is
                                            // 5e-4, so the bearing is calculated.
                                            if (!(deltaLat < 1e-06) || !(deltaLng < 1e-06)) {
                                                double direction = calculateDirection(lastLatLng[0], lastLatLng[1], originBd09LatDouble, originBd09LngDouble);
                                                // Only results in the range 0 to 360 are kept. They
                                                // are written to the location, to the direction
                                                // cache, and persisted through LocationCacheManager,
                                                // so later reads see the filled direction.
                                                if (direction >= 0.0d && direction <= 360.0d) {
                                                    String directionStr = String.valueOf(direction);
                                                    displayLocationData.getPtActive().setDirection(directionStr);
                                                    this.deviceStatusCache.put(eid2, directionStr);
                                                    LocationCacheManager.getInstance(this.app).putDisplayLocation(watch3.getEid(), displayLocationData);
                                                    LogUtil.d("MapFctFragmentLocationPresenter  地铁定位：使用geekdata坐标计算方向 " + direction + "度 (从(" + lastLatLng[0] + "," + lastLatLng[1] + ") 到 (" + originBd09LatDouble + "," + originBd09LngDouble + "))");
                                                }
                                            } else {
                                                LogUtil.d("MapFctFragmentLocationPresenter  地铁定位：连续点坐标一致，跳过方向计算");
                                            }
                                        } else {
                                            // No previous point exists, for example on the first
                                            // subway fix or after the point cache was cleared. The
                                            // last cached direction is restored if there is one,
                                            // otherwise the direction stays null until the next
                                            // fix.
                                            String statusCode = deviceStatusCache.get(eid2);
                                            if (statusCode != null) {
                                                displayLocationData.getPtActive().setDirection(statusCode);
                                                LogUtil.d("MapFctFragmentLocationPresenter  地铁定位：非连续地铁状态，从地铁专属缓存恢复方向=" + statusCode);
                                            } else {
                                                displayLocationData.getPtActive().setDirection((String) null);
                                                LogUtil.d("MapFctFragmentLocationPresenter  地铁定位：非连续地铁状态，无地铁缓存方向，等待下一次定位点计算");
                                            }
                                        }
                                    } else {
                                        LogUtil.d("MapFctFragmentLocationPresenter  地铁定位：服务端已上报方向=" + displayLocationData.getPtActive().direction + "，跳过本地方向补算");
                                    }
                                    String lastStationName = getStationName(cachedJsonParams2);
                                    String newStationName = displayLocationData.getPtGeekData().shopName;
                                    // The reference point is replaced only when the station name
                                    // changes or is null. Fixes p1 and p2 at station A give a
                                    // direction from p1 to p2 and keep p1. A later fix p3 at
                                    // station B gives a direction from p1 to p3 and then caches
                                    // p3.
                                    if (newStationName == null || !newStationName.equals(lastStationName)) {
                                        this.cachedJsonParams.put(eid2, buildLocationJson(originBd09LatDouble, originBd09LngDouble, newStationName));
                                    }
                                } else {
                                    LogUtil.e("MapFctFragmentLocationPresenter  地铁定位：pt_geekData.bdLocation格式错误: " + displayLocationData.getPtGeekData().bdLocation);
                                }
                            } catch (Exception e2) {
                                LogUtil.e("MapFctFragmentLocationPresenter  地铁定位：解析pt_geekData坐标失败: " + e2.getMessage());
                            }
                        }
                        // Compared by reference, so a location counts as offline only when it is
                        // the same object the watch returns as its offline location.
                        String desc = displayLocationData == watch3.getOfflineLocation() ? "离线位置" : "在线位置";
                        LogUtil.i("MapFctFragmentLocationPresenter ", " 处理手表位置: " + watch3.getNickname() + ", 类型=" + desc + ", 坐标=(" + xunLatlng.latitudeBD09 + ", " + xunLatlng.longitudeBD09 + "), 精度=" + displayLocationData.getAccuracy() + "米, 时间=" + displayLocationData.getTimestamp());
                        this.locationPoints.add(xunLatlng);
                        String tipDesc = getLocationTimeDesc(watch3, this.context);
                        // The same offline test as the icon choice below: offline state 1, or
                        // on-state 2.
                        boolean offlineSwitchCloseAndInactive = (this.app.getmWatchOfflineState().get(watch3.getEid()) != null && this.app.getmWatchOfflineState().get(watch3.getEid()).intValue() == 1) || (this.app.getmWatchIsOn().get(watch3.getEid()) != null && this.app.getmWatchIsOn().get(watch3.getEid()).intValue() == 2);
                        // The switch is stored under the eid followed by a fixed suffix and
                        // defaults to "0", meaning off.
                        boolean locationSwitchOpen = "1".equals(this.app.getStringValue(watch3.getEid() + "offline_location_status", "0"));
                        boolean isOfflineLocation = displayLocationData == watch3.getOfflineLocation();
                        boolean isAccountMismatch = isAccountMismatch(watch3);
                        boolean isAdmin = this.app.isMeAdmin(watch3);
                        boolean isHyperosSupport = AndroidUtil.isMIUI(this.app) && XiaomiOsUtil.isHyperOsVersionAtLeast(3) && XiaomiOsUtil.getFindDeviceSupportVersion(this.context) >= 2;
                        // The first matching branch sets the caption, otherwise the time
                        // description stays. The floor caption and the power-off caption further
                        // down can still overwrite it.
                        if (locationSwitchOpen && !isAccountMismatch && isHyperosSupport && isOfflineLocation) {
                            tipDesc = this.context.getString(R.string.offline_location);
                            LogUtil.d("MapFctFragmentLocationPresenter  手表 " + watch3.getNickname() + " 满足条件1，显示离线位置");
                        } else if (offlineSwitchCloseAndInactive && locationSwitchOpen && (isAccountMismatch && !isAdmin || !isHyperosSupport)) {
                            tipDesc = this.context.getString(R.string.tap_check_offline_location);
                            LogUtil.d("MapFctFragmentLocationPresenter  手表 " + watch3.getNickname() + " 离线+满足条件2，显示点击查看离线位置");
                        } else if (watch3.isReqLocation) {
                            tipDesc = this.context.getString(R.string.is_locating);
                            LogUtil.d("MapFctFragmentLocationPresenter  手表 " + watch3.getNickname() + " 正在请求定位");
                        }
                        boolean is3d2 = displayLocationData.getPtFloorInfo() != null && displayLocationData.getPtFloorInfo().is_show_floor;
                        LogUtil.d("MapFctFragmentLocationPresenter  is3d判断: ptFloorInfo=" + (displayLocationData.getPtFloorInfo() != null) + ", is_show_floor=" + (displayLocationData.getPtFloorInfo() != null ? displayLocationData.getPtFloorInfo().is_show_floor : false) + ", is3d=" + is3d2);
                        float anchorX = 0.5f;
                        float floorAnchorX;
                        float anchorY;
                        // When the map provider can draw its own indoor floors, the floor marker
                        // is dropped and the default centred anchor is used instead.
                        if (is3d2 && isMarkerSupported(curWatch, mapProvider2)) {
                            LogUtil.d("MapFctFragmentLocationPresenter  is3d设置为false: 优先显示地图厂商的室内地图");
                            is3d2 = false;
                            floorAnchorX = 0.5f;
                        } else if (is3d2) {
                            // The floor marker moves the x anchor to 0.64 and replaces the caption
                            // with the floor text.
                            floorAnchorX = 0.64f;
                            tipDesc = this.context.getString(R.string.watch_floor_desc, new Object[]{displayLocationData.getPtFloorInfo().floor});
                        } else {
                            floorAnchorX = 0.5f;
                        }
                        // Animated status icons keep a centred x anchor; the floor anchor only applies to the default icon
                        if (displayLocationData.getPtActive() != null) {
                            // Anchors by status: "9" and "11" use (0.5, 0.5); "2" to "7" use (0.5,
                            // 0.9375); anything else uses (floorAnchorX, 0.917). A floor marker
                            // with no status therefore ends up at (0.64, 0.917).
                            String str = displayLocationData.getPtActive().status;
                            if ("9".equals(str) || "11".equals(str)) {
                                anchorY = 0.5f;
                            } else if ("2".equals(str) || "3".equals(str) || "4".equals(str) || "5".equals(str) || "6".equals(str) || "7".equals(str)) {
                                anchorY = 0.9375f;
                            } else {
                                anchorY = 0.917f;
                                anchorX = floorAnchorX;
                            }
                        } else {
                            anchorY = 0.917f;
                            anchorX = floorAnchorX;
                        }
                        boolean isCharged = this.app.getmChargeState().get(watch3.getEid()) != null && this.app.getmChargeState().get(watch3.getEid()).intValue() == 1;
                        boolean isLongBatteryMode = this.app.getCurWatchConfigData().isSwitch_long_battery() && this.app.getmWatchIsOn().get(watch3.getEid()) != null && this.app.getmWatchIsOn().get(watch3.getEid()).intValue() == 9;
                        Integer watchOnState = this.app.getmWatchIsOn().get(watch3.getEid());
                        // Falls back to 0 when no on-state is known, and is passed unchanged to
                        // whichever marker method runs.
                        int changeStateValue = this.app.getmWatchIsOn().get(watch3.getEid()) != null ? this.app.getmWatchIsOn().get(watch3.getEid()).intValue() : 0;
                        Bitmap[] bitmaps;
                        // An offline or powered-off watch gets a single static icon and the
                        // power-off caption, which overrides every caption set above. watchOnState
                        // is forced to 1 so the health text below is skipped, and the floor
                        // display is turned off.
                        if (this.app.getmWatchOfflineState().get(watch3.getEid()) != null && this.app.getmWatchOfflineState().get(watch3.getEid()).intValue() == 1 || this.app.getmWatchIsOn().get(watch3.getEid()) != null && this.app.getmWatchIsOn().get(watch3.getEid()).intValue() == 2) {
                            watchOnState = 1;
                            tipDesc = this.app.getString(R.string.the_watch_power_off);
                            bitmaps = new Bitmap[]{createWatchLocationBitmap(this.context, watch3, watch3.getEid().equals(curWatch.getEid()))};
                            LogUtil.d("MapFctFragmentLocationPresenter  手表离线或关机，使用静态图标: " + watch3.getNickname());
                            is3d2 = false;
                        } else if (watch3.isReqLocation) {
                            bitmaps = new Bitmap[]{createWatchLocationBitmap(this.context, watch3, watch3.getEid().equals(curWatch.getEid()))};
                            is3d2 = false;
                        } else if (!isCharged && !isLongBatteryMode) {
                            if (displayLocationData.getPtActive() != null && displayLocationData.getPtActive().status != null) {
                                switch (displayLocationData.getPtActive().status) {
                                    case "2":
                                        bitmaps = LocationAnimalBitmap.getBikeAnimalBitmapsByState(this.context);
                                        break;
                                    case "3":
                                        bitmaps = LocationAnimalBitmap.getRunAnimalBitmapsByState(this.context);
                                        break;
                                    case "4":
                                        bitmaps = LocationAnimalBitmap.getWalkAnimalBitmapsByState(this.context);
                                        break;
                                    case "5":
                                        bitmaps = LocationAnimalBitmap.getStaticSitDownAnimalBitmapsByState(this.context);
                                        break;
                                    case "6":
                                        bitmaps = LocationAnimalBitmap.getUpFloorAnimalBitmapsByState(this.context);
                                        break;
                                    case "7":
                                        bitmaps = LocationAnimalBitmap.getDownFloorAnimalBitmapsByState(this.context);
                                        break;
                                    case "9":
                                        bitmaps = LocationAnimalBitmap.getTakeCarAnimalBitmapsByState(this.context);
                                        break;
                                    case "11":
                                        bitmaps = LocationAnimalBitmap.getTakeSubwayAnimalBitmapsByState(this.context);
                                        break;
                                    default:
                                        bitmaps = new Bitmap[]{createWatchLocationBitmap(this.context, watch3, watch3.getEid().equals(curWatch.getEid()))};
                                        break;
                                }
                            } else {
                                bitmaps = new Bitmap[]{createWatchLocationBitmap(this.context, watch3, watch3.getEid().equals(curWatch.getEid()))};
                            }
                        } else {
                            bitmaps = new Bitmap[]{createWatchLocationBitmap(this.context, watch3, watch3.getEid().equals(curWatch.getEid()))};
                        }
                        String heartData = null;
                        // The health text is fetched only when health v2 is on, the watch is not
                        // in state 1, no location request is running, the heart-rate sub-switch is
                        // off and a health service is set.
                        if (this.app.getCurWatchConfigData().getSwitch_health_v2() && (watchOnState == null || watchOnState.intValue() != 1) && !watch3.isReqLocation && !this.app.getCurWatchConfigData().getSwitch_health_v2_heartrate() && this.healthService != null) {
                            heartData = this.healthService.getHealthDesc(watch3.getEid());
                        }
                        // The switch is read from the focused watch's config for every watch in
                        // the loop. The addWatchMarker path does not receive heartData.
                        if (this.app.getWatchConfigData(curWatch).getSwitch_608_floor_marker()) {
                            addWatchMarker(watch3, xunLatlng, bitmaps, anchorX, anchorY, tipDesc, is3d2, changeStateValue);
                        } else {
                            updateWatchMarker(watch3, xunLatlng, bitmaps, anchorX, anchorY, tipDesc, is3d2, changeStateValue, heartData);
                        }
                    }
                }
            }
            // The phone point joins the framing on init passes only. Non-init passes pick it up
            // only in the single-point case below.
            if (this.phoneMarker != null && this.phoneMarker.xunLatLng != null && isInit) {
                this.locationPoints.add(this.phoneMarker.xunLatLng);
            }
            LogUtil.e("MapFctFragmentLocationPresenter ", " showWatchMarker  animateCamera ");
            // Two or more points are framed together over 500 ms. A single point is framed with
            // the phone when the phone has a position, otherwise the camera centres on it.
            if (this.locationPoints.size() > 1) {
                this.mapController.zoomToPoints(this.locationPoints, 500);
            } else if (this.locationPoints.size() == 1) {
                XunLatLng point = this.locationPoints.get(0);
                if (this.phoneMarker != null && this.phoneMarker.xunLatLng != null) {
                    List<XunLatLng> list = new ArrayList<>();
                    list.add(point);
                    list.add(this.phoneMarker.xunLatLng);
                    this.mapController.zoomToPoints(list, 500);
                } else {
                    // Zoom one level out when the watch is indoors
                    int zoom = (curWatch.getCurLocation() == null || curWatch.getCurLocation().getPt_outdoor() != 0 && (curWatch.getCurLocation().getIndoor() == null || !curWatch.getCurLocation().getIndoor().equals("1")) || this.indoorMap == null) && (curWatch.getCurLocation() == null || !BuildInfoAssistLoction.hasIndoorFloorData(this.app, curWatch.getCurLocation())) ? 20 : 19;
                    this.mapController.moveCamera(point, zoom, 500);
                }
                // The address text is refreshed only when exactly one watch point was shown, using
                // the focused watch's current location.
                setAddressText(formatFloorText(this.context, curWatch.getCurLocation()));
            } else {
                LogUtil.d("MapFctFragmentLocationPresenter  没有有效的标记点，跳过自动居中");
                // After a pass with nothing shown, the debounce stamp is dropped so the next call
                // for this watch runs at once.
                this.lastUpdateTimes.remove(eid);
            }
        }
    }

}
