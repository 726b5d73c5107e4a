package com.evdevan.xun.activitys;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.welderex.wear.CalendarData;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.LoadingDialog5;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class HistoryTraceBaiduActivity extends NormalActivity  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap
        .OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

    private static String logTag = "HistoryTraceActivity";
    private static int stepCount = 8;

    private int gpsCount;
    private int cellCount;
    private int wifiCount;
    private int countD;
    private int failCount;
    private int totalCount;
    private int countG;
    private int countH;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomLayout2;
    private ConstraintLayout emptyLayout;
    private WatchData watchData;
    private ConstraintLayout mapInfoLayout;
    // 百度地图View
    private BaiduMap baiduMap;
    private RelativeLayout emptyLayout2;
    private TextView statusText;
    private ConstraintLayout bottomPanel;
    private Marker currentMarker;
    private LoadingDialog5 loadingDialog;
    Comparator<PointInfoBaidu> pointComparator;
    private DatePickerDialog dataHelper;
    private BralalorApp app;

    private Polyline polyline = null;
    // 轨迹经纬度List
    private ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
    // 轨迹点
    private ArrayList<PointInfoBaidu> points = new ArrayList<PointInfoBaidu>();

    private int pointCount = 0;
    private String dateKey = "";
    private boolean dataLoaded = false;
    private String[] dateKeys = new String[92];
    private int loadedCount = 0;
    private int startIndex = 0;
    private int endIndex = 0;
    private int playPosition = 0;
    private long playInterval = 800L;
    private Bitmap bitmapStart = null;
    private Bitmap bitmapEnd = null;
    private Bitmap bitmapPoint = null;
    private Bitmap bitmapCurrent = null;
    private Bitmap bitmapArrow = null;
    private boolean dayViewEnabled = false;
    private boolean traceLoading = false;
    private boolean finishWhenOff = false;
    private boolean traceShown = false;
    private boolean mapLoaded = false;

    int addedPointCount = 0;
    int duplicateCount = 0;

    private List<String> dateList = new ArrayList<>();

    /**
     * These are the states shown in the bottom area. The failure branches of the 50052 reply pick
     * NETWORK_ERR, NO_NET or NO_DATA, and an empty day after filtering shows NO_DATA.
     */
    enum BottomStatus {
        NO_DATA,
        GETTING_DATA,
        NETWORK_ERR,
        NO_NET
    }

    @Override
    public void doCallBack(JSONObject jo1, JSONObject jo2) {
        int mRC = CloudBridgeUtil.getCloudMsgRC(jo2);
        int mCID = (int) jo2.get("CID");
        if (1 == mRC) {
            switch (mCID) {
                case 50042:
                    LogUtil.d(logTag + "  getTraceCounterGroupByDay end") ;
                    JSONObject listD = (JSONObject) jo2.get("PL");
                    // An empty payload only zeroes pointCount, and the stored calendar counters
                    // stay as they were.
                    if (listD.size() == 0) {
                        pointCount = 0;
                    } else {
                        // The in-memory counter data is set first, then the available dates are
                        // collected from it, and then it is saved under the current watch's EID.
                        CalendarData.setCounterData(listD);
                        collectAvailableDates(listD);
                        CalendarData.saveCounterData(getApplicationContext(),watchData.getEid());
                    }
                    break;
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay end") ;
                    final JSONObject listm = (JSONObject) jo2.get("PL");
                    JSONObject listk = (JSONObject) listm.get("List");

                    // Everything from a previous reply is dropped before rebuilding. Without this,
                    // loading a second day would append to the first day's points and totals.
                    addedPointCount = 0;
                    duplicateCount = 0;

                    latLngList.clear();
                    points.clear();
                    resetCounters();

                    totalCount = listm.size();
                    LogUtil.d(logTag + "  list.size(): " + totalCount) ;
                    for (Object o : listm.entrySet()) {
                        String key = ((Map.Entry) o).getKey().toString();
                        // Keys must be at least 8 characters long, and failed entries at least 12
                        // because of the log below. A shorter key throws before the per-entry try
                        // block is reached.
                        String time = key.substring(0, 8);
                        JSONObject list2 = (JSONObject) ((Map.Entry) o).getValue();
                        JSONObject result = (JSONObject) list2.get("result");

                        // This list is optional. When present, every element must be a String. The
                        // cast runs outside the try block, so any other type stops the whole loop.
                        JSONArray pt_wgs_list_v1 = (JSONArray)list2.get("pt_wgs_list_v1");
                        if(pt_wgs_list_v1!=null){
                            LogUtil.e("pt_wgs_list_v1 = "+pt_wgs_list_v1.toString());
                            LogUtil.e("entry "+((Map.Entry) o).getKey().toString()+" --- pt_wgs_list_v1.size = "+pt_wgs_list_v1.size());
                            for(int i=0;i<pt_wgs_list_v1.size();i++){
                                addPointFromSplitString((String) pt_wgs_list_v1.get(i),(JSONObject)((Map.Entry) o).getValue());
                            }
                        }

                        // "type" may come as a string or as a number
                        Object type = result.get("type");
                        // Any other class, or a missing "type", leaves this null, and the entry is
                        // then left out of every counter.
                        String typeString = null;
                        if (type instanceof String) {
                            typeString = (String) type;
                        } else if (type instanceof Integer) {
                            typeString = String.valueOf((Integer) type);
                        }

                        // An entry is counted only when "status" is the string "1". Every entry
                        // must carry "status" and "result", since both are read before the try
                        // block. Types other than 0-5 and 50 are not counted.
                        if (list2.get("status").equals("1") && typeString != null) {
                            if (typeString.equals("0")) {
                                failCount++;
                                LogUtil.d(logTag + "  Fail time:" + key.substring(0, 12)) ;
                            } else if (typeString.equals("1")) {
                                gpsCount++;
                            } else if (typeString.equals("2")) {
                                wifiCount++;
                            } else if (typeString.equals("3")) {
                                countD++;
                            } else if (typeString.equals("4")) {
                                cellCount++;
                            } else if (typeString.equals("5")) {
                                countG++;
                            } else if (typeString.equals("50")) {
                                countH++;
                            }
                        }

                        // The try block covers only this call, so one malformed entry is logged
                        // and the remaining entries are still added.
                        try{
                            addPointFromJson((JSONObject) ((Map.Entry) o).getValue(), key);
                        }catch(Exception e){
                            LogUtil.e(logTag,"setTraceLocation error : "+e.getMessage());
                        }
                    }

                    LogUtil.d(logTag + "  " + dateKey + "  Total:" + totalCount + ",GPS:" + gpsCount + ",Wifi:" + wifiCount + ",Cell:" + cellCount
                            + ",Mix:" + countD + ",Other:" + countG + ",Fail:" + failCount) ;

                    app.sdcardLog(dateKey + "  Total:" + totalCount + ",GPS:" + gpsCount + ",Wifi:" + wifiCount + ",Cell:" + cellCount + ",Mix:" + countD
                            + ",Other:" + countG + ",Fail:" + failCount);

                    // Sorting is skipped for 0 or 1 points. The order is sort, merge, angles, then
                    // drop removal, and pointCount is read only after removal so it matches the
                    // filtered list.
                    if(points.size()>1){
                        Collections.sort(points,pointComparator);
                    }

                    LogUtil.e("before sn dupliacte size = "+points.size());

                    points = mergeAndSortPoints(points);

                    LogUtil.e("after sn dupliacte size = "+points.size());


                    LogUtil.e(logTag + "  list.size2(): " + points.size());
                    computeAngles();
                    removeDropPoints();
                    pointCount = points.size();
                    LogUtil.d(logTag + "  Original points sorted: ");

                    LogUtil.d(logTag + "  Filter before: " + points.size());

                    // Filter the points off the UI thread, then update the views through the handler
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // When the trace type switch is on, the first group of steps runs.
                            // Otherwise the filter steps run only while no data has been loaded.
                            // Once data is loaded with the switch off, the points go straight to
                            // display.
                            if (getBralalorApp(HistoryTraceBaiduActivity.this).getCurWatchConfigData().isSwitch_trace_type()) {
                                LogUtil.e("before cell filter :" + getAllPoints(HistoryTraceBaiduActivity.this).size());
                                callResetProgress(HistoryTraceBaiduActivity.this);
                                LogUtil.e("before speed filter :" + getAllPoints(HistoryTraceBaiduActivity.this).size());
                                callUpdateTimeDisplay(HistoryTraceBaiduActivity.this);
                                LogUtil.e("after speed filter :" + getAllPoints(HistoryTraceBaiduActivity.this).size());

                                long s1 = System.currentTimeMillis();

                                updateTraceUi(HistoryTraceBaiduActivity.this);

                                long s2 = System.currentTimeMillis();

                                getBralalorApp(HistoryTraceBaiduActivity.this).sdcardLog(getLogTag() + "  filter dura : " + (s2 - s1));

                                LogUtil.e(getLogTag() + "  after trace filter : " + getAllPoints(HistoryTraceBaiduActivity.this).size());
                                callClearTraceData(HistoryTraceBaiduActivity.this);
                            } else if (!isDataLoaded(HistoryTraceBaiduActivity.this)) {
                                getHighlightPoints(HistoryTraceBaiduActivity.this).addAll(getAllPoints(HistoryTraceBaiduActivity.this));
                                // n is the point count before any filter runs. Each later setter
                                // gets n minus the counts already read and the current size, which
                                // is the number of points removed since those counts. For example,
                                // n=100 with earlier counts 10 and 5 and a size of 80 records 5.
                                final int n = getAllPoints(HistoryTraceBaiduActivity.this).size();
                                callUpdateTimeDisplay(HistoryTraceBaiduActivity.this);
                                setSelectedPointIndex(HistoryTraceBaiduActivity.this, n - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("first speed filter :" + getSpeedFilterCount(HistoryTraceBaiduActivity.this));
                                updateBottomPanel(HistoryTraceBaiduActivity.this);

                                setSelectedIndexB(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getAllPoints(HistoryTraceBaiduActivity.this).size());

                                LogUtil.e("first dis filter :" + getCurrentIndex(HistoryTraceBaiduActivity.this));
                                resetMapState(HistoryTraceBaiduActivity.this);

                                setCurrentIndex(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("cell filter :" + getLoadedCount(HistoryTraceBaiduActivity.this));
                                refreshTraceView2(HistoryTraceBaiduActivity.this);

                                setPlayIndex(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("ang filter :" + getPendingRequests(HistoryTraceBaiduActivity.this));
                                updateBottomPanel(HistoryTraceBaiduActivity.this);

                                setSelectedSegment(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getPendingRequests(HistoryTraceBaiduActivity.this) - getAllPoints(HistoryTraceBaiduActivity.this).size());
                                LogUtil.e("second dis filter :" + getPointCount(HistoryTraceBaiduActivity.this));
                                refreshOverlays(HistoryTraceBaiduActivity.this);
                                setPendingCount(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getPendingRequests(HistoryTraceBaiduActivity.this) - getPointCount(HistoryTraceBaiduActivity.this)
                                        - getAllPoints(HistoryTraceBaiduActivity.this).size());

                                LogUtil.e("cellang filter :" + getSegmentIndex(HistoryTraceBaiduActivity.this));
                                updateBottomPanel(HistoryTraceBaiduActivity.this);

                                setCurrentStep(HistoryTraceBaiduActivity.this, n - getSpeedFilterCount(HistoryTraceBaiduActivity.this)
                                        - getCurrentIndex(HistoryTraceBaiduActivity.this) - getLoadedCount(HistoryTraceBaiduActivity.this)
                                        - getPendingRequests(HistoryTraceBaiduActivity.this) - getPointCount(HistoryTraceBaiduActivity.this)
                                        - getSegmentIndex(HistoryTraceBaiduActivity.this) - getAllPoints(HistoryTraceBaiduActivity.this).size());

                                LogUtil.e("third dis filter :" + getThirdDistanceFilterCount(HistoryTraceBaiduActivity.this));
                                setSelectedIndexA(HistoryTraceBaiduActivity.this, n - getAllPoints(HistoryTraceBaiduActivity.this).size());
                            }

                            // jo1 is the locally built request. Its PL "Date" must have been
                            // stored as a String[], or this cast throws on the worker thread.
                            final JSONObject request = jo1;
                            JSONObject requests = (JSONObject) request.get("PL");
                            String[] str = (String[]) requests.get("Date");
                            callShowTrace(HistoryTraceBaiduActivity.this, str);
                            callRefreshTraceView(HistoryTraceBaiduActivity.this);

                            LogUtil.d(getLogTag() + "  Filter after: " + getAllPoints(HistoryTraceBaiduActivity.this).size());
                            LogUtil.d(getLogTag() + "  drawTraceItem end");
                            // View changes are posted to uiHandler because this code runs on a
                            // background thread. If the handler is null, the panel update is
                            // skipped.
                            Handler postHandler = HistoryTraceBaiduActivity.this.uiHandler;
                            if (postHandler != null) {
                                postHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callClearZones(HistoryTraceBaiduActivity.this);
                                        if (getAllPoints(HistoryTraceBaiduActivity.this).size() > 0) {
                                            if(getToggleButton(HistoryTraceBaiduActivity.this).getVisibility()== View.VISIBLE){
                                                getToggleButton(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                            }
                                            // If the first day entry still shows the "obtaining
                                            // address" placeholder, it is reverse geocoded within
                                            // 500 m and the result arrives through the geocoder
                                            // listener. Otherwise the map moves straight to it.
                                            // The day list must be non-empty whenever points
                                            // exist.
                                            if(getDayList(HistoryTraceBaiduActivity.this).get(0).mAddressDesc.equals(getString(R.string.geo_address_obtaining))){
                                                PointInfoBaidu p = getDayList(HistoryTraceBaiduActivity.this).get(0);
                                                getGeoCoder(HistoryTraceBaiduActivity.this).reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(p.lat,p.lng)).newVersion(1).radius(500));
                                            }else {
                                                moveToLatLng(HistoryTraceBaiduActivity.this, getDayList(HistoryTraceBaiduActivity.this).get(0).mLatlng);
                                            }
                                            getInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                        } else {
                                            setBottomStatus(HistoryTraceBaiduActivity.this, BottomStatus.NO_DATA);
                                            getInfoPanel(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                        }
                                        setMapReady(HistoryTraceBaiduActivity.this, false);
                                    }
                                });
                            }
                            Handler delayHandler = HistoryTraceBaiduActivity.this.uiHandler;
                            if (delayHandler != null)
                                delayHandler.sendEmptyMessageDelayed(2, 2000);
                        }
                    }).start();

                    break;
                // Stores the per-watch settings from the response under the request EID plus the
                // field name.
                case 60052: {
                    int rc = CloudBridgeUtil.getCloudMsgRC(jo2);
                    JSONObject requestPl = (JSONObject) jo1.get("PL");
                    JSONObject responsePl = (JSONObject) jo2.get("PL");
                    if (1 == rc) {
                        if (requestPl != null && responsePl != null && app.getNetService() != null) {
                            String eid = (String) requestPl.get("EID");
                            LogUtil.e("HistoryTrace mapget:" + eid + ":" + responsePl);
                            String monitorOnOff = (String) responsePl.get("track_monitor_onoff");
                            if (monitorOnOff != null) {
                                // The value is saved under the request's EID, but the check below
                                // reads the current watch's EID. A missing value defaults to "0".
                                app.setValue(eid + "track_monitor_onoff", monitorOnOff);
                                // Any value other than "1" shows the map info layout and hides the
                                // trace panels.
                                if (!app.getStringValue(watchData.getEid() + "track_monitor_onoff", "0").equals("1")) {
                                    mapInfoLayout.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.INVISIBLE);
                                    emptyLayout2.setVisibility(View.INVISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    bottomLayout2.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    if (finishWhenOff) {
                                        // The flag is cleared before finish() so the finish
                                        // happens only once.
                                        finishWhenOff = false;
                                        finish();
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    mapInfoLayout.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    // The empty-state overlay is shown only when trace points
                                    // exist.
                                    if (!points.isEmpty()) {
                                        emptyLayout2.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyLayout2.setVisibility(View.GONE);
                                    }
                                    bottomLayout2.setVisibility(View.VISIBLE);
                                    bottomPanel.setVisibility(View.VISIBLE);
                                }
                            }
                            String monitorModel = (String) responsePl.get("track_monitor_onoff_model");
                            if (monitorModel != null) {
                                app.setValue(eid + "track_monitor_onoff_model", monitorModel);
                            }
                            String modeValue = (String) responsePl.get("operation_mode_value");
                            if (modeValue != null && !modeValue.isEmpty()) {
                                // Only an empty string is guarded here. A non-numeric value makes
                                // parseInt throw.
                                int mode = Integer.parseInt(modeValue);
                                myApp.setValue(watchData.getEid() + "operation_mode_value", mode);
                                Integer watchState = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());
                                // With the long battery switch on and a watch state of 9, the
                                // status text is set. The empty layout is shown only while the map
                                // info layout is not visible.
                                if (app.getCurWatchConfigData().isSwitch_long_battery() && watchState != null
                                        && watchState.intValue() == 9) {
                                    statusText.setText(getString(2131891680));
                                    if (mapInfoLayout.getVisibility() != View.VISIBLE) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else if (myApp.getIntValue(watchData.getEid() + "operation_mode_value", 3) != 4) {
                                    emptyLayout.setVisibility(View.GONE);
                                } else if (mapInfoLayout.getVisibility() != View.VISIBLE) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Integer watchState = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());
                                LogUtil.e("test : watch state = " + watchState);
                                if (app.getCurWatchConfigData().isSwitch_long_battery() && watchState != null
                                        && watchState.intValue() == 9) {
                                    statusText.setText(getString(2131891680));
                                    if (mapInfoLayout.getVisibility() != View.VISIBLE) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        LogUtil.e("mapmget error rc = " + rc);
                    }
                    // This is a one-shot flag, cleared before fetching so the trace is requested
                    // once per map load. It runs whatever the rc was.
                    if (mapLoaded) {
                        mapLoaded = false;
                        app.sdcardLog("load map getTraceData");
                        getTraceData();
                    }
                    break;
                }
            }
        } else if (mRC == -200) {
            switch (mCID) {
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: " + mRC) ;
                    // Each failure path resets the seek bar and clears traceLoading so another
                    // trace request can start.
                    showBottomStatus(BottomStatus.NETWORK_ERR);
                    resetSeekBar();
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessageDelayed(2, 2000);
                    traceLoading = false;
                    break;
            }
        } else if (mRC == -201 || mRC == -202 || mRC == -203) {
            switch (mCID) {
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: " + mRC) ;
                    showBottomStatus(BottomStatus.NO_NET);
                    resetSeekBar();
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessageDelayed(2, 2000);
                    traceLoading = false;
                    break;
            }
        } else if (mRC == -12) {
            switch (mCID) {
                case 50052:
                    LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: " + mRC) ;
                    showBottomStatus(BottomStatus.NO_DATA);
                    emptyLayout2.setVisibility(View.GONE);
                    resetSeekBar();
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessageDelayed(2, 2000);
                    // With no data, the map centers on the watch's last known location at zoom 17,
                    // if there is one.
                    if (watchData.getCurLocation() != null){
                        LatLng latLng = watchData.getCurLocation().getBaidulatLng();
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17.0f));
                    }
                    traceLoading = false;
                    break;
            }
        } else {
            switch (mCID) {
                case 50042:
                    LogUtil.d(logTag + "  getTraceCounterGroupByDay fail: " + mRC) ;
                    break;
            }
        }
    }

    public WatchData getCurWatch() {
        return watchData;
    }
}
