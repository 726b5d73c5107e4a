/*
 * Fetches one week of pressure statistics from a health-data HTTP endpoint and turns the JSON
 * reply into LiveData values that a screen observes: a per-weekday histogram, an average, a
 * min-max range string and an integer-keyed map for a pie chart. loadFromCloud builds the request,
 * runs the POST off the main thread and passes a successful reply's data object to applyResult,
 * which posts each value. The value -1 and the text "--" serve throughout as no-data markers.
 * Helpers compute the Monday-to-Sunday range around a date, whether a date is today, and a text
 * label for a level.
 */
package com.evdevan.xun.healthV3.pressure.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.NamedCountItem;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PressureWeekViewModel extends ViewModel {
    /**
     * Posted as null by clear and as the one-entry placeholder from emptyHistogram when the week
     * has no histogram.
     */
    private MutableLiveData<List<NamedCountItem>> histogram = new MutableLiveData<>();
    /**
     * -1 means no average is available.
     */
    private MutableLiveData<Integer> average = new MutableLiveData<>();
    /**
     * Null when the reply has no pie entries, when there is no data at all, or when loading was
     * skipped for lack of network.
     */
    private MutableLiveData<HashMap<Integer, Integer>> pieData = new MutableLiveData<>();
    private MutableLiveData<String> rangeText = new MutableLiveData<>();

    private MutableLiveData<Boolean> sameDay = new MutableLiveData<>();
    private MutableLiveData<Boolean> finished = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Integer division truncates, e.g. counts 3, 4 and 4 sum to 11 and give 3. Its only caller
     * passes the list parsed from a histogram array it has already checked is non-empty, so the
     * size is never zero there.
     */
    private int computeAverage(List<NamedCountItem> data){
        int total = 0;
        for (int i = 0;i<data.size();i++){
            total = total + data.get(i).getCount();
        }
        return total/data.size();
    }

    // Each entry is "yyyyMMdd,value"; the index is the weekday, Monday = 1 ... Sunday = 7.
    private List<NamedCountItem> parseHistogram(JSONArray histogram){
        List<NamedCountItem> list = new ArrayList<>();
        // One unparsable date aborts the whole list by rethrowing the ParseException unchecked.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            for (int i = 0 ;i<histogram.size();i++){
                // Each element must be a String with at least two comma-separated parts; the first
                // becomes the item's name and the second must parse as an int count.
                String currentItem = (String) histogram.get(i);
                String[] itemParts = currentItem.split(",");
                NamedCountItem e = new NamedCountItem(itemParts[0],Integer.parseInt(itemParts[1]));

                Date d = f.parse(itemParts[0]);
                calendar.setTime(d);
                // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one maps
                // Monday to 1 through Saturday to 6 and leaves Sunday at 0, which the next step
                // moves to 7.
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (day == 0){
                    day = 7;
                }
                e.setIndex(day) ;
                list.add(e);
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        return list;
    }

    /**
     * Returns a one-element list rather than an empty one; its count of -1 matches the -1 used for
     * a missing average.
     */
    private List<NamedCountItem> emptyHistogram(){
        List<NamedCountItem> list = new ArrayList<>();
        NamedCountItem e1 = new NamedCountItem("0",-1);
        list.add(e1);
        return list;
    }



    /**
     * A missing or empty lastTime is treated as no data for the week, so max, min, histogram and
     * pie are not read at all in that case.
     */
    private void applyResult(BralalorApp app, JSONObject data, String startDate){
        String lastTime = (String) data.get("lastTime");
        if (lastTime == null || lastTime.equals("")){
            // no data
            rangeText.postValue("--");
            average.postValue(-1);
            List<NamedCountItem> list = emptyHistogram();
            histogram.postValue(list);

            pieData.postValue(null);
        }else{
            // The casts assume the parser produced Integer for these numbers; an absent key gives
            // null.
            Integer max =  (Integer)data.get("max");
            Integer min =  (Integer)data.get("min");
            Integer avg = (Integer) data.get("avg");

            if (max == null || min == null){
                rangeText.postValue("--");
            }else{
                // For example min 62 and max 88 give "62-88".
                String range = min +"-"+max;
                rangeText.postValue(range);
            }

            JSONArray J2 = (JSONArray) data.get("histogram");
            // With no histogram the server's avg is still shown when present, otherwise -1.
            if (J2 == null || J2.size() <= 0){
                List<NamedCountItem> emptyLst = emptyHistogram();
                histogram.postValue(emptyLst);
                int nAvg = -1;
                if (avg != null){
                    nAvg = avg;
                }
                average.postValue(nAvg);
            }else{
                List<NamedCountItem> real = parseHistogram(J2);
                histogram.postValue(real);
                // The server's avg takes precedence; the mean of the parsed counts is used only
                // when avg is absent.
                int _average = -1;
                if (avg != null){
                    _average = avg;
                }else{
                    _average = computeAverage(real);
                }
                average.postValue(_average);
            }

            JSONArray J3 = (JSONArray) data.get("pie");
            if (J3 == null || J3.size() <= 0){
                pieData.postValue(null);
            }else{
                HashMap<Integer, Integer> map = new HashMap<>();
                // Each entry is "key,value", e.g. "2,5" puts 2 -> 5; a repeated key keeps the
                // later value.
                for (int i = 0;i<J3.size();i++){
                    String currentItem = (String) J3.get(i);
                    String[] itemParts = currentItem.split(",");
                    int key = Integer.parseInt(itemParts[0]);
                    int value = Integer.parseInt(itemParts[1]);
                    map.put(key,value);
                }
                pieData.postValue(map);
            }
        }
    }

    /**
     * Unlike resetHistogram, this posts the histogram as null instead of the placeholder; loading,
     * finished and sameDay are left as they are.
     */
    public void clear(){
        histogram.postValue(null);
        pieData.postValue(null);
        average.postValue(-1);
        rangeText.postValue("--");
    }

    public MutableLiveData<Integer> getAverage() {
        return average;
    }

    /**
     * Without a NetService or connection it posts loading false and a null pie, then returns
     * without posting finished or touching the other values.
     */
    public void loadFromCloud(BralalorApp app, String startDate, String eid, Context context){

        if (app.getNetService() == null || !app.getNetService().checkNetworkConnected()){
            loading.postValue(false);
            pieData.postValue(null);
            return;
        }

        // loading is set true here; the callbacks below post finished rather than resetting
        // loading.
        loading.postValue(true);
        JSONObject params = new JSONObject();
        params.put("startDate", startDate);
        params.put("eid", eid);
        params.put("appEid", app.getCurUser().getEid());
        params.put("sid", app.getToken());
        params.put("type", 1);
        params.put("key", 4);

        // Emits at most one response body and then always completes, so a failed POST is only
        // logged yet still reaches onComplete and posts finished.
        ObservableOnSubscribe<String> first = new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                final String string = params.toJSONString();
                String url = null;
                // The test environment is decided from the context and uses a fixed test host;
                // otherwise the configured URL is used.
                if (EnvChecker.isTestEnvironment(context)) {
                    url = "https://apptest.example/hsdata/V2/hcxl/healthyData";
                }
                else {
                    url = ApiConfig.HEALTHY_DATA_URL;
                }
                HttpWorks.HttpWorksResponse httpResponse = HttpWorks.httpPost(url, string);
                if (httpResponse.isSuccess()) {
                    emitter.onNext(httpResponse.data);
                }
                else {
                    LogUtil.e("PressureWeekViewModel", "http post err. " + httpResponse);
                }
                emitter.onComplete();
            }
        };

        // subscribeOn runs the HTTP call on a new thread and observeOn delivers the callbacks on
        // another new thread, so none run on the main thread and every update must use postValue.
        Observable.create(first)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String str) {
                        // Null bodies and bodies that are only a number are ignored; anything else
                        // is parsed as a JSON object whose code 1 means success.
                        if (null != str &&
                                !ToolUtils.isNumberic(str)) {
                            JSONObject recvMsg = (JSONObject) JSONValue.parse(str);
                            Integer rc = (Integer) recvMsg.get("code");
                            if (rc != null && rc == 1) {
                                JSONObject data = (JSONObject)recvMsg.get("data");
                                applyResult(app, data, startDate);

                            }else{
                                LogUtil.e("getDataFromCloud err.code=" + rc);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onErroe : " + e.getMessage());
                        // Both the error and the completion path post finished true, so an
                        // observer waiting on it is released either way.
                        finished.postValue(true);
                    }

                    @Override
                    public void onComplete() {
                        finished.postValue(true);
                    }

                });
    }
    public MutableLiveData<Boolean> getFinished() {
        return finished;
    }

    /**
     * Returns the Monday and the Sunday, both as yyyyMMdd, of the week holding startDate. A
     * Thursday steps back 3 days to Monday and then forward 6 to Sunday; a Sunday steps back 6
     * days.
     */
    public String[] getWeekRange(String startDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        Date d = null;
        try {
            d = sdf.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(d);

        // step back to Monday
        while (true){
            // DAY_OF_WEEK 2 is Monday, so the loop stops after at most six steps back.
            if (c.get(Calendar.DAY_OF_WEEK) == 2){
                break;
            }
            c.add(Calendar.DAY_OF_MONTH,-1);
        }

        String _startTime = sdf.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH,6);
        String _endTime = sdf.format(c.getTime());

        String[] startAndEnd = new String[2];
        startAndEnd[0] = _startTime;
        startAndEnd[1] = _endTime;
        return startAndEnd;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getSameDay() {
        return sameDay;
    }

    public MutableLiveData<List<NamedCountItem>> getHistogram() {
        return histogram;
    }

    /**
     * Four bands cover 1 to 99, e.g. 45 falls in 30-59 and returns the level_2 string; 0, negative
     * values and 100 or more give "--".
     */
    public String getLevelText(BralalorApp app, int level){
        if (level >= 1 && level <= 29){
            return app.getString(R.string.health_v3_level_1);
        }

        if (level >= 30 && level <= 59){
            return app.getString(R.string.health_v3_level_2);
        }

        if (level >= 60 && level <= 79){
            return app.getString(R.string.health_v3_level_3);
        }

        if (level >= 80 && level <= 99){
            return app.getString(R.string.health_v3_level_4);
        }

        return "--";
    }

    public MutableLiveData<HashMap<Integer, Integer>> getPieData() {
        return pieData;
    }

    public MutableLiveData<String> getRangeText() {
        return rangeText;
    }

    /**
     * Posts the placeholder list rather than null, unlike clear.
     */
    public void resetHistogram() {
        histogram.postValue(emptyHistogram());
    }

    /**
     * Posts whether startDate is the current day as judged by TimeUtil; an unparsable date is
     * rethrown unchecked.
     */
    public void updateSameDay(String startDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date d = sdf.parse(startDate);
            Date now = new Date();
            sameDay.postValue(TimeUtil.isTheSameDay(d, now));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }
}
