/*
 * Fetches one week of emotion statistics from a health-data HTTP endpoint and exposes the results
 * as LiveData for a screen to observe. requestWeek checks the network, marks loading, builds a
 * JSON request body and runs the POST on a new thread through RxJava. onNext parses the reply and
 * passes its data object to applyCloudData, which fills weekData through buildWeekList and
 * parseDay, then fills keyText and pieData. loadDone is posted when the stream completes or fails.
 * Every LiveData write uses postValue because the callbacks run off the main thread; getWeekRange
 * and checkToday are helpers that work on yyyyMMdd strings.
 */
package com.evdevan.xun.healthV3.emotion.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.HttpWorks;
import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.WeekStat;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class EmotionWeekViewModel extends ViewModel {

    /**
     * Holds seven per-day entries when the reply has a histogram, the single placeholder from
     * emptyWeek when it has none, or null after reset.
     */
    private MutableLiveData<List<WeekStat>> weekData = new MutableLiveData<>();
    private MutableLiveData<String> keyText = new MutableLiveData<>();
    /**
     * Maps the first number of each "k,v" pie string to the second number; null when there is no
     * pie data or no network.
     */
    private MutableLiveData<HashMap<Integer, Integer>> pieData = new MutableLiveData<>();
    private MutableLiveData<Boolean> todayFlag = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoadDone() {
        return loadDone;
    }

    private MutableLiveData<Boolean> loadDone = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<String> getKeyText() {
        return keyText;
    }

    /**
     * 重置pie中数据，待重新加载时不再显示上次数据
     */
    public void reset(){
        weekData.postValue(null);
        pieData.postValue(null);
        keyText.postValue("--");
    }

    /**
     * 请求并加载一周数据
     */
    public void requestWeek(final BralalorApp app, final String startDate, String eid, final Context ctx){
        // In this early return loadDone is not posted, so only loading and pieData observers see a
        // change.
        if(app.getNetService() == null || !app.getNetService().isNetworkAvailable()) {
            loading.postValue(false);
            pieData.postValue(null);
            return;
        }

        loading.postValue(true);

        final JSONObject upJson = new JSONObject();
        upJson.put("startDate",startDate);
        upJson.put("eid",eid);
        upJson.put("appEid",app.getCurUser().getEid());
        upJson.put("sid",app.getToken());
        upJson.put("type",1);
        upJson.put("key", 5);//情绪为5
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // In the test environment the fixed test host is used; otherwise the configured
                // ApiConfig.healthDataUrl.
                String url = EnvChecker.isTestEnv(ctx) ? "https://apptest.example/hsdata/V2/hcxl/healthyData" : ApiConfig.healthDataUrl;
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url, upJson.toJSONString());
                // On failure nothing is emitted but onComplete still runs, so observers get
                // loadDone without any data change.
                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                }else {
                    LogUtil.e(EmotionWeekViewModel.class.getSimpleName(),"http post err. "+response);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String s) {
                // A null body or a purely numeric body is ignored, leaving week, pie and key text
                // as they were.
                if (s != null && !ToolUtils.isNumberic(s)) {
                    Object parsed = JSONValue.parse(s);
                    if (!(parsed instanceof JSONObject)) {
                        LogUtil.e("getDataFromCloud err. unexpected body");
                        return;
                    }
                    JSONObject json = (JSONObject) parsed;
                    Integer code = (Integer) json.get("code");
                    // Only code 1 counts as success; a missing or different code is logged and no
                    // data is applied.
                    if (code!=null && code==1) {
                        JSONObject data = (JSONObject) json.get("data");
                        applyCloudData(app, data, startDate);
                    } else {
                        LogUtil.e("getDataFromCloud err.code="+code);
                    }
                }
            }

            @Override
            public void onComplete() {
                loadDone.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : " + e.getMessage());
                loadDone.postValue(true);
            }
        });
    }

    public MutableLiveData<List<WeekStat>> getWeekData(){
        return weekData;
    }

    /**
     * Keys 1 to 4 map to string resources; any other value gives "--".
     */
    public String keyLabel(BralalorApp app,int key){
        String res ="--";
        switch (key){
            case 1:
                res = app.getString(R.string.health_fatigue);
                break;
            case 2:
                res = app.getString(R.string.health_sweek);
                break;
            case 3:
                res = app.getString(R.string.health_bad_body_spec);
                break;
            case 4:
                res = app.getString(R.string.health_sweek_value);
                break;
        }
        return res;
    }

    /**
     * weekMonday is the startDate given to requestWeek; element 0 of TimeUtil.getMondaySunday for
     * it is taken as the first of the seven days.
     */
    private void applyCloudData(BralalorApp app, JSONObject data,String weekMonday) {
        final JSONArray histogram = (JSONArray) data.get("histogram");
        if(histogram != null && histogram.size() > 0){
            List<WeekStat> week = buildWeekList((JSONArray) data.get("histogram"), TimeUtil.getMondaySunday(weekMonday)[0]);
            weekData.postValue(week);
        }else{
            weekData.postValue(emptyWeek());
        }

        final Integer key = (Integer) data.get("key");
        // A reply without a key shows "--", the same text reset uses.
        keyText.postValue(key!=null ? keyLabel(app,key) : "--");
        final JSONArray pie = (JSONArray) data.get("pie");
        if(pie != null && pie.size() > 0){
            HashMap<Integer, Integer> stat = new HashMap<>();
            for (int i = 0; i < pie.size(); i++) {
                // Each entry must be "k,v", for example "3,12" stores 3 -> 12; a repeated k keeps
                // the later value, and a malformed entry throws from split or parseInt.
                final String s = (String) pie.get(i);
                String[] split = s.split(",");
                stat.put(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
            pieData.postValue(stat);
        }else{
            pieData.postValue(null);
        }
    }

    /**
     * The date "0" and the -1 counts let observers tell this "no histogram" case apart from real
     * days, which buildWeekList fills with zeros.
     */
    private List<WeekStat> emptyWeek() {
        List<WeekStat> empty = new ArrayList<>();
        empty.add(new WeekStat("0", -1,-1,-1,-1));
        return empty;
    }

    /**
     * @param monday 星期一日期
     */
    private List<WeekStat> buildWeekList(JSONArray data, String monday) {
        List<WeekStat> ret = new ArrayList<>();
        List<WeekStat> stats = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            final String o = (String) data.get(i);
            stats.add(parseDay(o));
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            final Date date = sdf.parse(monday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            for (int i = 0; i < 7; i++) {
                String d = sdf.format(calendar.getTime());
                boolean found = false;
                for (int j = 0; j < stats.size(); j++) {
                    WeekStat weekStat = stats.get(j);
                    if(d.equals(weekStat.getDate())){
                        ret.add(weekStat);
                        found = true;
                        break;
                    }
                }
                if(!found){
                    ret.add(new WeekStat(d, 0,0,0,0));
                }
                // Adding to DAY_OF_YEAR lets Calendar roll over month and year ends.
                calendar.add(Calendar.DAY_OF_YEAR,1);
            }

        } catch (ParseException e) {
            // A monday that does not parse as yyyyMMdd is rethrown unchecked on the worker thread.
            throw new RuntimeException(e);
        }

        return ret;
    }

    /**
     * Expects "date,a,b,c,d"; fewer than five fields or a non-numeric count throws.
     */
    private WeekStat parseDay(String o){
        String[] split = o.split(",");
        WeekStat stat = new WeekStat(split[0], Integer.parseInt(split[1]),
                Integer.parseInt(split[2]), Integer.parseInt(split[3]), Integer.parseInt(split[4]));
        return stat;
    }

    /**
     * 获得星期一与星期天的日期
     */
    public String[] getWeekRange(String dateStr) {
        String[] ret = new String[2];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        while (true) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) break;
            calendar.add(Calendar.DATE, -1);
        }
        ret[0] = sdf.format(calendar.getTime());

        calendar.add(Calendar.DATE, 6);
        ret[1] = sdf.format(calendar.getTime());
        return ret;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getTodayFlag() {
        return todayFlag;
    }

    public MutableLiveData<HashMap<Integer, Integer>> getPieData() {
        return pieData;
    }


    /**
     * Posts whether the yyyyMMdd date falls on the current day, as TimeUtil.isTheSameDay judges
     * it; text that does not parse is rethrown unchecked.
     */
    public void checkToday(String dateText) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            final Date date = sdf.parse(dateText);
            boolean sameDay = TimeUtil.isTheSameDay(date,new Date());
            todayFlag.postValue(sameDay);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
