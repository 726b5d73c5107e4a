// Stand-in for the Alipay SDK (com.alipay.sdk): sign-in that answers with the account the setting
// stub.alipay.account names, or as cancelled when none is named.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        String account = System.getProperty("stub.alipay.account");
        if (account == null || account.isEmpty()) {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "Alipay is not available");
            return answer;
        }
        answer.put("resultStatus", "9000");
        answer.put("result", "success=true&result_code=200&alipay_open_id=" + account
                + "&user_id=" + account + "&auth_code=code-" + account);
        answer.put("memo", "");
        return answer;
    }
}
