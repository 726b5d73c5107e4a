/*
 * Backs the record page for sports that lack the sit-up test figures. requestDetail fetches one
 * record's detail; requestData only forwards to it. On a reply with errno and code both equal to
 * 1, applyDetail posts start time, duration, calories, average and maximum heart rate, heart-rate
 * chart points and heart-rate zone segments into LiveData for the page to observe. The request,
 * parsing and zone rules match the sit-up test model. This model posts fewer fields and uses "--"
 * only for missing values, not for zeros.
 */
package com.evdevan.xun.sportsV3.viewmodels;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.StringCallback2;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.SportRecordApi;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SportRecordOtherModel extends ViewModel {
    private MutableLiveData<String> startTime = new MutableLiveData<>();
    private MutableLiveData<String> duration = new MutableLiveData<>();
    private MutableLiveData<String> avgHeartRate = new MutableLiveData<>();
    private MutableLiveData<String> calorie = new MutableLiveData<>();

    //bpm
    private MutableLiveData<List<ChartEntry2>> heartRateList = new MutableLiveData<>();
    private MutableLiveData<List<IntervalSegment>> heartIntervalList = new MutableLiveData<>();

    private MutableLiveData<String> maxHeartRate = new MutableLiveData<>();

    public MutableLiveData<String> getStartTime() {
        return startTime;
    }

    public MutableLiveData<String> getAvgHeartRate() {
        return avgHeartRate;
    }

    public MutableLiveData<String> getCalorie() {
        return calorie;
    }

    public void requestDetail(Activity activity, BralalorApp app, String records_id, int type){
        SportRecordApi.requestRecordDetail(app, records_id, app.getCurUser().getEid(), type, new StringCallback2() {
            @Override
            public void onResult(int errno, String result) {
                // Any errno other than 1 returns without a toast, leaving every LiveData
                // unchanged.
                if(errno != 1){
                    return;
                }

                Object parsed = JSONValue.parse(result);
                // A reply that is not a JSON object becomes an empty object, whose absent code
                // leads to the toast below.
                JSONObject jsonObject = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
                Integer code = (Integer) jsonObject.get("code");
                if (code == null || code != 1) {
                    // runOnUiThread moves the toast onto the UI thread; the LiveData updates in
                    // applyDetail use postValue instead.
                    activity.runOnUiThread(()->{
                        ToastUtil3.showToast(activity, activity.getString(2131887826));
                    });
                    return;
                }
                JSONObject recordDetail = (JSONObject) jsonObject.get("data");
                applyDetail(app, recordDetail);
            }
        }, app.getApplicationContext());
    }

    /**
     * Behaves exactly like calling requestDetail directly and adds no steps of its own.
     */
    public void requestData(Activity activity, BralalorApp app, String records_id, int type){
        requestDetail(activity, app, records_id, type);
    }

    /**
     * The casts set the expected reply types: stime, duration and calorie as strings, the two
     * heart rates as integers.
     */
    private void applyDetail(BralalorApp app, JSONObject recordDetail) {
        var stime = (String) recordDetail.get("stime");
        var duration = (String) recordDetail.get("duration");
        var calori = (String) recordDetail.get("calorie");
        var avgHeartRate = (Integer) recordDetail.get("avgHeartRate");
        var maxHeartRate = (Integer) recordDetail.get("maxHeartRate");

        this.startTime.postValue(stime);
        this.duration.postValue(duration);
        // Only a missing value becomes "--" here; a calorie of "0" or a heart rate of 0 is shown
        // as "0", unlike in the sit-up test model.
        this.calorie.postValue(calori == null ? "--" : calori);
        this.avgHeartRate.postValue(avgHeartRate == null ? "--" : String.valueOf(avgHeartRate));
        this.maxHeartRate.postValue(maxHeartRate == null ? "--" : String.valueOf(maxHeartRate));

        JSONArray heartRateArray = (JSONArray) recordDetail.get("heartRate");
        if (heartRateArray != null) {
            var heartRateList = new ArrayList<ChartEntry2>();
            for (int i = 0; i < heartRateArray.size(); i++) {
                // The sample's array index becomes the point's x label, so [90, 95] gives
                // ("0","90") and ("1","95").
                var entry = createHeartPoint(i, (Integer) heartRateArray.get(i));
                if (entry != null) {
                    heartRateList.add(entry);
                }
            }
            this.heartRateList.postValue(heartRateList);
        }else{
            // A missing array posts an empty list, so observers get a list rather than null.
            this.heartRateList.postValue(new ArrayList<>());
        }

        JSONArray heartIntvlArray = (JSONArray) recordDetail.get("heartIntvl");
        if (heartIntvlArray != null) {
            var list = new ArrayList<IntervalSegment>();
            for (int i = 0; i < heartIntvlArray.size(); i++) {
                var intervalSegment = parseHeartInterval((String) heartIntvlArray.get(i));
                list.add(intervalSegment);
            }
            heartIntervalList.postValue(list);
        }else{
            heartIntervalList.postValue(new ArrayList<>());
        }
    }

    private ChartEntry2 createHeartPoint(int index, int heart){
        return new ChartEntry2(String.valueOf(index), String.valueOf(heart));
    }

    // Parses "zone,value1,value2"; unknown zones map to 5
    private IntervalSegment parseHeartInterval(String interval){
        // Each entry needs at least three comma-separated fields, with integers in the second and
        // third, or this method throws; for example, "hot,100,60" yields IntervalSegment(1, 100,
        // 60).
        String[] part = interval.split(",");

        int type = 0;
        int val1, val2;

        if(part[0].equals("com")){
            type = 0;
        }else if(part[0].equals("hot")){
            type = 1;
        }else if(part[0].equals("fat")){
            type = 2;
        }else if(part[0].equals("aer")){
            type = 3;
        }else if(part[0].equals("atp")){
            type = 4;
        }else{
            type = 5;
        }

        val1 = Integer.parseInt(part[1]);
        val2 = Integer.parseInt(part[2]);

        return new IntervalSegment(type, val1, val2);
    }

    public MutableLiveData<String> getDuration() {
        return duration;
    }

    public MutableLiveData<List<ChartEntry2>> getHeartRateList() {
        return heartRateList;
    }

    public MutableLiveData<List<IntervalSegment>> getHeartIntervalList() {
        return heartIntervalList;
    }

    public MutableLiveData<String> getMaxHeartRate() {
        return maxHeartRate;
    }
}
