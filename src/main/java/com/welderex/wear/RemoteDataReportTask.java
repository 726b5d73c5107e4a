/*
 * Runnable that sends one report request through the owner's rpcService and stores the outcome in
 * the static DataReportClient.reportResult, which every task shares. Any Throwable is caught and
 * turned into a failed result whose resultCode holds the stack trace, so reportResult is assigned
 * on every run.
 */
package com.welderex.wear;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

class RemoteDataReportTask implements Runnable {
    final DataReportRequest request;
    final DataReportClient owner;

    RemoteDataReportTask(DataReportClient owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            DataReportClient.reportResult = this.owner.rpcService.reportData(this.request);
        } catch (Throwable th) {
            DataReportClient.reportResult = new DataReportResult();
            DataReportClient.reportResult.success = false;
            DataReportResult dataReportResult = DataReportClient.reportResult;
            dataReportResult.resultCode = "static data rpc upload error, " + ThrowableUtil.getStackTrace(th);
            ThrowableUtil.getStackTrace(th);
        }
    }
}
