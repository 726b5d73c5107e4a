/*
 * Holds the heart-rate week screen's state in LiveData fields and fills them from one cloud
 * request. loadWeekData checks the network, builds a JSON request body and posts it on a new
 * thread through RxJava. A response with code 1 goes to applyHealthData, which posts formatted
 * strings for the last time, min, max and current value, plus a parsed per-day histogram. Every
 * update goes through postValue, so these methods can run off the main thread. Helper methods
 * compute the Monday-to-Sunday range for a date, clear the displayed values, and flag whether a
 * date is today.
 */
package com.evdevan.xun.healthV3.heartrate.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HeartRateDayRecord;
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

public class HeartRateWeekViewModel extends ViewModel {

    /**
     * Per-day chart records. A one-element list from emptyHistogram stands for "no data", while
     * reset posts null instead.
     */
    private MutableLiveData<List<HeartRateDayRecord>> histogram = new MutableLiveData<>();
    private MutableLiveData<String> lastTime = new MutableLiveData<>();
    private MutableLiveData<String> heartRate = new MutableLiveData<>();
    private MutableLiveData<String> minValue = new MutableLiveData<>();
    private MutableLiveData<String> maxValue = new MutableLiveData<>();
    /**
     * Set only by checkToday.
     */
    private MutableLiveData<Boolean> isToday = new MutableLiveData<>();
    /**
     * Posted true when the request stream completes or errors; nothing here posts false.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Posted true when a request starts, and false when there is no network.
     */
    private MutableLiveData<Boolean> fetching = new MutableLiveData<>();

    /**
     * Builds month, month suffix, day, day suffix. Calendar.MONTH is zero-based, so 1 is added: a
     * timestamp in March on the 5th gives "3", the month string, "5", then the day string.
     */
    private String formatLastTime(BralalorApp app, String lastTime) {
        Date dt = TimeUtil.unixTimeToDate(lastTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return month + app.getString(R.string.month) + day + app.getString(R.string.day);
    }

    /**
     * Calendar numbers Sunday=1 to Saturday=7; subtracting 1 and turning 0 into 7 gives Monday=1
     * to Sunday=7. For example, Wednesday (4) becomes 3 and Sunday (1) becomes 7.
     */
    private int toWeekdayIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekday == 0) {
            return 7;  // Sunday -> 7
        }
        return weekday;  // Monday -> 1, ..., Saturday -> 6
    }

    /**
     * Each element must be a string of at least three comma-separated fields: a yyyyMMdd date,
     * then two integers passed to the record constructor. The date is also parsed to set the
     * weekday index. A non-numeric field throws NumberFormatException, a bad date throws
     * ParseException, and fewer than three fields throws ArrayIndexOutOfBoundsException.
     */
    private List<HeartRateDayRecord> parseHistogram(JSONArray histogram) throws ParseException {
        List<HeartRateDayRecord> recordList = new ArrayList<>();

        // A new SimpleDateFormat per call, because that class is not thread-safe and this runs on
        // a background thread.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        for (int i = 0; i < histogram.size(); ++i) {
            String line = (String) histogram.get(i);
            String[] argv = line.split(",");

            HeartRateDayRecord item = new HeartRateDayRecord(argv[0], Integer.parseInt(argv[1]), Integer.parseInt(argv[2]));
            Date date = sdf.parse(argv[0]);
            item.setWeekday(toWeekdayIndex(date));

            recordList.add(item);
        }

        return recordList;
    }

    /**
     * Placeholder list whose single record has date "0" and -1 values, so observers receive a
     * non-empty list that marks missing data.
     */
    private List<HeartRateDayRecord> emptyHistogram() {
        List<HeartRateDayRecord> list = new ArrayList<>();
        HeartRateDayRecord dummy = new HeartRateDayRecord("0", -1, -1);
        list.add(dummy);
        return list;
    }

    private void applyHealthData(BralalorApp app, JSONObject data, String startDate) {
        // These casts require the JSON parser to have produced Integer and String values; any
        // other type throws ClassCastException.
        Integer max = (Integer) data.get("max");
        Integer min = (Integer) data.get("min");
        Integer value = (Integer) data.get("value");
        String timestamp = (String) data.get("lastTime");

        // A missing or empty timestamp shows "--" instead of a date.
        if (timestamp != null && !timestamp.equals("")) {
            lastTime.postValue(formatLastTime(app, timestamp));
        } else {
            lastTime.postValue("--");
        }

        // Values are shown only when a timestamp exists. Missing min and value fall back to "--",
        // and a missing max falls back to an empty string.
        if (timestamp != null && !timestamp.isEmpty()) {
            minValue.postValue(min != null ? String.valueOf(min) : "--");
            maxValue.postValue(max != null ? String.valueOf(max) : "");
            heartRate.postValue(value != null ? String.valueOf(value) : "--");
        } else {
            minValue.postValue("--");
            maxValue.postValue("");
            heartRate.postValue("--");
        }

        // A missing or empty array, or one that parses to no records, posts the placeholder, so
        // this path never posts null.
        JSONArray h = (JSONArray) data.get("histogram");
        if (h != null && h.size() > 0) {
            try {
                List<HeartRateDayRecord> list = parseHistogram(h);
                if (list.isEmpty()) {
                    histogram.postValue(emptyHistogram());
                } else {
                    histogram.postValue(list);
                }
            } catch (ParseException e) {
                // Wrapped unchecked so it can leave onNext, which cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        } else {
            histogram.postValue(emptyHistogram());
        }
    }

    /**
     * 清空数据
     */
    public void reset() {
        // Unlike resetHistogram, this posts null for the histogram and empty strings for min and
        // max.
        histogram.postValue(null);
        lastTime.postValue("--");
        heartRate.postValue("--");
        minValue.postValue("");
        maxValue.postValue("");
    }

    /**
     * 从云端同步数据
     *
     * @param app       应用
     * @param eid       设备ID
     * @param startDate 开始日期
     * @param context   上下文
     */
    public void loadWeekData(final BralalorApp app, final String startDate, String eid, final Context context) {
        // Without a network service or connectivity, the display is set to placeholders and no
        // request is made.
        if (app.getNetService() == null || !app.getNetService().isNetworkAvailable()) {
            fetching.postValue(false);
            this.lastTime.postValue("--");
            minValue.postValue("--");
            heartRate.postValue("--");
            maxValue.postValue("");
            this.histogram.postValue(emptyHistogram());
            return;
        }

        fetching.postValue(true);

        // 构造传输数据
        final JSONObject logParams = new JSONObject();
        // The request body; type and key are sent as the fixed values 1 and 0.
        logParams.put("startDate", startDate);
        logParams.put("eid", eid);
        logParams.put("appEid", app.getCurUser().getEid());
        logParams.put("sid", app.getToken());
        logParams.put("type", 1);
        logParams.put("key", 0);

        // subscribeOn moves the HTTP call onto a new thread. The body is emitted only on success,
        // but onComplete is called either way, so the observer completes even after a failed post.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String url;
                // The test environment uses a fixed test endpoint in place of ApiConfig's URL.
                if (EnvChecker.isTestEnvironment(context)) {
                    url = "https://apptest.company.example/hsdata/V2/hcxl/healthyData";
                } else {
                    url = ApiConfig.HEALTHY_DATA_URL;
                }

                HttpWorks.HttpWorksResponse hr = HttpWorks.httpPost(url, logParams.toJSONString());
                if (hr.isSuccess()) {
                    e.onNext(hr.data);
                } else {
                    LogUtil.e("HeartRateWeekViewModel", "http post err. " + hr);
                }
                e.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String healthData) {
                // A body that ToolUtils.isNumberic accepts is ignored. A body that does not parse
                // to a JSON object is logged and dropped.
                if (healthData != null && !ToolUtils.isNumberic(healthData)) {
                    Object parsed = JSONValue.parse(healthData);
                    if (!(parsed instanceof JSONObject)) {
                        LogUtil.e("getDataFromCloud err. unexpected body");
                        return;
                    }
                    JSONObject jo = (JSONObject) parsed;
                    Integer code = (Integer) jo.get("code");
                    // Only code 1 is applied; any other code, or no code, is only logged.
                    if (code != null && code == 1) {
                        JSONObject data = (JSONObject) jo.get("data");
                        applyHealthData(app, data, startDate);
                    } else {
                        LogUtil.e("getDataFromCloud err.code=" + code);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : " + e.getMessage());
                // loading is posted true on error as well as on completion.
                loading.postValue(Boolean.valueOf(true));
            }

            @Override
            public void onComplete() {
                loading.postValue(Boolean.valueOf(true));
            }
        });
    }

    public MutableLiveData<List<HeartRateDayRecord>> getHistogram() {
        return histogram;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getHeartRate() {
        return heartRate;
    }

    public MutableLiveData<String> getLastTime() {
        return lastTime;
    }

    /**
     * 根据一个日期，找到它的周一和周日的日期
     *
     * @param date yyyyMMdd格式的日期
     * @return [0] 周一，[1] 周日，日期字符串格式为yyyyMMdd
     */
    public String[] getWeekRange(String date) {
        // If the date fails to parse, the exception is only printed and d stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);

        // Steps back one day at a time until Monday, at most six steps, then adds 6 days to reach
        // Sunday. For example, a Thursday steps back 3 days to Monday, and Sunday is that Monday
        // plus 6. A Monday input skips the loop.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        String monday = sdf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        String sunday = sdf.format(calendar.getTime());

        String[] ret = new String[2];
        ret[0] = monday;
        ret[1] = sunday;
        return ret;
    }


    public MutableLiveData<Boolean> getFetching() {
        return fetching;
    }

    public MutableLiveData<Boolean> getIsToday() {
        return isToday;
    }

    public MutableLiveData<String> getMinValue() {
        return minValue;
    }

    public MutableLiveData<String> getMaxValue() {
        return maxValue;
    }

    /**
     * Posts the placeholder list rather than null, unlike reset.
     */
    public void resetHistogram() {
        histogram.postValue(emptyHistogram());
    }

    /**
     * 判断是不是今天
     *
     * @param date yyyyMMdd格式的日期
     */
    public void checkToday(String date) {
        // Compares the parsed date with the current date through TimeUtil.isTheSameDay. An
        // unparsable string throws RuntimeException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            boolean isSameDay = TimeUtil.isTheSameDay(d, new Date());
            isToday.postValue(isSameDay);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
