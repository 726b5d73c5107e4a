/*
 * Holds the young-mode settings for four features as observable values: app center, word search,
 * AI help and voice translation. Each feature has an on/off flag, a flag for whether its time
 * windows apply, and a list of FocusTimeBean windows. loadSettings fetches the cloud map entry
 * "young_model_list", and on success parseData decodes the JSON string stored there and posts
 * flags and lists for screens observing the getters. submitSettings reads the current values back,
 * rebuilds the same JSON shape with the same keys, and writes it as one string under that map key.
 * A failed load and both save outcomes reach the screen only as text in resultMessage.
 */
package com.evdevan.xun.cdb.youngmode;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.focustime.FocusTimeBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Every field is created once in the constructor and never reassigned, so observers attached
 * through the getters stay valid for the ViewModel's whole life. Writes made inside this class all
 * go through postValue.
 */
public class YoungModeViewModel extends ViewModel {

    /**
     * Flags start with no value, which submitSettings reads as off ("0"). The lists start as empty
     * lists, so observers see an empty list instead of null before any load.
     */
    public YoungModeViewModel() {
        appCenterOnOff = new MutableLiveData<>();
        appCenterTimeOnOff = new MutableLiveData<>();
        appCenterTimes = new MutableLiveData<List<FocusTimeBean>>();

        // setValue stores the list at once, unlike the postValue calls elsewhere, so getValue
        // returns the empty list as soon as construction ends.
        appCenterTimes.setValue(new ArrayList<FocusTimeBean>());

        wordSearchOnOff = new MutableLiveData<>();
        wordSearchTimeOnOff = new MutableLiveData<>();
        wordSearchTimes = new MutableLiveData<List<FocusTimeBean>>();
        wordSearchTimes.setValue(new ArrayList<FocusTimeBean>());

        aiHelpOnOff = new MutableLiveData<>();
        aiHelpTimeOnOff = new MutableLiveData<>();
        aiHelpTimes = new MutableLiveData<List<FocusTimeBean>>();
        aiHelpTimes.setValue(new ArrayList<FocusTimeBean>());

        voiceTranslateOnOff = new MutableLiveData<>();
        voiceTranslateTimeOnOff = new MutableLiveData<>();
        voiceTranslateTimes = new MutableLiveData<List<FocusTimeBean>>();
        voiceTranslateTimes.setValue(new ArrayList<FocusTimeBean>());

        resultMessage = new MutableLiveData<>();
        youngModeEnabled = new MutableLiveData<>();
    }

    /**
     * No load, parse or submit step reads or writes this value; only setYoungModeEnabled posts to
     * it.
     */
    private MutableLiveData<Boolean> youngModeEnabled;

    /**
     * Each feature is a trio: its own on/off, whether its time windows apply, and the windows
     * themselves, kept in this order for all four features.
     */
    private MutableLiveData<Boolean> appCenterOnOff;
    private MutableLiveData<Boolean> appCenterTimeOnOff;
    private MutableLiveData<List<FocusTimeBean>> appCenterTimes;

    private MutableLiveData<Boolean> wordSearchOnOff;
    private MutableLiveData<Boolean> wordSearchTimeOnOff;
    private MutableLiveData<List<FocusTimeBean>> wordSearchTimes;

    private MutableLiveData<Boolean> aiHelpOnOff;
    private MutableLiveData<Boolean> aiHelpTimeOnOff;
    private MutableLiveData<List<FocusTimeBean>> aiHelpTimes;

    private MutableLiveData<Boolean> voiceTranslateOnOff;
    private MutableLiveData<Boolean> voiceTranslateTimeOnOff;
    private MutableLiveData<List<FocusTimeBean>> voiceTranslateTimes;

    /**
     * Carries the user-facing text for a failed load and for a successful or failed save, looked
     * up from string resources through app.getString.
     */
    private MutableLiveData<String> resultMessage;

    public MutableLiveData<Boolean> getAiHelpOnOff() {
        return aiHelpOnOff;
    }

    public MutableLiveData<Boolean> getAiHelpTimeOnOff() {
        return aiHelpTimeOnOff;
    }

    public MutableLiveData<List<FocusTimeBean>> getAiHelpTimes() {
        return aiHelpTimes;
    }

    public MutableLiveData<Boolean> getAppCenterOnOff() {
        return appCenterOnOff;
    }

    public MutableLiveData<Boolean> getAppCenterTimeOnOff() {
        return appCenterTimeOnOff;
    }

    public MutableLiveData<List<FocusTimeBean>> getAppCenterTimes() {
        return appCenterTimes;
    }

    public MutableLiveData<Boolean> getYoungModeEnabled() {
        return youngModeEnabled;
    }

    public MutableLiveData<Boolean> getWordSearchOnOff() {
        return wordSearchOnOff;
    }

    public MutableLiveData<Boolean> getWordSearchTimeOnOff() {
        return wordSearchTimeOnOff;
    }

    public MutableLiveData<List<FocusTimeBean>> getWordSearchTimes() {
        return wordSearchTimes;
    }

    public MutableLiveData<String> getResultMessage() {
        return resultMessage;
    }

    public MutableLiveData<Boolean> getVoiceTranslateOnOff() {
        return voiceTranslateOnOff;
    }

    public MutableLiveData<Boolean> getVoiceTranslateTimeOnOff() {
        return voiceTranslateTimeOnOff;
    }

    public MutableLiveData<List<FocusTimeBean>> getVoiceTranslateTimes() {
        return voiceTranslateTimes;
    }

    /**
     * Returns at once; the callback later either hands the response to parseData or posts the
     * load-failed text. A return code of 1 is the only one treated as success. The token goes to
     * sendMapGet unchanged and no family id is passed, unlike the save path.
     */
    public void loadSettings(BralalorApp app, String token) {
        app.getNetService().sendMapGet(token, new String[]{"young_model_list"}, new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                    parseData(response);
                } else {
                    // string resource: loading failed
                    resultMessage.postValue(app.getString(2131821823));
                }
            }
        });
    }

    /**
     * Handles the four features in turn with the same steps: read two flags, turn each times entry
     * into a FocusTimeBean, then post the flags and the list. If the saved value is absent, is not
     * a string, or decodes to an empty object, the method returns without posting anything.
     * Earlier values then stay in place and no resultMessage is sent.
     */
    private void parseData(JSONObject body) {
        LogUtil.e("youngMode paresData  "+body.toJSONString());
        JSONObject pl = (JSONObject) body.get("PL");
        // The settings come back as the one JSON string submitSettings saves under the map key.
        Object saved = pl == null ? null : pl.get("young_model_list");
        // The local pl is reused here, so from now on it is the decoded settings object, not the
        // response's PL. Text that decodes to something other than a JSON object makes the cast
        // throw inside the callback.
        pl = saved instanceof String ? (JSONObject) JSONValue.parse((String) saved) : null;
        if (pl == null || pl.size() == 0) {
            LogUtil.e("young mode data null.");
            return;
        }
        // Flags are stored as strings, so these casts need string values. Only "1" turns on; a
        // missing key or any other text posts false.
        String appOnOff = (String) pl.get("app_center_onoff");
        String appTimeOnOff = (String) pl.get("app_center_time_onoff");
        // The key spelled "app_center _times", with its space, is the same one submitSettings
        // writes, so the two spellings must change together.
        JSONArray appCenterTimes = (JSONArray) pl.get("app_center _times");
        List<FocusTimeBean> appList = new ArrayList<>();
        // A missing times array gives a bound of 0, so the feature gets an empty list instead of
        // an exception.
        for (int i = 0; i < (appCenterTimes != null ? appCenterTimes.size() : 0); i++) {
            JSONObject array = (JSONObject) appCenterTimes.get(i);
            String id = (String) array.get("id");
            String start = (String) array.get("start");
            String end = (String) array.get("end");
            String name = (String) array.get("name");
            String days = (String) array.get("days");
            String type = (String) array.get("def");
            // Each entry's start and end must be "hour:minute" strings. For example "08:30" splits
            // into "08" and "30", which go to the bean as separate hour and minute values. A value
            // with no colon has no split[1] and throws, as does a missing start or end; that stops
            // parseData and leaves this and every later feature unposted.
            String[] split = start.split(":");
            String[] endSplit = end.split(":");
            // def must be an integer string for Integer.parseInt. days is passed through as the
            // stored string, and every bean gets the same constant "1" before the entry's id.
            appList.add(new FocusTimeBean(name, Integer.parseInt(type),
                    split[0], split[1],
                    endSplit[0], endSplit[1],
                    days,"1",id));
        }
        // postValue lets this run on the callback's thread; observers get the value later on the
        // main thread, so a getValue made right after may still return the old one.
        appCenterOnOff.postValue(appOnOff != null && appOnOff.equals("1"));
        appCenterTimeOnOff.postValue(appTimeOnOff != null && appTimeOnOff.equals("1"));
        this.appCenterTimes.postValue(appList);

        // Word search, AI help and voice translation repeat the app-center steps with their own
        // keys. A change to the entry format must be made in all four loops here and in the four
        // matching loops of submitSettings.
        String wordOnoff =  (String) pl.get("word_search_onoff");
        String wordTimeOnoff = (String) pl.get("word_search_time_onoff");
        JSONArray wordSearchTimes = (JSONArray) pl.get("word_search_times");
        List<FocusTimeBean> wordList = new ArrayList<>();
        for (int i = 0; i < (wordSearchTimes != null ? wordSearchTimes.size() : 0); i++) {
            JSONObject array = (JSONObject) wordSearchTimes.get(i);
            String id = (String) array.get("id");
            String start = (String) array.get("start");
            String end = (String) array.get("end");
            String name = (String) array.get("name");
            String days = (String) array.get("days");
            String type = (String) array.get("def");
            String[] split = start.split(":");
            String[] endSplit = end.split(":");
            wordList.add(new FocusTimeBean(name, Integer.parseInt(type),
                    split[0], split[1],
                    endSplit[0], endSplit[1],
                    days,"1",id));
        }
        wordSearchOnOff.postValue(wordOnoff != null && wordOnoff.equals("1"));
        wordSearchTimeOnOff.postValue(wordTimeOnoff != null && wordTimeOnoff.equals("1"));
        this.wordSearchTimes.postValue(wordList);

        String aiOnoff = (String) pl.get("ai_help_onoff");
        String aiTimeOnoff = (String) pl.get("ai_help_time_onoff");
        JSONArray aiHelpTimes = (JSONArray) pl.get("ai_help_times");
        List<FocusTimeBean> aiList = new ArrayList<>();
        for (int i = 0; i < (aiHelpTimes != null ? aiHelpTimes.size() : 0); i++) {
            JSONObject array = (JSONObject) aiHelpTimes.get(i);
            String id = (String) array.get("id");
            String start = (String) array.get("start");
            String end = (String) array.get("end");
            String name = (String) array.get("name");
            String days = (String) array.get("days");
            String type = (String) array.get("def");
            String[] split = start.split(":");
            String[] endSplit = end.split(":");
            aiList.add(new FocusTimeBean(name, Integer.parseInt(type),
                    split[0], split[1],
                    endSplit[0], endSplit[1],
                    days,"1",id));
        }
        aiHelpOnOff.postValue(aiOnoff != null && aiOnoff.equals("1"));
        aiHelpTimeOnOff.postValue(aiTimeOnoff != null && aiTimeOnoff.equals("1"));
        this.aiHelpTimes.postValue(aiList);

        String voiceOnoff = (String) pl.get("voice_translate_onoff");
        String voiceTimeOn = (String) pl.get("voice_translate_time_onoff");
        // Voice translation's list key is "voice_translate_time", without the "_times" ending the
        // other features use, and submitSettings writes the same key.
        JSONArray translateTime = (JSONArray) pl.get("voice_translate_time");
        List<FocusTimeBean> voiceList = new ArrayList<>();
        for (int i = 0; i < (translateTime != null ? translateTime.size() : 0); i++) {
            JSONObject array = (JSONObject) translateTime.get(i);
            String id = (String) array.get("id");
            String start = (String) array.get("start");
            String end = (String) array.get("end");
            String name = (String) array.get("name");
            String days = (String) array.get("days");
            String type = (String) array.get("def");
            String[] split = start.split(":");
            String[] endSplit = end.split(":");
            voiceList.add(new FocusTimeBean(name, Integer.parseInt(type),
                    split[0], split[1],
                    endSplit[0], endSplit[1],
                    days,"1",id));
        }
        voiceTranslateOnOff.postValue(voiceOnoff != null && voiceOnoff.equals("1"));
        voiceTranslateTimeOnOff.postValue(voiceTimeOn != null && voiceTimeOn.equals("1"));
        voiceTranslateTimes.postValue(voiceList);
    }


    /**
     * The setters post, so getValue sees the new list only after the main thread runs the post. A
     * submitSettings call made in the same main-thread step as a setter sends the list that was
     * there before.
     */
    public void setAiHelpTimes(List<FocusTimeBean> aiHelpTimes) {
        this.aiHelpTimes.postValue(aiHelpTimes);
    }

    public void setAppCenterTimes(List<FocusTimeBean> appCenterTimes) {
        this.appCenterTimes.postValue(appCenterTimes);
    }

    public void setYoungModeEnabled(boolean enabled) {
        this.youngModeEnabled.postValue(enabled);
    }

    public void setWordSearchTimes(List<FocusTimeBean> wordSearchTimes) {
        this.wordSearchTimes.postValue(wordSearchTimes);
    }

    public void setVoiceTranslateTimes(List<FocusTimeBean> voiceTranslateTimes) {
        this.voiceTranslateTimes.postValue(voiceTranslateTimes);
    }

    /**
     * Reads all twelve feature values with getValue and encodes each feature in the shape
     * parseData reads back. A true flag becomes "1", while false or never set becomes "0". A null
     * list becomes an empty array. Nothing requires a prior load, so features never loaded or
     * edited are saved as off with no windows, replacing whatever the cloud held.
     */
    public void submitSettings(BralalorApp app, String token) {
        String appOnoff;
        String appCenterTimeOn;
        JSONObject pl = new JSONObject();
        if (Boolean.TRUE.equals(getAppCenterOnOff().getValue())) {
            appOnoff = "1";
        } else {
            appOnoff = "0";
        }
        if (Boolean.TRUE.equals(getAppCenterTimeOnOff().getValue())) {
            appCenterTimeOn = "1";
        } else {
            appCenterTimeOn = "0";
        }
        List<FocusTimeBean> appCenterList = getAppCenterTimes().getValue();
        JSONArray appCenterTimes = new JSONArray();
        for (int i = 0; i < (appCenterList != null ? appCenterList.size() : 0); i++) {
            JSONObject timeItem0 = new JSONObject();
            FocusTimeBean timesTask = appCenterList.get(i);
            String name = timesTask.getName();
            String typeid = String.valueOf(timesTask.getType());
            String id = timesTask.timeStampId;
            String days = timesTask.days;
            // The time is rebuilt as hour, colon, minute, so a bean with starthour "08" and
            // startmin "30" is saved as "08:30", the form parseData splits again. The parts are
            // joined as they stand, with no padding added here.
            String start = timesTask.starthour + ":" + timesTask.startmin;
            String end = timesTask.endhour + ":" + timesTask.endmin;
            timeItem0.put("id", id);
            timeItem0.put("start", start);
            timeItem0.put("end", end);
            timeItem0.put("name", name);
            timeItem0.put("days", days);
            // def holds the bean's type as a decimal string, the form Integer.parseInt reads back
            // in parseData.
            timeItem0.put("def", typeid);
            appCenterTimes.add(timeItem0);
        }
        pl.put("app_center_onoff", appOnoff);
        pl.put("app_center_time_onoff", appCenterTimeOn);
        pl.put("app_center _times", appCenterTimes);
        LogUtil.e("xxxx appstore array : " + appCenterTimes.toJSONString());

        String wordSearchOnOff;
        String wordSearchTimeOnOff;
        // The remaining three features use the same flag and list encoding, each under its own
        // keys.
        if (Boolean.TRUE.equals(getWordSearchOnOff().getValue())) {
            wordSearchOnOff = "1";
        } else {
            wordSearchOnOff = "0";
        }
        if (Boolean.TRUE.equals(getWordSearchTimeOnOff().getValue())) {
            wordSearchTimeOnOff = "1";
        } else {
            wordSearchTimeOnOff = "0";
        }
        List<FocusTimeBean> wordSearchList = getWordSearchTimes().getValue();
        JSONArray lookupTimes = new JSONArray();
        for (int i = 0; i < (wordSearchList != null ? wordSearchList.size() : 0); i++) {
            JSONObject timeItem0 = new JSONObject();
            FocusTimeBean timesTask = wordSearchList.get(i);
            String name = timesTask.getName();
            String typeid = String.valueOf(timesTask.getType());
            String id = timesTask.timeStampId;
            String days = timesTask.days;
            String start = timesTask.starthour + ":" + timesTask.startmin;
            String end = timesTask.endhour + ":" + timesTask.endmin;
            timeItem0.put("id", id);
            timeItem0.put("start", start);
            timeItem0.put("end", end);
            timeItem0.put("name", name);
            timeItem0.put("days", days);
            timeItem0.put("def", typeid);
            lookupTimes.add(timeItem0);
        }
        pl.put("word_search_onoff", wordSearchOnOff);
        pl.put("word_search_time_onoff", wordSearchTimeOnOff);
        pl.put("word_search_times", lookupTimes);
        LogUtil.e("xxxx lookup array : " + lookupTimes.toJSONString());

        String aiHelpOnOff;
        String aiHelpTimeOnOff;
        if (Boolean.TRUE.equals(getAiHelpOnOff().getValue())) {
            aiHelpOnOff = "1";
        } else {
            aiHelpOnOff = "0";
        }
        if (Boolean.TRUE.equals(getAiHelpTimeOnOff().getValue())) {
            aiHelpTimeOnOff = "1";
        } else {
            aiHelpTimeOnOff = "0";
        }
        List<FocusTimeBean> aiHelpList = getAiHelpTimes().getValue();
        JSONArray aiHelpTimes = new JSONArray();
        for (int i = 0; i < (aiHelpList != null ? aiHelpList.size() : 0); i++) {
            JSONObject timeItem0 = new JSONObject();
            FocusTimeBean timesTask = aiHelpList.get(i);
            String name = timesTask.getName();
            String typeid = String.valueOf(timesTask.getType());
            String id = timesTask.timeStampId;
            String days = timesTask.days;
            String start = timesTask.starthour + ":" + timesTask.startmin;
            String end = timesTask.endhour + ":" + timesTask.endmin;
            timeItem0.put("id", id);
            timeItem0.put("start", start);
            timeItem0.put("end", end);
            timeItem0.put("name", name);
            timeItem0.put("days", days);
            timeItem0.put("def", typeid);
            aiHelpTimes.add(timeItem0);
        }
        pl.put("ai_help_onoff", aiHelpOnOff);
        pl.put("ai_help_time_onoff", aiHelpTimeOnOff);
        pl.put("ai_help_times", aiHelpTimes);
        LogUtil.e("xxxx ai array : " + aiHelpTimes.toJSONString());

        String voiceTranslateOnoff;
        String voiceTranslateTimeOnoff;
        if (Boolean.TRUE.equals(getVoiceTranslateOnOff().getValue())) {
            voiceTranslateOnoff = "1";
        } else {
            voiceTranslateOnoff = "0";
        }
        if (Boolean.TRUE.equals(getVoiceTranslateTimeOnOff().getValue())) {
            voiceTranslateTimeOnoff = "1";
        } else {
            voiceTranslateTimeOnoff = "0";
        }
        List<FocusTimeBean> voiceTranslateList = getVoiceTranslateTimes().getValue();
        JSONArray voiceTimesArray = new JSONArray();
        for (int i = 0; i < (voiceTranslateList != null ? voiceTranslateList.size() : 0); i++) {
            JSONObject timeItem0 = new JSONObject();
            FocusTimeBean timesTask = voiceTranslateList.get(i);
            String name = timesTask.getName();
            String typeid = String.valueOf(timesTask.getType());
            String id = timesTask.timeStampId;
            String days = timesTask.days;
            String start = timesTask.starthour + ":" + timesTask.startmin;
            String end = timesTask.endhour + ":" + timesTask.endmin;
            timeItem0.put("id", id);
            timeItem0.put("start", start);
            timeItem0.put("end", end);
            timeItem0.put("name", name);
            timeItem0.put("days", days);
            timeItem0.put("def", typeid);
            voiceTimesArray.add(timeItem0);
        }
        pl.put("voice_translate_onoff", voiceTranslateOnoff);
        pl.put("voice_translate_time_onoff", voiceTranslateTimeOnoff);
        pl.put("voice_translate_time", voiceTimesArray);
        LogUtil.e("xxxx translate array : " + voiceTimesArray.toJSONString());
        // The write targets the current user's focus pen family id, so a current user with a focus
        // pen is needed here. The whole settings object goes as its JSON text, which is why
        // parseData has to decode a string value under this key.
        app.getNetService().sendMapSet(token, app.getCurUser().getFocusPen()
                .getFamilyId(), "young_model_list", pl.toJSONString(), new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                // Only return code 1 counts as saved. Either way the local LiveData values stay as
                // they were; the outcome is shown only through resultMessage.
                if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
                    // string resource: saved successfully
                    resultMessage.postValue(app.getString(2131821772));
                } else {
                    // string resource: saving failed
                    resultMessage.postValue(app.getString(2131821771));
                }
            }
        });
    }
}
