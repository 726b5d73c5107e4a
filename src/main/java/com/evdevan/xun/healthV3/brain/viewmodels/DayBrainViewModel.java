/*
 * Loads one day of readings for a device from a remote endpoint and turns them into a histogram
 * list, per-category minute totals, a label for the latest reading and a localized text analysis,
 * each published through its own LiveData. fetchFromCloud checks the network, builds a JSON
 * request and posts it on a new thread. A reply with code 1 goes to applyData, which calls
 * parseEntries, buildStats, typeLabel and buildAnalysis in turn. finished is posted true once the
 * stream completes or fails. Every update uses postValue because it can run off the main thread.
 */
package com.evdevan.xun.healthV3.brain.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HistogramEntry;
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

import java.text.DecimalFormat;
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

public class DayBrainViewModel extends ViewModel {

    /**
     * Label for the type of the last kept entry; reset sets "--" and applyData leaves it unchanged
     * when the histogram is missing or empty.
     */
    private MutableLiveData<String> summary = new MutableLiveData<>();//今日状态
    /**
     * Parsed entries, the single-entry placeholder from emptyEntries when there is no data or no
     * network, or null after reset.
     */
    private MutableLiveData<List<HistogramEntry>> entries = new MutableLiveData<>();//原始数据
    /**
     * Per-category minute totals; null when there is no histogram, no network, or after reset.
     */
    private MutableLiveData<BrainBean> stats = new MutableLiveData<>();//时段统计
    /**
     * Holds buildAnalysis output, "--" when the histogram is missing, and "" after reset or when
     * all totals are zero.
     */
    private MutableLiveData<String> analysis = new MutableLiveData<>();
    private MutableLiveData<Boolean> isToday = new MutableLiveData<>();
    /**
     * Posted true from both onComplete and onError; a failed HTTP response still completes the
     * stream, so this also fires then.
     */
    private MutableLiveData<Boolean> finished = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    //生成文字分析
    private String buildAnalysis(BralalorApp app,int hpCount,int mpCount,
                                 int apCount,int spCount){
        //一共多少分钟
        int totalMinute = hpCount+mpCount+apCount+spCount;
        // An empty day yields no text, and this return also keeps the ratios below from dividing
        // by zero.
        if (totalMinute==0){
            return "";
        }
        //生成具体的分析
        //建议级别 0、1、2：由 apCount 的占比和是否有 spCount 决定
        int level = 0;
        // Level 2 needs both sp minutes and an ap share above 28%; for example hp 40, mp 40, ap 40
        // and sp 8 give 40/128 ≈ 0.31, so level 2.
        if (spCount>0&&apCount/(float)totalMinute>0.28){
            level = 2;
        }else if (apCount/(float)totalMinute>0.28||spCount>0){
            // Level 1 means exactly one of the two conditions holds; level 0 means sp is zero and
            // the ap share is at most 28%.
            level = 1;
        }
        // Same four resource ids that typeLabel uses for types 0 to 3, so both texts name
        // categories alike.
        String hpLabel = app.getString(2131888754);
        String mpLabel = app.getString(2131888752);
        String apLabel = app.getString(2131888753);
        String spLabel = app.getString(2131888757);
        String totalStr = app.getString(2131888303,formatDuration(app,totalMinute));
        String highStr = app.getString(2131888316,hpLabel,formatDuration(app,hpCount));
        String midStr = app.getString(2131888316,mpLabel,formatDuration(app,mpCount));
        String aStr = app.getString(2131888316,apLabel,formatDuration(app,apCount));
        String sStr = app.getString(2131888316,spLabel,formatDuration(app,spCount));
        // Each suggestion joins a shared template, filled with the category label, to a suffix
        // that depends on the category.
        String suggestationHpStr = app.getString(2131888317,hpLabel)+app.getString(2131888309);
        String suggestationMpStr = app.getString(2131888317,mpLabel)+app.getString(2131888305);
        String suggestationApStr = app.getString(2131888317,apLabel)+app.getString(2131888306);
        String alertStr = app.getString(2131888392);
        String finalStr = "";
        // Level 0 has no sp minutes, so only hp, mp and ap are listed; the suggestion follows the
        // largest of the three, and ties go to ap first, then mp.
        if (level==0){

            finalStr = totalStr+highStr+midStr+aStr;
            if (apCount>=mpCount&&apCount>=hpCount){
                finalStr = finalStr + suggestationApStr;
            }else if (mpCount>=apCount&&mpCount>=hpCount){
                finalStr = finalStr + suggestationMpStr;
            }else{
                finalStr = finalStr + suggestationHpStr;
            }
        }else if (level==1){
            // Here the ap share is at most 28%, so the text pairs the largest of ap, mp and hp
            // with the sp line, using the same tie order as level 0.
            if (spCount>0){
                String suggestionsSuf = app.getString(2131888307);
                if (apCount>=mpCount&&apCount>=hpCount){
                    finalStr = totalStr+aStr+sStr+suggestationApStr+"\n"+alertStr+suggestionsSuf;
                }else if (mpCount>=apCount&&mpCount>=hpCount){
                    finalStr = totalStr+midStr+sStr+suggestationMpStr+"\n"+alertStr+suggestionsSuf;
                }else{
                    finalStr = totalStr+highStr+sStr+suggestationHpStr+"\n"+alertStr+suggestionsSuf;
                }
            }else{
                // Here the ap share is above 28% and sp is zero, so the ap line always shows and
                // the suggestion picks only between mp and hp, with ties going to mp.
                String suggestionsSuf = app.getString(2131888306);
                if (mpCount>=hpCount){
                    finalStr = totalStr+midStr+aStr+suggestationMpStr+"\n"+alertStr+suggestionsSuf;
                }else{
                    finalStr = totalStr+highStr+aStr+suggestationHpStr+"\n"+alertStr+suggestionsSuf;
                }
            }
        }else{
            // The prefix names the largest of all four categories; ties go to sp, then ap, then
            // mp.
            String suggestionsSuf = app.getString(2131888307);
            String suggestionsPre;
            if (spCount>=hpCount&&spCount>=mpCount&&spCount>=apCount){
                suggestionsPre = app.getString(2131888317,spLabel);
            } else if (apCount>=hpCount&&apCount>=mpCount){
                suggestionsPre = app.getString(2131888317,apLabel);
            }else if (mpCount>=hpCount){
                suggestionsPre = app.getString(2131888317,mpLabel);
            }else{
                suggestionsPre = app.getString(2131888317,hpLabel);
            }
            // Level 2 always lists ap and sp, whichever category the prefix names.
            finalStr = totalStr+aStr+sStr+suggestionsPre+"\n"+alertStr+suggestionsSuf;
        }
        return finalStr;
    }
    //解析每一条记录
    private HistogramEntry parseEntry(String data){
        // Expects "time,type". The time goes through TimeUtil.unixTimeToDate and the type through
        // Integer.parseInt, so a missing field or a non-numeric type throws.
        String[] itemData = data.split(",");
        Date date = TimeUtil.unixTimeToDate(itemData[0]);
        // The 17-digit pattern must match the one isSameDay uses to parse getTime() back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String label = sdf.format(date);
        return  new HistogramEntry(label,Integer.parseInt(itemData[1]));
    }
    //统计 分钟
    private BrainBean buildStats(String dateStr, List<HistogramEntry> entries) {
        BrainBean stats = new BrainBean(dateStr);

        // Each entry adds 8 minutes to the bucket for its type; 3 entries of type 0 and 1 of type
        // 2 give hp 24 and ap 8. Any type other than 0, 1 or 2, including -1, counts toward sp.
        for (int i=0;i<entries.size();i++){
            HistogramEntry entry = entries.get(i);
            int score = entry.getType();
            if (score==0){
                stats.getHp().add(8);
            }else if (score ==1){
                stats.getMp().add(8);
            }else if (score==2){
                stats.getAp().add(8);
            }else{
                stats.getSp().add(8);
            }
        }

        return stats;
    }

    //网络数据
    private List<HistogramEntry> parseEntries(JSONArray dataArray,String dateStr) {
        List<HistogramEntry> list = new ArrayList<>();
        for (int i=0;i<dataArray.size();i++){
            // Each element is cast to String, so a non-string element throws ClassCastException.
            String item = (String) dataArray.get(i);
            list.add(parseEntry(item));
        }

        //最后一条数据不在参数日期当天时移除
        if (list.size()>0){
            // Only the last entry is checked against the requested day; earlier entries are kept
            // whatever their time.
            HistogramEntry lastEntry=list.get(list.size()-1);
            boolean needRemove = !isSameDay(lastEntry.getTime(),dateStr);
            if (needRemove)
                list.remove(list.size()-1);
        }
        return list;
    }

    /**
     * Splits minutes into hours and remainder; 135 gives "2", the hour unit, "15" and the minute
     * unit. "#0" prints whole numbers with no grouping.
     */
    private String formatDuration(BralalorApp app,int totalMins){
        int hours = totalMins/60;
        int mins = totalMins%60;
        DecimalFormat df = new DecimalFormat("#0");
        String hourStr =df.format(hours);
        String minStr = df.format(mins);
        return hourStr + app.getString(2131891248) + minStr+app.getString(2131891259);
    }

    private List<HistogramEntry> emptyEntries(){
        List<HistogramEntry> emptyEntries = new ArrayList<>();
        // Type -1 falls outside 0 to 3, so typeLabel maps it to "--".
        emptyEntries.add(new HistogramEntry("0",-1));
        return emptyEntries;
    }

    /**
     * Compares only the day-of-month field of each parsed date; the first argument uses the full
     * timestamp pattern and the second uses yyyyMMdd.
     */
    private boolean isSameDay(String dateStr,String yyMMdd){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        Calendar c = Calendar.getInstance();
        try {
            Date d =sdf.parse(dateStr);
            Date compareDate = sdfDay.parse(yyMMdd);
            c.setTime(d);
            int day1 = c.get(Calendar.DAY_OF_MONTH);
            c.setTime(compareDate);
            int day2 = c.get(Calendar.DAY_OF_MONTH);
            return day1==day2;
        } catch (ParseException e) {
            // A date that does not match its pattern is rethrown unchecked, so it escapes to the
            // caller.
            throw new RuntimeException(e);
        }
    }


    private void applyData(BralalorApp app,JSONObject data,String date){
        JSONArray histogram = (JSONArray) data.get("histogram");
        if (histogram!=null&&histogram.size()>0){
            List<HistogramEntry> hists = parseEntries(histogram,date);
            BrainBean brainBean = buildStats(date,hists);
            entries.postValue(hists);
            stats.postValue(brainBean);
            // Uses -1 when parseEntries dropped the only entry, so the summary becomes "--".
            String statusStr = typeLabel(app,hists.isEmpty()?-1:hists.get(hists.size()-1).getType());
            summary.postValue(statusStr);
            // The four bucket values are minutes from buildStats, so buildAnalysis sees multiples
            // of 8.
            String analysisStr = buildAnalysis(app,
                    brainBean.getHp().getValue(),
                    brainBean.getMp().getValue(),
                    brainBean.getAp().getValue(),
                    brainBean.getSp().getValue());
            analysis.postValue(analysisStr);
        }else{
            // The placeholder keeps observers on a non-null list; summary is not updated in this
            // branch.
            entries.postValue(emptyEntries());
            stats.postValue(null);
            analysis.postValue("--");
        }
    }

    /**
     * Null entries here differ from the placeholder posted when data is empty or the network is
     * down.
     */
    public void reset(){
        entries.postValue(null);
        stats.postValue(null);
        analysis.postValue("");
        summary.postValue("--");
    }

    public MutableLiveData<String> getAnalysis(){
        return analysis;
    }

    public MutableLiveData<List<HistogramEntry>> getEntries() {
        return entries;
    }

    public MutableLiveData<BrainBean> getStats() {
        return stats;
    }

    /**
     * startDate is a yyyyMMdd string, sent as a request field and reused by applyData to drop a
     * trailing entry from another day.
     */
    public void fetchFromCloud(BralalorApp app,final String startDate,final String deviceId,Context ctx){

        // Without a network no request is made and finished is not posted; only loading, entries
        // and stats change.
        if (app.getNetService()==null||!app.getNetService().isNetworkAvailable()){
            loading.postValue(false);
            entries.postValue(emptyEntries());
            stats.postValue(null);
            return;
        }
        loading.postValue(true);
        // The request carries the device, the current user's eid, the session token, type 0 and
        // key 2.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("startDate",startDate);
        jsonObject.put("eid",deviceId);
        jsonObject.put("appEid", app.getCurUser().getEid());
        jsonObject.put("sid",app.getToken());
        jsonObject.put("type",0);
        jsonObject.put("key",2);
        //发请求
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The endpoint is picked by the environment check at subscribe time, on the worker
                // thread.
                boolean sandboxMode = EnvChecker.isTestEnv(ctx);
                String url =sandboxMode?"https://apptest.example/hsdata/V2/hcxl/healthyData":ApiConfig.STRESS;
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url,
                        jsonObject.toJSONString());
                // A failed response emits nothing but still completes, so finished goes true
                // without any data update.
                if (response.isSuccess()){
                    emitter.onNext(response.data);
                }else{
                    LogUtil.e("DayBrainViewModel", "http post err. "+response);
                }
                emitter.onComplete();
            }
        });
        // Both the HTTP call and the observer callbacks run on newly created threads, which is why
        // the LiveData fields use postValue.
        observable.observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String jsonStr) {
                // Null bodies, and bodies that ToolUtils.isNumberic accepts, are skipped without
                // any log.
                if (jsonStr!=null&&!ToolUtils.isNumberic(jsonStr)){
                    Object parsed = JSONValue.parse(jsonStr);
                    if (!(parsed instanceof JSONObject)) {
                        LogUtil.e("getDataFromCloud err. unexpected body");
                        return;
                    }
                    JSONObject json = (JSONObject) parsed;
                    //解析数据
                    Integer code = (Integer) json.get("code");
                    // Only code exactly 1 reaches applyData; any other code, or a missing one, is
                    // logged and nothing is posted.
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
                finished.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : "+e.getMessage());
                finished.postValue(true);
            }
        });

    }

    public MutableLiveData<Boolean> getFinished() {
        return finished;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getIsToday() {
        return isToday;
    }

    public MutableLiveData<String> getSummary() {
        return summary;
    }

    /**
     * Maps types 0 to 3 to their four labels; any other value gives "--".
     */
    public String typeLabel(BralalorApp app,int type){
        String hpLbl = app.getString(2131888754);
        String mpLbl = app.getString(2131888752);
        String apLbl = app.getString(2131888753);
        String spLbl = app.getString(2131888757);
        String label = "--";
        switch (type){
            case 0:
            label = hpLbl;
            break;

            case 1:
            label = mpLbl;
            break;

            case 2:
            label = apLbl;
            break;

            case 3:
            label = spLbl;
            break;
        }
        return label;
    }

    public void clearEntries() {
        entries.postValue(emptyEntries());
    }

    /**
     * Posts whether the yyyyMMdd date falls on the current day according to TimeUtil.isTheSameDay;
     * an unparsable date throws RuntimeException.
     */
    public void checkToday(String date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date dataDate = dateFormat.parse(date);
            boolean today = TimeUtil.isTheSameDay(dataDate,new Date());
            isToday.postValue(today);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }
}
