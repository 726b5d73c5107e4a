package com.evdevan.xun.activitys;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.DensityUtil3;
import com.welderex.wear.ToastUtil3;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.traceFilter.StatisticalOutlierFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import net.minidev.json.JSONObject;

public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener,
        OnGetGeoCoderResultListener {
    private static String logTag = "HistoryTraceActivity";

    // Debug statistics shown on the first point
    private int gpsCount;
    private int cellCount;
    private int wifiCount;
    private int hTypeCount;
    private int failCount;
    private int totalCount;
    private int oTypeCount;
    private int goTypeCount;
    private int filterCount;
    private ImageView statusIcon;
    private TextView distanceText;
    private TextView addressText;
    private TextView timeText;
    private Date currentDate;
    private Button retryButton;
    private TextView dateText;
    private SeekBar progressBar;
    private WatchData watchData;
    private BaiduMap baiduMap;
    private Marker currentMarker;
    private GeoCoder geoCoder;
    private DatePickerDialog dataHelper;
    Comparator<PointInfoBaidu> pointComparator;
    private BralalorApp app;
    private Polyline polyline = null;
    private ArrayList<LatLng> highlightPoints = new ArrayList<>();
    private ArrayList<Marker> markers = null;
    private ArrayList<OverlayOptions> overlayOptions = null;
    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<PointInfoBaidu> dayPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> filteredPoints = new ArrayList<>();    // points used to draw the trace line
    private ArrayList<PointInfoBaidu> filteredPoints2 = new ArrayList<>();   // points the seek bar steps through
    private ArrayList<PointInfoBaidu> alarmPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> allPoints = new ArrayList<>();
    private Drawable normalDrawable = null;
    private Drawable endDrawable = null;
    private Drawable currentDrawable = null;
    private String dateKey = "";
    private int currentIndex = 0;
    private int lastSeekIndex = 0;
    private boolean dataLoaded = false;
    // Debug filter statistics
    private int distance1FilterCount = 0;
    private int distance2FilterCount = 0;
    private int loadedCount = 0;
    private int angleFilter = 0;
    private int pendingCount = 0;
    private int speedFilterCount = 0;
    private float boundsScale = 0.0F;
    private Bitmap normalIcon = null;  //经过中间的点
    private Bitmap currentBitmap = null;
    private Bitmap emptyBitmap = null;
    private Bitmap arrowBitmap = null;
    private Bitmap fenceEndIcon = null;  //一直保持在安全区域结束点
    private Bitmap endBitmap = null;     //求救结束点
    private Bitmap startPointBitmap = null;
    private Bitmap sosPointBitmap = null;
    private Bitmap dropBitmap = null;
    private Bitmap endIcon = null;
    private Bitmap alarmBitmap = null;
    private Bitmap arrowBitmap2 = null;

    private void filterTracePoints() {
        // With no points the method returns before clearing anything, so the lists keep whatever
        // the previous run left in them.
        if (points.size() < 1) {
            return;
        }
        filteredPoints.clear();
        alarmPoints.clear();
        filteredPoints2.clear();
        allPoints.clear();
        // With the switch on, every point is copied to both lists unfiltered and alarmPoints stays
        // empty.
        if(app.getCurWatchConfigData().isSwitch_trace_type()){
            for (int i=0;i<points.size();i++){
                filteredPoints.add(points.get(i));
                filteredPoints2.add(points.get(i));
            }
        }else {
            // The loop stops one short of the end because each point also looks at points[i+1].
            // The last point is then added to both lists without any test, so the trace always
            // ends on it.
            for (int i=0;i<points.size()-1;i++){
                if(points.get(i).iEFIDType == 1 ||points.get(i).iEFIDType == 2){ //全安全区域   全禁入区域
                    filteredPoints.add(points.get(i));
                    // Points flagged is_pt_wgs still go on the drawn line, but the seek bar never
                    // stops on them. So the two lists can differ in length, and seek indexes must
                    // not be used on filteredPoints.
                    if(!points.get(i).is_pt_wgs){
                        filteredPoints2.add(points.get(i));
                    }
                }else if(points.get(i).in_zone.equals(" ") || points.get(i+1).iEFIDType ==2||points.get(i+1).iEFIDType ==1){
                    filteredPoints.add(points.get(i));
                    if(!points.get(i).is_pt_wgs){
                        filteredPoints2.add(points.get(i));
                    }
                }else if(points.get(i).iEFIDType ==1 ||points.get(i).iEFIDType ==2){
                    filteredPoints.add(points.get(i));
                    if(!points.get(i).is_pt_wgs){
                        filteredPoints2.add(points.get(i));
                    }
                }else {
                    // Points that match no branch are left off both the line and the seek bar.
                    // They are only collected here for allPoints.
                    alarmPoints.add(points.get(i));
                }
            }
            filteredPoints.add(points.get(points.size()-1));
            filteredPoints2.add(points.get(points.size()-1));
        }
        LogUtil.e("filter 安全区域淡化后 linePoints -- "+filteredPoints.size());
        LogUtil.e("filter 安全区域淡化后 seekBarPoints -- "+filteredPoints2.size());
        // allPoints is the seek-bar points followed by the alarm points. It is not in time order.
        allPoints.addAll(filteredPoints2);
        allPoints.addAll(alarmPoints);
    }

    static Button accessRetryButton(HistoryTraceBaiduActivity activity) {
        return activity.retryButton;
    }

    static void accessRefreshTraceData(HistoryTraceBaiduActivity activity) {
        activity.refreshTraceData();
    }

    static ArrayList accessSeekBarPoints(HistoryTraceBaiduActivity activity) {
        return activity.filteredPoints2;
    }

    static void accessRefreshTraceMap(HistoryTraceBaiduActivity activity) {
        activity.refreshTraceMap();
    }

    private void enableTrackMonitor() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback()
        {
            @Override
            public void doCallBack(JSONObject paramJSONObject1, JSONObject paramJSONObject2)
            {
                if (CloudBridgeUtil.getCloudMsgRC(paramJSONObject2) ==  1) {
                    ToastUtil3.showToast(HistoryTraceBaiduActivity.this, getString(R.string.my_switch_trace_start_toast));
                    // On success, the "<eid>track_monitor_onoff" flag is saved locally as "1"
                    // before the panels switch and the trace is reloaded.
                    HistoryTraceBaiduActivity.accessApp(HistoryTraceBaiduActivity.this)
                            .setValue(HistoryTraceBaiduActivity.accessWatchData(HistoryTraceBaiduActivity.this).getEid() + "track_monitor_onoff", "1");
                    HistoryTraceBaiduActivity.accessOpenTracePanel(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                    HistoryTraceBaiduActivity.accessTrackPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.accessInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.accessBottomLayout(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.accessMapInfoLayout(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                    HistoryTraceBaiduActivity.this.requestTraceSettings();
                    HistoryTraceBaiduActivity.accessLoadTraceData(HistoryTraceBaiduActivity.this);
                } else {
                    ToastUtil3.showToast(HistoryTraceBaiduActivity.this, getString(R.string.err_cloud_network));
                }
                // The requesting flag is cleared on both success and failure.
                HistoryTraceBaiduActivity.accessSetRequesting(HistoryTraceBaiduActivity.this, false);
            }
        });

        JSONObject localJSONObject = new JSONObject();
        int i = TimeUtil.generateMsgSN();
        localJSONObject.put("track_monitor_onoff", "1");
        // Only trace watch types "2" and "3" send a mode: "1" for type 2 and "2" for type 3. Other
        // types omit the key.
        if (app.getCurWatchConfigData().getTrace_watch_type().equals("2")) {
            localJSONObject.put("track_monitor_onoff_model", "1");
        } else if (app.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            localJSONObject.put("track_monitor_onoff_model", "2");
        }
        localJSONObject.put("TGID", getMyApp().getCurUser().getFocusWatch().getFamilyId());
        localJSONObject.put("TEID", getMyApp().getCurUser().getFocusWatch().getEid());
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, i, getMyApp().getToken(), localJSONObject));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }

    private void allMarkersShowInScreen() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(points.get(i).mLatlng);
        }
        LatLngBounds bounds = builder.build();
        // Padding is boundsScale × 100 px on every side. The second inset gets an extra 100 dp and
        // the fourth an extra 300 dp. With boundsScale 0.5 that gives 50 px, plus those amounts.
        int padding = (int) (boundsScale * 100.0F);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, padding,
                (int) (padding + DensityUtil3.dip2px(this, 100.0F)), padding,
                (int) (padding + DensityUtil3.dip2px(this, 300.0F))));
    }

    static Date accessCurrentDate(HistoryTraceBaiduActivity activity) {
        return activity.currentDate;
    }

    static String accessLogTag() {
        return logTag;
    }

    private void stepBackward() {
        if (filteredPoints2.size() < 2) {
            return;
        }
        if (currentIndex > 0) {
            // Stepping back works by popping the highlight, so a highlight with one point or none
            // blocks the step even when currentIndex is above 0.
            if(highlightPoints.size() > 1){ //如果还有点
            currentIndex--;
            lastSeekIndex = currentIndex;
            progressBar.setProgress(currentIndex);
            highlightPoints.remove(highlightPoints.size() - 1);
            // Fewer than two vertices cannot form a line. In that case the polyline is removed and
            // the position snaps back to the start; stepForward rebuilds it later.
            if(highlightPoints.size() >1) {
                polyline.setPoints(highlightPoints);
            }else {
                currentIndex = 0;
                lastSeekIndex = currentIndex;
                if (polyline != null) {
                    polyline.remove();
                }
                polyline = null;
            }
            // currentMarker must already exist here. It is used without a null check.
            currentMarker.setToTop();
            currentMarker.setPosition(filteredPoints2.get(currentIndex).mLatlng);
            if(app.getCurWatchConfigData().isSwitch_trace_type()){
                updateCarMarker(filteredPoints2.get(currentIndex).mLatlng);
            }
            showPointInfo(filteredPoints2.get(currentIndex).mLatlng);
            ensureVisible(filteredPoints2.get(currentIndex).mLatlng);
            if (filteredPoints2.get(currentIndex).mAddressDesc.equals(getString(R.string.me_address_no_get))) {  //定位点地址还没有的时候
                // A lookup is requested only while the point still shows the placeholder address.
                // The search radius is 500 m.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(filteredPoints2.get(currentIndex).mLatlng).newVersion(1).radius(500));
            }
            }
        }
    }

    static int accessSpeedFilterCount(HistoryTraceBaiduActivity activity) {
        return activity.speedFilterCount;
    }

    private void openTraceModeSetting() {
        if (app.getCurWatchConfigData().isSwitch_trace_type()) {
            String traceWatchType = app.getCurWatchConfigData().getTrace_watch_type();
            switch (traceWatchType) {
                case "0": {
                    Intent intent = new Intent(this, OperationSelectActivity.class);
                    intent.putExtra("changeTitle", true);
                    // Type "0" uses the locally cached mode without a cloud call, falling back to
                    // 3.
                    intent.putExtra("cur_op", myApp.getIntValue(watchData.getEid() + "operation_mode_value", 3));
                    startActivity(intent);
                    break;
                }
                case "2":
                case "3":
                    // Types "2" and "3" open the settings screen for a result with request code
                    // 666. Any other type does nothing.
                    startActivityForResult(new Intent(this, HistorySettingActivity.class), 666);
                    break;
                default:
                    break;
            }
        } else {
            String eid = watchData.getEid();
            String[] keys = {"operation_mode_value"};
            app.getNetService().sendMapGetMsg(eid, keys, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                    if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
                        String value = (String) CloudBridgeUtil.getCloudMsgPL(respMsg).get("operation_mode_value");
                        // The mode defaults to 3. It stays 3 when the value is empty or does not
                        // parse, and the selection screen still opens.
                        int operationMode = 3;
                        try {
                            if (!TextUtils.isEmpty(value)) {
                                operationMode = Integer.parseInt(value);
                                // Only a value that parses is cached under
                                // "<eid>operation_mode_value".
                                HistoryTraceBaiduActivity.this.myApp.setValue(HistoryTraceBaiduActivity.accessWatchData(HistoryTraceBaiduActivity.this)
                                        .getEid() + "operation_mode_value", operationMode);
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                        }
                        Intent intent = new Intent(HistoryTraceBaiduActivity.this, OperationSelectActivity.class);
                        intent.putExtra("changeTitle", true);
                        intent.putExtra("cur_op", operationMode);
                        HistoryTraceBaiduActivity.this.startActivity(intent);
                    } else {
                        LogUtil.e("mapGet info failed.");
                        ToastUtil.showMyToast(HistoryTraceBaiduActivity.this, getString(R.string.err_cloud_network), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    private void stepForward() {
        if (filteredPoints2.size() < 2) {
            return;
        }
        drawPolyline(); //确保画了线
        if (currentIndex < filteredPoints2.size() - 1) {
            currentIndex++;
            lastSeekIndex = currentIndex;
            progressBar.setProgress(currentIndex);
            // If currentIndex reaches 1 while the highlight is already non-empty, nothing is added
            // here. Only the marker and info move.
            if (currentIndex>1) {
                highlightPoints.add(filteredPoints2.get(currentIndex).mLatlng);
                polyline.setPoints(highlightPoints);
            }else if(highlightPoints.size() == 0){
                highlightPoints.add(filteredPoints2.get(0).mLatlng);
                highlightPoints.add(filteredPoints2.get(1).mLatlng);
                polyline.setPoints(highlightPoints);
            }
            showPointInfo(filteredPoints2.get(currentIndex).mLatlng);
            ensureVisible(filteredPoints2.get(currentIndex).mLatlng);
            if(app.getCurWatchConfigData().isSwitch_trace_type()){
                updateCarMarker(filteredPoints2.get(currentIndex).mLatlng);
            }
            if (filteredPoints2.get(currentIndex).mAddressDesc.equals(getString(R.string.me_address_no_get))) {  //定位点地址还没有的时候
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(filteredPoints2.get(currentIndex).mLatlng).newVersion(1).radius(500));
            }
        }
    }

    static Bitmap accessNormalIcon(HistoryTraceBaiduActivity activity) {
        return activity.normalIcon;
    }

    private void removeOutlierPoints() {
        // points is replaced in place. Any list built from it earlier, such as filteredPoints, is
        // stale until filterTracePoints runs again.
        List<PointInfoBaidu> filteredList = StatisticalOutlierFilter.removeOutliers(points, 4.0);
        points.clear();
        points.addAll(filteredList);
    }

    private void addPointMarker(PointInfoBaidu pointInfoBaidu) {
        MarkerOptions ooA = new MarkerOptions().flat(true)
                .anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_timeline_pin)).position(pointInfoBaidu.mLatlng)
                .title(pointInfoBaidu.mLatlng.toString());
        overlayOptions.add(ooA);
    }

    static String accessDateKey(HistoryTraceBaiduActivity activity) {
        return activity.dateKey;
    }

    private void showPointInfo(LatLng point) {
        distanceText.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        int index = 0;
        for (int i = 0; i < points.size(); i++) {
            // Matching is by reference, not by coordinates, so the caller must pass the same
            // LatLng object stored in points. A point that merely has equal coordinates is not
            // found, index stays 0, and the first point's details are shown instead.
            if (point == points.get(i).mLatlng) {
                index = i;
                break;
            }
        }

        // This guard only matters for an empty list. Otherwise index is always a valid position.
        if (index < points.size()){
            String status = "";
            if (points.get(index).iEFIDType ==1) {
                statusIcon.setImageDrawable(endDrawable);
                if (points.get(index).efenceName != null){
                    status += getResources().getString(R.string.auth_fence_ontification_entering_safe_detail)+points.get(index).efenceName;
                }
            }
            if (points.get(index).iEFIDType ==2) {
                statusIcon.setImageDrawable(endDrawable);
                if (points.get(index).efenceName != null){
                    status += getResources().getString(R.string.mons_fence_ontification_leave_detail)+points.get(index).efenceName;
                }
            }
            if (points.get(index).iSosType == 1) {
                statusIcon.setImageDrawable(currentDrawable);
                // An SOS point replaces any fence text built above instead of appending to it.
                status = getResources().getString(R.string.lb_help);
            }
            if(points.get(index).iEFIDType ==1 ||points.get(index).iEFIDType ==2 || points.get(index).iSosType ==1){
            }else {
                statusIcon.setImageDrawable(normalDrawable);
                if (points.get(index).efenceName != null){
                    status += getResources().getString(R.string.ast_locating_type_fence)+points.get(index).efenceName;
                }
            }
            String status_content = status;
            String address = "";
            if(dataLoaded){
                // In the dataLoaded mode, the first point shows the debug counts instead of an
                // address. Other points show the address, then the type and radius.
                if(index ==0){
                    address = "  Total:" + totalCount + ",G:" + gpsCount + ",W:" + wifiCount + ",C:" + cellCount + ",H:" + hTypeCount
                            + ",O:" + oTypeCount + ",Fail:" + failCount +",GO:"+goTypeCount+",Filter:"+filterCount ;
                }else {
                    address = points.get(index).mAddressDesc + " | " + points.get(index).type + points.get(index).radius ;
                }
            }else {
                address = points.get(index).mAddressDesc ;
            }
            // When the stored "filter_show" value is 1, the filter counters replace whatever
            // address text was chosen above.
            if(app.getIntValue("filter_show",0) == 1) {
                address = points.get(index).mAddressDesc + " dis1:" + distance1FilterCount + " cell:" + loadedCount + " ang:" + angleFilter + " dis2:" + distance2FilterCount + " speedf:" + speedFilterCount;
            }
            String dDate = formatTraceDate(points.get(index).mTimeStamp);
            String endTime;
            LogUtil.e("address point timestamp = " + points.get(index).mTimeStamp);
            // This strips every space, including the ones around the " | " separator built above.
            address = address.replace(" ","");
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_12_0));
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_13_0));
            // A placeholder address is not shown. The previous text stays until reverse geocoding
            // supplies a real one.
            if(!address.equals(getString(R.string.me_address_no_get))) {
            addressText.setText(address);
            }
            // mTimeStamp must have at least 12 characters. Characters 8–9 and 10–11 are read as
            // hour and minute, so a stamp whose characters 8–11 are "0930" gives "09:30".
            endTime = points.get(index).mTimeStamp.substring(8,10)+":"+points.get(index).mTimeStamp.substring(10,12);
            String floor = points.get(index).floor;
            Double building_height = points.get(index).building_height;
            // Floor text is added only when floor is non-empty and the building height is present
            // and non-zero. The height is shown with two decimals, for example 12.50.
            if(floor!=null&&!floor.equals("")&&building_height != null&&building_height != 0){
                String height= String.format("%.2f",building_height);
                status_content= status_content + getString(R.string.auth_floor_notification_location,height,floor);
            }
            String interTime = "";
            if (status_content.equals("")) {
                if (points.get(index).inteval != -1) {
                    // inteval is in minutes, and -1 means none. For example, 135 shows as 2 hours
                    // 15 minutes.
                    int hour = points.get(index).inteval / 60;
                    int minute = points.get(index).inteval % 60;
                    interTime = getResources().getString(R.string.lb_locate_time) + String.valueOf(hour) + getResources().getString(R.string.lb_locate_hour) + String.valueOf(minute) + getResources().getString(R.string.lb_locate_minute);
                }
                timeText.setText(dDate + interTime);
            } else {
                timeText.setText(dDate + " | " + status_content);
            }
        }
    }

    private void addSegmentMarker(PointInfoBaidu currentPoint,PointInfoBaidu nextPoint) {
            MarkerOptions ooA = new MarkerOptions().flat(true)
                    .anchor((float) 0.5, (float) 0.5);
            ooA.zIndex(2);
            if(currentPoint.visible) {
                if (currentPoint.iEFIDType == 1 || currentPoint.iEFIDType == 2) {
                    // Each marker gets its own copy of the bitmap rather than sharing one
                    // instance.
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(currentBitmap.copy(currentBitmap.getConfig(), false)));
                }
                if (currentPoint.iSosType == 1) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(emptyBitmap.copy(emptyBitmap.getConfig(), false)));
                }
                // Later icon calls win over earlier ones. Together these tests give each point
                // exactly one icon for its fence, SOS or loctype state.
                if (currentPoint.iEFIDType !=1&&currentPoint.iEFIDType !=2&&currentPoint.iSosType !=1&&nextPoint != null){
                    if (currentPoint.loctype ==1){
                        ooA.icon(BitmapDescriptorFactory.fromBitmap(endIcon.copy(endIcon.getConfig(), false)));
                    } else {
                        ooA.icon(BitmapDescriptorFactory.fromBitmap(normalIcon.copy(normalIcon.getConfig(), false)));
                    }
                }
                } else {
                    ooA.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_timeline_pin));
                }

            // The end-of-trace icons are applied after the normal ones and override them, even
            // when the point is not visible.
            if (nextPoint == null) {
                if (currentPoint.iEFIDType == 1 || currentPoint.iEFIDType == 2) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(fenceEndIcon.copy(fenceEndIcon.getConfig(), false)));
                }
                if (currentPoint.iSosType == 1) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(endBitmap.copy(endBitmap.getConfig(), false)));
                }
                if (currentPoint.iEFIDType !=1&&currentPoint.iEFIDType !=2&&currentPoint.iSosType !=1){
                if (currentPoint.loctype ==1) {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(alarmBitmap.copy(alarmBitmap.getConfig(), false)));
                } else {
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(arrowBitmap.copy(arrowBitmap.getConfig(), false)));
                }
            }
            }
            // This overrides the centred anchor and zIndex 2 set at the start. The final marker
            // uses anchor (0.5, 0.88) and zIndex 3.
            ooA.position(currentPoint.mLatlng).flat(true)
                    .anchor(0.5f, 0.88f).zIndex(3);
            Marker marker = (Marker) (baiduMap.addOverlay(ooA));
            if (marker != null) {
                Bundle bundle = new Bundle();
                // The point's timestamp travels with the marker under "time" in its extra info.
                bundle.putString("time", currentPoint.mTimeStamp);
                marker.setExtraInfo(bundle);
                // markers must be created before this is called. The field starts out null.
                markers.add((marker));
                if (nextPoint != null) {
                    // Only points that have a successor are rotated, toward that next point. The
                    // final marker keeps its default heading.
                    markers.get(markers.size() - 1).setRotate((float)calcBearing(currentPoint.mLatlng,nextPoint.mLatlng));
                }
            }
    }

    static TextView accessDateText(HistoryTraceBaiduActivity activity) {
        return activity.dateText;
    }
}
