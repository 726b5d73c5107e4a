/*
 * Handles the cloud reply to a watch query. Only result code 1 continues: its payload array goes
 * to NetService.updateAllGroups together with a FocusWatchRunnable that reads this callback's
 * netService, eid and mode. Every other code is ignored.
 */
package com.evdevan.xun.services;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.utils.CloudBridgeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

class QueryWatchCallback implements CloudCallback {
    final NetService netService;
    final String eid;
    final int mode;
    QueryWatchCallback(NetService netService, String eid, int mode) {
        this.netService = netService;
        this.eid = eid;
        this.mode = mode;
    }
    @Override public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
        if(rc == 1){
            JSONArray jsonArray = CloudBridgeUtil.getCloudMsgPLArray(respMsg);
            NetService.updateAllGroups(netService, jsonArray, new FocusWatchRunnable(this));
        }

    }
}
