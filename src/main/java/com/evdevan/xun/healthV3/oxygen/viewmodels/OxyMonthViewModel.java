/*
 * Fetches one month of per-day readings from the health data server and exposes them as display
 * strings and chart entries through LiveData. loadFromCloud checks the network, posts loading and
 * sends a JSON request with type 2 on a new thread. It hands a reply with code 1 to
 * applyCloudData. applyCloudData formats the latest date with formatLastTime, derives min, max and
 * value strings, and turns the histogram array into entries keyed by day of month through
 * buildHistogram. finishedLiveData is posted when a request completes or fails, but not on the
 * offline path.
 */
package com.evdevan.xun.healthV3.oxygen.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.OxyDayEntry;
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

public class OxyMonthViewModel extends ViewModel {
    /**
     * Entries keyed by day of month, a single placeholder entry when there is no data, or null
     * after reset.
     */
    private MutableLiveData<List<OxyDayEntry>> histogramLiveData = new MutableLiveData<>();
    private MutableLiveData<String> lastTimeLiveData = new MutableLiveData<>();
    private MutableLiveData<String> valueLiveData = new MutableLiveData<>();
    private MutableLiveData<String> minLiveData = new MutableLiveData<>();
    private MutableLiveData<String> maxLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> sameDayLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> finishedLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Joins month and day of month with resource strings and no zero padding. Calendar.MONTH is
     * zero-based, hence the +1. Example: the 7th day of the third month gives "3", the month text,
     * "7", then the day text.
     */
    private String formatLastTime(BralalorApp app, String lastTime) {
        Date date = TimeUtil.unixTimeToDate(lastTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return month + app.getString(R.string.month) + day + app.getString(R.string.day_s);
    }

    /**
     * Each element must be "yyyyMMdd,int,int", and the two ints go to OxyDayEntry in that order. A
     * bad date part throws ParseException, a short row ArrayIndexOutOfBoundsException, and a
     * non-integer NumberFormatException. Output keeps input order, with no sorting by day.
     */
    private List<OxyDayEntry> buildHistogram(JSONArray histogramUnixTime) throws ParseException {
        List<OxyDayEntry> entryList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        OxyDayEntry oxyDayEntry;
        // One Calendar is reused; setTime replaces its date on each pass.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < histogramUnixTime.size(); i++) {
            String str = (String) histogramUnixTime.get(i);
            String[] subStr = str.split(",");
            oxyDayEntry = new OxyDayEntry(subStr[0], Integer.parseInt(subStr[1]), Integer.parseInt(subStr[2]));
            // The date string is parsed again only to read the day of month. An entry dated the
            // 15th gets x index 15, so indexes run from 1 to 31.
            Date dateTime = simpleDateFormat.parse(subStr[0]);
            calendar.setTime(dateTime);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            oxyDayEntry.setXIndex(day);
            entryList.add(oxyDayEntry);
        }
        return entryList;
    }

    private List<OxyDayEntry> emptyHistogram() {
        List<OxyDayEntry> emptyList = new ArrayList<>();
        // Label "0" with -1 for both numbers marks an entry with no reading.
        emptyList.add(new OxyDayEntry("0", -1, -1));
        return emptyList;
    }

    /**
     * When lastTime is missing or empty, the numbers are ignored: min and value show "--" and max
     * is blank. Otherwise a missing min or value shows "--" and a missing max shows blank.
     */
    private void applyCloudData(BralalorApp app, JSONObject data, String startDate) {
        Integer max = (Integer) data.get("max");
        Integer min = (Integer) data.get("min");
        Integer cur = (Integer) data.get("value");
        String lastTime = (String) data.get("lastTime");
        lastTimeLiveData.postValue(lastTime == null || lastTime.equals("") ? "--" : formatLastTime(app, lastTime));
        if (lastTime == null || lastTime.isEmpty()) {
            minLiveData.postValue("--");
            maxLiveData.postValue("");
            valueLiveData.postValue("--");
        } else {
            minLiveData.postValue(min == null ? "--" : String.valueOf(min));
            maxLiveData.postValue(max == null ? "" : String.valueOf(max));
            valueLiveData.postValue(cur == null ? "--" : String.valueOf(cur));
        }
        JSONArray histogramList = (JSONArray) data.get("histogram");
        if (histogramList == null || histogramList.size() <= 0) {
            histogramLiveData.postValue(emptyHistogram());
        } else {
            try {
                List<OxyDayEntry> list = buildHistogram(histogramList);
                histogramLiveData.postValue(list);
            } catch (ParseException e) {
                // A malformed histogram date is rethrown unchecked from inside the observer's
                // onNext.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Sets shown values to "--" and the chart to null; the loading, finished and same-day flags
     * are untouched.
     */
    public void reset() {
        histogramLiveData.postValue(null);
        lastTimeLiveData.postValue("--");
        valueLiveData.postValue("--");
        minLiveData.postValue("--");
        maxLiveData.postValue("--");
    }

    /**
     * With no net service or no connection, placeholders are posted, loading goes false, and the
     * method returns with no request and no finished post.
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
        // type 2 here; the day model sends 0 and the week model 1.
        sendData.put("type", 2);
        sendData.put("key", 1);
        // The POST runs on a new thread and the callbacks on another, so every LiveData write uses
        // postValue rather than setValue, which needs the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String url = EnvChecker.isTestEnv(context) ? "https://apptest.healthdata.example/hsdata/V2/hcxl/healthyData" : ApiConfig.healthyDataServer;
                HttpWorks.HttpWorksResponse httpWorksResponse = HttpWorks.httpPost(url, sendData.toJSONString());
                // A failure is only logged and emits nothing; the stream still completes. An
                // exception from httpPost goes to onError, so finished is posted either way.
                if (httpWorksResponse.isSuccess()) {
                    emitter.onNext(httpWorksResponse.data);
                } else {
                    LogUtil.e("OxyMonthViewModel", "http post err. " + httpWorksResponse);
                }
                emitter.onComplete();

            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String data) {
                // Null replies and those ToolUtils.isNumberic accepts are ignored; the parsed
                // reply must be a JSON object, and only code 1 leads to applyCloudData.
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
                // Logged, then finished is posted just as on completion.
                LogUtil.e("onErroe : " + e.getMessage());
                finishedLiveData.postValue(true);
            }

            @Override
            public void onComplete() {
                finishedLiveData.postValue(true);
            }
        });
    }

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

    public MutableLiveData<List<OxyDayEntry>> getHistogramLiveData() {
        return histogramLiveData;
    }

    public MutableLiveData<String> getMinLiveData() {
        return minLiveData;
    }

    public MutableLiveData<String> getMaxLiveData() {
        return maxLiveData;
    }

    /**
     * Posts the placeholder entry, whereas reset posts null.
     */
    public void resetHistogram() {
        histogramLiveData.postValue(emptyHistogram());
    }

    /**
     * startDate must match yyyyMMdd, or the ParseException is rethrown unchecked to the caller.
     * The parsed date is compared with now via TimeUtil.isTheSameDay.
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
