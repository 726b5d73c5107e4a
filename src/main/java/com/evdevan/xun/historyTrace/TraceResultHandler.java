/*
 * Waits on the future of a TraceParseTask and turns its result into view-model state. "done" posts
 * traceReady true if the date is still current, "cancelled" posts nothing, and a failure or
 * interrupt posts status -1.
 */
package com.evdevan.xun.historyTrace;

import com.evdevan.xun.utils.LogUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class TraceResultHandler implements Runnable {
    final TraceCloudCallback callback;
    final Future future;
    TraceResultHandler(TraceCloudCallback cb, Future f) {
        this.callback = cb;
        this.future = f;
    }

    @Override
    public void run() {
        try {
            String result =(String)future.get();
            LogUtil.e("test : " + result);
            if("done".equals(result)){
                if (callback.date.equals(callback.viewModel.getCurrentDate())) callback.viewModel.getTraceReady().postValue(true);
            }
        } catch (ExecutionException | InterruptedException e) {
            // ExecutionException wraps the parse task's exception, so its cause carries the useful
            // message.
            String msg = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
            LogUtil.e("HistoryTrace getTraceData err = " + msg);
            callback.app.sdcardLog("HistoryTrace getTraceData err = "+e.getMessage());
            callback.viewModel.getTraceStatus().postValue(-1);
        }
    }

}
