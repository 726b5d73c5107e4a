/*
 * Keeps the state for showing a watch's location history on one date and publishes it through
 * LiveData. It asks the cloud for the monitor switch and for the days that have data, then loads a
 * day's trace from the local store or from the cloud. A cloud trace is parsed off the main thread:
 * points are sorted by timestamp, filtered and split into runs of equal activity status. Runs may
 * be snapped to roads or transit routes, then merged back and reduced to stay, stop and car
 * points. The volatile currentDate acts as a token: each stage compares it with its own date and
 * stops quietly once another date is wanted. The cancelled flag and the shared pool end all work
 * when the model is cleared.
 */
package com.evdevan.xun.historyTrace;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.RoutePath;
import com.welderex.wear.RouteEnhancer;
import com.welderex.wear.TraceSegment;
import com.welderex.wear.TrackRectifier;
import com.welderex.wear.LocalTraceStore;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LocationUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.traceFilter.StatisticalOutlierFilter;
import com.evdevan.xun.utils.traceFilter.StopAggregation;
import com.evdevan.xun.utils.traceFilter.StrategyFilter;
import com.evdevan.xun.utils.traceFilter.TraceSpeedFilter;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class TraceMainBaiduViewModel extends ViewModel {

    /**
     * Fixed pool of 10 threads that runs local loads, trace parsing and result handling, and is
     * passed to the route and rectify requests; once cancelTasks shuts it down, nothing in this
     * class creates a new one.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    private final MutableLiveData<Boolean> traceLoaded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> daysReady = new MutableLiveData<>();
    private final MutableLiveData<Boolean> traceReady = new MutableLiveData<>();
    /**
     * Carries failure codes: -2 from the request and parse paths here and from TraceCloudCallback,
     * -1 from TraceResultHandler when the parse task fails.
     */
    private final MutableLiveData<Integer> traceStatus = new MutableLiveData<>();
    private final MutableLiveData<Boolean> longBatteryState = new MutableLiveData<>();

    /**
     * Set by cancelTasks and never reset, so after onCleared every entry point that checks it
     * stays inert.
     */
    private volatile boolean cancelled = false;

    /**
     * Written by loadTraceAsync and requestTraceByDates and read from worker threads, which is why
     * it is volatile.
     */
    private volatile String currentDate;
    private ArrayList<String> availableDates = new ArrayList<>();
    /**
     * Replaced rather than mutated by parseTraceData and by the cache path of loadTraceAsync,
     * after which parseTraceData keeps editing the new list in place; getTracePoints hands out
     * this live list, getTracePointsCopy a copy.
     */
    private ArrayList<PointInfoBaidu> tracePoints = new ArrayList<>();
    private CopyOnWriteArrayList<RoutePath> segmentRoutes = new CopyOnWriteArrayList<>();
    /**
     * Distinct zones seen across parsed points, deduplicated by Baidu center in parseSecurityZone;
     * it grows across parses until clearCache empties it.
     */
    private ArrayList<SecurityZone> securityZones = new ArrayList<>();
    /**
     * Filled by handleStopPoints and handleCarPoints; like securityZones, both lists accumulate
     * across parses until clearCache.
     */
    private ArrayList<PointInfoBaidu> stopPoints = new ArrayList<>();
    private ArrayList<PointInfoBaidu> carPoints = new ArrayList<>();
    /**
     * Orders points by the string order of mTimeStamp, so the sort is chronological only while all
     * timestamps share one fixed-width format; equal or both-null timestamps compare as 0 and
     * Collections.sort keeps their relative order.
     */
    private final Comparator<PointInfoBaidu> timeComparator = new Comparator<PointInfoBaidu>() {
        @Override
        public int compare(PointInfoBaidu o1, PointInfoBaidu o2) {
            if (!Objects.equals(o1.mTimeStamp, o2.mTimeStamp)) {
                return o1.mTimeStamp.compareTo(o2.mTimeStamp);
            } else {
                return 0;
            }
        }
    };
    /**
     * Snapshot of the merged trace taken in parseTraceData before stay merging and stop handling
     * reshape tracePoints; it leaves the model only as a copy.
     */
    private ArrayList<PointInfoBaidu> cachedPoints= new ArrayList<>();

    public MutableLiveData<Boolean> getTraceReadyData() {
        return traceReady;
    }

    public MutableLiveData<Boolean> getDaysReadyData() {
        return daysReady;
    }

    public void requestMonitorSwitch(final BralalorApp app, final String eid) {

        final MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                // On success the switch value from PL is stored per watch under eid +
                // "track_monitor_onoff" so later failed replies can fall back to it; only the
                // string "1" counts as on.
                if(rc == 1){
                    JSONObject contentJson = (JSONObject)respMsg.get("PL");
                    String track_monitor_onoff = (String) contentJson.get("track_monitor_onoff");
                    if(track_monitor_onoff != null){
                        app.setValue(eid + "track_monitor_onoff", track_monitor_onoff);
                        traceLoaded.postValue(track_monitor_onoff.equals("1"));
                        refreshLongBatteryState(app, eid);
                    }else {
                        // A success reply without the key counts as off and leaves the stored
                        // value untouched.
                        traceLoaded.postValue(false);
                    }
                }else {
                    // Any other reply code uses the last stored value, defaulting to "0", so a
                    // watch never seen before shows as off.
                    String storeValue = app.getStringValue(eid + "track_monitor_onoff", "0");
                    traceLoaded.postValue(storeValue.equals("1"));
                }

            }
        });

        // Message 60051 asks for the listed keys of watch eid; only the switch key is requested.
        List<String> requestKeys = new ArrayList<>();
        requestKeys.add("track_monitor_onoff");
        JSONArray keysJson = new JSONArray();
        keysJson.addAll(requestKeys);
        JSONObject contentJson = new JSONObject();
        contentJson.put("EID", eid);
        contentJson.put("Keys", keysJson);
        msgData.setReqMsg(app.obtainCloudMsgContent(60051, contentJson));
        if(app.getNetService() != null && app.getNetService().isCloudConnected()){
            app.getNetService().sendNetMsg(msgData);
        }else {
            // Without a cloud connection no switch value is posted at all; the failure goes to
            // traceStatus instead.
            traceStatus.postValue(-2);
        }
    }

    public MutableLiveData<Integer> getTraceStatusData() {
        return traceStatus;
    }

    public ArrayList<PointInfoBaidu> getTracePoints() {
        return tracePoints;
    }

    public ArrayList<PointInfoBaidu> getCachedPointsCopy(){
       return copyPointList(cachedPoints);
    }

    public void refreshLongBatteryState(final BralalorApp app,final String eid) {
        WatchData watchData = null;
        if(app.getCurUser() !=null){
            watchData = app.getCurUser().queryWatchDataByEid(eid);
        }
        if(watchData == null) {
            longBatteryState.postValue(false);
            return;
        }
        if(app.getmWatchIsOn() == null) {
            longBatteryState.postValue(false);
            return;
        }
        Integer wstatus = app.getmWatchIsOn().get(watchData.getEid());
        LogUtil.e("test : watch state = " + wstatus);
        // True only when the watch is known, the watch-status map exists, the current watch config
        // has switch_long_battery on and this watch's status is exactly 9; every other case, a
        // missing status included, posts false.
        if (app.getCurWatchConfigData() != null && app.getCurWatchConfigData().isSwitch_long_battery() && wstatus!=null && wstatus == 9) {
            longBatteryState.postValue(true);
        } else {
            longBatteryState.postValue(false);
        }
    }

    public MutableLiveData<Boolean> getLongBatteryData() {
        return longBatteryState;
    }

    public void loadTraceAsync(BralalorApp app, String eid, String date) {
        // currentDate is set before the early return, so even a refused load makes older tasks for
        // other dates stop.
        currentDate = date;
        if (cancelled || executor == null) return;

        executor.execute(() -> {
            // Checked again before and after the store read because another date may be picked
            // meanwhile; a stale task exits without posting anything.
            if (!date.equals(currentDate)) return;

            String localData = readLocalTrace(app, eid, date);

            if (!date.equals(currentDate)) return;

            // Every unusable cache case below (empty, not starting with '{', unparsable, config
            // changed, no array) falls back to requestTraceByDates for this single date, called
            // from the worker thread.
            if (!TextUtils.isEmpty(localData)) {
                app.sdcardLog("test localData :" +localData);
                // pointsToJson writes "[]" when it cannot build the object, which fails this test
                // and so forces a fresh request.
                if (!looksLikeJsonObject(localData)) {
                    requestTraceByDates(app, eid, new String[]{date});
                    return;
                }
                JSONObject obj = (JSONObject) JSONValue.parse(localData);
                // A cache whose stored support flags differ from the device's current config is
                // ignored, because those flags decide which segments enhanceSegments rebuilds; see
                // checkSupportConfig.
                if (obj != null) {
                    // check if support config change
                    if(checkSupportConfig(app,eid,obj)){
                        requestTraceByDates(app,eid,new String[]{date});
                        return;
                    }
                    JSONArray array = (JSONArray) obj.get("array");
                    if (array != null) {
                        if (!date.equals(currentDate)) return;
                        // Cached points are already filtered and merged, so they replace
                        // tracePoints directly without parseTraceData; stop, car, zone and cached
                        // point lists are not rebuilt on this path.
                        tracePoints = jsonToPoints(array.toJSONString());
                        if (date.equals(currentDate)) {
                            traceReady.postValue(true);
                        }
                    }else {
                        requestTraceByDates(app, eid, new String[]{date});
                    }
                }else {
                    requestTraceByDates(app, eid, new String[]{date});
                }
            }else {
                requestTraceByDates(app, eid, new String[]{date});
            }
        });
    }

    /** The retry button (shown while the monitor is off): the switch is asked again; once on, the day's trace follows. */
    public void refreshTrace(BralalorApp app, String eid) {
        requestMonitorSwitch(app, eid);
    }

    public void requestDayList(BralalorApp app, String eid) {
        // Builds the 92 days before today, newest first; today is excluded because the calendar
        // steps back one day before the first format, so with today as day D, dates[0] is D-1 and
        // dates[91] is D-92.
        final String[] dates = new String[92];
        final Calendar cal = Calendar.getInstance();
        final DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        for (int i = 0; i < 92; i++) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            dates[i] = df.format(cal.getTime());
        }
        final MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20000L);
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jOut, JSONObject cloudResp) {
                int rc = CloudBridgeUtil.getCloudMsgRC(cloudResp);
                // Only a success reply with a non-empty PL updates the list and posts daysReady;
                // any other reply posts nothing.
                if(rc == 1){
                    JSONObject contentObj = (JSONObject) cloudResp.get("PL");
                    int size = contentObj != null?contentObj.size():0;
                    if (size > 0) {
                        parseDayList(contentObj);
                        daysReady.postValue(true);
                    }
                }
            }
        });
        JSONObject contentJson = new JSONObject();
        contentJson.put("EID", eid);
        contentJson.put("Days", dates);
        // Unlike requestTraceByDates, this is sent whenever a net service exists, with no
        // connectivity check.
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50041, TimeUtil.generateMsgSN(), app.getToken(), contentJson));
        if (app.getNetService() != null) {
            app.getNetService().sendNetMsg(msgData);
        }
    }


    public void requestTraceByDates(final BralalorApp app, final String eid, String[] dates) {
        // Both early failures post -2 without changing currentDate.
        if (dates == null || dates.length == 0){
            traceStatus.postValue(-2);
            return;
        }
        if (app.getNetService() == null || !app.getNetService().isNetworkConnected()){
            traceStatus.postValue(-2);
            return;
        }
        // Only the first date becomes current and is bound to the callback, though the whole array
        // goes into the request under "Date"; the reply is handled as belonging to dates[0].
        currentDate = dates[0];
        final String date = dates[0];
        final MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20000L);
        msgData.setCallback(new TraceCloudCallback(this,date,app,eid));
        JSONObject contentJson = new JSONObject();
        contentJson.put("EID", eid);
        contentJson.put("Date", dates);
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50051, TimeUtil.generateMsgSN(), app.getToken(), contentJson));
        // This second, cloud-level check comes after currentDate was moved; if it fails the
        // message is never sent and only -2 is posted.
        if (app.getNetService() != null && app.getNetService().isCloudConnected()) {
            app.getNetService().sendNetMsg(msgData);
        } else {
            traceStatus.postValue(-2);
        }
    }


    public ArrayList<String> getAvailableDates() {
        return availableDates;
    }

    public MutableLiveData<Boolean> getTraceLoadedData() {
        return traceLoaded;
    }

    public String loadTestTrace() {
        Context context = BralalorApp.getInstance();
        if (context == null) return null;

        InputStream is = null;
        try {
            is = context.getAssets().open("testTrace");

            // Reads the whole asset in 8 KB chunks before decoding it as UTF-8.
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            String raw = new String(bos.toByteArray(), java.nio.charset.StandardCharsets.UTF_8).trim();
            if (TextUtils.isEmpty(raw)) return null;

            Object parsed = net.minidev.json.JSONValue.parse(raw);
            if (parsed == null) return null;

            // The asset may hold a JSON string whose content is itself JSON; one extra parse
            // unwraps that level, and the result is written back out as compact JSON.
            if (parsed instanceof String) {
                parsed = net.minidev.json.JSONValue.parse((String) parsed);
            }

            if (parsed == null) return null;
            return net.minidev.json.JSONValue.toJSONString(parsed);

        } catch (Exception e) {
            // An empty asset, unparsable content or any read error yields null rather than an
            // exception.
            LogUtil.e("loadTestTraceAsJsonString", e.getMessage());
            return null;
        } finally {
            if (is != null) {
                try { is.close(); } catch (Exception ignored) {}
            }
        }
    }

    public void requestMonitorOn(final BralalorApp app, final String eid) {
        final MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                // A success stores "1" under the same per-watch key that requestMonitorSwitch
                // falls back to, then posts traceLoaded true.
                if(rc == 1){
                    app.setValue(eid + "track_monitor_onoff", "1");
                    traceLoaded.postValue(true);
                    refreshLongBatteryState(app, eid);
                }else {
                    // A failure only shows a toast; traceLoaded and the stored value stay as they
                    // were.
                    ToastUtil3.showToast(app,app.getString(R.string.locaition_err));
                }
            }
        });
        JSONObject plJson = new JSONObject();
        int msgSn = TimeUtil.generateMsgSN();
        plJson.put("track_monitor_onoff", "1");
        // trace_watch_type "2" sends model "1" and "3" sends model "2"; any other type, or no
        // current config, sends no model key.
        if(app.getCurWatchConfigData() != null){
            String trace_watch_type = app.getCurWatchConfigData().getTrace_watch_type();
            if("2".equals(trace_watch_type)){
                plJson.put("track_monitor_onoff_model", "1");
            }else if("3".equals(trace_watch_type)){
                plJson.put("track_monitor_onoff_model", "2");
            }
        }

        // Target group and watch ids come from the focused watch, not from the eid argument, which
        // is used only for the stored key.
        plJson.put("TGID" , app.getCurUser().getFocusWatch().getFamilyId());
        plJson.put("TEID" , app.getCurUser().getFocusWatch().getEid());
        msgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, msgSn, app.getToken(), plJson));
        if (app.getNetService() != null) {
            app.getNetService().sendNetMsg(msgData);
        }
    }

    public void parseTraceText(BralalorApp app, String eid, String text) {
        // Runs the parse on the calling thread, unlike the cloud reply path that runs
        // parseTraceData on the executor.
        parseTraceData(app, eid, text);
    }

    public void cancelTasks() {
        cancelled = true;
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow tries to interrupt running tasks, so a TraceResultHandler blocked on its
            // future may post status -1 on the way out.
            executor.shutdownNow();
        }
    }

    public ArrayList<PointInfoBaidu> getTracePointsCopy() {
        return copyPointList(tracePoints);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        cancelTasks();
    }

    public void clearCache() {
        // cachedPoints, availableDates and currentDate are left as they are.
        tracePoints.clear();
        stopPoints.clear();
        carPoints.clear();
        segmentRoutes.clear();
        securityZones.clear();
    }

    /**
     * Package-private accessors used by TraceCloudCallback, TraceParseTask and TraceResultHandler.
     */
    String getCurrentDate() {
        return currentDate;
    }

    ExecutorService getExecutor() {
        return executor;
    }

    boolean isCancelled() {
        return cancelled;
    }

    MutableLiveData<Boolean> getTraceReady() {
        return traceReady;
    }

    MutableLiveData<Integer> getTraceStatus() {
        return traceStatus;
    }

    private String readLocalTrace(BralalorApp app, String eid, String date) {
        return LocalTraceStore.getInstance(app).queryTrace(eid, date);
    }

    void storeLocalTrace(BralalorApp app, String eid, String date, String data) {
        LocalTraceStore st = LocalTraceStore.getInstance(app);
        // An existing entry for the date is replaced by delete then insert, which leaves the entry
        // count unchanged.
        if (st.queryTrace(eid, date) != null) {
            st.deleteTrace(eid, date);
            st.insertTrace(eid, date, data);
        } else {
            // Eviction happens only for a new date and only when more than 5 are stored; if
            // deleteOldestTrace removes one row, the count settles at 6: with 6 stored one goes
            // and the insert makes 6 again, with 5 stored nothing goes and the count becomes 6.
            if (st.getTraceCount(eid) > 5) {
                st.deleteOldestTrace(eid);
            }
            st.insertTrace(eid, date, data);
        }
    }

    private void parseDayList(JSONObject contentObj) {
        // Recomputes the same 92-day window as requestDayList from the current clock, so the keys
        // looked up here match the request only if the day has not changed since it was sent.
        Calendar cal = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        availableDates.clear();
        for (int i = 0; i < 92; i++) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            String date = df.format(cal.getTime());
            Object countObj = contentObj.get(date);
            // A day counts only when its PL value is an Integer above 0; missing days, zero and
            // other value types are skipped.
            if (countObj instanceof Integer && (Integer) countObj > 0) {
                availableDates.add(date);
            }
        }
        // yyyyMMdd strings sort chronologically, so the list ends up oldest first, the reverse of
        // the request order.
        if (availableDates.size() > 1) {
            Collections.sort(availableDates);
        }
    }

    private boolean checkSupportConfig(BralalorApp app, String eid, JSONObject json) {

        WatchData watchData = null;
        if(app.getCurUser() != null){
            watchData = app.getCurUser().queryWatchDataByEid(eid);
        }
        // An unknown watch means the cache cannot be checked, so it is treated as changed.
        if (watchData == null) return true;

        String subline = (String) json.get("support_subline");
        String drive = (String) json.get("support_drive");
        String walk = (String) json.get("support_walk");
        String ride = (String) json.get("support_ride");
        // A missing flag counts as unsupported, so a cache without flags matches only a device
        // that supports none of the four.
        boolean isSupportedBySubline = subline != null && subline.equals("1");
        boolean isSupportedByDrive = drive != null && drive.equals("1");
        boolean isSupportedByWalk = walk != null && walk.equals("1");
        boolean isSupportedByRide = ride != null && ride.equals("1");
        boolean support_subline_trace = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_subline_trace();
        boolean support_alongroad_drive = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_alongroad_drive();
        boolean support_alongroad_walk = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_alongroad_walk();
        boolean support_alongroad_ride = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_alongroad_ride();

        // True if any stored flag differs from the device config; stored support_drive "1" with
        // drive support now off, for example, returns true.
        return isSupportedBySubline != support_subline_trace || isSupportedByDrive != support_alongroad_drive || isSupportedByWalk != support_alongroad_walk || isSupportedByRide != support_alongroad_ride;
    }

    void parseTraceData(BralalorApp app, String eid, String text) {
        // Unparsable text or a missing PL posts -2 and leaves tracePoints and the other lists as
        // they were.
        JSONObject json = (JSONObject) JSONValue.parse(text);
        if (json == null) {
            traceStatus.postValue(-2);
            return;
        }
        JSONObject pl = (JSONObject) json.get("PL");
        if (pl == null) {
            traceStatus.postValue(-2);
            return;
        }
        ArrayList<PointInfoBaidu> AllPoints = new ArrayList<>();
        // Each PL entry is one point keyed by its time; non-object values are skipped, and
        // parsePointInfo uses the key as timestamp when the point has none.
        for (Map.Entry<String, Object> e : pl.entrySet()) {
            String timeKey = e.getKey();
            Object v = e.getValue();
            if (!(v instanceof JSONObject)) continue;
            JSONObject pointJson = (JSONObject) v;
            PointInfoBaidu p = parsePointInfo(app, pointJson, timeKey);
            if (p != null) {
                // pt_wgs_list_v1 holds extra high-frequency fixes for this point; they are added
                // before the point itself, each copying its activity status and geekData.
                if (pointJson.containsKey("pt_wgs_list_v1")) {
                    JSONArray HFTraceArray = (JSONArray) pointJson.get("pt_wgs_list_v1");
                    if (HFTraceArray != null) {
                        for (int j = 0; j < HFTraceArray.size() - 1; j++) {
                            PointInfoBaidu HFPoint = parseHighFrequencyPoint(HFTraceArray.get(j).toString(), p);
                            if (HFPoint != null) {
                                AllPoints.add(HFPoint);
                            }
                        }
                    }
                }
                AllPoints.add(p);
            }
        }
        LogUtil.e("TraceMainBaiduViewModel parseTraceData AllPoints size = " + AllPoints.size());
        // PL entries come in map order, not time order, and splitSegments groups only consecutive
        // points, so the sort has to come first.
        Collections.sort(AllPoints, timeComparator);
        // strategy filter
        filterCellBase(AllPoints);
        // speed filter
        filterBySpeed(AllPoints);
        // statistical filter
        removeOutliers(AllPoints);
        // segment list;
        ArrayList<TraceSegment> segmentList = splitSegments(AllPoints);
        // awesome enhance
        WatchData watchData = null;
        // Road and route enhancement runs only for a known watch; otherwise segments keep their
        // raw points.
        if(app.getCurUser() != null){
            watchData = app.getCurUser().queryWatchDataByEid(eid);
        }
        if(watchData != null){
            // Enhancement errors are logged and swallowed; segments that already received route
            // points keep them, and the rest fall back to raw points in mergeSegmentPoints.
            try {
                enhanceSegments(app,watchData,segmentList);
            }catch (Exception e){
                LogUtil.e("TraceMainBaiduViewModel parseTraceData doAwsomeTraceEnhance catch.msg = " + e.getMessage());
            }
        }
        // merge on segmentList
        tracePoints = mergeSegmentPoints(segmentList);
        // fill empty subline stations
        for (int i = 0; i < tracePoints.size(); i++) {
            // Status-11 points without a station name get one from their geekData, or a fixed
            // placeholder label.
            PointInfoBaidu currentItem = tracePoints.get(i);
            if(currentItem.active_status == 11){
                if(TextUtils.isEmpty(currentItem.subLineStation)){
                    LogUtil.e("subline item station empty .time = " + currentItem.mTimeStamp);
                    fillEmptySublineData(currentItem);
                }
            }
        }

        // Taken before mergeStayPoints2 collapses stays and handleStopPoints removes points, so
        // cachedPoints holds the full merged trace.
        cachedPoints = copyPointList(tracePoints);

        // stay filter
        mergeStayPoints2(tracePoints);
        // find some target points
        handleStopPoints(tracePoints);
        // handleStopPoints runs first and may delete points, so car runs are found on the reduced
        // list.
        handleCarPoints(tracePoints);
    }

    private ArrayList<PointInfoBaidu> mergeSegmentPoints(ArrayList<TraceSegment> segmentList) {
        ArrayList<PointInfoBaidu> mergedList = new ArrayList<>();
        if(segmentList == null || segmentList.isEmpty()){
            return mergedList;
        }
        for(TraceSegment seg : segmentList){
            // Route points take priority over raw points; a segment with neither contributes
            // nothing, and the merged list follows segment order.
            if(seg.getRoutePoints() != null && !seg.getRoutePoints().isEmpty()){
                mergedList.addAll(seg.getRoutePoints());
            }else if(seg.getPoints() != null && !seg.getPoints().isEmpty()){
                mergedList.addAll(seg.getPoints());
            }
        }
        LogUtil.e("TraceMainBaiduViewModel mergeSegmentList size = " + mergedList.size());
        return mergedList;
    }

    private void enhanceSegments(BralalorApp app,WatchData watchData,ArrayList<TraceSegment> segmentList) throws Exception {
        // futureList and segmentFutures are parallel lists, where entry i of one belongs to entry
        // i of the other, so they must always grow together.
        List<java.util.concurrent.Future<String>> futureList = new ArrayList<>();
        List<TraceSegment> segmentFutures = new ArrayList<>();
        for (int k = 0; k < segmentList.size(); k++) {
            TraceSegment segment = segmentList.get(k);
            // Status-11 segments with at least two points and subline support get a route request;
            // the rest get RouteEnhancer's fallback route at once.
            if (segment.getActiveStatus() == 11) {
                if (segment.getPoints().size() > 1 && segment.isSublineSupported(app,watchData)) {
                    RoutePath path = RouteEnhancer.buildRoutePath(segment.getPoints());
                    segment.setRoutePath(path);
                    futureList.add(RouteEnhancer.requestRouteAsync(app,path,executor));
                    segmentFutures.add(segment);
                }else {
                    RouteEnhancer.applyFallbackRoute(segment);
                }
            } else if (segment.getActiveStatus() == 2 ||
                    segment.getActiveStatus() == 4 ||  segment.getActiveStatus() == 9 || segment.getActiveStatus() == 3) {
                // Statuses 2, 3, 4 and 9 are rectified only with along-road support and more than
                // 10 points; other segments and all other statuses are left unchanged.
                if(segment.isAlongRoadSupported(app,watchData) && segment.getPoints().size() > 10){
                    futureList.add(TrackRectifier.rectifyTrackAsync(segment.getPoints(),executor));
                    segmentFutures.add(segment);
                }
            }
        }
        LogUtil.e("TraceMainBaiduViewModel doAwsomeTraceEnhance future size = " + futureList.size());
        LogUtil.e("TraceMainBaiduViewModel doAwsomeTraceEnhance segmentFutures size = " + segmentFutures.size());
        // Results are collected in submission order; each get blocks this thread until that
        // request finishes, and an exception from any get ends the loop and propagates to
        // parseTraceData.
        for(int i = 0;i < futureList.size();i++){
            Future<String> future = futureList.get(i);
            TraceSegment segment = segmentFutures.get(i);
            String resp = future.get();
            // An empty or null response leaves the segment without route points, so its raw points
            // are used in the merge.
            if(!TextUtils.isEmpty(resp)){
                if (segment.getActiveStatus() == 11) {
                    Object obj = JSONValue.parse(resp);
                    // A status-11 response that is not a JSON array is only logged, leaving the
                    // segment without route points.
                    if(!(obj instanceof JSONArray)){
                        LogUtil.e("TraceMainBaiduViewModel doAwsomeTraceEnhance sublist not JSONArray");
                    }else {
                        JSONArray array = (JSONArray) obj;
                        LogUtil.e("TraceMainBaiduViewModel doAwsomeTraceEnhance sublist size = " + array.size());
                        ArrayList<PointInfoBaidu> lineList = RouteEnhancer.parseRouteResponse(array,segment);
                        segment.setRoutePoints(lineList);
                        LogUtil.e("TraceMainBaiduViewModel doAwsomeTraceEnhance subline roadlist size = " + segment.getRoutePoints().size());
                        segment.onRouteReady();
                    }
                } else if (segment.getActiveStatus() == 2 ||
                        segment.getActiveStatus() == 4 ||  segment.getActiveStatus() == 9 || segment.getActiveStatus() == 3) {
                    // parse to route path
                    ArrayList<PointInfoBaidu> lineList = TrackRectifier.parseTrackResponse(resp,segment);
                    segment.setRoutePoints(lineList);
                }
            }
        }
    }

    private void handleStopPoints(ArrayList<PointInfoBaidu> pointList) {
        boolean start = false;
        // Collapses each run of consecutive points with a stopTime to its last point and records
        // that point in stopPoints when the run ends. With stop A, stop B and moving C, A is
        // removed at B and j steps back, then at C the point before it, B, is recorded. A run
        // reaching the end of the list is collapsed but not recorded.
        for (int j = 0; j < pointList.size(); j++) {
            PointInfoBaidu item = pointList.get(j);
            if (!TextUtils.isEmpty(item.stopTime)) {
                if (!start) {
                    start = true;
                } else {
                    pointList.remove(j - 1);
                    j--;
                }
            } else {
                if (start && j > 0) {
                    stopPoints.add(pointList.get(j - 1));
                    start = false;
                }
            }
        }
        LogUtil.e("TraceMainBaiduViewModel stopPointHandler size = " + stopPoints.size());
    }

    private void handleCarPoints(ArrayList<PointInfoBaidu> pointList) {
        boolean start = false;
        // Records the first and last point of each run of status-9 points; a run at the end of the
        // list records only its first point. For statuses 2, 9, 9, 2 the first 9 is added, then at
        // the final 2 the second 9.
        for (int j = 0; j < pointList.size(); j++) {
            PointInfoBaidu item = pointList.get(j);
            if (item.active_status == 9) {
                if (!start) {
                    carPoints.add(item);
                    start = true;
                }
            } else {
                if (start && j > 0) {
                    carPoints.add(pointList.get(j - 1));
                    start = false;
                }
            }
        }
        LogUtil.e("TraceMainBaiduViewModel carPointHandler size = " + carPoints.size());
    }

    private void filterCellBase(ArrayList<PointInfoBaidu> AllPoints) {
        // The filter returns a new list, which is copied back so the caller's list object stays
        // the one being worked on; removeOutliers and mergeStayPoints2 do the same.
        List<PointInfoBaidu> strategyList = StrategyFilter.filterCellBase(AllPoints);
        AllPoints.clear();
        AllPoints.addAll(strategyList);
        LogUtil.e("TraceMainBaiduViewModel doStrategyFilter size = " + AllPoints.size());
    }

    private void filterBySpeed(ArrayList<PointInfoBaidu> AllPoints){
        TraceSpeedFilter.filterPointInfoBySpeed(AllPoints);
    }

    private void removeOutliers(ArrayList<PointInfoBaidu> AllPoints){
        List<PointInfoBaidu> statisticalPoints = StatisticalOutlierFilter.removeOutliers(AllPoints,4.0);
        AllPoints.clear();
        AllPoints.addAll(statisticalPoints);
        LogUtil.e("TraceMainBaiduViewModel statisticalTraceFilter size = " + AllPoints.size());
    }

    private ArrayList<TraceSegment> splitSegments(ArrayList<PointInfoBaidu> AllPoints){
        ArrayList<TraceSegment> segmentArrayList = new ArrayList<>();
        if(AllPoints == null || AllPoints.isEmpty()){
            return segmentArrayList;
        }
        TraceSegment currentSegment = null;
        Integer currentType = null;
        // A new segment starts whenever active_status differs from the previous point's; statuses
        // 2, 2, 11, 2 give three segments with 2, 1 and 1 points.
        for(PointInfoBaidu item : AllPoints){
            if(currentType == null || item.active_status != currentType){
                if(currentSegment != null){
                    segmentArrayList.add(currentSegment);
                    currentSegment.setIndex(segmentArrayList.size() - 1);
                }
                currentSegment = new TraceSegment();
                currentSegment.setActiveStatus(item.active_status);
                currentSegment.setPoints(new ArrayList<PointInfoBaidu>());
            }
            currentSegment.getPoints().add(item);
            currentType = item.active_status;
        }
        // The last open segment is added after the loop; the empty-list return above guarantees it
        // is not null.
        segmentArrayList.add(currentSegment);
        LogUtil.e("TraceMainBaiduViewModel segmentList size = " + segmentArrayList.size());
        return segmentArrayList;
    }

    private void mergeStayPoints2(ArrayList<PointInfoBaidu> pointList){
        StopAggregation aggregation = StopAggregation.getInstance();
        // The aggregated result replaces the list contents in place, so tracePoints is still the
        // same list when handleStopPoints and handleCarPoints run.
        List<PointInfoBaidu> stayList = aggregation.mergeStayPoints(pointList);
        pointList.clear();
        pointList.addAll(stayList);
        LogUtil.e("TraceMainBaiduViewModel doStayFilter size = " + stayList.size());
    }

    private PointInfoBaidu parseHighFrequencyPoint(String HFTrace,@NonNull PointInfoBaidu ptOrg){
        if (TextUtils.isEmpty(HFTrace)) return null;
        // Expects "time,lng,lat" with at least three comma parts, extra parts ignored;
        // "1000,120.5,30.2" gives timestamp "1000", longitude 120.5 and latitude 30.2 before
        // conversion.
        String[] parts = HFTrace.split(",");
        if (parts == null || parts.length < 3) return null;
        PointInfoBaidu pt = new PointInfoBaidu();
        String timeStamp = parts[0];
        try {
            double lng = Double.parseDouble(parts[1]);
            double lat = Double.parseDouble(parts[2]);
            pt.mTimeStamp = timeStamp;
            pt.type = "G";
            pt.is_pt_wgs = true;
            pt.radius = 10;
            // The input is WGS84 and is converted to Baidu coordinates; unlike parsePointInfo, lat
            // and lng here hold the converted values, not the raw ones.
            LatLng mLatlng = LocationUtils.convertWgs84LatlngToBdLatlng(lat,lng);
            pt.mLatlng = mLatlng;
            pt.lat = pt.mLatlng.latitude;
            pt.lng = pt.mLatlng.longitude;
            pt.active_status = ptOrg.active_status;
            // add geek data
            pt.geekData = ptOrg.geekData;

            return pt;
        }catch (NumberFormatException numberFormatException){
            LogUtil.e("parseHighFrequenceTraceLocation error: " + HFTrace);
            return null;
        }
    }

    private PointInfoBaidu parsePointInfo(BralalorApp app, JSONObject pt, String timeKey) {
        PointInfoBaidu pointInfo = new PointInfoBaidu();
        // putIfAbsent writes the map key into the input JSON itself when the point has no
        // timestamp of its own.
        pt.putIfAbsent("timestamp", timeKey);
        pointInfo.mTimeStamp = (String) pt.get("timestamp");
        // Points carrying pt_pre_loc are skipped entirely.
        if (pt.containsKey("pt_pre_loc")) return null;

        JSONObject eObj = (JSONObject) pt.get("EFence");
        JSONObject resultObj = (JSONObject) pt.get("result");
        // Without a result object the point is still returned, holding only its timestamp and any
        // geekData, with no coordinates.
        if (resultObj != null) {
            Object status = pt.get("status");
            Object locObj = resultObj.get("location");
            // status must be the string "1"; a numeric 1 is rejected as well.
            if (!"1".equals(status) || locObj == null) {
                LogUtil.d("get location error,status=" + pt.get("status") + " info=" + pt.get("info"));
                return null;
            }
            if (resultObj.get("desc") != null) {
                try {
                    pointInfo.mAddressDesc = (String) resultObj.get("desc");
                }catch (Exception e){
                    pointInfo.mAddressDesc = app.getString(R.string.unknow);
                }
            }else {
                pointInfo.mAddressDesc = app.getString(R.string.unknow);
            }
            // radius arrives as a string; a missing value means 10.
            if (resultObj.get("radius") != null) {
                String radiusStr = (String) resultObj.get("radius");
                pointInfo.radius = Integer.parseInt(radiusStr == null ? "10" : radiusStr);
            } else {
                pointInfo.radius = 10;
            }
            String location = (String) resultObj.get("location");
            if (TextUtils.isEmpty(location)) return null;

            // location is "lng,lat", optionally followed by "|" and more text; "120.1,30.2|x"
            // gives longitude 120.1 and latitude 30.2.
            int commaIndex = location.indexOf(",");
            int pipeIndex = location.indexOf("|");
            try {
                double lng = Double.parseDouble(location.substring(0, commaIndex));
                double lat;
                if (pipeIndex > 0) {
                    lat = Double.parseDouble(location.substring(commaIndex + 1, pipeIndex));
                } else {
                    lat = Double.parseDouble(location.substring(commaIndex + 1));
                }
                // Out-of-range coordinates drop the point; lat and lng keep the raw values while
                // mLatlng holds the converted ones.
                if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return null;
                if (resultObj.containsKey("region")) {
                    Integer regObj = (Integer) resultObj.get("region");
                    pointInfo.region = regObj != null ? regObj : 460;
                } else {
                    pointInfo.region = 460;
                }
                if (resultObj.containsKey("mapType")) {
                    pointInfo.map_type = (String) resultObj.get("mapType");
                }
                pointInfo.lat = lat;
                pointInfo.lng = lng;

                pointInfo.mLatlng = convertCoordinate(resultObj, lat, lng);
                // An EFence object fills the fence fields and registers its zone through
                // parseSecurityZone; a sec_zone object below does the same and, coming later,
                // overwrites point.secInf.
                if (eObj != null) {
                    Integer typeObj = (Integer) eObj.get("Type");
                    pointInfo.iEFIDType = typeObj != null ? typeObj : 0;
                    pointInfo.efenceName = (String) eObj.get("Name");
                    parseSecurityZone(eObj, pointInfo.mTimeStamp, pointInfo);
                }
            } catch (NumberFormatException e) {
                LogUtil.d("get location error,status=" + pt.get("status") + " info=" + pt.get("info"));
                return null;
            }
            if (pt.containsKey("in_zone")) {
                pointInfo.in_zone = (String) pt.get("in_zone");
            }
            if (pt.containsKey("sec_zone")) {
                JSONObject secObj = (JSONObject) pt.get("sec_zone");
                parseSecurityZone(secObj, pointInfo.mTimeStamp, pointInfo);
            }
            if (pt.containsKey("SOS")) {
                Integer sosObj = (Integer) pt.get("SOS");
                pointInfo.iSosType = sosObj != null ? sosObj : 0;
            }
            if (pt.containsKey("pt_realtime_tag")) {
                Integer rtObj = (Integer) pt.get("pt_realtime_tag");
                pointInfo.pt_realtime_tag = rtObj != null ? rtObj : 0;
            }
            if (pt.containsKey("loctype")) {
                Integer loctypeObj = (Integer) pt.get("loctype");
                pointInfo.loctype = loctypeObj != null ? loctypeObj : 0;
            }
            if (pt.containsKey("pt_floorInfo")) {
                JSONObject floorObj = (JSONObject) pt.get("pt_floorInfo");
                if (floorObj != null) {
                    Object bHeightObj = pt.get("building_height");
                    if (bHeightObj instanceof Double) {
                        pointInfo.building_height = (Double) bHeightObj;
                    } else {
                        pointInfo.building_height = 0.0d;
                    }
                    pointInfo.floor = (String) floorObj.get("floor");
                    pointInfo.poi = (String) floorObj.get("poi");
                }
            }
            if (resultObj.containsKey("indoor")) {
                pointInfo.indoor = (String) resultObj.get("indoor");
            }
            if (pt.containsKey("stopTime")) {
                Integer stimeObj = (Integer) pt.get("stopTime");
                pointInfo.stopTime = stimeObj != null ? String.valueOf(stimeObj) : "";
            }
            if (pt.containsKey("pt_outdoor")) {
                Integer outdoorObj = (Integer) pt.get("pt_outdoor");
                pointInfo.outdoor = outdoorObj != null ? outdoorObj : 1;
            }
            // Statuses 2, 3, 4, 9 and 11 clear stopTime, so such points never start a stop run in
            // handleStopPoints; a pt_active without a status string gives -1.
            if (pt.containsKey("pt_active")) {
                JSONObject activeObj = (JSONObject) pt.get("pt_active");
                if (activeObj != null) {
                    String actstr = (String) activeObj.get("status");
                    int actval = actstr != null ? Integer.parseInt(actstr) : -1;
                    pointInfo.active_status = actval;
                    if (actval == 2 || actval == 3 || actval == 4 || actval == 9 || actval == 11) {
                        pointInfo.stopTime = "";
                    }
                }
            }

            // result.type is a numeric string mapped to a short letter code; 0, missing and
            // unknown values all give "N".
            int type = 0;
            if (resultObj.containsKey("type")) {
                String typestr = (String) resultObj.get("type");
                type = Integer.parseInt(typestr == null ? "0" : typestr);
            }
            switch (type) {
                case 0:
                default:
                    pointInfo.type = "N";
                    break;
                case 1:
                    pointInfo.type = "G";
                    break;
                case 2:
                    pointInfo.type = "W";
                    break;
                case 3:
                    pointInfo.type = "H";
                    break;
                case 4:
                    pointInfo.type = "C";
                    break;
                case 5:
                    pointInfo.type = "O";
                    break;
                case 50:
                    pointInfo.type = "GO";
                    break;
            }
        }
        // geekData is kept as a JSON string whether or not a result object was present.
        JSONObject geekObj = (JSONObject) pt.get("pt_geekData");
        if(geekObj != null){
            String geekData = geekObj.toJSONString();
            pointInfo.geekData = geekData;
        }
        return pointInfo;
    }

    private LatLng convertCoordinate(JSONObject resultObj, double lat, double lng) {
        LatLng mLatlng = new LatLng(lat, lng);
        CoordinateConverter converter = new CoordinateConverter();
        // Without a region key the input is treated as GPS; a region value that is not an Integer
        // is handled as 460.
        if (resultObj.containsKey("region")) {
            Object regObj = resultObj.get("region");
            int reg = regObj instanceof Integer ? (Integer) regObj : 460;
            // For regions 460, 461, 454 and 455, mapType "1" stays as given, "2" converts from
            // GPS, and "0", any other value or no mapType converts from COMMON.
            if (reg == 460 || reg == 461 || reg == 454 || reg == 455) {
                if (resultObj.containsKey("mapType")) {
                    String maptypestr = (String) resultObj.get("mapType");
                    if ("0".equals(maptypestr)) {
                        converter.from(CoordType.COMMON);
                        converter.coord(mLatlng);
                        mLatlng = converter.convert();
                    } else if ("1".equals(maptypestr)) {
                        // kept unconverted
                    } else if ("2".equals(maptypestr)) {
                        converter.from(CoordType.GPS);
                        converter.coord(mLatlng);
                        mLatlng = converter.convert();
                    } else {
                        converter.from(CoordType.COMMON);
                        converter.coord(mLatlng);
                        mLatlng = converter.convert();
                    }
                } else {
                    converter.from(CoordType.COMMON);
                    converter.coord(mLatlng);
                    mLatlng = converter.convert();
                }
            }
            // For region 466 every mapType except "1" converts from GPS. Any region outside these
            // five returns the input unchanged; region 1 with mapType "2", for example, is not
            // converted.
            if (reg == 466) {
                if (resultObj.containsKey("mapType")) {
                    String maptypestr = (String) resultObj.get("mapType");
                    if ("0".equals(maptypestr)) {
                        converter.from(CoordType.GPS);
                        converter.coord(mLatlng);
                        mLatlng = converter.convert();
                    } else if ("1".equals(maptypestr)) {
                        // kept unconverted
                    } else if ("2".equals(maptypestr)) {
                        converter.from(CoordType.GPS);
                        converter.coord(mLatlng);
                        mLatlng = converter.convert();
                    } else {
                        converter.from(CoordType.GPS);
                        converter.coord(mLatlng);
                        mLatlng = converter.convert();
                    }
                } else {
                    converter.from(CoordType.GPS);
                    converter.coord(mLatlng);
                    mLatlng = converter.convert();
                }
            }
        } else {
            converter.from(CoordType.GPS);
            converter.coord(mLatlng);
            mLatlng = converter.convert();
        }
        return mLatlng;
    }

    private void parseSecurityZone(JSONObject zoneObj, String ts, PointInfoBaidu point) {
        // Radius must be an Integer, otherwise 0; missing Lat or Lng become 0.0 below.
        int sRadius = zoneObj.get("Radius") instanceof Integer ? (Integer) zoneObj.get("Radius") : 0;
        String sName = (String) zoneObj.get("Name");
        String keyEFID = (String) zoneObj.get("EFID");
        Double sCenter_lat = zoneObj.get("Lat") instanceof Number ? ((Number) zoneObj.get("Lat")).doubleValue() : null;
        Double sCenter_lng = zoneObj.get("Lng") instanceof Number ? ((Number) zoneObj.get("Lng")).doubleValue() : null;
        Double sCenter_lat_baidu = zoneObj.get("bdLat") instanceof Number ? ((Number) zoneObj.get("bdLat")).doubleValue() : null;
        Double sCenter_lng_baidu = zoneObj.get("bdLng") instanceof Number ? ((Number) zoneObj.get("bdLng")).doubleValue() : null;
        String desc = (String) zoneObj.get("Desc");
        boolean isExist = false;
        if (sCenter_lat == null) sCenter_lat = 0.0d;
        if (sCenter_lng == null) sCenter_lng = 0.0d;
        // If either Baidu center coordinate is missing, both are derived by converting Lat and Lng
        // from COMMON.
        if (sCenter_lat_baidu == null || sCenter_lng_baidu == null) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordType.COMMON);
            LatLng latLng = new LatLng(sCenter_lat, sCenter_lng);
            converter.coord(latLng);
            LatLng desLatLng = converter.convert();
            sCenter_lat_baidu = desLatLng.latitude;
            sCenter_lng_baidu = desLatLng.longitude;
        }
        LatLng new_latLng = new LatLng(sCenter_lat_baidu, sCenter_lng_baidu);
        // Zones match only on exact double equality of their Baidu centers; a match keeps the
        // larger of the two radii and is not added again.
        for (int i = 0; i < securityZones.size(); i++) {
            LatLng temp_latLng = new LatLng(securityZones.get(i).sCenter_lat_baidu, securityZones.get(i).sCenter_lng_baidu);
            if (temp_latLng.latitude == new_latLng.latitude && temp_latLng.longitude == new_latLng.longitude) {
                if (securityZones.get(i).sRadius < sRadius) {
                    securityZones.get(i).sRadius = sRadius;
                }
                isExist = true;
                break;
            }
        }
        // The point always gets its own new zone object with this reading's radius, even when an
        // equal zone is already listed.
        SecurityZone zone = new SecurityZone();
        zone.keyEFID = keyEFID;
        zone.sCenter_lat = sCenter_lat;
        zone.sCenter_lng = sCenter_lng;
        zone.sCenter_lat_baidu = sCenter_lat_baidu;
        zone.sCenter_lng_baidu = sCenter_lng_baidu;
        zone.sName = sName;
        zone.sRadius = sRadius;
        zone.desc = desc;
        zone.timestamp = ts;
        point.secInf = zone;
        if (!isExist) {
            securityZones.add(zone);
        }
    }

    private boolean looksLikeJsonObject(String raw) {
        // Only a leading '{' after trimming is checked; real parsing happens in the caller.
        if (raw == null || raw.trim().isEmpty()) return false;
        String t = raw.trim();
        return t.startsWith("{");
    }

    boolean isTodayDate(String mdate) {
        DateFormat dFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            // An unparsable date counts as not today, so TraceParseTask caches it.
            Date pointDate = dFormat.parse(mdate);
            Date today = new Date();
            return TimeUtil.isTheSameDay(pointDate, today);
        } catch (ParseException e) {
            LogUtil.e("Time data format err");
            return false;
        }
    }

    public static ArrayList<PointInfoBaidu> copyPointList(ArrayList<PointInfoBaidu> original) {
        // Copies field by field into new point objects; reference fields such as mLatlng and
        // secInf still point to the source's objects. Null entries are dropped and a null list
        // gives an empty one.
        ArrayList<PointInfoBaidu> pointList = new ArrayList<>();
        if(original == null){
            return pointList;
        }
        for(PointInfoBaidu pt :  original){
            if(pt == null){
                continue;
            }
            PointInfoBaidu newPt = new PointInfoBaidu();
            newPt.mLatlng = pt.mLatlng;
            newPt.lat = pt.lat;
            newPt.lng = pt.lng;
            newPt.mAddressDesc = pt.mAddressDesc;
            newPt.mTimeStamp = pt.mTimeStamp;
            newPt.iSosType = pt.iSosType;
            newPt.iEFIDType = pt.iEFIDType;
            newPt.radius = pt.radius;
            newPt.type = pt.type;
            newPt.efenceName = pt.efenceName;
            newPt.secInf = pt.secInf;
            newPt.visible = pt.visible;
            newPt.loctype = pt.loctype;
            newPt.inteval = pt.inteval;
            newPt.angle = pt.angle;
            newPt.speed = pt.speed;
            newPt.direction = pt.direction;
            newPt.drop = pt.drop;
            newPt.in_zone = pt.in_zone;
            newPt.map_type = pt.map_type;
            newPt.region = pt.region;
            newPt.outdoor = pt.outdoor;
            newPt.building_height = pt.building_height;
            newPt.floor = pt.floor;
            newPt.poi = pt.poi;
            newPt.is_pt_wgs = pt.is_pt_wgs;
            newPt.pt_realtime_tag = pt.pt_realtime_tag;
            newPt.stopTimeMills = pt.stopTimeMills;
            newPt.active_status = pt.active_status;
            newPt.geekData = pt.geekData;
            newPt.isStation = pt.isStation;
            newPt.subLineStation = pt.subLineStation;
            newPt.subLine = pt.subLine;
            newPt.indoor = pt.indoor;
            newPt.stopTime = pt.stopTime;
            newPt.pt_sn = pt.pt_sn;
            pointList.add(newPt);
        }
        return pointList;
    }

    public ArrayList<PointInfoBaidu> jsonToPoints(String jsonStr){
        // Reads the "array" items written by pointsToJson; fields pointsToJson does not write,
        // such as region, secInf and floor, keep the defaults of a new PointInfoBaidu.
        if(TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]")){
            return new ArrayList<PointInfoBaidu>();
        }
        try{
            JSONArray jsonArray = (JSONArray)JSONValue.parse(jsonStr);
            ArrayList<PointInfoBaidu> pointList = new ArrayList<>();
            if(jsonArray != null){
                for (Object obj : jsonArray) {
                    if (!(obj instanceof JSONObject)) continue;

                    JSONObject json = (JSONObject) obj;
                    PointInfoBaidu point = new PointInfoBaidu();

                    point.mTimeStamp = (String) json.get("mTimeStamp");
                    Object latObj = json.get("lat");
                    Object lngObj = json.get("lng");
                    // Missing or non-numeric lat and lng become 0.
                    point.lat = latObj instanceof Number ? ((Number) latObj).doubleValue() : 0;
                    point.lng = lngObj instanceof Number ? ((Number) lngObj).doubleValue() : 0;

                    point.type = (String) json.get("type");

                    Object radiusObj = json.get("radius");
                    if (radiusObj != null) {
                        // radius, active_status and loctype accept Integer or Double, truncating a
                        // Double; any other type leaves the default.
                        if (radiusObj instanceof Integer) {
                            point.radius = (Integer) radiusObj;
                        } else if (radiusObj instanceof Double) {
                            point.radius = ((Double) radiusObj).intValue();
                        }
                    }
                    point.mAddressDesc = (String) json.get("mAddressDesc");
                    Object activeObj = json.get("active_status");
                    if (activeObj != null) {
                        if (activeObj instanceof Integer) {
                            point.active_status = (Integer) activeObj;
                        } else if (activeObj instanceof Double) {
                            point.active_status = ((Double) activeObj).intValue();
                        }
                    }

                    point.stopTime = (String) json.get("stopTime");
                    point.in_zone = (String) json.get("in_zone");

                    Object loctypeObj = json.get("loctype");
                    if (loctypeObj != null) {
                        if (loctypeObj instanceof Integer) {
                            point.loctype = (Integer) loctypeObj;
                        } else if (loctypeObj instanceof Double) {
                            point.loctype = ((Double) loctypeObj).intValue();
                        }
                    }

                    Object outdoorObj = json.get("outdoor");
                    if (outdoorObj != null) {
                        if (outdoorObj instanceof Integer) {
                            point.outdoor = (Integer) outdoorObj;
                        } else if (outdoorObj instanceof Double) {
                            point.outdoor = ((Double) outdoorObj).intValue();
                        } else if (outdoorObj instanceof String) {
                            // outdoor may also be a numeric string; a non-numeric one throws and
                            // the catch below turns the whole result into an empty list.
                            point.outdoor = Integer.parseInt((String) outdoorObj);
                        }
                    }

                    point.indoor = (String) json.get("indoor");
                    point.geekData = (String) json.get("geekData");
                    Integer isStation = (Integer) json.get("isStation");
                    if (isStation != null) {
                        point.isStation = isStation;
                    }
                    point.subLine = (String) json.get("subLine");
                    point.subLineStation = (String) json.get("subLineStation");
                    // mLatlng
                    Object latlngObj = json.get("mLatlng");
                    if (latlngObj instanceof JSONObject) {
                        JSONObject latlngJson = (JSONObject) latlngObj;
                        Object latitudeObj = latlngJson.get("latitude");
                        Object longitudeObj = latlngJson.get("longitude");
                        // A missing latitude or longitude inside mLatlng falls back to the plain
                        // lat or lng.
                        double latitude = latitudeObj instanceof Number ? ((Number) latitudeObj).doubleValue() : point.lat;
                        double longitude = longitudeObj instanceof Number ? ((Number) longitudeObj).doubleValue() : point.lng;
                        point.mLatlng = new LatLng(latitude, longitude);
                    } else {
                        // 如果没有mLatlng字段，使用lat和lng创建
                        point.mLatlng = new LatLng(point.lat, point.lng);
                    }
                    pointList.add(point);
                }
            }
            return pointList;
        }catch (Exception e){
            // Any error discards every point parsed so far and returns an empty list.
            LogUtil.e("TraceMainBaiduViewModel convertJsonToPointInfoList error: " + e.getMessage());
            return new ArrayList<PointInfoBaidu>();
        }
    }

    public String pointsToJson(BralalorApp app,String eid,ArrayList<PointInfoBaidu> items){
        // Empty input, an unknown watch or any error return "[]", which loadTraceAsync later
        // rejects as not an object and so requests the date again.
        if (items == null || items.isEmpty()) {
            return "[]";
        }
        try {
            JSONObject mainObject = new JSONObject();
            WatchData watchData = null;
            if(app.getCurUser() != null){
                watchData = app.getCurUser().queryWatchDataByEid(eid);
            }
            if(watchData == null){
                return "[]";
            }
            boolean support_subline_trace = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_subline_trace();
            boolean support_alongroad_drive = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_alongroad_drive();
            boolean support_alongroad_walk = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_alongroad_walk();
            boolean support_alongroad_ride = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSupport_alongroad_ride();
            // save support config
            mainObject.put("support_subline",support_subline_trace ? "1" : "0");
            // These four flags are what checkSupportConfig compares on the next load to decide
            // whether this cache still applies.
            mainObject.put("support_drive",support_alongroad_drive ? "1" : "0");
            mainObject.put("support_walk",support_alongroad_walk ? "1" : "0");
            mainObject.put("support_ride",support_alongroad_ride ? "1" : "0");

            JSONArray jsonArray = new JSONArray();
            for (PointInfoBaidu point : items) {
                if (point != null) {
                    JSONObject pointJson = new JSONObject();
                    pointJson.put("mTimeStamp", point.mTimeStamp);
                    pointJson.put("lat", point.lat);
                    pointJson.put("lng", point.lng);
                    pointJson.put("type", point.type);
                    pointJson.put("radius", point.radius);
                    pointJson.put("mAddressDesc", point.mAddressDesc);
                    pointJson.put("active_status", point.active_status);
                    pointJson.put("stopTime", point.stopTime);
                    pointJson.put("in_zone", point.in_zone);
                    pointJson.put("loctype", point.loctype);
                    pointJson.put("outdoor", point.outdoor);
                    pointJson.put("indoor", point.indoor);
                    pointJson.put("geekData", point.geekData);
                    pointJson.put("isStation", point.isStation);
                    pointJson.put("subLine", point.subLine);
                    pointJson.put("subLineStation", point.subLineStation);
                    // mLatlng is written only when present; without it jsonToPoints rebuilds it
                    // from lat and lng.
                    if (point.mLatlng != null) {
                        JSONObject latlngJson = new JSONObject();
                        latlngJson.put("latitude", point.mLatlng.latitude);
                        latlngJson.put("longitude", point.mLatlng.longitude);
                        pointJson.put("mLatlng", latlngJson);
                    }


                    jsonArray.add(pointJson);
                }
            }
            mainObject.put("array",jsonArray);
            return mainObject.toJSONString();
        } catch (Exception e) {
            LogUtil.e("TraceMainBaiduViewModel convertPointInfoListToJsonDetailed error: " + e.getMessage());
            return "[]";
        }
    }

    private void fillEmptySublineData(PointInfoBaidu item){
        LogUtil.e("fillEmptySublineData : " + item.geekData);
        boolean isSet = false;
        if(!TextUtils.isEmpty(item.geekData)){
            JSONObject obj = (JSONObject) JSONValue.parse(item.geekData);
            if(obj != null){
                String desc = (String)obj.get("address");
                if(desc != null){
                    // The address must split on "-" into exactly three parts, so "a-b-c" sets
                    // station "b" and line "c"; any other shape, or no geekData, sets the
                    // placeholder station and leaves subLine unchanged.
                    String [] items = desc.split("-");
                    if(items.length == 3){
                        item.subLineStation = items[1];
                        item.subLine = items[2];
                        isSet = true;
                    }
                }
            }
        }
        if(!isSet){
            item.subLineStation = "乘坐地铁中";
        }
    }
}
