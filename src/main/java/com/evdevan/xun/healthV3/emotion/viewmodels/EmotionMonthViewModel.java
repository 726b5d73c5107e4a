/*
 * Fetches one month of emotion data and exposes per-day bars, pie counts and a mood tip as
 * LiveData for a view. loadFromCloud sends the request with type 2 on a background thread, and a
 * reply whose code is 1 goes to handleResponse. handleResponse posts bars labelled by day of
 * month, a tip built from the response key through getMoodDesc, and a pie map. No parsed data is
 * kept in fields: each result goes straight to its LiveData through postValue, because parsing
 * runs off the main thread.
 */
package com.evdevan.xun.healthV3.emotion.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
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
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class EmotionMonthViewModel extends ViewModel {

    private MutableLiveData<String> summaryTxt = new MutableLiveData<>();

    /**
     * Per-day bars; a single ("0", -1) entry marks no data, and null follows clearData.
     */
    private MutableLiveData<ArrayList<EmotionBar>> monthItemsLiveData = new MutableLiveData<>();

    private MutableLiveData<HashMap<Integer, Integer>> pieDataLiveData = new MutableLiveData<>();
    private MutableLiveData<String> tipLiveData = new MutableLiveData<>();
    /**
     * Set only by checkToday.
     */
    private MutableLiveData<Boolean> todayLiveData = new MutableLiveData<>();
    /**
     * Posted true when the request stream completes or errors, whether or not data arrived.
     */
    private MutableLiveData<Boolean> doneLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * 显示空图
     */
    public void showEmptyDayItems() {
        // Posts the one-entry placeholder rather than null, so the chart shows its empty state.
        monthItemsLiveData.postValue(buildEmptyMonthData());
    }

    /**
     * Turns each "yyyyMMdd,value" entry into a bar labelled with its day of month, in array order;
     * an entry for the 15th with value 2 becomes ("15", 2). Any parse or format error is rethrown
     * as RuntimeException, which stops handleResponse before the tip and pie are posted.
     */
    private ArrayList<EmotionBar> convertDayData(JSONArray obj, String startDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        ArrayList<EmotionBar> listItems = new ArrayList<>();
        int i;
        try {
            for (i = 0; i < obj.size(); i++) {
                String dataStr = (String) obj.get(i);
                String[] items = dataStr.split(",");
                Date date = formatter.parse(items[0]);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day = calendar.get(Calendar.DAY_OF_MONTH);//day

                listItems.add(new EmotionBar(String.valueOf(day), Integer.parseInt(items[1])));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return listItems;
    }

    /**
     * One-entry placeholder with label "0" and value -1.
     */
    private ArrayList<EmotionBar> buildEmptyMonthData() {
        ArrayList<EmotionBar> resultList = new ArrayList<>();
        EmotionBar info = new EmotionBar("0", -1);
        resultList.add(info);
        return resultList;
    }

    /**
     * 将云端返回的数据进行如下操作
     * 1、数据解析
     * 2、数据格式判断，如果数据为空则显示空数据状态图
     */
    private void handleResponse(BralalorApp app, JSONObject responseData, String startDate) {
        //解析日期和情绪等级的json
        JSONArray datainfos = ((JSONArray) responseData.get("histogram"));
        //有日期的情绪等级数据，则正常显示方图或柱状图
        if (datainfos != null && datainfos.size() > 0) {
            ArrayList<EmotionBar> monthItems = convertDayData(datainfos, startDate);
            monthItemsLiveData.postValue(monthItems);
        } else {
            //无数据，显示无数据状态图
            monthItemsLiveData.postValue(buildEmptyMonthData());
        }
        // The tip is the mood text for the response key itself, read as an Integer; a missing key
        // gives "--".
        Integer key = (Integer) responseData.get("key");
        //更新情绪描述信息
        String keyDesc = key != null ? getMoodDesc(app, key) : "--";
        tipLiveData.postValue(keyDesc);
        //解析获取饼图值
        JSONArray pieInfos = ((JSONArray) responseData.get("pie"));
        // Pie entries are "type,count", and a repeated type keeps the last count. A missing or
        // empty array posts null.
        if (pieInfos != null && pieInfos.size() > 0) {
            HashMap<Integer, Integer> barDataMap = new HashMap<>();
            int i;
            for (i = 0; i < pieInfos.size(); i++) {
                String dataStr = (String) pieInfos.get(i);
                String[] items = dataStr.split(",");
                int key0 = Integer.parseInt(items[0]);
                int value0 = Integer.parseInt(items[1]);
                barDataMap.put(key0, value0);
            }
            pieDataLiveData.postValue(barDataMap);
        }else{
            //无数据，显示无数据状态图
            pieDataLiveData.postValue(null);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Posts null bars, a null pie and a "--" tip; loading, done and today keep their values.
        monthItemsLiveData.postValue(null);
        pieDataLiveData.postValue(null);
        tipLiveData.postValue("--");
    }

    /**
     * 从云端读取数据
     */
    public void loadFromCloud(BralalorApp app, String startDate, String currentId, Context context) {
        //当前网络不可到达，更新界面显示
        if (app.getNetService() == null || !app.getNetService().isNetworkAvailable()) {
            // With no network service or connection no request is sent; loading is turned off and
            // the pie is cleared, while bars and tip keep their last values.
            loadingLiveData.postValue(false);
            pieDataLiveData.postValue(null);
            return;
        }
        loadingLiveData.postValue(true);
        // Same request fields as EmotionDayViewModel except type, which is 2 here against 0 there.
        JSONObject joRequestInfo = new JSONObject();
        joRequestInfo.put("startDate", startDate);
        joRequestInfo.put("eid", currentId);
        joRequestInfo.put("appEid", app.getCurUser().getEid());
        joRequestInfo.put("sid", app.getToken());
        joRequestInfo.put("type", 2);
        joRequestInfo.put("key", 5);
        // Both subscribe and observe run on new threads, so the HTTP call and handleResponse run
        // off the main thread and every update uses postValue.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The URL is a fixed literal when EnvChecker.isTestEnv(context) is true, otherwise
                // ApiConfig.HEALTH_DATA_URL. A failed post only logs, and onComplete still runs,
                // so done is posted either way.
                HttpWorks.HttpWorksResponse r = HttpWorks.httpPost(EnvChecker.isTestEnv(context) ? "https://apptest.health-service.example/hsdata/V2/hcxl/healthyData" : ApiConfig.HEALTH_DATA_URL, joRequestInfo.toJSONString());
                if (r.isSuccess()) {
                    String response = r.data;
                    emitter.onNext(response);
                } else {
                    LogUtil.e("EmotionMonthViewModel", "http post err. " + r);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String resp) {
                // Null bodies and bodies that ToolUtils.isNumberic accepts are ignored. Other
                // bodies must parse to a JSON object whose "code" is the Integer 1 before its
                // "data" reaches handleResponse.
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

    /**
     * Maps mood types 1 to 4 to string resources; any other key gives "--".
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


    public MutableLiveData<ArrayList<EmotionBar>> getDayItemsLiveData() {
        return monthItemsLiveData;
    }

    public MutableLiveData<Boolean> getDoneTime() {
        return doneLiveData;
    }

    public MutableLiveData<String> getTipLiveData() {
        return tipLiveData;
    }

    public MutableLiveData<HashMap<Integer, Integer>> getPieDataLiveData() {
        return pieDataLiveData;
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getTodayLiveData() {
        return todayLiveData;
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
}
