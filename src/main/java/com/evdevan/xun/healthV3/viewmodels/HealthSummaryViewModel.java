/*
 * Loads one health snapshot for a user from a remote endpoint and republishes its sections as
 * LiveData values ready for display. fetchSnapshot builds a request from eid, the current user's
 * eid and the app token. It posts the request on one new background thread and parses a successful
 * body on a second new thread. Only a response whose code is 1 reaches updateSummary, which turns
 * each section into a Boolean presence flag plus string values, with "--" for a missing or zero
 * value. The UI observes the holders through the getters, and reset puts the basic fields and
 * every flag back to their empty state.
 */
package com.evdevan.xun.healthV3.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class HealthSummaryViewModel extends ViewModel {
    
    // 运动数据
    private final MutableLiveData<String> steps = new MutableLiveData<>();
    private final MutableLiveData<String> target = new MutableLiveData<>();
    private final MutableLiveData<String> movement = new MutableLiveData<>();
    private final MutableLiveData<String> exercise = new MutableLiveData<>();
    
    // 心率数据
    private final MutableLiveData<Boolean> heartFlag = new MutableLiveData<>();
    private final MutableLiveData<String> heartRate = new MutableLiveData<>();
    private final MutableLiveData<String> heartDateTime = new MutableLiveData<>();
    
    // 血氧数据
    private final MutableLiveData<Boolean> oxygenFlag = new MutableLiveData<>();
    private final MutableLiveData<String> oxygen = new MutableLiveData<>();
    private final MutableLiveData<String> oxygenDateTime = new MutableLiveData<>();
    
    // 大脑疲劳数据
    private final MutableLiveData<Boolean> brainFatigueFlag = new MutableLiveData<>();
    private final MutableLiveData<String> brainFatigueLevel = new MutableLiveData<>();
    private final MutableLiveData<String> brainFatigueDateTime = new MutableLiveData<>();
    
    // 视觉疲劳数据
    private final MutableLiveData<Boolean> visualFatigueFlag = new MutableLiveData<>();
    private final MutableLiveData<String> visualFatigueLevel = new MutableLiveData<>();
    private final MutableLiveData<String> visualFatigueDateTime = new MutableLiveData<>();
    
    // 压力数据
    private final MutableLiveData<Boolean> pressureFlag = new MutableLiveData<>();
    private final MutableLiveData<String> pressureValue = new MutableLiveData<>();
    private final MutableLiveData<String> pressureDateTime = new MutableLiveData<>();
    
    // 情绪数据
    private final MutableLiveData<Boolean> emotionFlag = new MutableLiveData<>();
    private final MutableLiveData<String> emotionValue = new MutableLiveData<>();
    private final MutableLiveData<String> emotionDateTime = new MutableLiveData<>();
    
    // 报告数据
    private final MutableLiveData<Boolean> reportFlag = new MutableLiveData<>();
    private final MutableLiveData<String> reportType = new MutableLiveData<>();
    private final MutableLiveData<String> reportDateTime = new MutableLiveData<>();
    
    // 运动记录数据
    private final MutableLiveData<Boolean> sportsRecordFlag = new MutableLiveData<>();
    private final MutableLiveData<String> sportsRecordType = new MutableLiveData<>();
    private final MutableLiveData<String> sportsRecordValue = new MutableLiveData<>();
    private final MutableLiveData<String> sportsRecordDate = new MutableLiveData<>();
    
    /**
     * Returns at once, and results arrive only through the LiveData holders. subscribeOn and
     * observeOn both use Schedulers.newThread, so the HTTP call and the parsing each run on a
     * fresh worker thread and never on the main thread. That is why updateSummary must use
     * postValue rather than setValue.
     */
    public void fetchSnapshot(BralalorApp app, String eid, Context context) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter){
                Context context1 = context;
                // The body carries the target eid, the signed-in user's eid under appEid and the
                // session token under sid. getCurUser() is dereferenced directly, so it must
                // return a user here.
                JSONObject req = new JSONObject();
                req.put("eid", eid);
                req.put("appEid", app.getCurUser().getEid());
                req.put("sid", app.getToken());
    
                String url;
                // When EnvChecker judges the context to be a test environment, the request goes to
                // a fixed test host; every other case uses ApiConfig.SNAPSHOT_URL.
                if(EnvChecker.isTestEnvironment(context1)){
                    url = "https://apptest.healthapp.example/hsdata/V2/hcxl/snapshotData";
                }else{
                    url = ApiConfig.SNAPSHOT_URL;
                }
                // httpPost hands back the response directly, so the network work happens inside
                // this subscribe body on the subscribeOn thread.
                HttpWorks.HttpWorksResponse response =  HttpWorks.httpPost(url, req.toJSONString());
                // On failure nothing is emitted and the error is only logged. The observer then
                // sees onComplete alone, and every LiveData holder keeps its previous value.
                if(response.isSuccess()){
                    emitter.onNext(response.data);
                }else{
                    LogUtil.e("HealthSummaryViewModel", "getSnapshotFromCloud post err. " + response);
                }
                // Completion is signalled on both paths. Exceptions thrown earlier in this body,
                // for instance from the request or from a missing user, are caught by
                // Observable.create and delivered to onError below instead.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    
                    }
    
                    @Override
                    public void onNext(String result) {
                        // Skips null bodies and any body that ToolUtils.isNumberic accepts before
                        // treating the rest as JSON. The cast requires the parsed root to be a
                        // JSON object.
                        if (result != null && !ToolUtils.isNumberic(result)) {
                            JSONObject root_item = (JSONObject) JSONValue.parse(result);
                            // code must parse as an Integer. Only the value 1 leads to
                            // updateSummary; any other value, or a missing code, is logged and
                            // leaves the holders unchanged.
                            Integer code = (Integer) root_item.get("code");
                            if (code != null && code == 1) {
                                updateSummary(root_item);
                            } else {
                            	LogUtil.e("data exception.");
                            }
                        }
                    }
    
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onErroe exception=" + e.getMessage());
                    }
    
                    @Override
                    public void onComplete() {
    
                    }
                });
    }
    
    /**
     * Works on the nested data object, and a response without data posts nothing. Every update
     * uses postValue because this runs on a background thread. LiveData applies the values later
     * on the main thread, and if one holder gets several posts before that, observers see only the
     * last.
     */
    private void updateSummary(JSONObject jsonObject) {
        jsonObject = (JSONObject) jsonObject.get("data");
        if (jsonObject == null) return;
    
        // steps and target are read as JSON strings, and movement and exercise as Integers. A
        // value of any other JSON type makes its cast throw ClassCastException.
        String sStr = (String) jsonObject.get("steps");
        String tStr = (String) jsonObject.get("target");
        Integer mObj = (Integer) jsonObject.get("movement");
        Integer eObj = (Integer) jsonObject.get("exercise");
        // Zero counts as no data. A steps string of "0" posts "--", while "8012" posts as is;
        // likewise movement 0 posts "--" and movement 35 posts "35". The string check is exact, so
        // "00" is shown unchanged.
        steps.postValue(sStr == null || sStr.equals("0") ? "--" : sStr);
        target.postValue(tStr == null || tStr.equals("0") ? "--" : tStr);
        movement.postValue(mObj != null && mObj != 0 ? String.valueOf(mObj) : "--");
        exercise.postValue(eObj != null && eObj != 0 ? String.valueOf(eObj) : "--");
        
        // A section that is present with at least one field sets its flag true and posts its
        // fields, each falling back to "--". A section that is absent, or an empty object, only
        // posts false and leaves the earlier rate and time in place. The same pattern repeats for
        // oxygen, both fatigue sections, pressure and emotion.
        if(jsonObject.containsKey("heart")) {
            JSONObject heartObj = (JSONObject) jsonObject.get("heart");
            if(!heartObj.isEmpty()) {
                heartFlag.postValue(true);
                String rate = (String) heartObj.get("heartRate");
                String dateTime = (String) heartObj.get("dateTime");
                heartRate.postValue(rate == null ? "--" : rate);
                heartDateTime.postValue(dateTime == null ? "--" : dateTime);
            }else{
                heartFlag.postValue(false);
            }
        }else{
            heartFlag.postValue(false);
        }
        if(jsonObject.containsKey("oxygen")) {
            JSONObject oxyObj = (JSONObject) jsonObject.get("oxygen");
            if(!oxyObj.isEmpty()) {
                oxygenFlag.postValue(true);
                String oxy = (String) oxyObj.get("oxygen");
                String dateTime = (String) oxyObj.get("dateTime");
                oxygen.postValue(oxy == null ? "--" : oxy);
                oxygenDateTime.postValue(dateTime == null ? "--" : dateTime);
            }else{
                oxygenFlag.postValue(false);
            }
        }else{
            oxygenFlag.postValue(false);
        }
        if(jsonObject.containsKey("brainFatigue")) {
            JSONObject brainObj = (JSONObject) jsonObject.get("brainFatigue");
            if(!brainObj.isEmpty()) {
                brainFatigueFlag.postValue(true);
                // Fatigue levels arrive as Integers and are turned into strings, whereas heart
                // rate, oxygen, pressure and emotion values are read as strings.
                Integer level = (Integer) brainObj.get("level");
                String dateTime = (String) brainObj.get("dateTime");
                brainFatigueLevel.postValue(level == null ? "--" : String.valueOf(level));
                brainFatigueDateTime.postValue(dateTime == null ? "--" : dateTime);
            }else{
                brainFatigueFlag.postValue(false);
            }
        }else{
            brainFatigueFlag.postValue(false);
        }
        if(jsonObject.containsKey("visualFatigue")) {
            JSONObject bloodObj = (JSONObject) jsonObject.get("visualFatigue");
            if(!bloodObj.isEmpty()) {
                visualFatigueFlag.postValue(true);
                Integer level = (Integer) bloodObj.get("level");
                String dateTime = (String) bloodObj.get("dateTime");
                visualFatigueLevel.postValue(level == null ? "--" : String.valueOf(level));
                visualFatigueDateTime.postValue(dateTime == null ? "--" : dateTime);
            }else{
                visualFatigueFlag.postValue(false);
            }
        }else{
            visualFatigueFlag.postValue(false);
        }
        
        // 解析压力数据
        if(jsonObject.containsKey("pressure")) {
            JSONObject pressureObj = (JSONObject) jsonObject.get("pressure");
            if(!pressureObj.isEmpty()) {
                pressureFlag.postValue(true);
                String pressure = (String) pressureObj.get("value");
                String dateTime = (String) pressureObj.get("dateTime");
                pressureValue.postValue(pressure == null ? "--" : pressure);
                pressureDateTime.postValue(dateTime == null ? "--" : dateTime);
            }else{
                pressureFlag.postValue(false);
            }
        }else{
            pressureFlag.postValue(false);
        }
        
        // 解析情绪数据
        if(jsonObject.containsKey("emotion")) {
            JSONObject emotionObj = (JSONObject) jsonObject.get("emotion");
            if(!emotionObj.isEmpty()) {
                emotionFlag.postValue(true);
                String emotion = (String) emotionObj.get("value");
                String dateTime = (String) emotionObj.get("dateTime");
                emotionValue.postValue(emotion == null ? "--" : emotion);
                emotionDateTime.postValue(dateTime == null ? "--" : dateTime);
            }else{
                emotionFlag.postValue(false);
            }
        }else{
            emotionFlag.postValue(false);
        }
        
        // 解析报告数据
        if(jsonObject.containsKey("report")) {
            // Unlike the sections above, report and sportsRecord set their flag whenever the key
            // exists, even for an empty object. In that case every field posts "--".
            reportFlag.postValue(true);
            JSONObject reportObj = (JSONObject) jsonObject.get("report");
            Integer type = (Integer) reportObj.get("type");
            String dateTime = (String) reportObj.get("dateTime");
            reportType.postValue(type == null ? "--" : String.valueOf(type));
            reportDateTime.postValue(dateTime == null ? "--" : dateTime);
        }else{
            reportFlag.postValue(false);
        }
        
        // 解析运动记录数据
        if(jsonObject.containsKey("sportsRecord")) {
            sportsRecordFlag.postValue(true);
            JSONObject sportsObj = (JSONObject) jsonObject.get("sportsRecord");
            // sportsRecord uses the key date rather than dateTime; its type is read as an Integer
            // and its value as a String.
            Integer type = (Integer) sportsObj.get("type");
            String value = (String) sportsObj.get("value");
            String date = (String) sportsObj.get("date");
            sportsRecordType.postValue(type == null ? "--" : String.valueOf(type));
            sportsRecordValue.postValue(value == null ? "--" : value);
            sportsRecordDate.postValue(date == null ? "--" : date);
        }else{
            sportsRecordFlag.postValue(false);
        }
    }
    
    /**
     * The getters hand out the mutable holders themselves, so observers attach here and any caller
     * can also post to them.
     */
    public MutableLiveData<String> getSteps() {
        return steps;
    }
    
    public MutableLiveData<String> getTarget() {
        return target;
    }
    
    public MutableLiveData<String> getMovement() {
        return movement;
    }
    
    public MutableLiveData<String> getExercise() {
        return exercise;
    }
    
    public MutableLiveData<Boolean> getHeartFlag() {
        return heartFlag;
    }
    
    public MutableLiveData<String> getHeartRate() {
        return heartRate;
    }
    
    public MutableLiveData<String> getHeartDateTime() {
        return heartDateTime;
    }
    
    public MutableLiveData<Boolean> getOxygenFlag() {
        return oxygenFlag;
    }
    
    public MutableLiveData<String> getOxygen() {
        return oxygen;
    }
    
    public MutableLiveData<String> getOxygenDateTime() {
        return oxygenDateTime;
    }
    
    public MutableLiveData<Boolean> getBrainFatigueFlag() {
        return brainFatigueFlag;
    }
    
    public MutableLiveData<String> getBrainFatigueLevel() {
        return brainFatigueLevel;
    }
    
    public MutableLiveData<String> getBrainFatigueDateTime() {
        return brainFatigueDateTime;
    }
    
    public MutableLiveData<Boolean> getVisualFatigueFlag() {
        return visualFatigueFlag;
    }
    
    public MutableLiveData<String> getVisualFatigueLevel() {
        return visualFatigueLevel;
    }
    
    public MutableLiveData<String> getVisualFatigueDateTime() {
        return visualFatigueDateTime;
    }
    
    public MutableLiveData<Boolean> getPressureFlag() {
        return pressureFlag;
    }
    
    public MutableLiveData<String> getPressureValue() {
        return pressureValue;
    }
    
    public MutableLiveData<String> getPressureDateTime() {
        return pressureDateTime;
    }
    
    public MutableLiveData<Boolean> getEmotionFlag() {
        return emotionFlag;
    }
    
    public MutableLiveData<String> getEmotionValue() {
        return emotionValue;
    }
    
    public MutableLiveData<String> getEmotionDateTime() {
        return emotionDateTime;
    }
    
    public MutableLiveData<Boolean> getReportFlag() {
        return reportFlag;
    }
    
    public MutableLiveData<String> getReportType() {
        return reportType;
    }
    
    public MutableLiveData<String> getReportDateTime() {
        return reportDateTime;
    }
    
    public MutableLiveData<Boolean> getSportsRecordFlag() {
        return sportsRecordFlag;
    }
    
    public MutableLiveData<String> getSportsRecordType() {
        return sportsRecordType;
    }
    
    public MutableLiveData<String> getSportsRecordValue() {
        return sportsRecordValue;
    }
    
    public MutableLiveData<String> getSportsRecordDate() {
        return sportsRecordDate;
    }
    
    /**
     * Posts "--" to six text holders and false to all eight flags; every other holder keeps its
     * last content. Because these are posts, they reach the main thread later, and any later post
     * to the same holder replaces them.
     */
    public void reset(){
        steps.postValue("--");
        target.postValue("--");
        movement.postValue("--");
        exercise.postValue("--");
        emotionValue.postValue("--");
        visualFatigueLevel.postValue("--");
        heartFlag.postValue(false);
        oxygenFlag.postValue(false);
        brainFatigueFlag.postValue(false);
        visualFatigueFlag.postValue(false);
        pressureFlag.postValue(false);
        emotionFlag.postValue(false);
        reportFlag.postValue(false);
        sportsRecordFlag.postValue(false);
    }
}
