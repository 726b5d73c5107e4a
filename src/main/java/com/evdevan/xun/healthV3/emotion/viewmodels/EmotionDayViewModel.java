/*
 * Fetches one day of emotion data for a chosen device, turns it into chart series, a pie map and
 * text, and exposes each result as LiveData for a view to observe. loadFromCloud sends the request
 * on a background thread, and a reply whose code is 1 goes to handleResponse. handleResponse
 * builds either half-hour bars or a raw line series, depending on the focused watch's device type,
 * then posts a summary, pie counts, the key and a tip. dayItems and lineItems keep the last parsed
 * series between calls, and getKeyDescription reads dayItems, so handleResponse fills it before
 * building the tip. Every update uses postValue because the parsing runs off the main thread.
 */
package com.evdevan.xun.healthV3.emotion.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HistogramEntry;
import com.welderex.wear.EmotionBar;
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

/**
 * 情绪日视图模型，负责加载“情绪日”数据、饼图数据、总结等。
 */
public class EmotionDayViewModel extends ViewModel {

    /**
     * Last bar series built by convertHourData; it is replaced on each response with histogram
     * data and emptied by clearData.
     */
    private List<EmotionBar> dayItems = new ArrayList<>();
    /**
     * Last line series built by convertLineData, used only for "SW779" watches.
     */
    private List<HistogramEntry> lineItems = new ArrayList<>();
    private MutableLiveData<String> summaryTxt = new MutableLiveData<>();

    private MutableLiveData<List<EmotionBar>> dayItemsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<HistogramEntry>> lineItemsLiveData = new MutableLiveData<>();

    /**
     * Key value taken from the response, or -1 after clearData.
     */
    private MutableLiveData<Integer> keyLiveData = new MutableLiveData<>();
    /**
     * Pie counts keyed by the first number of each "pie" entry; null marks the empty state.
     */
    private MutableLiveData<HashMap<Integer, Integer>> pieDataLiveData = new MutableLiveData<>();
    private MutableLiveData<String> tipLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> todayLiveData = new MutableLiveData<>();
    /**
     * Posted true when the request stream completes or errors, whether or not any data arrived.
     */
    private MutableLiveData<Boolean> doneLiveData = new MutableLiveData<>();
    /**
     * Posted true when a request starts and false when no network is available.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();


    /**
     * Parses one "seconds,value" entry: appending three zeros turns the Unix seconds into a
     * milliseconds string for TimeUtil.unixTimeToDate. The time is stored as a 17-digit local
     * yyyyMMddHHmmssSSS string, which is the form isTheSameDay parses back. An entry without a
     * comma, or with a non-integer value, throws.
     */
    private HistogramEntry convertData(String dataStr) {
        String[] items = dataStr.split(",");
        Date date = TimeUtil.unixTimeToDate(items[0] + "000");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String timeStr = sdf.format(date);
        return new HistogramEntry(timeStr, Integer.parseInt(items[1]));
    }

    /**
     * Splits the day into 48 half-hour slots and keeps one bar per slot, with the slot number as
     * the bar's index. Bars are added in slot order, so the last bar belongs to the latest slot
     * that has data. Every entry is rescanned for every slot, so the cost is 48 times the entry
     * count.
     */
    private List<EmotionBar> convertHourData(JSONArray hourinfos) {
        List<EmotionBar> hourBars = new ArrayList<>();
        int step_time = 30;
        int daymins = 24 * 60;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        // 按30分钟一个时间段划分，每个时间段保留最后一条数据
        for (int min_start = 0; min_start < daymins; min_start += step_time) {
            // Slot number 0 to 47: an entry at 09:40 is minute 580, which falls in the slot
            // starting at 570, giving index 19.
            int indexHour = min_start / step_time;
            int min_end = min_start + step_time;
            for (int i = 0; i < hourinfos.size(); i++) {
                String itemStr = (String) hourinfos.get(i);
                String[] items = itemStr.split(",");
                Date tmpdate = TimeUtil.unixTimeToDate(items[0] + "000");
                int cur_min = minuteOfDay(tmpdate);
                if (cur_min < min_start || cur_min >= min_end) continue;

                String curTime = sdf.format(tmpdate);
                // Within a slot, each later entry in array order overwrites the value and time of
                // the bar made by the first entry, so the last entry in the array wins, not the
                // latest timestamp.
                int pos = hasLabel(indexHour, hourBars);
                if (pos == -1) {
                    EmotionBar hideBar = new EmotionBar(curTime, Integer.parseInt(items[1]));
                    hideBar.setIndex(indexHour);
                    hourBars.add(hideBar);
                } else {
                    hourBars.get(pos).setValue(Integer.parseInt(items[1]));
                    hourBars.get(pos).setTime(curTime);
                }
            }
        }
        return hourBars;
    }

    /**
     * Keeps every entry as a line point in array order, then drops only the final point when its
     * day of month differs from startDate's. At most one trailing point is removed.
     */
    private List<HistogramEntry> convertLineData(JSONArray hourinfos, String startDate) {
        List<HistogramEntry> lineBars = new ArrayList<>();
        for (int i = 0; i < hourinfos.size(); i++) {
            lineBars.add(convertData((String) hourinfos.get(i)));
        }
        if (lineBars.size() > 0) {
            String curDate = lineBars.get(lineBars.size() - 1).getTime();
            if (!isTheSameDay(curDate, startDate)) {
                lineBars.remove(lineBars.size() - 1);
            }
        }
        return lineBars;
    }

    /**
     * Builds the tip as a main text, a newline and a sub text. The main text comes from the mood
     * type with the largest pie count, with missing types counted as 0. A sub text is added when
     * count 4, or failing that count 3, is at least 25 and the key differs from the main type. For
     * counts {1:30, 2:30, 3:10, 4:30} and key 2, max is 30, type 4 wins the tie, and count 4's 30
     * selects the first sub text. With no sub text the tip ends in a bare newline.
     */
    private String getKeyDescription(BralalorApp app, HashMap<Integer, Integer> pieData, int key) {
        String tip = "";
        List<EmotionBar> lineDataList = dayItems;
        if (pieData != null && lineDataList != null) {
            String mainTip = "";
            String subTip = "";
            Integer excitedCount = pieData.get(1) != null ? pieData.get(1) : 0;
            Integer normalCount = pieData.get(2) != null ? pieData.get(2) : 0;
            Integer tiredCount = pieData.get(3) != null ? pieData.get(3) : 0;
            Integer lowCount = pieData.get(4) != null ? pieData.get(4) : 0;
            int max = Math.max(Math.max(Math.max(lowCount, tiredCount), normalCount), excitedCount);
            // 占比相同时按 4、3、2、1 的顺序取主要情绪
            int maxType;
            if (max == lowCount) {
                maxType = 4;
                mainTip = app.getString(2131888208);
            } else if (max == tiredCount) {
                maxType = 3;
                mainTip = app.getString(2131888209);
            } else if (max == normalCount) {
                maxType = 2;
                mainTip = app.getString(2131888210);
            } else {
                maxType = 1;
                mainTip = app.getString(2131888207);
            }
            LogUtil.e("dbg lowPer = " + lowCount);
            if (lowCount >= 25 && key != maxType) {
                subTip = app.getString(2131888211);
            } else if (tiredCount >= 25 && key != maxType) {
                subTip = app.getString(2131888212);
            }
            tip = mainTip + "\n" + subTip;
        } else {
            tip = "--";
        }
        return tip;
    }

    /**
     * Minute of day, 0 to 1439, in the default time zone, so every entry lands in exactly one of
     * the 48 slots.
     */
    private int minuteOfDay(Date tmpdate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpdate);
        int min = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return min;
    }

    /**
     * Linear search for the bar whose index equals the given slot; returns its list position, or
     * -1 when there is none.
     */
    private int hasLabel(int hour, List<EmotionBar> hideList) {
        int pos = -1;
        for (int i = 0; i < hideList.size(); i++) {
            int item_hour = hideList.get(i).getIndex();
            if (hour == item_hour) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * One-entry placeholder with time "0" and value -1; -1 matches no case in getMoodDesc, so a
     * summary built from it reads "--".
     */
    private List<HistogramEntry> buildEmptyLineData() {
        List<HistogramEntry> resultList = new ArrayList<>();
        HistogramEntry info = new HistogramEntry("0", -1);
        resultList.add(info);
        return resultList;
    }

    /**
     * The same one-entry placeholder for the bar chart.
     */
    private List<EmotionBar> buildEmptyDayData() {
        List<EmotionBar> resultList = new ArrayList<>();
        EmotionBar info = new EmotionBar("0", -1);
        resultList.add(info);
        return resultList;
    }

    /**
     * Parses curDate in convertData's 17-digit form and startDate as yyyyMMdd, then compares their
     * day-of-month fields. A string in the wrong form is rethrown as RuntimeException.
     */
    private boolean isTheSameDay(String curDate, String startDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date1 = null;
        Date date2TheNewestDate = null;
        Calendar calendar1 = Calendar.getInstance();
        try {
            date1 = sdf.parse(curDate);
            date2TheNewestDate = sdf2.parse(startDate);
            calendar1.setTime(date1);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        Calendar calendar4latestDate = Calendar.getInstance();
        calendar4latestDate.setTime(date2TheNewestDate);
        int day2 = calendar4latestDate.get(Calendar.DAY_OF_MONTH);
        return day1 == day2;
    }

    /**
     * 将云端返回的数据进行如下操作
     * 1、数据解析
     * 2、数据格式判断，如果数据为空则显示空数据状态图
     */
    private void handleResponse(BralalorApp app, JSONObject responseData, String startDate) {
        //解析时间段和情绪等级的json
        JSONArray hourinfos = ((JSONArray) responseData.get("histogram"));
        // The focused watch's device type picks the chart: "SW779" uses the line series and
        // lineItemsLiveData, and any other type uses the bars and dayItemsLiveData.
        boolean is779 = "SW779".equals(app.getCurUser().getFocusWatch().getDeviceType());
        //有时间段的情绪等级数据，则正常显示方图或柱状图
        if (hourinfos != null && hourinfos.size() > 0) {
            //柱状图数据
            dayItems = convertHourData(hourinfos);
            // dayItems is rebuilt above for both device types because getKeyDescription checks it
            // when the pie is parsed below.
            String desc = null;
            if (is779) {
                LogUtil.e("parseData dataLinelist: " + lineItems);
                lineItems = convertLineData(hourinfos, startDate);
                // If convertLineData dropped the only point, the placeholder keeps get(size - 1)
                // valid and the summary becomes "--".
                if (lineItems.isEmpty()) {
                    lineItems = buildEmptyLineData();
                }
                desc = getMoodDesc(app, lineItems.get(lineItems.size() - 1).getValue());
                lineItemsLiveData.postValue(lineItems);
            } else {
                LogUtil.e("parseData datalist: " + dayItems);
                // dayItems cannot be empty here, since every entry's minute of day falls in a slot
                // and creates or updates a bar; the last bar is the latest slot.
                desc = getMoodDesc(app, dayItems.get(dayItems.size() - 1).getValue());
                dayItemsLiveData.postValue(dayItems);
            }
            summaryTxt.postValue(desc);
        } else {
            //无数据，显示无数据状态图
            if (is779) {
                lineItemsLiveData.postValue(buildEmptyLineData());
            } else {
                dayItemsLiveData.postValue(buildEmptyDayData());
            }
        }

        //解析获取饼图值
        JSONArray pieInfos = ((JSONArray) responseData.get("pie"));
        LogUtil.e("dbg array = " + pieInfos.toJSONString());
        // Each pie entry is "type,count"; a repeated type keeps the last count.
        if (pieInfos.size() > 0) {
            HashMap<Integer, Integer> barDataMap = new HashMap<>();
            int i;
            for (i = 0; i < pieInfos.size(); i++) {
                String dataStr = (String) pieInfos.get(i);
                LogUtil.e("dbg array item = " + dataStr);
                String[] items = dataStr.split(",");
                int key0 = Integer.parseInt(items[0]);
                int value0 = Integer.parseInt(items[1]);
                barDataMap.put(key0, value0);
            }
            pieDataLiveData.postValue(barDataMap);
            // The key is converted through its string form and parsed as an int, then posted and
            // passed to getKeyDescription, where it decides whether a sub text is added.
            String happyKey = responseData.get("key") + "";
            keyLiveData.postValue(Integer.parseInt(happyKey));
            String keyDesc = getKeyDescription(app, barDataMap, Integer.parseInt(happyKey));
            tipLiveData.postValue(keyDesc);
        } else {//当无数据时，设置空数据状态
            tipLiveData.postValue("--");
            pieDataLiveData.postValue(null);
        }
    }

    /**
     * 检测某天是否是今天
     */
    public void checkToday(String currentSelectTime) {
        // Parses the selected day as yyyyMMdd and posts whether it is the current date according
        // to TimeUtil.isTheSameDay. A malformed string is rethrown as RuntimeException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date1 = formatter.parse(currentSelectTime);
            boolean isToday = TimeUtil.isTheSameDay(date1, new Date());
            todayLiveData.postValue(isToday);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Resets bars to null, pie to null, key to -1, and tip and summary to "--", then empties
        // both backing lists.
        dayItemsLiveData.postValue(null);
        pieDataLiveData.postValue(null);
        keyLiveData.postValue(-1);
        tipLiveData.postValue("--");
        summaryTxt.postValue("--");
        dayItems.clear();
        lineItems.clear();
    }

    /**
     * 从云端读取数据
     */
    public void loadFromCloud(BralalorApp app, String startDate, String currentId, Context context) {
        //当前网络不可到达，更新界面显示
        if (app.getNetService() == null || !app.getNetService().isNetworkAvailable()) {
            // Without a network service or connection no request is sent; loading is turned off
            // and the pie and tip show the empty state.
            loadingLiveData.postValue(false);
            pieDataLiveData.postValue(null);
            tipLiveData.postValue("--");
            return;
        }
        loadingLiveData.postValue(true);
        // The request body sends type 0 here, against 2 in EmotionMonthViewModel; eid is
        // currentId, with the user's eid, the session token and a fixed key of 5.
        JSONObject joRequestInfo = new JSONObject();
        joRequestInfo.put("startDate", startDate);
        joRequestInfo.put("eid", currentId);
        joRequestInfo.put("appEid", app.getCurUser().getEid());
        joRequestInfo.put("sid", app.getToken());
        joRequestInfo.put("type", 0);
        joRequestInfo.put("key", 5);
        // Both subscribe and observe run on new threads, so the HTTP call and handleResponse run
        // off the main thread, which is why every update uses postValue.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The URL is a fixed literal when EnvChecker.isTestEnv(context) is true, otherwise
                // ApiConfig.HEALTH_DATA_URL. On failure only a log line is written, and onComplete
                // is still called, so doneLiveData fires either way.
                HttpWorks.HttpWorksResponse r = HttpWorks.httpPost(EnvChecker.isTestEnv(context) ? "https://apptest.health-service.example/hsdata/V2/hcxl/healthyData" : ApiConfig.HEALTH_DATA_URL, joRequestInfo.toJSONString());
                if (r.isSuccess()) {
                    String response = r.data;
                    emitter.onNext(response);
                } else {
                    LogUtil.e("EmotionDayViewModel", "http post err. " + r);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String resp) {
                // Null bodies and bodies that ToolUtils.isNumberic accepts are ignored. Any other
                // body must parse to a JSON object whose "code" is the Integer 1 before its "data"
                // object reaches handleResponse.
                if (resp != null && !ToolUtils.isNumberic(resp)) {
                    Object parsed = JSONValue.parse(resp);
                    if (!(parsed instanceof JSONObject)) {
                        LogUtil.e("getDataFromCloud err. unexpected body");
                        return;
                    }
                    JSONObject json = (JSONObject) parsed;
                    Integer code = (Integer) json.get("code");
                    if (code != null && code.intValue() == 1) {
                        JSONObject jdata = (JSONObject) json.get("data");
                        //解析云端数据
                        handleResponse(app, jdata, startDate);
                    } else {
                        LogUtil.e("getDataFromCloud err.code=" + code);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : " + e.getMessage());
                // An error also ends the load by posting done.
                doneLiveData.postValue(true);
            }

            @Override
            public void onComplete() {
                doneLiveData.postValue(true);
            }
        });

    }

    public MutableLiveData<Integer> getKeyLiveData() {
        return keyLiveData;
    }

    public MutableLiveData<HashMap<Integer, Integer>> getPieDataLiveData() {
        return pieDataLiveData;
    }

    public MutableLiveData<String> getTipLiveData() {
        return tipLiveData;
    }

    public MutableLiveData<List<EmotionBar>> getDayItemsLiveData() {
        return dayItemsLiveData;
    }

    /**
     * Maps mood types 1 to 4 to string resources; any other value, including the -1 placeholder,
     * gives "--".
     */
    public String getMoodDesc(BralalorApp app, int type_emotion) {
        String moodDesc = "--";
        switch (type_emotion) {
            case 1:
                moodDesc = app.getString(2131888342);
                break;
            case 2:
                moodDesc = app.getString(2131888345);
                break;
            case 3:
                moodDesc = app.getString(2131888344);
                break;
            case 4:
                moodDesc = app.getString(2131888343);
                break;
            default:
                break;
        }
        return moodDesc;
    }

    public MutableLiveData<List<HistogramEntry>> getLineItemsLive() {
        return lineItemsLiveData;
    }

    public MutableLiveData<Boolean> getDoneTime() {
        return doneLiveData;
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getTodayLiveData() {
        return todayLiveData;
    }

    public MutableLiveData<String> getSummaryTxt() {
        return summaryTxt;
    }

    /**
     * 显示空图
     */
    public void showEmptyState(boolean is779) {
        // Posts the placeholder to the series the caller picks; is779 must match the device-type
        // choice in handleResponse for the chart on screen to receive it.
        if (is779) {
            lineItemsLiveData.postValue(buildEmptyLineData());
        } else {
            dayItemsLiveData.postValue(buildEmptyDayData());
        }
    }
}
