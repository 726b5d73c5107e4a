/*
 * Turns the detail record of a run test into display strings and chart and map lists, each held in
 * its own LiveData for views to observe. requestDetail asks SportRecordApi for the record. A
 * successful reply hands its "data" object through fillModel to fillFromJson, which posts every
 * field. Missing scalar values become "--", pace seconds become minutes and seconds, and the score
 * change is computed. Numeric arrays become index/value chart points, location strings become
 * WGS84 coordinates, and heart-zone strings become interval segments. Every LiveData stays empty
 * until one request succeeds.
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
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SportRecordDetailRunTestModel extends ViewModel {

    private static final Random random = new Random();

    /**
     * Every LiveData here starts with no value and is set only by fillFromJson. Each post replaces
     * the previous value as a whole, so a second request overwrites rather than merges.
     */
    private MutableLiveData<String> startTime = new MutableLiveData<>();
    private MutableLiveData<String> duration = new MutableLiveData<>();

    private MutableLiveData<String> distance = new MutableLiveData<>();

    private MutableLiveData<String> avgVelocity = new MutableLiveData<>();
    private MutableLiveData<String> avgFrequency = new MutableLiveData<>();
    private MutableLiveData<String> altitudeRise = new MutableLiveData<>();
    private MutableLiveData<String> altitudeDecline = new MutableLiveData<>();

    private MutableLiveData<String> calorie = new MutableLiveData<>();

    private MutableLiveData<String> avgSpeed = new MutableLiveData<>();
    private MutableLiveData<String> avgStride = new MutableLiveData<>();
    private MutableLiveData<String> avgHeartRate = new MutableLiveData<>();
    private MutableLiveData<String> maxHeartRate = new MutableLiveData<>();
    private MutableLiveData<String> maxVelocity = new MutableLiveData<>();
    private MutableLiveData<String> maxFrequency = new MutableLiveData<>();

    private MutableLiveData<String> maxStride = new MutableLiveData<>();
    private MutableLiveData<String> maxAltitude = new MutableLiveData<>();
    private MutableLiveData<String> minAltitude = new MutableLiveData<>();

    private MutableLiveData<String> step = new MutableLiveData<>();
    private MutableLiveData<String> testScore = new MutableLiveData<>();
    private MutableLiveData<String> testGrade = new MutableLiveData<>();

    private MutableLiveData<String> scoreDifference = new MutableLiveData<>();
    private MutableLiveData<String> maxScore = new MutableLiveData<>();

    /**
     * Locations keep the order of the "loc" array, so a map drawing them in list order follows the
     * recorded track order.
     */
    private MutableLiveData<List<XunLatLng>> locations = new MutableLiveData<>();
    private MutableLiveData<List<ChartEntry2>> heartRates = new MutableLiveData<>();
    private MutableLiveData<List<IntervalSegment>> heartIntervals = new MutableLiveData<>();
    private MutableLiveData<List<ChartEntry2>> velocities = new MutableLiveData<>();
    private MutableLiveData<List<ChartEntry2>> frequencies = new MutableLiveData<>();
    private MutableLiveData<List<ChartEntry2>> strides = new MutableLiveData<>();
    private MutableLiveData<List<ChartEntry2>> altitudes = new MutableLiveData<>();

    /**
     * Expects "name,start,end". For example "fat,120,140" gives IntervalSegment(2, 120, 140).
     * Names match case-sensitively, so "Fat" becomes type 5. Fewer than three comma fields throws
     * ArrayIndexOutOfBoundsException, and non-integer bounds throw NumberFormatException.
     */
    private IntervalSegment parseHeartInterval(String s) {
        String[] split = s.split(",");

        // 将心率区间类型名映射为类型码，未知类型为 5
        int dif;
        if (split[0].equals("com"))
            dif = 0;
        else if (split[0].equals("hot"))
            dif = 1;
        else if (split[0].equals("fat"))
            dif = 2;
        else if (split[0].equals("aer"))
            dif = 3;
        else if (split[0].equals("atp"))
            dif = 4;
        else
            dif = 5;

        int start = Integer.parseInt(split[1]);
        int end = Integer.parseInt(split[2]);

        return new IntervalSegment(dif, start, end);
    }

    /**
     * All scalar fields are read and cast before the first post, so a wrongly typed scalar throws
     * before any LiveData changes. Text fields must be JSON strings and the numeric ones must
     * parse as Integer, or the cast throws ClassCastException. The arrays are read only after the
     * scalars are posted.
     */
    private void fillFromJson(BralalorApp app, JSONObject data) {
        String stime = (String) data.get("stime");
        String sduration = (String) data.get("duration");

        String sdistance = (String) data.get("distance");

        String sVelocity = (String) data.get("avgVelocity");
        String sAvgSpeed = (String) data.get("avgspeed");
        String sCalorie = (String) data.get("calorie");
        Integer heartRate = (Integer) data.get("avgHeartRate");

        Integer stride = (Integer) data.get("avgStride");
        String sAltitudeRise = (String) data.get("altitudeRise");

        String sAltitudeDecline = (String) data.get("altitudeDecline");
        Integer frequency = (Integer) data.get("avgFrequency");
        String sSteps = (String) data.get("step");

        Integer maxFrequency = (Integer) data.get("maxFrequency");
        Integer maxHeartRate = (Integer) data.get("maxHeartRate");
        String sMaxVelocity = (String) data.get("maxVelocity");
        Integer maxStride = (Integer) data.get("maxStride");
        String maxAltitude = (String) data.get("maxAltitude");
        String minAltitude = (String) data.get("minAltitude");

        Integer testscore = (Integer) data.get("testscore");
        Integer lastscore = (Integer) data.get("lastScore");

        String grade = (String) data.get("testGrade");
        Integer maxscore = (Integer) data.get("maxScore");

        // Start time and duration are posted unchanged, null included, while every other scalar
        // falls back to "--".
        startTime.postValue(stime);
        duration.postValue(sduration);

        distance.postValue(sdistance==null?"--":sdistance);

        // Average and maximum velocity arrive as a string of whole seconds and are shown as a
        // pace. For example "365" is shown as 6'05". A value that is not a plain integer throws
        // NumberFormatException at this point.
        avgVelocity.postValue(sVelocity == null ? "--" : formatPace(Integer.parseInt(sVelocity)));
        avgSpeed.postValue(sAvgSpeed == null ? "--" : sAvgSpeed);
        calorie.postValue(sCalorie == null ? "--" : sCalorie);
        avgHeartRate.postValue(heartRate == null ? "--" : String.valueOf(heartRate));

        avgStride.postValue(stride == null ? "--" : String.valueOf(stride));
        altitudeRise.postValue(sAltitudeRise == null ? "--" : sAltitudeRise);
        altitudeDecline.postValue(sAltitudeDecline == null ? "--" : sAltitudeDecline);

        avgFrequency.postValue(frequency == null ? "--" : String.valueOf(frequency));
        step.postValue(sSteps == null ? "--" : sSteps);

        this.maxFrequency.postValue(maxFrequency == null ? "--":String.valueOf(maxFrequency));
        this.maxHeartRate.postValue(maxHeartRate == null ? "--" : String.valueOf(maxHeartRate));
        maxVelocity.postValue(sMaxVelocity == null ? "--" : formatPace(Integer.parseInt(sMaxVelocity)));
        this.maxStride.postValue(maxStride == null ? "--":String.valueOf(maxStride));
        this.maxAltitude.postValue(maxAltitude == null ? "--" : maxAltitude);
        this.minAltitude.postValue(minAltitude == null ? "--" : minAltitude);

        // 成绩
        testScore.postValue(testscore == null ? "--" : String.valueOf(testscore));
        // Missing scores count as 0 only for the difference. A missing testscore with lastScore 80
        // shows testScore "--" but difference "-80". Scores of 85 and 80 give "+5", equal scores
        // give "0", and negative differences already carry their own minus sign.
        if (testscore == null) testscore = 0;
        if (lastscore == null) lastscore = 0;
        int diff = testscore - lastscore;
        scoreDifference.postValue(diff > 0 ? "+" + diff : String.valueOf(diff));
        testGrade.postValue(grade == null ? "--" : grade);
        this.maxScore.postValue(maxscore == null ? "--" : String.valueOf(maxscore));

        // 填充步幅折线图数据
        JSONArray strideArray = (JSONArray) data.get("stride");
        // Each element becomes a point whose x is its array index and whose y is its value.
        // Elements must be Integer, because a null one fails on unboxing. An absent array still
        // posts an empty list rather than leaving the earlier value in place.
        if (strideArray != null) {
            ArrayList<ChartEntry2> list = new ArrayList<>();

            for (int i = 0; i < strideArray.size(); i++) {

                ChartEntry2 e = createPoint(i, (Integer) strideArray.get(i));
                if (e != null) list.add(e);
            }

            this.strides.postValue(list);
        } else this.strides.postValue(new ArrayList<>());

        // 填充频率折线图数据
        JSONArray recordFrequencyArray = (JSONArray) data.get("frequency");
        if (recordFrequencyArray != null) {

            ArrayList<ChartEntry2> list = new ArrayList<>();

            for (int i = 0; i < recordFrequencyArray.size(); i++) {

                ChartEntry2 e = createPoint(i, (Integer) recordFrequencyArray.get(i));
                if (e != null) list.add(e);
            }

            this.frequencies.postValue(list);
        } else this.frequencies.postValue(new ArrayList<>());

        // 填充速度折线图数据
        JSONArray recordVelocityArray = (JSONArray) data.get("velocityArray");
        // The speed chart reads the key "velocityArray" and plots the raw numbers, without the
        // pace formatting used for the scalar velocities.
        if (recordVelocityArray != null) {

            ArrayList<ChartEntry2> list = new ArrayList<>();

            for (int i = 0; i < recordVelocityArray.size(); i++) {

                ChartEntry2 e = createPoint(i, (Integer) recordVelocityArray.get(i));
                if (e != null) list.add(e);
            }

            this.velocities.postValue(list);
        } else this.velocities.postValue(new ArrayList<>());


        // 填充海拔高度折线图数据
        JSONArray recordAltitudeArray = (JSONArray) data.get("altitude");
        if (recordAltitudeArray != null) {

            ArrayList<ChartEntry2> list = new ArrayList<>();

            for (int i = 0; i < recordAltitudeArray.size(); i++) {

                ChartEntry2 e = createPoint(i, (Integer) recordAltitudeArray.get(i));
                if (e != null) list.add(e);
            }

            this.altitudes.postValue(list);
        } else this.altitudes.postValue(new ArrayList<>());


        // 装填地图
        JSONArray locs = (JSONArray) data.get("loc");
        // Each "loc" entry is parsed by parseLocation. One malformed entry throws out of
        // fillFromJson, so no locations are posted, and the heart-rate and interval lists after it
        // are not posted either.
        if (locs != null) {

            ArrayList<XunLatLng> ll = new ArrayList<>();

            for (int i = 0; i < locs.size(); i++) {
                ll.add(parseLocation(app, (String) locs.get(i)));
            }
            locations.postValue(ll);
        } else locations.postValue(new ArrayList<>());


        // 装填心率数据
        JSONArray heartRates = (JSONArray) data.get("heartRate");
        if (heartRates != null) {

            ArrayList<ChartEntry2> list = new ArrayList<>();

            for (int i = 0; i < heartRates.size(); i++) {

                ChartEntry2 e = createPoint(i, (Integer) heartRates.get(i));
                if (e != null) list.add(e);
            }

            this.heartRates.postValue(list);
        } else this.heartRates.postValue(new ArrayList<>());


        // 心率区间
        JSONArray heartInterval = (JSONArray) data.get("heartIntvl");
        // Segments keep array order, and zone names other than the five known ones map to type 5.
        if (heartInterval != null) {

            ArrayList<IntervalSegment> result = new ArrayList<>();

            for (int i = 0; i < heartInterval.size(); i++) {
                IntervalSegment seg = parseHeartInterval((String) heartInterval.get(i));
                result.add(seg);
            }

            heartIntervals.postValue(result);
        } else heartIntervals.postValue(new ArrayList<>());
    }

    /**
     * This static, package-private entry point forwards to the private fillFromJson, so code in
     * this package can fill a model from an already parsed record without a request.
     */
    static void fillModel(SportRecordDetailRunTestModel model, BralalorApp app, JSONObject data) {
        model.fillFromJson(app, data);
    }

    /**
     * Both coordinates become decimal strings. For example index 3 and value 150 give
     * ChartEntry2("3", "150").
     */
    private ChartEntry2 createPoint(int index, int value) {
        return new ChartEntry2(String.valueOf(index), String.valueOf(value));
    }

    /**
     * Each entry is "longitude,latitude", longitude first. The values are passed to XunLatLng in
     * latitude, longitude order and tagged WGS84, with no conversion here. For example
     * "116.4,39.9" yields latitude 39.9 and longitude 116.4. Fewer than two fields or a non-number
     * throws.
     */
    private XunLatLng parseLocation(BralalorApp app, String line) {

        String[] split = line.split(",");

        double longitude = Double.parseDouble(split[0]);
        double latitude = Double.parseDouble(split[1]);

        XunLatLng xunLatLng = new XunLatLng(app.getApplicationContext(), latitude, longitude, MapConstant.CoordinateType.COORDINATE_WGS84);
        return xunLatLng;
    }


    public MutableLiveData<String> getTestGrade() {
        return testGrade;
    }

    public MutableLiveData<String> getTestScore() {
        return testScore;
    }

    public MutableLiveData<String> getStartTime() {
        return startTime;
    }

    public MutableLiveData<String> getStep() {
        return step;
    }

    public MutableLiveData<List<ChartEntry2>> getStrides() {
        return strides;
    }

    public MutableLiveData<List<XunLatLng>> getLocations() {
        return locations;
    }

    public MutableLiveData<String> getAvgVelocity() {
        return avgVelocity;
    }

    public MutableLiveData<List<ChartEntry2>> getVelocities() {
        return velocities;
    }

    public MutableLiveData<String> getAltitudeDecline() {
        return altitudeDecline;
    }

    public MutableLiveData<List<ChartEntry2>> getAltitudes() {
        return altitudes;
    }

    public MutableLiveData<String> getAltitudeRise() {
        return altitudeRise;
    }

    public MutableLiveData<String> getAvgFrequency() {
        return avgFrequency;
    }

    public MutableLiveData<String> getAvgHeartRate() {
        return avgHeartRate;
    }

    public MutableLiveData<String> getAvgStride() {
        return avgStride;
    }

    public MutableLiveData<String> getAvgSpeed() {
        return avgSpeed;
    }

    public MutableLiveData<String> getCalorie() {
        return calorie;
    }

    public MutableLiveData<String> getScoreDifference() {
        return scoreDifference;
    }


    // 异步请求数据
    public void requestDetail(
            Activity act,
            BralalorApp app,
            String uniqcode,
            int type
    ) {
        // The record is looked up by uniqcode and type for the current user's eid. Only a callback
        // result of 1 is handled, and any other result leaves every LiveData unchanged and shows
        // nothing.
        SportRecordApi.requestRecordDetail(
                app,
                uniqcode,
                app.getCurUser().getEid(),
                type,
                new StringCallback2() {
                    @Override
                    public void onResult(int result, String data) {

                        if (result == 1) {

                            // Assumes the body is a JSON object whose "code" is an Integer and
                            // whose "data" is an object.
                            JSONObject object = (JSONObject) JSONValue.parse(data);
                            Integer code = (Integer) object.get("code");


                            // A missing code is treated the same as any code other than 1, and
                            // both show the retry toast.
                            if (code != null && code == 1) {

                                JSONObject detail = (JSONObject) object.get("data");
                                fillModel(SportRecordDetailRunTestModel.this, app, detail);
                            } else act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil3.showToast(act, act.getString(R.string.server_no_data_please_retry_txt));
                                }
                            });
                        }
                    }
                },
                app.getApplicationContext()
        );

    }

    public MutableLiveData<String> getDistance() {
        return distance;
    }

    public MutableLiveData<String> getDuration() {
        return duration;
    }

    public MutableLiveData<List<ChartEntry2>> getFrequencies() {
        return frequencies;
    }

    public MutableLiveData<List<ChartEntry2>> getHeartRates() {
        return heartRates;
    }

    public MutableLiveData<List<IntervalSegment>> getHeartIntervals() {
        return heartIntervals;
    }

    public MutableLiveData<String> getMaxScore() {
        return maxScore;
    }

    public MutableLiveData<String> getMaxAltitude() {
        return maxAltitude;
    }

    public MutableLiveData<String> getMaxFrequency() {
        return maxFrequency;
    }

    public MutableLiveData<String> getMaxHeartRate() {
        return maxHeartRate;
    }

    public MutableLiveData<String> getMaxStride() {
        return maxStride;
    }

    public MutableLiveData<String> getMaxVelocity() {
        return maxVelocity;
    }

    public MutableLiveData<String> getMinAltitude() {
        return minAltitude;
    }


    /**
     * Splits whole seconds into minutes and a two-digit second count. For example 65 gives 1'05"
     * and 600 gives 10'00". Minutes are not padded, so 59 gives 0'59".
     */
    private String formatPace(int seconds) {

        int min = seconds / 60;
        int sec = seconds % 60;

        String ssec = sec < 10 ? "0" + String.valueOf(sec) : String.valueOf(sec);

        return String.valueOf(min) + "'" + ssec + "\"";
    }
}
