// Stand-in for the Huawei scan kit (com.huawei.hms.ml.scan): the code formats a scan asks for.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 4;
}
