/*
 * Parses one date's trace reply into the view model's points on its executor and caches the result
 * as JSON in the local store. It returns "cancelled" when the date is no longer current or the
 * model was cancelled, checked before and after parsing, and "done" otherwise; TraceResultHandler
 * reads that string.
 */
package com.evdevan.xun.historyTrace;

import java.util.concurrent.Callable;

class TraceParseTask implements Callable<String> {
    final TraceCloudCallback callback;
    final String payload;

    TraceParseTask(TraceCloudCallback cb, String payload) {
        this.callback = cb;
        this.payload = payload;
    }

    @Override
    public String call() throws Exception {
        if (!callback.date.equals(callback.viewModel.getCurrentDate())) return "cancelled";
        if (callback.viewModel.isCancelled()) return "cancelled";
        callback.app.sdcardLog("test:" +payload);
        callback.viewModel.parseTraceData(callback. app,callback.eid,payload);
        if (!callback.date.equals(callback.viewModel.getCurrentDate())) return "cancelled";
        String traceJson = null;
        // Only past dates are written, so today's trace is not stored here.
        if (!callback.viewModel.isTodayDate(callback.date)) {
            traceJson = callback.viewModel.pointsToJson(callback.app,callback.eid, callback.viewModel.getTracePoints());
            callback.viewModel.storeLocalTrace(callback.app,callback.eid, callback.date, traceJson);
        }
        return "done";
    }
}
