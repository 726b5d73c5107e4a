/*
 * Holds the state of the silence time screen as LiveData: a master switch, a holiday switch, the
 * list of FocusTimeBean slots and a message string for load and save results. loadTimes asks the
 * net service for the "silence_list_new" value of a device, and on success parseSilenceList
 * decodes it and posts the switches and a new list. uploadTimes turns the current values back into
 * the same JSON shape and stores it under the same key, then posts a save message. Both switches
 * start true and the list starts empty until a load arrives.
 */
package com.evdevan.xun.cdb.forbidden;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.focustime.FocusTimeBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ForbiddenViewModel extends ViewModel {
    private MutableLiveData<Boolean> onOff = new MutableLiveData<>();
    private MutableLiveData<Boolean> holidayOnOff;
    private MutableLiveData<List<FocusTimeBean>> timeList;
    private MutableLiveData<String> message;

    public ForbiddenViewModel(){
        onOff.setValue(true);
        holidayOnOff = new MutableLiveData<>();
        holidayOnOff.setValue(true);
        timeList = new MutableLiveData<>();

        List<FocusTimeBean> sleepEvents = new ArrayList<>();
        timeList.setValue(sleepEvents);

        message = new MutableLiveData<>();
    }

    private void parseSilenceList(JSONObject jo){
        // The response's "PL" object carries the stored value as a JSON string, which is parsed a
        // second time below.
        JSONObject pl = (JSONObject)jo.get("PL");
        String rString = (String)pl.get("silence_list_new");
        // A missing or empty value returns without posting anything, so the switches and list keep
        // what they held and no message is shown.
        if(rString == null || rString.equals("")){
            return;
        }

        JSONObject params = (JSONObject)JSONValue.parse(rString);

        String liveOnOff = (String)params.get("onoff");
        String holidayLiveOnOff = (String)params.get("holiday_onoff");

        // Slots go into a fresh list, so each load replaces the entries held before.
        List<FocusTimeBean> silenceList = new ArrayList<>();

        JSONArray times = (JSONArray) params.get("times");
        // A missing "times" array counts as zero slots, and the empty list still replaces the
        // current one below.
        int count = times == null ? 0 : times.size();

        for (int a = 0; a < count; a++) {
            JSONObject one = (JSONObject)times.get(a);
            String s_timeStampId = (String)one.get("id");
            String s_start = (String)one.get("start");
            String s_end = (String)one.get("end");
            String s_name = (String)one.get("name");
            String s_days = (String)one.get("days");
            String s_onOff = (String)one.get("onoff");
            String s_def = (String)one.get("def");

            // "08:30" splits into "08" and "30"; a value with no colon makes index 1 throw, and a
            // "def" that is not an integer string makes parseInt throw.
            String[] startHourMin = s_start.split(":");
            String[] endHourMin = s_end.split(":");

            FocusTimeBean tmp = new FocusTimeBean(s_name, Integer.parseInt(s_def), startHourMin[0],startHourMin[1],endHourMin[0],endHourMin[1],s_days,s_onOff,s_timeStampId);
            silenceList.add(tmp);
        }

        // A missing onoff, or any value other than "1", posts false.
        getOnOff().postValue(liveOnOff != null && liveOnOff.equals("1"));

        getHolidayOnOff().postValue(holidayLiveOnOff != null && holidayLiveOnOff.equals("1"));

        getTimeList().postValue(silenceList);
    }

    public void uploadTimes(BralalorApp app, String eid){
            JSONObject shomDb = new JSONObject();

            // getValue returns the last applied value, so a setter's postValue that has not yet
            // been dispatched is not seen here; both switches hold true from construction, so the
            // unboxing has a value.
            String liveOnoff = getOnOff().getValue() ? "1" : "0";
            String holiday_onoff = getHolidayOnOff().getValue() ? "1" : "0";

            List<FocusTimeBean> mTimeList = getTimeList().getValue();

            JSONArray times  = new JSONArray();
            int count = mTimeList == null ? 0 : mTimeList.size();
            for (int a = 0; a < count; a++) {
                JSONObject pairs = new JSONObject();
                FocusTimeBean sleepEvent = mTimeList.get(a);

                String onoff = sleepEvent.onoff;
                String name = sleepEvent.getName();
                String def = String.valueOf(sleepEvent.getType());
                String timeStampId = sleepEvent.timeStampId;

                String days = sleepEvent.days;

                // Hours and minutes are rejoined as "hour:min", the shape parseSilenceList splits
                // on.
                String start = sleepEvent.starthour + ":" + sleepEvent.startmin;
                String end = sleepEvent.endhour + ":" + sleepEvent.endmin;

                pairs.put("id", timeStampId);
                pairs.put("start", start);
                pairs.put("end", end);
                pairs.put("name", name);
                pairs.put("days", days);
                pairs.put("onoff", onoff);
                pairs.put("def", def);

                times.add(pairs);
            }

            shomDb.put("onoff",liveOnoff);
            shomDb.put("holiday_onoff",holiday_onoff);
            shomDb.put("times",times);

            LogUtil.e("xxxx focustime array : " +times.toJSONString());

            // The family id comes from the current user's focus pen, which CDBMainFragment sets
            // when a pen is selected in its gallery.
            app.getNetService().setMapValue(eid, app.getCurUser().getFocusPen().getFamilyId(), "silence_list_new", shomDb.toJSONString(), new PenCloudCallback() {
                @Override
                public void doCallBack(JSONObject reqJo, JSONObject resJo) {
                    // A return code of 1 is success; any other code posts the failure string.
                    if(CloudBridgeUtil.getCloudMsgRC(resJo) == 1) {
                        message.postValue(app.getString(R.string.save_ok));
                    } else {
                        message.postValue(app.getString(R.string.save_failure));
                    }
                }
            });
    }

    public void loadTimes(BralalorApp app, String eid){
            String[] keys = new String[1];
            keys[0] = "silence_list_new";

            app.getNetService().getMapValues(eid, keys, new PenCloudCallback() {
                @Override
                public void doCallBack(JSONObject reqJo, JSONObject resJo) {
                    if(CloudBridgeUtil.getCloudMsgRC(resJo) == 1) {
                        parseSilenceList(resJo);
                    } else {
                        // On failure only the message is posted; the switches and list keep their
                        // values.
                        message.postValue(app.getString(R.string.load_failure));
                    }
                }
            });
    }

    public MutableLiveData<Boolean> getHolidayOnOff() {
        return holidayOnOff;
    }

    public MutableLiveData<List<FocusTimeBean>> getTimeList() {
        return timeList;
    }

    public MutableLiveData<Boolean> getOnOff() {
        return onOff;
    }

    /**
     * Calls loadTimes directly, so the list is replaced as described there.
     */
    public void refreshTimes(BralalorApp app, String eid){
        loadTimes(app, eid);
    }

    public void setHolidayOnOff(boolean onOff) {
        // The setters use postValue, so they can be called from a background thread and the value
        // is applied later on the main thread.
        holidayOnOff.postValue(onOff);
    }

    public void setTimeList(List<FocusTimeBean> timeList) {
        this.timeList.postValue(timeList);
    }

    public void setOnOff(boolean onOff) {
        this.onOff.postValue(onOff);
    }
}
