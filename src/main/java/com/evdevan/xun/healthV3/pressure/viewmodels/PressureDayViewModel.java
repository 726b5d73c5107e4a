/*
 * Loads one day of pressure data for a watch from the health data service and exposes it as
 * LiveData: a half-hourly histogram, a score, a min-max summary string and a pie map. requestData
 * posts loadingFlag, sends the request on a new thread, and passes the data object of a code 1
 * response to applyCloudData, which parses and posts each part. finishedFlag is posted when the
 * request completes or fails, and every update uses postValue because this work runs off the main
 * thread. describeScore maps a score to a text band.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PressureDayViewModel  extends ViewModel {
    /**
     * Holds only the half-hour slots that had an entry, each tagged with its slot number through
     * setIndex, or the single placeholder from emptyHistogram.
     */
    private MutableLiveData<List<NamedCountItem>> histogramData=new MutableLiveData<>();
    private MutableLiveData<Integer> scoreData=new MutableLiveData<>();
    private MutableLiveData<String> summaryText=new MutableLiveData<>();
    private MutableLiveData<HashMap<Integer,Integer>> pieData=new MutableLiveData<>();
    private MutableLiveData<Boolean> todayFlag=new MutableLiveData<>();
    private MutableLiveData<Boolean> finishedFlag=new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingFlag=new MutableLiveData<>();
    // Splits the day into 48 half-hour slots and keeps the first entry found for each slot
    private List<NamedCountItem> buildHistogram(JSONArray jsonArray){

        // Each entry is a "unixTime,count" string. The whole array is rescanned for every slot, so
        // the cost is 48 times its length, and a slot with no entry adds no item, so the list can
        // hold fewer than 48.
        List<NamedCountItem> result=new ArrayList<>();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

        for(int i=0;i<48;i++) {
            // Slot i covers minutes [i*30, i*30+30) of the day. Example: an entry at 14:45 is
            // minute 885, which fails slots 0 to 28 and falls in slot 29 (870 to 899).
            int time1 = i * 30;
            int time2=time1+30;
            for (int j = 0; j < jsonArray.size(); j++) {
                String s = (String) jsonArray.get(j);
                String[] mm = s.split(",");
                Date d = TimeUtil.unixTimeToDate(mm[0]);
                // Minutes use the device's default time zone, because minutesOfDay builds on
                // Calendar.getInstance().
                int m = minutesOfDay(d);
                if (m < time1 ||m>=time2 ) continue;
                // The item is named by the entry's own time as yyyyMMddHHmm, not by the slot
                // start.
                String ss = sdf.format(d);
                LogUtil.e("xlk new = " + ss);
                int index=indexOfSlot(result,i);
                if(index==-1){
                    NamedCountItem item = new NamedCountItem(ss, Integer.parseInt(mm[1]));
                    item.setIndex(i);
                    result.add(item);
                }else{
                    NamedCountItem item =result.get(index);
                    item.setCount(Integer.parseInt(mm[1]));
                    item.setName(ss);
                }
                // Leaves the scan at the first match, so later entries in the same slot are
                // ignored.
                break;

            }
        }

        return result;
    }

    private int minutesOfDay(Date date){
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(java.util.Calendar.HOUR_OF_DAY)*60+calendar.get(java.util.Calendar.MINUTE);
    }

    /**
     * Searches by the slot number stored with setIndex, not by list position, and returns -1 when
     * no item has that slot.
     */
    private int indexOfSlot(List<NamedCountItem> list,int index){
        for(int i=0;i<list.size();i++){
            NamedCountItem item=list.get(i);
            if(item.getIndex()==index){
                return  i;
            }
        }
        return -1;
    }

    private List<NamedCountItem> emptyHistogram(){
        List<NamedCountItem> itemList=new ArrayList<>();
        // A single item named "0" with count -1 stands for no data, so observers still receive a
        // non-null list.
        NamedCountItem item1=new NamedCountItem("0",-1);
        itemList.add(item1);
        return itemList;

    }
    private void applyCloudData(BralalorApp context,JSONObject jsonObject,String type){
        // An absent or empty lastTime sets every output to its placeholder, and the rest of the
        // object is not read.
        String data=(String)jsonObject.get("lastTime");
        if(data==null || data.equals("")) {
            summaryText.postValue("--");
            scoreData.postValue(-1);
            histogramData.postValue(emptyHistogram());
            pieData.postValue(null);
            return;
        }
        Integer max=(Integer) jsonObject.get("max");
        Integer min=(Integer) jsonObject.get("min");
        Integer avg=(Integer) jsonObject.get("avg");
        // Both bounds are needed for the text; for example, min 20 and max 75 give "20-75". The
        // avg is posted separately, as -1 when it is absent.
        if(max!=null && min!=null) {
            String rangeStr=min+"-"+max;
            summaryText.postValue(rangeStr);
        }else{
            summaryText.postValue("--");
        }
        scoreData.postValue(avg==null?-1:avg);

        JSONArray histogram=(JSONArray)jsonObject.get("histogram");
        if(histogram!=null && histogram.size()>0) {
            // This local shadows the field, hence this.histogramData on the next line.
            List<NamedCountItem> histogramData=buildHistogram(histogram);

            this.histogramData.postValue(histogramData);
        }else{

            this.histogramData.postValue(emptyHistogram());
        }

        // Each pie entry is a "key,value" pair of integers, so "2,35" maps 2 to 35. A repeated key
        // keeps its last value.
        JSONArray pie=(JSONArray)jsonObject.get("pie");
        if(pie!=null && pie.size()>0) {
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
     * Posts null for the histogram rather than the emptyHistogram placeholder, and an empty
     * summary rather than "--".
     */
    public void clearData(){
            histogramData.postValue(null);
            pieData.postValue(null);
            summaryText.postValue("");
            scoreData.postValue(-1);
    }

    public MutableLiveData<Integer> getScoreData() {
        return scoreData;
    }

    public void requestData(BralalorApp context, String dateStr, String eid, Context content){

          // Without a connected network service, no request is made: loadingFlag goes false, the
          // pie is cleared, and finishedFlag is not posted.
          if(context.getNetService()==null || !context.getNetService().isConnected()) {
            loadingFlag.postValue(false);
            pieData.postValue(null);
            return;
        }
        loadingFlag.postValue(true);
        JSONObject params=new JSONObject();
        params.put("startDate",dateStr);
        params.put("eid",eid);
        params.put("appEid",context.getCurUser().getEid());
        params.put("sid",context.getToken());
        // The day request sends type 0, while the month view model sends 2 with the same key.
        params.put("type",0);
        params.put("key", 4);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // The test URL is used when EnvChecker reports a test environment for the given
                // Context; otherwise ApiConfig.HEALTH_DATA_URL is used.
                HttpWorksResponse response =HttpWorks.httpPost(EnvChecker.isTestEnv(content)?
                    "https://apptest.wearapp.example/hsdata/V2/hcxl/healthyData":ApiConfig.HEALTH_DATA_URL, params.toJSONString());

                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                } else {
                    LogUtil.e("PressureDayViewModel","http post err. "+response);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String tijian) {
                // Null or purely numeric bodies are skipped. Anything else is parsed as a JSON
                // object, and only code 1 passes its data member on.
                if (tijian != null && !ToolUtils.isNumberic(tijian)) {
                    JSONObject jb = (JSONObject) JSONValue.parse(tijian);

                    Integer errCode = (Integer) jb.get("code");
                    if (errCode != null && errCode == 1) {

                        JSONObject jsonObject = (JSONObject) jb.get("data");
                        applyCloudData(context,jsonObject,dateStr);
                    } else {
                        LogUtil.e("getDataFromCloud err.code=" + errCode);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onErroe : "+e.getMessage());
                // Error and completion both post finishedFlag true, marking the end of any request
                // that passed the network check.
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
    * The bands are 1 to 29 health_path_nomal, 30 to 59 health_path_low, 60 to 79
    * health_path_normal, and 80 to 99 health_path_high. 0, -1 and 100 or more give "--". Example:
    * 45 returns the health_path_low string.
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
            // selectedDate must be in yyyyMMdd form. A parse failure is rethrown unchecked, so a
            // malformed string throws to the caller instead of posting.
            d=sdf.parse(selectedDate);
            boolean isToday= TimeUtil.isTheSameDay(d,new Date());
            todayFlag.postValue(isToday);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
