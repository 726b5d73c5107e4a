// Stand-in for the Alipay SDK (com.alipay.sdk): a payment that answers unpaid ("4000": the order is not paid); only a test's own
// call to setResultStatusForTest changes that.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus a payment answers with ("4000", not paid, unless a test sets it). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", "");
        answer.put("memo", "9000".equals(resultStatus) ? "" : "not paid");
        return answer;
    }
}
