/*
 * Asks a watch for its location and publishes the reply for a test map screen. requestLocation
 * sends the request, stores its send time under its sequence number and sets locating;
 * applyLocationResult later posts the coordinates, description and type, plus the round-trip time
 * when that number is still pending, and clears locating. The send callback clears the pending
 * entry and locating only for network failures. sendFindWatchMessage is separate and reports its
 * send result only as a toast.
 */
package com.evdevan.xun.testdemand;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.HashMap;

import net.minidev.json.JSONObject;

public class TestMapViewModel extends ViewModel {
    private MutableLiveData<Double> latitude = new MutableLiveData<>();
    private MutableLiveData<Double> longitude = new MutableLiveData<>();
    private MutableLiveData<String> description = new MutableLiveData<>();
    private MutableLiveData<Long> elapsedTime = new MutableLiveData<>();
    private MutableLiveData<Integer> type = new MutableLiveData<>();
    private MutableLiveData<Double> accuracy = new MutableLiveData<>();
    private MutableLiveData<Boolean> locating = new MutableLiveData<>();
    /**
     * Send time in milliseconds per pending request, keyed by sn; each access synchronizes on the
     * map because the send callback and applyLocationResult also touch it.
     */
    private HashMap<Integer, Long> requestTimes;

    public TestMapViewModel() {
        // setValue makes locating false readable immediately, so observers start from an idle
        // state.
        locating.setValue(false);
        requestTimes = new HashMap<>();
    }

    /**
     * Sends sub_action 158 to the watch's eid with a 120000 timeout; the SMS field carries the
     * same sn and the current user's eid. Only rc 1 shows the success toast; any other code shows
     * the failure toast.
     */
    public void sendFindWatchMessage(BralalorApp app, WatchData watch) {
        JSONObject request = new JSONObject();
        request.put("sub_action", 158);
        request.put("Key", Integer.valueOf(1).toString());

        int sn = TimeUtil.generateMsgSN();
        request.put("SMS", "<" + sn + "," + app.getCurUser().getEid() + ",E158,1>");

        app.getNetService().sendE2eMessage(watch.getEid(), sn, request, 120000, false, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject resp) {
                int rc = CloudBridgeUtil.getCloudMsgRC(resp);
                if (rc == 1) {
                    ToastUtil3.showToast(app.getBaseContext(), "找手表消息发送成功");
                } else {
                    ToastUtil3.showToast(app.getBaseContext(), "找手表消息发送失败");
                }
            }
        });
    }

    public MutableLiveData<String> getDescription(){
        return description;
    }

    public MutableLiveData<Double> getAccuracy(){
        return accuracy;
    }

    public MutableLiveData<Boolean> getLocating(){
        return locating;
    }

    public MutableLiveData<Double> getLatitude() {
        return latitude;
    }

    public MutableLiveData<Integer> getType() {
        return type;
    }

    public MutableLiveData<Double> getLongitude() {
        return longitude;
    }

    public MutableLiveData<Long> getElapsedTime() {
        return elapsedTime;
    }

    public void requestLocation(BralalorApp app, WatchData watch) {

        MyMsgData reqMsg = new MyMsgData();

        reqMsg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject res) {
                int rc = CloudBridgeUtil.getCloudMsgRC(res);
                // Only network and send failures abort the pending location request
                if (rc != -200 && (rc == -201 || rc == -202 || rc == -203 || rc == -204)) {
                    ToastUtil3.showToast(app.getBaseContext(), "网络异常，定位消息发送失败");
                    // The failure path removes the entry keyed by the request's "SN" field, so it
                    // must match the sn stored before the send in requestLocation.
                    Integer sn = (Integer) req.get("SN");
                    if (sn != null) {
                        synchronized (requestTimes) {
                            requestTimes.remove(sn);
                        }
                    }
                    locating.postValue(false);
                }

            }
        });

        reqMsg.setTimeout(20000);
        reqMsg.setFinalTimeout(20000);
        reqMsg.setNeedNetTimeout(true);
        reqMsg.setTimeout(20000);
        JSONObject msgData = new JSONObject();
        // sn is embedded in the message content and reused as the requestTimes key;
        // applyLocationResult must receive this same value to report elapsed time.
        int sn = TimeUtil.generateMsgSN();
        msgData.put("sub_action", 100);
        reqMsg.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, sn, app.getToken(), null, new String[]{watch.getEid()}, msgData));
        // Stored before sending, so a sent request always has a start time until its result or
        // failure clears it.
        synchronized (requestTimes) {
            requestTimes.put(sn, System.currentTimeMillis());
        }
        // locating stays true until a non-null result arrives or one of the four network failure
        // codes is reported; no other path clears it.
        locating.postValue(true);
        app.getNetService().sendNetMessage(reqMsg);
    }

    /**
     * A null ld is ignored entirely, leaving locating true and the start time stored. For a
     * pending sn, elapsed is the gap between the stored start and now; e.g. started at 1000 and
     * answered at 3500 gives 2500. An unknown or already removed sn still updates the position and
     * clears locating but leaves elapsedTime unchanged.
     */
    public void applyLocationResult(LocationData ld, int sn) {
        if (ld != null) {
            latitude.postValue(ld.getLatitude());
            longitude.postValue(ld.getLongitude());
            description.postValue(ld.getDescription());
            type.postValue(ld.getType());
            synchronized (requestTimes) {
                if(requestTimes.containsKey(sn)) {
                    long end = System.currentTimeMillis();
                    long elapsed = Math.abs(requestTimes.get(sn) - end);
                    elapsedTime.postValue(elapsed);
                    requestTimes.remove(sn);
                }
            }

            locating.postValue(false);
        }
    }
}
