/*
 * Backs the sit-up test record page. requestDetail asks SportRecordApi for one record's detail and
 * checks the reply. It then hands the data object to applyDetail, which turns each figure into
 * display text and each array into chart points or heart-rate zone segments. Results reach the
 * page only through the LiveData fields, filled with postValue so the callback need not run on the
 * main thread. Every getter, including the alias getters at the end, hands out those same LiveData
 * objects. Nothing is posted until a reply with errno and code both equal to 1 arrives.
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

public class SportRecordDetailSitUpTestModel extends ViewModel {
    private MutableLiveData<String> duration = new MutableLiveData<>();
    private MutableLiveData<String> startTime = new MutableLiveData<>();
    private MutableLiveData<String> count = new MutableLiveData<>();
    private MutableLiveData<String> avgHeartRate = new MutableLiveData<>();
    private MutableLiveData<String> calorie = new MutableLiveData<>();
    private MutableLiveData<String> avgSpeed = new MutableLiveData<>();
    private MutableLiveData<String> maxHeartRate = new MutableLiveData<>();
    private MutableLiveData<String> maxSpeed = new MutableLiveData<>();
    /**
     * Holds the score as plain digits; unlike most text fields here, a score of 0 is shown as "0",
     * and only a missing score becomes "--".
     */
    private MutableLiveData<String> testScore = new MutableLiveData<>();
    private MutableLiveData<String> testGrade = new MutableLiveData<>();
    /**
     * Holds the change from the previous test's score, with an explicit plus sign on gains.
     */
    private MutableLiveData<String> scoreDiff = new MutableLiveData<>();
    private MutableLiveData<String> maxScore = new MutableLiveData<>();

    //bpm
    private MutableLiveData<List<ChartEntry2>> heartRateList = new MutableLiveData<>();
    private MutableLiveData<List<ChartEntry2>> speedList = new MutableLiveData<>();
    /**
     * Heart-rate zone segments built from the reply's heartIntvl strings by parseHeartInterval.
     */
    private MutableLiveData<List<IntervalSegment>> heartIntervalList = new MutableLiveData<>();

    public MutableLiveData<String> getCount() {
        return count;
    }

    public MutableLiveData<String> getAvgHeartRate() {
        return avgHeartRate;
    }

    public MutableLiveData<String> getAvgSpeed() {
        return avgSpeed;
    }

    public MutableLiveData<String> getCalorie() {
        return calorie;
    }

    public MutableLiveData<String> getScoreDiff() {
        return scoreDiff;
    }

    /**
     * Fetches the detail of records_id for the current user's eid and the given record type; the
     * result arrives later in the callback rather than as a return value, and only a successful
     * reply reaches applyDetail.
     */
    public void requestDetail(Activity activity, BralalorApp app, String records_id, int type){
        SportRecordApi.requestRecordDetail(app, records_id, app.getCurUser().getEid(), type, new StringCallback2() {
            @Override
            public void onResult(int errno, String result) {
                // Any errno other than 1 ends here silently: no toast is shown, and every LiveData
                // keeps its earlier value.
                if(errno != 1){
                    return;
                }

                Object parsed = JSONValue.parse(result);
                // A reply that is not a JSON object is treated as an empty object, whose missing
                // code then takes the toast branch below.
                JSONObject jsonObject = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
                Integer code = (Integer) jsonObject.get("code");
                if (code == null || code != 1) {
                    // runOnUiThread moves the toast onto the UI thread, while the updates in
                    // applyDetail use postValue, so neither depends on which thread runs this
                    // callback.
                    activity.runOnUiThread(()->{

                        ToastUtil3.showToast(activity, activity.getString(2131887826));
                    });
                    return;
                }
                // When code is 1 the data object is expected to be present, since applyDetail
                // reads from it directly.
                JSONObject recordDetail = (JSONObject) jsonObject.get("data");
                applyDetail(app, recordDetail);
            }
        }, app.getApplicationContext());
    }

    /**
     * Converts one record's data object into display strings and chart lists and posts each to its
     * LiveData; the String and Integer casts set the type each field must have in the reply.
     */
    private void applyDetail(BralalorApp app, JSONObject recordDetail) {
        var stime = (String) recordDetail.get("stime");
        var duration = (String) recordDetail.get("duration");
        var calori = (String) recordDetail.get("calorie");
        var count = (String) recordDetail.get("count");
        var avgspeed = (String) recordDetail.get("avgspeed");
        var avgHeartRate = (Integer) recordDetail.get("avgHeartRate");
        var maxHeartRate = (Integer) recordDetail.get("maxHeartRate");
        var testscore = (Integer) recordDetail.get("testscore");
        var testgrade = (String) recordDetail.get("testGrade");
        var maxscore = (Integer) recordDetail.get("maxScore");
        var lastscore = (Integer) recordDetail.get("lastScore");
        var maxSpeed = (String) recordDetail.get("maxSpeed");

        this.startTime.postValue(stime);
        this.duration.postValue(duration);
        // For these string fields a missing value and the text "0" both become the placeholder
        // "--", so a count of "0" is shown as "--", not 0.
        this.calorie.postValue(calori == null || calori.equals("0") ? "--" : calori);
        this.count.postValue(count == null || count.equals("0") ? "--" : count);
        this.avgSpeed.postValue(avgspeed == null || avgspeed.equals("0") ? "--" : avgspeed);
        this.maxSpeed.postValue(maxSpeed == null || maxSpeed.equals("0") ? "--" : maxSpeed);
        // Heart rates arrive as integers; null or 0 shows "--", and any other value shows its
        // text, so 128 becomes "128".
        this.avgHeartRate.postValue(avgHeartRate == null || avgHeartRate == 0 ? "--" : String.valueOf(avgHeartRate));
        this.maxHeartRate.postValue(maxHeartRate == null || maxHeartRate == 0 ? "--" : String.valueOf(maxHeartRate));
        this.testScore.postValue(testscore == null ? "--" : String.valueOf(testscore));
        // A difference needs both the current and the last score; if either is missing the page
        // shows "--".
        if(testscore == null || lastscore == null){
            this.scoreDiff.postValue("--");
        }else {
            // Example: testscore 42 and lastscore 38 give 4, posted as "+4"; 38 against 42 gives
            // -4, posted as "-4" because String.valueOf keeps the minus; equal scores give "0"
            // with no sign.
            var diff = testscore - lastscore;
            this.scoreDiff.postValue(diff > 0 ? "+" + diff : String.valueOf(diff));
        }
        this.testGrade.postValue(testgrade == null || testgrade.equals("0") ? "--" : testgrade);
        this.maxScore.postValue(maxscore == null ? "--" : String.valueOf(maxscore));

        // Each heart-rate sample becomes a chart point whose x label is its position in the array,
        // so [90, 95] gives the points ("0","90") and ("1","95").
        JSONArray heartRateArray = (JSONArray) recordDetail.get("heartRate");
        if (heartRateArray != null) {
            var heartRateList = new ArrayList<ChartEntry2>();
            for (int i = 0; i < heartRateArray.size(); i++) {
                var entry = createHeartPoint(i, (Integer) heartRateArray.get(i));
                if (entry != null) {
                    heartRateList.add(entry);
                }
            }
            this.heartRateList.postValue(heartRateList);
        }else{
            // A missing array posts an empty list, so observers receive a list rather than null.
            this.heartRateList.postValue(new ArrayList<>());
        }

        JSONArray heartIntvlArray = (JSONArray) recordDetail.get("heartIntvl");
        if (heartIntvlArray != null) {
            var list = new ArrayList<IntervalSegment>();
            for (int i = 0; i < heartIntvlArray.size(); i++) {
                // Each entry must be a string with at least three comma-separated fields, as
                // parseHeartInterval requires.
                var intervalSegment = parseHeartInterval((String) heartIntvlArray.get(i));
                list.add(intervalSegment);
            }
            heartIntervalList.postValue(list);
        }else{
            heartIntervalList.postValue(new ArrayList<>());
        }

        // Speed samples reuse createHeartPoint, so they get the same index-and-value point shape
        // as heart rate.
        JSONArray speedArray = (JSONArray) recordDetail.get("speedArray");
        if (speedArray != null) {
            var list = new ArrayList<ChartEntry2>();
            for (int i = 0; i < speedArray.size(); i++) {

                var entry = createHeartPoint(i, (Integer) speedArray.get(i));
                list.add(entry);
            }
            this.speedList.postValue(list);
        }else{
            this.speedList.postValue(new ArrayList<>());
        }
    }

    /**
     * Turns one sample into a chart point holding its array index and its value, both as text.
     */
    private ChartEntry2 createHeartPoint(int index, int heart){
        return new ChartEntry2(String.valueOf(index), String.valueOf(heart));
    }

    // Parses "zone,value1,value2"; unknown zones map to 5
    private IntervalSegment parseHeartInterval(String interval){

        // part[0] is the zone name; a string with fewer than three fields, or with non-integers in
        // the second and third fields, makes this method throw.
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

        // Example: "fat,120,300" yields IntervalSegment(2, 120, 300).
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

    public MutableLiveData<String> getMaxScore() {
        return maxScore;
    }

    public MutableLiveData<String> getMaxHeartRate() {
        return maxHeartRate;
    }

    public MutableLiveData<String> getMaxSpeed() {
        return maxSpeed;
    }

    public MutableLiveData<String> getTestGrade() {
        return testGrade;
    }

    public MutableLiveData<String> getTestScore() {
        return testScore;
    }

    public MutableLiveData<List<ChartEntry2>> getSpeedList() {
        return speedList;
    }

    public MutableLiveData<String> getStartTime() {
        return startTime;
    }

    // The sit-up test page reads the figures under these names.

    /** the heading: the test's score */
    public MutableLiveData<String> getTitle() {
        return getTestScore();
    }

    /**
     * The alias getters return the very same LiveData objects as the getters they call, so
     * observing either name sees the same updates.
     */
    public MutableLiveData<String> getCalories() {
        return getCalorie();
    }

    public MutableLiveData<String> getHeartRate() {
        return getAvgHeartRate();
    }

    /** sit-ups done */
    public MutableLiveData<String> getPer() {
        return getCount();
    }

    public MutableLiveData<String> getSpeed() {
        return getAvgSpeed();
    }

    /** the grade, coloured as graded */
    public MutableLiveData<String> getIce() {
        return getTestGrade();
    }

    /** the score against the last test */
    public MutableLiveData<String> getExtra() {
        return getScoreDiff();
    }

    /** the best score */
    public MutableLiveData<String> getLowSpeed() {
        return getMaxScore();
    }

    public MutableLiveData<List<IntervalSegment>> getIntervalList() {
        return getHeartIntervalList();
    }
}
