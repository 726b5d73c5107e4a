/*
 * Handles the cloud reply to the repeated-fence query: when the result code is 1 and the payload
 * carries a non-empty move_watch_repeat_fence value, it opens the region-action dialog. Its fields
 * hold the context that RepeatFenceRegionListener later passes to reportOverlap.
 */
package com.evdevan.xun.WatchChange.AreaOverlap;

import android.app.Activity;
import android.text.TextUtils;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;

class RepeatFenceCallback implements CloudCallback {
    final BralalorApp app;
    final Activity activity;
    final String eid;

    RepeatFenceCallback(Activity activity,BralalorApp app, String eid) {
        this.activity = activity;
        this.app = app;
        this.eid = eid;
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        LogUtil.e("Areaoverlap check resp = " + response.toJSONString());
        if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
            JSONObject map = CloudBridgeUtil.getCloudMsgPL(response);
            String overlapStr = (String) map.get("move_watch_repeat_fence");
            // A null, missing or empty value means there is no overlap, so nothing is shown.
            if (!TextUtils.isEmpty(overlapStr)) {
                CheckProtocol.showRegionActionDialog(activity, new RepeatFenceRegionListener(this));
            }
        }
    }
}
