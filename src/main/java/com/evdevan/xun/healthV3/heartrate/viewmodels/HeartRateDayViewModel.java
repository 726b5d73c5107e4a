/*
 * Loads one day of heart-rate data from a cloud endpoint and publishes it to the UI through
 * LiveData fields. loadFromCloud checks the network, builds a JSON payload and posts it on a new
 * thread. A response with code 1 has its "data" object handed to applyResponse, which fills the
 * text fields and groups histogram entries into per-minute buckets via parseHistogram and
 * findMinuteIndex. All updates use postValue, so they can come from worker threads. When there is
 * no network or no histogram, observers get a one-entry placeholder list instead of an empty one.
 */
package com.evdevan.xun.healthV3.heartrate.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.HeartRateDayBucket;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class HeartRateDayViewModel extends ViewModel {

    /**
     * Holds the per-minute buckets: null after clear(), and a one-entry placeholder list when
     * there is no data.
     */
    private MutableLiveData<List<HeartRateDayBucket>> histogram = new MutableLiveData<>();

    /**
     * Set to true from the observer's onComplete or onError; nothing in this class sets it back to
     * false.
     */
    private MutableLiveData<Boolean> requestDone = new MutableLiveData<>();

    private MutableLiveData<String> currentValue = new MutableLiveData<>();

    private MutableLiveData<String> lastTime = new MutableLiveData<>();

    /**
     * Posted false when loadFromCloud finds no usable network, and true just before a request is
     * sent.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Written only by checkSameDay.
     */
    private MutableLiveData<Boolean> sameDay = new MutableLiveData<>();

    /**
     * A missing minimum shows "--", but a missing maximum shows an empty string in applyResponse
     * and in the offline branch; clear posts empty strings for both.
     */
    private MutableLiveData<String> minValue = new MutableLiveData<>();
    private MutableLiveData<String> maxValue = new MutableLiveData<>();

    /**
     * Pads to at least two digits, so 7 becomes "07" and 13 stays "13".
     */
    private String formatTwoDigits(int src) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(src);
    }

    /**
     * Each entry must hold at least two comma-separated fields, with an integer second field, or
     * parsing throws. The first field's local hour and minute give a minute-of-day key. The entry
     * then either creates a bucket labelled "HH:mm" or passes its value to the bucket already
     * holding that key. Buckets keep first-seen order.
     */
    private List<HeartRateDayBucket> parseHistogram(JSONArray array) throws ParseException {

        List<HeartRateDayBucket> list = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        for (int i = 0; i < array.size(); i++) {

            // Elements must be strings; any other element type fails this cast.
            String str = ((String) array.get(i));

            String[] attrs = str.split(",");

            Date date = TimeUtil.unixTimeToDate(attrs[0]);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // Calendar.getInstance() uses the device's default time zone, so labels follow local
            // time.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Example: 14:05 gives 14 * 60 + 5 = 845. Samples in the same clock minute share a
            // bucket whatever their seconds, and also whatever their date.
            int minutes = hour * 60 + minute;

            String strHour = formatTwoDigits(hour);
            String strMinute = formatTwoDigits(minute);

            String time = strHour + ":" + strMinute;

            // Linear search over the buckets built so far, so grouping takes quadratic time in the
            // bucket count.
            int idx = findMinuteIndex(list, minutes);
            if (idx == -1) {
                // 没找到
                HeartRateDayBucket bucket = new HeartRateDayBucket(time, Integer.parseInt(attrs[1]));
                bucket.setMinuteOfDay(minutes);
                list.add(bucket);
            } else {
                // The value goes to the existing bucket through addValue; its label and minute
                // stay as set when it was created.
                HeartRateDayBucket bucket = list.get(idx);
                bucket.addValue(Integer.parseInt(attrs[1]));
            }

        }

        LogUtil.e("xlk heart all size = " + list.size());

        return list;
    }

    /**
     * Gives the same "HH:mm" form as the histogram labels, using manual zero padding: hour 9 and
     * minute 30 give "09:30".
     */
    private String formatTime(String time) {

        Date date = TimeUtil.unixTimeToDate(time);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        String strHour = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        String strMinute = minute >= 10 ? String.valueOf(minute) : "0" + minute;

        return strHour + ":" + strMinute;
    }

    /**
     * Returns the index of the first bucket whose minute-of-day equals the argument, or -1 when
     * none matches, including for an empty list.
     */
    private int findMinuteIndex(List<HeartRateDayBucket> buckets, int minute) {

        for (int i = 0; i < buckets.size(); i++) {

            HeartRateDayBucket bucket = buckets.get(i);

            if (bucket.getMinuteOfDay() == minute) {
                return i;
            }

        }

        return -1;
    }

    /**
     * A single bucket labelled "00:00" with value -1 marks "no data". Each call builds a fresh
     * list, so a posted list is never shared.
     */
    private List<HeartRateDayBucket> emptyHistogram() {
        List<HeartRateDayBucket> buckets = new ArrayList<>();
        HeartRateDayBucket placeholder = new HeartRateDayBucket("00:00", -1);
        buckets.add(placeholder);
        return buckets;
    }

    /**
     * Min, max and current values are shown only when lastTime is present. If lastTime is null or
     * empty, all three fall back to placeholders even when the server sent numbers.
     */
    private void applyResponse(BralalorApp app, JSONObject data, String startDate) {

        // The casts expect the JSON parser to produce Integer for these fields; a value parsed as
        // another number type fails the cast.
        Integer max = (Integer) data.get("max");
        Integer min = (Integer) data.get("min");
        Integer val = (Integer) data.get("value");

        String lastMetroTime = (String) data.get("lastTime");

        // Posts "--" when no timestamp came back; otherwise posts "HH:mm" in local time.
        lastTime.postValue((lastMetroTime == null || lastMetroTime.equals("")) ? "--" : formatTime(lastMetroTime));

        if (lastMetroTime == null || lastMetroTime.isEmpty()) {
            minValue.postValue("--");
            maxValue.postValue("");
            currentValue.postValue("--");
        } else {
            minValue.postValue(min == null ? "--" : String.valueOf(min));
            maxValue.postValue(max == null ? "" : String.valueOf(max));
            currentValue.postValue(val == null ? "--" : String.valueOf(val));
        }

        // A missing or empty histogram posts the placeholder, so the chart always receives at
        // least one entry.
        JSONArray lst = (JSONArray) data.get("histogram");
        if (lst == null || lst.isEmpty()) {
            histogram.postValue(emptyHistogram());
        } else {
            try {
                List<HeartRateDayBucket> heartRateDayBuckets = parseHistogram(lst);

                if (!heartRateDayBuckets.isEmpty()) {
                    histogram.postValue(heartRateDayBuckets);
                } else {
                    histogram.postValue(emptyHistogram());
                }

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Resets the displayed values. The histogram becomes null, whereas clearHistogram posts the
     * placeholder list. loading, requestDone and sameDay are left unchanged.
     */
    public void clear() {
        histogram.postValue(null);
        lastTime.postValue("--");
        currentValue.postValue("--");
        minValue.postValue("");
        maxValue.postValue("");
    }

    /**
     * Returns at once and delivers results later through LiveData. The offline branch posts
     * placeholders and never touches requestDone. Once the network check passes, app.getCurUser()
     * must be non-null, because its eid goes into the payload.
     */
    public void loadFromCloud(final BralalorApp app, final String startDate, String eid, Context context) {

        if (app.getNetService() == null || !app.getNetService().isNetworkOK()) {

            loading.postValue(false);

            lastTime.postValue("--");
            minValue.postValue("--");
            maxValue.postValue("");

            currentValue.postValue("--");
            histogram.postValue(emptyHistogram());

            LogUtil.e("getDataFromCloud ", "isNetworkOK false");

            return;
        }

        LogUtil.e("getDataFromCloud ", "isNetworkOK true");

        loading.postValue(true);

        // The payload carries the date, both eids, the session token as sid, and fixed values type
        // 0 and key 0; the month model sends type 2 with the same fields.
        JSONObject pl = new JSONObject();
        pl.put("startDate", startDate);
        pl.put("eid", eid);
        pl.put("appEid", app.getCurUser().getEid());
        pl.put("sid", app.getToken());
        pl.put("type", 0);
        pl.put("key", 0);

        // copy of the payload for logging, without the session token
        JSONObject plForLog = new JSONObject(pl);
        // The constructor above copied pl's entries into a new map, so masking sid here leaves the
        // real token in the request.
        plForLog.put("sid", "***");

        LogUtil.e("getDataFromCloud ", "pl.toJSONString() : " + plForLog.toJSONString());

        // The blocking HTTP post runs inside subscribe. A successful response emits its body once,
        // and a failed one is only logged; onComplete follows in both cases. An exception from
        // httpPost goes to onError instead.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                        String url;

                        // The endpoint is chosen on each call from the context's environment.
                        if (EnvChecker.isTestEnv(context)) {
                            url = "https://apptest.vendor.example/hsdata/V2/hcxl/healthyData";
                        } else {
                            url = ApiConfig.HEALTHY_DATA_URL;
                        }

                        String param = pl.toJSONString();

                        HttpWorks.HttpWorksResponse res = HttpWorks.httpPost(url, param);

                        if (res.isSuccess()) {
                            emitter.onNext(res.data);
                        } else {
                            LogUtil.e("HeartRateDayViewModel", "http post err. " + res);
                        }

                        emitter.onComplete();
                    }
                }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    // The observer callbacks run on a separate new thread, which is why every
                    // LiveData update here uses postValue.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Skips null bodies, bodies accepted by ToolUtils.isNumberic, and bodies that
                    // do not parse to a JSON object. Only code 1 passes data to applyResponse;
                    // every other code is logged.
                    @Override
                    public void onNext(String s) {

                        LogUtil.e("getDataFromCloud ", "onNext true");

                        if (s != null && !ToolUtils.isNumberic(s)) {
                            LogUtil.e("getDataFromCloud ", "s != null && !ToolUtils.isNumberic(s) true");
                            LogUtil.e("getDataFromCloud ", "pl " + String.valueOf(plForLog));

                            Object parsed = JSONValue.parse(s);
                            if (!(parsed instanceof JSONObject)) {
                                LogUtil.e("getDataFromCloud err. unexpected body");
                                return;
                            }
                            JSONObject m = (JSONObject) parsed;

                            // The code must be an Integer or absent; an absent code is logged as
                            // null.
                            Integer code = (Integer) m.get("code");

                            if (code != null && code == 1) {
                                JSONObject data = (JSONObject) m.get("data");

                                applyResponse(app, data, startDate);
                            } else {
                                LogUtil.e("getDataFromCloud err.code=" + code);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        LogUtil.e("getDataFromCloud ", "onError true");

                        LogUtil.e("onErroe : " + e.getMessage());

                        requestDone.postValue(true);
                    }

                    @Override
                    public void onComplete() {

                        LogUtil.e("getDataFromCloud ", "onComplete true");

                        requestDone.postValue(true);
                    }
                });

    }

    /**
     * The getters return the mutable LiveData objects themselves, so callers can post to them as
     * well as observe.
     */
    public MutableLiveData<List<HeartRateDayBucket>> getHistogram() {
        return histogram;
    }

    public MutableLiveData<Boolean> getRequestDone() {
        return requestDone;
    }

    public MutableLiveData<String> getCurrentValue() {
        return currentValue;
    }

    public MutableLiveData<String> getLastTime() {
        return lastTime;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getSameDay() {
        return sameDay;
    }

    public MutableLiveData<String> getMinValue() {
        return minValue;
    }

    public MutableLiveData<String> getMaxValue() {
        return maxValue;
    }

    /**
     * Posts the placeholder list, not null as clear does.
     */
    public void clearHistogram() {
        histogram.postValue(emptyHistogram());
    }

    /**
     * Parses a yyyyMMdd string and posts whether TimeUtil.isTheSameDay finds it on the current
     * day. A string that does not parse is rethrown as a RuntimeException on the calling thread.
     */
    public void checkSameDay(String dateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateString);

            boolean isSame = TimeUtil.isTheSameDay(date, new Date());

            sameDay.postValue(isSame);

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
