/*
 * Builds cloud requests for watch-control data and hands them to the app's network service. Each
 * method wraps the caller's CloudCallback in a MyMsgData, builds a JSON body keyed by the watch
 * "EID", turns it into message content with a numeric code through BralalorApp, and sends it.
 * Three queries share code 60051 and differ only in the "Keys" array naming the entries to fetch.
 * The app list uses code 80141 with the EID alone, and the private setter uses 80131 with an
 * AppBean's fields. No method returns anything, so the callback attached to the request is the
 * only way a reply reaches the caller.
 */
package com.evdevan.xun.watchcontrol.service;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.watchcontrol.bean.AppBean;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class WatchControlService {
    /**
     * Shared instance, created lazily under the class lock in getInstance.
     */
    private static WatchControlService mService;
    /**
     * Supplies both the message encoding (obtainCloudMsgContent) and the network service that
     * every request goes through.
     */
    private final BralalorApp mApp;

    public WatchControlService(BralalorApp bralalorApp) {
        mApp = bralalorApp;
    }

    /**
     * The first call fixes the BralalorApp; later arguments are ignored. The class lock keeps
     * concurrent first calls from creating two instances. The constructor is public, though, so
     * separate instances can still exist.
     */
    public static WatchControlService getInstance(BralalorApp bralalorApp) {
        synchronized (WatchControlService.class) {
            if (null == mService) {
                mService = new WatchControlService(bralalorApp);
            }
            return mService;
        }
    }

    /**
     * 获取手表管控状态
     * @param eID
     */
    public void getWatchControlStatus(String eID, final CloudCallback callback) {
        MyMsgData reqData = new MyMsgData();
        // The callback travels inside the request object, so it must be set before sendNetMsg is
        // called.
        reqData.setCallback(callback);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", eID);
        JSONArray jsonArray = new JSONArray();
        // Two keys are requested in one query, so a single reply covers both control_status and
        // wear_status.
        jsonArray.add("control_status");
        jsonArray.add("wear_status");
        jsonObject.put("Keys", jsonArray);
        // Code 60051 is shared with getLockTimeList and getControlAppWhitelist; only the Keys
        // array distinguishes these requests.
        reqData.setReqMsg(mApp.obtainCloudMsgContent(60051, jsonObject));
        mApp.getNetService().sendNetMsg(reqData);

    }


    /**
     * 获取手表管控app列表
     * @param eID
     */

    public void getWatchAppList(String eID, final CloudCallback callback) {
        MyMsgData reqData = new MyMsgData();
        reqData.setCallback(callback);
        JSONObject jsonObject = new JSONObject();
        // Unlike the 60051 queries, this body carries no Keys array, only the EID.
        jsonObject.put("EID", eID);
        reqData
                .setReqMsg(mApp.obtainCloudMsgContent(80141, jsonObject));
        mApp.getNetService().sendNetMsg(reqData);
    }

    /**
     * 获取锁定时间列表
     * @param eID
     */
    public void getLockTimeList(String eID, final CloudCallback callback) {
        MyMsgData reqData = new MyMsgData();
        reqData.setCallback(callback);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", eID);
        JSONArray jsonArray = new JSONArray();
        // Asks for the single entry lock_time_list.
        jsonArray.add("lock_time_list");
        jsonObject.put("Keys", jsonArray);
        reqData.setReqMsg(mApp.obtainCloudMsgContent(60051, jsonObject));
        mApp.getNetService().sendNetMsg(reqData);

    }



    /**
     * 手表管控独立允许使用列表
     * @param eID
     */
    public void getControlAppWhitelist(String eID, final CloudCallback callback) {
        MyMsgData reqData = new MyMsgData();
        reqData.setCallback(callback);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", eID);
        JSONArray jsonArray = new JSONArray();
        // Asks for the single entry control_app_whitelist.
        jsonArray.add("control_app_whitelist");
        jsonObject.put("Keys", jsonArray);
        reqData.setReqMsg(mApp.obtainCloudMsgContent(60051, jsonObject));
        mApp.getNetService().sendNetMsg(reqData);

    }

    /**
     * Serializes an AppBean into a 80131 request, one JSON key per field. updateTS and def are not
     * sent, and appBean must be non-null because every getter is called on it.
     */
    private void setWatchAppControl(AppBean appBean, final CloudCallback callback){
        MyMsgData reqData = new MyMsgData();
        reqData.setCallback(callback);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", appBean.getEID());
        jsonObject.put("wifi", appBean.getWifi());
        jsonObject.put("GID", appBean.getGID());
        jsonObject.put("hidden", appBean.getHidden());
        jsonObject.put("icon", appBean.getIcon());
        jsonObject.put("version_code", appBean.getVersion_code());
        jsonObject.put("type", appBean.getType());
        jsonObject.put("version", appBean.getVersion());
        jsonObject.put("optype", appBean.getOptype());
        jsonObject.put("size", appBean.getSize());
        // The bean's dowmload_url value is written under the key "download_url".
        jsonObject.put("download_url", appBean.getDowmload_url());
        jsonObject.put("name", appBean.getName());
        jsonObject.put("app_id", appBean.getApp_id());
        jsonObject.put("attr", appBean.getAttr());
        jsonObject.put("status", appBean.getStatus());
        jsonObject.put("md5", appBean.getMd5());
        jsonObject.put("use_limit", appBean.getUse_limit());
        jsonObject.put("use_time", appBean.getUse_time());
        jsonObject.put("time_limit", appBean.getTime_limit());
        reqData.setReqMsg(mApp.obtainCloudMsgContent(80131, jsonObject));
        mApp.getNetService().sendNetMsg(reqData);

    }
}
