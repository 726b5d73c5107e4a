/*
 * Handles one cloud reply for a SettingFragment. When the reply's CID is 10262 and its result code
 * is 1, it may copy the reply payload into the fragment's focused watch and save that watch, and
 * then it reloads the fragment's watch list. Replies with any other CID or result code are
 * ignored.
 */
package com.evdevan.xun.fragment;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.WatchDataDao;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;

class ConnectRefreshCallback implements CloudCallback {
    final SettingFragment this$0;
    final ConnectEvent val$event;

    ConnectRefreshCallback(SettingFragment settingfragment, ConnectEvent connectevent) {
        this.this$0 = settingfragment;
        this.val$event = connectevent;
    }

    @Override
    public void doCallBack(JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
        int i = ((Integer)paramJSONObject2.get("CID")).intValue();
        int j = CloudBridgeUtil.getCloudMsgRC(paramJSONObject2);
        if (i == 10262 && j == 1) {
            // The needSetWatch extra defaults to false, so events without it skip parsing and
            // saving and only refresh the list.
            if (this.val$event.getBooleanExtra("needSetWatch", false)) {
                LogUtil.e("alex---> refreshList()", "setWatch");
                paramJSONObject2 = CloudBridgeUtil.getCloudMsgPL(paramJSONObject2);
                SettingFragment.getApp(this.this$0).parseDevicePl(SettingFragment.getFocusWatch12(this.this$0), paramJSONObject2);
                WatchDataDao.getInstance(SettingFragment.getAppContext(this.this$0)).updateWatch(SettingFragment.getFocusWatch12(this.this$0));
            }
            this.this$0.refreshWatchList();
        }
    }
}
