package com.evdevan.xun.activitys;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.DatePickerDialog;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.LocalTraceStore;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Activity that shows a watch's history trace on a Baidu map. It offers date selection, playback
 * by seek bar and local caching of past days.
 */
public class HistoryTraceBaiduActivity extends NormalActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CloudCallback, com.evdevan.calendar.DateListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener,
        OnGetGeoCoderResultListener {

    private static String logTag = "HistoryTraceActivity";

    private BaiduMap baiduMap;
    private Polyline polyline = null;
    private ArrayList<Marker> markers = null;
    private ArrayList<OverlayOptions> overlayOptions = null;
    private PolylineOptions polylineOptions;
    
    /**
     * Distance in metres used by isDuplicatePoint.
     */
    private static int MIN_DISTANCE_METERS = 30;
    /**
     * Used by isDuplicatePoint as a limit in minutes, not as a radius.
     */
    private static int DEFAULT_RADIUS = 10;

    private LinearLayout bottomLayout2;
    private Date currentDate;
    private TextView dateText,firstTab, endTimeText;
    private ImageView markerIcon;
    private LinearLayout headerLayout;
    private TextView dateLabel, distanceText, durationText, dateText2, speedText, scaleText;
    private View backButtonView, bottomDivider;
    private ImageButton prevButton, nextButton, closeButton;
    private ImageView statusIcon;
    private TextView statusText, addressText;
    private Button retryButton;
    private ConstraintLayout bottomPanel;
    private RelativeLayout emptyLayout2;
    private View bottomView;
    private SeekBar progressBar;

    private ArrayList<PointInfoBaidu> points = new ArrayList<>();
    private ArrayList<PointInfoBaidu> dayPoints = new ArrayList<>();
    
    private InfoWindow infoWindow;
    private Marker currentMarker, carMarker;
    private static float maxDistance = 500000.0f;
    private int gpsCount;
    private RelativeLayout bottomLayout, loadingLayout;
    private ConstraintLayout mapInfoLayout;
    private LinearLayout backLayout;

    private DatePickerDialog dataHelper;

    private Drawable normalDrawable = null;
    private LoadingDialog5 loadingDialog;
    
    private ConstraintLayout rootLayout;
    private ConstraintLayout emptyLayout;

    Comparator<PointInfoBaidu> pointComparator;

    private BralalorApp app;
    private WatchData watchData;
    private boolean dataLoaded = false;
    private boolean debugTraceStatistics = false;
    private Button authButton;
    private int loadedCount = 0;
    private int angleFilter = 0;
    private int countN = 0;
    private float boundsScale = 0.0f;
    
    private Bitmap startBitmap = null;
    private Bitmap currentBitmap = null;
    private Bitmap alarmBitmap = null;
    private Bitmap arrowBitmap2 =  null;
    
    private boolean isDataLoaded = false;
    private boolean isMapReady = false;

    private TextView NoticeText;
    
    private List<String> dateList = new ArrayList<>();
    private boolean finishWhenOff = false;
    
    private void initViews() {
        
        // Returning true consumes every touch on this area, so it never reaches the views
        // underneath.
        findViewById(R.id.layout_bottom_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件
                return true;
            }
        });

        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        dateText = findViewById(R.id.date_text);
        // Today shows a fixed label; other days show the date padded with two spaces on each side.
        if(isToday(currentDate))
            dateText.setText(R.string.today_trace);
        else
            dateText.setText("  " + getTodayDateString() + "  ");

        firstTab = findViewById(R.id.firstTab);
        endTimeText  = findViewById(R.id.endTimeText);
        firstTab.setOnClickListener(this);
        endTimeText.setOnClickListener(this);

        // Must follow the lookups of firstTab and endTimeText above. The first tab starts enabled
        // and the end tab disabled.
        setControlsEnabled(true, false);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        rootLayout =  findViewById(R.id.rootConstraintLayout);

        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        statusIcon.setImageDrawable(normalDrawable);
        addressText = (TextView) findViewById(R.id.addressText);
        // The selected state lets a marquee-ellipsized TextView scroll, so a long address can move
        // instead of being cut off.
        addressText.requestFocus();
        addressText.setSelected(true);
        speedText = (TextView) findViewById(R.id.speedText);

        retryButton = (Button) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);
        distanceText = (TextView) findViewById(R.id.distanceText);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(this);
        bottomLayout2 =  findViewById(R.id.bottom_layout_2);
        bottomLayout2.setOnClickListener(this);
        closeButton = (ImageButton) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        backButtonView = findViewById(R.id.back_button_view);
        backButtonView.setOnClickListener(this);
        bottomDivider = findViewById(R.id.bottom_divider);
        bottomDivider.setOnClickListener(this);
        dateLabel = (TextView) findViewById(R.id.dateLabel);
        dateLabel.setTextColor(getResources().getColor(R.color.theme_bg));
        dateLabel.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.durationText);
        durationText.setOnClickListener(this);
        dateText2 = (TextView) findViewById(R.id.dateText2);	
        dateText2.setOnClickListener(this);	
        markerIcon = (ImageView) findViewById(R.id.position_tag);
        scaleText = (TextView) findViewById(R.id.distanceText2);

        progressBar = (SeekBar) findViewById(com.heytap.msp.mobad.api.R.id.seek_bar);
        progressBar.setOnSeekBarChangeListener(this);

        prevButton = (ImageButton) findViewById(R.id.prev_button);
        prevButton.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);


        showDatePicker(dateList);

        loadingDialog = new LoadingDialog5(this,getString(R.string.trace_loading),false);
        emptyLayout = findViewById(R.id.empty_layout);
        Integer isOn = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());

        // With the long-battery switch on and the watch state 9, the low_back_hint text is shown.
        // Otherwise the empty layout is hidden unless operation_mode_value is 4 (3 when unset).
        if(app.getCurWatchConfigData().isSwitch_long_battery()&&isOn!=null&&isOn==9){
            statusText.setText(getString(R.string.low_back_hint));
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (myApp.getIntValue(watchData.getEid() + "operation_mode_value", 3) != 4) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State is re-read at click time, so the action follows the current watch state
                // rather than the state when the view was built.
                Integer isOn = (Integer) HistoryTraceBaiduActivity.this.myApp.getmWatchIsOn()
                        .get(HistoryTraceBaiduActivity.getWatchData(HistoryTraceBaiduActivity.this).getEid());
                if(HistoryTraceBaiduActivity.getBralalorApp(HistoryTraceBaiduActivity.this).getCurWatchConfigData()
                        .isSwitch_long_battery()&&isOn!=null&&isOn==9){
                    HistoryTraceBaiduActivity.this.startActivity(new Intent(HistoryTraceBaiduActivity.this,
                            LongBatteryActivity.class));
                }else {
                    HistoryTraceBaiduActivity.refreshTraceView(HistoryTraceBaiduActivity.this);
                }
            }
        });

        loadingLayout = findViewById(R.id.RelativeLayoutMapLoading);
        NoticeText = findViewById(R.id.NoticeText);
        authButton = findViewById(R.id.AuthButton);
        // Only the watch admin sees the authorisation button.
        if (!app.isMeAdmin(watchData)) {
            authButton.setVisibility(View.GONE);
        }
        authButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HistoryTraceBaiduActivity activity = HistoryTraceBaiduActivity.this;
                PersonalAuth.showTraceAuthorisedDialog(activity, HistoryTraceBaiduActivity.getBralalorApp(activity),
                        HistoryTraceBaiduActivity.getBralalorApp(HistoryTraceBaiduActivity.this).getCurUser().getEid(),
                        HistoryTraceBaiduActivity.getWatchData(HistoryTraceBaiduActivity.this).getEid(),
                        new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int result) {
                                // Result 1 shows the trace and loads its data. Any other result
                                // shows the playback panel with a hint and hides the play button
                                // for non-admins.
                                if (result == 1) {
                                    HistoryTraceBaiduActivity.getRootLayout(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                    HistoryTraceBaiduActivity.getPlaybackPanel(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                    HistoryTraceBaiduActivity.callLoadTraceData(HistoryTraceBaiduActivity.this);
                                } else {
                                    HistoryTraceBaiduActivity.getRootLayout(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                    HistoryTraceBaiduActivity.getPlaybackPanel(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                    if (!HistoryTraceBaiduActivity.getBralalorApp(HistoryTraceBaiduActivity.this)
                                            .isMeAdmin(HistoryTraceBaiduActivity.getWatchData(HistoryTraceBaiduActivity.this))) {
                                        HistoryTraceBaiduActivity.getPlayButton(HistoryTraceBaiduActivity.this).setVisibility(View.GONE);
                                        HistoryTraceBaiduActivity.getTimeText2(HistoryTraceBaiduActivity.this)
                                                .setText(HistoryTraceBaiduActivity.this.getString(R.string.tip_trace_apply_hint));
                                    } else {
                                        HistoryTraceBaiduActivity.getPlayButton(HistoryTraceBaiduActivity.this).setVisibility(View.VISIBLE);
                                        HistoryTraceBaiduActivity.getTimeText2(HistoryTraceBaiduActivity.this)
                                                .setText(HistoryTraceBaiduActivity.this.getString(R.string.tip_trace_forbidden_hint1));
                                    }
                                }
                            }
                        });
            }
        });
        mapInfoLayout = findViewById(R.id.map_info_layout);
        emptyLayout2 = findViewById(R.id.empty_layout2);
        bottomPanel = findViewById(R.id.constraintLayout_bottom);

        // 轨迹监控类型为 "2" 或 "3" 时，监控开关未打开则隐藏轨迹界面
        if (app.getCurWatchConfigData().getTrace_watch_type().equals("2") || app.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            String track_monitor_onoff = app.getStringValue(watchData.getEid() + "track_monitor_onoff", "0");
            if (!track_monitor_onoff.equals("1")) {
                mapInfoLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                emptyLayout2.setVisibility(View.INVISIBLE);
                bottomLayout2.setVisibility(View.INVISIBLE);
                emptyLayout.setVisibility(View.INVISIBLE);
                bottomPanel.setVisibility(View.INVISIBLE);
            } else {
                mapInfoLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                emptyLayout2.setVisibility(View.VISIBLE);
                bottomLayout2.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
            }
        } else {
            mapInfoLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            emptyLayout2.setVisibility(View.VISIBLE);
            bottomLayout2.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
        }

        ((Button) findViewById(R.id.btn_force_load)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the map has loaded, this button does nothing. Before that, it marks data as
                // loaded and forces a playback update.
                if (HistoryTraceBaiduActivity.isMapLoaded(HistoryTraceBaiduActivity.this)) {
                    return;
                }
                HistoryTraceBaiduActivity.setDataLoaded(HistoryTraceBaiduActivity.this, true);
                HistoryTraceBaiduActivity.callUpdatePlayback(HistoryTraceBaiduActivity.this);
            }
        });
        
    }

    /**
     * Static accessors such as this one take the activity explicitly, in the form the listeners in
     * initViews call them.
     */
    static View getBottomDivider(HistoryTraceBaiduActivity activity) {
        return activity.bottomDivider;
    }

    private void filterCellPoints() {
        // Runs only while dataLoaded is false and there are at least two points.
        if (points.size() > 1 && !dataLoaded) {
            int count = 0;
            // Only interior points are examined, so the first and last points are never removed.
            // points.size() is read on every pass because the list shrinks as points are removed.
            for (int i = 1; i < points.size() - 1; i++) {
                if (points.get(i).type.equals("C")) {
                    long timeDiffPre = TimeUtil.getMillisByTime(points.get(i).mTimeStamp)
                            - TimeUtil.getMillisByTime(points.get(i - 1).mTimeStamp);
                    long timeDiffNext = TimeUtil.getMillisByTime(points.get(i + 1).mTimeStamp)
                            - TimeUtil.getMillisByTime(points.get(i).mTimeStamp);

                    boolean preTooCloseC = timeDiffPre <= 300000; // 5分钟
                    boolean nextTooCloseC = timeDiffNext <= 300000; // 5分钟

                    // A cell point is dropped only when all of these hold: both neighbours are
                    // non-cell points, it carries no fence event (iEFIDType 1 or 2) and no SOS
                    // flag, and it lies within five minutes of at least one neighbour. Example: G
                    // at 10:00, C at 10:04 and G at 10:30 removes the C, since its 4-minute gap is
                    // under the 300000 ms limit.
                    if (!points.get(i - 1).type.equals("C") &&
                            !points.get(i + 1).type.equals("C") &&
                            points.get(i).iEFIDType != 1 && points.get(i).iEFIDType != 2 && points.get(i).iSosType != 1 &&
                            (preTooCloseC || nextTooCloseC)) {
                        points.remove(i);
                        count++;
                    }
                }
            }
            LogUtil.e(logTag + "cellPointFilter num : " + count);
        }
    }

    /**
     * Points with pt_sn 0 are kept as they are; the rest go through mergePointsBySn. Null or empty
     * input returns a new empty list rather than null. The add order does not matter because the
     * combined list is re-sorted with pointComparator. That comparator must be set before a list
     * of two or more points arrives.
     */
    private ArrayList<PointInfoBaidu> mergeAndSortPoints(ArrayList<PointInfoBaidu> points) {
        if (points == null || points.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<PointInfoBaidu> pointsWithoutSn = new ArrayList<>();
        ArrayList<PointInfoBaidu> pointsWithSn = new ArrayList<>();

        // Separate the points based on pt_sn
        for (PointInfoBaidu point : points) {
            if (point.pt_sn == 0) {
                pointsWithoutSn.add(point); // Points where pt_sn == 0
            } else {
                pointsWithSn.add(point); // Points where pt_sn != 0
            }
        }

        // Merge the points that carry a pt_sn
        ArrayList<PointInfoBaidu> mergedPoints = mergePointsBySn(pointsWithSn);

        // Combine merged and non-mergeable points
        ArrayList<PointInfoBaidu> sortedPoints = new ArrayList<>();
        sortedPoints.addAll(pointsWithoutSn);
        sortedPoints.addAll(mergedPoints);

        // Sort with the point comparator
        if (sortedPoints.size() > 1) {
            Collections.sort(sortedPoints, pointComparator);
        }
        return sortedPoints;
    }

    static View getBackButtonView(HistoryTraceBaiduActivity activity) {
        return activity.backButtonView;
    }

    /**
     * Resets polylineOptions so the next trace starts empty. Width scales with boundsScale: 1.5
     * gives 30, while the initial 0.0 gives width 0. The colour is fully opaque (alpha FF).
     * overlayOptions and markers must already be created, since their fields start as null.
     */
    private void clearOverlays() {
        // 清除旧的轨迹和标记
        polylineOptions = new PolylineOptions().width((int) (boundsScale * 20)).color(0xFF5E85D4);
        baiduMap.clear();
        
        overlayOptions.clear();
        markers.clear();
        if (currentMarker != null) {
            currentMarker = null;
        }
        if (carMarker != null) {
            carMarker = null;
        }

        // Dropping the reference after baiduMap.clear() keeps later code from acting on a polyline
        // from the previous trace.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        
    }

    static void setAngleFilter(HistoryTraceBaiduActivity activity, int value) {
        activity.angleFilter = value;
    }

    /**
     * Returns a code, not a Comparator sign. It gives 0 when both types have the same rank, 1 when
     * type1 ranks higher, 2 when it ranks lower, and 3 when both are rank 4 but differ. Ranks are
     * G or O 4, H 3, W 2, C 1, and S or any other string 0. Examples: ("G","C") gives 1, ("C","W")
     * gives 2, ("G","O") gives 3 and ("S","X") gives 0. Both arguments must be non-null.
     */
    private int compareTypes(String type1, String type2) {
        int t1 = type1.equals("G") || type1.equals("O") ? 4 :
                type1.equals("H") ? 3 :
                        type1.equals("W") ? 2 :
                                type1.equals("C") ? 1 :
                                        type1.equals("S") ? 0 : 0;

        int t2 = type2.equals("G") || type2.equals("O") ? 4 :
                type2.equals("H") ? 3 :
                        type2.equals("W") ? 2 :
                                type2.equals("C") ? 1 :
                                        type2.equals("S") ? 0 : 0;

        if (t1 == t2) {
            // G and O share the top rank but are told apart, so a G/O pair yields 3 instead of 0.
            if (t1 == 4) {
                return type1.equals(type2) ? 0 : 3;
            }
            return 0;
        }
        return t1 > t2 ? 1 : 2;
    }

    /**
     * Stores the points of each past day in dataDays as JSON in LocalTraceStore, one entry per
     * watch and day.
     */
    private void cacheTraceDays(String[] dataDays) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String todayStr = sdf.format(calendar.getTime());

        // 缓存轨迹数据
        for (int i = 0; i < dataDays.length; i++) {
            // The loop stops at today's entry rather than skipping it, so any days listed after
            // today are not cached either.
            if (todayStr.equals(dataDays[i])) {
                // 当天不处理
                break;
            } else {
                JSONObject allDataObj = new JSONObject();
                allDataObj.put("time", dataDays[i]);
                JSONArray allDataArray = new JSONArray();
                allDataObj.put("list", allDataArray);

                for (int j = 0; j < points.size(); j++) {
                    // mTimeStamp must start with a yyyyMMdd day and be at least 8 characters long,
                    // or substring throws.
                    String time = points.get(j).mTimeStamp.substring(0, 8);
                    if (time.equals(dataDays[i])) {
                        JSONObject dataObject = new JSONObject();

                        // 每个字段即使为空也要添加
                        dataObject.put("mLat", points.get(j).lat);
                        dataObject.put("mLng", points.get(j).lng);
                        dataObject.put("angle", points.get(j).angle);
                        dataObject.put("direction", points.get(j).direction);

                        dataObject.put("efenceName", points.get(j).efenceName);
                        dataObject.put("iEFIDType", points.get(j).iEFIDType);
                        dataObject.put("inteval", points.get(j).inteval);
                        dataObject.put("iSosType", points.get(j).iSosType);
                        dataObject.put("loctype", points.get(j).loctype);
                        dataObject.put("mAddressDesc", points.get(j).mAddressDesc);
                        dataObject.put("mTimeStamp", points.get(j).mTimeStamp);
                        dataObject.put("radius", points.get(j).radius);
                        dataObject.put("speed", points.get(j).speed);
                        dataObject.put("type", points.get(j).type);
                        dataObject.put("visible", points.get(j).visible);
                        dataObject.put("drop", points.get(j).drop);
                        dataObject.put("in_zone", points.get(j).in_zone);
                        dataObject.put("mapType", points.get(j).map_type);
                        dataObject.put("region", points.get(j).region);
                        dataObject.put("is_pt_wgs", points.get(j).is_pt_wgs);

                        // 安全地添加SecInfo数据
                        if (points.get(j).secInf != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("secInf_lat", points.get(j).secInf.sCenter_lat);
                            jsonObject.put("secInf_lng", points.get(j).secInf.sCenter_lng);
                            jsonObject.put("secInf_lat_baidu", points.get(j).secInf.sCenter_lat_baidu);
                            jsonObject.put("secInf_lng_baidu", points.get(j).secInf.sCenter_lng_baidu);
                            jsonObject.put("secInf_radius", points.get(j).secInf.sRadius);
                            jsonObject.put("secInf_id", points.get(j).secInf.keyEFID);
                            jsonObject.put("secInf_name", points.get(j).secInf.sName);
                            jsonObject.put("secInf_desc", points.get(j).secInf.desc);
                            jsonObject.put("secInf_timestamp", points.get(j).secInf.timestamp);
                            dataObject.put("secInf", jsonObject);
                        }

                        dataObject.put("active_status", points.get(j).active_status);
                        allDataArray.add(dataObject);
                    }
                }

                LocalTraceStore traceStore = LocalTraceStore.getInstance(this);

                // 已有当天的缓存时先移除
                if (traceStore.queryTrace(watchData.getEid(), dataDays[i]) != null&& !traceStore.queryTrace(watchData.getEid(), dataDays[i]).equals("")) {
                    traceStore.removeTrace(watchData.getEid(), dataDays[i]);
                }

                String querySql;
                querySql = traceStore.queryTrace(watchData.getEid(), dataDays[i]);

                if (querySql != null&& !querySql.equals("")) {
                    LogUtil.e(querySql);
                }

                // 判断数据库是否超过六条数据，超出删除旧数据
                if (traceStore.countTraces(watchData.getEid()) > 6) {
                    traceStore.trimTraces(watchData.getEid());
                }

                // 保存数据到本地
                if (allDataArray.size() > 0) {
                    LocalTraceStore.getInstance(this).saveTrace(watchData.getEid(), dataDays[i], allDataObj.toJSONString());
                }
            }
        }
    }

    static void setLoadedCount(HistoryTraceBaiduActivity activity, int value) {
        activity.loadedCount = value;
    }

    /**
     * Counts day points within MIN_DISTANCE_METERS metres and DEFAULT_RADIUS minutes of
     * currentPoint. If currentPoint is itself in dayPoints, it matches itself at distance 0, so
     * the count is at least 1 and the decision passes to isSpikePoint. A true result means the
     * point should be removed.
     */
    private boolean isDuplicatePoint(PointInfoBaidu currentPoint, int skipIndex) {
        // Count the day points within MIN_DISTANCE_METERS and DEFAULT_RADIUS minutes of the current point
        int duplicateCount = 0;

        for (int i = 0; i < dayPoints.size(); i++) {
            long timeDiff = Math.abs(TimeUtil.getMillisByTime(currentPoint.mTimeStamp)
                    - TimeUtil.getMillisByTime(dayPoints.get(i).mTimeStamp));

            double distance = DistanceUtil.getDistance(currentPoint.mLatlng, dayPoints.get(i).mLatlng);

            // timeDiff is truncated to whole minutes before the check, so DEFAULT_RADIUS acts as a
            // minute limit here. 10 min 59 s gives 10 and passes; 11 min gives 11 and fails.
            if (distance <= MIN_DISTANCE_METERS && timeDiff / 1000 / 60 <= DEFAULT_RADIUS) {
                duplicateCount++;
            }
        }

        // If fewer than 1 duplicate points, mark to remove
        if (duplicateCount < 1) {
            return true;  // To remove this point
        } else {
            // If it might be a spike point, check if it should be removed
            return isSpikePoint(skipIndex);
        }
    }

    /**
     * G points take priority: when any exist, only they are passed to findLatestPoint and all
     * other types are ignored. Empty input returns null. A point with a null type counts as non-G,
     * since "G".equals(null) is false.
     */
    private PointInfoBaidu pickBestPoint(List<PointInfoBaidu> points) {
        if (points.isEmpty()) return null;

        // First try to find a G-type point
        List<PointInfoBaidu> gTypePoints = new ArrayList<>();
        List<PointInfoBaidu> otherPoints = new ArrayList<>();

        for (PointInfoBaidu point : points) {
            if ("G".equals(point.type)) {
                gTypePoints.add(point);
            } else {
                otherPoints.add(point);
            }
        }

        // If we have G-type points, use those
        if (!gTypePoints.isEmpty()) {
            return findLatestPoint(gTypePoints);
        }

        // Otherwise use other points
        return findLatestPoint(otherPoints);
    }

    static void setCountN(HistoryTraceBaiduActivity activity, int value) {
        activity.countN = value;
    }
    
    /**
     * Converts according to region and mapType. For regions 460, 461, 454 and 455, mapType "1" is
     * kept as given and "2" is converted from GPS. "0", any other value or a missing key is
     * converted from COMMON. For region 466, every mapType except "1" is converted from GPS.
     * Without a region key the point is converted from GPS. With any other region code it is
     * returned unconverted. region must be stored as an Integer and mapType as a String, or the
     * casts throw.
     */
    private LatLng convertCoordinate(JSONObject stObj, double latitude, double longitude) {
        String mapType;
        LatLng wgsCoordinate = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter();
    
        if (stObj.containsKey("region")) {
            int regionCode = (Integer) stObj.get("region");

            // 坐标转化
            if (regionCode == 460 || regionCode == 461
                    || regionCode == 454 || regionCode == 455) {
                if (stObj.containsKey("mapType")) {
                    mapType = (String) stObj.get("mapType");
                    if (mapType.equals("0")) {
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else if (mapType.equals("1")) {
                    } else if (mapType.equals("2")) {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else {
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    }
                } else {
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    converter.coord(wgsCoordinate);
                    wgsCoordinate = converter.convert();
                }
            } else if (regionCode == 466) {
                if (stObj.containsKey("mapType")) {
                    mapType = (String) stObj.get("mapType");

                    if (mapType.equals("0")) {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else if (mapType.equals("1")) {
                    } else if (mapType.equals("2")) {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    } else {
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(wgsCoordinate);
                        wgsCoordinate = converter.convert();
                    }
                } else {
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(wgsCoordinate);
                    wgsCoordinate = converter.convert();
                }
            }
        } else {
            // 无region
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(wgsCoordinate);
            wgsCoordinate = converter.convert();
        }
        
        return wgsCoordinate;
    }

    /**
     * Enabled tabs get opaque black text. Disabled ones get alpha 0x59, 89 of 255 or about 35%, so
     * they read as greyed out. Must be called only after firstTab and endTimeText have been found.
     */
    private void setControlsEnabled(boolean firstTabEnabled, boolean endTabEnable) {
        firstTab.setEnabled(firstTabEnabled);
        endTimeText.setEnabled(endTabEnable);

        if (firstTabEnabled) {
            firstTab.setTextColor(Color.parseColor("#ff000000"));
        } else {
            firstTab.setTextColor(Color.parseColor("#59000000"));
        }
        if (endTabEnable) {
            endTimeText.setTextColor(Color.parseColor("#ff000000"));
        } else {
            endTimeText.setTextColor(Color.parseColor("#59000000"));
        }
    }

}
