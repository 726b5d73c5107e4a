/*
 * Reads and writes the focused watch's app-store settings through the app's net service and
 * exposes each one as a LiveData string for a settings screen to observe. requestAppSettings asks
 * for four map values and setWAppAutoUpdate sends a write. Both route replies to one shared
 * callback, which picks a branch by the reply's CID. A read reply publishes values from the
 * response payload. A successful write reply republishes from the request payload, and a failed
 * write posts a small code to resultLiveData instead.
 */
package com.evdevan.xun.WatchAppStore.V2.ViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;

import net.minidev.json.JSONObject;

public class WAppSettingV2ViewModel extends ViewModel {


    /**
     * A holder is left untouched when a reply lacks its key, so an observer may never receive a
     * value for that setting.
     */
    private MutableLiveData<String> autoUpdateLiveData = new MutableLiveData<>();
    private MutableLiveData<String> updateNetTypeLiveData = new MutableLiveData<>();
    private MutableLiveData<String> authOnOffLiveData = new MutableLiveData<>();
    private MutableLiveData<String> trafficRemindLiveData = new MutableLiveData<>();
    /**
     * Outcome code for a failed write: 0 for RC -200, 1 for -201 or -202, and 2 for -12. Any other
     * failure posts nothing.
     */
    private MutableLiveData<Integer> resultLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getAutoUpdateLiveData(){
        return autoUpdateLiveData;
    }

    public MutableLiveData<String> getAuthOnOffLiveData(){
        return authOnOffLiveData;
    }

    public MutableLiveData<Integer> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<String> getTrafficRemindLiveData() {
        return trafficRemindLiveData;
    }

    public MutableLiveData<String> getUpdateNetTypeLiveData() {
        return updateNetTypeLiveData;
    }

    /** requestAppSettings under the setting screen's name. */
    public void initData(BralalorApp mApp, WatchData curWatch) {
        requestAppSettings(mApp, curWatch);
    }

    public void requestAppSettings(BralalorApp mApp, WatchData curWatch) {
        // The four keys are requested in one call, and the read branch of netCallback looks them
        // up in the reply's PL under these same names.
        String[] key = new String[]{
                "app_auto_update",
                "app_update_nettype",
                "appstore_auth_onoff",
                "traffic_remind_setting"
        };
        // When the net service is null, no request is sent and no LiveData changes.
        if (mApp.getNetService() != null) {
            mApp.getNetService().getMapValues(curWatch.getEid(), key, netCallback);
        }
    }


    /**
     * autoUpdate and updateNetType go straight to setMapValue together with curWatch's eid and the
     * family id of the user's focus watch. The call is skipped without notice when the net service
     * is null.
     */
    public void setWAppAutoUpdate(BralalorApp mApp,WatchData curWatch,String autoUpdate, String updateNetType) {
        String beautyNum = mApp.getCurUser().getFocusWatch().getFamilyId();
        if (mApp.getNetService() != null) {
            mApp.getNetService().setMapValue(curWatch.getEid(), beautyNum, autoUpdate, updateNetType, netCallback);
        }
    }


    /**
     * Reads and writes share this callback and are told apart only by CID. A reply with any other
     * CID falls into default and is dropped.
     */
    private CloudCallback netCallback = new CloudCallback() {
        @Override
        public void doCallBack(JSONObject request, JSONObject responseJson) {
            // The cast requires the reply to carry CID as an Integer.
            int CID = (int) responseJson.get("CID");
            switch (CID) {
                // settings are read from the response payload
                case 60052:
                    int result2 = CloudBridgeUtil.getCloudMsgRC(responseJson);
                    // Only RC 1 publishes anything. Any other value leaves every holder unchanged.
                    if (result2 == 1) {
                        JSONObject data = (JSONObject) responseJson.get("PL");
                        String isAutoUpdate = (String) data.get("app_auto_update");
                        if (isAutoUpdate != null && !"".equals(isAutoUpdate)) {
                            autoUpdateLiveData.postValue(isAutoUpdate);
                        }
                        String updateNetType = (String) data.get("app_update_nettype");
                        if (updateNetType != null && !"".equals(updateNetType)) {
                            updateNetTypeLiveData.postValue(updateNetType);
                        }
                        String mAuthOnoff = (String) data.get("appstore_auth_onoff");
                        if (mAuthOnoff != null && !"".equals(mAuthOnoff)) {
                            authOnOffLiveData.postValue(mAuthOnoff);
                        }
                        String trafficSetting = (String) data.get("traffic_remind_setting");
                        if (trafficSetting != null && !"".equals(trafficSetting)) {
                            trafficRemindLiveData.postValue(trafficSetting);
                        }
                    }
                    break;
                // on success the values that were sent are published from the request payload
                case 60032:
                    int result3 = CloudBridgeUtil.getCloudMsgRC(responseJson);
                    if (result3 == 1) {
                        // PL is read from the request, not the response, so observers get exactly
                        // the values this write sent. Keys absent from the request are skipped.
                        JSONObject data = (JSONObject) request.get("PL");
                        String isAutoUpdate = (String) data.get("app_auto_update");
                        // Unlike the other keys, an empty string is still posted here.
                        if (isAutoUpdate != null) {
                            autoUpdateLiveData.postValue(isAutoUpdate);
                        }
                        String updateNetType = (String) data.get("app_update_nettype");
                        if (updateNetType != null && !"".equals(updateNetType)) {
                            updateNetTypeLiveData.postValue(updateNetType);
                        }
                        String mAuthOnoff = (String) data.get("appstore_auth_onoff");
                        if (mAuthOnoff != null && !"".equals(mAuthOnoff)) {
                            authOnOffLiveData.postValue(mAuthOnoff);
                        }
                        String trafficSetting = (String) data.get("traffic_remind_setting");
                        if (trafficSetting != null && !"".equals(trafficSetting)) {
                            trafficRemindLiveData.postValue(trafficSetting);
                        }
                    } else {
                        // Example: RC -201 posts 1, while RC -5 matches no branch and posts
                        // nothing.
                        if (result3 == -200) {
                            resultLiveData.postValue(0);
                        } else if (result3 == -201 || result3 == -202) {
                            resultLiveData.postValue(1);
                        } else if (result3 == -12) {
                            resultLiveData.postValue(2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
