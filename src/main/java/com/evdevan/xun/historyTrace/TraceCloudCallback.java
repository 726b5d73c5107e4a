/*
 * Handles the cloud reply to a trace request for one date. Reply code 1 hands the raw response to
 * a TraceParseTask on the view model's executor and queues a TraceResultHandler behind it to
 * publish the outcome. Code -12 posts traceReady and any other code posts status -2, both only
 * while the date is still current.
 */
package com.evdevan.xun.historyTrace;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import net.minidev.json.JSONObject;

class TraceCloudCallback implements CloudCallback {
    final TraceMainBaiduViewModel viewModel;
    final String date;
    final BralalorApp app;
    final String eid;
    TraceCloudCallback(TraceMainBaiduViewModel vm, String d,BralalorApp app,String eid) {
        this.viewModel = vm;
        this.date = d;
        this.app = app;
        this.eid = eid;
    }

    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
        LogUtil.e("trace resp = " + respMsg.toJSONString());
        if (rc == 1) {
            // A cancelled model, or an executor that is null, shut down or terminated, drops the
            // reply, so nothing is submitted after cancelTasks.
            if (viewModel.isCancelled()) return;
            ExecutorService service = viewModel.getExecutor();
            if (service == null || service.isShutdown() || service.isTerminated()) {
                return;
            }
            String resText = respMsg.toJSONString();
            Future<String> future;
            try {
                // Submission can still throw if the pool shuts down between the check and here;
                // the reply is then only logged.
                future = service.submit(new TraceParseTask(this,resText));
            } catch (RuntimeException e) {
                LogUtil.e("TraceMainBaiduViewModel submit task failed: " + e.getMessage());
                return;
            }
            try {
                service.submit(new TraceResultHandler(this, future));
            } catch (RuntimeException e) {
                LogUtil.e("TraceMainBaiduViewModel submit follow-up task failed: " + e.getMessage());
            }
        } else if (rc == -12) {
            if (date.equals(viewModel.getCurrentDate())) viewModel.getTraceReady().postValue(true);
        } else {
            if (date.equals(viewModel.getCurrentDate())) viewModel.getTraceStatus().postValue(-2);
        }
    }

}
