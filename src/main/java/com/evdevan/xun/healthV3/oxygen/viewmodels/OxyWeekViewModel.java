/*
 * Fetches one week of per-day readings from the health data server and exposes them as display
 * strings and chart entries through LiveData. loadFromCloud checks the network, posts loading and
 * sends a request with type 1 on a new thread. A reply with code 1 goes to applyCloudData, which
 * formats values and, through buildHistogram, maps each histogram row to a weekday index from 1 to
 * 7. getWeekRange separately computes the Monday-to-Sunday span around a date, and checkSameDay
 * compares a date with today.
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

public class OxyWeekViewModel extends ViewModel {
    /**
     * Entries indexed by weekday, or the single placeholder entry when there is no data and after
     * reset.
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
     * Month and day of month joined with resource strings, unpadded; Calendar.MONTH is zero-based,
     * so 1 is added.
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
     * Rows must be "yyyyMMdd,int,int", and the ints go to OxyDayEntry in order. A bad date throws
     * ParseException, a short row ArrayIndexOutOfBoundsException, and a non-integer
     * NumberFormatException. Entries keep input order.
     */
    private List<OxyDayEntry> buildHistogram(JSONArray histogramUnixTime) throws ParseException {
        List<OxyDayEntry> entryList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        OxyDayEntry oxyDayEntry;
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < histogramUnixTime.size(); i++) {
            String str = (String) histogramUnixTime.get(i);
            String[] subStr = str.split(",");
            oxyDayEntry = new OxyDayEntry(subStr[0], Integer.parseInt(subStr[1]), Integer.parseInt(subStr[2]));
            Date dateTime = simpleDateFormat.parse(subStr[0]);
            calendar.setTime(dateTime);
            // 周一为1，周日为7
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (day == 0) {
                day = 7;
            }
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
     * When lastTime is missing or empty, min and value show "--" and max is blank regardless of
     * the numbers. Otherwise a missing min or value shows "--" and a missing max shows blank. A
     * missing or empty histogram gives the placeholder.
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
                // A bad date row is rethrown unchecked from inside the observer's onNext.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Here the chart goes to the placeholder entry rather than null, unlike the day and month
     * models; the loading, finished and same-day flags are untouched.
     */
    public void reset() {
        histogramLiveData.postValue(emptyHistogram());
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
        // type 1 here; the day model sends 0 and the month model 2; key is 1 in each.
        sendData.put("type", 1);
        sendData.put("key", 1);
        // The POST runs on a new thread and the callbacks on another, which is why every LiveData
        // write uses postValue instead of setValue.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String url = EnvChecker.isTestEnv(context) ? "https://apptest.healthdata.example/hsdata/V2/hcxl/healthyData" : ApiConfig.healthyDataServer;
                HttpWorks.HttpWorksResponse httpWorksResponse = HttpWorks.httpPost(url, sendData.toJSONString());
                // A failure is only logged and emits nothing; the stream still completes. An
                // exception from httpPost reaches onError, so finished is posted in both cases.
                if (httpWorksResponse.isSuccess()) {
                    emitter.onNext(httpWorksResponse.data);
                } else {
                    LogUtil.e("OxyWeekViewModel", "http post err. " + httpWorksResponse);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String data) {
                // Null replies and those ToolUtils.isNumberic accepts are skipped; the parsed
                // reply must be a JSON object, and only code 1 reaches applyCloudData.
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
                // Logged, then finished is posted as on completion.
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

    /**
     * Returns the Monday and Sunday of the week holding startDate, both as yyyyMMdd. The loop
     * steps back a day at a time until DAY_OF_WEEK is 2, Calendar.MONDAY. It runs zero times for a
     * Monday and six times for a Sunday, and adding 6 then reaches that week's Sunday. Example:
     * from a Thursday it steps back 3 days, then forward 6.
     */
    public String[] getWeekRange(String startDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date selectedDate = null;
        try {
            selectedDate = simpleDateFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        while (week != 2) {
            calendar.add(Calendar.DATE, -1);
            week = calendar.get(Calendar.DAY_OF_WEEK);
        }
        String firstDay = simpleDateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        String lastDay = simpleDateFormat.format(calendar.getTime());
        return new String[]{firstDay, lastDay};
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
     * Posts the placeholder entry, the same chart value reset posts.
     */
    public void resetHistogram() {
        histogramLiveData.postValue(emptyHistogram());
    }

    /**
     * startDate must match yyyyMMdd, or the ParseException is rethrown unchecked to the caller.
     * The parsed date is compared with now via TimeUtil.isTheSameDay, and the result goes to
     * sameDayLiveData.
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
