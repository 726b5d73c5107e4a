package com.welderex.wear;

import com.evdevan.xun.BralalorApp;

/**
 * The sport report service addresses, under the names the sport screens read. They hang off the
 * cloud server that NetConfig holds (the hsdata service), read when this class is first used.
 */
public class SportApiUrls {
    private static final String HS_DATA = NetConfig.getHsDataDomain(BralalorApp.getInstance());

    public static final String REPORT_LIST_URL = HS_DATA + "/V2/hcxl/reportList";
    public static final String reportListUrl = REPORT_LIST_URL;
    public static final String SPORT_DATA_URL = HS_DATA + "/V2/hcxl/sportData";
    public static final String RECORD_LIST_URL = HS_DATA + "/V2/hcxl/recordList";
    public static final String RECORD_DETAIL_URL = HS_DATA + "/V2/hcxl/recordDetail";
    public static final String WEEK_REPORT_URL = HS_DATA + "/V2/hcxl/weekReport";
    public static final String MONTH_REPORT_URL = HS_DATA + "/V2/hcxl/monthReport";
}
