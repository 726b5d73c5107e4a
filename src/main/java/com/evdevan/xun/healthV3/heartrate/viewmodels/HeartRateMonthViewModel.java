/*
 * Loads a month of heart-rate data from the same cloud endpoint as the day model, with request
 * type 2, and exposes it through LiveData. loadFromCloud checks the network, posts the payload on
 * a new thread and sends a code-1 response's "data" to applyResponse. Histogram entries become one
 * record per line, each holding a date string, two integers and a zero-based day-of-month index.
 * The last-measurement time appears as a localized month-and-day label instead of a clock time.
 * Missing data posts a one-entry placeholder list.
 */
package com.evdevan.xun.healthV3.heartrate.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.HeartRateDayRecord;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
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
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class HeartRateMonthViewModel extends ViewModel {

    /**
     * One record per histogram entry with no merging: null after clear(), and a placeholder list
     * when there is no data.
     */
    private MutableLiveData<List<HeartRateDayRecord>> histogram = new MutableLiveData<>();

    /**
     * Set to true from onComplete or onError; never reset here.
     */
    private MutableLiveData<Boolean> requestDone = new MutableLiveData<>();

    private MutableLiveData<String> currentValue = new MutableLiveData<>();

    private MutableLiveData<String> lastTime = new MutableLiveData<>();

    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    private MutableLiveData<Boolean> sameDay = new MutableLiveData<>();

    /**
     * As in the day model, a missing minimum shows "--" and a missing maximum shows an empty
     * string.
     */
    private MutableLiveData<String> minValue = new MutableLiveData<>();
    private MutableLiveData<String> maxValue = new MutableLiveData<>();

    /**
     * Joins the month number, the TXT_Month string, the day and the TXT_Day string. Calendar
     * months start at 0, hence the +1: a Calendar month of 0 is shown as 1.
     */
    private String formatDate(BralalorApp app, String date) {

        Date d = TimeUtil.unixTimeToDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int month = c.get(Calendar.MONTH);

        month = month + 1;

        int day = c.get(Calendar.DAY_OF_MONTH);

        return month + app.getString(R.string.TXT_Month) + day + app.getString(R.string.TXT_Day);
    }

    /**
     * Returns a zero-based index in the default time zone: the 1st gives 0 and the 31st gives 30.
     */
    private int dayIndexOf(Date date) {

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        return c.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * Each entry needs at least three comma-separated fields. The first must match yyyyMMdd, and
     * the second and third must be integers. Duplicate dates produce separate records in input
     * order.
     */
    private List<HeartRateDayRecord> parseHistogram(JSONArray array) throws ParseException {

        List<HeartRateDayRecord> list = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        for (int i = 0; i < array.size(); i++) {

            String str = ((String) array.get(i));

            String[] attrs = str.split(",");

            String dateAsString = attrs[0];

            // The record keeps the raw date string as received; only the index is derived from it.
            HeartRateDayRecord record = new HeartRateDayRecord(dateAsString, Integer.parseInt(attrs[1]), Integer.parseInt(attrs[2]));

            // A first field that SimpleDateFormat cannot parse throws a ParseException, which
            // applyResponse rethrows unchecked.
            record.setDayIndex(dayIndexOf(sdf.parse(dateAsString)));

            list.add(record);

        }

        return list;
    }

    /**
     * A record with date "0" and both values -1 marks "no data"; a new list is built on each call.
     */
    private List<HeartRateDayRecord> emptyHistogram() {
        List<HeartRateDayRecord> buckets = new ArrayList<>();
        HeartRateDayRecord placeholder = new HeartRateDayRecord("0", -1, -1);
        buckets.add(placeholder);
        return buckets;
    }

    /**
     * Follows the same rules as the day model, except lastTime goes through formatDate, which
     * needs app for the localized unit strings.
     */
    private void applyResponse(BralalorApp app, JSONObject data, String startDate) {

        Integer max = (Integer) data.get("max");
        Integer min = (Integer) data.get("min");
        Integer val = (Integer) data.get("value");

        String lastMetroTime = (String) data.get("lastTime");

        // Posts "--" when no timestamp came back; otherwise posts the month-and-day label.
        lastTime.postValue((lastMetroTime == null || lastMetroTime.equals("")) ? "--" : formatDate(app, lastMetroTime));

        if (lastMetroTime == null || lastMetroTime.isEmpty()) {
            minValue.postValue("--");
            maxValue.postValue("");
            currentValue.postValue("--");
        } else {
            minValue.postValue(min == null ? "--" : String.valueOf(min));
            maxValue.postValue(max == null ? "" : String.valueOf(max));
            currentValue.postValue(val == null ? "--" : String.valueOf(val));
        }

        // A missing or empty histogram posts the placeholder, so observers never receive an empty
        // list.
        JSONArray lst = (JSONArray) data.get("histogram");

        if (lst == null || lst.isEmpty()) {
            histogram.postValue(emptyHistogram());
        } else {
            try {

                List<HeartRateDayRecord> heartRateDayBuckets = parseHistogram(lst);

                if (heartRateDayBuckets.isEmpty()) {
                    histogram.postValue(emptyHistogram());
                } else {
                    histogram.postValue(heartRateDayBuckets);
                }

            } catch (ParseException e) {
                // This runs inside the observer's onNext, so the unchecked exception is raised on
                // the worker thread.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The histogram becomes null here, while clearHistogram posts the placeholder.
     */
    public void clear() {
        histogram.postValue(null);
        lastTime.postValue("--");
        currentValue.postValue("--");
        minValue.postValue("");
        maxValue.postValue("");
    }

    /**
     * Returns at once and delivers results through LiveData. The offline branch posts
     * placeholders, logs nothing and leaves requestDone unchanged. Once online, app.getCurUser()
     * must be non-null.
     */
    public void loadFromCloud(final BralalorApp app, final String startDate, String eid, Context context) {

        if (app.getNetService() == null || !app.getNetService().isNetworkOK()) {
            loading.postValue(false);

            lastTime.postValue("--");
            minValue.postValue("--");
            currentValue.postValue("--");
            maxValue.postValue("");

            histogram.postValue(emptyHistogram());

            return;
        }

        loading.postValue(true);

        JSONObject pl = new JSONObject();
        pl.put("startDate", startDate);
        pl.put("eid", eid);
        pl.put("appEid", app.getCurUser().getEid());
        pl.put("sid", app.getToken());
        // Type 2 is the only payload field that differs from the day model's request.
        pl.put("type", 2);
        pl.put("key", 0);

        // The blocking post runs on a new thread. A success emits the body once, a failure is only
        // logged, and onComplete follows either way; an exception from httpPost reaches onError.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                        String url;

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
                            LogUtil.e("HeartRateMonthViewModel", "http post err. " + res);
                        }

                        emitter.onComplete();
                    }
                }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    // The callbacks run on another new thread, so every update uses postValue.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        if (s != null && !ToolUtils.isNumberic(s)) {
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
                        LogUtil.e("onErroe : " + e.getMessage());

                        requestDone.postValue(true);
                    }

                    @Override
                    public void onComplete() {
                        requestDone.postValue(true);
                    }
                });

    }

    /**
     * The getters return the mutable LiveData objects themselves.
     */
    public MutableLiveData<List<HeartRateDayRecord>> getHistogram() {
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
     * Posts whether the yyyyMMdd string falls on the current day per TimeUtil.isTheSameDay. A
     * string that does not parse is rethrown unchecked on the calling thread.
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
