/*
 * Loads one week of four-part brain scores from the health data service and exposes them to the UI
 * as LiveData. loadFromCloud sends the request on a background thread. A successful body with code
 * 1 flows through updateFromData, which parses each histogram row, merges the rows into one bean
 * and derives an average score. All results are published with postValue, so observers receive
 * them on the main thread whichever thread produced them. getWeekRange and checkSameDay are date
 * helpers for picking the Monday-to-Sunday span and for checking whether a yyyyMMdd key is today.
 */
package com.evdevan.xun.healthV3.brain.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.BrainBean;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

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

public class WeekBrainViewModel extends ViewModel {
    private MutableLiveData<List<BrainBean>> histograms = new MutableLiveData<>();
    private MutableLiveData<BrainBean> averageHistogram = new MutableLiveData<>();
    private MutableLiveData<Integer> score = new MutableLiveData<>();
    private MutableLiveData<Boolean> sameDay = new MutableLiveData<>();
    /**
     * Set to true when the request stream ends, whether by completion or by error; the offline
     * early return in loadFromCloud does not set it.
     */
    private MutableLiveData<Boolean> loadFinished = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Adds the four category values of a merged bean and divides by the number of rows merged,
     * using integer division. For example, two rows of 24, 40, 16 and 32 merge to 48, 80, 32 and
     * 64, giving 224 / 2 = 112.
     */
    private int averageScore(BralalorApp app, BrainBean brainBeans, int count) {
        return (brainBeans.getEmotion().getValue() + brainBeans.getBrain().getValue() + brainBeans.getHeart().getValue() + brainBeans.getBody().getValue()) / count;
    }

    /**
     * Each element must be a String of a label followed by four comma-separated integers. A
     * non-string element throws ClassCastException, a short row throws
     * ArrayIndexOutOfBoundsException and a non-numeric field throws NumberFormatException. Every
     * raw value is multiplied by 8, so the row x,3,5,2,4 gives 24, 40, 16 and 32.
     */
    private List<BrainBean> parseHistograms(JSONArray array) {
        List<BrainBean> brainBeans = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            String str = (String) array.get(i);
            String[] sp = str.split(",");
            BrainBean b = new BrainBean(sp[0]);
            int emotion = Integer.parseInt(sp[1]);
            int brain = Integer.parseInt(sp[2]);
            int heart = Integer.parseInt(sp[3]);
            int body = Integer.parseInt(sp[4]);
            b.getEmotion().setValue(emotion * 2 * 4);
            b.getBrain().setValue(brain * 2 * 4);
            b.getHeart().setValue(heart * 2 * 4);
            b.getBody().setValue(body * 2 * 4);
            brainBeans.add(b);
        }
        return brainBeans;
    }

    /**
     * Needs a non-empty list, because the first entry supplies the label of the merged bean;
     * updateFromData guarantees this. Each entry's four values are passed to addValue on a fresh
     * bean, and averageScore then treats the results as totals.
     */
    private BrainBean mergeHistograms(List<BrainBean> brainBeans) {
        String d = brainBeans.get(0).getDate();
        BrainBean each = new BrainBean(d);
        for (int i = 0; i < brainBeans.size(); i++) {
            BrainBean b = brainBeans.get(i);
            each.getEmotion().addValue(b.getEmotion().getValue());
            each.getBrain().addValue(b.getBrain().getValue());
            each.getHeart().addValue(b.getHeart().getValue());
            each.getBody().addValue(b.getBody().getValue());
        }
        return each;
    }

    /**
     * A missing or empty histogram posts score -1 and a null average, which differs from the 0
     * that clearData posts. In that case histograms keeps its previous value.
     */
    private void updateFromData(BralalorApp app, JSONObject result) {
        JSONArray histogram = (JSONArray) result.get("histogram");
        if (histogram == null || histogram.size() <= 0) {
            score.postValue(-1);
            averageHistogram.postValue(null);

            return;
        }
        List<BrainBean> brainBeans = parseHistograms(histogram);
        BrainBean one = mergeHistograms(brainBeans);
        int averageScore = averageScore(app, one, brainBeans.size());
        histograms.postValue(brainBeans);
        averageHistogram.postValue(one);
        score.postValue(averageScore);
    }

    /**
     * Resets the displayed data; score becomes 0 here, while an empty server result leads to -1.
     */
    public void clearData() {
        histograms.postValue(null);
        averageHistogram.postValue(null);
        score.postValue(0);
    }

    public MutableLiveData<Integer> getScore() {
        return score;
    }

    public MutableLiveData<List<BrainBean>> getHistograms() {
        return histograms;
    }

    public MutableLiveData<BrainBean> getAverageHistogram() {
        return averageHistogram;
    }

    /**
     * With no network service, or one that is not connected, it posts loading false and a null
     * average and returns without a request, so loadFinished is not posted on that path.
     */
    public void loadFromCloud(BralalorApp app, String startTime, String endTime, Context context) {
        if (app.getNetService() == null || !app.getNetService().isConnected()) {
            loading.postValue(false);
            averageHistogram.postValue(null);
            return;
        }

        loading.postValue(true);
        JSONObject params = new JSONObject();
        params.put("startDate", startTime);
        params.put("eid", endTime);
        params.put("appEid", app.getCurUser().getEid());
        params.put("sid", app.getToken());
        params.put("type", 1);
        params.put("key", 2);

        // The HTTP call runs inside subscribe on a new thread. A failed response is only logged,
        // and onComplete is emitted either way, so the observer marks the load finished even when
        // no data arrived.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                        String serverUrl;
                        // EnvChecker selects the test endpoint in a test environment; otherwise
                        // the address from ApiConfig is used.
                        if(EnvChecker.isTestEnv(context)){
                            serverUrl = "https://apptest.health-data.example/hsdata/V2/hcxl/healthyData";
                        }else{
                            serverUrl = ApiConfig.HEALTHY_DATA_URL;

                        }
                        HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(serverUrl, params.toJSONString());
                        if (response.isSuccess()) {
                            emitter.onNext(response.data);
                        } else {
                            LogUtil.e("WeekBrainViewModel", "http post err. " + response);
                        }
                        emitter.onComplete();
                    }
                }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Null bodies, and bodies that ToolUtils.isNumberic accepts, are skipped
                        // without a log. The parsed body must be a JSON object whose code is 1;
                        // its data object is then passed to updateFromData.
                        if (s != null && !ToolUtils.isNumberic(s)) {
                            Object parsed = JSONValue.parse(s);
                            if (!(parsed instanceof net.minidev.json.JSONObject)) {
                                LogUtil.e("getDataFromCloud err. unexpected body");
                                return;
                            }
                            net.minidev.json.JSONObject body = (net.minidev.json.JSONObject) parsed;
                            Integer err = (Integer) body.get("code");
                            if (err != null && err == 1) {
                                net.minidev.json.JSONObject df = (net.minidev.json.JSONObject) body.get("data");
                                updateFromData(app, df);
                            } else {
                                LogUtil.e("getDataFromCloud err.code=" + err);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onErroe : " + e.getMessage());
                        // An error also ends the load, so observers of loadFinished are released
                        // on failure as well as on success.
                        loadFinished.postValue(true);
                    }

                    @Override
                    public void onComplete() {
                        loadFinished.postValue(true);
                    }
                });
    }

    public MutableLiveData<Boolean> getLoadFinished() {
        return loadFinished;
    }

    /**
     * Returns the Monday on or before the given yyyyMMdd day and the Sunday six days after it,
     * both in the same format. It steps back one day at a time until the calendar reads Monday,
     * then adds six days. A Wednesday steps back two days; a Monday does not move.
     */
    public String[] getWeekRange(String day) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 创建Calendar对象并设置日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 获取本周的第一天
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1);
        }
        String d1 = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        String d2 = dateFormat.format(calendar.getTime());
        return new String[]{d1, d2};
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getSameDay() {
        return sameDay;
    }

    /**
     * Parses key as yyyyMMdd and posts whether TimeUtil.isTheSameDay matches it with the current
     * time. A key that cannot be parsed is rethrown as an unchecked RuntimeException.
     */
    public void checkSameDay(String key) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            boolean b = TimeUtil.isTheSameDay(dateFormat.parse(key), new Date());
            sameDay.postValue(b);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
