/*
 * Turns the detail record of a sit-up session into display strings and chart lists held in
 * LiveData. requestDetail fetches the record, and on a reply code of 1 fillModel passes its "data"
 * object to fillFromJson. fillFromJson posts count, calorie, speed and heart-rate values as
 * strings, and builds the heart-rate, heart-zone and speed chart lists. Unlike the run-test model,
 * a value of "0" or 0 is shown as "--" just like a missing one. An absent array posts an empty
 * list.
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
import com.evdevan.xun.R;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SportRecordDetailSitUpModel extends ViewModel {

    private MutableLiveData<String> duration = new MutableLiveData<>();
    private MutableLiveData<String> startTime = new MutableLiveData<>();
    private MutableLiveData<String> count = new MutableLiveData<>();
    private MutableLiveData<String> avgHeartRate = new MutableLiveData<>();
    private MutableLiveData<String> calorie = new MutableLiveData<>();
    private MutableLiveData<String> avgSpeed = new MutableLiveData<>();

    private MutableLiveData<String> maxHeartRate = new MutableLiveData<>();
    private MutableLiveData<String> maxSpeed = new MutableLiveData<>();

    private MutableLiveData<List<ChartEntry2>> heartRates = new MutableLiveData<>();
    private MutableLiveData<List<ChartEntry2>> speeds = new MutableLiveData<>();
    private MutableLiveData<List<IntervalSegment>> heartIntervals = new MutableLiveData<>();


    /**
     * Scalars are all read and cast before anything is posted, so a wrongly typed scalar leaves
     * every LiveData unchanged. Text fields must be JSON strings and heart rates must be Integer.
     */
    private void fillFromJson(BralalorApp app, JSONObject data) {

        String stime = (String) data.get("stime");
        String sduration = (String) data.get("duration");
        String sCalorie = (String) data.get("calorie");
        String sCount = (String) data.get("count");
        String sAvgSpeed = (String) data.get("avgspeed");

        Integer heartRate = (Integer) data.get("avgHeartRate");
        Integer maxHeartRate = (Integer) data.get("maxHeartRate");

        String sMaxSpeed = (String) data.get("maxSpeed");

        // Start time and duration are posted as received, null included, without the "--"
        // fallback.
        startTime.postValue(stime);
        duration.postValue(sduration);
        // Zero counts as absent, but only as the exact string "0", so "0.0" or "00" is shown as it
        // is. For example a count of "0" is shown as "--" and "32" as "32".
        calorie.postValue(sCalorie == null || sCalorie.equals("0") ? "--" : sCalorie);
        count.postValue(sCount == null || sCount.equals("0") ? "--" : sCount);
        avgSpeed.postValue(sAvgSpeed == null || sAvgSpeed.equals("0") ? "--" : sAvgSpeed);
        this.maxSpeed.postValue(sMaxSpeed == null || sMaxSpeed.equals("0") ? "--" : sMaxSpeed);
        avgHeartRate.postValue((heartRate == null || heartRate == 0) ? "--" : String.valueOf(heartRate));
        this.maxHeartRate.postValue((maxHeartRate == null || maxHeartRate == 0) ? "--" : String.valueOf(maxHeartRate));


        // 装填心率数据
        JSONArray heartRates = (JSONArray) data.get("heartRate");
        // Each heart-rate element becomes an index/value point. A null element fails on unboxing
        // and aborts the remaining posts.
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
        // Each entry goes through parseHeartInterval. A malformed entry throws here, before the
        // speed chart below is posted.
        if (heartInterval != null) {

            ArrayList<IntervalSegment> result = new ArrayList<>();

            for (int i = 0; i < heartInterval.size(); i++) {
                IntervalSegment seg = parseHeartInterval((String) heartInterval.get(i));
                result.add(seg);
            }

            heartIntervals.postValue(result);
        } else heartIntervals.postValue(new ArrayList<>());


        // 速度
        JSONArray speedArray = (JSONArray) data.get("speedArray");
        // Speed points are built the same way as heart-rate points. Elements must be non-null
        // Integers.
        if (speedArray != null) {

            ArrayList<ChartEntry2> list = new ArrayList<>();

            for (int i = 0; i < speedArray.size(); i++) {
                list.add(createPoint(i, (Integer) speedArray.get(i)));
            }

            this.speeds.postValue(list);
        } else {

            this.speeds.postValue(new ArrayList<>());
        }


    }

    // 异步请求数据
    public void requestDetail(
            Activity act,
            BralalorApp app,
            String uniqcode,
            int type
    ) {
        // Uses the same request contract as the run-test model. Only result 1 is handled, a code
        // other than 1 or a missing code shows the retry toast, and any other result changes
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

                            // Assumes the body is a JSON object with an Integer "code" and an
                            // object "data".
                            JSONObject object = (JSONObject) JSONValue.parse(data);
                            Integer code = (Integer) object.get("code");

                            if (code != null && code == 1) {

                                JSONObject detail = (JSONObject) object.get("data");

                                fillModel(SportRecordDetailSitUpModel.this, app, detail);

                            } else {

                                // The toast must run on the UI thread, so it is posted through the
                                // activity, whereas the LiveData updates use postValue.
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil3.showToast(act, act.getString(R.string.server_no_data_please_retry_txt));
                                    }
                                });
                            }
                        }
                    }
                },
                app.getApplicationContext()
        );
    }

    /**
     * For example index 0 and value 40 give ChartEntry2("0", "40").
     */
    private ChartEntry2 createPoint(int index, int value) {
        return new ChartEntry2(String.valueOf(index), String.valueOf(value));
    }

    /**
     * Expects "name,start,end". For example "aer,150,165" gives IntervalSegment(3, 150, 165).
     * Matching is case-sensitive and unknown names give type 5. Missing fields or non-integer
     * bounds throw.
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

    public MutableLiveData<String> getAvgHeartRate() {
        return avgHeartRate;
    }

    public MutableLiveData<String> getAvgSpeed() {
        return avgSpeed;
    }

    public MutableLiveData<String> getCalorie() {
        return calorie;
    }

    public MutableLiveData<String> getCount() {
        return count;
    }

    public MutableLiveData<String> getStartTime() {
        return startTime;
    }

    public MutableLiveData<List<ChartEntry2>> getHeartRates() {
        return heartRates;
    }

    public MutableLiveData<List<IntervalSegment>> getHeartIntervals() {
        return heartIntervals;
    }

    public MutableLiveData<String> getMaxHeartRate() {
        return maxHeartRate;
    }

    public MutableLiveData<String> getMaxSpeed() {
        return maxSpeed;
    }

    public MutableLiveData<List<ChartEntry2>> getSpeeds() {
        return speeds;
    }


    public MutableLiveData<String> getDuration() {
        return duration;
    }


    /**
     * This static, package-private entry point lets code in this package fill the model from an
     * already parsed record.
     */
    static void fillModel(SportRecordDetailSitUpModel model, BralalorApp app, JSONObject data) {
        model.fillFromJson(app, data);
    }

}
