/*
 * Fetches one day's readings from the health data server and turns them into display strings and
 * chart points published through LiveData. loadFromCloud checks the network, posts loading, builds
 * a JSON request and runs the POST on a new thread. A reply with code 1 goes to applyCloudData,
 * which formats the latest time, min, max and value, and builds chart points through
 * buildHistogram and minutesOfDay. reset, resetHistogram and checkSameDay post values directly
 * without a request.
 */
package com.evdevan.xun.healthV3.oxygen.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.OxygenTimePoint;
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

public class OxyDayViewModel extends ViewModel {
    /**
     * Chart points ordered by half-hour slot when data exists, a single placeholder point when
     * there is none, and null after reset.
     */
    private MutableLiveData<List<OxygenTimePoint>> histogramLiveData = new MutableLiveData<>();
    private MutableLiveData<String> valueLiveData = new MutableLiveData<>();
    private MutableLiveData<String> minLiveData = new MutableLiveData<>();
    private MutableLiveData<String> maxLiveData = new MutableLiveData<>();
    private MutableLiveData<String> lastTimeLiveData = new MutableLiveData<>();
    /**
     * Written only by checkSameDay; true when the requested date is today.
     */
    private MutableLiveData<Boolean> sameDayLiveData = new MutableLiveData<>();
    /**
     * Posted true when a request ends, by completion or by error; nothing in this class posts
     * false.
     */
    private MutableLiveData<Boolean> finishedLiveData = new MutableLiveData<>();
    /**
     * Set true when a request starts and false only on the offline path.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Each array element is a string "unixTime,value"; the value must parse as an int or
     * NumberFormatException is thrown. The outer loop scans the whole array once per slot, so the
     * result is sorted by slot and keeps input order within a slot.
     */
    private List<OxygenTimePoint> buildHistogram(JSONArray histogramUnixTime) {
        List<OxygenTimePoint> entryList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        // 一天分为48个半小时时段
        for (int timeSlot = 0; timeSlot < 48; timeSlot++) {
            // Slot bounds in minutes from midnight, start inclusive and end exclusive.
            // minutesOfDay returns 0 to 1439 and the 48 slots cover exactly that range, so every
            // reading lands in one slot and the list has as many points as the input. Example: a
            // reading at 13:45 gives 825, which falls in slot 27, covering 810 to 839.
            int startTime = timeSlot * 30;
            int endTime = (timeSlot + 1) * 30;
            for (int i = 0; i < histogramUnixTime.size(); i++) {
                String str = (String) histogramUnixTime.get(i);
                String[] subStr = str.split(",");
                Date date = TimeUtil.unixTimeToDate(subStr[0]);
                int curMin = minutesOfDay(date);
                if (curMin >= startTime && curMin < endTime) {
                    // The label keeps the reading's date and time to the minute, in the default
                    // time zone.
                    String showDate = simpleDateFormat.format(date);
                    OxygenTimePoint oxyValue = new OxygenTimePoint(showDate, Integer.parseInt(subStr[1]));
                    oxyValue.setTimeSlot(timeSlot);
                    entryList.add(oxyValue);
                }
            }
        }
        return entryList;
    }

    /**
     * Renders a Unix time string as a zero-padded 24-hour clock, so 9:05 becomes "09:05".
     */
    private String formatTime(String lastTime) {
        Date date = TimeUtil.unixTimeToDate(lastTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return (hour >= 10 ? String.valueOf(hour) : "0" + hour) + ":" + (minute >= 10 ? String.valueOf(minute) : "0" + minute);
    }

    /**
     * Minutes since local midnight, 0 to 1439; 13:45 gives 13 * 60 + 45 = 825.
     */
    private int minutesOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    //没有数据时显示一个x坐标
    private List<OxygenTimePoint> emptyHistogram() {
        // The -1 value marks the point as having no reading.
        List<OxygenTimePoint> emptyList = new ArrayList<>();
        emptyList.add(new OxygenTimePoint("0", -1));
        return emptyList;
    }

    /**
     * When lastTime is missing or empty, the numbers are ignored: min and value show "--" and max
     * is blank. Otherwise each missing number shows "--". A missing or empty histogram array gives
     * the placeholder point.
     */
    private void applyCloudData(BralalorApp app, JSONObject data, String startDate) {
        Integer max = (Integer) data.get("max");
        Integer min = (Integer) data.get("min");
        Integer cur = (Integer) data.get("value");
        String lastTime = (String) data.get("lastTime");
        lastTimeLiveData.postValue(lastTime == null || lastTime.equals("") ? "--" : formatTime(lastTime));
        if (lastTime == null || lastTime.isEmpty()) {
            minLiveData.postValue("--");
            maxLiveData.postValue("");
            valueLiveData.postValue("--");
        } else {
            minLiveData.postValue(min == null ? "--" : String.valueOf(min));
            maxLiveData.postValue(max == null ? "--" : String.valueOf(max));
            valueLiveData.postValue(cur == null ? "--" : String.valueOf(cur));
        }
        JSONArray histogramList = (JSONArray) data.get("histogram");
        if (histogramList != null && histogramList.size() > 0) {
            List<OxygenTimePoint> list = buildHistogram(histogramList);
            histogramLiveData.postValue(list);
        } else {
            histogramLiveData.postValue(emptyHistogram());
        }
    }

    /**
     * Sets the shown values to "--" and the chart to null; the loading, finished and same-day
     * flags are left as they are.
     */
    public void reset() {
        histogramLiveData.postValue(null);
        lastTimeLiveData.postValue("--");
        valueLiveData.postValue("--");
        minLiveData.postValue("--");
        maxLiveData.postValue("--");
    }

    /**
     * With no net service or no connection, placeholders are posted and the method returns without
     * a request, so finishedLiveData is not posted on that path.
     */
    public void loadFromCloud(BralalorApp app, String startDate, String eid, Context context) {
        if (app.getNetService() == null || !app.getNetService().isConnected()) {
            loadingLiveData.postValue(false);
            lastTimeLiveData.postValue("--");
            minLiveData.postValue("--");
            maxLiveData.postValue("");
            valueLiveData.postValue("--");
            histogramLiveData.postValue(emptyHistogram());
            return;
        }
        loadingLiveData.postValue(true);
        JSONObject sendData = new JSONObject();
        sendData.put("startDate", startDate);
        sendData.put("eid", eid);
        sendData.put("appEid", app.getCurUser().getEid());
        sendData.put("sid", app.getToken());
        // type is 0 here, against 1 in the week model and 2 in the month model; key is 1 in all
        // three.
        sendData.put("type", 0);
        sendData.put("key", 1);
        // The POST runs on one new thread and the observer callbacks on another, so every LiveData
        // write uses postValue; setValue would need the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String url = EnvChecker.isTestEnv(context) ? "https://apptest.healthdata.example/hsdata/V2/hcxl/healthyData" : ApiConfig.healthyDataServer;
                // An exception thrown by httpPost ends the stream through onError instead of
                // onComplete.
                HttpWorks.HttpWorksResponse httpWorksResponse = HttpWorks.httpPost(url, sendData.toJSONString());
                // A failed POST is only logged and emits nothing, but the stream still completes,
                // so finished is posted.
                if (httpWorksResponse.isSuccess()) {
                    emitter.onNext(httpWorksResponse.data);
                } else {
                    LogUtil.e("OxyDayViewModel", "http post err. " + httpWorksResponse);
                }
                emitter.onComplete();

            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String data) {
                // Null replies and replies that ToolUtils.isNumberic accepts are skipped; the rest
                // must parse to a JSON object, and only code 1 reaches applyCloudData.
                if (data != null && !ToolUtils.isNumberic(data)) {
                    JSONObject resultJSONObject = (JSONObject) JSONValue.parse(data);
                    Integer code = (Integer) resultJSONObject.get("code");
                    if (code != null && code == 1) {
                        JSONObject dataList = (JSONObject) resultJSONObject.get("data");
                        applyCloudData(app, dataList, startDate);
                    } else {
                        LogUtil.e("getDataFromCloud err.code=" + code);
                    }

                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and still post finished, so observers see the end of every
                // request either way.
                LogUtil.e("onErroe : " + e.getMessage());
                finishedLiveData.postValue(true);
            }

            @Override
            public void onComplete() {
                finishedLiveData.postValue(true);
            }
        });
    }

    /**
     * The getters return the MutableLiveData objects themselves, so callers both observe them and
     * could post to them.
     */
    public MutableLiveData<Boolean> getFinishedLiveData() {
        return finishedLiveData;
    }

    public MutableLiveData<String> getValueLiveData() {
        return valueLiveData;
    }

    public MutableLiveData<String> getLastTimeLiveData() {
        return lastTimeLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getSameDayLiveData() {
        return sameDayLiveData;
    }

    public MutableLiveData<List<OxygenTimePoint>> getHistogramLiveData() {
        return histogramLiveData;
    }

    public MutableLiveData<String> getMinLiveData() {
        return minLiveData;
    }

    public MutableLiveData<String> getMaxLiveData() {
        return maxLiveData;
    }

    /**
     * Posts the one-point placeholder chart, whereas reset posts null.
     */
    public void resetHistogram() {
        histogramLiveData.postValue(emptyHistogram());
    }

    /**
     * startDate must match yyyyMMdd; a ParseException is rethrown unchecked on the calling thread.
     * The parsed date is compared with the current time by TimeUtil.isTheSameDay.
     */
    public void checkSameDay(String startDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date selectedDate = null;
        try {
            selectedDate = simpleDateFormat.parse(startDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        boolean isSameDay = TimeUtil.isTheSameDay(selectedDate, new Date());
        sameDayLiveData.postValue(isSameDay);
    }
}
