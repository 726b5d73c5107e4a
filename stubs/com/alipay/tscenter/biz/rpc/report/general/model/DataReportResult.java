// Stand-in for the Alipay device-report RPC model (com.alipay.tscenter): the answer to a device report.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}
