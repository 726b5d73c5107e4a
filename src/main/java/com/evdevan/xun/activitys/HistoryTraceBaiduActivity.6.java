package com.evdevan.xun.activitys;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.MarkerBitmapFactory;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LocationUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minidev.json.JSONObject;

/**
 * Shows a history trace on a Baidu map. The activity is itself the listener for clicks, the seek
 * bar, the calendar, map events and geocoding results.
 */
public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener{
    private static String logTag = "HistoryTraceActivity";
    private boolean dataLoaded = false;

    private Polyline polyline = null;

    private int cellCount;
    private int wifiCount;
    private int gpsCount;
    private int countH;
    private int selectedIndexA;
    private int countO;
    private int countGo;
    private int failCount;
    private BaiduMap baiduMap;
    private Marker marker;
    private ImageView markerIcon;
    private TextView scaleText;
    private DatePickerDialog datePickerDialog;
    /**
     * 存放解析得到的轨迹点
     */
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    /**
     * Lowered when a point is rejected for its status or a number format error, and when
     * filterCloseDistancePoints removes a point.
     */
    private int pointCount = 0;
    private int currentIndex = 0;
    private int lastSeekIndex = 0;
    private calendarView calendar;
    private Date currentDate;
    private static int MIN_DISTANCE_METERS = 30;
    private int selectedIndexB = 0;
    private int selectedSegment = 0;

    private static int DEFAULT_RADIUS = 10;

    private static int SPEED_RATIO = 7;
    private static int WINDOW_SIZE = 8;
    private GeoCoder geoCoder;

    int addedPointCount = 0;

    /**
     * Builds a point from a comma-separated record. Field 0 is the timestamp, and fields 2 and 1
     * are passed, in that order, to convertWgs84LatlngToBdLatlng. A malformed number field throws
     * NumberFormatException out of this method, since nothing here catches it.
     */
    private void addPointFromSplitString(String splitStr, JSONObject jsonObject) {
        List<String> list = Arrays.asList(splitStr.split(","));
        PointInfoBaidu pointInfoBaidu = new PointInfoBaidu();
        pointInfoBaidu.mTimeStamp = list.get(0);
        JSONObject EFence = (JSONObject) jsonObject.get("EFence");
        JSONObject resultObj = (JSONObject) jsonObject.get("result");
        pointInfoBaidu.mAddressDesc = getResources().getString(R.string.message_unget);
        pointInfoBaidu.radius = 10;
        pointInfoBaidu.mLatlng = LocationUtils.convertWgs84LatlngToBdLatlng(Double.parseDouble(list.get(2)), Double.parseDouble(list.get(1)));
        //latlng
        pointInfoBaidu.lat = pointInfoBaidu.mLatlng.latitude;
        pointInfoBaidu.lng = pointInfoBaidu.mLatlng.longitude;

        if (EFence != null) {
            pointInfoBaidu.iEFIDType = (Integer) EFence.get("Type");
            pointInfoBaidu.efenceName = (String) EFence.get("Name");
            parseSecurityZone(EFence, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
        }
        if (jsonObject.containsKey("in_zone")) {
            pointInfoBaidu.in_zone = (String) jsonObject.get("in_zone");
        }
        if (jsonObject.containsKey("sec_zone")) {
            JSONObject sznObj = (JSONObject) jsonObject.get("sec_zone");
            parseSecurityZone(sznObj, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
        }
        if (jsonObject.get("SOS") != null) {
            pointInfoBaidu.iSosType = (Integer) jsonObject.get("SOS");
        }
        if (jsonObject.get("pt_realtime_tag") != null) {
            pointInfoBaidu.pt_realtime_tag = (Integer) jsonObject.get("pt_realtime_tag");
        }
        if (jsonObject.get("loctype") != null) {
            pointInfoBaidu.loctype = (Integer) jsonObject.get("loctype");
        }
        if (jsonObject.containsKey("pt_floorInfo")) {
            JSONObject pt_floorInfo = (JSONObject) jsonObject.get("pt_floorInfo");
            pointInfoBaidu.outdoor = (Integer) pt_floorInfo.get("outdoor");
            pointInfoBaidu.building_height = (Double) pt_floorInfo.get("building_height");
            pointInfoBaidu.floor = (String) pt_floorInfo.get("floor");
            pointInfoBaidu.poi = (String) pt_floorInfo.get("poi");
        }

        // Records built this way always get type "G", so they are never dropped as non-GPS
        // pre-location points.
        pointInfoBaidu.type = "G";
        pointInfoBaidu.is_pt_wgs = true;

        if (jsonObject.containsKey("pt_active")) {
            JSONObject pt_activeJO = (JSONObject) jsonObject.get("pt_active");
            if (pt_activeJO != null && pt_activeJO.containsKey("status")) {
                Object status = pt_activeJO.get("status");
                if (status instanceof Integer) {
                    pointInfoBaidu.active_status = (Integer) status;
                } else if (status instanceof String) {
                    pointInfoBaidu.active_status = Integer.parseInt((String) status);
                } else {
                    pointInfoBaidu.active_status = 0;
                }
            }
        }

        addedPointCount ++;
        points.add(pointInfoBaidu);
    }

    /**
     * Parses one server point. The status must be the string "1" and result must hold a location;
     * otherwise the point is skipped and pointCount is lowered. A coordinate outside ±90 latitude
     * or ±180 longitude also skips the point, but leaves pointCount unchanged.
     */
    private void addPointFromJson(JSONObject jsonObject, String timestamp) {
        PointInfoBaidu pointInfoBaidu = new PointInfoBaidu();
        if (jsonObject.get("timestamp") == null) {
            // The caller's timestamp is used only when the object has none, and it is written back
            // into jsonObject itself.
            jsonObject.put("timestamp", timestamp);
        }
        pointInfoBaidu.mTimeStamp = (String) jsonObject.get("timestamp");
        JSONObject EFence = (JSONObject) jsonObject.get("EFence");
        JSONObject resultObj = (JSONObject) jsonObject.get("result");
        if (jsonObject.get("status").equals("1") && resultObj.get("location") != null) {
            if (resultObj.get("desc") != null) {
                try {
                    pointInfoBaidu.mAddressDesc = (String) resultObj.get("desc");
                } catch (Exception e) {
                    pointInfoBaidu.mAddressDesc = getResources().getString(R.string.message_unget);
                }
            } else {
                pointInfoBaidu.mAddressDesc = getResources().getString(R.string.message_unget);
            }

            if (resultObj.get("radius") != null) {
                Object radius = resultObj.get("radius");
                if (radius instanceof Integer) {
                    pointInfoBaidu.radius = (Integer) radius;
                } else if (radius instanceof String) {
                    pointInfoBaidu.radius = Integer.valueOf((String) radius);
                } else {
                    pointInfoBaidu.radius = 10;
                }
            } else {
                pointInfoBaidu.radius = 10;
            }

            //location格式: 经度,纬度|...
            StringBuilder location = new StringBuilder((String) resultObj.get("location"));
            int commaIndex = location.indexOf(",");
            int barIndex = location.indexOf("|");
            try {
                double lng = Double.valueOf(location.substring(0, commaIndex));
                // When several pairs are present, only the first one is read:
                // "116.40,39.90|116.41,39.91" gives lng 116.40 and lat 39.90.
                double lat = barIndex > 0 ? Double.valueOf(location.substring(commaIndex + 1, barIndex))
                        : Double.valueOf(location.substring(commaIndex + 1));
                if (Math.abs(lat) > 90.0 || Math.abs(lng) > 180.0) {
                    return;
                }
                if (resultObj.containsKey("region")) {
                    pointInfoBaidu.region = (Integer) resultObj.get("region");
                } else {
                    // Without a region key the point gets region 460.
                    pointInfoBaidu.region = 460;
                }
                if (resultObj.containsKey("mapType")) {
                    pointInfoBaidu.map_type = (String) resultObj.get("mapType");
                }
                // lat and lng keep the raw parsed values; only mLatlng holds the result of
                // getBaiduLatLng.
                pointInfoBaidu.lat = lat;
                pointInfoBaidu.lng = lng;
                pointInfoBaidu.mLatlng = getBaiduLatLng(resultObj, lat, lng);
            } catch (NumberFormatException e) {
                LogUtil.d("get location error,status=" + jsonObject.get("status") + " info=" + jsonObject.get("info"));
                pointCount--;
                e.printStackTrace();
                return;
            }

            if (EFence != null) {
                pointInfoBaidu.iEFIDType = (Integer) EFence.get("Type");
                pointInfoBaidu.efenceName = (String) EFence.get("Name");
                parseSecurityZone(EFence, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
            }
            if (jsonObject.containsKey("in_zone")) {
                pointInfoBaidu.in_zone = (String) jsonObject.get("in_zone");
            }
            if (jsonObject.containsKey("sec_zone")) {
                JSONObject sznObj = (JSONObject) jsonObject.get("sec_zone");
                parseSecurityZone(sznObj, pointInfoBaidu.mTimeStamp, pointInfoBaidu);
            }
            if (jsonObject.get("SOS") != null) {
                pointInfoBaidu.iSosType = (Integer) jsonObject.get("SOS");
            }
            if (jsonObject.get("pt_realtime_tag") != null) {
                pointInfoBaidu.pt_realtime_tag = (Integer) jsonObject.get("pt_realtime_tag");
            }
            if (jsonObject.get("loctype") != null) {
                pointInfoBaidu.loctype = (Integer) jsonObject.get("loctype");
            }
            if (jsonObject.containsKey("pt_floorInfo")) {
                JSONObject pt_floorInfo = (JSONObject) jsonObject.get("pt_floorInfo");
                pointInfoBaidu.outdoor = (Integer) pt_floorInfo.get("outdoor");
                pointInfoBaidu.building_height = (Double) pt_floorInfo.get("building_height");
                pointInfoBaidu.floor = (String) pt_floorInfo.get("floor");
                pointInfoBaidu.poi = (String) pt_floorInfo.get("poi");
            }

            int locType;
            if (resultObj.get("type") != null) {
                Object type = resultObj.get("type");
                if (type instanceof Integer) {
                    locType = (Integer) type;
                } else if (type instanceof String) {
                    locType = Integer.valueOf((String) type);
                } else {
                    locType = 0;
                }
            } else {
                locType = 0;
            }
            switch (locType) {
                case 1:
                    pointInfoBaidu.type = "G";
                    break;
                case 2:
                    pointInfoBaidu.type = "W";
                    break;
                case 3:
                    pointInfoBaidu.type = "H";
                    break;
                case 4:
                    pointInfoBaidu.type = "C";
                    break;
                case 5:
                    pointInfoBaidu.type = "O";
                    break;
                case 50:
                    pointInfoBaidu.type = "GO";
                    break;
                // Any other or missing type becomes "N", which countTypeCode counts in failCount.
                default:
                    pointInfoBaidu.type = "N";
                    break;
            }

            if (jsonObject.containsKey("pt_active")) {
                JSONObject pt_activeJO = (JSONObject) jsonObject.get("pt_active");
                if (pt_activeJO != null && pt_activeJO.containsKey("status")) {
                    Object status = pt_activeJO.get("status");
                    if (status instanceof Integer) {
                        pointInfoBaidu.active_status = (Integer) status;
                    } else if (status instanceof String) {
                        pointInfoBaidu.active_status = Integer.parseInt((String) status);
                    } else {
                        pointInfoBaidu.active_status = 0;
                    }
                }
            }
            if (jsonObject.containsKey("pt_sn")) {
                Integer sn = (Integer) jsonObject.get("pt_sn");
                pointInfoBaidu.pt_sn = sn != null ? sn : 0;
            }

            //预定位点只保留GPS点
            if (!jsonObject.containsKey("pt_pre_loc")) {
                // addedPointCount rises exactly when a point is appended, so it counts additions;
                // removals made later by filterCloseDistancePoints do not lower it.
                addedPointCount ++;
                points.add(pointInfoBaidu);
            } else if (pointInfoBaidu.type.equals("G")) {
                addedPointCount ++;
                points.add(pointInfoBaidu);
            }
            return;
        }
        LogUtil.d("get location error,status=" + jsonObject.get("status") + " info=" + jsonObject.get("info"));
        pointCount--;
    }

    /**
     * Callers must pass 1 <= index <= points.size() - 2, because both neighbours are read. The
     * average segment length is taken over up to WINDOW_SIZE / 2 (4) segments on each side. The
     * point counts as a spike when its distances to both neighbours are at least seven times that
     * average: with a 20 m average, both must be 140 m or more.
     */
    private boolean isSpikePoint(int index){
        float sum_former = 0;
        float sum_later = 0;
        int count_f = 0;
        int count_l = 0;
        if(index - 1 >= WINDOW_SIZE / 2){
            for(int i = 0;i < WINDOW_SIZE / 2;i++){
                sum_former += (float) DistanceUtil.getDistance(points.get(index - 1 - i).mLatlng, points.get(index - 1 - i - 1).mLatlng);
                count_f ++;
            }
            count_f -= 1;
        }else{
            for(int i = 0;i < index - 1;i ++){
                sum_former += (float) DistanceUtil.getDistance(points.get(i).mLatlng, points.get(i + 1).mLatlng);
                count_f ++;
            }
        }

        if(points.size() -1 - (index + 1) >= WINDOW_SIZE / 2){
            for(int i = 0;i < WINDOW_SIZE / 2;i++){
                sum_later += (float) DistanceUtil.getDistance(points.get(index + 1 + i).mLatlng, points.get(index + 1 + i + 1).mLatlng);
                count_l ++;
            }
            count_l -= 1;
        }else{
            for(int i = 0;i < points.size() - 1 - (index + 1);i ++){
                sum_later += (float) DistanceUtil.getDistance(points.get(index + 1 + i).mLatlng, points.get(index + 1 + i + 1).mLatlng);
                count_l ++;
            }
        }

        // With no segments on either side this is 0/0, which is NaN for floats, so both
        // comparisons fail and the point is not a spike.
        float avg_dist = (sum_former + sum_later) / (count_f + count_l);
        float forward_dist = (float) DistanceUtil.getDistance(points.get(index).mLatlng, points.get(index - 1).mLatlng);
        float current_dist = (float) DistanceUtil.getDistance(points.get(index).mLatlng, points.get(index + 1).mLatlng);
        // The forward check uses SPEED_RATIO but the second check uses the literal 7.0F, so
        // changing SPEED_RATIO alone changes only the forward check.
        if(SPEED_RATIO * avg_dist <= forward_dist && avg_dist * 7.0F <= current_dist){
            return true;
        }
        return false;
    }

    /**
     * Keeps one point per pt_sn, chosen by pickBestPoint; a group for which it returns null is
     * dropped. The result follows HashMap iteration order rather than input order, so callers
     * cannot rely on it being in time order.
     */
    private ArrayList<PointInfoBaidu> mergePointsBySn(ArrayList<PointInfoBaidu> arrayList) {
        if (arrayList.isEmpty()) {
            return new ArrayList<>();
        }

        //按sn拆分
        Map<Integer, List<PointInfoBaidu>> snMap = new HashMap<>();
        for (PointInfoBaidu pointInfo : arrayList) {
            snMap.computeIfAbsent(pointInfo.pt_sn, k -> new ArrayList<>()).add(pointInfo);
        }

        ArrayList<PointInfoBaidu> newArray = new ArrayList<>();

        for (List<PointInfoBaidu> pointList : snMap.values()) {
            PointInfoBaidu bestPoint = pickBestPoint(pointList);
            if(bestPoint != null){
                newArray.add(bestPoint);
            }
        }

        return newArray;
    }

    /**
     * Picks a round distance for the current zoom band and sizes markerIcon to that distance in
     * pixels, so the bar and its label agree. Each band is one zoom level wide with an inclusive
     * lower bound: zoom 15.5 shows 500 m, 21 and above shows 5 m, and below 5 shows 1000 km.
     */
    private void updateScaleBar() {
        MapStatus mapStatus = baiduMap.getMapStatus();
        if (mapStatus == null)
            return;
        ViewGroup.LayoutParams layoutParams = markerIcon.getLayoutParams();
        if(mapStatus.zoom >= 21){
            scaleText.setText("5" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,5);
        }else if(mapStatus.zoom < 21 && mapStatus.zoom >= 20){
            scaleText.setText("10" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,10);
        }else if(mapStatus.zoom < 20 && mapStatus.zoom >= 19){
            scaleText.setText("20" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,20);
        }else if(mapStatus.zoom < 19 && mapStatus.zoom >= 18){
            scaleText.setText("50" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,50);
        }else if(mapStatus.zoom < 18 && mapStatus.zoom >= 17){
            scaleText.setText("100" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,100);
        }else if(mapStatus.zoom < 17 && mapStatus.zoom >= 16){
            scaleText.setText("200" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,200);
        }else if(mapStatus.zoom < 16 && mapStatus.zoom >= 15){
            scaleText.setText("500" + getResources().getString(R.string.relative_meter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,500);
        }else if(mapStatus.zoom < 15 && mapStatus.zoom >= 14){
            scaleText.setText("1" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,1000);
        }else if(mapStatus.zoom < 14 && mapStatus.zoom >= 13){
            scaleText.setText("2" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,2000);
        }else if(mapStatus.zoom < 13 && mapStatus.zoom >= 12){
            scaleText.setText("5" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,5000);
        }else if(mapStatus.zoom < 12 && mapStatus.zoom >= 11){
            scaleText.setText("10" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,10000);
        }else if(mapStatus.zoom < 11 && mapStatus.zoom >= 10){
            scaleText.setText("20" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,20000);
        }else if(mapStatus.zoom < 10 && mapStatus.zoom >= 9){
            scaleText.setText("25" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,25000);
        }else if(mapStatus.zoom < 9 && mapStatus.zoom >= 8){
            scaleText.setText("50" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,50000);
        }else if(mapStatus.zoom < 8 && mapStatus.zoom >= 7){
            scaleText.setText("100" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,100000);
        }else if(mapStatus.zoom < 7 && mapStatus.zoom >= 6){
            scaleText.setText("200" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,200000);
        }else if(mapStatus.zoom < 6 && mapStatus.zoom >= 5){
            scaleText.setText("500" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,500000);
        }else if(mapStatus.zoom < 5){
            scaleText.setText("1000" + getResources().getString(R.string.relative_kmeter));
            layoutParams.width = (int)MarkerBitmapFactory.toPixelScale(baiduMap, mapStatus.zoom,1000000);
        }

        markerIcon.setLayoutParams(layoutParams);
    }

    /**
     * minDate is midnight on the day after today minus 89 days, that is 88 days back. A chosen
     * date less than 24 hours (86,400,000 ms) before now gives setControlsEnabled(true, false). An
     * older date gives (true, true), or (false, true) once it falls on or before minDate.
     */
    private void updateDateControls() {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        day.setTime(currentDate);
        Calendar start = Calendar.getInstance();
        start.get(Calendar.YEAR);
        start.get(Calendar.MONTH);
        start.get(Calendar.DAY_OF_MONTH);
        start.add(Calendar.DAY_OF_YEAR,-89);
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH);
        int dayOfMonth = start.get(Calendar.DAY_OF_MONTH);
        // Date's year argument counts from 1900, and an out-of-range day rolls into the next
        // month, so dayOfMonth + 1 is still accepted on the last day of a month.
        minDate.setTime(new Date(year - 1900,month,dayOfMonth + 1));
        long oldTime = minDate.getTimeInMillis();
        long chooseTime = day.getTimeInMillis();
        if((today.getTimeInMillis() - chooseTime) >= 24 * 60 * 60 * 1000) {
            setControlsEnabled(true,true);
            if(oldTime >= chooseTime) {
                setControlsEnabled(false,true);
            }
        }else{
            setControlsEnabled(true,false);
        }
    }

    /**
     * Null codes and unlisted codes such as "S" are counted nowhere.
     */
    private void countTypeCode(String TCode) {
        if(TCode == null)
            return;

        if (TCode.equals("G")) {
            gpsCount++;
        } else if (TCode.equals("W")) {
            wifiCount++;
        } else if (TCode.equals("H")) {
            countH++;
        } else if (TCode.equals("C")) {
            cellCount++;
        } else if (TCode.equals("N")) {
            failCount++;
        } else if (TCode.equals("O")) {
            countO++;
        } else if (TCode.equals("GO")) {
            countGo++;
        }
    }

    private ArrayList<PointInfoBaidu> dayPoints = new ArrayList<>();

    /**
     * Removes near-duplicate points, and only while dataLoaded is false and there are at least two
     * points. Two neighbours closer than MIN_DISTANCE_METERS compete and one of them is moved into
     * dayPoints, with pointCount lowered to match. The distance is truncated to whole metres, so
     * 29.9 m counts as 29. Points with iEFIDType 1 or 2 or iSosType 1 are never removed. The last
     * point is never removed either, because the loop stops before it.
     */
    private void filterCloseDistancePoints() {
        dayPoints.clear();
        if (!dataLoaded && points.size() > 1) {
            for (int i = 1; i < points.size() - 1; i++) {
                if ((points.get(i).iEFIDType == 1)
                        || (points.get(i).iEFIDType == 2)
                        || (points.get(i).iSosType == 1)) {
                    // 跳过
                    continue;
                }

                int distance = (int)DistanceUtil.getDistance(points.get(i).mLatlng, points.get(i - 1).mLatlng);
                if (distance < MIN_DISTANCE_METERS) {
                    // An "O" point is compared as "O" only when its radius is exactly 30, and as
                    // "S" otherwise, so two "O" points with different radii can rank differently.
                    String newCurrentType = points.get(i).type.equals("O") ? (points.get(i).radius == 30 ? "O" : "S") : points.get(i).type;
                    String newPreviousType = points.get(i - 1).type.equals("O") ? (points.get(i - 1).radius == 30 ? "O" : "S") : points.get(i - 1).type;

                    // A result of 1 drops the current point and 2 drops the previous one. A result
                    // of 0 drops the current point only if its radius is larger, and otherwise
                    // drops the previous one.
                    switch (compareTypes(newCurrentType, newPreviousType)) {
                        case 0:
                            if (points.get(i).radius > points.get(i - 1).radius) {
                                dayPoints.add(points.get(i));
                                points.remove(i);
                                // A removal shifts later elements down, so stepping back makes the
                                // next pass compare the surviving point with its new neighbour.
                                i--;
                                pointCount--;
                            } else if ((points.get(i - 1).iEFIDType != 1)
                                    && (points.get(i - 1).iEFIDType != 2)
                                    && (points.get(i - 1).iSosType != 1)) {
                                dayPoints.add(points.get(i - 1));
                                points.remove(i - 1);
                                i--;
                                pointCount--;
                            }
                            break;

                        case 1:
                            dayPoints.add(points.get(i));
                            points.remove(i);
                            i--;
                            pointCount--;
                            break;

                        case 2:
                            if ((points.get(i - 1).iEFIDType != 1)
                                    && (points.get(i - 1).iEFIDType != 2)
                                    && (points.get(i - 1).iSosType != 1)) {
                                dayPoints.add(points.get(i - 1));
                                points.remove(i - 1);
                                i--;
                                pointCount--;
                            }
                            break;
                    }
                }
            }
        }
        LogUtil.e(logTag + "  distance filtered num: " + dayPoints.size());
    }

    private boolean dayViewEnabled = false;

    /**
     * Fills dateKeys with yyyyMMdd strings starting at yesterday: index 0 is one day back and
     * index 91 is 92 days back. Today is never included.
     */
    private void cleanupOldData() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

        for (int i = 0; i < dateKeys.length; i++) {
            calendar.add(Calendar.DATE, -1);
            Date endDate = calendar.getTime();
            dateKeys[i] = sdf.format(endDate);
        }
        requestTraceCountByDay(dateKeys);
    }

    /**
     * Holds one key per day for the 92 days before today; cleanupOldData fills it.
     */
    private String[] dateKeys = new String[92];
    private Bitmap markerBitmap = null;
    private Bitmap selectedMarkerBitmap = null;
    private Bitmap arrowBitmap = null;

    /**
     * These static helpers write private fields from outside the instance; setTraceIndex sets
     * lastSeekIndex and setPlayIndex2 sets currentIndex.
     */
    static void setPointCount(HistoryTraceBaiduActivity e, int count) {
        e.pointCount = count;
    }
    static void setTraceIndex(HistoryTraceBaiduActivity e, int count) {
        e.lastSeekIndex = count;
    }
    static void setPlayIndex2(HistoryTraceBaiduActivity e, int count) {
        e.currentIndex = count;
    }
    static void setSelectedIndexA(HistoryTraceBaiduActivity e, int count) {
        e.selectedIndexA = count;
    }
    static void setSelectedIndexB(HistoryTraceBaiduActivity e, int count) {
        e.selectedIndexB = count;
    }
    static void setSelectedSegment(HistoryTraceBaiduActivity e, int count) {
        e.selectedSegment = count;
    }

    /**
     * Scales to exactly newWidth by newHeight, so the aspect ratio changes unless the targets keep
     * it. A null bitmap returns null.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        if (null == bitmap) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleWidth = (float)newWidth / (float)width;
            float scaleHeight = (float)newHeight / (float)height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }

    private boolean mapLoaded = false;
}
