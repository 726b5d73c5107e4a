/*
 * Helpers for building-assisted location of a watch. They decide whether a location fix qualifies,
 * pick a position to search from, query the Baidu building search, snap the fix to the nearest
 * building's center, draw buildings and markers, cache reverse-geocoded addresses per building,
 * and report the chosen building id. The static usePos is shared state: getBuildingSearchLocation
 * sets it, and locationLockedToBuildingCenter and getBuildingTestInf read it later. So the search
 * position must be chosen before locking or building the debug text. Marker fields and
 * curBuildings are likewise process-wide statics.
 */
package com.evdevan.xun.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.building.BuildingResult;
import com.baidu.mapapi.search.building.BuildingSearch;
import com.baidu.mapapi.search.building.BuildingSearchOption;
import com.baidu.mapapi.search.building.OnGetBuildingSearchResultListener;
import com.baidu.mapapi.search.core.BuildingInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.ReverseGeocodeDao;
import com.welderex.wear.LocationManagerFactory;
import com.welderex.wear.DistanceCalculator;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunBuilding;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BuildInfoAssistLoction {

    /**
     * Minimum gap in milliseconds between two reports that share a dedupe key, here 10 seconds.
     */
    private static final long BUILDING_ID_REPORT_DEBOUNCE_MS = 10_000L;
    /**
     * Upper bound on the absolute difference returned by TimeUtil between a fix's timestamp and
     * local time: 10 * 60 = 600.
     */
    private static final long BUILDING_ID_REPORT_MAX_TIMESTAMP_DIFF_SEC = 10 * 60L;
    private static final Object BUILDING_ID_REPORT_GUARD_LOCK = new Object();
    /**
     * Maps each dedupe key to the wall-clock millisecond of its last accepted report. It is read
     * and written only while holding BUILDING_ID_REPORT_GUARD_LOCK.
     */
    private static final Map<String, Long> BUILDING_ID_REPORT_GUARD_MAP = new HashMap<>();
    /**
     * Preference key whose JSON value holds latitudeBD09 and longitudeBD09 fields, read back by
     * getLastBuildingSearchPos.
     */
    public static final String LAST_BUILDING_SEARCH_POS = "last_building_search_pos";
    public static final String FIRST_USE_BUILDING_INTRO = "first_use_building_intro";
    /**
     * Prefix for the older preference-based address cache, keyed by building id, which
     * getBuildingReverseGeoResult moves into the DAO on first read.
     */
    private static final String BUILDING_REVERSE_GEO_CACHE_PREFIX = "building_reverse_geo_cache_";
    /**
     * Distance thresholds in meters between the reference position and the fix, used by
     * getBuildingSearchLocation: 50 accepts the reference outright, 100 falls back to the fix, and
     * 120 accepts the reference when the step difference is small.
     */
    private static final double LIMIT_BUILDING_WATCH_REF_DISTANCE = 50.0;
    private static final double LIMIT_BUILDING_WATCH_REF_LIMIT_DISTANCE = 100.0;
    private static final double LIMIT_BUILDING_WATCH_REF_LIMIT_STEP_DISTANCE = 120.0;

    /**
     * A single thread runs queued address-cache work one task at a time, in submission order, at
     * slightly below normal priority.
     */
    private static final Executor REVERSE_GEO_IO_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "reverse-geo-cache-io");
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    });

    /**
     * Immutable holder of one building's position, height and distance to the watch, turned into
     * display text by getBuildingTestInf.
     */
    public static class BuildingTestInf {
        private float buildingHeight;
        private LatLng buildingPosition;
        private double distanceToWatch;

        public BuildingTestInf(LatLng buildingPosition, double distanceToWatch, float buildingHeight) {
            this.buildingPosition = buildingPosition;
            this.distanceToWatch = distanceToWatch;
            this.buildingHeight = buildingHeight;
        }

        public float getBuildingHeight() {
            return this.buildingHeight;
        }

        public LatLng getBuildingPosition() {
            return this.buildingPosition;
        }

        public double getDistanceToWatch() {
            return this.distanceToWatch;
        }
    }

    /**
     * Empty or null timestamps are rejected. Otherwise the fix is accepted when it lies within 600
     * of local time in either direction, since the absolute value is compared.
     */
    private static boolean isReportTimestampValid(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return false;
        }
        long timeDiff = TimeUtil.compareToDiffForTwoTime(timestamp, TimeUtil.getTimeStampLocal());
        return Math.abs(timeDiff) <= BUILDING_ID_REPORT_MAX_TIMESTAMP_DIFF_SEC;
    }

    /**
     * Joins eid, timestamp and sid with underscores. A null timestamp becomes empty, so it yields
     * eid + "__" + sid.
     */
    private static String buildBuildingIdReportDedupeKey(String eid, String sid, LocationData locationData) {
        String ts = locationData.getTimestamp() == null ? "" : locationData.getTimestamp();
        return eid + "_" + ts + "_" + sid;
    }

    /**
     * Checks the key and records it under one lock, so two threads cannot both pass for the same
     * key. Once a call succeeds, the key is blocked for the next 10,000 ms.
     */
    private static boolean canReportBuildingIdNow(String dedupeKey) {
        long now = System.currentTimeMillis();
        synchronized (BUILDING_ID_REPORT_GUARD_LOCK) {
            Long lastReportTs = BUILDING_ID_REPORT_GUARD_MAP.get(dedupeKey);
            if (lastReportTs != null && now - lastReportTs < BUILDING_ID_REPORT_DEBOUNCE_MS) {
                return false;
            }
            BUILDING_ID_REPORT_GUARD_MAP.put(dedupeKey, now);
            // Prunes by age: with 301 entries, 301 - 250 = 51 of the oldest timestamps are
            // removed, leaving 250. The key just stored has the newest time, so it normally
            // survives.
            if (BUILDING_ID_REPORT_GUARD_MAP.size() > 300) {
                List<Map.Entry<String, Long>> list = new ArrayList<>(BUILDING_ID_REPORT_GUARD_MAP.entrySet());
                list.sort(Comparator.comparingLong(Map.Entry::getValue));
                int removeCount = BUILDING_ID_REPORT_GUARD_MAP.size() - 250;
                for (int i = 0; i < removeCount && i < list.size(); i++) {
                    BUILDING_ID_REPORT_GUARD_MAP.remove(list.get(i).getKey());
                }
            }
            return true;
        }
    }

    /**
     * The list set by setCurBuilding is stored by reference, so removeBuildings clears the
     * caller's own list object.
     */
    public static List<XunBuilding> curBuildings = null;

    /**
     * 0 means no building search position was chosen or the current fix was used without a
     * reference, 1 means the reference position was chosen, and 2 means the current fix was chosen
     * because the reference was 50 to 100 m away.
     */
    private static int usePos = 0;

    /**
     * Returns true only when the fix is not a user correction and its PtActive status is present
     * and is none of the three listed values. A missing PtActive or status yields false.
     */
    public static boolean canDoBuildingAssist(BralalorApp app, LocationData locationData) {
        if(locationData == null) {
            LogUtil.e("building hasIndoorFloorData: LocationData is null");
            return false;
        }

        if(locationData.getUserReloc() == 1) {
            //用户校正状态
            app.sdcardLog("building canDoBuildingAssist: is user reloc");
            return false;
        }

        LocationData.PtActive active = locationData.getPtActive();
        if(active != null && active.status != null) {
            if(!active.status.equals("11") && !active.status.equals("2") && !active.status.equals("9")) {
                app.sdcardLog("building canDoBuildingAssist : enable status");
                return true;
            }
        }

        return false;
    }

    /**
     * True only when pt_outdoor is exactly 0. Any other value, including non-zero flags, counts as
     * outdoor.
     */
    public static boolean hasIndoorFloorData(BralalorApp app,LocationData locationData) {
        if(locationData == null) {
            LogUtil.e("building hasIndoorFloorData: LocationData is null");
            return false;
        }

        boolean canDo = false;
        int isIndoor = locationData.getPt_outdoor();
        app.sdcardLog("building Pt_outdoor : " + isIndoor);
        LogUtil.e("building Pt_outdoor : " + isIndoor);
        if(isIndoor == 0){
            canDo = true;
        }

        return canDo;
    }

    /**
     * A home beacon of 1 or 2 returns the current fix with usePos 0. Otherwise ref_pos is parsed
     * as "longitude,latitude" in WGS84 and compared with the fix's Baidu position. For example,
     * 110 m with step_diff 50 returns the reference (usePos 1); 110 m with step_diff 0 fails every
     * branch and returns null (usePos 0); 80 m returns the current fix (usePos 2); 40 m returns
     * the reference.
     */
    public static XunLatLng getBuildingSearchLocation(BralalorApp app,LocationData locationData) {
        usePos = 0;
        if(locationData.getHomeBeacon() != null) {
            int inHome = locationData.getHomeBeacon();
            if(inHome == 1 || inHome == 2) {
                //在家时，使用当次定位数据
                return locationData.getXunLatLng();
            }
        }

        LocationData.PtFloorInfo floorInfo = locationData.getPtFloorInfo();
        if(floorInfo == null) {
            return null;
        }

        String refPos = floorInfo.ref_pos;
        if(TextUtils.isEmpty(refPos)) {
            app.sdcardLog("getBuildingSearchLocation refPos null");
            return null;
        }

        String[] posArray = refPos.split(",");
        XunLatLng latLng = new XunLatLng(app,Double.parseDouble(posArray[1]),Double.parseDouble(posArray[0]), MapConstant.CoordinateType.COORDINATE_WGS84);

        double distance = DistanceUtil.getDistance(new LatLng(latLng.latitudeBD09,latLng.longitudeBD09),locationData.getBaidulatLng());
        int step_diff = locationData.getPtFloorInfo().step_diff;
        app.sdcardLog("getBuildingSearchLocation distance = " + distance + " | steps = " + step_diff);
        LogUtil.e("getBuildingSearchLocation distance = " + distance + " | steps = " + step_diff);

        // A reference up to 120 m away is still trusted when the step difference is between 1 and
        // 200. This check must come before the 50 m and 100 m checks, or the 100 to 120 m case
        // would be rejected.
        if(distance <= LIMIT_BUILDING_WATCH_REF_LIMIT_STEP_DISTANCE && (step_diff > 0 && step_diff <= 200)) {
            usePos = 1;
            return latLng;
        }

        if(distance <= LIMIT_BUILDING_WATCH_REF_DISTANCE) {
            usePos = 1;
            return latLng;
        }
        //手表经纬度与gps定位误差大于 LIMIT_BUILDING_WATCH_REF_DISTANCE 且不超过 LIMIT_BUILDING_WATCH_REF_LIMIT_DISTANCE 米时请求建筑物信息 经纬度使用手表经纬度
        else if(distance > LIMIT_BUILDING_WATCH_REF_DISTANCE && distance <= LIMIT_BUILDING_WATCH_REF_LIMIT_DISTANCE) {
            usePos = 2;
            return locationData.getXunLatLng();
        }

        usePos = 0;
        return null;
    }

    /**
     * Resets usePos to 0 and prefers the given location when present, falling back to the Baidu
     * position. The computed distance is only logged.
     */
    public static XunLatLng getTestBuildingSearchLocation(XunLatLng location,XunLatLng baiduLatlng) {
        usePos = 0;
        if(location == null) {
            return baiduLatlng;
        }
        else {
            //测试gps与ref的距离
            double distance = DistanceUtil.getDistance(new LatLng(location.latitudeBD09,location.longitudeBD09),new LatLng(baiduLatlng.latitudeBD09,baiduLatlng.longitudeBD09));
            LogUtil.e("building pos ref_pos distance = " + distance);
            return location;
        }
    }

    /**
     * Returns null when nothing is stored or when either coordinate field is missing. The stored
     * values are read as Doubles and treated as BD09.
     */
    public static XunLatLng getLastBuildingSearchPos(BralalorApp app) {
        String str = app.getStringValue(LAST_BUILDING_SEARCH_POS,"");
        if(TextUtils.isEmpty(str)) {
            return null;
        }

        XunLatLng latLng = null;
        JSONObject pos = (JSONObject)JSONValue.parse(str);
        if(pos != null) {
            Double lat = (Double) pos.get("latitudeBD09");
            Double lng = (Double) pos.get("longitudeBD09");
            if(lat != null && lng != null) {
                latLng = new XunLatLng(app,lat.doubleValue(),lng.doubleValue(), MapConstant.CoordinateType.COORDINATE_BD09);
            }
        }

        return latLng;
    }

    /**
     * The last line depends on usePos from the most recent search-position choice: only 1 produces
     * the reference-position label, and both 0 and 2 produce the current-fix label.
     */
    public static String getBuildingTestInf(BuildingTestInf buildingTestInf) {
        StringBuilder sb = new StringBuilder();
        sb.append("到楼信息");
        sb.append("\n");
        sb.append("建筑物于手表距离：" + buildingTestInf.getDistanceToWatch() + "米");
        sb.append("\n");
        sb.append("建筑物位置：" + buildingTestInf.getBuildingPosition().toString());
        sb.append("\n");
        sb.append("建筑物高度：" + buildingTestInf.getBuildingHeight() + "米");
        sb.append("\n");

        if(usePos == 1) {
            sb.append("使用最近一次GPS数据进行查询");
        }
        else {
            sb.append("使用当次定位数据进行查询");
        }
        return sb.toString();
    }

    public static void setCurBuilding(List<XunBuilding> buildings) {
        curBuildings = buildings;
    }

    public static List<XunBuilding> getCurBuildings() {
        return curBuildings;
    }

    /**
     * Removes each building from the map first, then empties the list. curBuildings itself stays
     * non-null afterwards.
     */
    public static void removeBuildings() {
        if(curBuildings != null && curBuildings.isEmpty() == false) {
            for (int i = 0; i < curBuildings.size(); i++) {
                curBuildings.get(i).removeBuilding();
            }
        }

        if(curBuildings != null) {
            curBuildings.clear();
        }
    }

    /**
     * Each building is highlighted on the map as it is built, and the returned list is what
     * removeBuildings later needs to undo the drawing. A null api returns an empty list without
     * drawing anything.
     */
    public static List<XunBuilding> drawBuildings(Context context, MapAdapterApi api, List<BuildingInfo> buildingInfos) {
        LogUtil.e("building draw.");
        if(api == null) {
            LogUtil.e("building draw failed, map is null");
            return new ArrayList<>();
        }

        List<XunBuilding> buildings = new ArrayList<>();
        for(int i = 0;i < buildingInfos.size();i ++) {

            // The side texture bitmap is decoded again for every building, and floor height is
            // taken from the building info's height.
            XunBuilding xunBuilding = new XunBuilding(context)
                    .setBuildingInfo(buildingInfos.get(i))
                    .setBuildingFloorHeight(buildingInfos.get(i).getHeight())
                    .setFloorSideTextureImg(BitmapFactory.decodeResource(context.getResources(),R.drawable.building_side_texture))
                    .setTopFaceColor(context.getColor(R.color.building_top_color))
                    .setSideFaceColor(context.getColor(R.color.building_side_color));

            api.highlightBuilding(xunBuilding);
            buildings.add(xunBuilding);

        }

        return buildings;
    }

    /**
     * Calls back exactly once per request. Status 1 carries the building list, -1 means success
     * without a list, and -2 means a null result or a search error.
     */
    public static void getPossibelBuildingInf(BralalorApp mApp,XunLatLng latLng,GetBuildingCallBack callBack) {
        BuildingSearch mBuildingSearch = BuildingSearch.newInstance();
        BuildingSearchOption option = new BuildingSearchOption();
        option.setLatLng(new LatLng(latLng.latitudeBD09,latLng.longitudeBD09));
        LogUtil.e("building search req latlng = " + latLng.toString());
        mBuildingSearch.setOnGetBuildingSearchResultListener(new OnGetBuildingSearchResultListener() {
            @Override
            public void onGetBuildingResult(BuildingResult buildingResult) {
                if (buildingResult != null && buildingResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // 获取建筑物成功
                    if(buildingResult.getBuildingList() != null) {
                        mApp.sdcardLog("building result size = " + buildingResult.getBuildingList().size());
                        LogUtil.e("building result size = " + buildingResult.getBuildingList().size());
                        mApp.sdcardLog("building result size = " + buildingResult.getBuildingList().size());
                        callBack.onResult(1,buildingResult.getBuildingList());
                    }
                    else {
                        callBack.onResult(-1,null);
                    }
                } else {
                    // 获取建筑物失败
                    LogUtil.e("building result null");
                    mApp.sdcardLog("building result err status = " + (buildingResult == null ? null : buildingResult.status));
                    callBack.onResult(-2,null);
                }
                // The search instance is destroyed only after the callback has run, so it stays
                // alive while the request is pending.
                mBuildingSearch.destroy();
            }
        });

        mBuildingSearch.requestBuilding(option);
    }

    /**
     * Replaces the previous search marker so only one exists at a time, and returns the snippet
     * the api produces for the new marker. A null api returns an empty string and leaves the old
     * marker in place.
     */
    public static String drawSearchMarker(Context context, MapAdapterApi api, XunLatLng latLng) {
        if(api == null) {
            return "";
        }

        if(xunMarker != null) {
            api.removeMarker(xunMarker);
        }
        Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.searchbg3);
        xunMarker = new XunMarker(context)
                .setXunLatLng(latLng)
                .setBitmap(markBitmap)
                .setAnchor(0.5f,0.5f)
                .setzIndex(5)
                .setIsFlat(false);

        return api.getMarkerSnippet(context,xunMarker);
    }

    private static XunMarker xunMarker = null;

    /**
     * Same replace-then-snippet pattern as drawSearchMarker, but with its own locMarker field and
     * drawable, so the two markers do not replace each other.
     */
    public static String drawLocMarker(Context context, MapAdapterApi api, XunLatLng latLng) {
        if(api == null) {
            return "";
        }

        if(locMarker != null) {
            api.removeMarker(locMarker);
        }
        Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.xunps);
        locMarker = new XunMarker(context)
                .setXunLatLng(latLng)
                .setBitmap(markBitmap)
                .setAnchor(0.5f,0.5f)
                .setzIndex(5)
                .setIsFlat(false);

        return api.getMarkerSnippet(context,locMarker);
    }

    private static XunMarker locMarker = null;

    /**
     * Same pattern again for the reference marker, tracked separately in refMarker.
     */
    public static String drawRefMarker(Context context, MapAdapterApi api, XunLatLng latLng) {
        if(api == null) {
            return "";
        }

        if(refMarker != null) {
            api.removeMarker(refMarker);
        }
        Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.selfps);
        refMarker = new XunMarker(context)
                .setXunLatLng(latLng)
                .setBitmap(markBitmap)
                .setAnchor(0.5f,0.5f)
                .setzIndex(5)
                .setIsFlat(false);

        return api.getMarkerSnippet(context,refMarker);
    }

    private static XunMarker refMarker = null;

    public interface GetBuildingCallBack {
        void onResult(int status,List<BuildingInfo> buildingInfos);
    }

    /**
     * Overwrites the fix's position with the building center. It refuses when the watch is at
     * home, marked by beacon 1 or 2, or when the last getBuildingSearchLocation call did not set
     * usePos to 1 or 2.
     */
    public static boolean locationLockedToBuildingCenter(LocationData locationData, XunLatLng buildingCenter) {
        if (locationData == null || buildingCenter == null) {
            return false;
        }
        if (locationData.getHomeBeacon() != null && (locationData.getHomeBeacon() == 1 || locationData.getHomeBeacon() == 2)) {
            return false;
        }
        if (usePos != 1 && usePos != 2) {
            return false;
        }
        locationData.setXunLatLng(buildingCenter);
        return true;
    }

    /**
     * Queues the task behind any pending cache writes on the single IO thread. A null task is
     * ignored.
     */
    public static void runReverseGeoIo(Runnable task) {
        if (task != null) {
            REVERSE_GEO_IO_EXECUTOR.execute(task);
        }
    }

    /**
     * The DAO write happens asynchronously on the IO thread, so a getBuildingReverseGeoResult call
     * made right afterwards may not see it yet.
     */
    public static void saveBuildingReverseGeoResult(BralalorApp app, String buildingId, String formattedAddress, String province, String city, String district, String road) {
        if (app == null || TextUtils.isEmpty(buildingId)) {
            return;
        }
        Context ctx = app.getApplicationContext();
        REVERSE_GEO_IO_EXECUTOR.execute(() -> {
            ReverseGeocodeDao.getInstance(ctx).saveAddress(
                    buildingId, formattedAddress, province, city, district, road);
        });
    }

    /**
     * Reads the DAO first. On a miss it falls back to the legacy preference entry, copies it into
     * the DAO synchronously on the calling thread, and clears the preference. Later lookups for
     * that building therefore hit the DAO.
     */
    public static JSONObject getBuildingReverseGeoResult(BralalorApp app, String buildingId) {
        if (app == null || TextUtils.isEmpty(buildingId)) {
            return null;
        }

        JSONObject result = ReverseGeocodeDao.getInstance(app.getApplicationContext()).getAddress(buildingId);
        if (result != null) {
            return result;
        }

        String key = BUILDING_REVERSE_GEO_CACHE_PREFIX + buildingId;
        String value = app.getStringValue(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        LogUtil.e("RGC catch string = " + value);

        final JSONObject catchResult = (JSONObject) JSONValue.parse(value);
        if (catchResult == null) {
            return null;
        }
        String formattedAddress = "";
        String province = "";
        String city = "";
        String district = "";
        String road = "";
        // Missing fields become empty strings, so a partial legacy entry is still migrated.
        try {
            Object addressObj = catchResult.get("formattedAddress");
            formattedAddress = addressObj != null ? String.valueOf(addressObj) : "";
            Object provinceObj = catchResult.get("province");
            province = provinceObj != null ? String.valueOf(provinceObj) : "";
            Object cityObj = catchResult.get("city");
            city = cityObj != null ? String.valueOf(cityObj) : "";
            Object districtObj = catchResult.get("district");
            district = districtObj != null ? String.valueOf(districtObj) : "";
            Object roadObj = catchResult.get("road");
            road = roadObj != null ? String.valueOf(roadObj) : "";
        } catch (Exception ignored) {
        }

        ReverseGeocodeDao.getInstance(app.getApplicationContext()).saveAddress(
                buildingId, formattedAddress, province, city, district, road);
        // The legacy entry is cleared only after the DAO save call returns, and the parsed legacy
        // JSON is returned unchanged.
        app.setValue(key, null);
        return catchResult;
    }

    /**
     * Returns the nearest building's center as a BD09 position, or null when there is no candidate
     * or the nearest one has no center.
     */
    public static XunLatLng usingBuildingLocationAssistant(BralalorApp app, List<BuildingInfo> tmp, XunLatLng refPos) {
        BuildingInfo targetBuildingInfo = findNearestBuildingInfo(app,tmp,refPos);

        if(targetBuildingInfo != null && targetBuildingInfo.getCenter() != null) {
            XunLatLng target = new XunLatLng(app, targetBuildingInfo.getCenter().latitude,targetBuildingInfo.getCenter().longitude, MapConstant.CoordinateType.COORDINATE_BD09);
            LogUtil.e("building usingBuildingLocationAssistant : building center = " + target);
            app.sdcardLog("usingBuildingLocationAssistant use nearest building center");
            return target;
        }

        return null;
    }

    /**
     * Enabled only when the per-watch preference stored under eid + "3d_location" equals "1". A
     * missing value or any other value means disabled.
     */
    public static boolean is3DLocationEnable(BralalorApp app, WatchData watchData) {
        if (app == null || watchData == null) {
            LogUtil.e("building is3DLocationEnable: app/watchData is null");
            return false;
        }
        String eid = watchData.getEid();
        if (TextUtils.isEmpty(eid)) {
            LogUtil.e("building is3DLocationEnable: eid is empty");
            return false;
        }
        String key = eid + "3d_location";
        return "1".equals(app.getStringValue(key, ""));
    }

    /**
     * Delegates using the current user's focus watch, so a null focus watch gives false.
     */
    public static boolean is3DLocationEnable(BralalorApp app) {
        if (app == null || app.getCurUser() == null) {
            LogUtil.e("building is3DLocationEnable: app/user is null");
            return false;
        }
        return is3DLocationEnable(app, app.getCurUser().getFocusWatch());
    }

    /**
     * Linear scan by the Baidu distance calculator. Because the comparison is strict, the first of
     * equally near buildings wins; for distances 30, 12 and 12 the second building is returned. A
     * null or empty list or a null refPos returns null without logging.
     */
    public static BuildingInfo findNearestBuildingInfo(BralalorApp app,List<BuildingInfo> tmp, XunLatLng refPos) {
        BuildingInfo targetBuildingInfo = null;
        double minDistance = 0.0d;

        if (tmp != null && tmp.isEmpty() == false && refPos != null){

            DistanceCalculator calculator = LocationManagerFactory.getInstance().getCalculator(MapConstant.MapProvider.BDMAP);

            for(int i = 0;i < tmp.size();i ++) {

                BuildingInfo buildingInfo = tmp.get(i);

                double latitude = buildingInfo.getCenter().latitude;
                double longitude = buildingInfo.getCenter().longitude;

                XunLatLng latLng = new XunLatLng(app, latitude, longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                double distance = calculator.calculateDistance(latLng, refPos);
                if(targetBuildingInfo == null || distance < minDistance) {
                    targetBuildingInfo = buildingInfo;
                    minDistance = distance;
                }
            }

            if(targetBuildingInfo != null) {
                LogUtil.e("building findNearestBuildingInfo : center = " + targetBuildingInfo.getCenter());
            }

            LogUtil.e("building findNearestBuildingInfo : distance = " + minDistance);
            app.sdcardLog("findNearestBuildingInfo distance = " + minDistance);
        }

        return targetBuildingInfo;
    }

    /**
     * Returns the structure id, or an empty string for a null building.
     */
    public static String getBuildingId(BuildingInfo building) {
        if (building == null) {
            return "";
        }
        return building.getStructID();
    }

    /**
     * True when the floor POI text contains any of the twelve configured mall, shop or car-related
     * strings. A missing or empty POI gives false.
     */
    public static boolean isInMallEnviorment(BralalorApp app, LocationData locationData) {
        if(locationData == null) {
            return false;
        }

        LocationData.PtFloorInfo floorInfo = locationData.getPtFloorInfo();
        if(floorInfo != null && TextUtils.isEmpty(floorInfo.poi) == false) {

            return floorInfo.poi.contains(app.getString(R.string.mall0)) ||
                    floorInfo.poi.contains(app.getString(R.string.shop2)) ||
                    floorInfo.poi.contains(app.getString(R.string.shop3)) ||
                    floorInfo.poi.contains(app.getString(R.string.shop4)) ||
                    floorInfo.poi.contains(app.getString(R.string.shop5)) ||
                    floorInfo.poi.contains(app.getString(R.string.shop6)) ||
                    floorInfo.poi.contains(app.getString(R.string.shop7)) ||
                    floorInfo.poi.contains(app.getString(R.string.shop8)) ||
                    floorInfo.poi.contains(app.getString(R.string.car1)) ||
                    floorInfo.poi.contains(app.getString(R.string.car2)) ||
                    floorInfo.poi.contains(app.getString(R.string.car3)) ||
                    floorInfo.poi.contains(app.getString(R.string.car4));
        }

        return false;
    }

    /**
     * Same substring test as isInMallEnviorment, against the two station strings.
     */
    public static boolean isInRailwayStationEnviorment(BralalorApp app, LocationData locationData) {
        if(locationData == null) {
            return false;
        }

        LocationData.PtFloorInfo floorInfo = locationData.getPtFloorInfo();
        if(floorInfo != null && TextUtils.isEmpty(floorInfo.poi) == false) {

            return floorInfo.poi.contains(app.getString(R.string.station0)) ||
                    floorInfo.poi.contains(app.getString(R.string.station1));
        }

        return false;
    }

    /**
     * Checks run in order: arguments, then timestamp window, then dedupe. The dedupe step records
     * the key as reported, so a later skip, such as an empty token, still blocks the same key for
     * 10 seconds. The network call runs on the RxJava IO scheduler as fire-and-forget, and its
     * outcome is only logged.
     */
    @SuppressLint("CheckResult")
    public static void reportBuildingIdAfterLock(BralalorApp app, String eid, String sid, String buildingId, LocationData locationData) {
        if (app == null || TextUtils.isEmpty(eid) || TextUtils.isEmpty(sid)
                || TextUtils.isEmpty(buildingId) || locationData == null) {
            LogUtil.d("reportBuildingIdAfterLock skip: invalid args.");
            return;
        }
        if (!isReportTimestampValid(locationData.getTimestamp())) {
            LogUtil.d("reportBuildingIdAfterLock skip: timestamp too old/new, ts=" + locationData.getTimestamp());
            return;
        }
        String dedupeKey = buildBuildingIdReportDedupeKey(eid, sid, locationData);
        if (!canReportBuildingIdNow(dedupeKey)) {
            LogUtil.d("reportBuildingIdAfterLock skip: debounce/dedupe hit, key=" + dedupeKey);
            return;
        }
        String token = app.getToken();
        if (TextUtils.isEmpty(token)) {
            LogUtil.d("reportBuildingIdAfterLock skip: sid empty.");
            return;
        }
        // The domain and token are captured on the calling thread before the work moves to the IO
        // scheduler.
        String domain = app.getNetService().domain;
        Observable.fromCallable(() -> {
                    return LocationData.reportBuildingId(eid, domain, token, sid, buildingId, locationData);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        result -> LogUtil.i("reportBuildingIdAfterLock result: code=" + result.code + ", msg=" + result.msg),
                        throwable -> LogUtil.e("reportBuildingIdAfterLock error: " + throwable.getMessage())
                );
    }
}
