/*
 * Loads a month of per-day category counts for a device, builds one BrainBean per day, sums them
 * into a month total, computes a daily average, and publishes each through LiveData.
 * fetchFromCloud runs the same network check, request and reply handling as the day view, but
 * sends type 2. A reply with code 1 reaches applyData, which calls parseMonthStats, then
 * mergeStats, then averageCount. finishedFlag is posted true when the stream completes or errors.
 */
package com.evdevan.xun.healthV3.brain.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.BrainBean;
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

public class MonthBrainViewModel extends ViewModel {
    /**
     * One BrainBean per histogram element, in reply order; null after reset.
     */
    private MutableLiveData<List<BrainBean>> monthStats = new MutableLiveData<>();//每天的统计数据
    /**
     * Month totals, titled with the first day's date; null when there is no histogram, no network,
     * or after reset.
     */
    private MutableLiveData<BrainBean> stats = new MutableLiveData<>();//月份统计
    /**
     * Holds the averageCount result, -1 when the histogram is empty, and 0 after reset.
     */
    private MutableLiveData<Integer> dayCount = new MutableLiveData<>();//日均
    private MutableLiveData<Boolean> isToday = new MutableLiveData<>();
    private MutableLiveData<Boolean> finishedFlag = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    //日均计算规则
    private int averageCount(BralalorApp app,BrainBean stat,String date,int dataDays){
        // Sums the four category totals of the merged month, all in minutes.
        int totalCount = stat.getHp().getValue()+stat.getMp().getValue()+stat.getAp().getValue()+stat.getSp().getValue();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date currentDate =sdf.parse(date);
            c.setTime(currentDate);
            c.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
            c.roll(Calendar.DAY_OF_MONTH, -1);
            c.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            // A date that does not match yyyyMMdd is rethrown unchecked.
            throw new RuntimeException(e);
        }
        // Integer division by the number of days received truncates; 1000 minutes over 30 days
        // gives 33. applyData calls this only with a non-empty list, so dataDays is at least 1.
        int dayc = totalCount/ (dataDays);
        return dayc;
    }

    private List<BrainBean> parseMonthStats(JSONArray monthStatsArray){
        int days = monthStatsArray.size();
        List<BrainBean> res = new ArrayList<>();
        for (int i=0;i<days;i++){
            // Each element reads "date,hp,mp,ap,sp"; counts are multiplied by 8, the same weight
            // per entry as the day view, so "x,3,0,1,0" gives hp 24 and ap 8.
            String item = (String) monthStatsArray.get(i);
            String[] itemData = item.split(",");
            BrainBean s = new BrainBean(itemData[0]);
            s.getHp().setValue(Integer.parseInt(itemData[1])*8);
            s.getMp().setValue(Integer.parseInt(itemData[2])*8);
            s.getAp().setValue(Integer.parseInt(itemData[3])*8);
            s.getSp().setValue(Integer.parseInt(itemData[4])*8);
            res.add(s);
        }
        return res;
    }

    /**
     * Needs a non-empty list, because the title comes from element 0; each category is summed
     * across all days.
     */
    private BrainBean mergeStats(List<BrainBean> stats){
        String monthDataTitle = stats.get(0).getDate();
        BrainBean statistics = new BrainBean(monthDataTitle);
        for (int i=0;i<stats.size();i++){
            BrainBean tmp = stats.get(i);
            statistics.getHp().add(tmp.getHp().getValue());
            statistics.getMp().add(tmp.getMp().getValue());
            statistics.getAp().add(tmp.getAp().getValue());
            statistics.getSp().add(tmp.getSp().getValue());
        }
        return statistics;
    }
    private void applyData(BralalorApp app,JSONObject data,String date){
        JSONArray histogram = (JSONArray) data.get("histogram");
        // Only a non-empty histogram reaches mergeStats and averageCount, which both depend on at
        // least one day.
        if (histogram!=null&&histogram.size()>0){
            List<BrainBean> monthStatistics = parseMonthStats(histogram);
            BrainBean statistics = mergeStats(monthStatistics);
            int dayc = averageCount(app,statistics,date,monthStatistics.size());
            monthStats.postValue(monthStatistics);
            MonthBrainViewModel.this.stats.postValue(statistics);
            dayCount.postValue(dayc);
        }else{
            // monthStats keeps its earlier value in this branch.
            MonthBrainViewModel.this.stats.postValue(null);
            dayCount.postValue(-1);
        }
    }

    public void reset(){
        monthStats.postValue(null);
        stats.postValue(null);
        dayCount.postValue(0);
    }
    public MutableLiveData<Integer> getDayCount() {
        return dayCount;
    }

    public MutableLiveData<List<BrainBean>> getMonthStats() {
        return monthStats;
    }

    public MutableLiveData<BrainBean> getStats() {
        return stats;
    }

    /**
     * Without a network only loading and stats are posted; dayCount, monthStats and finishedFlag
     * stay unchanged.
     */
    public void fetchFromCloud(BralalorApp app,final String startDate,final String deviceId,Context ctx){
        if (app.getNetService()==null||!app.getNetService().isNetworkAvailable()){
            loading.postValue(false);
            MonthBrainViewModel.this.stats.postValue(null);
            return;
        }
        loading.postValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("startDate",startDate);
        jsonObject.put("eid",deviceId);
        jsonObject.put("appEid", app.getCurUser().getEid());
        jsonObject.put("sid",app.getToken());
        // Type 2 makes the request differ from the day view's type 0; the other fields are the
        // same.
        jsonObject.put("type",2);
        jsonObject.put("key",2);
        //发请求
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                boolean sandboxMode = EnvChecker.isTestEnv(ctx);
                String url =sandboxMode?"https://apptest.example/hsdata/V2/hcxl/healthyData":ApiConfig.STRESS;
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url,
                        jsonObject.toJSONString());
                // A failed response emits nothing but still completes, so finishedFlag goes true
                // without a data update.
                if (response.isSuccess()){
                    emitter.onNext(response.data);
                }else{
                    LogUtil.e("MonthBrainViewModel", "http post err. "+response);
                }
                emitter.onComplete();
            }
        });
        // Work and callbacks run on new threads, so every update uses postValue.
        observable.observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String jsonStr) {
                // Null or numeric-only bodies are skipped; other bodies must parse to a JSON
                // object with code 1 before applyData runs.
                if (jsonStr!=null&&!ToolUtils.isNumberic(jsonStr)){
                    Object parsed = JSONValue.parse(jsonStr);
                    if (!(parsed instanceof JSONObject)) {
                        LogUtil.e("getDataFromCloud err. unexpected body");
                        return;
                    }
                    JSONObject json = (JSONObject) parsed;
                    //解析数据
                    Integer code = (Integer) json.get("code");
                    if (code!=null&&code==1){
                        //say success
                        JSONObject data = (JSONObject) json.get("data");
                        applyData(app,data,startDate);
                    }else{
                       LogUtil.e("getDataFromCloud err.code="+code);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Posted true on completion and on error alike, so observers cannot tell the two
                // apart from this flag.
                finishedFlag.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : "+e.getMessage());
                finishedFlag.postValue(true);
            }
        });

    }

    public MutableLiveData<Boolean> getIsFinished() {
        return finishedFlag;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getIsToday() {
        return isToday;
    }

    /**
     * Posts whether the yyyyMMdd date is the current day according to TimeUtil.isTheSameDay; a bad
     * date throws RuntimeException.
     */
    public void checkToday(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date d =sdf.parse(date);
            boolean today = TimeUtil.isTheSameDay(d,new Date());
            isToday.postValue(today);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }
}
