/*
 * Collects location statistics for the current user's watches and sends them through the
 * eventStore and eventUploader inherited from BaseStatistics. Per-day counters and duration
 * histograms live in one "location_succ_rate" event per eid and day. recordLocationDurationEvent
 * resolves indoor or outdoor with resolveOutdoorFlag and feeds recordLocationCount, which creates
 * or updates that event; uploadLocationRateIfDue later uploads the day's events and marks the day
 * done. Separately, addStatistic keeps an sn with a start time, and uploadLocationIndoorDuration
 * matches a body's SN against those items and uploads one duration event for the match.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class UploadLocationStats extends BaseStatistics {
    // 用户上报位置请求的耗时统计
    private CopyOnWriteArrayList<StatisticItem> pendingStatistics = new CopyOnWriteArrayList<>();

    /**
     * Lazily created singleton; volatile pairs with the double-checked lock in getInstance, so
     * other threads see a fully built instance.
     */
    private static volatile UploadLocationStats instance;

    private UploadLocationStats(BralalorApp cxt){
        super(cxt);
    }

    /**
     * The context is used only on the first call. Every later call ignores it and runs
     * flushPending, which the creating call does not do.
     */
    public static UploadLocationStats getInstance(BralalorApp cxt) {
        if(instance == null) {
            synchronized (UploadLocationStats.class) {
                if(instance == null) {
                    instance = new UploadLocationStats(cxt);
                }
            }
        } else {
            instance.flushPending();
        }
        return instance;
    }

    /**
     * Seven buckets in whole seconds, each with an exclusive lower bound and an inclusive upper
     * bound, matching the ranges recordLocationDuration counts into.
     */
    private void putZeroDurationBuckets(JSONObject obj) {
        obj.put("0to3", 0);
        obj.put("3to5", 0);
        obj.put("5to8", 0);
        obj.put("8to10", 0);
        obj.put("10to15", 0);
        obj.put("15to20", 0);
        obj.put("20to30", 0);
    }

    /**
     * Creates a new record for a watch. If the current user has no watch with this eid, nothing is
     * written and the sample is lost. Results are only logged.
     */
    private void initLocationSuccRateEntity(String eid, String value, long timestamp) {
        WatchData wd = userManager.getCurUser().queryWatchDataByEid(eid);
        if(wd == null) {
            return;
        }

        LogUtil.e("initLocationSucRateEntity value = " + value);
        eventStore.addEventAsync(
                "location",
                wd.getDeviceType(),
                eid,
                "location_succ_rate",
                value,
                timestamp,
                new AppEventStore.Callback2<Long>() {
                    @Override
                    public void onSuccess(Long uploadedCount2) {
                        LogUtil.e("initLocationSucRateEntity", " onSuccess.");
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.e("initLocationSucRateEntity", " onError.");
                    }
                });
    }

    /**
     * Due when no day has been saved yet or the saved day differs from TimeUtil.getDay(); only
     * saveLastUploadDay clears it.
     */
    private boolean isUploadDue() {
        String last = userManager.getStringValue("last_upload_location_rate_day", "");
        if(last.isEmpty())
            return true;
        return !TimeUtil.getDay().equals(last);
    }

    /**
     * Counts one sample into the bucket for its duration; a bucket key missing from the map is
     * created with 1.
     */
    private void recordLocationDuration(JSONObject value, long dura) {
        LogUtil.e("recordUSerLocationCount","duration = " + dura);
        // Integer division truncates: 4999 ms becomes 4 s and lands in "3to5", and 3999 ms becomes
        // 3 s and lands in "0to3". Anything under 1000 ms or over 30 s matches no bucket and is
        // not counted.
        long durationSec = dura / 1000;
        if(durationSec > 0 && durationSec <= 3){
            Integer locationSuccCount = (Integer)value.get("0to3");
            if(null == locationSuccCount){
                value.put("0to3",1);
            }else{
                value.put("0to3",++locationSuccCount);
            }
        }else if(durationSec > 3 && durationSec <= 5){
            Integer locationSuccCount = (Integer)value.get("3to5");
            if(null == locationSuccCount){
                value.put("3to5",1);
            }else{
                value.put("3to5",++locationSuccCount);
            }
        }else if(durationSec > 5 && durationSec <= 8){
            Integer locationSuccCount = (Integer)value.get("5to8");
            if(null == locationSuccCount){
                value.put("5to8",1);
            }else{
                value.put("5to8",++locationSuccCount);
            }
        }else if(durationSec > 8 && durationSec <= 10){
            Integer locationSuccCount = (Integer)value.get("8to10");
            if(null == locationSuccCount){
                value.put("8to10",1);
            }else{
                value.put("8to10",++locationSuccCount);
            }
        }else if(durationSec > 10 && durationSec <= 15){
            Integer locationSuccCount = (Integer)value.get("10to15");
            if(null == locationSuccCount){
                value.put("10to15",1);
            }else{
                value.put("10to15",++locationSuccCount);
            }
        }else if(durationSec > 15 && durationSec <= 20){
            Integer locationSuccCount = (Integer)value.get("15to20");
            if(null == locationSuccCount){
                value.put("15to20",1);
            }else{
                value.put("15to20",++locationSuccCount);
            }
        }else if(durationSec > 20 && durationSec <= 30){
            Integer locationSuccCount = (Integer)value.get("20to30");
            if(null == locationSuccCount){
                value.put("20to30",1);
            }else{
                value.put("20to30",++locationSuccCount);
            }
        }
        LogUtil.e("recordUSerLocationCount","value = " + value.toJSONString());
    }

    /**
     * pt_outdoor wins whenever the key is present, so a value other than 0 or 1 gives -1 without
     * looking at pt_floorInfo. Example: {pt_floorInfo:{is_show_floor:1}} gives 0, while
     * {pt_floorInfo:{}} gives 1.
     */
    private int resolveOutdoorFlag(JSONObject pl) {
        // 1. 检查全局 pt_outdoor（0=室内, 1=室外）
        if (pl.containsKey("pt_outdoor")) {
            Integer outdoor = (Integer) pl.get("pt_outdoor");
            if (outdoor != null && outdoor == 0) return 0;
            if (outdoor != null && outdoor == 1) return 1;
            return -1; // 无法确定
        }
        // 2. 检查 pt_floorInfo.is_show_floor
        JSONObject floorInfo = (JSONObject) pl.get("pt_floorInfo");
        if (floorInfo != null) {
            Integer isShow = (Integer) floorInfo.get("is_show_floor");
            if (isShow != null && isShow == 1) return 0; // 室内
            return 1; // 室外（is_show_floor != 1）
        }
        return -1; // 无法判断
    }

    private void saveLastUploadDay() {
        userManager.setValue("last_upload_location_rate_day", TimeUtil.getDay());
    }

    /**
     * getStatisticDuration subtracts startTime from System.currentTimeMillis(), and
     * uploadLocationIndoorDuration uses it as the event timestamp.
     */
    public static class StatisticItem {
        int sn;
        long startTime;
        String text;

        public StatisticItem(int sn, long startTime, String text) {
            this.sn = sn;
            this.startTime = startTime;
            this.text = text;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getSn() {
            return sn;
        }
    }

    /**
     * Duplicate sn values are allowed; findStatistic and removeStatistic then act on the earliest
     * one added.
     */
    public void addStatistic(int sn, long startTime, String annotation) {
        LogUtil.e("Statistic add sn = " + sn);
        pendingStatistics.add(new StatisticItem(sn, startTime, annotation));
    }

    /**
     * The day is saved only after a successful upload or an empty query, so a failed attempt
     * leaves the upload due and the next call retries.
     */
    public void uploadLocationRateIfDue() {
        if (isUploadDue()) {
            uploadLocationRate(userManager.getCurUser().getEid(), userManager.getToken());
        }
    }

    /**
     * Returns the milliseconds elapsed since the item's start, or -1 when no item has this sn; the
     * item stays in the list.
     */
    public long getStatisticDuration(int sn) {
        StatisticItem item = findStatistic(sn);
        if(item != null) {
            long duration = System.currentTimeMillis() - item.getStartTime();
            return duration;
        }
        return -1;
    }

    /**
     * Linear scan that returns the first item with this sn, or null.
     */
    public StatisticItem findStatistic(int sn) {
        LogUtil.e("Statistic get sn = " + sn);
        for(int i = 0; i < pendingStatistics.size(); i++) {
            if(pendingStatistics.get(i).getSn() == sn)
                return pendingStatistics.get(i);
        }
        return null;
    }

    /**
     * The read-modify-write of the day's record runs in the query callback. valueType 1 increments
     * user_location_count; valueType 2 increments user_location_succ_count and also adds dura to
     * the histogram chosen by is_in_or_out_door (1 outdoor, 0 indoor, otherwise undefined). Other
     * valueType values change no counter. Example: valueType 2, flag 1, dura 7200 adds 1 to
     * user_location_succ_count and 1 to outdoor "5to8".
     */
    public synchronized void recordLocationCount(String eid, int valueType, int is_in_or_out_door, long dura, String day) {
        LogUtil.e("recordUSerLocationCount","valueType = " + valueType + " | outdoor = " + is_in_or_out_door + " | dura = " + dura);
        eventStore.queryByFieldsAsync(
                "location",
                day,
                "location_succ_rate",
                eid,
                new AppEventStore.Callback2<List<EventLog>>() {
                    @Override
                    public void onSuccess(List<EventLog> result) {
                        LogUtil.e("recordUSerLocationCount","onSuccess.result size = " + result.size());
                        if(!result.isEmpty()) {
                            for(int i = 0; i < result.size(); i++) {
                                LogUtil.e("recordUSerLocationCount","onSuccess.eventLogEntity = " + result.get(i).toString());
                            }
                            // Only the first matching record is updated; any extra records for the
                            // same day and eid are left as they are.
                            EventLog eventLogEntity = result.get(0);
                            final JSONObject locationSuccCount = (JSONObject) JSONValue.parse(eventLogEntity.eventValue);// 之前记录的位置请求次数和成功次数
                            // A stored value that does not parse to a JSON object is left
                            // unchanged, and nothing is written back.
                            if(locationSuccCount != null) {
                                switch (valueType) {
                                    case 1:
                                        Integer locationCount = (Integer) locationSuccCount.get("user_location_count");
                                        if(null == locationCount){
                                            locationSuccCount.put("user_location_count",1);
                                        }else{
                                            locationSuccCount.put("user_location_count",++locationCount);
                                        }
                                        break;
                                    case 2:
                                        Integer succCount = (Integer) locationSuccCount.get("user_location_succ_count");
                                        if(null == succCount){
                                            locationSuccCount.put("user_location_succ_count",1);
                                        }else{
                                            locationSuccCount.put("user_location_succ_count",++succCount);
                                        }
                                        break;
                                }
                                if(valueType == 2){
                                    if(is_in_or_out_door == 1){
                                        JSONObject duration_distribution_outdoor = (JSONObject) locationSuccCount.get("duration_distribution_outdoor");
                                        recordLocationDuration(duration_distribution_outdoor, dura);
                                        locationSuccCount.put("duration_distribution_outdoor",duration_distribution_outdoor);
                                    }else if(is_in_or_out_door == 0){
                                        JSONObject duration_distribution_indoor = (JSONObject) locationSuccCount.get("duration_distribution_indoor");
                                        recordLocationDuration(duration_distribution_indoor, dura);
                                        locationSuccCount.put("duration_distribution_indoor",duration_distribution_indoor);
                                    }else{
                                        // Unlike the indoor and outdoor maps, the undefined map is
                                        // rebuilt with zeroed buckets when the stored record lacks
                                        // it.
                                        JSONObject duration_distribution_undefine = (JSONObject) locationSuccCount.get("duration_distribution_undefine");
                                        if(null == duration_distribution_undefine){
                                            duration_distribution_undefine = new JSONObject();
                                            putZeroDurationBuckets(duration_distribution_undefine);
                                        }
                                        recordLocationDuration(duration_distribution_undefine, dura);
                                        locationSuccCount.put("duration_distribution_undefine",duration_distribution_undefine);
                                    }
                                }

                                // The whole record is reserialized and written over the same
                                // event, so the counters and all three histograms stay together in
                                // one event.
                                eventLogEntity.eventValue = locationSuccCount.toJSONString(); // 更新内容
                                LogUtil.e("recordUSerLocationCount updateEvent.eventLogEntity = " + eventLogEntity.toString());
                                eventStore.updateEventAsync(
                                        eventLogEntity,
                                        new AppEventStore.Callback2<Integer>() {
                                            @Override
                                            public void onSuccess(Integer result) {
                                                LogUtil.e("recordUSerLocationCount updateEvent onSuccess.");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                LogUtil.e("recordUSerLocationCount updateEvent onError.");
                                            }
                                        }
                                );
                            }
                        } else {
                            // No record exists yet, so one is built: for valueType 1 or 2, both
                            // counters are set, with the one not being counted at 0. Three zeroed
                            // histograms are added, plus the first sample.
                            final JSONObject initValue = new JSONObject();
                            // Entry not exists
                            switch (valueType) {
                                case 1:
                                    initValue.put("user_location_count",1);
                                    initValue.put("user_location_succ_count",0);
                                    break;
                                case 2:
                                    initValue.put("user_location_count",0);
                                    initValue.put("user_location_succ_count",1);
                                    break;
                            }
                            JSONObject duration_distribution_outdoor = new JSONObject(); // 户外
                            putZeroDurationBuckets(duration_distribution_outdoor);
                            JSONObject  duration_distribution_indoor = new JSONObject();  // 室内
                            putZeroDurationBuckets(duration_distribution_indoor);
                            JSONObject duration_distribution_undefine = new JSONObject(); // 未判断
                            putZeroDurationBuckets(duration_distribution_undefine);
                            // Indoor or outdoor durations are recorded here whatever valueType is,
                            // while the undefined histogram gets a sample only for valueType 2.
                            if(is_in_or_out_door == 1){
                                recordLocationDuration(duration_distribution_outdoor, dura);
                            }else if(is_in_or_out_door == 0){
                                recordLocationDuration(duration_distribution_indoor, dura);
                            }else if(valueType == 2){
                                recordLocationDuration(duration_distribution_undefine, dura);
                            }
                            initValue.put("duration_distribution_outdoor",duration_distribution_outdoor);
                            initValue.put("duration_distribution_indoor", duration_distribution_indoor);
                            initValue.put("duration_distribution_undefine", duration_distribution_undefine);
                            // The new record is stamped with the start of today rather than with
                            // the time of the sample.
                            long tstamp = TimeUtil.getUnixTimeOfStartOfToday();
                            initLocationSuccRateEntity(eid, initValue.toJSONString(),tstamp);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.e("recordUSerLocationCount onError.");
                    }
                });
    }

    /**
     * pt_outdoor and pt_floorInfo are read from the body's "PL", as uploadLocationIndoorDuration
     * reads them. The event is always counted as a success for today.
     */
    public void recordLocationDurationEvent(JSONObject dungleBody, long duration) {
        String eid = (String) dungleBody.get("EID");
        JSONObject pl = (JSONObject) dungleBody.get("PL");

        int outdoorFlag = resolveOutdoorFlag(pl);
        // The day string comes from EventLog.formatDay, the same call uploadLocationRate uses to
        // query today's records.
        recordLocationCount(eid, 2, outdoorFlag, duration, new EventLog().formatDay(System.currentTimeMillis()));
    }

    /**
     * Shuts down the uploader only if one exists, but shuts down the store unconditionally.
     */
    public void stop() {
        if(eventUploader != null) {
            eventUploader.shutdown();
        }
        eventStore.shutdown();
    }

    public void removeStatistic(int sn) {
        for(int i = 0; i < pendingStatistics.size(); i++) {
            if(pendingStatistics.get(i).getSn() == sn) {
                pendingStatistics.remove(i);
                break;
            }
        }
    }

    /**
     * Only makes sure eventStore has an executor; the items in pendingStatistics are not touched.
     */
    public void flushPending() {
        eventStore.ensureExecutor();
    }

    /**
     * Does nothing unless the body's SN matches a pending item. The item is removed before the
     * watch lookup, so if PL's EID names no watch of the current user, or the upload fails, the
     * item is gone and no event is delivered.
     */
    public void uploadLocationIndoorDuration(JSONObject dungleBody, String ticket, long duration) {
        String deviceType = null;

        Integer snValue = (Integer) dungleBody.get("SN");
        if(snValue != null) {
            StatisticItem statisticItem = findStatistic(snValue);
            if (statisticItem != null) {
                removeStatistic(snValue);
                JSONObject pl = (JSONObject) dungleBody.get("PL");

                // The key follows resolveOutdoorFlag: 0 gives location_indoor_dura, 1 gives
                // location_outdoor_dura, and -1 keeps location_undefine_dura. Example: PL
                // {pt_outdoor:1} yields location_outdoor_dura.
                String dataKey = "location_undefine_dura";
                int outdoorFlag = resolveOutdoorFlag(pl);
                if (outdoorFlag == 0) {
                    dataKey = "location_indoor_dura";
                } else if (outdoorFlag == 1) {
                    dataKey = "location_outdoor_dura";
                }

                // The detail value carries the passed-in duration, the floor when pt_floorInfo has
                // a non-empty one, and the sn, e.g. {"dura":5200,"floor":"3","sn":17}.
                JSONObject durationDatail = new JSONObject();
                durationDatail.put("dura", duration);
                JSONObject floorInfo = (JSONObject) pl.get("pt_floorInfo");
                if(floorInfo != null){
                    String floor = (String) floorInfo.get("floor"); // 可能为空
                    if (!TextUtils.isEmpty(floor))
                        durationDatail.put("floor", floor);
                }
                durationDatail.put("sn", snValue);

                String sensorEid = (String) pl.get("EID");
                WatchData wd = userManager.getCurUser().queryWatchDataByEid(sensorEid);
                if(wd == null) {
                    return;
                }
                deviceType = wd.getDeviceType();
                String eid = userManager.getCurUser().getEid();

                // The event is filed under the watch eid taken from PL and timed at the item's
                // start, while the upload itself goes out under the current user's eid.
                EventLog eventObj = new EventLog(
                        "location",
                        deviceType,
                        sensorEid,
                        dataKey,
                        durationDatail.toJSONString(),
                        statisticItem.getStartTime());

                // Upload now
                prepareUpload(eid, ticket);
                List<EventLog> uploadList = new ArrayList<>();
                uploadList.add(eventObj);
                eventUploader.upload(uploadList, eid, ticket, new EventUploader2.UploadCallback() {
                    @Override
                    public void onSuccess(int uploadedCount) {
                        LogUtil.e("StatisticImpl", "uploadLocationIndoorDura onSuccess.uploadedCount = " + uploadedCount);
                        // The item was already removed above, so this removal finds nothing unless
                        // the same sn was added again in the meantime.
                        removeStatistic(snValue);
                    }
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.e("StatisticImpl","uploadLocationIndoorDura onFailure.err = " + e.getMessage());
                    }
                });

            }
        }
    }

    /**
     * The query filters by category, key and day only, not by eid, and every result goes into one
     * upload under the given eid and ticket. The day is marked done on success or when there is
     * nothing to send; a query error or an upload failure leaves it due.
     */
    public void uploadLocationRate(String eid, String ticket) {
        // Query today's location success-rate records and upload them in one batch
        eventStore.queryByThreeFieldsAsync(
                "location",
                "location_succ_rate",
                new EventLog().formatDay(System.currentTimeMillis()),
                new AppEventStore.Callback2<List<EventLog>>() {
                    @Override
                    public void onSuccess(List<EventLog> result) {
                        LogUtil.e("uploadLocationRate onSuccess.size = " + result.size());
                        if(!result.isEmpty()) {
                            for(int i = 0; i < result.size(); i++) {
                                LogUtil.e("uploadLocationRate onSuccess.result = " + result.get(i).toString());
                            }
                            prepareUpload(eid, ticket);
                            eventUploader.upload(result, eid, ticket, new EventUploader2.UploadCallback() {
                                @Override
                                public void onSuccess(int count) {
                                    LogUtil.e("StatisticLocationImpl", "uploadLocationRate uploadEvents onSuccess.count = " + count);
                                    saveLastUploadDay();
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    LogUtil.e("StatisticLocationImpl", "uploadLocationRate uploadEvents onFailure.msg = " + e.getMessage());
                                }
                            });
                        } else {
                            // 无数据，直接记录今日已处理
                            saveLastUploadDay();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.e("uploadLocationRate onError.");
                    }
                }
        );
    }

    /**
     * Sends one offline_location_obtained event for watch eid, with the location string as its
     * value and the current time as its timestamp. Returns silently when there is no current user
     * or no matching watch, and only logs the upload result.
     */
    public void uploadOfflineLocation(String eid, String ticket, String location) {
        if(userManager.getCurUser() == null) {
            return;
        }

        WatchData wd = userManager.getCurUser().queryWatchDataByEid(eid);
        if(wd == null) {
            return;
        }

        EventLog eventObj = new EventLog(
                "offlinelocation",
                wd.getDeviceType(),
                eid,
                "offline_location_obtained",
                location,
                System.currentTimeMillis());
        String userEid = userManager.getCurUser().getEid();
        prepareUpload(userEid, ticket);
        List<EventLog> uploadList = new ArrayList<>();
        uploadList.add(eventObj);
        eventUploader.upload(uploadList, userEid, ticket, new EventUploader2.UploadCallback() {
            @Override
            public void onSuccess(int uploadedCount) {
                LogUtil.e("StatisticLocationImpl","uploadOfflineLocationObtained onSuccess.uploadedCount = " + uploadedCount);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.e("StatisticLocationImpl","uploadOfflineLocationObtained onFailure.err = " + e.getMessage());
            }
        });
    }
}
