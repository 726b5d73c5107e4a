/*
 * Fetches one week of visual-fatigue data from the cloud and exposes it through LiveData for
 * observers. loadFromCloud sends the request on a background thread, and its observer hands the
 * parsed payload to publishHistogram, which runs parseHistogram, then mergeDays, then averageOf,
 * and posts the per-day list, the week total and the average. Because this runs off the main
 * thread, every result is sent with postValue. requesting is posted true when a request starts,
 * and finished is posted true when it ends, whether it completed or failed; weekRange and
 * checkSameDay are separate date helpers over yyyyMMdd strings.
 */
package com.evdevan.xun.healthV3.sight.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.DailyVisualFatigue;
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

import java.text.DateFormat;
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

public class WeekSightViewModel extends ViewModel {

    /**
     * Per-day buckets from the last successful response; an empty histogram leaves this value
     * unchanged.
     */
    private MutableLiveData<List<DailyVisualFatigue>> dayHistograms = new MutableLiveData<>();
    private MutableLiveData<DailyVisualFatigue> summary = new MutableLiveData<>();
    private MutableLiveData<Integer> average = new MutableLiveData<>();

    /**
     * Posted by checkSameDay; true when its date is today.
     */
    private MutableLiveData<Boolean> sameDay = new MutableLiveData<>();


    public MutableLiveData<Boolean> getFinished() {
        return finished;
    }

    /**
     * Posted true when a cloud request ends, after either onComplete or onError; a request skipped
     * for lack of network never posts it.
     */
    private MutableLiveData<Boolean> finished = new MutableLiveData<>();
    private MutableLiveData<Boolean> requesting = new MutableLiveData<>();

    public MutableLiveData<Boolean> getRequesting() {
        return requesting;
    }


    public MutableLiveData<Boolean> getSameDay() {
        return sameDay;
    }

    public MutableLiveData<List<DailyVisualFatigue>> getHistograms() {
        return dayHistograms;
    }

    public MutableLiveData<DailyVisualFatigue> getSummary() {
        return summary;
    }


    /**
     * Parses startDate as yyyyMMdd and compares it with the current date; an unparseable string is
     * rethrown as a RuntimeException and nothing is posted.
     */
    public void checkSameDay(String startDate) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            boolean ok = TimeUtil.isTheSameDay(df.parse(startDate), new Date());
            sameDay.postValue(ok);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // Returns the Monday and the following Sunday of the week containing the given yyyyMMdd date.
    public String[] weekRange(String date) {
        SimpleDateFormat dataTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date originDate = null;
        try {
            originDate = dataTime.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar current = Calendar.getInstance();
        current.setTime(originDate);
        int weekDay = current.get(Calendar.DAY_OF_WEEK);
        // Steps back one day at a time until Monday, so a Wednesday moves back two days and a
        // Sunday moves back six, putting Sunday at the end of its week rather than the start.
        while (weekDay != Calendar.MONDAY) {
            current.add(Calendar.DATE, -1);
            weekDay = current.get(Calendar.DAY_OF_WEEK);
        }
        String startDate = dataTime.format(current.getTime());
        // Six days after that Monday is the Sunday that closes the range; both ends are formatted
        // as yyyyMMdd.
        current.add(Calendar.DATE, 6);
        String endDate = dataTime.format(current.getTime());
        return new String[]{startDate, endDate};
    }

    /**
     * Adds the four period buckets of the week total and divides by the number of days with
     * integer division: buckets of 40, 80, 16 and 24 over 5 days give 160 / 5 = 32. n must be
     * above zero, which publishHistogram ensures by returning early on an empty array.
     */
    private int averageOf(BralalorApp app, DailyVisualFatigue sum, int n) {
        int all = sum.morning().getValue()
                + sum.afternoon().getValue()
                + sum.evening().getValue()
                + sum.night().getValue();
        return all / n;
    }

    private List<DailyVisualFatigue> parseHistogram(JSONArray array) {
        List<DailyVisualFatigue> list = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            // Each element is a comma-separated string: the date first, then four integer fields
            // in morning, afternoon, evening and night order.
            String d1 = (String) array.get(i);
            String[] split = d1.split(",");
            DailyVisualFatigue dailyVisualFatigue = new DailyVisualFatigue(split[0]);
            // Each raw field is multiplied by 8 before it is stored, so a field of "3" becomes 24.
            dailyVisualFatigue.morning().setValue(Integer.parseInt(split[1]) * 8);
            dailyVisualFatigue.afternoon().setValue(Integer.parseInt(split[2]) * 8);
            dailyVisualFatigue.evening().setValue(Integer.parseInt(split[3]) * 8);
            dailyVisualFatigue.night().setValue(Integer.parseInt(split[4]) * 8);
            list.add(dailyVisualFatigue);
        }
        return list;
    }

    /**
     * Starts the total under the first day's date and adds each day's four buckets into it; src
     * must not be empty or get(0) throws.
     */
    private DailyVisualFatigue mergeDays(List<DailyVisualFatigue> src) {
        String startDate = src.get(0).getDate();
        DailyVisualFatigue sum = new DailyVisualFatigue(startDate);
        for (int i = 0; i < src.size(); ++i) {
            DailyVisualFatigue dayHistogram = src.get(i);
            sum.morning().addValue(dayHistogram.morning().getValue());
            sum.afternoon().addValue(dayHistogram.afternoon().getValue());
            sum.evening().addValue(dayHistogram.evening().getValue());
            sum.night().addValue(dayHistogram.night().getValue());
        }
        return sum;
    }

    private void publishHistogram(BralalorApp app, JSONObject data) {
        JSONArray array = (JSONArray) data.get("histogram");
        // A missing or empty histogram posts a null summary and -1 as the average, which lets
        // observers tell "no data" apart from the null average that clear posts.
        if (array == null || array.size() <= 0) {
            summary.postValue(null);
            average.postValue(-1);
            return;
        }
        List<DailyVisualFatigue> dailyVisualFatigues = parseHistogram(array);
        DailyVisualFatigue sum = mergeDays(dailyVisualFatigues);
        int avg = averageOf(app, sum, dailyVisualFatigues.size());
        dayHistograms.postValue(dailyVisualFatigues);
        summary.postValue(sum);
        average.postValue(avg);
    }

    /**
     * Posts null to the list, summary and average; requesting, finished and sameDay keep their
     * values.
     */
    public void clear() {
        dayHistograms.postValue(null);
        summary.postValue(null);
        average.postValue(null);
    }

    public MutableLiveData<Integer> getAverage() {
        return average;
    }

    public void loadFromCloud(BralalorApp app, String startDate, String eid, Context context) {
        // Without a network service or an available connection no request is made: requesting goes
        // false, summary goes null, and finished is not posted.
        if (app.getNetService() == null || !app.getNetService().isNetworkAvailable()) {
            requesting.postValue(false);
            summary.postValue(null);
            return;
        }
        requesting.postValue(true);
        final JSONObject params = new JSONObject();
        params.put("startDate", startDate);
        params.put("eid", eid);
        params.put("appEid", app.getCurUser().getEid());
        params.put("sid", app.getToken());
        // type and key are fixed values sent with every request alongside the session fields.
        params.put("type", 1);
        params.put("key", 3);
        // Both the request and the observer callbacks run on new threads, which is why every
        // LiveData update below uses postValue.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String url;
                // The test environment selects its own healthy-data endpoint; otherwise the
                // configured one is used.
                if (EnvChecker.isTestEnvironment(context)) {
                    url = "https://apptest.watchcloud.example/hsdata/V2/hcxl/healthyData";//测试环境
                } else {
                    url = ApiConfig.HEALTHY_DATA_URL;
                }
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url, params.toJSONString());
                // On HTTP failure this only logs and emits no item, but onComplete still runs, so
                // finished is still posted.
                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                } else {
                    LogUtil.e("WeekSightViewModel", "http post err. " + response);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // A null body or one that is only a number is ignored; otherwise the body
                        // is parsed as a JSON object whose code of 1 means its data field holds
                        // the histogram.
                        if (s == null || ToolUtils.isNumberic(s)) {
                            return;
                        }
                        JSONObject result = (JSONObject) JSONValue.parse(s);
                        Integer code = (Integer) result.get("code");
                        if (code != null && code == 1) {
                            JSONObject data = (JSONObject) result.get("data");
                            publishHistogram(app, data);
                        } else {
                            LogUtil.e("getDataFromCloud err.code=" + code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onErroe : " + e.getMessage());
                        finished.postValue(true);
                    }

                    @Override
                    public void onComplete() {
                        finished.postValue(true);
                    }
                });

    }
}
