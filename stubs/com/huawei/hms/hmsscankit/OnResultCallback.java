// Stand-in for the Huawei scan kit (com.huawei.hms.hmsscankit): receives codes the live scanner found.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
