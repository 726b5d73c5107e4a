package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;

/**
 * The focused watch's heart rate during an AI game: state 1 asks the watch to measure it for up to
 * duration seconds, 0 to stop; the watch answers with its report ({"avgHeatRate", "calorie"}).
 */
public class MyHeartRateManager {
    static final int SUB_ACTION_SPORT_HEART_RATE = 880;

    public interface ReportCallback {
        /** ret: the reply's RC (1 ok); reportState: the reply's PL as JSON text. */
        void onReport(int ret, String reportState);
    }

    public static void sportReq(BralalorApp app, int state, int duration, final ReportCallback callback) {
        NetService netService = app.getNetService();
        if (netService == null) {
            return;
        }
        String eid = app.getCurUser().getFocusWatch().getEid();
        JSONObject pl = new JSONObject();
        pl.put("sub_action", SUB_ACTION_SPORT_HEART_RATE);
        pl.put("state", state);
        pl.put("duration", duration);
        netService.sendE2EMsg(eid, TimeUtil.generateMsgSN(), pl, 30, true, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                JSONObject report = CloudBridgeUtil.getCloudMsgPL(respMsg);
                callback.onReport(CloudBridgeUtil.getCloudMsgRC(respMsg), report == null ? null : report.toJSONString());
            }
        });
    }
}
