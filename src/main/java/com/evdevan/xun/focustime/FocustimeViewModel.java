/*
 * Keeps a watch's focus-time settings, four on/off switches plus a list of FocusTimeBean time
 * windows, in LiveData for the UI to observe. fetchSettings asks the cloud service for the map
 * value "silence_list_new", and on a success code parseSettings decodes that JSON string and posts
 * every field. saveSettings works the other way: it reads the current LiveData values, encodes the
 * switches as "1"/"0" and the windows as a "times" array, and writes the string back under the
 * same key. Texts for the user go through the message LiveData, and because the setters post
 * asynchronously, getValue sees their values only after the main thread runs the update.
 */
package com.evdevan.xun.focustime;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FocustimeViewModel extends ViewModel {
    private MutableLiveData<Boolean> onOffLiveData;
    private MutableLiveData<Boolean> holidayOnOffLiveData;
    private MutableLiveData<Boolean> callOnOffLiveData;
    private MutableLiveData<List<FocusTimeBean>> timeListLiveData;
    /**
     * Has no initial value; it only receives localized texts for a failed fetch or for a save that
     * succeeded or failed.
     */
    private MutableLiveData<String> messageLiveData;
    private MutableLiveData<Boolean> schoolOnOffLiveData;


    /**
     * Defaults before any fetch: the master, holiday and school switches are on and calls are off.
     * The list starts empty rather than null.
     */
    public FocustimeViewModel() {
        onOffLiveData = new MutableLiveData<>();
        onOffLiveData.setValue(true);
        holidayOnOffLiveData = new MutableLiveData<>();
        holidayOnOffLiveData.setValue(true);
        callOnOffLiveData = new MutableLiveData<>();
        callOnOffLiveData.setValue(false);
        timeListLiveData = new MutableLiveData<>();
        timeListLiveData.setValue(new ArrayList<FocusTimeBean>());
        messageLiveData = new MutableLiveData<>();
        schoolOnOffLiveData = new MutableLiveData<>();
        schoolOnOffLiveData.setValue(true);
    }

    public MutableLiveData<Boolean> getSchoolOnOff() {
        return schoolOnOffLiveData;
    }
    public MutableLiveData<Boolean> getHolidayOnOff() {
        return holidayOnOffLiveData;
    }

    public MutableLiveData<List<FocusTimeBean>> getTimeList() {
        return timeListLiveData;
    }

    public MutableLiveData<Boolean> getOnOff() {
        return onOffLiveData;
    }

    public MutableLiveData<Boolean> getCallOnOff() {
        return callOnOffLiveData;
    }

    public MutableLiveData<String> getMessage(){
        return messageLiveData;
    }

    public void refreshSettings(BralalorApp app, String token){
        fetchSettings(app, token);
    }

    /**
     * Does nothing, and posts no message, when the app has no net service; the callback treats
     * result code 1 as success and any other code as a failed request.
     */
    public void fetchSettings(final BralalorApp app, String token){
        if(null != app.getNetService()) {
            app.getNetService().getMapValues(token, new String[]{"silence_list_new"},new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqParams, JSONObject result) {
                    int content = CloudBridgeUtil.getCloudMsgRC(result);
                    if (content == 1) {
                        parseSettings(result);
                    }else{
                        messageLiveData.postValue(app.getString(R.string.focustime_request_failed));
                    }
                }
            });
        }
    }
    /**
     * Serializes whatever the LiveData objects hold at call time, so a value posted by a setter
     * just before may not be seen yet; a true switch becomes "1" and a false one "0".
     */
    public void saveSettings(final BralalorApp app, String token){

        JSONObject json = new JSONObject();
        String onoff = getOnOff().getValue()?"1":"0";
        String holiday_onoff = getHolidayOnOff().getValue()?"1":"0";
        String call_onoff = getCallOnOff().getValue()?"1":"0";
        String school_onoff = getSchoolOnOff().getValue()?"1":"0";
        List<FocusTimeBean> timeList = getTimeList().getValue();
        JSONArray array = new JSONArray();
        // A null list is treated as empty, which gives an empty "times" array.
        for(int i = 0; i<(timeList != null?timeList.size():0);i++){
            JSONObject obj = new JSONObject();
            FocusTimeBean bean = timeList.get(i);

            String onoffitem = bean.onoff;
            String nameitem = bean.getName();
            String typeitem = String.valueOf(bean.getType());
            String id = bean.timeStampId;
            String daysitem = bean.days;
            // Hour and minute are joined with a colon, so hour 8 and minute 30 give "8:30";
            // parseSettings splits on the same colon to restore them.
            String starttimeitem = bean.starthour + ":" + bean.startmin;
            String endtimeitem = bean.endhour+":"+bean.endmin;

            obj.put("id",id);
            obj.put("start",starttimeitem);
            obj.put("end",endtimeitem);
            obj.put("name",nameitem);
            obj.put("days",daysitem);
            obj.put("onoff",onoffitem);
            // The type goes out as a decimal string under "def" and comes back through
            // Integer.parseInt in parseSettings.
            obj.put("def",typeitem);

            array.add(obj);
        }
        json.put("onoff",onoff);
        json.put("holiday_onoff",holiday_onoff);
        json.put("call_onoff",call_onoff);
        json.put("school_onoff",school_onoff);
        json.put("times",array);

        LogUtil.e("xxxx focustime array : "+array.toJSONString());
        // The whole settings object is sent as one JSON string, scoped by the focus watch's family
        // id, under the key that fetchSettings reads.
        app.getNetService().setMapValue(token, app.getCurUser().getFocusWatch().getFamilyId(),"silence_list_new", json.toJSONString(), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqParams, JSONObject result) {
                int content = CloudBridgeUtil.getCloudMsgRC(result);
                if (content == 1) {
                    messageLiveData.postValue(app.getString(R.string.focustime_request_save_success));
                }else{
                    messageLiveData.postValue(app.getString(R.string.focustime_request_save_failed));
                }
            }
        });
    }


    /**
     * Expects the value inside the response's "PL" object; a missing or empty string returns early
     * and leaves every LiveData at its defaults or last values.
     */
    private void parseSettings(JSONObject resultjson){

        JSONObject PL = (JSONObject) resultjson.get("PL");
        String str = (String) PL.get("silence_list_new");
        if(null == str || str.equals("")){
            return;
        }
        JSONObject json = (JSONObject)JSONValue.parse(str);
        String onoff = (String)json.get("onoff");
        String holiday_onoff = (String)json.get("holiday_onoff");
        String call_onoff = (String)json.get("call_onoff");
        String school_onoff = (String)json.get("school_onoff");
        // Parsed entries are collected in a new list that replaces the one already held.
        List<FocusTimeBean> timeList = new ArrayList<FocusTimeBean>();

        JSONArray array = (JSONArray)json.get("times");
        for(int i = 0; i<(array != null?array.size():0);i++){
            JSONObject obj = (JSONObject)array.get(i);
            String id = (String)obj.get("id");
            String start = (String) obj.get("start");
            String end = (String) obj.get("end");
            String name = (String) obj.get("name");
            String days = (String) obj.get("days");
            // Uses toString rather than a String cast, so both a JSON string "1" and a number 1
            // give "1".
            String isopen = obj.get("onoff").toString();
            String typeitem = (String) obj.get("def");

            // Times must have the form "hour:minute"; "8:30" splits into "8" and "30", which
            // become the start hour and minute.
            String[] splitstart = start.split(":");
            String[] splitend = end.split(":");
            // Arguments go in the order name, type, start hour, start minute, end hour, end
            // minute, days, on/off, id.
            FocusTimeBean bean = new FocusTimeBean(name,Integer.parseInt(typeitem)
                    ,splitstart[0],splitstart[1],splitend[0],splitend[1],days,isopen,id);
            timeList.add(bean);
        }

        // These three switches are true only for exactly "1"; a missing key or any other value
        // gives false.
        getOnOff().postValue((null != onoff && onoff.equals("1"))?true:false);
        getHolidayOnOff().postValue((null != holiday_onoff && holiday_onoff.equals("1"))?true:false);
        getCallOnOff().postValue((null != call_onoff && call_onoff.equals("1"))?true:false);
        getTimeList().postValue(timeList);
        // Unlike the other switches, a missing school key means on, so stored data without that
        // field keeps the constructor's default of true.
        if(null == school_onoff){
            getSchoolOnOff().postValue(true);
        }else{
            getSchoolOnOff().postValue(school_onoff.equals("1")?true:false);
        }

    }

    /**
     * Setters use postValue, so they can be called from any thread, and observers see the change
     * once the main thread dispatches it.
     */
    public void setCallOnOff(boolean onoff){
        callOnOffLiveData.postValue(onoff);
    }
    public void setOnOff(boolean onoff){
        onOffLiveData.postValue(onoff);
    }
    /**
     * Stores the given list reference itself, and saveSettings later iterates that same list.
     */
    public void setTimeList(List<FocusTimeBean> List){
        timeListLiveData.postValue(List);
    }
    public void setHolidayOnOff(boolean onoff){
        holidayOnOffLiveData.postValue(onoff);
    }

    public void setSchoolOnOff(boolean onoff){
        schoolOnOffLiveData.postValue(onoff);
    }

}
