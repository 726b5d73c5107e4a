/*
 * Runs a location test screen for the user's watches: the user picks a location mode, a point
 * mode, whether to target every watch, and an interval, then Start or Stop sends an end-to-end
 * request (CID 30011) through the bound NetService. The watch's reply arrives either as a 30012
 * response in doCallBack or as a "connect" bus event. Any payload not marked "fail" is forwarded
 * as a 50011 record request. Its 50012 result is parsed into LocationData, cached per EID, drawn
 * as map markers, shown with a red span in the result text and appended to a per-mode log file.
 * lastLog gathers the watch JSON and the service JSON for that log entry, and sendTime and
 * requestTime time each round trip.
 */
package com.evdevan.test;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * doCallBack receives every network response for messages sent here, onMarkerClick redisplays
 * cached results, and the loading-dialog confirm callback does nothing.
 */
public class TestPointActivityActivity extends NormalActivity  implements CloudCallback, LoadingDialog2.ConfirmCallback, AMap.OnMarkerClickListener {
    /**
     * The "pointtest" preferences hold the three int settings locationMode, pointMode and
     * showallMode, which are restored in onCreate and rewritten on each change.
     */
    SharedPreferences prefs;
    CheckBox pointModeBox;
    CheckBox showAllBox;
    Spinner modeSpinner;
    Button startButton;
    Button stopButton;
    private TextView statusText;
    private TextView resultText;
    private EditText intervalInput;

    private final String TAG = "TestPointActivityActivity";
    /**
     * All log paths are relative to the app's external files directory, and the three files share
     * this one directory.
     */
    private final String logDirName = "/TESTPOINT";
    private final String gpsLogPath = logDirName + "/GPS.log";
    private final String bsLogPath = logDirName + "/BS.log";
    private final String cwLogPath = logDirName + "/CW.log";

    /**
     * These prefixes mark, in each log block, which line holds the watch's JSON and which holds
     * the service's.
     */
    public final String watchDataPrefix ="Data From Watch // ";
    public final String servicePrefix = "Data From Service // ";

    /**
     * These are payload keys of the 30011 request, and their values are always sent as strings.
     */
    public final String locationTypeKey = "location_type";
    public final String pointModeKey = "regular";
    public final String intervalKey = "time_interval";
    /**
     * Sent as sub_action in each location request; a 30012 reply is forwarded only when it carries
     * the same value back.
     */
    private final int subActionCode = 301;

    /**
     * Used as the record request timeout (60 s), while location requests use 120 s.
     */
    private final int requestTimeoutMs = 60 * 1000;

    private MapView mapView = null;
    private AMap aMap = null;

    /**
     * Reset on every send and used to compute the seconds shown as the time difference; it stays
     * null until the first send from this screen.
     */
    Date requestTime;
    private Marker selectedMarker;

    private SharedPreferences.Editor prefsEditor;

    private BralalorApp app = null;
    private NetService netService = null;
    private ArrayAdapter<String> modeAdapter;
    private ServiceConnection serviceConnection;
    private List<String> modeNames = new ArrayList<>();
    private ArrayList<MarkerOptions> markerOptions = new ArrayList<>();

    /**
     * One pending log entry, filled piecemeal: its type follows the spinner, gpsText comes from
     * the watch reply and payloadJson from the service result.
     */
    private LocationLog lastLog;

    /**
     * Ranges 1 to 3 and matches the spinner position plus one; pointMode and showAllMode are 0 or
     * 1 flags.
     */
    private int locationMode = 0;
    private int pointMode = 0;
    private int showAllMode = 0;

    /**
     * Both caches are keyed by EID, so a newer result for a watch replaces the older one;
     * locationCache feeds the markers and recordCache feeds marker clicks.
     */
    private HashMap<String, LocationData> locationCache = new HashMap<>();
    private HashMap<String, LocationRecord> recordCache = new HashMap<>();

    /**
     * Local timestamp of the most recent send; with several watches it holds the last one sent,
     * and every displayed result shows it.
     */
    long sendTime = 0;

    private LoadingDialog2 loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_point_activity);
        app = (BralalorApp) getApplication();

        mapView = (MapView) findViewById(R.id.map_test_point);
        // The MapView must receive the activity's lifecycle calls; this one gets onCreate here and
        // onDestroy in onDestroy.
        mapView.onCreate(savedInstanceState);

        prefs = getSharedPreferences("pointtest", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The default of 1 matters because initView selects position locationMode - 1; a stored or
        // default 0 would give position -1.
        locationMode = prefs.getInt("locationMode", 1);
        pointMode = prefs.getInt("pointMode", 0);
        showAllMode = prefs.getInt("showallMode", 0);

        initView();
        initMap();

        ensureLogFiles();
        // netService is set only once the binding connects, so the send paths depend on the
        // connection completing before Start or Stop is pressed.
        bindNetService();
        observeConnectEvents();

        // Starts with type 0 and empty texts; the spinner listener sets the type, and each watch
        // reply and service response overwrite the texts.
        lastLog = new LocationLog(0,"","");

        loadingDialog = new LoadingDialog2(this, R.style.dialog2, this);
    }

    /**
     * Creates the log directory and the three empty log files when absent; createNewFile leaves an
     * existing file untouched, and failures are only printed.
     */
    private void ensureLogFiles() {
        File dir = new File(getExternalFilesDir(null), logDirName);
        if(!dir.exists())
            dir.mkdirs();

        File GPSLog = new File(getExternalFilesDir(null), gpsLogPath);

        if(!GPSLog.exists()){
            try{
                GPSLog.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
        }

        File BSLog = new File(getExternalFilesDir(null), bsLogPath);

        if(!BSLog.exists()){
            try{
                BSLog.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
        }

        File CWLog = new File(getExternalFilesDir(null), cwLogPath);

        if(!CWLog.exists()){
            try{
                CWLog.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    private void initMap() {

        // The map and its marker-click listener are set up only on the first call, while the zoom
        // to level 16 below is applied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            // 缩放组件的显示
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);

            aMap.setOnMarkerClickListener(this);
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16);
        aMap.moveCamera(cameraUpdate);
    }

    private void bindNetService() {
        app.sdcardLog(TAG+" initservice ");
        Intent i = new Intent(this, NetService.class);
        // Disconnection does nothing here, so netService keeps its last reference after the
        // service goes away.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                app.sdcardLog(TAG+" onServiceConnected ");
                netService = ((NetService.LocalBinder) service).getService();
            }
            @Override
            public void onServiceDisconnected(ComponentName className) {

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running, and the binding is released
        // in onDestroy.
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * locationType 1, 2 or 3 selects the GPS, BS or CW log file in writeLog; gpsText holds the
     * watch payload and payloadJson the service result.
     */
    private class LocationLog {
        public int locationType;
        public String gpsText;
        public String payloadJson;

        public LocationLog(int locationType, String gps, String pp){
            this.locationType = locationType;
            gpsText = gps;
            payloadJson = pp;
        }
    }

    /**
     * A per-watch snapshot of a 50012 result, kept so that clicking that watch's marker can
     * rebuild the same result text without a new request.
     */
    private class LocationRecord {
        public String timeDiff;
        public long receiveTime;
        public LocationData location;
    }

    /**
     * Observing with this activity as lifecycle owner ties delivery of "connect" events to the
     * screen's lifecycle.
     */
    private void observeConnectEvents() {
        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(this, this::onConnectEvent);
    }

    /**
     * Handles only the "action.testpoint.watchdata" event and follows the same forward-or-fail
     * steps as the 30012 branch of doCallBack, but without the sub_action check and without
     * touching the loading dialog.
     */
    private void onConnectEvent(ConnectEvent event) {
        if(event.getEventName().equals("action.testpoint.watchdata")){
            String dataJson = event.getStringExtra("watchdata");
            JSONObject msg = (JSONObject) JSONValue.parse(dataJson);
            int rc = CloudBridgeUtil.getCloudMsgRC(msg);
            JSONObject payload = CloudBridgeUtil.getCloudMsgPL(msg);
            if(payload != null){
                if (rc == 1) {
                    ToastUtil3.showToast(getApplication(), "接收手表定位.", 1);

                    String gps = (String) payload.get("gps");

                    if(gps != null) {
                        if (!gps.equals("fail")) {
                            // sub_action is removed so the forwarded record payload carries only
                            // the location fields.
                            payload.remove("sub_action");
                            sendRecordRequest(payload);
                        } else {
                            statusText.setText("GPS location failed!");
                        }
                    }
                    else{
                        // A payload with no gps key at all is forwarded too; only the literal
                        // "fail" stops it.
                        payload.remove("sub_action");
                        sendRecordRequest(payload);
                    }

                    // Stored even when gps is "fail", so the next log entry records the failed
                    // reply.
                    lastLog.gpsText = payload.toJSONString();
                    // The success message is shown only when no failure was reported, so a failure
                    // keeps its own status text.
                    if(gps == null || !gps.equals("fail"))
                        statusText.setText("手表信息接收正确。");
                } else {
                    ToastUtil3.showToast(getApplication(), "接收手表定位失败.", 1);
                }
            }
        }
    }

    /**
     * Builds LocationData from a 50012 payload. The timestamp is always set, but a missing result,
     * a status other than "1" or a result type of "0" returns that partly filled object. Only a
     * fully parsed result is cached and redrawn on the map.
     */
    private LocationData parseLocation(JSONObject msg){
        LocationData info = new LocationData();

        info.setTimestamp((msg.get("timestamp")).toString());

        JSONObject loc = (JSONObject) msg.get("result");

        if(loc == null)
            return info;

        // Both status and type are compared as strings, not numbers.
        if(!msg.get("status").equals("1") || loc.get("type").equals("0"))
            return info;

        info.setType(Integer.valueOf((String)loc.get("type")));

        String tmpStr = (String) loc.get("city");

        //服务器并没有返回city
        if(tmpStr.equals("")){
            tmpStr = (String) loc.get("province");
        }

        info.setCity(tmpStr);

        info.setDescription((String) loc.get("desc"));
        info.setPoi((String) loc.get("poi"));
        // The same radius value fills both radius and accuracy.
        info.setRadius(Integer.valueOf((String) loc.get("radius")));
        info.setAccuracy(Integer.valueOf((String) loc.get("radius")));

        tmpStr = (String) loc.get("road");
        info.setRoad(tmpStr);

        // The location string is longitude then latitude; for "116.3,39.9" the comma is at index
        // 5, giving longitude "116.3" and latitude "39.9", and LatLng takes latitude first.
        StringBuilder coord = new StringBuilder((String) loc.get("location"));

        int pos = coord.indexOf(",");

        String longitude = coord.substring(0, pos);
        String latitude = coord.substring(pos + 1);

        double lon = Double.valueOf(longitude);
        double lat = Double.valueOf(latitude);

        info.setLatLng(new LatLng(lat, lon));
        info.setLatitude(lat);
        info.setLongitude(lon);

        if(info.getLatLng() != null){
            // The cache is keyed by the payload's own EID, so the markers redrawn next include
            // this watch.
            locationCache.put((String)msg.get("EID"), info);
            refreshMarkers();
        }

        return info;
    }

    /**
     * Clears everything on the map and rebuilds one marker per watch in the user's list that has a
     * cached location; watches without one are skipped. The nickname set as title is what
     * onMarkerClick uses to find the watch again.
     */
    private void refreshMarkers(){
        aMap.clear();

        if(selectedMarker != null){
            selectedMarker.destroy();
        }

        markerOptions.clear();
        List<WatchData> watchList = app.getCurUser().getWatchList();
        for(WatchData wd: watchList){
            if(locationCache.get(wd.getEid()) != null) {
                markerOptions.add(
                        new MarkerOptions().position(locationCache.get(wd.getEid()).getLatLng())
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.p_location))
                                .anchor(0.5f, 0.5f)
                                .title(wd.getNickname())
                                .setFlat(true)
                );
            }
        }

        aMap.addMarkers(markerOptions, true);
    }

    /**
     * Maps locationType 1, 2 and 3 to the GPS, BS and CW files, then appends one block framed by
     * begin and end lines; I/O errors go to the caller.
     */
    private void writeLog(LocationLog log) throws IOException {
        String path = "";
        String type = "";

        if(log.locationType == 1){
            path = gpsLogPath;
            type = "GPS Location: ";
        }
        else if(log.locationType == 2){
            path = bsLogPath;
            type = "BS Location: ";
        }
        else if(log.locationType == 3) {
            path = cwLogPath;
            type = "CW Location: ";
        }

        // Re-creates the directory or files if they were removed since onCreate.
        ensureLogFiles();

        StringBuilder builder = new StringBuilder();

        builder.append("============begin=============\n");
        builder.append(watchDataPrefix + type + log.gpsText + "\n");
        builder.append(servicePrefix + type + log.payloadJson + "\n");
        builder.append("===============end=============\n");

        File f = new File(getExternalFilesDir(null), path);
        // The true flag opens the file in append mode, so earlier blocks are kept;
        // try-with-resources closes the stream.
        try(FileOutputStream fos = new FileOutputStream(f, true)){
            fos.write(builder.toString().getBytes());
            fos.flush();
        }
    }

    /**
     * Sends one 30011 request to the given EIDs with the sub_action, the mode, the point mode and
     * the interval, records the send time, and shows the waiting dialog unless the interval is
     * "0". The reply comes back through doCallBack.
     */
    private void sendLocationRequest(String[] eids){
        MyMsgData send_data_pack = new MyMsgData();
        send_data_pack.setCallback(this);
        send_data_pack.setTimeout(1000 * 120);

        JSONObject msg_pl = new JSONObject();
        msg_pl.put("sub_action", subActionCode);

        // Each message gets a fresh serial number from TimeUtil.
        int SN = TimeUtil.generateMsgSN();

        msg_pl.put(locationTypeKey, String.valueOf(locationMode));
        msg_pl.put(pointModeKey, String.valueOf(pointMode));

        String timeInterval = intervalInput.getText().toString();

        // An empty interval is sent as "5". "0" is sent as is and stops the periodic test.
        if(timeInterval.equals(""))
            timeInterval = "5";

        // Overwritten on every call, so when several watches are targeted both timings refer to
        // the last request sent.
        sendTime = Long.valueOf(TimeUtil.getTimeStampLocal());
        requestTime = new Date();

        msg_pl.put(intervalKey, timeInterval);

        send_data_pack.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, SN, app.getToken(), null, eids, msg_pl));
        netService.sendMessage2(send_data_pack);

        // The dialog opened here is dismissed by doCallBack once the matching response or a
        // failure arrives.
        if(!timeInterval.equals("0")) {
            loadingDialog.updateState(1, "waiting");
            loadingDialog.show();
        }
        else{
            ToastUtil3.showToast(getApplication(), "结束定时打点测试.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Adds the focus watch's family id as GID to the given payload, which changes the caller's
     * object, and sends it as CID 50011; the result arrives as CID 50012.
     */
    private void sendRecordRequest(JSONObject pl){
        MyMsgData send_data_pack = new MyMsgData();
        send_data_pack.setTimeout(requestTimeoutMs);
        send_data_pack.setCallback(this);

        pl.put("GID", app.getCurUser().getFocusWatch().getFamilyId());
        send_data_pack.setReqMsg(app.obtainCloudMsgContent(50011, pl));
        netService.sendMessage2(send_data_pack);
    }

    private void initView(){
        modeSpinner = findViewById(R.id.modespinner);

        modeNames.add("GPS定位");
        modeNames.add("基站定位");
        modeNames.add("基站wifi定位");

        modeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, modeNames);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        modeSpinner.setAdapter(modeAdapter);
        // Stored modes 1 to 3 map to spinner positions 0 to 2.
        modeSpinner.setSelection(locationMode - 1);
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The mode is chosen by matching the label text, so these labels must stay
                // identical to the ones added to modeNames.
                if(modeAdapter.getItem(position).equals("GPS定位")){
                    locationMode = 1;
                }
                else if(modeAdapter.getItem(position).equals("基站定位")){
                    locationMode = 2;
                }
                else if(modeAdapter.getItem(position).equals("基站wifi定位")){
                    locationMode = 3;
                }

                // The pending log entry follows the current spinner choice, so the next written
                // block goes to the file of the mode selected at write time.
                lastLog.locationType = locationMode;

                prefsEditor.putInt("locationMode", locationMode);
                // commit writes the setting at once, so the choice survives the screen being
                // closed.
                prefsEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to GPS without saving it to preferences.
                locationMode = 1;
            }
        });

        pointModeBox = findViewById(R.id.pointmode_checkBox);
        if(pointMode == 0)
            pointModeBox.setChecked(false);
        else
            pointModeBox.setChecked(true);

        pointModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the checkbox to 0 or 1 and saves it at once; the next send reads the field
                // directly.
                if(isChecked)
                    pointMode = 1;
                else
                    pointMode = 0;

                prefsEditor.putInt("pointMode", pointMode);
                prefsEditor.commit();
            }
        });

        showAllBox = findViewById(R.id.show_all_checkBox);
        if(showAllMode == 0)
            showAllBox.setChecked(false);
        else
            showAllBox.setChecked(true);

        showAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In show-all mode, Start and Stop send one request per watch instead of one for
                // the focus watch.
                if(isChecked)
                    showAllMode = 1;
                else
                    showAllMode = 0;

                prefsEditor.putInt("showallMode", showAllMode);
                prefsEditor.commit();
            }
        });

        startButton = findViewById(R.id.start_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-element array is refilled for each watch in the loop, so every request
                // names exactly one EID.
                String[] EIDs = {app.getCurUser().getFocusWatch().getEid()};

                if(showAllMode == 0){
                    sendLocationRequest(EIDs);
                }
                else{
                    List<WatchData> watches = app.getCurUser().getWatchList();
                    for(WatchData watch: watches){
                        EIDs[0] = watch.getEid();
                        sendLocationRequest(EIDs);
                    }
                }
            }
        });

        stopButton = findViewById(R.id.stop_button);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] EIDs = {app.getCurUser().getFocusWatch().getEid()};
                // Writing "0" makes sendLocationRequest send an interval of 0 and show the end
                // toast instead of the dialog; the field keeps "0", so a later Start sends 0
                // unless it is edited.
                intervalInput.setText("0");

                if(showAllMode == 0){
                    sendLocationRequest(EIDs);
                }
                else{
                    List<WatchData> watches = app.getCurUser().getWatchList();
                    for(WatchData watch: watches){
                        EIDs[0] = watch.getEid();
                        sendLocationRequest(EIDs);
                    }
                }
            }
        });

        intervalInput = findViewById(R.id.point_interval);

        statusText = findViewById(R.id.location_status_content);
        // The scrolling movement lets long status and result texts scroll inside their views.
        statusText.setMovementMethod(ScrollingMovementMethod.getInstance());

        resultText = findViewById(R.id.location_result_content);
        resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void doCallBack(JSONObject req, JSONObject rsp) {
        int cid = (int)rsp.get("CID");

        switch(cid){
            case 30012:{
                int rc = CloudBridgeUtil.getCloudMsgRC(rsp);
                JSONObject payload = (JSONObject) rsp.get("PL");

                if (rc == 1) {
                    if(payload != null){
                        int ss = (int) payload.get("sub_action");

                        // Only replies that echo this screen's sub_action are forwarded; others
                        // are still stored in lastLog below.
                        if(ss == subActionCode){
                            String isbLoc = (String) payload.get("gps");

                            if(isbLoc != null) {
                                if (!isbLoc.equals("fail")) {
                                    payload.remove("sub_action");
                                    // The dialog stays open here because the 50012 branch closes
                                    // it when the record result arrives.
                                    sendRecordRequest(payload);
                                } else {
                                    statusText.setText("GPS location failed!");

                                    if (loadingDialog != null && loadingDialog.isShowing())
                                        loadingDialog.dismiss();
                                }
                            }
                            else{
                                payload.remove("sub_action");
                                sendRecordRequest(payload);
                            }
                        }

                        // Stored whether or not sub_action matched, so it holds the latest reply.
                        lastLog.gpsText = payload.toJSONString();
                    }
                } else {
                    ToastUtil3.showToast(getApplication(), "接收手表定位失败.", 1);

                    if(loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
            break;
            case 50012:{
                int rc = CloudBridgeUtil.getCloudMsgRC(rsp);

                JSONObject msg = (JSONObject)rsp.get("PL");

                if(rc == 1 && msg != null) {
                    String EID = (String) msg.get("EID");

                    // Besides building the result, this call caches the location and redraws the
                    // markers when parsing succeeds.
                    LocationData location = parseLocation(msg);

                    LocationRecord record = new LocationRecord();

                    // Taken from the same TimeUtil source as sendTime, so the two shown timestamps
                    // can be compared.
                    long recTime = Long.valueOf(TimeUtil.getTimeStampLocal());
                    // Seconds as a float since the last request went out. For example, 3500 ms
                    // gives "3.5". It is empty when no request has been sent from this screen.
                    String timeDiff = requestTime == null ? "" :
                            Float.toString((new Date().getTime() - requestTime.getTime()) / 1000.0f);

                    record.location = location;
                    record.timeDiff = timeDiff;
                    record.receiveTime = recTime;

                    // Stored even when parsing stopped early, so a marker click shows whatever
                    // fields were filled.
                    recordCache.put(EID, record);

                    lastLog.payloadJson = msg.toJSONString();

                    StringBuilder builder = new StringBuilder();

                    WatchData watchData = app.getCurUser().queryWatchDataByEid(EID);

                    builder.append(watchData.getNickname() + "       ");

                    builder.append("服务器数据:" + "\n");

                    builder.append("服务器事件戳：" + location.getTimestamp() + '\n');
                    builder.append("城市：" + location.getCity() + "\n");
                    builder.append("道路：" + location.getRoad() + "\n");
                    builder.append("手机发送时间戳：" + sendTime + "\n");
                    builder.append("手机接收时间戳：" + recTime + "\n");
                    builder.append("时间差：" + timeDiff + "\n");
                    builder.append("详细地址：" + location.getDescription() + "\n");
                    builder.append("精度：" + location.getRadius() + "\n");
                    builder.append("经度：" + location.getLongitude() + "\n");
                    builder.append("纬度：" + location.getLatitude() + "\n");
                    builder.append("poi:" + location.getPoi() + "\n");
                    builder.append("EID:" + msg.get("EID"));

                    // Red span starts at the time-difference line and covers it through the precision line
                    int timeBegin = 48 + String.valueOf(watchData.getNickname()).length();
                    // Concatenation prints a null field as "null", and String.valueOf returns the
                    // same four characters, so the counted length matches the text for null and
                    // non-null values alike.
                    int dateEnd = String.valueOf(location.getTimestamp()).length();
                    if(location.getTimestamp() != null)
                        dateEnd = location.getTimestamp().length();

                    int cityEnd = String.valueOf(location.getCity()).length();
                    if(location.getCity() != null)
                        cityEnd = location.getCity().length();

                    int roadEnd =  String.valueOf(location.getRoad()).length();

                    if(location.getRoad() != null)
                        roadEnd = location.getRoad().length();

                    int timeEnd3 = Long.toString(sendTime).length();

                    int timeEnd4 = Long.toString(recTime).length();

                    int timeEnd7 = String.valueOf(location.getDescription()).length();
                    if(location.getDescription() != null)
                        timeEnd7 = location.getDescription().length();

                    int start = timeBegin + dateEnd + cityEnd + roadEnd +
                            timeEnd3 + timeEnd4;

                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(builder.toString());
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    // The end adds the lengths of the time difference, description and radius;
                    // continuing the example, "3.5", a 10-character description and radius 30 give
                    // 95 + 14 + 3 + 10 + 2 = 124.
                    spanBuilder.setSpan(redSpan, start, start + 14 + timeDiff.length() +
                                    timeEnd7 + Integer.toString(location.getRadius()).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    resultText.setText(spanBuilder);
                    // A log write failure is only printed; the result stays on screen.
                    try {
                        writeLog(lastLog);
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                }
                // Closed after every 50012 response, whether or not its result code was 1.
                if(loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            break;
            default:{
                if(loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            break;
        }
    }

    @Override
    public void confirmClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        app.setMainActivityOpen(false);
        app.cleanTransNotice();
        // Releases the binding made in bindNetService.
        unbindService(serviceConnection);

        // The dialog is dismissed before the reference is dropped, so no window stays attached to
        // the destroyed activity.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        String nick = marker.getTitle();
        List<WatchData> watchList = app.getCurUser().getWatchList();
        for(WatchData wd: watchList) {
            if(wd.getNickname().equals(nick)){
                LocationRecord record = recordCache.get(wd.getEid());
                LocationData location = record.location;

                StringBuilder builder = new StringBuilder();
                builder.append(wd.getNickname() + "       ");
                builder.append("服务器数据:" + "\n");

                builder.append("服务器事件戳：" + location.getTimestamp() + '\n');
                builder.append("城市：" + location.getCity() + "\n");
                builder.append("道路：" + location.getRoad() + "\n");
                // sendTime is the latest send from this screen, not necessarily the one that
                // produced this record.
                builder.append("手机发送时间戳：" + sendTime + "\n");
                builder.append("手机接收时间戳：" + record.receiveTime + "\n");
                builder.append("时间差：" + record.timeDiff + "\n");
                builder.append("详细地址：" + location.getDescription() + "\n");
                builder.append("精度：" + location.getRadius() + "\n");
                builder.append("经度：" + location.getLongitude() + "\n");
                builder.append("纬度：" + location.getLatitude() + "\n");
                builder.append("poi:" + location.getPoi() + "\n");
                builder.append("EID:" + wd.getEid());

                // These offsets repeat the ones in doCallBack, so changing a label in one place
                // needs the same change in the other.
                int timeBegin = 48 + String.valueOf(wd.getNickname()).length();
                int dateEnd = String.valueOf(location.getTimestamp()).length();
                if(location.getTimestamp() != null)
                    dateEnd = location.getTimestamp().length();

                int cityEnd = String.valueOf(location.getCity()).length();
                if(location.getCity() != null)
                    cityEnd = location.getCity().length();

                int roadEnd = String.valueOf(location.getRoad()).length();
                if(location.getRoad() != null)
                    roadEnd = location.getRoad().length();

                int timeEnd3 = Long.toString(sendTime).length();

                int timeEnd4 = Long.toString(record.receiveTime).length();

                int timeEnd7 = String.valueOf(location.getDescription()).length();
                if(location.getDescription() != null)
                    timeEnd7 = location.getDescription().length();

                int start = timeBegin + dateEnd + cityEnd + roadEnd +
                        timeEnd3 + timeEnd4;

                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(builder.toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                // Uses the stored time difference string, so the span end matches the text built
                // from the record.
                spanBuilder.setSpan(redSpan, start, start + 14 + record.timeDiff.length() +
                                timeEnd7 + Integer.toString(location.getRadius()).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setText(spanBuilder);

                break;
            }
        }
        return false;
    }
}
