/*
 * Loads one month of pressure data for a watch and exposes it as LiveData: a histogram of daily
 * counts, a score, a min-max summary and a pie map. requestData sends the month request on a new
 * thread and hands the data object of a code 1 response to applyCloudData, which posts each part
 * with postValue. When the response has a histogram but no avg, the score is computed from the
 * histogram by averageScore. finishedFlag marks the end of each request that passes the network
 * check.
 */
package com.evdevan.xun.healthV3.pressure.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.HttpWorks.HttpWorksResponse;
import com.welderex.wear.NamedCountItem;
import com.kwad.sdk.R;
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

public class PressureMonthViewModel  extends ViewModel {
    private MutableLiveData<List<NamedCountItem>> histogramData=new MutableLiveData<>();
    private MutableLiveData<Integer> scoreData=new MutableLiveData<>();
    private MutableLiveData<HashMap<Integer,Integer>> pieData=new MutableLiveData<>();
    private MutableLiveData<String> summaryText=new MutableLiveData<>();
    private MutableLiveData<Boolean> todayFlag=new MutableLiveData<>();
    private MutableLiveData<Boolean> finishedFlag=new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingFlag=new MutableLiveData<>();
    // Average of the counts over the days that have data
    private int averageScore(List<NamedCountItem> data,String selectedDate){
        // Integer division truncates: counts 40, 55 and 62 sum to 157, and 157/3 gives 52. It is
        // only called with a non-empty histogram, so data.size() is not zero here.
        int total=0;
        for(int i=0;i< data.size();i++) {
            NamedCountItem item = data.get(i);
           total+=item.getCount();
        }
        int res=0;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date d=null;
        try {
            // selectedDate must parse as yyyyMMdd; otherwise the ParseException is rethrown
            // unchecked and no score is returned.
            d=sdf.parse(selectedDate);
            Calendar c=Calendar.getInstance();
            c.setTime(d);
            c.getActualMaximum(Calendar.DAY_OF_MONTH);
            res=total/data.size();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }


        return res;
    }
    private List<NamedCountItem> buildHistogram(JSONArray jsonArray){

        // Each entry is a "yyyyMMdd,count" string. One item is added per entry in the order
        // received, so days without an entry have no item.
        List<NamedCountItem> result=new ArrayList<>();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date d=null;
        try {
            Calendar c=Calendar.getInstance();
            for(int i=0;i<jsonArray.size();i++) {
                String s = (String) jsonArray.get(i);
                String[] mm = s.split(",");
                NamedCountItem item = new NamedCountItem(mm[0], Integer.parseInt(mm[1]));
                d=sdf.parse(mm[0]);
                c.setTime(d);
                // The index is the zero-based day of the month, so the 15th gets 14.
                item.setIndex((c.get(Calendar.DAY_OF_MONTH)-1));
                result.add(item);
            }
        } catch (ParseException e) {
            // A single unparseable date aborts the whole histogram with an unchecked exception.
            throw new RuntimeException(e);
        }

        return result;
    }
    private List<NamedCountItem> emptyHistogram(){
        List<NamedCountItem> itemList=new ArrayList<>();
        // The no-data placeholder: one item named "0" with count -1.
        NamedCountItem item1=new NamedCountItem("0",-1);
        itemList.add(item1);
        return itemList;

    }
    private void applyCloudData(BralalorApp context,JSONObject jsonObject,String type) {
        String data=(String)jsonObject.get("lastTime");
        // A missing or empty lastTime resets every output to its placeholder and stops.
        if(data==null || data.equals("")){
            summaryText.postValue("--");
            scoreData.postValue(-1);
            histogramData.postValue(emptyHistogram());
            pieData.postValue(null);
            return;
        }
        Integer max=(Integer) jsonObject.get("max");
        Integer min=(Integer) jsonObject.get("min");
        Integer avg=(Integer) jsonObject.get("avg");
        if(max!=null && min!=null) {
            // For example, min 20 and max 75 post "20-75".
            String rangeStr=min+"-"+max;
            summaryText.postValue(rangeStr);
    }else{
        summaryText.postValue("--");
    }

    JSONArray histogram=(JSONArray)jsonObject.get("histogram");
        if(histogram!=null && histogram.size()>0) {
        List<NamedCountItem> histogramData=buildHistogram(histogram);
        this.histogramData.postValue(histogramData);
        // A server avg takes priority. Without one, the score is the truncated mean of the daily
        // counts, so counts 40 and 61 give 50.
        if(avg!=null){
            scoreData.postValue(avg);
        }else {
            // type is the startDate string passed to requestData, and averageScore must be able to
            // parse it.
            int average = averageScore(histogramData,type);

            scoreData.postValue(average);
        }
    }else{

        this.histogramData.postValue(emptyHistogram());

        // With no histogram there is nothing to average, so the score is avg or -1.
        scoreData.postValue(avg==null?-1:avg);
    }

    JSONArray pie=(JSONArray)jsonObject.get("pie");
        // Pie entries are "key,value" integer pairs, and a repeated key keeps its last value.
        if(pie!=null && pie.size()>0){
        HashMap<Integer, Integer> mm=new HashMap<>();
        for(int i=0;i<pie.size();i++) {

            String s = (String)pie.get(i);
            String[] arr = s.split(",");
            mm.put(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));


        }
        pieData.postValue(mm);

    }else{
        this.pieData.postValue(null);
    }
}
    /**
     * The summary resets to "--" here, and the histogram becomes null rather than the placeholder.
     */
    public void clearData(){
            histogramData.postValue(null);
            pieData.postValue(null);
            scoreData.postValue(-1);
            summaryText.postValue("--");
    }

    public MutableLiveData<Integer> getScoreData() {
        return scoreData;
    }

    public void requestData(BralalorApp context, String type, String eid, Context content){
        // Without a connected network service, loadingFlag goes false, the pie is cleared, and
        // neither a request nor finishedFlag follows.
        if(context.getNetService()==null || !context.getNetService().isConnected()) {
            loadingFlag.postValue(false);
            pieData.postValue(null);
            return;
        }
        loadingFlag.postValue(true);
        JSONObject params=new JSONObject();
        // The caller's type argument is sent as startDate, while the request itself uses type 2.
        params.put("startDate",type);
        params.put("eid",eid);
        params.put("appEid",context.getCurUser().getEid());
        params.put("sid",context.getToken());
        params.put("type",2);
        params.put("key", 4);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // The test or production endpoint is chosen by EnvChecker for the given Context.
                HttpWorksResponse response =HttpWorks.httpPost(EnvChecker.isTestEnv(content)?
                        "https://apptest.wearapp.example/hsdata/V2/hcxl/healthyData":ApiConfig.HEALTH_DATA_URL, params.toJSONString());

                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                } else {
                    LogUtil.e("PressureMonthViewModel","http post err. "+response);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String tijian) {
                // Null or numeric bodies are ignored; only a JSON body with code 1 updates the
                // LiveData.
                if (tijian != null && !ToolUtils.isNumberic(tijian)) {
                    JSONObject jb = (JSONObject) JSONValue.parse(tijian);

                    Integer errCode = (Integer) jb.get("code");
                    if (errCode != null && errCode == 1) {

                        JSONObject jsonObject = (JSONObject) jb.get("data");
                        applyCloudData(context,jsonObject,type);
                    } else {
                        LogUtil.e("getDataFromCloud err.code=" + errCode);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : "+e.getMessage());
                // finishedFlag is posted on failure as well as on completion.
                finishedFlag.postValue(true);
            }

            @Override
            public void onComplete() {
                finishedFlag.postValue(true);
            }
        });
    }

    public MutableLiveData<Boolean> getFinishedFlag() {
        return finishedFlag;
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingFlag;
    }

    public MutableLiveData<Boolean> getTodayFlag() {
        return todayFlag;
    }

    public MutableLiveData<List<NamedCountItem>> getHistogramData() {
        return histogramData;
    }

    /**
     * 1 to 29, 30 to 59, 60 to 79 and 80 to 99 each map to their own string, and 0, -1 or 100 and
     * above give "--".
     */
    public String describeScore(BralalorApp context, int s){
        if(s>=1 && s<=29) {
            return context.getString(R.string.health_path_nomal);
        }
        else if(s>=30 && s<=59)  {
            return  context.getString(R.string.health_path_low);
        }
        else if(s>=60 && s<=79)  {
            return  context.getString(R.string.health_path_normal);
        }else if(s>=80 && s<=99){
            return  context.getString(R.string.health_path_high);
        }else
            return "--";
    }

    public MutableLiveData<HashMap<Integer, Integer>> getPieData() {
        return pieData;
    }
    public MutableLiveData<String> getSummaryText() {
        return summaryText;
    }

    public void resetHistogram() {
        histogramData.postValue(emptyHistogram());
    }

    public void updateTodayFlag(String selectedDate){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date d=null;
        try {
            // A date not in yyyyMMdd form throws an unchecked exception rather than posting.
            d=sdf.parse(selectedDate);
            boolean isToday= TimeUtil.isTheSameDay(d,new Date());
            todayFlag.postValue(isToday);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
