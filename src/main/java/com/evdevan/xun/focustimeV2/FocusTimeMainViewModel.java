/*
 * Keeps a watch's focus-time settings and the area data the school option depends on, and exposes
 * them to the screen through LiveData. getFocusTimeSetting reads the "silence_list_new" value from
 * the cloud, fills timeSettingList through parseTimes, posts the holiday and school switches and
 * stores the raw text locally under the watch id plus "silence_list_new". The three send methods
 * each write a partial "silence_list_new" object. On success they merge what they sent into that
 * stored copy through updateLocalFocusTimeSetting; on failure they show a toast and post the
 * previous state back. The two area loaders set flags that isSchoolSettingClickEnable reads, and
 * sendGetAllContactReq derives the contact count.
 */
package com.evdevan.xun.focustimeV2;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.AreaResponseCallback;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.GuardAreaApi;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FocusTimeMainViewModel extends ViewModel {
    /**
     * Switch state for the school option: posted from the cloud read, set on a successful write,
     * and set to the opposite of the requested value when a write fails.
     */
    private MutableLiveData<Boolean> schoolFocus = new MutableLiveData<>();
    /**
     * Text shown for the school area: the Desc of the fence keyed "EFID2" when one exists,
     * otherwise the nothing_setted string.
     */
    private MutableLiveData<String> hasSchoolSetted = new MutableLiveData<>();
    /**
     * Raw JSON text of the danger fences' "efences" array; stays null until a response parses.
     */
    private String dangerAreas;
    /**
     * Gson JSON text of a list of (fence id, CommonAreaGuard) pairs built by
     * getNormalAreaSchoolSetting; null until then.
     */
    private String commonAreas;
    /**
     * The two readiness flags are only ever set to true, and isSchoolSettingClickEnable needs both
     * of them.
     */
    private boolean commonDataAlready = false;
    private boolean dangerDataAlready = false;
    /**
     * Carries one change notice for the time list as a single-key object, such as {"update":2} or
     * {"refreshAll":0}.
     */
    private MutableLiveData<JsonObject> timeListOp = new MutableLiveData<>();
    private MutableLiveData<Boolean> festival = new MutableLiveData<>();
    private MutableLiveData<Integer> contactCount = new MutableLiveData<>();

    /**
     * Starts false and is reset to false at each getFocusTimeSetting call; it turns true when that
     * call ends, however it ends.
     */
    private MutableLiveData<Boolean> focusSettingLoaded = new MutableLiveData<>(false);

    /**
     * Raw text of the last contact "sync_array" received; empty until a response with that array
     * arrives.
     */
    private String contactJson = "";

    /**
     * Ordered list of time slots. parseTimes replaces it wholesale and sendUpdateTimeOnoffMsg
     * sends it in full, so its order and item states are what the cloud receives.
     */
    private ArrayList<TimeBean> timeSettingList = new ArrayList<>();

    /**
     * Linear search that returns the first slot whose id equals the given one, or null when none
     * matches.
     */
    private TimeBean getTimeItemById(String id){
        for (int i = 0; i < timeSettingList.size(); i++) {
            if (timeSettingList.get(i).getId().equals(id)){
                return timeSettingList.get(i);
            }
        }
        return null;
    }

    public MutableLiveData<Boolean> getSchoolFocus() {
        return schoolFocus;
    }

    public MutableLiveData<String> getHasSchoolSetted() {
        return hasSchoolSetted;
    }

    public String getCommonAreas() {
        return commonAreas;
    }

    public String getDangerAreas() {
        return dangerAreas;
    }

    public MutableLiveData<JsonObject> getTimeListOp() {
        return timeListOp;
    }

    public MutableLiveData<Boolean> getFestival() {
        return festival;
    }

    public MutableLiveData<Integer> getContactCount() {
        return contactCount;
    }

    public MutableLiveData<Boolean> getFocusSettingLoaded() {
        return focusSettingLoaded;
    }

    public String getContactJson() {
        return contactJson;
    }

    /**
     * Returns the live list itself, so changes a caller makes, such as toggling a slot's status,
     * are what sendUpdateTimeOnoffMsg later sends.
     */
    public ArrayList<TimeBean> getTimeSettingList() {
        return timeSettingList;
    }

    /**
     * Seeds the school text with the placeholder before any area response arrives.
     */
    public void initData(BralalorApp app){
        hasSchoolSetted.setValue(app.getString(R.string.nothing_setted));
    }

    /**
     * Uses postValue, so it can be called from a network callback. If several notices are posted
     * before observers run, LiveData delivers only the last one.
     */
    private void notifyTimelist(String op, int index){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(op, index);
        timeListOp.postValue(jsonObject);
    }

    /**
     * Loads the common area fences and derives the school text from them.
     */
    public void getNormalAreaSchoolSetting(BralalorApp mApp, String eid){
       GuardAreaApi.requestAreaSetting(mApp, eid,1, new AreaResponseCallback() {
           @Override
           public void onResult(int rc, String res) {
               LogUtil.e("getNormalAreaSchoolSetting : rc = "+rc+"\n data = "+res);
               // Only rc 1 is handled; any other result leaves commonAreas and the readiness flag
               // untouched, so the school option stays disabled.
               if (rc == 1) {
                   JsonObject obj = new Gson().fromJson(res, JsonElement.class).getAsJsonObject();

                   boolean setted = false;
                   if (obj!=null) {
                       //通用围栏
                       JsonElement dataEle = obj.get("data");
                       // The "data" object maps each fence id to its fence object, and the whole
                       // object is iterated as the fence set.
                       JsonObject dataObj = dataEle.getAsJsonObject();
                       JsonObject efencesObj = dataObj;

                       LogUtil.e("commonAreas : "+commonAreas);
                       List<Pair<String, CommonAreaGuard>> list = new ArrayList<>();
                       // Each entry becomes a CommonAreaGuard with its key copied into efid and is
                       // paired with that key. For example, {"EFID2":{"Desc":"School"}} yields one
                       // pair and posts "School" as the school text.
                       for (Map.Entry<String, JsonElement> entry : efencesObj.entrySet()) {
                           String efid = entry.getKey();
                           JsonElement jsonStr = entry.getValue();
                           CommonAreaGuard commonAreaGuard = new Gson().fromJson(jsonStr, CommonAreaGuard.class);
                           commonAreaGuard.setEfid(efid);
                           Pair<String, CommonAreaGuard> stringCommonAreaGuardPair = new Pair<>(efid, commonAreaGuard);
                           list.add(stringCommonAreaGuardPair);
                           JsonObject equaleFcene = jsonStr.getAsJsonObject();
                           if (efid.equals("EFID2")) {
                               setted = true;
                               String name = equaleFcene.get("Desc").getAsString();
                               hasSchoolSetted.postValue(name);
                           }
                       }

                       // The pair list is serialized so it can be handed on as a plain string
                       // through getCommonAreas.
                       String pairStr = new Gson().toJson(list);
                       commonAreas = pairStr;
                       LogUtil.e("xxxxx pair str = "+commonAreas);
                       // Without an "EFID2" entry the placeholder is posted again, replacing any
                       // earlier name.
                       if (!setted){
                           hasSchoolSetted.postValue(mApp.getString(R.string.nothing_setted));
                       }
                   }
                   // Set whenever rc was 1, even when the parsed object is null.
                   commonDataAlready = true;
               }
           }
       });
    }

    /**
     * Loads the danger area fences and keeps their "efences" array as JSON text.
     */
    public void getDangerAreaSetting(BralalorApp mApp, String eid){
        GuardAreaApi.requestAreaSetting(mApp, eid,2, new AreaResponseCallback() {
            @Override
            public void onResult(int rc, String res) {
                LogUtil.e("getDangerAreaSetting : rc = "+rc+"\n data = "+res);
                if (rc == 1) {
                    JsonObject obj = new Gson().fromJson(res, JsonElement.class).getAsJsonObject();
                    if (obj != null) {
                        //危险围栏
                        try {
                            // A missing "data" or "efences" raises NullPointerException, which is
                            // caught and logged, leaving dangerAreas as it was.
                            JsonElement efencesEle = obj.get("data").getAsJsonObject().getAsJsonArray("efences");
                            dangerAreas = efencesEle.toString();
                        } catch (NumberFormatException | NullPointerException e) {
                            LogUtil.e("getDangerAreaSetting parse Json err");
                        }
                    }
                }
                // Unlike the common-area flag, this one is set after any response, whatever rc is.
                dangerDataAlready = true;
            }
        });
    }

    /**
     * Turns the school option on or off by writing a "silence_list_new" object. It holds only the
     * fixed "onoff" and "call_onoff" values of "1" and "school_onoff" as "1" or "0".
     */
    public void sendSchoolFocusSetting(BralalorApp mApp, WatchData watchData
            , boolean status){
        MyMsgData mMyMsgData = new MyMsgData();
        mMyMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject requestObj, JSONObject responseObj) {
                // On success the local copy is updated from the request's own "PL", so it records
                // exactly the text that was sent.
                int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                if (rc == 1){
                    LogUtil.e("sendSchoolFocusSetting mapset success.");
                    schoolFocus.setValue(status);
                    try {
                        JSONObject pl = (JSONObject) requestObj.get("PL");
                        if (pl!=null){
                            String silencelist = (String) pl.get("silence_list_new");
                            if (!TextUtils.isEmpty(silencelist)){
                                JSONObject jsonObject = (JSONObject) JSONValue.parse(silencelist);
                                // Only "school_onoff" is merged; stored times and holiday state
                                // stay as they were.
                                updateLocalFocusTimeSetting(mApp, watchData.getEid(), jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or cast failure only skips the local update; the switch
                        // already holds the new state.
                        LogUtil.e("sendSchoolFocusSetting: Failed to update local data. " + e.getMessage());
                    }
                }else {
                    ToastUtil3.showToast(mApp, mApp.getString(R.string.msg_op_failed));
                    // Posting the opposite value moves the switch back. For example, a failed
                    // request to turn the option on (true) posts false.
                    schoolFocus.postValue(!status);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        JSONObject subObj = new JSONObject();
        subObj.put("onoff","1");
        subObj.put("call_onoff","1");
        subObj.put("school_onoff",status?"1":"0");
        // The nested object is stored as a JSON string, not as an object, which is why the
        // callbacks parse it back with JSONValue.parse.
        jsonObject.put("silence_list_new",subObj.toJSONString());
        jsonObject.put("TGID", watchData.getFamilyId());
        jsonObject.put("TEID", watchData.getEid());
        jsonObject.put("settype", "true");
        //发请求
        mMyMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031
                , TimeUtil.generateMsgSN(), mApp.getToken(), jsonObject));
        // The request goes out only when the net service is connected. Otherwise no callback runs
        // and no state is reverted.
        if (mApp.getNetService() != null && mApp.getNetService().isConnected()){
            mApp.getNetService().sendMessage(mMyMsgData);
        }
    }

    /**
     * Sends the whole time list with its current item states; timeId names the slot whose state is
     * flipped back if the write fails.
     */
    public void sendUpdateTimeOnoffMsg(BralalorApp mApp, WatchData watchData, String timeId){
        MyMsgData mMyMsgData = new MyMsgData();
        mMyMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject requestObj, JSONObject responseObj) {
                int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                if (rc == 1){
                    try {
                        JSONObject pl = (JSONObject) requestObj.get("PL");
                        if (pl!=null){
                            String silencelist = (String) pl.get("silence_list_new");
                            if (!TextUtils.isEmpty(silencelist)){
                                JSONObject jsonObject = (JSONObject) JSONValue.parse(silencelist);
                                updateLocalFocusTimeSetting(mApp, watchData.getEid(), jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("sendUpdateTimeOnoffMsg: Failed to update local data. " + e.getMessage());
                    }
                }else {
                    ToastUtil3.showToast(mApp, mApp.getString(R.string.msg_op_failed));
                    // The revert flips the slot's status, so 0 becomes 1 and any other value
                    // becomes 0. An "update" notice with its index then lets the list redraw that
                    // row; for example, a slot at index 2 with status 1 becomes 0 and posts
                    // {"update":2}.
                    TimeBean timeItemById = getTimeItemById(timeId);
                    // indexOf runs before the null check, but its result feeds notifyTimelist only
                    // when the slot was found.
                    int index = timeSettingList.indexOf(timeItemById);
                    if (timeItemById != null) {
                        if (timeItemById.getStatus() == 0){
                            timeItemById.setStatus(1);
                        }else {
                            timeItemById.setStatus(0);
                        }
                        notifyTimelist("update", index);
                    }
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        JSONObject subObj = new JSONObject();
        subObj.put("onoff","1");
        subObj.put("call_onoff","1");
        JSONArray subJsonArray = new JSONArray();
        // Each slot is written back with the same keys parseTimes reads, and its status is sent as
        // a string such as "1".
        for (int i = 0; i < timeSettingList.size(); i++) {
            TimeBean itemT = timeSettingList.get(i);
            JSONObject subJson = new JSONObject();
            subJson.put("def",itemT.getDef());
            subJson.put("name",itemT.getName());
            subJson.put("start",itemT.getStartTime());
            subJson.put("end",itemT.getEndTime());
            subJson.put("id",itemT.getId());
            subJson.put("days",itemT.getRepeat());
            subJson.put("onoff",String.valueOf(itemT.getStatus()));
            subJsonArray.add(subJson);
        }
        // Because "times" is included, the local merge replaces the stored times with this array.
        subObj.put("times",subJsonArray);
        jsonObject.put("silence_list_new",subObj.toJSONString());
        jsonObject.put("TGID", watchData.getFamilyId());
        jsonObject.put("TEID", watchData.getEid());
        jsonObject.put("settype", "true");
        //发请求
        mMyMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031
                , TimeUtil.generateMsgSN(), mApp.getToken(), jsonObject));
        if (mApp.getNetService() != null && mApp.getNetService().isConnected()){
            mApp.getNetService().sendMessage(mMyMsgData);
        }
    }

    /**
     * Reads "silence_list_new" for the given watch and rebuilds all focus-time state from it.
     */
    public void getFocusTimeSetting(BralalorApp mApp, String eid){
        focusSettingLoaded.setValue(false);
        MyMsgData mMyMsgData = new MyMsgData();
        mMyMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject requestObj, JSONObject responseObj) {
                try {
                    int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                    if (rc == 1){
                        // Here the payload comes from the response's "PL", which holds the stored
                        // value as a JSON string.
                        JSONObject pl = (JSONObject) responseObj.get("PL");
                        if (pl!=null){
                            String silencelist = (String) pl.get("silence_list_new");
                            if (silencelist!=null && !TextUtils.isEmpty(silencelist)){
                                JSONObject jsonObject = (JSONObject) JSONValue.parse(silencelist);
                                String holidayOnoff = (String) jsonObject.get("holiday_onoff");
                                String schoolOnoff = (String) jsonObject.get("school_onoff");
                                JSONArray times = (JSONArray) jsonObject.get("times");
                                // Without "times", the existing list and its observers stay as
                                // they were.
                                if (times != null){
                                    parseTimes(times);
                                    notifyTimelist("refreshAll",0);
                                }
                                // A switch is on only for the exact string "1"; a missing key or
                                // any other value gives false.
                                festival.postValue(holidayOnoff!=null && holidayOnoff.equals("1"));
                                schoolFocus.postValue(schoolOnoff!=null && schoolOnoff.equals("1"));

                                // The raw text becomes the local copy that
                                // updateLocalFocusTimeSetting later merges into.
                                mApp.setValue(eid+"silence_list_new",silencelist);
                            }
                        }else {
                            LogUtil.e("getFocusTimeSetting : pl null.");
                        }
                    }else {
                        LogUtil.e("getFocusTimeSetting : get fail.rc = "+rc);
                        ToastUtil3.showToast(mApp, mApp.getString(R.string.msg_op_failed));
                    }
                } finally {
                    // Runs even if a cast or parse above throws, so the loaded flag is raised for
                    // every request that gets a callback.
                    focusSettingLoaded.postValue(true);
                }
            }
        });
        // The request asks only for the "silence_list_new" key of this watch.
        JSONArray keys = new JSONArray();
        keys.add("silence_list_new");
        JSONObject osubItem = new JSONObject();
        osubItem.put("EID", eid);
        osubItem.put("Keys", keys);
        mMyMsgData.setReqMsg(mApp.obtainCloudMsgContent(60051, osubItem));
        if (mApp.getNetService() != null && mApp.getNetService().isConnected()) {
            mApp.getNetService().sendMessage(mMyMsgData);
        }else {
            // Without a connection no request is sent, so loading is marked finished at once.
            focusSettingLoaded.postValue(true);
        }
    }

    /**
     * Clears the list and rebuilds it in the array's order, so slots no longer in the cloud data
     * disappear locally.
     */
    private void parseTimes(JSONArray arrays){
        timeSettingList.clear();
        for (int i = 0; i < arrays.size(); i++) {
            JSONObject lastObj = (JSONObject) arrays.get(i);
            String startTime = (String) lastObj.get("start");
            String endTime = (String) lastObj.get("end");
            String days = (String) lastObj.get("days");
            String id = (String) lastObj.get("id");
            String onoff;
            // "onoff" and "def" may arrive as text or as a number. The String cast throws
            // ClassCastException for a number, and the catch then reads the value as an int.
            try {
                onoff = (String) lastObj.get("onoff");
            } catch (Exception e) {
                int onoffNumber = (int) lastObj.get("onoff");
                onoff = String.valueOf(onoffNumber);
            }
            String def;
            try {
                def = (String) lastObj.get("def");
            } catch (Exception e) {
                int defNumber = (int) lastObj.get("def");
                def = String.valueOf(defNumber);
            }
            String name = (String) lastObj.get("name");
            // Status defaults to 0: a null, empty or non-numeric "onoff" leaves it at 0, while "1"
            // gives 1.
            int status = 0;
            if (!TextUtils.isEmpty(onoff)){
                try {
                    status = Integer.parseInt(onoff);
                } catch (NumberFormatException e) {
                }
            }
            TimeBean bean = new TimeBean(id, status, startTime, endTime, days, def, name);
            timeSettingList.add(bean);
        }
    }

    /**
     * True only after both area loaders have run. For example, a failed common-area request keeps
     * it false even after the danger data has arrived.
     */
    public boolean isSchoolSettingClickEnable(){
        return commonDataAlready && dangerDataAlready;
    }

    /**
     * Merges a sent partial setting into the locally stored copy, starting from defaults when
     * nothing is stored.
     */
    private void updateLocalFocusTimeSetting(BralalorApp app, String eid, JSONObject settingInfo) {
        try {
            String silenceListStr = app.getStringValue(eid + "silence_list_new", null);
            JSONObject config;
            if (!TextUtils.isEmpty(silenceListStr)) {
                config = (JSONObject) JSONValue.parse(silenceListStr);
            } else {
                // Fallback defaults
                config = new JSONObject();
                config.put("onoff", "1");
                config.put("call_onoff", "1");
            }

            // Update specific keys in the local config based on what was sent
            if (settingInfo.containsKey("school_onoff")) {
                // All other keys in the stored copy keep their values. For example, stored
                // {"school_onoff":"0","times":[...]} merged with a sent {"holiday_onoff":"1"}
                // keeps school off and the times, and adds holiday "1".
                config.put("school_onoff", settingInfo.get("school_onoff"));
            }
            if (settingInfo.containsKey("holiday_onoff")) {
                config.put("holiday_onoff", settingInfo.get("holiday_onoff"));
            }
            if (settingInfo.containsKey("times")) {
                config.put("times", settingInfo.get("times"));
            }

            // Save the updated config back
            app.setValue(eid + "silence_list_new", config.toJSONString());
            LogUtil.d("updateLocalFocusTimeSetting: Updated local setting successfully.");
        } catch (Exception e) {
            // Any failure is logged and swallowed, leaving the stored copy unchanged.
            LogUtil.e("updateLocalFocusTimeSetting: Failed to update local setting. " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as sendSchoolFocusSetting, but writes "holiday_onoff" and reverts
     * festival when the write fails.
     */
    public void sendFestivalSettingMsg(BralalorApp mApp, WatchData watchData, boolean status) {
        MyMsgData mMyMsgData = new MyMsgData();
        mMyMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject requestObj, JSONObject responseObj) {
                int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                if (rc == 1) {
                    LogUtil.e("sendFestivalSettingMsg mapset success.");
                    try {
                        JSONObject pl = (JSONObject) requestObj.get("PL");
                        if (pl != null) {
                            String silencelist = (String) pl.get("silence_list_new");
                            if (!TextUtils.isEmpty(silencelist)) {
                                JSONObject jsonObject = (JSONObject) JSONValue.parse(silencelist);
                                // Only "holiday_onoff" is present, so the merge keeps the stored
                                // school state and times.
                                updateLocalFocusTimeSetting(mApp, watchData.getEid(), jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("sendFestivalSettingMsg: Failed to update local data. " + e.getMessage());
                    }
                } else {
                    ToastUtil3.showToast(mApp, mApp.getString(R.string.msg_op_failed));
                    festival.postValue(!status);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        JSONObject subObj = new JSONObject();
        subObj.put("onoff", "1");
        subObj.put("call_onoff", "1");
        subObj.put("holiday_onoff", status ? "1" : "0");
        jsonObject.put("silence_list_new", subObj.toJSONString());
        jsonObject.put("TGID", watchData.getFamilyId());
        jsonObject.put("TEID", watchData.getEid());
        jsonObject.put("settype", "true");
        //发请求
        mMyMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031
                , TimeUtil.generateMsgSN(), mApp.getToken(), jsonObject));
        if (mApp.getNetService() != null && mApp.getNetService().isConnected()) {
            mApp.getNetService().sendMessage(mMyMsgData);
        }
    }


    /**
     * Fetches the watch's contacts, counts those whose flag is 1 and keeps the raw array.
     */
    public void sendGetAllContactReq(BralalorApp mApp, WatchData mWatchData){
        MyMsgData mMyMsgData = new MyMsgData();
        mMyMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject requestObj, JSONObject responseObj) {
                int rc = CloudBridgeUtil.getCloudMsgRC(responseObj);
                if (rc == 1){
                    JSONObject responsePL = (JSONObject) responseObj.get("PL");
                    // Without "sync_array", neither the count nor contactJson changes.
                    JSONArray array = (JSONArray) responsePL.get("sync_array");
                    if (array!=null){
                        Gson gson = new Gson();
                        // The minidev array is turned into text and re-read by Gson so it can be
                        // mapped onto ContactBean objects.
                        JsonArray jsonElements = gson.fromJson(array.toJSONString(), JsonArray.class);
                        ArrayList<ContactBean> contactList
                                = gson.fromJson(jsonElements,
                                new TypeToken <ArrayList<ContactBean >>(){}.getType());
                        int selectedCount = getSelectedCount(contactList);
                        contactCount.postValue(selectedCount);
                        // Stored after the count is posted; both come from the same array.
                        contactJson = array.toJSONString();
                    }
                }else {
                    ToastUtil3.showToast(mApp, mApp.getString(R.string.msg_op_failed));
                }
            }
        });
        JSONObject osubItem = new JSONObject();
        osubItem.put("EID", mWatchData.getEid());
        mMyMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70141
                , TimeUtil.generateMsgSN(), mApp.getToken(), osubItem));
        if (mApp.getNetService() != null) {
            mApp.getNetService().sendMessage(mMyMsgData);
        }
    }

    /**
     * Counts contacts whose getDisable_contacts() returns 1. For example, values 1, 0 and 1 give
     * 2, and an empty list gives 0.
     */
    public int getSelectedCount(ArrayList<ContactBean> contactList){
        int count = 0;
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getDisable_contacts() == 1){
                count++;
            }
        }
        return count;
    }
}
