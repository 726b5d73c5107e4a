// Stand-in for the Alipay device-report RPC model (com.alipay.tscenter): what a device report sends.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
