package com.evdevan.xun.health.heartratesetting;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The heart rate alert settings of a watch: the high limit (heart_notify_limit_*), the resting
 * high limit (heart_notify_high_*) and the resting low limit (heart_notify_low_*), each a switch
 * and a value in beats per minute, kept in the watch's cloud map (read with 60051, written with
 * 60031, values as strings). The settings screen reads them: get...Limit the three
 * limits, get...LimitOn their switches, set...Limit seed the limits, toggle...Limit flip a switch the user tapped.
 */
public class SettingModel extends ViewModel {

    private static final String KEY_HL_ONOFF = "heart_notify_limit_onoff";
    private static final String KEY_HL_VALUE = "heart_notify_limit_temp";
    private static final String KEY_RHL_ONOFF = "heart_notify_high_onoff";
    private static final String KEY_RHL_VALUE = "heart_notify_high_temp";
    private static final String KEY_RLL_ONOFF = "heart_notify_low_onoff";
    private static final String KEY_RLL_VALUE = "heart_notify_low_temp";

    private final MutableLiveData<Integer> highLimit = new MutableLiveData<>();
    private final MutableLiveData<Integer> restHighLimit = new MutableLiveData<>();
    private final MutableLiveData<Integer> restLowLimit = new MutableLiveData<>();
    private final MutableLiveData<Boolean> highLimitOn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> restHighLimitOn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> restLowLimitOn = new MutableLiveData<>();

    /** The high limit. */
    public MutableLiveData<Integer> getHighLimit() {
        return highLimit;
    }

    /** The resting high limit. */
    public MutableLiveData<Integer> getRestHighLimit() {
        return restHighLimit;
    }

    /** The resting low limit. */
    public MutableLiveData<Integer> getRestLowLimit() {
        return restLowLimit;
    }

    /** The high limit's switch. */
    public MutableLiveData<Boolean> getHighLimitOn() {
        return highLimitOn;
    }

    /** The resting high limit's switch. */
    public MutableLiveData<Boolean> getRestHighLimitOn() {
        return restHighLimitOn;
    }

    /** The resting low limit's switch. */
    public MutableLiveData<Boolean> getRestLowLimitOn() {
        return restLowLimitOn;
    }

    /** Seeds the high limit (before the watch's values arrive). */
    public void setHighLimit(int value) {
        highLimit.setValue(value);
    }

    /** Seeds the resting high limit. */
    public void setRestHighLimit(int value) {
        restHighLimit.setValue(value);
    }

    /** Seeds the resting low limit. */
    public void setRestLowLimit(int value) {
        restLowLimit.setValue(value);
    }

    /** The high limit's switch was tapped: it flips. */
    public void toggleHighLimit() {
        flip(highLimitOn);
    }

    /** The resting high limit's switch was tapped: it flips. */
    public void toggleRestHighLimit() {
        flip(restHighLimitOn);
    }

    /** The resting low limit's switch was tapped: it flips. */
    public void toggleRestLowLimit() {
        flip(restLowLimitOn);
    }

    private static void flip(MutableLiveData<Boolean> state) {
        state.setValue(!Boolean.TRUE.equals(state.getValue()));
    }

    /** Reads the three switches and limits of the watch; each is applied only when the reply holds it. */
    public void mapGetData(final BralalorApp app, String eid) {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rc != 1) {
                    ToastUtil3.showToast(app, app.getString(R.string.netService_error_tips) + " " + rc);
                    return;
                }
                JSONObject pl = CloudBridgeUtil.getCloudMsgPL(respMsg);
                postSwitch(highLimitOn, pl.get(KEY_HL_ONOFF));
                postValue(highLimit, pl.get(KEY_HL_VALUE));
                postSwitch(restHighLimitOn, pl.get(KEY_RHL_ONOFF));
                postValue(restHighLimit, pl.get(KEY_RHL_VALUE));
                postSwitch(restLowLimitOn, pl.get(KEY_RLL_ONOFF));
                postValue(restLowLimit, pl.get(KEY_RLL_VALUE));
            }
        });
        JSONArray keys = new JSONArray();
        keys.add(KEY_HL_ONOFF);
        keys.add(KEY_HL_VALUE);
        keys.add(KEY_RHL_ONOFF);
        keys.add(KEY_RHL_VALUE);
        keys.add(KEY_RLL_ONOFF);
        keys.add(KEY_RLL_VALUE);
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("Keys", keys);
        msg.setReqMsg(app.obtainCloudMsgContent(60051, pl));
        if (app.getNetService() != null && app.getNetService().isConnected()) {
            app.getNetService().sendMessage(msg);
        }
    }

    private static void postSwitch(MutableLiveData<Boolean> target, Object value) {
        if (value instanceof String && !((String) value).isEmpty()) {
            target.postValue("1".equals(value));
        }
    }

    private static void postValue(MutableLiveData<Integer> target, Object value) {
        if (value instanceof String && !((String) value).isEmpty()) {
            try {
                target.postValue(Integer.parseInt((String) value));
            } catch (NumberFormatException e) {
                LogUtil.e("heart rate limit not a number: " + value);
            }
        }
    }

    public void mapSetHLData(BralalorApp app, int value, WatchData watchData) {
        mapSetValue(app, watchData, KEY_HL_VALUE, value, highLimit);
    }

    public void mapSetRHLData(BralalorApp app, int value, WatchData watchData) {
        mapSetValue(app, watchData, KEY_RHL_VALUE, value, restHighLimit);
    }

    public void mapSetRLLData(BralalorApp app, int value, WatchData watchData) {
        mapSetValue(app, watchData, KEY_RLL_VALUE, value, restLowLimit);
    }

    public void mapSetHLOnoff(BralalorApp app, int onoff, WatchData watchData) {
        mapSetSwitch(app, watchData, KEY_HL_ONOFF, onoff, highLimitOn);
    }

    public void mapSetRHLOnoff(BralalorApp app, int onoff, WatchData watchData) {
        mapSetSwitch(app, watchData, KEY_RHL_ONOFF, onoff, restHighLimitOn);
    }

    public void mapSetRLLOnoff(BralalorApp app, int onoff, WatchData watchData) {
        mapSetSwitch(app, watchData, KEY_RLL_ONOFF, onoff, restLowLimitOn);
    }

    /** Writes a limit; the shown value changes once the cloud confirms. */
    private void mapSetValue(final BralalorApp app, WatchData watchData, String key, final int value,
                             final MutableLiveData<Integer> target) {
        sendMapSet(app, watchData, key, String.valueOf(value), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rc == 1) {
                    target.postValue(value);
                } else {
                    ToastUtil3.showToast(app, app.getString(R.string.netService_error_tips) + " " + rc);
                }
            }
        });
    }

    /** Writes a switch (the tap itself flips it: toggle...Limit); where the cloud refuses, the switch goes back to the other state. */
    private void mapSetSwitch(final BralalorApp app, WatchData watchData, String key, final int onoff,
                              final MutableLiveData<Boolean> target) {
        sendMapSet(app, watchData, key, String.valueOf(onoff), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rc != 1) {
                    target.postValue(onoff != 1);
                    ToastUtil3.showToast(app, app.getString(R.string.netService_error_tips) + " " + rc);
                }
            }
        });
    }

    private void sendMapSet(BralalorApp app, WatchData watchData, String key, String value, CloudCallback callback) {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(callback);
        JSONObject pl = new JSONObject();
        pl.put(key, value);
        pl.put("TGID", watchData.getFamilyId());
        pl.put("TEID", watchData.getEid());
        pl.put("settype", "true");
        msg.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, TimeUtil.generateMsgSN(), app.getToken(), pl));
        if (app.getNetService() != null) {
            app.getNetService().sendMessage(msg);
        }
    }
}
