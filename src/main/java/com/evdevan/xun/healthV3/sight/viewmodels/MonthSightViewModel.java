/*
 * Fetches a month of per-day totals for a device and publishes the day list, the summed totals and
 * an average per day as LiveData. loadData sends the request on background threads. A reply with
 * code 1 reaches applyCloudData, which parses each day in parseHistogram, sums them in
 * mergeHistogram and divides by the number of days in computeAverage. Another code posts a null
 * day list, and an empty histogram posts nulls with an average of -1.
 */
package com.evdevan.xun.healthV3.sight.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.ApiConfig;
import com.welderex.wear.DailyVisualFatigue;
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

public class MonthSightViewModel extends ViewModel {
    private MutableLiveData<List<DailyVisualFatigue>> entries = new MutableLiveData<>();
    private MutableLiveData<DailyVisualFatigue> histogram = new MutableLiveData<>();
    private MutableLiveData<Integer> average = new MutableLiveData<>();
    private MutableLiveData<Boolean> today = new MutableLiveData<>();
    private MutableLiveData<Boolean> finished = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<Integer> getAverage() {
        return average;
    }

    /**
     * Sums the four buckets and divides by totalDay using integer division, so days totalling 240,
     * 120 and 0 give 360 / 3 = 120. day must parse as yyyyMMdd or a RuntimeException escapes.
     * totalDay must not be zero, which applyCloudData ensures by calling this only with a
     * non-empty list.
     */
    private int computeAverage(BralalorApp application, DailyVisualFatigue histogram, String day, int totalDay) {
        int total = histogram.getLight().getValue() + histogram.getDeep().getValue() + histogram.getStaying().getValue() + histogram.getBanNight().getValue();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        try {
            calendar.setTime(sdf2.parse(day));
            calendar.set(Calendar.DAY_OF_MONTH,1);
            calendar.roll(Calendar.DATE,-1);
            int maxDay = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        //按数据条数取平均
        return total / totalDay;
    }

    /**
     * When there is no connected net service, loading, the totals and the day list are cleared and
     * no request is made; finished is not posted on this path.
     */
    public void loadData(BralalorApp application, String time, String eid, Context context) {
        if (application.getNetService() == null || !application.getNetService().isConnected()) {
            loading.postValue(false);
            histogram.postValue(null);
            entries.postValue(null);
            return;
        }
        loading.postValue(true);
        JSONObject contentObj = new JSONObject();
        contentObj.put("startDate", time);
        contentObj.put("eid", eid);
        contentObj.put("appEid", application.getCurUser().getEid());
        contentObj.put("sid", application.getToken());
        contentObj.put("type", 2);
        contentObj.put("key", 3);

        // The body is emitted only on HTTP success, and the emitter always completes, so finished
        // is posted after a failed POST as well.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {


                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(EnvChecker.isTestEnv(context) ? "https://apptest.server.example/hsdata/V2/hcxl/healthyData" : ApiConfig.HEALTHY_DATA_URL, contentObj.toJSONString());
                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                } else {
                    LogUtil.e("MonthSightViewModel", "http post err. " + response);
                }
                emitter.onComplete();
            }


        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }


            @Override
            public void onNext(String json) {
                if (json == null || ToolUtils.isNumberic(json)) {
                    return;
                }
                JSONObject obj = (JSONObject) JSONValue.parse(json);

                Integer errcode = (Integer) obj.get("code");
                // Unlike the day model, a code other than 1 clears the day list; the totals and
                // the average are left as they were.
                if (errcode == null || errcode != 1) {
                    entries.postValue(null);
                    LogUtil.e("getDataFromCloud err.code=" + errcode);
                    return;
                }
                JSONObject dataObj = (JSONObject) obj.get("data");
                applyCloudData(application, dataObj, time);

            }


            @Override
            public void onComplete() {
                finished.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : " + e.getMessage());
                finished.postValue(true);
            }
        });


    }

    /**
     * Each string is "date,light,deep,staying,banNight", and each count is multiplied by 8 to
     * match the day view's 8 per record: "d,3,0,2,1" gives light 24, deep 0, staying 16 and
     * banNight 8. A string with fewer than five fields throws.
     */
    private List<DailyVisualFatigue> parseHistogram(JSONArray histogramData) {
        List<DailyVisualFatigue> list = new ArrayList<>();
        for (int i = 0; i < histogramData.size(); i++) {
            String d = (String) histogramData.get(i);


            String[] items = d.split(",");
            DailyVisualFatigue histogram = new DailyVisualFatigue(items[0]);

            histogram.getLight().setValue(Integer.parseInt(items[1]) * 8);
            histogram.getDeep().setValue(Integer.parseInt(items[2]) * 8);
            histogram.getStaying().setValue(Integer.parseInt(items[3]) * 8);
            histogram.getBanNight().setValue(Integer.parseInt(items[4]) * 8);

            list.add(histogram);

        }
        return list;
    }

    /**
     * The list must not be empty, since the merged result takes the first day's date; the four
     * buckets are summed across all days.
     */
    private DailyVisualFatigue mergeHistogram(List<DailyVisualFatigue> histograms) {
        String startDate = histograms.get(0).getDate();

        DailyVisualFatigue ret = new DailyVisualFatigue(startDate);
        for (int i = 0; i < histograms.size(); i++) {
            DailyVisualFatigue his = histograms.get(i);

            ret.getLight().add(his.getLight().getValue());
            ret.getDeep().add(his.getDeep().getValue());
            ret.getStaying().add(his.getStaying().getValue());
            ret.getBanNight().add(his.getBanNight().getValue());
        }
        return ret;
    }

    private void applyCloudData(BralalorApp application, JSONObject dataObj, String startTime) {
        JSONArray array = (JSONArray) dataObj.get("histogram");
        // The average of -1 marks a month with no data, while clear posts null instead.
        if (array == null || array.size() <= 0) {
            entries.postValue(null);
            histogram.postValue(null);
            average.postValue(-1);
            return;
        }

        List<DailyVisualFatigue> entries = parseHistogram(array);

        // 汇总各项时长
        DailyVisualFatigue ret = mergeHistogram(entries);
        int ave = computeAverage(application, ret, startTime, entries.size());

        this.entries.postValue(entries);
        this.histogram.postValue(ret);
        average.postValue(ave);
    }

    public void clear() {
        entries.postValue(null);
        this.histogram.postValue(null);
        average.postValue(null);
    }
    public MutableLiveData<Boolean> getFinished() {
        return finished;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getToday() {
        return today;
    }

    public MutableLiveData<List<DailyVisualFatigue>> getEntries() {
        return entries;
    }

    public MutableLiveData<DailyVisualFatigue> getHistogram() {
        return histogram;
    }

    /**
     * Posts whether the yyyyMMdd string is the current day according to TimeUtil.isTheSameDay; a
     * string that does not parse throws a RuntimeException.
     */
    public void updateToday(String dateString) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = sf.parse(dateString);
            boolean todayData = TimeUtil.isTheSameDay(date, new Date());
            today.postValue(todayData);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }
}
