/*
 * Holds the state behind a day-long guard map: the watch's trace points, the event timeline and
 * the configured normal and danger areas, each announced to observers through LiveData.
 * requestCurrentDayTrace rebuilds the whole day under dataLock: it parses each server record into
 * trace points and timeline events, thins the points with a speed filter, then merges stationary
 * clusters into single points and adds stay events. receiveNewLocation appends pushed points and
 * events for the focused watch one record at a time. The timeline keeps an address entry at index
 * 0 and inserts events at index 1, and each change is announced through eventUpdate as an all,
 * insert or change message. The two area requests parse their server replies into AreaBean lists
 * and post a ready flag.
 */
package com.evdevan.xun.allDayGuard.GuardMap;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welderex.wear.GuardAreaApi;
import com.welderex.wear.AreaResponseCallback;
import com.welderex.wear.TraceCallback;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.allDayGuard.GuardMap.bean.AreaBean;
import com.evdevan.xun.allDayGuard.GuardMap.bean.GuardMapItemBean;
import com.evdevan.xun.allDayGuard.GuardMap.bean.GuardMapTraceItemBean;
import com.evdevan.xun.allDayGuard.GuardMap.bean.TraceTempBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.traceFilter.TraceSpeedFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

public class GuardMapViewmodel extends ViewModel {
    //连续停留阈值（秒）：与 mergeStationaryTraces / computeStaySeconds 等一致
    private static final int STAY_DURATION_THRESHOLD_SECONDS = 600;
    /**
     * Activity status codes that pin a trace point: mergeStationaryTraces never folds a point
     * whose active status is in this set into a cluster, and such a point also ends any cluster
     * being grown. Matching is exact string equality on getActiveStatus().
     */
    private static final CopyOnWriteArraySet<String> ALERT_STATUS_CODES =
            new CopyOnWriteArraySet<>(Arrays.asList("2", "3", "4", "9", "11"));
    /**
     * Static, so it is shared by every instance of this ViewModel: while one current-day trace
     * request is outstanding, any further requestCurrentDayTrace call from any instance is dropped
     * rather than queued. It is read and written only inside traceRequestLock.
     */
    private static volatile boolean traceRequestInFlight = false;
    private static final Object traceRequestLock = new Object();
    /**
     * Timeline entries. Index 0 is the latest-address entry (type 0) that updateAddress creates or
     * refreshes; events sit from index 1 on, and new ones are inserted at index 1 so the newest
     * comes first. The event adders need the head to exist before they insert.
     */
    private CopyOnWriteArrayList<GuardMapItemBean> eventList;
    private ArrayList<AreaBean> normalAreas;
    private ArrayList<AreaBean> dangerAreas;
    /**
     * Trace points for the day. The full rebuild leaves it sorted by timestamp after speed
     * filtering and stationary merging; receiveNewLocation appends points at the end as they
     * arrive.
     */
    private CopyOnWriteArrayList<GuardMapTraceItemBean> traceList;
    /**
     * Points received by receiveNewLocation, added alongside traceList; this class only appends to
     * it and never clears it.
     */
    private CopyOnWriteArrayList<GuardMapTraceItemBean> newTraces;

    /**
     * Keeps the full-day rebuild in requestCurrentDayTrace and the incremental updates in
     * receiveNewLocation apart, since both change traceList and eventList in several steps.
     */
    private ReentrantLock dataLock;
    /**
     * Orders raw server records by their timestamp key using String.compareTo, so the order is
     * lexicographic; that equals chronological order when the keys share one fixed-width digit
     * format such as yyyyMMddHHmmssSSS.
     */
    private Comparator<TraceTempBean> tempTimeComparator = new Comparator<TraceTempBean>() {
        @Override
        public int compare(TraceTempBean traceTempBean, TraceTempBean traceTempBean1) {
            if(!Objects.equals(traceTempBean.timeStamp, traceTempBean1.timeStamp))
            {
                return traceTempBean.timeStamp.compareTo(traceTempBean1.timeStamp);
            }
            else
            {
                return 0;
            }
        }
    };
    /**
     * Same lexicographic timestamp ordering as tempTimeComparator, applied to parsed trace points;
     * List.sort is stable, so points with equal timestamps keep their relative order.
     */
    private Comparator<GuardMapTraceItemBean> traceTimeComparator = new Comparator<GuardMapTraceItemBean>() {
        @Override
        public int compare(GuardMapTraceItemBean traceTempBean, GuardMapTraceItemBean traceTempBean1) {
            if(!Objects.equals(traceTempBean.getTimeStamp(), traceTempBean1.getTimeStamp()))
            {
                return traceTempBean.getTimeStamp().compareTo(traceTempBean1.getTimeStamp());
            }
            else
            {
                return 0;
            }
        }
    };

    /**
     * Set to true at the end of a successful full rebuild, and only when traceList is not empty.
     */
    private MutableLiveData<Boolean> traceReady;
    /**
     * Posted true after a normal-area reply with code 1 has been parsed, even if some individual
     * areas failed to parse and were skipped.
     */
    private MutableLiveData<Boolean> normalAreaReady;
    /**
     * Posted true whenever the danger-area call returns rc 1, whether or not the reply code was 1
     * or the areas parsed completely.
     */
    private MutableLiveData<Boolean> dangerAreaReady;
    /**
     * Posted true at the end of every successful full rebuild, after the events have been re-added
     * and stays merged.
     */
    private MutableLiveData<Boolean> eventReady;
    /**
     * Position of the most recent pushed location result, posted from receiveNewLocation.
     */
    private MutableLiveData<XunLatLng> lastLocation;
    /**
     * Carries one-property JSON messages from postEventCount: all with the list size, or
     * insert/change with the affected index.
     */
    private MutableLiveData<JsonObject> eventUpdate;

    public GuardMapViewmodel() {
        super();
        eventList = new CopyOnWriteArrayList<>();
        normalAreas = new ArrayList<>();
        dangerAreas = new ArrayList<>();
        traceList = new CopyOnWriteArrayList<>();
        newTraces = new CopyOnWriteArrayList<>();
        dataLock = new ReentrantLock();
        traceReady = new MutableLiveData<>();
        normalAreaReady = new MutableLiveData<>();
        dangerAreaReady = new MutableLiveData<>();
        eventReady = new MutableLiveData<>();
        lastLocation = new MutableLiveData<>();
        eventUpdate = new MutableLiveData<>();
    }

    /**
     * Returns defaultValue when the object or key is missing, the value is JSON null, or
     * getAsString throws, as it does for a nested object or array.
     */
    private String getStringOrDefault(JsonObject json, String key, String defaultValue) {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
            return defaultValue;
        }
        try {
            JsonElement element = json.get(key);
            if (element == null || element.isJsonNull()) {
                return defaultValue;
            }
            return element.getAsString();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Linear scan comparing exact timestamp strings against every timeline entry, head included; a
     * range entry stored as start-end never equals a single point timestamp.
     */
    private boolean hasEventAt(GuardMapTraceItemBean item) {
        for (int i = 0; i < eventList.size(); i++) {
            if (eventList.get(i).getTimeStamp().equals(item.getTimeStamp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * False for a null item, so callers can pass list elements without checking them first.
     */
    private static boolean isAlertStatus(GuardMapTraceItemBean item) {
        return item != null && ALERT_STATUS_CODES.contains(item.getActiveStatus());
    }

    /**
     * Complete-linkage test: the candidate joins only if it is within 100 of every existing
     * member, not just the last one, using the BD09 coordinates and DistanceUtil's metre distance.
     * Example: A, then B 60 from A, then C 60 from B but 120 from A; C fails and the cluster stops
     * at A and B.
     */
    private static boolean isWithinClusterRadius(List<GuardMapTraceItemBean> cluster, GuardMapTraceItemBean item) {
        LatLng itemPos = new LatLng(item.getPosition().latitudeBD09, item.getPosition().longitudeBD09);
        for (GuardMapTraceItemBean clusterItem : cluster) {
            LatLng clusterPos = new LatLng(
                    clusterItem.getPosition().latitudeBD09,
                    clusterItem.getPosition().longitudeBD09);
            if (DistanceUtil.getDistance(clusterPos, itemPos) > 100) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collapses runs of nearby trace points into single averaged points and turns long runs into
     * stay events; it is reached only from the full rebuild, which already holds dataLock.
     */
    private void mergeStationaryTraces(BralalorApp mainApp) {
        if (mainApp == null) {
            return;
        }
        // Stay events from an earlier run are removed first so repeated merges do not stack
        // duplicate stay entries, and so their range timestamps are not collected as pinned times
        // below.
        removeTemporaryEvents();
        // Timestamps that belong to timeline events; points carrying one are kept unmerged so
        // findPositionByTime can still find a point with that exact timestamp.
        HashSet<String> excludedTs = collectKnownTimeStamps();
        ArrayList<StayRange> stayRanges = new ArrayList<>();

        // With fewer than two points there is nothing to merge, but observers still get an all
        // message because stay events may just have been removed.
        if (traceList.size() < 2) {
            postEventCount("all", eventList.size());
            return;
        }

        Context context = mainApp.getBaseContext();
        // Works on a copy so the merge sees a fixed sequence; traceList must already be sorted by
        // time, since clusters are built only from consecutive points.
        ArrayList<GuardMapTraceItemBean> snapshot = new ArrayList<>(traceList);
        ArrayList<GuardMapTraceItemBean> result = new ArrayList<>(Math.max(8, snapshot.size() / 2));

        int i = 0;
        while (i < snapshot.size()) {
            GuardMapTraceItemBean current = snapshot.get(i);
            String ts = current.getTimeStamp();
            // Pinned points (event timestamps or alert statuses) pass through untouched and can
            // never start a cluster.
            if ((!TextUtils.isEmpty(ts) && excludedTs.contains(ts)) || isAlertStatus(current)) {
                result.add(current);
                i++;
                continue;
            }

            ArrayList<GuardMapTraceItemBean> cluster = new ArrayList<>();
            cluster.add(current);

            // Greedy forward scan: the cluster grows with following points until a pinned point or
            // a point outside the radius appears; j ends on the first point not taken.
            int j = i + 1;
            while (j < snapshot.size()) {
                GuardMapTraceItemBean next = snapshot.get(j);
                String nextTs = next.getTimeStamp();
                if ((!TextUtils.isEmpty(nextTs) && excludedTs.contains(nextTs)) || isAlertStatus(next)) {
                    break;
                }
                if (!isWithinClusterRadius(cluster, next)) {
                    break;
                }
                cluster.add(next);
                j++;
            }

            // Example: points at 10:00, 10:04 and 10:12, all within 100 of each other, become one
            // averaged point stamped 10:12; their span is 720 s, at least 600, so a stay range is
            // also recorded. A pair spanning 300 s is still merged but gets no stay event.
            if (cluster.size() >= 2) {
                result.add(averageTrace(cluster, context));
                String startTs = cluster.get(0).getTimeStamp();
                String endTs = cluster.get(cluster.size() - 1).getTimeStamp();
                int durationSeconds = computeStaySeconds(startTs, endTs);
                if (durationSeconds >= STAY_DURATION_THRESHOLD_SECONDS) {
                    stayRanges.add(new StayRange(startTs, endTs, durationSeconds));
                }
                // Resumes at the first point not absorbed, which is then judged afresh as a
                // cluster start or a pinned point.
                i = j;
            } else {
                // A lone point that could not join its next neighbour is kept unchanged.
                result.add(current);
                i++;
            }
        }

        // Refills in place, keeping the same list object that getTraceList hands out.
        traceList.clear();
        traceList.addAll(result);

        // insertStayEvents posts its own all message, so the else branch covers the case where no
        // stretch reached the threshold.
        if (!stayRanges.isEmpty()) {
            insertStayEvents(mainApp, stayRanges);
        } else {
            postEventCount("all", eventList.size());
        }
    }

    /**
     * The checker asks TraceSpeedFilter to keep any point whose timestamp matches a timeline
     * event; how the other points are judged is decided inside TraceSpeedFilter.
     */
    private void filterTraceBySpeed() {
        TraceSpeedFilter.filterGuardTraceBySpeed(traceList, new TraceSpeedFilter.GuardPointKeepChecker() {
            @Override
            public boolean shouldKeep(GuardMapTraceItemBean item) {
                return hasEventAt(item);
            }
        });
    }

    /**
     * Centroid by plain arithmetic mean of BD09 latitude and longitude; timestamp, active status
     * and type come from the last member, so the merged point sorts where the cluster ended.
     * Example: (10.0, 20.0) and (10.2, 20.4) average to (10.1, 20.2).
     */
    private static GuardMapTraceItemBean averageTrace(List<GuardMapTraceItemBean> cluster, Context context) {
        double latSum = 0;
        double lngSum = 0;
        for (GuardMapTraceItemBean item : cluster) {
            XunLatLng pos = item.getPosition();
            latSum += pos.latitudeBD09;
            lngSum += pos.longitudeBD09;
        }
        int n = cluster.size();
        XunLatLng avgPos = new XunLatLng(context, latSum / n, lngSum / n, MapConstant.CoordinateType.COORDINATE_BD09);

        GuardMapTraceItemBean avg = new GuardMapTraceItemBean();
        avg.setTimeStamp(cluster.get(cluster.size() - 1).getTimeStamp());
        avg.setPosition(avgPos);
        avg.setActiveStatus(cluster.get(cluster.size() - 1).getActiveStatus());
        avg.setType(cluster.get(cluster.size() - 1).getType());
        return avg;
    }

    /**
     * Keeps only index 0, the address head, dropping every event before the full rebuild
     * re-inserts them.
     */
    private void trimEventList() { //Executed in locks scope
        while (eventList.size() > 1) {
            eventList.remove(eventList.size() - 1);
        }
    }

    /**
     * 当日事件列表变化通知。
     * all：全量数据更新；insert/change：单条插入/更新。
     */
    private synchronized void postEventCount(String operation, int param) {
        // postValue hands the message to the main thread; LiveData keeps only the latest pending
        // value, so several posts in quick succession can reach observers as just the last one.
        JsonObject message = new JsonObject();
        message.addProperty(operation, Integer.valueOf(param));
        eventUpdate.postValue(message);
    }

    /**
     * Bounds and length of one stationary stretch found by mergeStationaryTraces; the two
     * timestamps are those of the first and last points in the cluster.
     */
    private static final class StayRange {
        final String startTimeStamp;
        final String endTimeStamp;
        final int durationSeconds;

        StayRange(String startTimeStamp, String endTimeStamp, int durationSeconds) {
            this.startTimeStamp = startTimeStamp;
            this.endTimeStamp = endTimeStamp;
            this.durationSeconds = durationSeconds;
        }
    }

    /**
     * Gathers the timestamps of timeline events that should pin trace points. The address head
     * (type 0) and stay events (type 1, status 6) are skipped; a range such as A-B contributes
     * both A and B, each trimmed.
     */
    private HashSet<String> collectKnownTimeStamps() {
        HashSet<String> set = new HashSet<>();
        for (GuardMapItemBean item : eventList) {
            if (item.getType() == 0) {
                continue;
            }
            if (item.getType() == 1 && item.getStatus() == 6) {
                continue;
            }
            String ts = item.getTimeStamp();
            if (TextUtils.isEmpty(ts)) {
                continue;
            }
            if (ts.contains("-")) {
                String[] parts = ts.split("-");
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        set.add(part.trim());
                    }
                }
            } else {
                set.add(ts);
            }
        }
        return set;
    }

    /** 从 pt_active 中解析活动状态。 */
    private String parseActiveStatus(JsonObject ptObj) {
        // Reads pt_active.status from a location record; null when a level is missing, is not an
        // object, is JSON null, or conversion throws, and that null is then stored as the active
        // status of every point in the record.
        if (ptObj == null || !ptObj.has("pt_active")) {
            return null;
        }
        try {
            JsonElement elem = ptObj.get("pt_active");
            if (elem == null || !elem.isJsonObject()) {
                return null;
            }
            JsonObject ptActive = elem.getAsJsonObject();
            if (!ptActive.has("status")) {
                return null;
            }
            JsonElement st = ptActive.get("status");
            return (st == null || st.isJsonNull()) ? null : st.getAsString();
        } catch (Exception exception) {
            LogUtil.e("parseActiveStatusFromPtActive parse err");
            return null;
        }
    }

    /**
     * 解析事件时间戳（毫秒）；区间形式取 '-' 后一段。
     */
    private static long parseEventTime(GuardMapItemBean item) {
        // An empty timestamp gives 0, the oldest possible time, so it sorts last under the
        // newest-first order in insertStayEvents.
        String ts = item.getTimeStamp();
        if (TextUtils.isEmpty(ts)) {
            return 0L;
        }
        // For a range A-B the end B is used, so a stay event sorts by when the stay ended; a dash
        // in last position leaves the string unchanged.
        if (ts.contains("-")) {
            int dash = ts.indexOf('-');
            if (dash >= 0 && dash < ts.length() - 1) {
                ts = ts.substring(dash + 1);
            }
        }
        return TimeUtil.getDataFromTimeStamp(ts).getTime();
    }

    /**
     * Rebuilds the timeline with stay events in order: the head at index 0 is set aside, old stay
     * events are dropped, new ones added, and the rest sorted newest first by parsed time. With an
     * empty timeline there is no head to keep, so it returns with no change and no message.
     */
    private void insertStayEvents(BralalorApp mainApp, ArrayList<StayRange> stayRanges) {
        if (eventList.isEmpty() || stayRanges.isEmpty()) {
            return;
        }

        GuardMapItemBean head = eventList.get(0);
        ArrayList<GuardMapItemBean> merged = new ArrayList<>(eventList.size() + stayRanges.size());
        for (int i = 1; i < eventList.size(); i++) {
            GuardMapItemBean item = eventList.get(i);
            if (item.getType() == 1 && item.getStatus() == 6) {
                continue;
            }
            merged.add(item);
        }

        for (StayRange range : stayRanges) {
            merged.add(buildStayEvent(mainApp, range));
        }

        // Long.compare(rTs, lTs) reverses the order, giving descending time; events at 09:00 and
        // 11:00 plus a stay ending 10:30 end up as 11:00, 10:30, 09:00.
        Collections.sort(merged, new Comparator<GuardMapItemBean>() {
            @Override
            public int compare(GuardMapItemBean left, GuardMapItemBean right) {
                long lTs = parseEventTime(left);
                long rTs = parseEventTime(right);
                return Long.compare(rTs, lTs);
            }
        });

        eventList.clear();
        eventList.add(head);
        eventList.addAll(merged);
        postEventCount("all", eventList.size());
    }

    private GuardMapItemBean buildStayEvent(BralalorApp mainApp, StayRange range) {
        // Type 1 with status 6 is the marker that removeTemporaryEvents, collectKnownTimeStamps
        // and insertStayEvents use to recognise stay events, so these values must stay in step
        // with those checks. The start-end timestamp form is what parseEventTime and
        // findPositionByTime split on the dash.
        GuardMapItemBean stayEvent = new GuardMapItemBean(1);
        stayEvent.setTimeStamp(range.startTimeStamp + "-" + range.endTimeStamp);
        stayEvent.setStatus(6);
        stayEvent.setDration(range.durationSeconds);
        String durationText = formatDurationSeconds(mainApp, range.durationSeconds);
        String activeLabel = mainApp.getString(R.string.ptactive_guessactive);
        stayEvent.setContent(mainApp.getString(R.string.today_timeline_item_stay, activeLabel, durationText));
        return stayEvent;
    }

    /**
     * Truncates to whole minutes; under an hour shows minutes only, otherwise hours plus remaining
     * minutes. Example: 4500 s is 75 minutes, shown as 1 hour then 15 minutes; 659 s shows as 10
     * minutes.
     */
    private String formatDurationSeconds(BralalorApp mainApp, int durationSeconds) {
        int totalMinutes = durationSeconds / 60;
        if (totalMinutes < 60) {
            return totalMinutes + mainApp.getString(R.string.time_duration_min);
        }
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        return hours + mainApp.getString(R.string.time_duration_hour) + minutes
                + mainApp.getString(R.string.time_duration_min);
    }

    /**
     * Clamps a negative span to 0 and drops the sub-second remainder, so 10:00:00.000 to
     * 10:09:59.900 gives 599 s, just under the 600 s stay threshold.
     */
    private static int computeStaySeconds(String firstTs, String lastTs) {
        if (TextUtils.isEmpty(firstTs) || TextUtils.isEmpty(lastTs)) {
            return 0;
        }
        long startMs = TimeUtil.getDataFromTimeStamp(firstTs).getTime();
        long endMs = TimeUtil.getDataFromTimeStamp(lastTs).getTime();
        long durationMs = Math.max(0L, endMs - startMs);
        return (int) (durationMs / 1000);
    }

    public MutableLiveData<Boolean> getNormalAreaReady() {
        return normalAreaReady;
    }
    public void requestNormalAreaSetting(BralalorApp mainApp, String eid) {
        mainApp.sdcardLog("testLog : getNormalAreaSetting.");
        LogUtil.e("testLog : getNormalAreaSetting.");
        // getDangerAreaSetting makes the same GuardAreaApi call with 2; here 1 is passed, and the
        // reply's data is an object keyed by area id.
        GuardAreaApi.requestAreaSetting(mainApp, eid, 1, new AreaResponseCallback() {
            @Override
            public void onResult(int rc, String s) {
                mainApp.sdcardLog("testLog getNormalAreaSetting onResult : " + s);
                LogUtil.e("testLog getNormalAreaSetting onResult : " + s);
                if (rc == 1) {
                    Gson gson = new Gson();
                    JsonObject dataJson = gson.fromJson(s, JsonElement.class).getAsJsonObject();
                    if (dataJson != null) {
                        int code = dataJson.get("code").getAsInt();
                        if (code == 1) {
                            // Cleared only after a code 1 reply, so a failed request leaves the
                            // previous areas in place.
                            normalAreas.clear();
                            JsonObject areasObj = dataJson.get("data").getAsJsonObject();
                            Set<Map.Entry<String, JsonElement>> part = areasObj.entrySet();
                            for (Map.Entry<String, JsonElement> entry : part) {
                                String id = entry.getKey();
                                JsonObject areaJsonObject = entry.getValue().getAsJsonObject();
                                // Each area is parsed in its own try, so a missing field
                                // (NullPointerException) or a bad number skips just that area and
                                // the loop goes on.
                                try {
                                    int type = areaJsonObject.get("shape").getAsInt();
                                    float center_Lng = areaJsonObject.get("Lng").getAsFloat();
                                    float center_Lat = areaJsonObject.get("Lat").getAsFloat();
                                    //构建正常区域实体类
                                    String coordinateType = areaJsonObject.get("coordinateType").getAsString();
                                    XunLatLng center;
                                    // coordinateType 1 means the centre and points are BD09; any
                                    // other value is treated as GCJ02.
                                    if (coordinateType.equals("1")) {
                                        center = new XunLatLng(mainApp, center_Lat, center_Lng, MapConstant.CoordinateType.COORDINATE_BD09);
                                    } else {
                                        center = new XunLatLng(mainApp, center_Lat, center_Lng, MapConstant.CoordinateType.COORDINATE_GCJ02);
                                    }
                                    JsonArray points = areaJsonObject.getAsJsonArray("points");
                                    ArrayList<XunLatLng> safeRegion = new ArrayList<>();
                                    if (points != null) {
                                        for (int i = 0; i < points.size(); i++) {
                                            String pointString = points.get(i).getAsString();
                                            // Both comma fields of a point are parsed with
                                            // Double.parseDouble, so a non-numeric field throws
                                            // NumberFormatException and drops the whole area.
                                            String[] point = pointString.split(",");
                                            double point_Lng = Double.parseDouble(point[1]);
                                            double point_Lat = Double.parseDouble(point[0]);
                                            XunLatLng curPoint;
                                            if (coordinateType.equals("1")) {
                                                curPoint = new XunLatLng(mainApp, point_Lng, point_Lat, MapConstant.CoordinateType.COORDINATE_BD09);
                                            } else {
                                                curPoint = new XunLatLng(mainApp, point_Lng, point_Lat, MapConstant.CoordinateType.COORDINATE_GCJ02);
                                            }
                                            safeRegion.add(curPoint);
                                        }
                                    }
                                    int radius = areaJsonObject.get("Radius").getAsInt();
                                    AreaBean normalArea = new AreaBean(0, id, type, center, safeRegion);
                                    normalArea.setRaduis(radius);
                                    normalArea.setAreaName(areaJsonObject.get("Name").getAsString());
                                    normalAreas.add(normalArea);
                                } catch (NumberFormatException | NullPointerException exception) {
                                    LogUtil.e("getNormalAreaSetting parse Json err");
                                    mainApp.sdcardLog("testLog : getNormalAreaSetting. parse Json err");
                                }
                            }
                            //全部设置完成发通知
                            normalAreaReady.postValue(true);
                        } else {
                            LogUtil.e("getNormalAreaSetting fail.code = " + code);
                            mainApp.sdcardLog("testLog : getNormalAreaSetting fail.code = " + code);
                        }
                    }
                } else {
                    LogUtil.e("getNormalAreaSetting fail.code = " + rc);
                    mainApp.sdcardLog("testlog : getNormalAreaSetting fail.rc = " + rc);
                }
            }
        });
    }

    /**
     * Returns the live list that the area callback clears and refills, not a copy.
     */
    public ArrayList<AreaBean> getNormalAreas() {
        return normalAreas;
    }

    /**
     * A range start-end is resolved to its end timestamp, which matches the point averageTrace
     * stamps with the last member's time for the same cluster. Returns the first point with an
     * exactly equal timestamp, or null if none matches.
     */
    public XunLatLng findPositionByTime(String timeStamp) {
        XunLatLng pos = null;
        if (timeStamp.contains("-")) {
            String[] times = timeStamp.split("-");
            timeStamp = times[1];
        }
        for (int i = 0; i < traceList.size(); i++) {
            if (timeStamp.equals(traceList.get(i).getTimeStamp())) {
                pos = traceList.get(i).getPosition();
                break;
            }
        }
        return pos;
    }


    public CopyOnWriteArrayList<GuardMapTraceItemBean> getNewTraces() {
        return newTraces;
    }

    /**
     * The rebuild clears and refills this same list in place, so holders see every change.
     */
    public CopyOnWriteArrayList<GuardMapTraceItemBean> getTraceList() {
        return traceList;
    }
    public MutableLiveData<Boolean> getEventReady() {
        return eventReady;
    }

    /**
     * True when the timeline holds at most the address head and there are no trace points at all.
     */
    public boolean hasNoEvents() {
        return eventList.size() <= 1 && traceList.isEmpty();
    }

    public void receiveNewLocation(BralalorApp mainApp,String content) {
        Gson gson = new Gson();
        // The pushed content is parsed outside any try, so a malformed message throws out of this
        // method before the lock is taken.
        JsonObject contentJson = gson.fromJson(content, JsonElement.class).getAsJsonObject();
        JsonObject pl = contentJson.get("PL").getAsJsonObject();
        String timeStamp = pl.get("timestamp").getAsString();
        String newEid = pl.get("EID").getAsString();
        String focusEid = mainApp.getCurUser().getFocusWatch().getEid();
        if(!newEid.equals(focusEid)){
            //只处理当前关注手表的位置
            return;
        }
        // Held for the whole update so a full rebuild cannot clear traceList or eventList while
        // points and events are being added; finally releases it even when parsing throws.
        dataLock.lock();
        try {
            // One active status applies to every point from this record.
            String activeStatus = parseActiveStatus(pl);
            if (pl.has("pt_wgs_list_v1")) {
                JsonArray localtionArray = pl.get("pt_wgs_list_v1").getAsJsonArray();
                for (int i = 0; i < localtionArray.size() - 1; i++) {
                    //最后一个点不加入轨迹
                    //00:02,经度,纬度

                    List<String> locInfo = Arrays.asList(localtionArray.get(i).getAsString().split(","));
                    // Entries with fewer than three comma fields are skipped without notice; the
                    // raw points are WGS84.
                    if (locInfo.size() >= 3) {
                        String curTimeStamp = locInfo.get(0);
                        double curTimeLat = Double.parseDouble(locInfo.get(2));
                        double curTimeLng = Double.parseDouble(locInfo.get(1));
                        XunLatLng curPosition = new XunLatLng(mainApp.getBaseContext(), curTimeLat, curTimeLng, MapConstant.CoordinateType.COORDINATE_WGS84);
                        GuardMapTraceItemBean curTraceItem = new GuardMapTraceItemBean();
                        curTraceItem.setTimeStamp(curTimeStamp);
                        curTraceItem.setPosition(curPosition);
                        curTraceItem.setActiveStatus(activeStatus);
                        curTraceItem.setType(1);
                        newTraces.add(curTraceItem);
                        traceList.add(curTraceItem);
                    }
                }
            }
            // The result block is the resolved current position; it becomes the newest trace point
            // and drives the address head and every event added below.
            if (pl.has("result") && pl.get("result") != null && !pl.get("result").isJsonNull()) {
                JsonObject result = pl.get("result").getAsJsonObject();
                String location = getStringOrDefault(result, "location", "");
                String cityName = getStringOrDefault(result, "city", "");
                String mapType = getStringOrDefault(result, "mapType", "1");
                XunLatLng latLng = parseLocation(mainApp.getBaseContext(), location, mapType);
                if (latLng != null) {
                    GuardMapTraceItemBean recentPoi = new GuardMapTraceItemBean();
                    // Stamped with the record's own timestamp rather than a point time from
                    // pt_wgs_list_v1, so events for this record share their timestamp with this
                    // point for hasEventAt and findPositionByTime.
                    recentPoi.setTimeStamp(timeStamp);
                    recentPoi.setPosition(latLng);
                    recentPoi.setActiveStatus(activeStatus);
                    recentPoi.setType(parseLocationType(result));
                    newTraces.add(recentPoi);
                    traceList.add(recentPoi);
                    lastLocation.postValue(latLng);

                    LogUtil.e("receiveNewLocationData parse start.");
                    // from 0 marks a live push: updateAddress and the event adders post an insert
                    // or change message per item. updateAddress must run first because the adders
                    // insert at index 1 and need the head at index 0; since parseLocation
                    // succeeded, location has two fields and updateAddress will not return early.
                    updateAddress(mainApp, result.toString(), timeStamp, 0);

                    if (pl.has("fence")) {
                        JsonArray fences = pl.get("fence").getAsJsonArray();
                        if (fences != null) {
                            addFenceEvents(mainApp, fences, timeStamp, 0);
                        }
                    }
                    if (pl.has("schGuard")) {
                        JsonObject schoolEvent = pl.get("schGuard").getAsJsonObject();
                        if (schoolEvent != null) {
                            addSchoolGuardEvent(mainApp, schoolEvent, timeStamp, 0);
                        }
                    }
                    if (pl.has("isWaters")) {
                        int isWaters = pl.get("isWaters").getAsInt();
                        addWatersEvent(mainApp, isWaters, timeStamp, 0);
                    }
                    if (pl.has("isCity")) {
                        int isCity = pl.get("isCity").getAsInt();
                        addCityEvent(mainApp, isCity, cityName, timeStamp, 0);
                    }
                    if (pl.has("preciseHome")) {
                        int isPreciseHome = pl.get("preciseHome").getAsInt();
                        addPreciseHomeEvent(mainApp, isPreciseHome, timeStamp, 0);
                    }
                }
            }
        } finally {
            dataLock.unlock();
        }
    }

    public void getDangerAreaSetting(BralalorApp mainApp, String eid) {
        GuardAreaApi.requestAreaSetting(mainApp, eid, 2, new AreaResponseCallback() {
            @Override
            public void onResult(int rc, String s) {
                LogUtil.e("getDangerAreaSetting onResult : " + s);
                if (rc == 1) {
                    Gson gson = new Gson();
                    JsonObject firstJson = gson.fromJson(s, JsonElement.class).getAsJsonObject();
                    if(firstJson!= null) {
                        // Unlike the normal-area parser, one try wraps the whole loop, so the
                        // first malformed area stops parsing and only the areas read before it are
                        // kept.
                        try {
                            int code = firstJson.get("code").getAsInt();
                            if (code == 1) {
                                // Cleared only after a code 1 reply; the list is read from
                                // data.efences.
                                dangerAreas.clear();
                                JsonArray areasObj = firstJson.get("data").getAsJsonObject().getAsJsonArray("efences");
                                for (int i = 0; i < areasObj.size(); i++) {
                                    JsonObject oneDangerArea = areasObj.get(i).getAsJsonObject();
                                    String id = oneDangerArea.get("efid").getAsString();
                                    JsonArray points = oneDangerArea.getAsJsonArray("points");
                                    ArrayList<XunLatLng> dangerRegion = new ArrayList<>();
                                    if (points != null) {
                                        for (int j = 0; j < points.size(); j++) {
                                            String pointString = points.get(j).getAsString();
                                            String[] point = pointString.split(",");
                                            double point_Lng = Double.parseDouble(point[1]);
                                            double point_Lat = Double.parseDouble(point[0]);
                                            // Danger-area points are always built as BD09; there
                                            // is no coordinateType switch here.
                                            XunLatLng curPoint = new XunLatLng(mainApp, point_Lng, point_Lat, MapConstant.CoordinateType.COORDINATE_BD09);
                                            dangerRegion.add(curPoint);
                                        }
                                    }
                                    //构造危险区域实体类
                                    AreaBean normalArea = new AreaBean(1, id, 1, null, dangerRegion);
                                    dangerAreas.add(normalArea);
                                }
                            } else {
                                LogUtil.e("getDangerAreaSetting fail.code = " + code);
                            }
                        } catch ( NumberFormatException | NullPointerException exception) {
                            LogUtil.e("getDangerAreaSetting parse Json err");
                        }
                    }
                    //全部设置完成发通知
                    dangerAreaReady.postValue(true);
                } else {
                    LogUtil.e("getDangerAreaSetting fail.code = " + rc);
                }
            }
        });
    }
    public void requestCurrentDayTrace(BralalorApp mainApp, String eid) {
        // The key appears only in the skip log message; the guard is the static in-flight flag
        // alone, not the watch or the day.
        final String requestKey = eid + "_" + TimeUtil.getDay();
        // Check and set happen under one lock so two concurrent callers cannot both start a
        // request.
        synchronized (traceRequestLock) {
            if (traceRequestInFlight) {
                LogUtil.e("getCurrentDayTrace skip: in flight " + requestKey);
                return;
            }
            traceRequestInFlight = true;
        }
        GuardAreaApi.requestCurrentDayTraceData(mainApp,eid, new TraceCallback() {
            @Override
            public void onResult(int rc, String s) {
                // The flag is cleared before any parsing, so a parse failure below does not hold
                // off later requests; a new request may then start while this reply is still being
                // processed, with dataLock keeping the two rebuilds apart.
                synchronized (traceRequestLock) {
                    traceRequestInFlight = false;
                }
            LogUtil.e("getCurrentDayTrace onResult : " + s);
            mainApp.sdcardLog("test : " + s);
            if (rc == 1) {
                Gson gson = new Gson();
                JsonObject firstJson = gson.fromJson(s, JsonElement.class).getAsJsonObject();
                if (firstJson != null) {
                    try {
                        int code = firstJson.get("code").getAsInt();
                        if (code == 1) {
                            // The whole rebuild runs under dataLock so pushed locations in
                            // receiveNewLocation wait until it is done.
                            dataLock.lock();
                            try {
                                // Starts from the address head alone and an empty trace; every
                                // event is re-added from the server records below.
                                trimEventList();
                                traceList.clear();

                                JsonObject dataObj = firstJson.get("data").getAsJsonObject();
                                ArrayList<TraceTempBean> tempList = new ArrayList<>();
                                for (Map.Entry<String, JsonElement> entry : dataObj.entrySet()) {
                                    String timeStamp = entry.getKey();
                                    JsonElement pl = entry.getValue();
                                    TraceTempBean item = new TraceTempBean();
                                    item.timeStamp = timeStamp;
                                    item.plData = pl.toString();
                                    tempList.add(item);
                                }

                                // Records are processed oldest first; since each event is inserted
                                // at index 1, later records push earlier ones down and the
                                // timeline ends up newest first after the head.
                                tempList.sort(tempTimeComparator);

                                for (int i = 0; i < tempList.size(); i++) {
                                    String eventTimeStamp = tempList.get(i).timeStamp;
                                    JsonObject infoObj = gson.fromJson(tempList.get(i).plData, JsonElement.class).getAsJsonObject();
                                    String activeStatus = parseActiveStatus(infoObj);

                                    if (infoObj.has("pt_wgs_list_v1")) {
                                        JsonArray localtionArray = infoObj.get("pt_wgs_list_v1").getAsJsonArray();
                                        if (localtionArray != null) {
                                            // As in receiveNewLocation, the final entry of each
                                            // pt_wgs_list_v1 array is not added.
                                            for (int j = 0; j < localtionArray.size() - 1; j++) {

                                                List<String> locInfo = Arrays.asList(localtionArray.get(j).getAsString().split(","));
                                                if (locInfo.size() >= 3) {
                                                    String curTimeStamp = locInfo.get(0);
                                                    double curTimeLat = Double.parseDouble(locInfo.get(2));
                                                    double curTimeLng = Double.parseDouble(locInfo.get(1));
                                                    XunLatLng trackPosition = new XunLatLng(mainApp.getBaseContext(), curTimeLat, curTimeLng, MapConstant.CoordinateType.COORDINATE_WGS84);

                                                    GuardMapTraceItemBean trackItem = new GuardMapTraceItemBean();
                                                    trackItem.setTimeStamp(curTimeStamp);
                                                    trackItem.setPosition(trackPosition);
                                                    trackItem.setActiveStatus(activeStatus);
                                                    trackItem.setType(1);
                                                    traceList.add(trackItem);
                                                }
                                            }
                                        }
                                    }

                                    // Records without a usable result still contribute their raw
                                    // points but add no record point and no events.
                                    if (!infoObj.has("result") || infoObj.get("result") == null || infoObj.get("result").isJsonNull()) {
                                        continue;
                                    }

                                    JsonObject resultObj = infoObj.get("result").getAsJsonObject();
                                    String location = getStringOrDefault(resultObj, "location", "");
                                    String mapType = getStringOrDefault(resultObj, "mapType", "1");
                                    String city = getStringOrDefault(resultObj, "city", "");
                                    XunLatLng position = parseLocation(mainApp.getBaseContext(), location, mapType);
                                    if (position == null) {
                                        continue;
                                    }

                                    GuardMapTraceItemBean curPoiTrace = new GuardMapTraceItemBean();
                                    curPoiTrace.setTimeStamp(eventTimeStamp);
                                    curPoiTrace.setPosition(position);
                                    curPoiTrace.setActiveStatus(activeStatus);
                                    curPoiTrace.setType(parseLocationType(resultObj));
                                    traceList.add(curPoiTrace);

                                    // from 1 marks a bulk rebuild: updateAddress and the adders
                                    // post nothing per item, and one all message follows the loop.
                                    updateAddress(mainApp, resultObj.toString(), eventTimeStamp, 1);
                                    if (infoObj.has("fence")) {
                                        JsonArray fences = infoObj.get("fence").getAsJsonArray();
                                        addFenceEvents(mainApp, fences, eventTimeStamp, 1);
                                    }
                                    if (infoObj.has("schGuard")) {
                                        JsonObject schoolEvent = infoObj.get("schGuard").getAsJsonObject();
                                        addSchoolGuardEvent(mainApp, schoolEvent, eventTimeStamp, 1);
                                    }
                                    if (infoObj.has("isWaters")) {
                                        int isWaters = infoObj.get("isWaters").getAsInt();
                                        addWatersEvent(mainApp, isWaters, eventTimeStamp, 1);
                                    }
                                    if (infoObj.has("isCity")) {
                                        int isCity = infoObj.get("isCity").getAsInt();
                                        addCityEvent(mainApp, isCity, city, eventTimeStamp, 1);
                                    }
                                    if (infoObj.has("preciseHome")) {
                                        int isPreciseHome = infoObj.get("preciseHome").getAsInt();
                                        addPreciseHomeEvent(mainApp, isPreciseHome, eventTimeStamp, 1);
                                    }
                                }

                                // This message reflects events before stays are merged;
                                // mergeStationaryTraces posts another once stay events are added
                                // or removed.
                                postEventCount("all", eventList.size());
                                LogUtil.e("traceList size = " + traceList.size());

                                if (!traceList.isEmpty()) {
                                    // Order matters: the speed filter runs first with event points
                                    // protected by hasEventAt, then a time sort, because merging
                                    // only clusters consecutive points; the list is sorted again
                                    // after merging.
                                    filterTraceBySpeed();
                                    LogUtil.e("traceList speed filter = " + traceList.size());
                                    traceList.sort(traceTimeComparator);
                                    mergeStationaryTraces(mainApp);
                                    LogUtil.e("traceList stop filter = " + traceList.size());
                                    traceList.sort(traceTimeComparator);

                                    traceReady.postValue(true);
                                }

                                LogUtil.e("event list size = " + eventList.size());
                                // Posted on every successful rebuild, even when no trace points
                                // were found.
                                eventReady.postValue(true);
                            } finally {
                                dataLock.unlock();
                            }
                        } else {
                            LogUtil.e("getCurrentDayTrace: location server err.code = " + code);
                        }
                    } catch (Exception exception) {
                        LogUtil.e("getCurrentDayTrace: data format err.\n" + exception);
                        exception.printStackTrace();
                    }
                }
            } else {
                LogUtil.e("getCurrentDayTrace: get trace failed.rc = " + rc);
            }
        }
        });
    }

    public MutableLiveData<Boolean> getDangerAreaReady() {
        return dangerAreaReady;
    }

    /**
     * Returns the live list that the danger-area callback clears and refills, not a copy.
     */
    public ArrayList<AreaBean> getDangerAreas() {
        return dangerAreas;
    }

    /**
     * Walks backwards from the end down to index 1 so each removal only shifts entries already
     * visited, and the head at index 0 is never examined.
     */
    private void removeTemporaryEvents() {
        for (int i = eventList.size() - 1; i >= 1; i--) {
            GuardMapItemBean item = eventList.get(i);
            if (item.getType() == 1 && item.getStatus() == 6) {
                eventList.remove(i);
            }
        }
    }
    public MutableLiveData<XunLatLng> getLastLocation() {
        return lastLocation;
    }

    public MutableLiveData<Boolean> getTraceReady() {
        return traceReady;
    }

    /**
     * The live timeline list; index 0 is the address head once any location has been handled.
     */
    public CopyOnWriteArrayList<GuardMapItemBean> getEventList() {
        return eventList;
    }

    /**
     * The string is longitude,latitude: the second field becomes latitude. mapType 0 is GCJ02, 2
     * is WGS84, and 1 or any other value is BD09. Returns null for an empty string or fewer than
     * two fields, which callers use to skip the record; a non-numeric field throws
     * NumberFormatException.
     */
    private XunLatLng parseLocation(Context context, String location, String mapType) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        String[] locationInfo = location.split(",");
        if (locationInfo.length < 2) {
            return null;
        }
        double locationLat = Double.parseDouble(locationInfo[1]);
        double locationLng = Double.parseDouble(locationInfo[0]);
        if (mapType.equals("0")) {
            return new XunLatLng(context, locationLat, locationLng, MapConstant.CoordinateType.COORDINATE_GCJ02);
        }
        if (mapType.equals("1")) {
            return new XunLatLng(context, locationLat, locationLng, MapConstant.CoordinateType.COORDINATE_BD09);
        }
        if (mapType.equals("2")) {
            return new XunLatLng(context, locationLat, locationLng, MapConstant.CoordinateType.COORDINATE_WGS84);
        }
        return new XunLatLng(context, locationLat, locationLng, MapConstant.CoordinateType.COORDINATE_BD09);
    }

    /**
     * Accepts type as a JSON number or a numeric string; anything else, including an unparsable
     * string, falls back to 0.
     */
    private int parseLocationType(JsonObject data) {
        if (data == null || !data.has("type")) {
            return 0;
        }
        try {
            JsonElement typeElement = data.get("type");
            if (typeElement == null || typeElement.isJsonNull()) {
                return 0;
            }
            if (typeElement.getAsJsonPrimitive().isNumber()) {
                return typeElement.getAsInt();
            }
            if (typeElement.getAsJsonPrimitive().isString()) {
                return Integer.parseInt(typeElement.getAsString());
            }
        } catch (Exception e) {
            LogUtil.e("parseLocationType err");
        }
        return 0;
    }

    /**
     * from 0 is a live push and posts an insert or change message for index 0; from 1 is a bulk
     * rebuild and posts nothing.
     */
    private void updateAddress(BralalorApp mainApp, String locationDataString, String timestamp, int from) {
        String cityName;
        String roadName;
        String censusName;
        String resideName;
        Gson gson = new Gson();
        JsonObject resultObj = gson.fromJson(locationDataString, JsonElement.class).getAsJsonObject();
        if (resultObj != null) {
            if (resultObj.has("city")) {
                cityName = resultObj.get("city").getAsString();
            } else {
                cityName = "";
            }
            // road is preferred, then street; district fills the district field and desc the
            // description.
            if (resultObj.has("road")) {
                roadName = resultObj.get("road").getAsString();
            } else if (resultObj.has("street")) {
                roadName = resultObj.get("street").getAsString();
            } else {
                roadName = "";
            }
            if (resultObj.has("district")) {
                censusName = resultObj.get("district").getAsString();
            } else {
                censusName = "";
            }
            resideName = getStringOrDefault(resultObj, "desc", "");
            String mapType = getStringOrDefault(resultObj, "mapType", "1");
            String location = getStringOrDefault(resultObj, "location", "");
            // Returns before touching the timeline when location lacks two fields.
            String[] locationInfo = location.split(",");
            if (locationInfo.length < 2) {
                return;
            }
            // The fields are read into opposite-named variables and passed back swapped, so the
            // first XunLatLng argument is the second field, the same order parseLocation uses.
            double locationLat = Double.parseDouble(locationInfo[0]);
            double locationLng = Double.parseDouble(locationInfo[1]);
            XunLatLng lastLatLng;
            // Unlike parseLocation, mapType 2 is not special here and falls to BD09 with every
            // other value except 0.
            if (mapType.equals("0")) {
                lastLatLng = new XunLatLng(mainApp, locationLng, locationLat, MapConstant.CoordinateType.COORDINATE_GCJ02);
            } else if (mapType.equals("1")) {
                lastLatLng = new XunLatLng(mainApp, locationLng, locationLat, MapConstant.CoordinateType.COORDINATE_BD09);
            } else {
                lastLatLng = new XunLatLng(mainApp, locationLng, locationLat, MapConstant.CoordinateType.COORDINATE_BD09);
            }
            // The first address creates the head entry that inserts at index 1 depend on; later
            // ones overwrite it in place, so its index and object stay the same.
            if(eventList.isEmpty()){
                GuardMapItemBean lastPointAddr = new GuardMapItemBean(0);
                lastPointAddr.setTimeStamp(timestamp);
                lastPointAddr.setLatLng(lastLatLng);
                GuardMapItemBean.AddressInfo cityInfo = new GuardMapItemBean.AddressInfo();
                cityInfo.setCity(cityName);
                cityInfo.setRoad(roadName);
                cityInfo.setDistrict(censusName);
                cityInfo.setDesc(resideName);
                lastPointAddr.setAddressInfo(cityInfo);
                eventList.add(lastPointAddr);
                if(from == 0){
                    postEventCount("insert", 0);
                }
            }else{
                eventList.get(0).setTimeStamp(timestamp);
                eventList.get(0).setLatLng(lastLatLng);
                eventList.get(0).getAddressInfo().setCity(cityName);
                eventList.get(0).getAddressInfo().setRoad(roadName);
                eventList.get(0).getAddressInfo().setDistrict(censusName);
                eventList.get(0).getAddressInfo().setDesc(resideName);
                if(from == 0){
                    postEventCount("change", 0);
                }
            }
        }else {
            LogUtil.e("parseNewLocationDataResult err");
        }
    }

    /**
     * Each fence becomes a type 1 event keyed by efid with inState as its status, inserted at
     * index 1 so the newest stays on top. States 1 to 4 set text; any other state is still
     * inserted, without content.
     */
    private void addFenceEvents(BralalorApp mainApp, JsonArray fences, String timeStamp, int from) {
        for (int j = 0; j < fences.size(); j++) {
            JsonObject fence = fences.get(j).getAsJsonObject();
            String id = fence.get("efid").getAsString();
            int state = fence.get("inState").getAsInt();
            GuardMapItemBean fenceEvent = new GuardMapItemBean(1);
            fenceEvent.setTimeStamp(timeStamp);
            fenceEvent.setStatus(state);
            fenceEvent.setId(id);
            if (state == 1) {
                String datum = mainApp.getString(R.string.allday_map_reentr_fence, fence.get("name").getAsString());
                // The fence id EFID1 replaces the generic re-entry text with the return-home text.
                if (id.equals("EFID1")) {
                    datum = mainApp.getString(R.string.allday_map_return_home);
                }
                fenceEvent.setContent(datum);
            } else if (state == 2) {
                String temp = fence.get("name").getAsString();
                // Looked up before this event is inserted, so the search finds the most recent
                // earlier status 1 entry for the same fence, not this one; with no match or a gap
                // under five minutes the plain out-of-scope text is used.
                String interval = findEnterDuration(mainApp, id, timeStamp);
                String enterDetail = mainApp.getString(R.string.allday_map_out_scope, temp);
                if (!TextUtils.isEmpty(interval)) {
                    enterDetail = mainApp.getString(R.string.allday_map_left_fence, temp, temp, interval);
                }
                fenceEvent.setContent(enterDetail);
            } else if (state == 3) {
                fenceEvent.setContent(mainApp.getString(R.string.allday_map_lost_power));
            } else if (state == 4) {
                // Pairs with the most recent earlier status 3 entry for this fence in the same
                // way.
                String interval = findExitDuration(mainApp, id, timeStamp);
                String exitDetail = mainApp.getString(R.string.allday_map_in_scope);
                if (!TextUtils.isEmpty(interval)) {
                    exitDetail = mainApp.getString(R.string.allday_map_in_duration, interval);
                }
                fenceEvent.setContent(exitDetail);
            }

            eventList.add(1, fenceEvent);
            if(from == 0){
                postEventCount("insert", 1);
            }
        }
    }

    /**
     * Branches on the schGuard Type: -1 to -4 are only logged; -5 appends text to the first
     * entered EFID2 fence event found and posts a change for its index, or does nothing if none
     * exists; -6, -7 and -8 insert new events. Other values add nothing.
     */
    private void addSchoolGuardEvent(BralalorApp mainApp, JsonObject schoolEvent, String timeStamp, int from) {
        int type = schoolEvent.get("Type").getAsInt();
        GuardMapItemBean schoolEventItem = new GuardMapItemBean(1);
        schoolEventItem.setTimeStamp(timeStamp);
        if (type == -1 || type == -2 || type == -3 || type == -4) {
            LogUtil.e("SchoolGuard type = " + type);
        } else if (type == -5) {
            boolean enterScope = false;
            int index = 0;
            GuardMapItemBean curItem;
            // Scans from index 0; the head has type 0 so it never matches, and the first match is
            // the newest such entry.
            for(int i=0;i<eventList.size();i++){
                curItem = eventList.get(i);
                if(curItem.getType()==1 && curItem.getId().equals("EFID2") && curItem.getStatus()==1){
                    enterScope = true;
                    index = i;
                    curItem.setContent(curItem.getContent()+mainApp.getString(R.string.allday_map_school_guard_halfway));
                    break;
                }
            }
            if (!enterScope) {
                return;
            }else if(from == 0){
                postEventCount("change", index);
            }
        } else if (type == -6) {
            schoolEventItem.setContent(mainApp.getString(R.string.allday_map_school_guard_morning));
            eventList.add(1, schoolEventItem);
            if(from == 0){
                postEventCount("insert", 1);
            }
        } else if (type == -7) {
            schoolEventItem.setContent(mainApp.getString(R.string.allday_map_school_guard_afternoon));
            eventList.add(1, schoolEventItem);
            if(from == 0){
                postEventCount("insert", 1);
            }
        } else if (type == -8) {
            schoolEventItem.setContent(mainApp.getString(R.string.allday_map_school_guard_outside));
            eventList.add(1, schoolEventItem);
            if(from == 0){
                postEventCount("insert", 1);
            }
        }
    }

    /**
     * Only isWaters equal to 1 adds an event; other values leave the timeline untouched.
     */
    private void addWatersEvent(BralalorApp mainApp, int isWaters, String timeStamp, int from) {
        GuardMapItemBean schoolEventItem = new GuardMapItemBean(1);
        schoolEventItem.setTimeStamp(timeStamp);
        if (isWaters == 1) {
            schoolEventItem.setContent(mainApp.getString(R.string.allday_map_waters));
            eventList.add(1, schoolEventItem);
            if(from == 0){
                postEventCount("insert", 1);
            }
        }
    }

    /**
     * Only isCity equal to 1 adds an event, reusing the fence re-entry text with the city name
     * filled in.
     */
    private void addCityEvent(BralalorApp mainApp, int isCity, String cityName, String timeStamp, int from) {
        GuardMapItemBean schoolEventItem = new GuardMapItemBean(1);
        schoolEventItem.setTimeStamp(timeStamp);
        if (isCity == 1) {
            if(cityName == null){
                cityName = mainApp.getString(R.string.guess_city);
            }
            schoolEventItem.setContent(mainApp.getString(R.string.allday_map_reentr_fence,cityName));
            eventList.add(1, schoolEventItem);
            if(from == 0){
                postEventCount("insert", 1);
            }
        }
    }

    /**
     * Only preciseHome equal to 1 adds an event.
     */
    private void addPreciseHomeEvent(BralalorApp mainApp, int isPreciseHome, String timeStamp, int from) {
        GuardMapItemBean schoolEventItem = new GuardMapItemBean(1);
        schoolEventItem.setTimeStamp(timeStamp);
        if (isPreciseHome == 1) {
            schoolEventItem.setContent(mainApp.getString(R.string.allday_map_precise_home));
            eventList.add(1, schoolEventItem);
            if(from == 0){
                postEventCount("insert", 1);
            }
        }
    }

    /**
     * Scans from index 1, newest first, for the first entry of the same fence with status 1, and
     * formats the gap from its time to timestamp; returns an empty string when there is none or
     * the gap is under five minutes.
     */
    private String findEnterDuration(BralalorApp mainApp, String id, String timestamp) {
        String duration = "";
        for (int j = 1; j < eventList.size(); j++) {
            GuardMapItemBean eventItem = eventList.get(j);
            if (eventItem.getType() == 1 && eventItem.getId().equals(id) && eventItem.getStatus() == 1) {
                duration = formatTimeSpan(mainApp, eventItem.getTimeStamp(), timestamp);
                break;
            }
        }
        return duration;
    }

    /**
     * Same search as findEnterDuration, but for entries with status 3.
     */
    private String findExitDuration(BralalorApp mainApp, String id, String timestamp) {
        String duration = "";
        for (int j = 1; j < eventList.size(); j++) {
            GuardMapItemBean eventItem = eventList.get(j);
            if (eventItem.getType() == 1 && eventItem.getId().equals(id) && eventItem.getStatus() == 3) {
                duration = formatTimeSpan(mainApp, eventItem.getTimeStamp(), timestamp);
                break;
            }
        }
        return duration;
    }
    /**
     * Both timestamps are parsed as yyyyMMddHHmmssSSS; text that does not start in that pattern
     * throws ParseException, rethrown as RuntimeException. The gap is truncated to whole minutes:
     * below 5 gives an empty string, 5 to 59 gives minutes only, 60 and up gives hours plus
     * minutes. Example: 130 minutes gives 2 hours then 10 minutes; a negative gap gives an empty
     * string.
     */
    private String formatTimeSpan(BralalorApp mainApp, String startTimeStamp, String endTimeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        try {
            Date start = format.parse(startTimeStamp);
            Date end = format.parse(endTimeStamp);
            if (start != null && end != null) {
                int duration = (int) ((end.getTime() - start.getTime()) / 1000 / 60);
                if (duration < 60) {
                    if (duration >= 5) {
                        return duration + mainApp.getString(R.string.time_duration_min);
                    }
                } else {
                    int hours = duration / 60;
                    duration = duration % 60;
                    return hours + mainApp.getString(R.string.time_duration_hour) + duration + mainApp.getString(R.string.time_duration_min);
                }
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return "";
    }

    /**
     * 事件列表变化通知。
     */
    public MutableLiveData<JsonObject> getEventUpdate() {
        return eventUpdate;
    }

}
